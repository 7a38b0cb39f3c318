/*
 * Spawner behind a barrack door that sends enemies straight down out of the doorway, with
 * _generatingMax set to 2. The spawn point sits _spawnX units right of the body, with an 8 by 7
 * door centred on it and an exit rectangle just below it. The delay handler uses a delay of 0.6
 * and a pause delay of 1.0.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.managers.GameUnitFactory;
import com.mirera.commandozx.game.models.doors.BarrackDoor;
import com.mirera.commandozx.managers.GameDelayHandler;

/**
 * Generates enemies that leave the barrack downwards.
 */
public class BarrackGenerator extends Generator2D {

    public static final float DEF_SPAWN_X = 4;
    private static final String TAG = "BarrackGenerator";
    //---------- Enemy spawnPoint
    private float _spawnX = DEF_SPAWN_X;

    public BarrackGenerator() {
        super(new BarrackDoor());
        _generatingMax = 2;
    }

    @Override
    protected void setSpawnAndDoorsPosition(Body body) {
        Vector2 bodyPosition = body.getPosition();
        //---------- Create spawnpoint, the point where enemy will spawn
        spawnPoint.set(bodyPosition.x + _spawnX, bodyPosition.y);
        if (mDoorAnimated != null)
            mDoorAnimated.setBounds(bodyPosition.x + (_spawnX - 4.0f), bodyPosition.y, 8.0f, 7.0f);
    }

    @Override
    protected void setExitPoleRectangle() {
        if (mBody != null) {
            exitPoleRectangle = new Rectangle();
            exitPoleRectangle.height = 2.7f;
            exitPoleRectangle.width = 2.5f;
            // Centres the 2.5-wide rectangle on spawnPoint.x + 0.5 and puts its top 0.5 above the
            // spawn point, using spawnPoint as it stands at call time.
            exitPoleRectangle.x = spawnPoint.x + 0.5f - exitPoleRectangle.width / 2.0f;
            exitPoleRectangle.y = spawnPoint.y - exitPoleRectangle.height + 0.5f;
        }
    }

    public void setSpawnPointX(float pos) {
        _spawnX = pos;
    }

    @Override
    protected void setDelayHandler() {
        mGameDelayHandler = new GameDelayHandler(this);
        mGameDelayHandler.setDelay(0.6f);
        mGameDelayHandler.setPauseDelay(1.0f);
    }

    @Override
    protected void dropDownEnemy() {
        // Enemies spawn without collision and walk out to a point 3 units straight below the
        // spawn point.
        MapObject mapObjectBase = GameUnitFactory.createEnemyObjectUnCollidible(spawnPoint, 0, -3.0f, MovingDirectionEnum.BOT);
        if (mapObjectBase != null) mGameObjectsController.prepareObjectToAdd(mapObjectBase);
    }

    @Override
    public void pausedDelay() {
        super.pausedDelay();
    }

    @Override
    public void startOver() {
        super.startOver();
    }
}
