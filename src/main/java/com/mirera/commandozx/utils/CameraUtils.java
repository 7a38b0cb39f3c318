/*
 * Moves an OrthographicCamera in two ways, both driven by update each frame: a linear transition
 * from its current position to a target over a set time, and a shake whose random offset shrinks
 * to nothing over its duration. Both can run at once. The transition moves the real position
 * first, and the shake then offsets only the matrices built by that frame's camera update.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class CameraUtils {

    private OrthographicCamera c;

    private boolean shakeCamera = false;
    private float totalShakeDuration;
    private float shakeDuration;
    private float strength;
    private Vector2 shakeOrigin;

    private boolean transitionCamera = false;
    private float totalTransDuration;
    private float transDuration;
    private Vector2 origin;
    private Vector2 destination;


    public CameraUtils(OrthographicCamera c) {
        this.c = c;
    }


    /**
     * Restarts the shake at full strength even if one is already running.
     */
    public void shakeCamera(float duration, float strength) {
        shakeCamera = true;
        this.strength = strength;
        shakeDuration = 0.f;
        totalShakeDuration = duration;
        shakeOrigin = new Vector2();
    }

    public boolean isShaking() {
        return shakeCamera;
    }

    /**
     * A time of zero or less is ignored and leaves any running transition as it was; destination
     * stores the offset from the start, not the target.
     */
    public void transitionTo(final float x, final float y, final float time) {
        if (time > 0.f) {
            transitionCamera = true;
            origin = new Vector2(c.position.x, c.position.y);
            destination = new Vector2(x, y).sub(origin);
            totalTransDuration = time;
            transDuration = 0;
        }
    }

    public void cancelTransition() {
        transitionCamera = false;
    }

    public void update(final float delta) {
        if (transitionCamera) {
            transDuration += delta;
            // Linear step: from x 0 to x 10 over 2 s, after 0.5 s the fraction is 0.25 and x is
            // 2.5.
            c.position.x = origin.x + destination.x * (transDuration / totalTransDuration);
            c.position.y = origin.y + destination.y * (transDuration / totalTransDuration);
            // The last step can push the fraction past 1, so the position is snapped to the exact
            // target.
            if (transDuration >= totalTransDuration) {
                transitionCamera = false;
                c.position.x = origin.x + destination.x;
                c.position.y = origin.y + destination.y;
            }
            c.update();
        }
        if (shakeCamera) {
            shakeDuration += delta;
            shakeOrigin.set(c.position.x, c.position.y);
            // The range shrinks linearly: strength 0.4 over 1 s gives ±0.4 at the start and ±0.1
            // at 0.75 s.
            float tempStrength = strength * (1f - (shakeDuration / totalShakeDuration));
            c.position.x += MathUtils.random(-tempStrength, tempStrength);
            c.position.y += MathUtils.random(-tempStrength, tempStrength);
            // Matrices are rebuilt with the offset and the position is then put back without
            // another update, so the frame is drawn shaken while the position stays unshaken for
            // the next transition step and other readers.
            c.update();
            c.position.x = shakeOrigin.x;
            c.position.y = shakeOrigin.y;

            if (shakeDuration >= totalShakeDuration) {
                shakeCamera = false;
                // Rebuilds the matrices from the restored position so the last offset does not
                // persist.
                c.update();
            }
        }

    }
}
