/*
 * Shows a rank's icon from the ranks atlas above its localized name in a two-row table. Each
 * constructor builds the same layout; with a null rank nothing is added and the image and label
 * stay null, which most update methods check for. changeUserData swaps icon and text,
 * changeUserRankImage swaps only the icon, and changeRankAnimated shrinks the icon, swaps the data
 * while it is invisible and bounces it back. Each frame act copies the icon's scale onto the
 * label, so the name follows the icon's animation.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.userdatas.ranks.UserRank;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreFonts;

public class UserRankLabel extends Table {
    private static final String TAG = "UserRankLabel";
    private Image mIcoImage;
    private Label mLabel;
    private MyGame mGame;
    private UserRank mUserRank;
    /**
     * When true, setLableText appends ":" to the rank name; changing it does not refresh the
     * current text until the label text is set again.
     */
    private boolean withSemicolon = false;

    public UserRankLabel(MyGame game, UserRank userRank) {
        if (userRank != null) {
            mGame = game;
            mUserRank = userRank;
            TextureRegion mTextureRegion = Assets.getTextureAtlas(Assets.ranksAtlas).findRegion(userRank.getAtlasName());
            mIcoImage = new Image(mTextureRegion);
            mIcoImage.setScaling(Scaling.fit);
            add(mIcoImage);
            row();
            mLabel = new Label(game.getStringFromI18N(userRank.getI18NName()), GameLabelStylesHandler.getUserRankLabelStyle(CoreFonts.aboutFont));
            add(mLabel);
            setHeight(mIcoImage.getHeight() + mLabel.getHeight());
            setWidth(mIcoImage.getWidth());
        }
        align(Align.right);
        pack();
    }

    /**
     * Variant with a caller-chosen alignment and font that also centers the icon's origin, so
     * scale actions shrink and grow the icon about its middle rather than its corner.
     */
    public UserRankLabel(MyGame game, UserRank userRank, int icoAlign, BitmapFont font) {
        if (userRank != null) {
            mGame = game;
            mUserRank = userRank;
            TextureRegion mTextureRegion = Assets.getTextureAtlas(Assets.ranksAtlas).findRegion(userRank.getAtlasName());
            mIcoImage = new Image(mTextureRegion);
            mIcoImage.setScaling(Scaling.fit);
            mIcoImage.setOrigin(mIcoImage.getWidth() / 2, mIcoImage.getHeight() / 2);
            add(mIcoImage).align(icoAlign);
            row();
            mLabel = new Label(game.getStringFromI18N(userRank.getI18NName()), GameLabelStylesHandler.getUserRankLabelStyle(font));
            add(mLabel);
            setHeight(mIcoImage.getHeight() + mLabel.getHeight());
            setWidth(mIcoImage.getWidth());
        }
        align(icoAlign);
        pack();
    }

    public UserRankLabel(AbstractScreen screen, UserRank userRank) {
        if (userRank != null) {
            mGame = screen.mGame;
            mUserRank = userRank;
            TextureRegion mTextureRegion = Assets.getTextureAtlas(Assets.ranksAtlas).findRegion(userRank.getAtlasName());
            mIcoImage = new Image(mTextureRegion);
            mIcoImage.setScaling(Scaling.fit);
            add(mIcoImage);
            row();
            mLabel = new Label(screen.mGame.getStringFromI18N(userRank.getI18NName()), GameLabelStylesHandler.getUserRankLabelStyle(CoreFonts.aboutFont));
            add(mLabel);
            setHeight(mIcoImage.getHeight() + mLabel.getHeight());
            setWidth(mIcoImage.getWidth());
        }
        align(Align.right);
        pack();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (mIcoImage != null && mLabel != null) {
            // Keeps the name at the same scale as the icon, so the shrink and bounce in
            // changeRankAnimated apply to both.
            mLabel.setScale(mIcoImage.getScaleX(), mIcoImage.getScaleY());
        }
    }

    public void changeUserData(UserRank userRank) {
        if (userRank != null) {
            TextureRegion mTextureRegion = Assets.getTextureAtlas(Assets.ranksAtlas).findRegion(userRank.getAtlasName());
            if (mIcoImage != null) {
                mIcoImage.setDrawable(new TextureRegionDrawable(mTextureRegion));
                mIcoImage.setScaling(Scaling.fit);
            }
            setLableText(userRank);
        }
    }


    /**
     * Only the icon changes; the label keeps the previous rank's name.
     */
    public void changeUserRankImage(UserRank userRank) {
        if (userRank != null) {
            TextureRegion mTextureRegion = Assets.getTextureAtlas(Assets.ranksAtlas).findRegion(userRank.getAtlasName());
            if (mIcoImage != null) {
                mIcoImage.setDrawable(new TextureRegionDrawable(mTextureRegion));
                mIcoImage.setScaling(Scaling.fit);
            }
        }
    }

    /**
     * Takes 0.8 s in all: 0.2 s shrinking to zero, a data swap while invisible, 0.2 s growing to
     * 1.05, then four 0.1 s steps through 0.95, 1.02 and 0.98 to 1. The icon must exist, so the
     * label must have been built with a non-null rank.
     */
    public void changeRankAnimated(UserRank userRank) {
        float time = 0.2f;
        float timeSmall = 0.1f;
        mIcoImage.addAction(Actions.sequence(Actions.scaleTo(0, 0, time)
                , Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        changeUserData(userRank);
                    }
                }),
                Actions.scaleTo(1.05f, 1.05f, time),
                Actions.scaleTo(0.95f, 0.95f, timeSmall),
                Actions.scaleTo(1.02f, 1.02f, timeSmall),
                Actions.scaleTo(0.98f, 0.98f, timeSmall),
                Actions.scaleTo(1f, 1f, timeSmall)));
    }

    public void setWithSemicolon(boolean isWithSemicolon) {
        withSemicolon = isWithSemicolon;
    }

    private void setLableText(UserRank userRank) {
        if (mLabel != null && mGame != null) {
            // The trailing colon depends on the withSemicolon flag at the time of this call.
            mLabel.setText(mGame.getStringFromI18N(userRank.getI18NName()).concat(withSemicolon ? ":" : ""));
        }
    }

    /**
     * Re-applies the name of the rank passed to the constructor, since the change methods do not
     * store the new rank in mUserRank.
     */
    public void updateLabelText() {
        if (mUserRank != null) {
            setLableText(mUserRank);
        }
    }
}
