/*
 * Tracks a timed blink phase. While blinking, each shouldBlink call adds delta and counts a call,
 * and it returns true on every Nth call until the time runs out, when the phase ends itself.
 */
package com.mirera.commandozx.utils;

public class Blinker {

    protected float _blink_time = 1.f;
    protected float blinkTimer;
    protected boolean isBlinking;
    protected int blinkFrameCounter;
    protected int _blinking_frames = 4;

    public Blinker(final float time, final int frames) {
        _blink_time = time;
        _blinking_frames = frames;
        blinkTimer = 0;
        blinkFrameCounter = 0;
        isBlinking = false;
    }


    /**
     * Call once per frame. With frames set to 4, calls 4, 8 and 12 return true. The counter is
     * never reset, so a later phase continues the old count, and frames 0 makes the modulo throw.
     */
    public boolean shouldBlink(float delta) {
        boolean blink = false;
        if (isBlinking) {
            blinkTimer += delta;
            blinkFrameCounter++;
            if (blinkTimer < _blink_time) {
                if (blinkFrameCounter % _blinking_frames == 0) {
                    blink = true;
                }
            } else {
                blinkTimer = 0;
                isBlinking = false;
            }
        }
        return blink;
    }

    public boolean isBlinking() {
        return isBlinking;
    }

    public void setBlinking(boolean isBlinking) {
        this.isBlinking = isBlinking;
    }

}
