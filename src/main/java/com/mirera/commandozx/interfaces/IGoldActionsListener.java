/*
 * Declares gold callbacks: the new amount with an animation flag, and coins needed.
 */
package com.mirera.commandozx.interfaces;

public interface IGoldActionsListener {
    void onGoldAmountChanged(int newAmount, boolean animated);

    void onGoldNotEnought(int needCoins);
}
