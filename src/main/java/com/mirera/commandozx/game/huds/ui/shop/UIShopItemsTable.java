/*
 * Builds a two-column grid of shop cells from a list of item models and tracks which cell is
 * selected and which is equipped. The constructor picks a cell class for each model, places it,
 * and applies its bought, default and equipped states. Each cell reports selection, buy and sell
 * back to this table. The table updates its own highlight state first, then forwards the event to
 * the parent callback if one is set. The default cell is remembered so that selling an item can
 * move selection back to it.
 */
package com.mirera.commandozx.game.huds.ui.shop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.models.ShopItemModel;
import com.mirera.commandozx.interfaces.IShopItemActionCallback;
import com.mirera.commandozx.screen.AbstractScreen;

public class UIShopItemsTable extends Table implements IShopItemActionCallback {
    private static final String TAG = UIShopItemsTable.class.getSimpleName();
    /**
     * Last cell passed to onItemSelected while models were present; used to clear the previous
     * highlight when another cell is picked.
     */
    private UIShopCell selectedCell;
    private IShopItemActionCallback parentCallback;
    private Array<ShopItemModel> itemModels;
    private MyGame mGame;
    /**
     * Cell holding the equipped state. In the constructor each default or equipped model assigns
     * it, so if several qualify the last one in the list wins.
     */
    private UIShopCell equipedCell;

    /**
     * Last cell built from a default model; it gets selection back after a sale.
     */
    private UIShopCell defCell;

    /**
     * With no models and no callback, the three-argument constructor returns before building cells
     * or calling pack, leaving an empty table.
     */
    public UIShopItemsTable(AbstractScreen parentScreen) {
        this(parentScreen, null, null);
    }

    public UIShopItemsTable(AbstractScreen parentScreen, Array<ShopItemModel> itemModels, IShopItemActionCallback callback) {
        setOnItemActionListener(callback);
        // The callback is stored before the null checks, so an early return still keeps the
        // listener.
        if (parentScreen == null || parentScreen.mGame == null) {
            return;
        }
        this.itemModels = itemModels;
        mGame = parentScreen.mGame;
        if (this.itemModels == null) {
            return;
        }
        for (int i = 0; i < itemModels.size; i++) {
            ShopItemModel model = itemModels.get(i);
            if (model != null) {
                UIShopCell itemCell;
                // Models whose type has subtype 2 get the amountable cell variant; every other
                // subtype gets the plain cell.
                if (model.getType().getSubType() != 2) {
                    itemCell = new UIShopCell(parentScreen.mGame, model);
                } else {
                    itemCell = new UIShopCellAmountable(parentScreen.mGame, model);
                }
                // In the add below, even indexes (left column) get right padding of one buy-button
                // height h, odd indexes 2h, and only the first row (indexes 0 and 1) gets bottom
                // padding of h/4.
                itemCell.addItemActionListener(this);
                // lays out items in two columns
                add(itemCell).padRight(i % 2 == 0 ? itemCell.getBuyButtonHeight() : itemCell.getBuyButtonHeight() * 2).padBottom(i < 2 ? itemCell.getBuyButtonHeight() / 4 : 0);
                if (i % 2 == 1) { // add new row filled by 2 items
                    row();
                }
                final boolean isBuyed = model.isBuyed();
                boolean isEquiped = model.isEquiped();
                final boolean isDefault = model.isDefault();
                // A default model counts as equipped even if its own equipped flag is false.
                if (isDefault) {
                    itemCell.setDefaultState();
                    defCell = itemCell;
                    isEquiped = true;
                }
                // Only bought cells are enabled here; other cells keep whatever disabled state
                // UIShopCell starts with.
                if (isBuyed) {
                    itemCell.setDisabled(false);
                    itemCell.setBuyedStateButtonRow();
                    itemCell.showDeleteButton(true);
                }
                if (isEquiped) {
                    itemCell.setSelected(true);
                    itemCell.setEquipedState(true);
                    equipedCell = itemCell;
                }
            }
        }
        // Sizes the table to the finished grid; the early returns above skip it.
        pack();
    }


    public void setOnItemActionListener(IShopItemActionCallback callback) {
        this.parentCallback = callback;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void onItemSelected(UIShopCell selectedCell) {
        if (selectedCell == null) {
            return;
        }
        // Without models no selection state is tracked, but the event is still forwarded below.
        if (itemModels != null) {
            if (this.selectedCell != null && this.selectedCell != selectedCell) {
                this.selectedCell.setSelected(false);
            }

            // Only a bought item moves the equipped mark. Selecting an unbought item changes the
            // selection but leaves the equipped cell as it was.
            if (selectedCell.getItemModel().isBuyed()) {
                if (equipedCell != null) {
                    equipedCell.setEquipedState(false);
                }
                selectedCell.setEquipedState(true);
                equipedCell = selectedCell;
            }
            this.selectedCell = selectedCell;
        }
        if (parentCallback != null) {
            parentCallback.onItemSelected(selectedCell);
        }
    }

    public UIShopCell getEquipedCell() {
        return equipedCell;
    }

    /**
     * Re-marks the equipped cell as selected and equipped when selection is elsewhere. The
     * selectedCell field itself is left unchanged.
     */
    public void jumpToEquipedCell() {
        if (equipedCell != null && selectedCell != equipedCell) {
            equipedCell.setSelected(true);
            equipedCell.setEquipedState(true);
        }
    }

    @Override
    public void onItemBuy(UIShopCell selectedCell) {
        if (selectedCell != null && parentCallback != null) {
            parentCallback.onItemBuy(selectedCell);
        }

    }

    @Override
    public void onItemSell(UIShopCell selectedCell) {
        if (selectedCell != null) {
            selectedCell.setItemByedState(false);
            selectedCell.setEquipedState(false);
            selectedCell.mItemModel.setIsEquiped(false);
            selectedCell.setSelected(false);
            selectedCell.setDisabled(true);

            if (defCell != null) {
                defCell.setSelected(true);
            }
            if (parentCallback != null) {
                parentCallback.onItemSell(selectedCell);
            }
        }
    }
}
