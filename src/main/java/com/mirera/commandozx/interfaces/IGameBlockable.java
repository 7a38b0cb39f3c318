/*
 * Declares a single callback receiving the game object reported by hasBlocked.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.models.GameObjectBase;

public interface IGameBlockable {
    void hasBlocked(GameObjectBase gameObject);
}
