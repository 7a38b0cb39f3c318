/*
 * Game object data that both constructors tag with the BLOCK user-data type, with or without a
 * given width and height.
 */
package com.mirera.commandozx.game.models.unmovable;

import com.mirera.commandozx.game.enums.UserDataType;
import com.mirera.commandozx.game.models.GameObjectData;

public class BlockableGameObjectData extends GameObjectData {

    public BlockableGameObjectData() {
        mUserDataType = UserDataType.BLOCK;
    }

    public BlockableGameObjectData(float width, float height) {
        super(width, height);
        mUserDataType = UserDataType.BLOCK;
    }
}
