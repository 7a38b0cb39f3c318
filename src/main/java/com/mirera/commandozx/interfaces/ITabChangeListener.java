/*
 * Declares a callback receiving the old and new tab indices on change.
 */
package com.mirera.commandozx.interfaces;

public interface ITabChangeListener {
    void onTabChanged(int oldIndex, int newIndex);
}
