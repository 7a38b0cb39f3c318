/*
 * Door-less generator that spawns enemies as uncollidable units walking right, or left when
 * flipped, from an offset of spawnPoint. Its handler starts immediately with no pause delay.
 * Spawning happens on startOver instead of pausedDelay. The flipped constructor lowers the cap to
 * 2; the default one keeps the inherited 3.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.managers.GameUnitFactory;

public class SandHoleGenerator extends Generator2D {
    private static final String TAG = "SandHoleGenerator";

    public SandHoleGenerator() {
        super(null);

    }

    public SandHoleGenerator(boolean isFlipped) {
        super(null, isFlipped);
        _generatingMax = 2;
    }

    @Override
    protected void setSpawnAndDoorsPosition(Body body) {
        if (body != null) {
            Vector2 mVec2 = body.getPosition();
            // Spawn is 4 units right of the body, or 1 when flipped, and 1 unit up.
            spawnPoint.set(mVec2).add((!isFlippedX) ? 4f : 1f, 1f);

        }
    }

    @Override
    protected void dropDownEnemy() {
        float exitOffsetX = 2.1f;
        // The exit offset is mirrored so flipped units move out on the left.
        if (isFlippedX)
            exitOffsetX = -exitOffsetX;

        // Unlike the base drop, this never marks the exit pole occupied, so spawning does not
        // pause the handler.
        MapObject mObj = GameUnitFactory.createEnemyObjectUnCollidible(spawnPoint, exitOffsetX, 0f, (!isFlippedX) ? MovingDirectionEnum.RIGHT : MovingDirectionEnum.LEFT);
        if (mObj != null)
            mGameObjectsController.prepareObjectToAdd(mObj);
    }

    @Override
    protected void setDelayHandler() {
        super.setDelayHandler();
        if (mGameDelayHandler != null) {
            mGameDelayHandler.isStartingImmediatly(true);
            mGameDelayHandler.setPauseDelay(0);
        }
    }

    @Override
    public void startOver() {
        super.startOver();
        // Door is null here, so closing is a no-op; timeToDrop then spawns and counts,
        // disconnecting once the cap is hit.
        timeToDrop();
    }

    /**
     * Empty override stops the base class from also dropping on pausedDelay.
     */
    @Override
    public void pausedDelay() {

    }

    @Override
    protected void setExitPoleRectangle() {
        if (mBody != null) {
            exitPoleRectangle = new Rectangle();
            exitPoleRectangle.height = 2.5f;
            exitPoleRectangle.width = 2;
            exitPoleRectangle.x = mBody.getPosition().x + ((!isFlippedX) ? 5 : -exitPoleRectangle.width);
            exitPoleRectangle.y = spawnPoint.y;
        }
    }
}
