/*
 * Abstract holder pairing a Button with an id and a click action; addClickListener only stores the
 * listener and does not attach it to the button.
 */
package com.mirera.commandozx.game.huds.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public abstract class GameDialogButtonWrapper {

    private static final String TAG = "GameDialogButton";
    abstract int getId();

    private Button mButton;
    private ClickListener listener;

    public GameDialogButtonWrapper(Button button){
        this.mButton = button;
    }

    abstract void onClick();

    public void addClickListener(ClickListener clickListener){
        this.listener = clickListener;
    }
}
