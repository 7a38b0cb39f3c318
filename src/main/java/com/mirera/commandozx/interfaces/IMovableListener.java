/*
 * Declares a callback receiving both the previous and the new moving direction.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.enums.MovingDirectionEnum;

public interface IMovableListener {
    void onDirectionChanged(MovingDirectionEnum oldDirection, MovingDirectionEnum newDirection);
}
