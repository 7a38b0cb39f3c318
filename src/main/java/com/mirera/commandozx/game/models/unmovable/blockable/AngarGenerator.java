/*
 * Spawner behind hangar doors that releases enemies walking diagonally down-left or down-right,
 * depending on the flip flag. Generator2D drives it through the overridden hooks: door and spawn
 * placement from the body position, an exit rectangle beside the body, a delay handler pacing
 * spawns, and dropDownEnemy queuing each new enemy into the objects controller. Every offset and
 * direction mirrors on isFlippedX.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.managers.GameUnitFactory;
import com.mirera.commandozx.game.models.doors.AngarDoors;
import com.mirera.commandozx.managers.GameDelayHandler;
import com.mirera.commandozx.utils.CoreB2Constants;

/**
 * Generates enemies that leave the angar diagonally.
 */
public class AngarGenerator extends Generator2D {

    private static final String TAG = "AngarGenerator";

    public AngarGenerator() {
        super(new AngarDoors(false));

    }

    public AngarGenerator(boolean flip){
        super(new AngarDoors(flip), flip);
        // Only the flipped constructor sets the limit to 4; the no-argument one keeps the
        // Generator2D value.
        _generatingMax = 4;

    }

    @Override
    protected void setExitPoleRectangle() {
        if (mBody != null) {
            exitPoleRectangle = new Rectangle();
            // When flipped, the rectangle starts 8.3 units left of the body; otherwise it starts
            // 0.3 units right. Nothing is built while mBody is null.
            exitPoleRectangle.x = mBody.getPosition().x + (isFlippedX ? - (8.0f + 0.3f): 0.3f);
            exitPoleRectangle.y = mBody.getPosition().y + ( isFlippedX ? -1.1f: -1.15f);
            exitPoleRectangle.height = 2.7f;
            exitPoleRectangle.width = 5.0f;
        }
    }

    @Override
    protected void setDelayHandler() {
        mGameDelayHandler = new GameDelayHandler(this);
        mGameDelayHandler.setDelay(1.0f);
        mGameDelayHandler.setPauseDelay(1.0f);
        if(mGameDelayHandler != null) mGameDelayHandler.isStartingImmediatly(true);
    }

    @Override
    protected void setSpawnAndDoorsPosition(Body body) {
        Vector2 bodyPosition = body.getPosition();
        float addX = 1.0f;
        float addY = 0.7f;
        // When flipped, the 3 by 4 door sits 6 units left of the body. The spawn point is 1 unit
        // right of the door's left edge and 0.7 above the body. For example, a body at (10, 5)
        // when flipped gives a door at x 4 and a spawn point at (5, 5.7).
        mDoorAnimated.setBounds(isFlippedX ? bodyPosition.x - 6.0f: bodyPosition.x, bodyPosition.y, 3.0f, 4.0f);

        spawnPoint.set((isFlippedX ? bodyPosition.x - 6.0f: bodyPosition.x) + addX, bodyPosition.y + addY);
    }

    @Override
    protected void dropDownEnemy() {
        // The exit offset (±2, -1) and the direction LEFT_BOT or RIGHT_BOT both follow the
        // flip, so units walk out diagonally downward.
        MapObject enemyMapObject = GameUnitFactory.createEnemyObjectUnCollidible(spawnPoint,isFlippedX ? -2.0f: 2.0f,-1.0f, isFlippedX ?MovingDirectionEnum.LEFT_BOT:MovingDirectionEnum.RIGHT_BOT);
        if (enemyMapObject != null) mGameObjectsController.prepareObjectToAdd(enemyMapObject);
    }

    @Override
    public void createExitPoleFixture(float angle) {
        // The passed angle is ignored. The fixture is rotated by the rifle angle, positive when
        // flipped and negative otherwise, converted from degrees to radians.
        super.createExitPoleFixture((float) Math.toRadians(isFlippedX ? CoreB2Constants.Unit.ANGLE_RIFLE: -CoreB2Constants.Unit.ANGLE_RIFLE));
    }
}
