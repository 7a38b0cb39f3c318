package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;

/**
 * Touchpad whose knob percent is snapped to one of N directions, as MySquaredTouchpad snaps its
 * own: the snapped value is a unit vector, and components closer to zero than the tolerance are
 * zeroed.
 */
public class CoreTouchpadDirectional extends Touchpad {
    private static final String TAG = CoreTouchpadDirectional.class.getSimpleName();

    /**
     * Reused on every call, so callers must copy the values before the next read.
     */
    private final Vector2 snappedPercent = new Vector2();
    private double snapAngle;
    private float tolerance = 0.0001f;

    public CoreTouchpadDirectional(float deadzoneRadius, TouchpadStyle style) {
        super(deadzoneRadius, style);
    }

    /**
     * Full circle split into count steps, for example 8 gives 45 degrees; zero or negative count
     * turns snapping off.
     */
    public void setPositionCount(int count) {
        // Step in radians: 8 gives PI/4. Zero is the off value tested in snapPercent.
        snapAngle = count <= 0 ? 0 : Math.toRadians(360.0 / count);
    }

    public void setTolerance(float tolerance) {
        this.tolerance = tolerance;
    }

    @Override
    public float getKnobPercentX() {
        return snapPercent().x;
    }

    @Override
    public float getKnobPercentY() {
        return snapPercent().y;
    }

    private Vector2 snapPercent() {
        snappedPercent.set(super.getKnobPercentX(), super.getKnobPercentY());
        double angleRad = Math.atan2(snappedPercent.y, snappedPercent.x);
        // A knob already on a snap step (or centred) keeps its raw value.
        if (snapAngle == 0 || angleRad % snapAngle == 0) return snappedPercent;
        // Rounds to the nearest step. With 8 positions, a knob at 30 degrees gives 30/45 = 0.67,
        // which rounds to 1, so 45 degrees.
        angleRad = Math.round(angleRad / snapAngle) * snapAngle;
        // The result has length 1, so a knob barely past the deadzone reports full deflection.
        snappedPercent.set((float) Math.cos(angleRad), (float) Math.sin(angleRad));
        // cos(90 degrees) comes out near -4e-8 rather than 0. The tolerance turns such residues
        // into exact zeros.
        if (Math.abs(snappedPercent.x) < tolerance) snappedPercent.x = 0;
        if (Math.abs(snappedPercent.y) < tolerance) snappedPercent.y = 0;
        return snappedPercent;
    }
}
