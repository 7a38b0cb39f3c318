/*
 * Base click listener that plays the shared click sound on every click; a subclass that overrides
 * clicked must call super.clicked to keep that sound.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mirera.commandozx.managers.GameSoundManager;

public abstract class CoreClickListener extends ClickListener {
    public static final String TAG = CoreClickListener.class.getName();

    @Override
    public void clicked(InputEvent event, float x, float y) {
        GameSoundManager.playClick();
    }
}
