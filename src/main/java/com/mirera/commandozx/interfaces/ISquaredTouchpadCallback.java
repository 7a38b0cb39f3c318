/*
 * Declares touchpad callbacks for activation, release, and each change of moving direction.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.enums.MovingDirectionEnum;

public interface ISquaredTouchpadCallback {
    void touchpadActivated();

    void touchpadPositionChanged(MovingDirectionEnum direction);

    void touchpadReleased();
}
