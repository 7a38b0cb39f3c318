/*
 * Base for modal HUD dialogs: a full-screen translucent overlay with a centred table on top and a
 * close button at the table's top-right corner. The constructor fixes the build order. It calls
 * the subclass hooks for the background, table, image row and button row, then centres the table
 * before the close button is placed against it. The dialog manager drives the life cycle through
 * close, onShow, onFocus and onLostFocus, which pause or resume a GameScreen parent and notify the
 * optional IDialogCallback.
 */
package com.mirera.commandozx.game.huds.dialogs;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.interfaces.IDialogCallback;
import com.mirera.commandozx.managers.GameDialogManager;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreClickListener;
import com.mirera.commandozx.utils.CoreColorUtils;
import com.mirera.commandozx.utils.CoreFonts;

public abstract class GameDialog extends Group {
    private static final String TAG = GameDialog.class.getSimpleName();

    //menu interacting
    protected int _dialogId = -1;
    /**
     * While false, act does nothing, so actions on this group and its children stop; onFocus and
     * onLostFocus toggle it.
     */
    protected boolean isInFocus = true;

    protected AbstractScreen parentScreen;
    protected Skin mSkin;

    /**
     * Dialog size taken from the background drawable's min size; stays 0 when the subclass returns
     * no background.
     */
    float _width;
    float _height;

    /**
     * Size of the image row's image, set by initImageRow; subclasses use it to work out padding
     * for the button row.
     */
    float _widhtImage;
    float _heightImage;

    private final Image mBackgroundImage;
    protected Table mDialogTable;
    protected Label mInfoLabel;
    private ImageButton mButtonClose;

    protected IDialogCallback listener;

    public GameDialog(AbstractScreen screen) {
        this.parentScreen = screen;
        TextureAtlas mTextureAtlas = Assets.getTextureAtlas(Assets.hudDialogsElements);
        mSkin = new Skin(mTextureAtlas);

        // The abstract hooks called here run inside this constructor, before any subclass field
        // initializers or constructor body. An override can therefore rely only on state set by
        // this class, such as mSkin and _width, or on static constants.
        Drawable backGround = getBackgroundDrawable(mSkin);
        if (backGround != null) {
            _width = backGround.getMinWidth();
            _height = backGround.getMinHeight();
        }

        Pixmap pixmap = getPixmapBackGround();
        // A 1x1 pixel stretched to the screen size gives the dimming overlay; the group takes the
        // same size so it covers the whole screen.
        mBackgroundImage = new Image(new TextureRegion(new Texture(pixmap)));
        mBackgroundImage.setWidth(screen.getScreenWidth());
        mBackgroundImage.setHeight(screen.getScreenHeight());
        setSize(mBackgroundImage.getWidth(), mBackgroundImage.getHeight());

        // Once the Texture is built from it the pixmap is no longer needed, so it is released
        // here.
        pixmap.dispose();
        addActor(mBackgroundImage);

        // dialog base
        mDialogTable = initTable(mTextureAtlas);
        if (null != mDialogTable) {
            mDialogTable.setBackground(backGround);
            mDialogTable.setWidth(_width);
            mDialogTable.setHeight(_height);

            // image row
            initImageRow(mDialogTable);

            // button row
            mDialogTable.row();
            initButtonRow(mDialogTable);

            addActor(mDialogTable);
        }

        // Must run before initCloseButton, because the close button is positioned from the table's
        // current x and y.
        setPositionOnCenter();

        mBackgroundImage.addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true marks the touch as handled, which happens only when the parent is
                // a GameScreen in the PAUSE state; otherwise the overlay reports the touch
                // unhandled.
                return parentScreen != null && parentScreen instanceof GameScreen && ((GameScreen) parentScreen).getCurrentGameState() == GameStates.PAUSE;
            }
        });

        initCloseButton();

        initInfoLabel();
    }

    protected Pixmap getPixmapBackGround() {
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(new Color(0, 0, 0, 0.3f));
        pixmap.fill();

        return pixmap;
    }

    protected void initInfoLabel() {
    }

    public Table getDialogTable() {
        return mDialogTable;
    }

    public Image getBackgroundImage() {
        return mBackgroundImage;
    }

    public ImageButton getButtonClose() {
        return mButtonClose;
    }

    public float getDialogWidth() {
        return _width;
    }

    public float getDialogHeight() {
        return _height;
    }

    public abstract Table initTable(TextureAtlas textureAtlas);

    public abstract Drawable getBackgroundDrawable(Skin skin);

    public abstract Drawable getImageDrawable(Skin skin);

    protected void initImageRow(Table table) {
        Drawable imageDrawable = getImageDrawable(mSkin);
        if (null != imageDrawable) {
            Image image = new Image(imageDrawable);
            _widhtImage = image.getWidth();
            _heightImage = image.getHeight();

            // colspan(2) lets the image span both cells of a two-button row added below it.
            table.add(image).expandY().align(Align.top).colspan(2);
        }
    }

    public abstract void initButtonRow(Table table);

    protected void initCloseButton() {
        // Without a table there is nothing to anchor the button to, so no close button is made and
        // getButtonClose returns null.
        if (mDialogTable != null) {
            mButtonClose = initImageButtonCheckable(mSkin, "WindowClose", "WindowCloseClick");

            setButtonClosePosition();

            addActor(mButtonClose);
            mButtonClose.addListener(new CoreClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    onButtonCloseClicked();
                }
            });
        }
    }

    private void setButtonClosePosition() {
        float tableX = mDialogTable.getX();
        float tableY = mDialogTable.getY();

        if (mButtonClose != null) {
            // Aligns the button's top-right corner with the table's: for a table at (200, 90)
            // sized 400x300 and a 40x40 button it sits at (560, 350).
            mButtonClose.setPosition(_width + tableX - mButtonClose.getWidth(), _height + tableY - mButtonClose.getHeight());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        // Multiplies the group's alpha by the parent alpha so fading the dialog fades the overlay
        // and table together; the batch colour is restored afterwards.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        super.draw(batch, parentAlpha);
        // The info label is drawn by hand after the children, so it appears above them.
        drawInfoLabel(batch, parentAlpha);
        batch.setColor(color);
    }

    @Override
    public void act(float delta) {
        if (isInFocus) {
            super.act(delta);
        }
    }

    protected void drawInfoLabel(Batch batch, float parentAlpha) {
        if (mInfoLabel != null) {
            mInfoLabel.draw(batch, parentAlpha);
        }
    }

    protected void setPositionOnCenter() {
        if (mDialogTable != null && parentScreen != null) {
            // Centres the table: on an 800x480 screen a 400x300 dialog goes to (200, 90). The
            // close button is not moved here, unlike in setDialogPosition.
            mDialogTable.setPosition(parentScreen.getScreenWidth() / 2.0f - getDialogWidth() / 2, parentScreen.getScreenHeight() / 2.0f - getDialogHeight() / 2);
        }
    }

    public float getDialogX() {
        return mDialogTable != null ? mDialogTable.getX() : 0;
    }

    public float getDialogY() {
        return mDialogTable != null ? mDialogTable.getY() : 0;
    }

    public void setDialogPosition(float x, float y) {
        if (mDialogTable != null) {
            mDialogTable.setPosition(x, y);
            setButtonClosePosition();
        }
    }

    public void setId(int id) {
        this._dialogId = id;
    }

    public int getDialogId() {
        return _dialogId;
    }

    public String getStringI18N(String key) {
        if (parentScreen != null && parentScreen.mGame != null) {
            return parentScreen.mGame.getStringFromI18N(key);
        }
        // Without a game to translate through, the key itself is returned as the text.
        return key;
    }

    /**
     * Removes the dialog through the manager with animation, then runs onClose, which notifies the
     * listener and disposes. The overload below only removes it and skips onClose.
     */
    public void close() {
        if (parentScreen != null) {
            GameDialogManager.getInstance().removeDialogAnimated(_dialogId);
        }

        onClose();
    }

    public void close(boolean isRemoveAnimated) {
        if (isRemoveAnimated) {
            GameDialogManager.getInstance().removeDialogAnimated(_dialogId);
        } else {
            GameDialogManager.getInstance().removeDialog(_dialogId);
        }
    }

    //  dialog lifestate

    /**
     * Called when the dialog is shown
     */
    public void onShow() {
        if (listener != null)
            listener.dialogHasOpened(this);
    }

    /**
     * Called when the dialog is closed
     */
    public void onClose() {
        if (listener != null)
            listener.dialogHasClosed(this);

        this.dispose();
    }

    /**
     * Called when the dialog loses focus
     */
    public void onLostFocus() {
        isInFocus = false;
        if (parentScreen instanceof GameScreen) {
            // The game is resumed only once the manager reports that no dialog is visible, so
            // losing focus while another dialog is shown keeps it paused.
            boolean noMoreDialogs = GameDialogManager.getInstance().isNoDialogVisible();
            if (noMoreDialogs) {
                ((GameScreen) parentScreen).setGameToRun();
            }
        }
    }

    /**
     * Called when the dialog gets focus back
     */
    public void onFocus() {
        isInFocus = true;
        if (parentScreen instanceof GameScreen) {
            ((GameScreen) parentScreen).setGameStateToPause();
        }
    }

    protected void onButtonCloseClicked() {
        close();
    }

    /**
     * dispose resources here
     */
    public void dispose() {

    }

    public void setListener(IDialogCallback listener) {
        this.listener = listener;
    }

    /**
     * Sets only imageUp and imageDown, so the image swaps while pressed and no checked state is
     * drawn; Skin.getDrawable throws if a name is not in the atlas.
     */
    public ImageButton initImageButtonCheckable(Skin skin, String sourceUp, String sourceDown) {
        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();

        imageButtonStyle.imageUp = skin.getDrawable(sourceUp);
        imageButtonStyle.imageDown = skin.getDrawable(sourceDown);
        ImageButton imageButton = new ImageButton(imageButtonStyle);

        return imageButton;
    }

    public TextButton initTextButton(Skin skin, String sourceUp, String sourceDown, String text) {
        TextButton.TextButtonStyle textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = skin.getDrawable(sourceUp);
        textButtonStyle.down = skin.getDrawable(sourceDown);

        textButtonStyle.font = CoreFonts.aboutFont;
        textButtonStyle.fontColor = CoreColorUtils.DIALOG_LABEL;

        TextButton textButton = new TextButton(text, textButtonStyle);

        return textButton;
    }

    /**
     * The icon drawable is the button background in both states, while sourceUp and sourceDown
     * supply the image drawn over it.
     */
    public ImageButton initImageButtonWithIcon(Skin skin, String sourceUp, String sourceDown, String icon) {
        ImageButton.ImageButtonStyle imageButtonStyle = new ImageButton.ImageButtonStyle();
        Drawable drawable = skin.getDrawable(icon);
        imageButtonStyle.up = drawable;
        imageButtonStyle.down = drawable;
        imageButtonStyle.imageUp = skin.getDrawable(sourceUp);
        imageButtonStyle.imageDown = skin.getDrawable(sourceDown);
        ImageButton imageButton = new ImageButton(imageButtonStyle);

        return imageButton;
    }
}
