/*
 * A buttonless dialog showing a large window background and one image over a tinted backdrop. Its
 * backdrop is a 1x1 RGBA8888 pixmap filled with one colour at alpha 0.5, handed to the base class
 * through getPixmapBackGround.
 */
package com.mirera.commandozx.game.huds.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.mirera.commandozx.screen.AbstractScreen;

public class GameFinishDialog extends GameDialog {
    private static final String TAG = GameFinishDialog.class.getName();

    public GameFinishDialog(AbstractScreen parentScreen) {
        super(parentScreen);
    }

    @Override
    public Table initTable(TextureAtlas atlas) {
        return new Table(new Skin(atlas));
    }

    @Override
    public Drawable getBackgroundDrawable(Skin skin) {
        return skin.getDrawable("WindowBig");
    }

    @Override
    public Drawable getImageDrawable(Skin skin) {
        return skin.getDrawable("WindowSiberia");
    }

    /**
     * Adds no widgets, so the dialog shows only its background and image.
     */
    @Override
    public void initButtonRow(Table table) {

    }

    @Override
    protected Pixmap getPixmapBackGround() {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(191, 206, 208, 0.5f));
        pixmap.fill();
        return pixmap;
    }
}
