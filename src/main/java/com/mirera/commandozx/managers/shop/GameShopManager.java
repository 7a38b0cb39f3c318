/*
 * Keeps the shop's three catalogues (weapons, armor and bonus perks) as ShopItemModel lists in a
 * lazily created singleton, and keeps them in step with the all-time stats held by
 * GameStatController. The constructor builds each list from fixed prices, text keys and atlas
 * tags. It then lays the saved state over them: bought and equipped flags for weapons and armor,
 * and amounts for perks. UI actions write back the other way: selecting or selling puts the item
 * into the stats descriptor, and buying or selling passes the price to changeGolAmount.
 * updateDataStats re-applies the flags after the stats change, and dispose drops the singleton so
 * that the next getInstance rebuilds everything from the stats.
 */
package com.mirera.commandozx.managers.shop;

import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.PerksType;
import com.mirera.commandozx.game.enums.ShopItemTypeEnum;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.models.CharacteristicData;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.game.models.ShopItemModel;
import com.mirera.commandozx.game.userdatas.ShieldData;
import com.mirera.commandozx.game.userdatas.WeaponData;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.GameStatsDescriptor;
import com.mirera.commandozx.managers.statistic.PerksData;
import com.mirera.commandozx.managers.statistic.ShopData;
import com.mirera.commandozx.utils.CoreB2Constants;

public class GameShopManager {
    private static final String TAG = "GameShopManager";

    /**
     * Sub-type codes that ShopItemTypeEnum.getSubType returns. addSelectedToGameStats and
     * addSelledToGameStats switch on these constants, while shopItemSell and shopPerkSell test the
     * bonus code as the literal 2.
     */
    public static final int SHOP_WEAPON = 0;
    public static final int SHOP_ARMOR  = 1;
    public static final int SHOP_BONUS  = 2;

    /**
     * Read once from CoreB2Constants.LIVE_PRICE when the singleton is built, and never changed
     * afterwards.
     */
    private final int _additionalLivesPrice;

    /**
     * Created by the first getInstance call and set back to null by dispose.
     */
    private static GameShopManager instance;

    /**
     * Each list holds one model per item, with the default item first where there is one, then
     * rising prices. The getters hand out these live arrays, so callers see the same models whose
     * flags and amounts this class updates.
     */
    private Array<ShopItemModel> mWeaponModels;
    private Array<ShopItemModel> mArmorModels;
    private Array<ShopItemModel> mBonusModels;

    /**
     * Each init method reads the stats right after building its list, so GameStatController must
     * already hold loaded stats when the singleton is first created.
     */
    private GameShopManager() {
        _additionalLivesPrice = CoreB2Constants.LIVE_PRICE;
        initWeaponModels();
        initArmorModels();
        initBonusModels();
    }

    /**
     * Uses no locking. The first call builds all three catalogues and reads the saved shop data.
     */
    public static GameShopManager getInstance() {
        if (instance == null) {
            instance = new GameShopManager();
        }
        return instance;
    }

    public Array<ShopItemModel> getWeaponModels() {
        return mWeaponModels;
    }

    public Array<ShopItemModel> getArmorModels() {
        return mArmorModels;
    }

    public Array<ShopItemModel> getBonusModels() {
        return mBonusModels;
    }

    /**
     * Sets flags on the weapon models from the saved WeaponData. The equipped weapon becomes
     * bought and equipped, and each name in the bought list becomes bought. This method only ever
     * sets flags and never clears them, which is why updateDataStats resets them before calling
     * it. Nothing changes when the shop data, the weapon data or the model list is null.
     */
    private void addWeaponOwnedData() {
        ShopData shopData = getGameStatsData();
        if (shopData != null) {
            WeaponData weaponData = shopData.getWeaponData();
            if (weaponData != null) {
                WeaponName equipedWeapon = weaponData.getCurrentWeapon();
                Array<WeaponName> buyedWeapon = weaponData.getBuyedWeaponList();

                if (mWeaponModels != null) {
                    for (ShopItemModel shopItemModel : mWeaponModels) {
                        // The mapping sends any type it does not list to RIFLE, but this list
                        // holds only weapon types, so each model maps to its own weapon.
                        WeaponName shopItemWeaponName = getWeaponNameByWeaponModelType(shopItemModel.getType());
                        if (shopItemWeaponName == equipedWeapon) {
                            shopItemModel.isBuyed(true);
                            shopItemModel.setIsEquiped(true);
                        }
                        for (WeaponName bWeapon : buyedWeapon) {
                            if (bWeapon == shopItemWeaponName) {
                                shopItemModel.isBuyed(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same overlay as addWeaponOwnedData, applied to armor: the current shield type marks its
     * model bought and equipped, and each bought shield type marks its model bought.
     */
    private void addArmorOwnedData() {
        ShopData shopData = getGameStatsData();
        if (shopData != null) {
            ShieldData armorData = shopData.getShieldData();
            if (armorData != null) {
                ShieldData.ShieldType equippedShield = armorData.getCurrentType();
                Array<ShieldData.ShieldType> buyedShield = armorData.getBuyedShields();
                if (mArmorModels != null) {
                    for (ShopItemModel shopItemModel : mArmorModels) {
                        ShieldData.ShieldType shopItemWeaponName = getShiledTypeByShieldModelType(shopItemModel.getType());
                        if (shopItemWeaponName == equippedShield) {
                            shopItemModel.isBuyed(true);
                            shopItemModel.setIsEquiped(true);
                        }
                        for (ShieldData.ShieldType bWeapon : buyedShield) {
                            if (bWeapon == shopItemWeaponName) {
                                shopItemModel.isBuyed(true);
                            }
                        }
                    }
                }
                armorData.getHitpoints();
            }
        }
    }

    /**
     * Passes each saved perk to updateBonusAmount, which copies the perk's amount into the
     * matching bonus model and also updates the shop data's free-perk bookkeeping.
     */
    private void addBonusOwnedData() {
        ShopData shopData = getGameStatsData();
        if (shopData != null) {
            PerksData perksData = shopData.getPerksData();
            if (perksData != null) {
                Array<Perk> perkArray = perksData.getPerksList();
                for (Perk perk : perkArray) {
                    updateBonusAmount(perk);
                }
            }
        }
    }

    public int getAdditionalLivesPrice() {
        return _additionalLivesPrice;
    }

    /**
     * Reads the shop data again on every call rather than caching it here, so a replaced stats
     * descriptor is picked up the next time.
     */
    private ShopData getGameStatsData() {
        return GameStatController.getInstance().getAllStatsDescriptor().getShopData();
    }

    //Изменяем значение по перку, если он есть.
    public void updateBonusAmount(Perk perk) {
        // For each bonus model whose mapped perk type equals the perk's type, copies the amount
        // and marks the model bought only when the amount is above zero. For example, a BERSERK
        // perk with amount 0 sets the fury model to 0 and not bought, while amount 2 sets it to 2
        // and bought.
        if (perk != null) {
            for (ShopItemModel model : mBonusModels) {
                PerksType perkType = perk.getType();
                PerksType modelPerkType = getPerkTypeByPerkModelType(model.getType());
                if (perkType == modelPerkType) {
                    int amount = perk.getAmount();
                    model.setAmount(amount);
                    model.isBuyed(amount > 0);
                }
            }
        }
        //Так же сразу меняем значение бесплатных перков
        ShopData shopData = GameStatController.getInstance().getAllStatsDescriptor().getShopData();
        // This runs even when no model matched, so the free-perk count in shop data is updated for
        // every perk passed in.
        if (shopData != null) {
            shopData.changeUsedPerkAmount(perk);
        }
    }

    /**
     * Builds new Perk objects from the bonus models' current amounts, one for each model in list
     * order. Changing the returned array or its perks does not change the models.
     */
    public Array<Perk> getPerksData() {
        Array<Perk> perks = new Array<Perk>(mArmorModels.size);
        if (mBonusModels != null) {
            for (ShopItemModel shopItemModel : mBonusModels) {
                PerksType perksType = getPerkTypeByPerkModelType(shopItemModel.getType());
                int amount = shopItemModel.getAmount();
                Perk perk = new Perk(perksType, amount);
                perks.add(perk);
            }
        }
        return perks;
    }

    /**
     * Init all weapons with characteristic
     */
    private void initWeaponModels() {
        mWeaponModels = new Array<ShopItemModel>();

        //добавляем тип и цену
        ShopItemModel defaultWeapon = initItem(ShopItemTypeEnum.WEAPON_RIFLE, -1, "shop_ui_weapon_rifle", "EquipmentGun1", new CharacteristicData(2, 4, -100));
        //дефолтовый уже куплен
        defaultWeapon.isDefault(true);
        // The default rifle has price -1 and is flagged default and bought before the saved data
        // is applied. updateDataStats keeps it bought because it is default, even when the stats
        // do not list it.
        defaultWeapon.isBuyed(true);

        mWeaponModels.add(defaultWeapon);

        // Weapon rows set the first two CharacteristicData values and leave -100 in the third.
        // Armor rows do the reverse, and bonus rows use -100 in every slot.
        mWeaponModels.add(initItem(ShopItemTypeEnum.WEAPON_SHOTGUN, 499, "shop_ui_weapon_shotgun", "EquipmentGun2", new CharacteristicData(6, 3, -100)));
        mWeaponModels.add(initItem(ShopItemTypeEnum.WEAPON_MACHINEGUN, 799, "shop_ui_weapon_machinegun", "EquipmentGun3", new CharacteristicData(5, 6, -100)));
        mWeaponModels.add(initItem(ShopItemTypeEnum.WEAPON_MINIGUN, 1299, "shop_ui_weapon_minigun", "EquipmentGun4", new CharacteristicData(8, 7, -100)));

        // Called once all four models exist, so the saved bought and equipped state is laid over
        // the complete list.
        addWeaponOwnedData();
    }

    /**
     * Init all armors with characteristic
     */
    private void initArmorModels() {
        //Init data
        mArmorModels = new Array<ShopItemModel>();
        // Armor follows the weapon pattern: the default vest has price -1 and is flagged default
        // and bought before the saved data is applied.
        ShopItemModel defaultArmor = initItem(ShopItemTypeEnum.ARMOR_DEFAULT, -1, "shop_ui_armor_default", "EquipmentVest1", new CharacteristicData(-100, -100, 2));
        //дефолтовый уже куплен
        defaultArmor.isDefault(true);
        defaultArmor.isBuyed(true);
        mArmorModels.add(defaultArmor);

        mArmorModels.add(initItem(ShopItemTypeEnum.ARMOR_SIMPLE, 499, "shop_ui_armor_simple", "EquipmentVest2", new CharacteristicData(-100, -100, 4)));
        mArmorModels.add(initItem(ShopItemTypeEnum.ARMOR_BASIC, 1299, "shop_ui_armor_basic", "EquipmentVest3", new CharacteristicData(-100, -100, 6)));
        mArmorModels.add(initItem(ShopItemTypeEnum.ARMOR_ADVANCED, 1799, "shop_ui_armor_advanced", "EquipmentVest4", new CharacteristicData(-100, -100, 8)));

        // Runs after the full armor list is built, like addWeaponOwnedData does for weapons.
        addArmorOwnedData();
    }

    /**
     * Init all bonuses with characteristic
     */
    private void initBonusModels() {
        //Init data
        mBonusModels = new Array<ShopItemModel>();

        // Bonus models get no default or bought flag here. Their amounts and bought state come
        // only from the saved perk list through addBonusOwnedData.
        mBonusModels.add(initItem(ShopItemTypeEnum.BONUS_BOMB, 299, "shop_ui_bonus_bomb", "EquipmentBonus1", new CharacteristicData(-100, -100, -100)));
        mBonusModels.add(initItem(ShopItemTypeEnum.BONUS_FURY, 399, "shop_ui_bonus_fury", "EquipmentBonus2", new CharacteristicData(-100, -100, -100)));
        mBonusModels.add(initItem(ShopItemTypeEnum.BONUS_SPEED, 199, "shop_ui_bonus_speed", "EquipmentBonus3", new CharacteristicData(-100, -100, -100)));
        mBonusModels.add(initItem(ShopItemTypeEnum.BONUS_INVISIBLE, 399, "shop_ui_bonus_invisible", "EquipmentBonus4", new CharacteristicData(-100, -100, -100)));

        addBonusOwnedData();
    }

    /**
     * Fills a new model of the given type with its price, text key, atlas region name and
     * characteristics. It reads no stats; ownership is applied later by the add...OwnedData
     * methods.
     */
    private ShopItemModel initItem(ShopItemTypeEnum typeEnum, int price, String i18n, String atlasTag, CharacteristicData characteristicData) {
        ShopItemModel shopItemModel = new ShopItemModel(typeEnum);
        shopItemModel.setPrice(price);
        shopItemModel.setI18Tag(i18n);
        shopItemModel.setAtlasTag(atlasTag);
        shopItemModel.setCharacteristicData(characteristicData);
        return shopItemModel;
    }

    /**
     * Reverse of getWeaponNameByWeaponModelType. RIFLE, and any name not listed, maps to
     * WEAPON_RIFLE.
     */
    private ShopItemTypeEnum getWeaponModelTypeByWeaponName(WeaponName weaponName) {
        ShopItemTypeEnum site;
        switch (weaponName) {
            case SHOTGUN:
                site = ShopItemTypeEnum.WEAPON_SHOTGUN;
                break;
            case MACHINEGUN:
                site = ShopItemTypeEnum.WEAPON_MACHINEGUN;
                break;
            case MINIGUN:
                site = ShopItemTypeEnum.WEAPON_MINIGUN;
                break;
            case RIFLE:
            default:
                site = ShopItemTypeEnum.WEAPON_RIFLE;
                break;
        }
        return site;
    }

    /**
     * Any type not listed, including armor and bonus types, falls through to RIFLE. Only weapon
     * types give a distinct answer.
     */
    public WeaponName getWeaponNameByWeaponModelType(ShopItemTypeEnum shopType) {
        WeaponName name;
        switch (shopType) {
            case WEAPON_SHOTGUN:
                name = WeaponName.SHOTGUN;
                break;
            case WEAPON_MACHINEGUN:
                name = WeaponName.MACHINEGUN;
                break;
            case WEAPON_MINIGUN:
                name = WeaponName.MINIGUN;
                break;
            case WEAPON_RIFLE:
            default:
                name = WeaponName.RIFLE;
                break;
        }
        return name;
    }

    /**
     * DEFAULT, and any shield type not listed, maps to ARMOR_DEFAULT.
     */
    public ShopItemTypeEnum getArmorModelTypeByShieldType(ShieldData.ShieldType shieldType) {
        ShopItemTypeEnum site;
        switch (shieldType) {
            case SIMPLE:
                site = ShopItemTypeEnum.ARMOR_SIMPLE;
                break;
            case BASIC:
                site = ShopItemTypeEnum.ARMOR_BASIC;
                break;
            case ADVANCED:
                site = ShopItemTypeEnum.ARMOR_ADVANCED;
                break;
            case DEFAULT:
            default:
                site = ShopItemTypeEnum.ARMOR_DEFAULT;
                break;
        }
        return site;
    }

    /**
     * Types that are not armor fall through to DEFAULT, in the same way that the weapon mapping
     * falls through to RIFLE.
     */
    public ShieldData.ShieldType getShiledTypeByShieldModelType(ShopItemTypeEnum shopType) {
        ShieldData.ShieldType type;
        switch (shopType) {
            case ARMOR_SIMPLE:
                type = ShieldData.ShieldType.SIMPLE;
                break;
            case ARMOR_BASIC:
                type = ShieldData.ShieldType.BASIC;
                break;
            case ARMOR_ADVANCED:
                type = ShieldData.ShieldType.ADVANCED;
                break;
            case ARMOR_DEFAULT:
            default:
                type = ShieldData.ShieldType.DEFAULT;
                break;
        }
        return type;
    }

    /**
     * Unlike the weapon and armor mappings, types not listed here map to PerksType.UNKNOWN rather
     * than to a real entry, so a weapon or armor type never maps to BOMB, BERSERK, SPEEDUP or
     * INVISIBILITY.
     */
    public PerksType getPerkTypeByPerkModelType(ShopItemTypeEnum perkType) {
        PerksType type;
        switch (perkType) {
            case BONUS_SPEED:
                type = PerksType.SPEEDUP;
                break;
            case BONUS_INVISIBLE:
                type = PerksType.INVISIBILITY;
                break;
            case BONUS_FURY:
                type = PerksType.BERSERK;
                break;
            case BONUS_BOMB:
                type = PerksType.BOMB;
                break;
            default:
                type = PerksType.UNKNOWN;
        }
        return type;
    }

    /***
     * Действие, когда выбирают из списка.
     * Добавляем в data в статистике.
     */
    public void addSelectedToGameStats(ShopItemModel shopItemModel) {
        // A selection is written to the all-time stats, as a sale in addSelledToGameStats is.
        GameStatsDescriptor roundDescroptor = GameStatController.getInstance().getAllStatsDescriptor();
        if (roundDescroptor != null) {

            // The sub-type decides which part of the stats is updated. A code other than 0, 1 or 2
            // falls out of the switch and changes nothing.
            int subType = shopItemModel.getType().getSubType();
            boolean isBuyed = shopItemModel.isBuyed();
            boolean isDefault = shopItemModel.isDefault();

            switch (subType) {
                case GameShopManager.SHOP_WEAPON:
                    WeaponData weaponData = roundDescroptor.getShopData().getWeaponData();
                    if (weaponData != null) {
                        WeaponName weaponName = getWeaponNameByWeaponModelType(shopItemModel.getType());
                        // Selecting a weapon always equips it. The name joins the bought list only
                        // when the model is already flagged bought, so a model that is not flagged
                        // is equipped but not recorded as owned.
                        weaponData.setCurrentWeapon(weaponName);
                        if (isBuyed) {
                            weaponData.addToBuyed(weaponName);
                        }
                    }
                    break;

                case GameShopManager.SHOP_ARMOR:
                    ShieldData shieldData = roundDescroptor.getShopData().getShieldData();
                    if (shieldData != null) {
                        ShieldData.ShieldType shieldType = getShiledTypeByShieldModelType(shopItemModel.getType());
                        // Same rule as for weapons: the shield type is always set as current, and
                        // it is added to the bought list only for a model flagged bought.
                        shieldData.setCurrentArmor(shieldType);
                        if (isBuyed) {
                            shieldData.addToBuyed(shieldType);
                        }
                    }
                    break;

                case GameShopManager.SHOP_BONUS:
                    // Here the perk list comes from the descriptor's own getPerksData.
                    // addBonusOwnedData and addSelledToGameStats read it from
                    // ShopData.getPerksData instead.
                    GameStatsDescriptor gameStatsDescriptor = GameStatController.getInstance().getAllStatsDescriptor();
                    if (gameStatsDescriptor != null) {
                        PerksData perksData = gameStatsDescriptor.getPerksData();
                        if (perksData != null) {
                            Array<Perk> perkArray = perksData.getPerksList();
                            PerksType selectedPerksType = getPerkTypeByPerkModelType(shopItemModel.getType());
                            // Overwrites the saved amount of each perk whose type matches with the
                            // model's amount. When no saved perk has that type, no entry is added
                            // and nothing changes.
                            for (Perk perk : perkArray) {
                                if (perk.getType() == selectedPerksType) {
                                    perk.setAmount(shopItemModel.getAmount());
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /***
     * Действие, когда покупают (выбирают с прицелом)
     * Добавляем в data в статистике.
     */
    public void addSelledToGameStats(ShopItemModel shopItemModel) {
        // A sale takes a weapon or armor out of the all-time bought list, so it is not owned after
        // a restart; the bonus case below writes to the all-time stats like a selection does.
        GameStatsDescriptor roundDescroptor = GameStatController.getInstance().getAllStatsDescriptor();
        if (roundDescroptor != null) {

            // Weapon and armor sales only remove the item from the bought list. The current weapon
            // or shield value is left unchanged.
            int subType = shopItemModel.getType().getSubType();
            switch (subType) {
                case GameShopManager.SHOP_WEAPON:
                    WeaponData weaponData = roundDescroptor.getShopData().getWeaponData();
                    if (weaponData != null) {
                        weaponData.removeFromBuyed(getWeaponNameByWeaponModelType(shopItemModel.getType()));
                    }
                    break;

                case GameShopManager.SHOP_ARMOR:
                    ShieldData shieldData = roundDescroptor.getShopData().getShieldData();
                    if (shieldData != null) {
                        shieldData.removeFromBuyed(getShiledTypeByShieldModelType(shopItemModel.getType()));
                    }
                    break;

                case GameShopManager.SHOP_BONUS:
                    GameStatsDescriptor gameStatsDescriptor = GameStatController.getInstance().getAllStatsDescriptor();
                    if (gameStatsDescriptor != null) {
                        ShopData shopData = gameStatsDescriptor.getShopData();
                        if (shopData != null) {
                            PerksData perksData = shopData.getPerksData();
                            if (perksData != null) {
                                Array<Perk> perkArray = perksData.getPerksList();
                                PerksType selectedPerksType = getPerkTypeByPerkModelType(shopItemModel.getType());
                                // Same amount copy as in a selection, except that the perk list is
                                // reached through ShopData.
                                for (Perk perk : perkArray) {
                                    if (perk.getType() == selectedPerksType) {
                                        perk.setAmount(shopItemModel.getAmount());
                                    }
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Passes the model's price to changeGolAmount with false, whereas the sell methods pass true.
     * No flags and no stats entries are touched here, so the caller records ownership separately,
     * for example through addSelectedToGameStats.
     */
    public void shopItemBuy(ShopItemModel model) {
        if (model != null) {
            int price = model.getPrice();

            GameStatController.getInstance().changeGolAmount(price, false);

        }
    }

    /**
     * Sell one item;
     * A perk that was used as free is removed without a refund.
     */
    public void shopItemSell(ShopItemModel model) {
        if (model != null) {
            int price = model.getPrice();

            // 2 is SHOP_BONUS. When shop data reports the perk as used for free, the perk is
            // removed there and the method returns before any gold change. For example, selling a
            // free BOMB changes no gold, while selling a bought BOMB passes its price of 299 to
            // changeGolAmount.
            if (model.getType().getSubType() == 2) {
                //Это перк
                PerksType selectedPerkType = getPerkTypeByPerkModelType(model.getType());
                ShopData shopData = GameStatController.getInstance().getAllStatsDescriptor().getShopData();
                if (shopData.isUsedPerkIsFree(selectedPerkType)) {
                    //Продаем его как бесплатный
                    shopData.removeFreePerkIfExist(selectedPerkType);
                    return;
                }
            }

            GameStatController.getInstance().changeGolAmount(price, true);
        }

    }

    public void shopPerkSell(ShopItemModel model) {
        if (model != null) {
            int price = model.getPrice();

            // Only an item that is not a bonus passes its price to changeGolAmount with true, as
            // shopItemSell does. The bonus branch changes no gold.
            if (model.getType().getSubType() == 2) {
                GameStatsDescriptor gameStatsDescriptor = GameStatController.getInstance().getAllStatsDescriptor();
                ShopData shopData = gameStatsDescriptor.getShopData();
            } else {
                //Продают не перк

                GameStatController.getInstance().changeGolAmount(price, true);
            }
        }

    }

    public void updateDataStats() {
        // Flags are cleared before the owned data is re-applied, so items the stats no longer list
        // as bought or equipped lose their flags; default items stay bought.
        for (ShopItemModel weapon : mWeaponModels) {
            if (!weapon.isDefault()) {
                weapon.isBuyed(false);
            }
            weapon.setIsEquiped(false);
        }

        for (ShopItemModel shield : mArmorModels) {
            if (!shield.isDefault()) {
                shield.isBuyed(false);
            }
            shield.setIsEquiped(false);
        }

        // Only weapons and armor are reset and reloaded here. Bonus model amounts change only
        // through updateBonusAmount.
        addWeaponOwnedData();
        addArmorOwnedData();

    }


    /**
     * Only clears the singleton reference. Anyone still holding the old lists keeps them, and the
     * next getInstance builds new models from the current stats.
     */
    public void dispose() {
        instance = null;
    }
}
