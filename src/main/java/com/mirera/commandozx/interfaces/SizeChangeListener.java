/*
 * Declares a single callback receiving two float values on a size change.
 */
package com.mirera.commandozx.interfaces;

public interface SizeChangeListener {
    public void onSizeChange(float x, float y);
}
