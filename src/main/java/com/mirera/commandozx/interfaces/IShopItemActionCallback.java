/*
 * Declares callbacks for buying, selling and selecting a shop cell item.
 */
package com.mirera.commandozx.interfaces;

import com.mirera.commandozx.game.huds.ui.shop.UIShopCell;

public interface IShopItemActionCallback {

    void onItemBuy(UIShopCell item);
    void onItemSell(UIShopCell item);
    void onItemSelected(UIShopCell item);
}
