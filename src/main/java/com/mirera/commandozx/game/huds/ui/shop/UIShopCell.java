/*
 * Builds one shop tile for an item: the item image above a row holding its gold price, plus buy,
 * sell and "equipped" overlays placed at fixed offsets inside the group. The ShopItemModel's
 * bought flag decides which buttons show. setSelected, setEquiped and setEquipedState push that
 * state into the visibility of the widgets and write the bought and equipped flags back into the
 * model. Image clicks select the cell, and button clicks are sent out to one settable listener and
 * then to a set of added listeners, without changing any state here.
 */
package com.mirera.commandozx.game.huds.ui.shop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.enums.ShopItemTypeEnum;
import com.mirera.commandozx.game.huds.button.UIIconButton;
import com.mirera.commandozx.game.huds.ui.PanelGoldTable;
import com.mirera.commandozx.game.models.ShopItemModel;
import com.mirera.commandozx.interfaces.IShopItemActionCallback;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreClickListener;

import java.util.LinkedHashSet;
import java.util.Set;

public class UIShopCell extends Group {
    /**
     * This model is shared with the subclass, and the cell writes its bought and equipped flags.
     */
    protected ShopItemModel mItemModel;
    private Table mCellTable;

    private PanelGoldTable   mPanelGoldTable;
    private ImageButton      mItemImage;
    protected PanelGoldTable mItemPrice;

    /**
     * Width and height come from the background drawable's minimum size and stay 0 when that
     * region is missing.
     */
    private float        _width;
    private float        _height;
    private TextureRegion mSelectedIndicator;

    protected UIIconButton mBuyButton;
    protected UIIconButton mSellButton;

    protected Label      mItemNameLabel;
    protected Label      mItemStatusLabel;
    /**
     * Set in initButtonRow as the vertical margin left over around the image and buttons, then
     * reused as the horizontal inset of the buttons and the name label.
     */
    private   float      padding;
    private   Table      bottomTable;
    private   IShopItemActionCallback itemActionListener;
    /**
     * A LinkedHashSet keeps listeners in the order they were added and ignores one added twice.
     */
    private Set<IShopItemActionCallback> mListenersSet = new LinkedHashSet<>();
    private float _bottomPanelHeight = 0;
    private boolean isSelected = false;

    private static final String TAG = "UIShopCell";
    private boolean isDisabled = true;

    protected Skin skinCell;

    protected Skin imageSkin;
    /**
     * Set by setDefaultState; it lets the item show as equipped without being bought and keeps
     * showDeleteButton from touching the sell button.
     */
    boolean isDefaultCell = false;

    public UIShopCell(MyGame game, ShopItemModel itemModel) {
        // When the game or the model is null nothing is built, and the group stays empty with zero
        // size.
        if(game != null && itemModel != null) {
            mItemModel = itemModel;
            mCellTable = new Table();
            mItemNameLabel = new Label(game.getStringFromI18N(itemModel.getI18Tag()), GameLabelStylesHandler.getUIEquimpmentLabelStyle());
            // The status label must exist before initCellView, because initButtonRow sizes and
            // positions it.
            mItemStatusLabel = new Label(game.getStringFromI18N("shop_ui_equiped"), GameLabelStylesHandler.getUIEquimpmentEquipedLabelStyle());


            initCellView();

            // The name label is sized only after initCellView, since _width, _height and padding
            // are set there.
            mItemNameLabel.setSize(_width - padding * 3, _height - padding * 2);
            mItemNameLabel.setAlignment(Align.topRight);
            mItemNameLabel.setTouchable(Touchable.disabled);
            addActor(mItemNameLabel);
            addActor(mItemStatusLabel);
            // The sell button is not added here; showDeleteButton adds it only when the item is
            // owned.
            addActor(mBuyButton);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    public ShopItemModel getItemModel(){
        return mItemModel;
    }

    public void setItemActionListener(IShopItemActionCallback shopItemActionListener) {
        this.itemActionListener = shopItemActionListener;
    }

    public void addItemActionListener(IShopItemActionCallback callback){
        mListenersSet.add(callback);
    }

    public void removeItemActionListener(IShopItemActionCallback callback){
        if(mListenersSet.contains(callback)){
            mListenersSet.remove(callback);
        }
    }

    /**
     * The single listener is called first, then each added listener in insertion order; the same
     * pattern is used for buy and sell.
     */
    private void fireCallbackSelected(){
        if(itemActionListener != null){
            itemActionListener.onItemSelected(this);
        }

        for(IShopItemActionCallback callback : mListenersSet){
            callback.onItemSelected(this);
        }
    }

    private void fireCallbackBuy(){
        if(itemActionListener != null){
            itemActionListener.onItemBuy(this);
        }

        for(IShopItemActionCallback callback : mListenersSet){
            callback.onItemBuy(this);
        }
    }

    private void fireCallbackSell(){
        if(itemActionListener != null){
            itemActionListener.onItemSell(this);
        }

        for(IShopItemActionCallback callback : mListenersSet){
            callback.onItemSell(this);
        }
    }

    /**
     * The background must set _width and _height before the rows are built, and the image row must
     * come before the button row because padding reads the image height.
     */
    private void initCellView() {
        TextureAtlas mCellAtlas = getCellAtlas();
        skinCell = new Skin(mCellAtlas);
        Drawable bg = skinCell.getDrawable("WindowEquipment1");
        if (bg != null) {
            _width = bg.getMinWidth();
            _height = bg.getMinHeight();
            mCellTable.setBackground(bg);
        }
        mCellTable.setWidth(_width);
        mCellTable.setHeight(_height);
        initImageRow(mCellTable);
        mCellTable.row();
        initButtonRow(mCellTable);

        // pack resizes the inner table to its preferred size, while setSize below keeps the group
        // itself at the background size.
        mCellTable.pack();
        addActor(mCellTable);

        mSelectedIndicator = mCellAtlas.findRegion("WindowSmallSelect");

        setSize(_width, _height);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The indicator is drawn after the children at the cell's origin, so it sits on top of
        // them.
        if(isSelected && mSelectedIndicator != null) {
            batch.draw(mSelectedIndicator, getX(), getY());
        }
    }

    /**
     * Falls back to the weapon atlas when the model or its type is null, or when the type is not
     * listed in the switch.
     */
    public TextureAtlas getItemAtlas() {
        if(mItemModel != null) {
            ShopItemTypeEnum typeEnum = mItemModel.getType();
            if(typeEnum != null) {
                switch (typeEnum) {
                    case WEAPON_MINIGUN:
                    case WEAPON_SHOTGUN:
                    case WEAPON_RIFLE:
                    case WEAPON_MACHINEGUN: {
                        return Assets.getTextureAtlas(Assets.hudShopWeapon);
                    }
                    case ARMOR_DEFAULT:
                    case ARMOR_SIMPLE:
                    case ARMOR_BASIC:
                    case ARMOR_ADVANCED: {
                        return Assets.getTextureAtlas(Assets.hudShopVest);
                    }
                    case BONUS_BOMB:
                    case BONUS_FURY:
                    case BONUS_INVISIBLE:
                    case BONUS_SPEED: {
                        return Assets.getTextureAtlas(Assets.hudShopBonus);
                    }
                }
            }
        }
        return Assets.getTextureAtlas(Assets.hudShopWeapon);
    }

    private TextureAtlas getCellAtlas() {
        return Assets.getTextureAtlas(Assets.hudDialogsElements);
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        // The button row is refreshed before the selected callbacks run, so listeners observe the
        // updated widgets.
        setEquiped();

        if(isSelected) {
            fireCallbackSelected();
        } else {
            // Deselecting an owned item clears its equipped flag in the model, but the status
            // label is left as it was.
            if(mItemModel.isBuyed()){
                mItemModel.setIsEquiped(false);
            }
        }
    }

    /**
     * Despite its name, it only picks the button row from the bought flag and shows or removes the
     * sell button; it does not change the equipped flag.
     */
    public void setEquiped() {
        if (mItemModel != null) {
            if (mItemModel.isBuyed()) {
                setBuyedStateButtonRow();

            } else {
                setNotBuyedStateButtonRow();
            }
            showDeleteButton(mItemModel.isBuyed());
        }
    }


    public void setBuyedStateButtonRow() {
        if (mPanelGoldTable != null && mPanelGoldTable.isVisible()) {
            mPanelGoldTable.setVisible(false);
        }

        if (mBuyButton != null && mBuyButton.isVisible()) {
            mBuyButton.setVisible(false);
        }
        if (mSellButton != null) {
            mSellButton.setVisible(true);
        }
    }


    public void setNotBuyedStateButtonRow() {
        if (mPanelGoldTable != null && !mPanelGoldTable.isVisible()) {
            mPanelGoldTable.setVisible(true);
        }

        if (mBuyButton != null && !mBuyButton.isVisible()) {
            mBuyButton.setVisible(true);
        }
        if (mSellButton != null) {
            mSellButton.setVisible(false);
        }
    }

    /**
     * This writes only the model; the buttons change on the next setEquiped call.
     */
    public void setItemByedState(boolean isBuyed) {
        if(mItemModel != null) {
            mItemModel.isBuyed(isBuyed);
        }
    }

    public void setEquipedState(boolean showEquipedStatus) {
        if(showEquipedStatus) {
            // The equipped flag is set only for an owned or default item, and hiding the label
            // does not clear the flag.
            if(mItemModel.isBuyed() || isDefaultCell) {
                if (mItemStatusLabel != null && !mItemStatusLabel.isVisible()) {
                    mItemStatusLabel.setVisible(true);
                }

                mItemModel.setIsEquiped(true);
            }
        } else {
            if(mItemStatusLabel != null && mItemStatusLabel.isVisible()) {
                mItemStatusLabel.setVisible(false);
            }
        }
    }


    public boolean isSelected() {
        return isSelected;
    }

    /**
     * When the image is missing the call does nothing, and the stored flag is not updated either.
     */
    public void setDisabled(boolean isDisabled) {
        if(mItemImage != null) {
            this.isDisabled = isDisabled;
            mItemImage.setDisabled(isDisabled);
        }
    }

    public void initImageRow(Table table) {
        if(table != null) {
            TextureAtlas atlas =  getItemAtlas();
            if (atlas != null) {
                imageSkin = new Skin(atlas);
                mItemImage = new ImageButton(getCellImageStyle());
                // The image starts disabled, so it shows the disabled region until
                // setDisabled(false) is called.
                mItemImage.setDisabled(true);
                mItemImage.addListener(new CoreClickListener() {
                    @Override
                    public void clicked(InputEvent event, float x, float y) {
                        super.clicked(event, x, y);
                        // Clicking a cell that is already selected does nothing, so deselection
                        // has to come from outside through setSelected(false).
                        if(!UIShopCell.this.isSelected) {
                            UIShopCell.this.setSelected(true);
                        }
                    }
                });
                mCellTable.add(mItemImage);
            }
        }
    }


    public void initButtonRow(Table table) {
        if ( table != null && skinCell != null && mItemModel != null) {
            bottomTable = new Table();


            mPanelGoldTable = new PanelGoldTable(skinCell.getDrawable("WindowCoin"));
            int goldDataAmount = mItemModel.getPrice();
            mPanelGoldTable.setValue(goldDataAmount);

            mBuyButton = new UIIconButton(getCellAtlas(), "WindowButtonGreen2", "WindowButtonGreen2Click", "WindowIcoNext", false);
            mSellButton = new UIIconButton(getCellAtlas(), "WindowButtonRed", "WindowButtonRedClick", "WindowIcoDelete", false);

            // The leftover height is split into equal margins: a 200-high cell with a 120-high
            // image and a 40-high button gives padding 20.
            padding = (_height - mItemImage.getHeight() - mBuyButton.getHeight()) / 2 ;

            // Only the gold panel goes into the bottom row; the buy and sell buttons are
            // positioned by hand as children of the group.
            bottomTable.add(mPanelGoldTable).width(mPanelGoldTable.getPrefWidth()).expandX().align(Align.left).padLeft(padding);
            bottomTable.pack();
            table.add(bottomTable).expandX().fillX().align(Align.center);

            mBuyButton.addListener(new CoreClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    UIShopCell.this.onBuyClicked();
                }
            });

            mSellButton.addListener(new CoreClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    UIShopCell.this.onDeleteClicked();
                }
            });

            _bottomPanelHeight = mPanelGoldTable.getHeight();
            mItemStatusLabel.setWidth(_width);
            mItemStatusLabel.setHeight(_bottomPanelHeight);
            // The status label spans the full cell width, raised by padding from the group's
            // current origin.
            mItemStatusLabel.setPosition(getX(), getY() + padding);
            mItemStatusLabel.setAlignment(Align.center);
            mItemStatusLabel.setTouchable(Touchable.disabled);
            mItemStatusLabel.setVisible(false);

            // The buy button is right-aligned: x = label x + table preferred width - button width
            // - padding, on the same baseline as the status label.
            mBuyButton.setPosition(mItemStatusLabel.getX() + mCellTable.getPrefWidth() - mBuyButton.getButtonWidth() - padding, mItemStatusLabel.getY());
            mBuyButton.setVisible(true);
            mBuyButton.setTouchable(Touchable.enabled);
        }
    }

    public float getBuyButtonHeight() {
        return mBuyButton != null ? mBuyButton.getButtonHeight() : 0;
    }

    public void onBuyClicked() {
        int price = mItemModel.getPrice();
        int gold = GameStatController.getInstance().getGoldAmount();
        // A price equal to the gold amount counts as affordable. The buy callbacks fire either
        // way, so the listeners decide whether the purchase happens.
        if (price <= gold) {
            setDisabled(false);
        }

        fireCallbackBuy();
    }

    protected void onDeleteClicked(){
        fireCallbackSell();
    }


    /**
     * The atlas tag with "b" appended supplies the up and down images, and with "a" appended the
     * disabled image; a missing region leaves that image null.
     */
    private ImageButton.ImageButtonStyle getCellImageStyle() {
        ImageButton.ImageButtonStyle style =  new ImageButton.ImageButtonStyle();
        if(imageSkin != null) {
            String atlas_tag = mItemModel.getAtlasTag() + "b";
            if (imageSkin.has(atlas_tag, TextureRegion.class)) {
                style.imageUp = imageSkin.getDrawable(atlas_tag);
                style.imageDown = imageSkin.getDrawable(atlas_tag);
            }

            atlas_tag = mItemModel.getAtlasTag() + "a";
            if (imageSkin.has(atlas_tag, TextureRegion.class)) {
                style.imageDisabled = imageSkin.getDrawable(atlas_tag);
            }
        }
        return style;
    }



    /**
     * Makes the cell behave as always owned: price and buttons are hidden, and isDefaultCell turns
     * showDeleteButton into a no-op.
     */
    public void setDefaultState(){
        if(mItemModel != null) {
            if (mPanelGoldTable != null) {
                mPanelGoldTable.setVisible(false);
            }
            if (mBuyButton != null) {
                mBuyButton.setVisible(false);
            }
            if (mSellButton != null) {
                mSellButton.setVisible(false);
            }

            isDefaultCell = true;
        }
    }


    public void showDeleteButton(boolean show){
        if(mSellButton != null && !isDefaultCell) {
            if (show) {
                // The sell button is placed with the same formula as the buy button, so it appears
                // where the hidden buy button was.
                mSellButton.setPosition(mItemStatusLabel.getX() + mCellTable.getPrefWidth() - mSellButton.getButtonWidth() - padding, mItemStatusLabel.getY());
                addActor(mSellButton);
                mSellButton.setVisible(true);
                mSellButton.setTouchable(Touchable.enabled);
            } else {
                removeActor(mSellButton);
            }
        }
    }
}
