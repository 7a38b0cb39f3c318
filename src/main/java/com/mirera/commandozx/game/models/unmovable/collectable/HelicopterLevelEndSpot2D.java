/*
 * Level end spot that, when triggered, spawns a helicopter at the camera's right edge flying to a
 * landing point at this spot's center. It then deactivates the spot and the player body and plays
 * the final flag sound. In box2d debug mode, draw marks the landing point with a small red circle.
 */
package com.mirera.commandozx.game.models.unmovable.collectable;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.game.CoreWorldRenderer;
import com.mirera.commandozx.game.managers.GameUnitFactory;
import com.mirera.commandozx.game.models.unmovable.LevelEndSpot2D;
import com.mirera.commandozx.managers.GameSoundManager;

public class HelicopterLevelEndSpot2D extends LevelEndSpot2D {

	private static final String TAG = HelicopterLevelEndSpot2D.class.getSimpleName();

	private Vector2 landingPos = new Vector2();
	ShapeRenderer mShapeRenderer = new ShapeRenderer();

	@Override
	protected void triggerEnd() {
		Rectangle rectangle = mGameObjectsController.getCameraRectangle();
		// The spawn x is the camera rectangle's right edge; the y is the body y plus half the
		// spot's screen height.
		Vector2 pos = new Vector2(rectangle.x + rectangle.width,
			mBody.getPosition().y + screenRectangle.height / 2);
		landingPos = new Vector2(mBody.getPosition().x + screenRectangle.width / 2,
			mBody.getPosition().y + screenRectangle.height / 2);
		MapObject helicopterMapObject = GameUnitFactory.createHelicopter(pos, landingPos, false);
		if (helicopterMapObject != null) {
			mGameObjectsController.prepareObjectToAdd(helicopterMapObject);
		}
		// The helicopter is only queued through prepareObjectToAdd, while the spot and player
		// bodies are deactivated right away.
		mGameObjectsController.deactivateObject(mBody);
		mGameObjectsController.deactivatePlayerBody();
		GameSoundManager.playWorldFinalFlag();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (mShapeRenderer != null && CoreWorldRenderer.isBox2dDebug) {
			// The batch is ended so ShapeRenderer can draw with the camera projection, then
			// restarted for later actors. landingPos is the zero vector until triggerEnd runs.
			batch.end();
			mShapeRenderer.setProjectionMatrix(mCoreWorld.mCamera.combined);
			mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
			mShapeRenderer.setColor(Color.RED);
			mShapeRenderer.circle(landingPos.x, landingPos.y, .1f);
			mShapeRenderer.end();
			batch.begin();
		}
	}
}
