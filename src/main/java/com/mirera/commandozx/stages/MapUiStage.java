package com.mirera.commandozx.stages;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.huds.GameHudArsenalController;
import com.mirera.commandozx.game.huds.MySquaredTouchpad;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;

/**
 * HUD over the level, in pixels like the screens: the arsenal panels on top, and below them the
 * controls (touchpad bottom left, fire and grenade buttons bottom right), which are shown and
 * hidden together. The primary weapon fires every frame while its button is held; a grenade is
 * thrown on each press. Controls act only in the RUN state.
 */
public class MapUiStage extends Stage {

    private static final String TAG = MapUiStage.class.getSimpleName();

    private CoreWorld mCoreWorld;
    private GameHudArsenalController mArsenalController;
    private Group mControls;
    private MySquaredTouchpad mTouchpad;
    private ImageButton mPrimaryFireButton;
    private ImageButton mSecondaryFireButton;
    /**
     * Starts in RUN, so the controls work before any setCurrentGameState call.
     */
    private GameStates mCurrentState = GameStates.RUN;

    public MapUiStage(CoreWorld coreWorld) {
        // Low-density displays get a fixed 960x640 viewport; all others use the game's display
        // size.
        super(CoreDisplayManager.isLowDens ? new StretchViewport(960.0F, 640.0F)
                : new StretchViewport(coreWorld.getGame()._displayWidth, coreWorld.getGame()._displayHeight));
        mCoreWorld = coreWorld;

        mControls = new Group();
        addActor(mControls);

        mTouchpad = new MySquaredTouchpad();
        // A quarter of the touchpad's width is the margin for every control. For example, a
        // 160-pixel touchpad gives 40.
        float padding = mTouchpad.getWidth() / 4;
        // The default position and the current position start out the same.
        mTouchpad.setDefaultPosition(padding, padding);
        mTouchpad.setPosition(padding, padding);
        mControls.addActor(mTouchpad);

        TextureAtlas atlas = Assets.manager.get(Assets.hudShotButtonAtlas);
        mPrimaryFireButton = createButton(atlas, "ButtonFire1", "ButtonFire2");
        mSecondaryFireButton = createButton(atlas, "ButtonGrenade1", "ButtonGrenade2");
        // Primary fire in the bottom right corner, the grenade button left of it.
        mPrimaryFireButton.setPosition(getWidth() - mPrimaryFireButton.getWidth() - padding, padding);
        mSecondaryFireButton.setPosition(mPrimaryFireButton.getX() - mSecondaryFireButton.getWidth() - padding, padding);
        // The grenade is thrown on touchDown, so it fires once per press. Primary fire is instead
        // polled in act every frame.
        mSecondaryFireButton.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                Player2D player = mCoreWorld.getPlayer();
                if (mCurrentState == GameStates.RUN && player != null) {
                    player.shootSecondaryWeapon();
                }
                // Returning false means this listener wants no further events from the touch. The
                // button's own press handling still runs and still shows the pressed image.
                return false;
            }
        });
        mControls.addActor(mPrimaryFireButton);
        mControls.addActor(mSecondaryFireButton);

        // Added after the controls so the perk panel gets touches before the touchpad's area.
        mArsenalController = new GameHudArsenalController(this);
        addActor(mArsenalController);
    }

    private ImageButton createButton(TextureAtlas atlas, String up, String down) {
        ImageButton button = new ImageButton(new TextureRegionDrawable(atlas.findRegion(up)),
                new TextureRegionDrawable(atlas.findRegion(down)));
        // The button is sized to its preferred size, which comes from the atlas regions.
        button.setSize(button.getPrefWidth(), button.getPrefHeight());
        return button;
    }

    @Override
    public void act(float delta) {
        // super.act runs first so the button's pressed state is current for this frame's check.
        super.act(delta);
        // Reaching the level's end switches screens inside the world's update and disposes the
        // world; this stage still acts in that frame, with no objects controller left.
        if (mCurrentState == GameStates.RUN && mPrimaryFireButton.isPressed() && mCoreWorld.mGameObjectsController != null) {
            Player2D player = mCoreWorld.getPlayer();
            if (player != null) {
                player.shootPrimaryWeapon();
            }
        }
    }

    /**
     * The same state reaches the panels and the touchpad, so every control follows it together.
     */
    public void setCurrentGameState(GameStates state) {
        mCurrentState = state;
        mArsenalController.setCurrentGameState(state);
        mTouchpad.setCurrentState(state);
    }

    public CoreWorld getCoreWorld() {
        return mCoreWorld;
    }

    public GameHudArsenalController getArsenalController() {
        return mArsenalController;
    }

    public float getPlayerArsenalPaddingTop() {
        return mArsenalController.paddingTop();
    }

    public void addPlayerPanel(Player2D player2D) {
        mArsenalController.addPanelForPlayer(player2D);
    }

    public void addPlayerTouchpad(Player2D player2D) {
        mTouchpad.registerListener(player2D);
    }

    public void showMedalOnTop(Medal medal) {
        mArsenalController.addMedalWithAnimation(medal);
    }

    /**
     * Only the touchpad and the two buttons sit in mControls; the arsenal panels stay visible.
     */
    public void showControlls() {
        mControls.setVisible(true);
    }

    public void hideControlls() {
        mControls.setVisible(false);
    }

    /**
     * Clears the panels and the touchpad's listeners; the re-created player adds them again.
     */
    public void restart() {
        mArsenalController.restart();
        mTouchpad.dispose();
    }
}
