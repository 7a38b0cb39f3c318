/*
 * Declares a single callback receiving the game object passed to pickUp.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.models.GameObjectBase;

public  interface IGameCollectable {
    void pickUp(GameObjectBase gameObject);
}
