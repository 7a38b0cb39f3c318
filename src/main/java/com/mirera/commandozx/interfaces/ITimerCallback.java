/*
 * Declares callbacks for a timer starting and completing, each given its actor.
 */
package com.mirera.commandozx.interfaces;

import com.badlogic.gdx.scenes.scene2d.Actor;

public interface ITimerCallback {
    void timerStarted(Actor actor);

    void timerCompleted(Actor actor);
}
