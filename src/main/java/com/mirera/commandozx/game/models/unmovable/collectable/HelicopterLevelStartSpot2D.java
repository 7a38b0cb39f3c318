/*
 * Start spot that, on first render, either brings the player in by helicopter or just deactivates
 * itself, depending on the world's isStartWithHelicopter flag. The helicopter is created in
 * MODE_BROUGHT, spawns at the camera's right edge and aims at this spot's center. Unlike the end
 * spot, it leaves the player body active and plays no sound.
 */
package com.mirera.commandozx.game.models.unmovable.collectable;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.game.managers.GameUnitFactory;
import com.mirera.commandozx.game.models.movable.machines.HelicopterMachineObject;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.unmovable.LevelEndSpot2D;

public class HelicopterLevelStartSpot2D extends LevelEndSpot2D {

	private static final String TAG = HelicopterLevelStartSpot2D.class.getName();

	@Override
	protected void triggerEnd() {
		Rectangle rectangle = mGameObjectsController.getCameraRectangle();
		if (mGameObjectsController != null) {
			Player2D player = mGameObjectsController.getPlayer();
			// Without a player nothing is spawned, and the spot's body is not deactivated.
			if (player != null) {
				Vector2 pos = new Vector2(rectangle.x + rectangle.width, mBody.getPosition().y
					+ screenRectangle.height / 2);
				Vector2 landingPos = new Vector2(mBody.getPosition().x + screenRectangle.width
					/ 2, mBody.getPosition().y + screenRectangle.height / 2);
				MapObject helicopterMapObject = GameUnitFactory.createHelicopterTyped(pos,
					landingPos, false, HelicopterMachineObject.HELICOPTER_MODE.MODE_BROUGHT);
				if (helicopterMapObject != null) {
					mGameObjectsController.prepareObjectToAdd(helicopterMapObject);
				}
				mGameObjectsController.deactivateObject(mBody);
			}
		}
	}

	@Override
	protected void firstTimeRendered() {
		// triggerEnd is called directly here, on first render, when the world starts with a
		// helicopter.
		super.firstTimeRendered();
		if (mGameObjectsController != null && mGameObjectsController.mWorld != null) {
			if (mGameObjectsController.mWorld.isStartWithHelicopter()) {
				triggerEnd();
			} else {
				mGameObjectsController.deactivateObject(mBody);
			}
		}
	}
}
