/*
 * Declares success and failure callbacks for buying a life, each given the dialog.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.huds.dialogs.GameDialog;

public interface IDialogBuyingCallback {
    void onLifeBuySuccsess(GameDialog gameDialog);

    void onLifeBuyFailed(GameDialog gameDialog);
}
