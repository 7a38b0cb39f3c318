/*
 * Places the item area and the player stats panel side by side. It builds three item tables for
 * weapons, armor and bonuses from GameShopManager lists, and shows one at a time in the item area.
 * It is the parent callback for all three tables, so each selection, buy and sell arrives here
 * after the table has updated its own cells. This class then refreshes the stats panel and reports
 * to the shop manager.
 */
package com.mirera.commandozx.game.huds.ui.shop;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.mirera.commandozx.game.models.ShopItemModel;
import com.mirera.commandozx.interfaces.IShopItemActionCallback;
import com.mirera.commandozx.managers.shop.GameShopManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.AbstractScreen;

public class UIShopStats extends Table implements IShopItemActionCallback {
    private static final String TAG = UIShopStats.class.getSimpleName();

    private UIShopStatsTable mPlayerView;
    private Table mItemView;
    private UIShopItemsTable mWeaponTable;
    private UIShopItemsTable mArmorTable;
    private UIShopItemsTable mBonusTable;
    private UIShopItemsTable mCurrentItemVisible;


    /**
     * Only the height is applied, to the stats panel. The item view is added before the panel, so
     * it sits to its left in the same row.
     */
    public UIShopStats(AbstractScreen screen, float width, float height) {
        mPlayerView = new UIShopStatsTable(screen);
        mPlayerView.setHeight(height);

        mItemView = new Table();
        mWeaponTable = new UIShopItemsTable(screen, GameShopManager.getInstance().getWeaponModels(), this);
        mArmorTable = new UIShopItemsTable(screen, GameShopManager.getInstance().getArmorModels(), this);
        mBonusTable = new UIShopItemsTable(screen, GameShopManager.getInstance().getBonusModels(), this);

        mItemView.add(mWeaponTable);
        // Must reference the table actually inside mItemView, because switching tabs removes it by
        // this reference.
        mCurrentItemVisible = mWeaponTable;
        add(mItemView);
        add(mPlayerView);
        pack();
    }

    /**
     * Tab 0 shows weapons, 1 armor and 2 bonuses; any other value leaves the view as it is.
     */
    public void changeShopItem(int currentTab) {
        switch (currentTab) {
            case 0:
                changeItemViewByTable(mWeaponTable);
                break;
            case 1:
                changeItemViewByTable(mArmorTable);
                break;
            case 2:
                changeItemViewByTable(mBonusTable);
                break;
        }
    }

    private void changeItemViewByTable(UIShopItemsTable table) {
        if (table == null || mItemView == null || mCurrentItemVisible == null) {
            return;
        }
        // The outgoing table restores the highlight on its equipped cell before it is removed.
        mCurrentItemVisible.jumpToEquipedCell();
        mItemView.removeActor(mCurrentItemVisible);
        mItemView.add(table);
        mCurrentItemVisible = table;
    }

    @Override
    public void onItemSelected(UIShopCell cell) {
        if (mPlayerView == null || cell == null) {
            return;
        }
        // For a bought item, the current bars take its values, the expected bars are reset to
        // zero, the hero image is updated and the manager records the selection. For an unbought
        // item, only the expected bars preview its values.
        if (cell.getItemModel().isBuyed()) {
            mPlayerView.showCurrentCharacteristic(cell.getItemModel().getCharacteristicData());
            mPlayerView.setExpectedCharacteristicDefault();
            mPlayerView.changePlayerWeaponImage(cell.getItemModel());
            GameShopManager.getInstance().addSelectedToGameStats(cell.getItemModel());
        } else {
            mPlayerView.showExpectedCharacteristic(cell.getItemModel().getCharacteristicData());
        }
    }

    @Override
    public void onItemBuy(UIShopCell cell) {
        if (cell != null) {
            final ShopItemModel model = cell.getItemModel();
            final int currentGoldAmount = GameStatController.getInstance().getGoldAmount();
            final int price = cell.mItemModel.getPrice();
            // Example: with 100 gold and a price of 150 the cell is left unchanged. With 200 gold
            // it is marked bought and selected and recorded in stats. In both cases shopItemBuy is
            // called afterwards.
            if (currentGoldAmount >= price) {
                cell.setItemByedState(true);
                cell.setSelected(true);
                GameShopManager.getInstance().addSelectedToGameStats(cell.getItemModel());
            }
            GameShopManager.getInstance().shopItemBuy(model);
        }
    }

    @Override
    public void onItemSell(UIShopCell cell) {
        // Stats are recorded before the manager handles the sale.
        final ShopItemModel shopItemModel = cell.getItemModel();
        if (shopItemModel != null) {
            GameShopManager.getInstance().addSelledToGameStats(shopItemModel);
            GameShopManager.getInstance().shopItemSell(shopItemModel);
        }
    }

    public void dispose() {

    }
}
