/*
 * Abstract base whose constructor takes a MyGame but keeps nothing from it.
 */
package com.mirera.commandozx.game.managers;

import com.mirera.commandozx.MyGame;

public abstract class PurchasePlatformResolver {
    public PurchasePlatformResolver(MyGame myGame) {
    }
}
