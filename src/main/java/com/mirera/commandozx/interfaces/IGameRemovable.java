/*
 * Declares a single remove operation taking the game object to act on.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.models.GameObjectBase;

public interface IGameRemovable {
    void remove(GameObjectBase gameObject);
}
