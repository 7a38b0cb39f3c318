/*
 * Declares callbacks for a game dialog opening, closing, and having a button clicked, identified
 * by its integer tag.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.huds.dialogs.GameDialog;

public interface IDialogCallback {
    void dialogHasOpened(GameDialog dialog);

    void dialogHasClosed(GameDialog dialog);

    void dialogButtonClick(GameDialog dialog, int buttonTag);
}
