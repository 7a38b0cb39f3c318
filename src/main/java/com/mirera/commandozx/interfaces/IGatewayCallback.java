/*
 * Declares a single callback receiving the game object reported as killed.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.models.GameObjectBase;

public interface IGatewayCallback {
    void killed(GameObjectBase gameObject);
}
