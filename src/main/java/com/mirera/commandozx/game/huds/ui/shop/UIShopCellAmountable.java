/*
 * Extends the shop tile for items held in a count instead of owned once. It adds a quantity badge,
 * treats any count above zero as owned, and keeps the buy row visible so more can be bought.
 * Buying or selling changes the count, and updateAmount then derives the owned flag, the sell
 * button and the image state from it.
 */
package com.mirera.commandozx.game.huds.ui.shop;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.models.ShopItemModel;
import com.mirera.commandozx.managers.GameLabelStylesHandler;

public class UIShopCellAmountable extends UIShopCell {
    private Label mAmountLabel;

    public UIShopCellAmountable(MyGame game, ShopItemModel itemModel) {
        super(game, itemModel);
        initAmountLable();
    }

    private void initAmountLable() {
        if(mItemModel != null) {
            mAmountLabel = new Label("", GameLabelStylesHandler.getUIEquimpmentAmountLabelStyle());
            Drawable drawable = skinCell.getDrawable("ItemQuant");
            mAmountLabel.getStyle().background = drawable;
            mAmountLabel.setSize(drawable.getMinWidth(), drawable.getMinHeight());
            mAmountLabel.setText("" + mItemModel.getAmount());
            mAmountLabel.setAlignment(Align.center);
            // The badge is centred on the cell's right edge and centred vertically: a 200 by 100
            // cell with a 40 by 20 badge puts it at getX() + 180, getY() + 40.
            mAmountLabel.setPosition(getX() + getWidth() - drawable.getMinWidth()/2f, getY() + getHeight()/2f - drawable.getMinHeight()/2f);
            if(mSellButton != null) {
                // The sell button sits just left of the buy button; the overridden
                // showDeleteButton never repositions it, so this placement holds.
                mSellButton.setPosition(mBuyButton.getX() - mSellButton.getButtonWidth(), mBuyButton.getY());
                showDeleteButton(mItemModel.getAmount() > 0);
            }
            addActor(mAmountLabel);
            updateAmount();
        }
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Selecting here only refreshes the amount. The selected state is not stored and no
        // selected callbacks fire, including when the image is clicked.
        updateAmount();
    }

    @Override
    public void onBuyClicked() {
        super.onBuyClicked();
    }

    @Override
    public void setEquiped() {
        super.setEquiped();
    }

    @Override
    protected void onDeleteClicked() {
        super.onDeleteClicked();
    }

    @Override
    public void showDeleteButton(boolean show){
        if(mItemModel != null) {
            if (show) {
                mSellButton.setVisible(true);
                mSellButton.setTouchable(Touchable.enabled);
                addActor(mSellButton);
            } else {
                mSellButton.setVisible(false);
                mSellButton.setTouchable(Touchable.disabled);
                removeActor(mSellButton);
            }
        }
    }

    @Override
    public void setDisabled(boolean isDisabled) {
    }

    @Override
    public void setBuyedStateButtonRow() {
        // Only the sell button is toggled, so the price and buy button stay visible while items
        // are owned.
        if (mSellButton != null) {
            mSellButton.setVisible(true);
        }
    }

    @Override
    public void setNotBuyedStateButtonRow() {
        if (mSellButton != null) {
            mSellButton.setVisible(false);
        }
    }

    public void updateAmount(){
        if(mItemModel != null && mAmountLabel != null) {
            int amount = mItemModel.getAmount();
            mAmountLabel.setText(amount + "");
            boolean showSell = (amount > 0) ? true : false;
            showDeleteButton(showSell);

            // The bought flag is written from the count, so a count of zero makes the item unowned
            // again.
            mItemModel.isBuyed(showSell);

            super.setDisabled(!showSell);
        }
    }

    @Override
    public void setItemByedState(boolean isBuyed){
        // true adds one item and false removes one, and the badge, sell button and image are then
        // refreshed from the new count.
        if(isBuyed){
            mItemModel.increaseAmount();
        } else {
            mItemModel.decreaseAmount();
        }

        updateAmount();
    }




}
