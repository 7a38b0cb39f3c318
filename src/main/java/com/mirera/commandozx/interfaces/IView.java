/*
 * Declares a view with width and height, size-change listener registration, and a size-change
 * hook.
 */
package com.mirera.commandozx.interfaces;

public interface IView {

    float getWidth();

    float getHeight();

    void addListener(SizeChangeListener listener);

    void removeListener(SizeChangeListener listener);

    void onSizeChange(float width, float height);

}
