/*
 * Stationary object whose only addition is exposing its data as BlockableGameObjectData.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.mirera.commandozx.game.models.unmovable.BlockableGameObjectData;
import com.mirera.commandozx.game.models.unmovable.UnmovableGameObject;

public class Shelter2D extends UnmovableGameObject {
    private static final String TAG = "Shelter2D";

    public Shelter2D() {

    }

    @Override
    public BlockableGameObjectData getUserData() {
        return (BlockableGameObjectData) mGameObjectData;
    }
    @Override
    public void act(float delta) {
        super.act(delta);

    }
}
