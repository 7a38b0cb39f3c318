package com.mirera.commandozx.game.models.unmovable.blockable;

import com.mirera.commandozx.game.models.unmovable.BlockableGameObjectData;
import com.mirera.commandozx.game.models.unmovable.UnmovableGameObject;

/**
 * Static tree that blocks bullets and units; the map draws the tree itself, so it has no sprite.
 * Pooled by GameObjectsPoolController.
 */
public class Tree2D extends UnmovableGameObject {
    private static final String TAG = "Tree2D";

    public Tree2D() {

    }

    @Override
    public BlockableGameObjectData getUserData() {
        // The data given to a tree must be BlockableGameObjectData; anything else throws
        // ClassCastException here.
        return (BlockableGameObjectData) mGameObjectData;
    }
}
