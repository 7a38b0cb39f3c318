/*
 * Base for static game objects. getUserData casts the shared game object data to
 * BlockableGameObjectData.
 */
package com.mirera.commandozx.game.models.unmovable;

import com.mirera.commandozx.game.models.GameObjectBase;

public class UnmovableGameObject extends GameObjectBase {

    public UnmovableGameObject() {

    }

    @Override
    public BlockableGameObjectData getUserData() {
        return (BlockableGameObjectData) mGameObjectData;
    }
}
