/*
 * About dialog: a large window showing an image from a standalone texture above two text buttons,
 * each opening a web page through the game and then closing the dialog.
 */
package com.mirera.commandozx.game.huds.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreClickListener;

public class GameDialogAbout extends GameDialog {

    public GameDialogAbout(AbstractScreen parent) {
        super(parent);

    }

    @Override
    public Table initTable(TextureAtlas textureAtlas) {
        Skin textureSkin = new Skin(textureAtlas);
        return new Table(textureSkin);
    }

    @Override
    public Drawable getBackgroundDrawable(Skin skin) {
        return skin.getDrawable("WindowBig");
    }

    @Override
    public Drawable getImageDrawable(Skin skin) {
        return skin.getDrawable("About");
    }

    /**
     * Replaces the base image row: the image comes from a texture in Assets rather than the skin
     * drawable, and its cell is fixed to the texture's own size.
     */
    @Override
    protected void initImageRow(Table table) {
        Image image = new Image(Assets.getTexture(Assets.dialogAboutTexture));

        _widhtImage = image.getWidth();
        _heightImage = image.getHeight();

        table.add(image).height(_heightImage).width(_widhtImage).align(Align.top).colspan(2);
    }

    @Override
    public void initButtonRow(Table table) {
        if (table != null) {

            final TextButton mTermsButton = initTextButton(mSkin, "WindowBigButton1", "WindowBigButton2", getStringI18N("window_about_terms"));
            final TextButton mPrivacyButton = initTextButton(mSkin, "WindowBigButton1", "WindowBigButton2", getStringI18N("window_about_privacy"));

            // Splits the leftover width into sixths and uses one sixth as the inner padding on
            // each side of the gap: a 600-wide window with two 200-wide buttons gives 200/6 ≈
            // 33.3.
            float padding = (getDialogWidth() - mTermsButton.getWidth() - mPrivacyButton.getWidth()) / 6;

            // Right- and left-aligning the two cells pulls the buttons toward the middle,
            // separated by twice the padding.
            table.add(mTermsButton).width(mTermsButton.getWidth()).height(mTermsButton.getHeight()).align(Align.right).padRight(padding);
            table.add(mPrivacyButton).width(mPrivacyButton.getWidth()).height(mPrivacyButton.getHeight()).align(Align.left).padLeft(padding);

            mTermsButton.addListener(new CoreClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (parentScreen != null && parentScreen.mGame != null) {
                        parentScreen.mGame.openBrowserUrl(URL_TERMS);
                    }
                    // close runs even when there is no game to open the page, so the dialog always
                    // goes away on a tap.
                    close();
                }

            });

            mPrivacyButton.addListener(new CoreClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    if (parentScreen != null && parentScreen.mGame != null) {
                        parentScreen.mGame.openBrowserUrl(URL_PRIVACY);
                    }
                    close();
                }

            });
        }
    }

    /**
     * Compile-time constants, so they are usable from initButtonRow even though it runs inside the
     * superclass constructor.
     */
    private static final String URL_TERMS = "http://studio.example/terms-of-use/";
    private static final String URL_PRIVACY = "http://studio.example/privacy-policy/";
}
