/*
 * Declares a single callback receiving the game object reported by isRemoving.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.models.GameObjectBase;

public interface IGameObjectListener {
    void isRemoving(GameObjectBase gameObject);
}
