/*
 * Pause dialog: under the pause picture it lays out one row of four buttons: defeat, resume, and
 * two checkable icon toggles for sound and music. The toggles start from the game's current
 * settings, where checked means off, and each change writes the inverted state back. Resume calls
 * makePause on a GameScreen parent and then closes. Defeat asks the GameScreen to show its warning
 * dialog just below this one.
 */
package com.mirera.commandozx.game.huds.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.utils.CoreClickListener;
import com.mirera.commandozx.utils.IconButtonCheckable;

public class GameDialogPause extends GameDialog {
    private static final String TAG = GameDialogPause.class.getName();

    public GameDialogPause(AbstractScreen parentScreen) {
        super(parentScreen);
    }

    @Override
    public Table initTable(TextureAtlas atlas) {
        return new Table(new Skin(atlas));
    }

    /**
     * An empty override replaces the base class's close-button setup with nothing.
     */
    @Override
    protected void initCloseButton() {
    }

    @Override
    public Drawable getBackgroundDrawable(Skin skin) {
        return skin.getDrawable("WindowBig");
    }

    @Override
    public Drawable getImageDrawable(Skin skin) {
        return skin.getDrawable("WindowPause");
    }

    @Override
    public void onShow() {

    }

    @Override
    protected void initImageRow(Table table) {
        Drawable imageDrawable = getImageDrawable(mSkin);
        if (imageDrawable != null) {
            Image image = new Image(imageDrawable);
            _widhtImage = image.getWidth();
            _heightImage = image.getHeight();
            // Spans all four button columns of the row below.
            table.add(image).expandY().align(Align.top).colspan(4);
        }
    }

    @Override
    public void initButtonRow(Table table) {
        final TextButton mMenuButton = initTextButton(mSkin, "PauseButtonBig1", "PauseButtonBig2", getStringI18N("window_pause_defeat"));
        final TextButton mResumeButton = initTextButton(mSkin, "PauseButtonBig1", "PauseButtonBig2", getStringI18N("window_pause_resume"));
        final IconButtonCheckable mSoundButton = new IconButtonCheckable(mSkin, "PauseButtonSmall1", "PauseButtonSmall2", "PauseIcoSound", "PauseIcoSoundOff");
        final IconButtonCheckable mMusicButton = new IconButtonCheckable(mSkin, "PauseButtonSmall1", "PauseButtonSmall2", "PauseIcoFx", "PauseIcoFxOff");
        //set status
        mSoundButton.setChecked(!parentScreen.mGame.isSoundEnabled());
        // A checked toggle means disabled, so the stored flag is inverted.
        mMusicButton.setChecked(!parentScreen.mGame.isMusicEnabled());

        // The leftover width is split into five shares: a full share at each outer edge, and two
        // half shares meeting between neighbours, giving equal gaps. Example: dialog 1000 with
        // buttons 200, 200, 100 and 100 leaves 400, so padding is 80: 80 at each edge and 80
        // between each pair.
        float padding = (getDialogWidth() - mMenuButton.getWidth() - mResumeButton.getWidth() - mSoundButton.getWidth() - mMusicButton.getWidth()) / 5;
        table.add(mMenuButton).width(mMenuButton.getWidth()).height(mMenuButton.getHeight()).padLeft(padding).padRight(padding / 2);
        table.add(mResumeButton).width(mResumeButton.getWidth()).height(mResumeButton.getHeight()).padLeft(padding / 2).padRight(padding / 2);
        table.add(mSoundButton).width(mSoundButton.getWidth()).height(mSoundButton.getHeight()).padLeft(padding / 2).padRight(padding / 2);
        table.add(mMusicButton).width(mMusicButton.getWidth()).height(mMusicButton.getHeight()).padLeft(padding / 2).padRight(padding);

        mMenuButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Anchors the warning at the dialog's horizontal center and half a button height
                // below its bottom edge.
                if (parentScreen != null && parentScreen instanceof GameScreen) {
                    ((GameScreen) GameDialogPause.this.parentScreen).showWarningDialog(mDialogTable.getX() + mDialogTable.getWidth() / 2, mDialogTable.getY() - mMenuButton.getHeight() / 2);
                }
            }
        });
        mResumeButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (parentScreen != null) {
                    if (parentScreen instanceof GameScreen) {
                        ((GameScreen) parentScreen).makePause();
                    }
                    // close runs only when a parent screen exists, after makePause has been sent
                    // to a GameScreen.
                    close();
                }
            }
        });
        mMusicButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Fires on each toggle; unchecked maps to enabled.
                boolean enabled = !mMusicButton.isChecked();
                parentScreen.mGame.enableMusic(enabled);
            }
        });
        mSoundButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                boolean enabled = !mSoundButton.isChecked();
                parentScreen.mGame.enableSound(enabled);
            }
        });
    }
}
