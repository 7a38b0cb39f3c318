/*
 * Declares two no-argument callbacks, startBoom and endBoom, for implementors to handle.
 */
package com.mirera.commandozx.interfaces;

public interface IExposionable {
    void startBoom();
    void endBoom();
}
