/*
 * Marks Box2D user data as belonging to a moving object by setting its type to RUNNER, optionally
 * with a width and height stored by the base data class.
 */
package com.mirera.commandozx.game.models.movable;

import com.mirera.commandozx.game.enums.UserDataType;
import com.mirera.commandozx.game.models.GameObjectData;

public class MovableGameObjectData extends GameObjectData {

    private static final String TAG = "RunnerUserData";

    public MovableGameObjectData() {
        mUserDataType = UserDataType.RUNNER;
    }

    public MovableGameObjectData(float width, float height) {
        super(width, height);
        mUserDataType = UserDataType.RUNNER;
    }

}
