/*
 * Shows the main menu: a centred background image, the main action bar, and, for non-premium
 * users, a button that calls buyNoAds. A flag given to the constructor is checked each time show
 * runs; FLAG_GAME_COMPLETE opens the FINISH dialog with this screen as its callback. The callback
 * hides the action bar while that dialog is open and shows it again when the dialog closes.
 * buildStage also resets the last round and score data in GameStatController.
 */
package com.mirera.commandozx.screen;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.huds.dialogs.GameDialog;
import com.mirera.commandozx.game.huds.ui.GameActionBar;
import com.mirera.commandozx.game.huds.ui.MainActionBar;
import com.mirera.commandozx.interfaces.IDialogCallback;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreClickListener;
import com.mirera.commandozx.utils.CoreUtils;

public class MainScreen extends AbstractScreen implements IDialogCallback {
    private static final String TAG = "MainScreen";

    /**
     * checkFlags compares _flag against this value to decide whether to open the FINISH dialog.
     */
    public static final int FLAG_GAME_COMPLETE = 1111;

    private GameActionBar mainActionBar;

    /**
     * -1 is the default from the one-argument constructor; it matches no flag, so no dialog opens.
     */
    private int _flag = -1;

    private ImageButton mAdsButton;

    public MainScreen(MyGame game) {
        super(game, CoreB2Constants.SCREEN.MAIN.ID);
    }

    public MainScreen(MyGame game, int flag) {
        super(game, CoreB2Constants.SCREEN.MAIN.ID);
        _flag = flag;
    }

    @Override
    public void buildStage() {
        Image mBackGroundImage = new Image(Assets.getTexture(Assets.screenMainBg));
        mainActionBar = new MainActionBar(this);


        float width = getScreenWidth();
        float height = getScreenHeight();

        float bgImageWidth = mBackGroundImage.getWidth();
        float bgImageHeight = mBackGroundImage.getHeight();
        // The image is centred on each axis where its size differs. With a screen width of 1280
        // and an image width of 1024, x = 128. A larger image gets a negative offset and is
        // cropped equally on both sides.
        if (width != bgImageWidth) {
            mBackGroundImage.setX((width - bgImageWidth) / 2);
        }

        if (height != bgImageHeight) {
            mBackGroundImage.setY((height - bgImageHeight) / 2);
        }

        addActor(mBackGroundImage);
        addActor(mainActionBar);
        // The ads button is created only for non-premium users.
        if (!mGame.isPremiumVersion()) {
            initAdsButton();
        }

        CoreUtils.write(TAG, "Main screen BuildStage");

        GameStatController.getInstance().resetLastRoundAndScoreData();
    }

    protected void initAdsButton() {
        TextureAtlas atlas = Assets.getTextureAtlas(Assets.hudShotButtonAtlas);
        ImageButton.ImageButtonStyle style = new ImageButton.ImageButtonStyle();
        style.down = new TextureRegionDrawable(atlas.findRegion("ButtonAds2"));
        style.up = new TextureRegionDrawable(atlas.findRegion("ButtonAds1"));
        mAdsButton = new ImageButton(style);
        // Both the x and y offsets come from the button width. For a width of 80, x = 20 and y =
        // height - 100.
        mAdsButton.setPosition(mAdsButton.getWidth() / 4, getHeight() - mAdsButton.getWidth() * 1.25f);
        mAdsButton.addListener(new CoreClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                mGame.buyNoAds();
            }
        });
        addActor(mAdsButton);
        // Removes the button again if premium is already active by the time it has been added.
        onPremiumBuyed(mGame.isPremiumVersion());
    }

    private void checkFlags() {
        if (_flag == FLAG_GAME_COMPLETE) {
            showDialog(this, GameDialogManager.GameDialogEnum.FINISH, CoreB2Constants.SCREEN.MAIN.DIALOG_FINISH, this);
        }
    }

    /**
     * Removes the ads button once premium is bought. Does nothing for false or when the button was
     * never created.
     */
    public void onPremiumBuyed(boolean isPremiumBuyed) {
        if (isPremiumBuyed) {
            if (mAdsButton != null)
                mAdsButton.remove();
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void show() {
        super.show();
        // checkFlags runs after super.show, so the FINISH dialog opens every time this screen is
        // shown with the flag set.
        checkFlags();
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    @Override
    public void dialogHasOpened(GameDialog dialog) {
        // Matching on the FINISH dialog id keeps other dialogs from hiding the action bar.
        if (dialog != null && dialog.getDialogId() == CoreB2Constants.SCREEN.MAIN.DIALOG_FINISH) {
            mainActionBar.setVisible(false);
        }

    }

    @Override
    public void dialogHasClosed(GameDialog dialog) {
        if (dialog != null && dialog.getDialogId() == CoreB2Constants.SCREEN.MAIN.DIALOG_FINISH) {
            mainActionBar.setVisible(true);
        }
    }

    @Override
    public void dialogButtonClick(GameDialog dialog, int buttonId) {

    }
}
