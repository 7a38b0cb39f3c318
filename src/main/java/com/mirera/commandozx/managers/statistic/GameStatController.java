/*
 * Holds the player's persistent game-wide stats and a separate per-round stats descriptor in a
 * lazily created singleton, and routes gold changes, kill records and medal progress through them.
 * loadDataFromStorage must run first: it builds the game-wide descriptor from JSON kept by MyGame,
 * or defaults when there is none, and then creates a fresh round descriptor. Most mutators
 * silently do nothing while a descriptor is null. During play, kills are counted into the round
 * descriptor and forwarded to the GameMedalsRewardController, which reads the stats back through
 * getInstance. updateGameStatsFromRoundStats merges the round into the game stats, and
 * saveDataToStorage serializes the game stats. Gold changes notify either every registered
 * IGoldActionsListener or a single given listener, depending on the overload.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.machines.MachineMovableObject;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.game.userdatas.ShieldData;
import com.mirera.commandozx.game.userdatas.WeaponData;
import com.mirera.commandozx.interfaces.IGoldActionsListener;
import com.mirera.commandozx.managers.shop.GameShopManager;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

public class GameStatController {
    private static final String TAG = "GameStatController";

    private static final String DATA_FILENAME = "profiledata.sav";

    /**
     * Created on the first getInstance call and never reset by this class.
     */
    private static GameStatController instance;
    //all data that needed to save during playing
    private GameStatsDescriptor mGameStatsDescriptor;
    /**
     * Built on the first add; listeners are compared by identity, so the same object is held at
     * most once.
     */
    private Array<IGoldActionsListener> mGoldActionsListenerList;

    /**
     * Null until initRoundDescriptor runs; each call replaces it with an empty descriptor.
     */
    private GameStatsDescriptor mRoundStatsDescriptor;
    /**
     * Medals controller when played in current list of round played
     */
    private GameMedalsRewardController mMedalsRewardController;
    /**
     * Flag to determine the new rewarded medal was added to GAME stats.
     * @see #isNewRewardAdded
     */
    private boolean isNewMedalRewarded =false;
    /**
     * True if gold was to be added while no stats were loaded; the purchased gold is added after loading.
     */
    private boolean isConsumableGoldInProgress =false;

    public static GameStatController getInstance() {
        if (instance == null) {
            instance = new GameStatController();
        }
        return instance;
    }

    /**
     * Falls back to default stats when nothing is loaded, so the result always describes a
     * descriptor. Plain JSON output without class type names and with prototypes off writes every
     * field, even default-valued ones. The same settings are used by loadDataFromStorage when
     * reading the data back.
     */
    public String convertGameStatsToJson() {
        if (mGameStatsDescriptor == null) {
            setDefaultGameStats();
        }
        Json json = new Json();
        json.setOutputType(JsonWriter.OutputType.json);
        json.setTypeName(null);
        json.setUsePrototypes(false);
        json.setIgnoreUnknownFields(true);


        String fileData = json.toJson(mGameStatsDescriptor);

        CoreUtils.write(TAG, "Desc converting = " + fileData);
        return fileData;
    }

    public GameStatsDescriptor getAllStatsDescriptor() {
        return mGameStatsDescriptor;
    }

    /**
     * Null listeners are ignored, and the identity check keeps duplicates out.
     */
    public void addGoldActionsListener(IGoldActionsListener listener) {
        if (listener != null) {
            if (mGoldActionsListenerList == null) {
                mGoldActionsListenerList = new  Array<>();
            }
            if (!mGoldActionsListenerList.contains(listener, true)) {
                mGoldActionsListenerList.add(listener);

            }
        }
    }

    /**
     * Removes by identity; unknown listeners and a list that was never built are both ignored.
     */
    public void removeGoldActionsListener(IGoldActionsListener listener) {
        if (listener != null && mGoldActionsListenerList != null) {
            mGoldActionsListenerList.removeValue(listener, true);
        }
    }


    /**
     * Discards the previous round's counters; kills, round medals, time and score are recorded
     * only after this has run.
     */
    public void initRoundDescriptor() {
        mRoundStatsDescriptor = new GameStatsDescriptor();

    }
    
    public void resetLiveCount() {
        if (mRoundStatsDescriptor != null) {
            mRoundStatsDescriptor.setLivesCount(0);
        }
    }

    /**
     * Creates a new controller on each call, dropping the old one and its listener; until this is
     * called, kills are still counted but no medal progress is made.
     */
    public void initMedalRewargController(GameMedalsRewardController.IMedalRewardListener listener) {
        mMedalsRewardController = new GameMedalsRewardController();
        mMedalsRewardController.setListener(listener);
    }

    /**
     * Raised by the medal controller whenever a medal is copied into the round stats; only
     * setNewRewardAdded lowers it again.
     */
    public boolean isNewRewardAdded() {
        return isNewMedalRewarded;
    }

    public void setNewRewardAdded(boolean isAdded) {
        isNewMedalRewarded = isAdded;
    }

    /**
     * Removes the currently bought shield and weapon and restores the default ones
     */
    public void resetBuyedWeapons(){

        boolean isNeedToUpdateShopData =false;

        // Shop data is not null-checked, so a loaded descriptor must carry it.
        GameStatsDescriptor descriptor = GameStatController.getInstance().getAllStatsDescriptor();
        if (descriptor != null) {
            ShieldData shieldData = descriptor.getShopData().getShieldData();
            if (shieldData != null) {
                ShieldData.ShieldType currentType = shieldData.getCurrentType();
                // A DEFAULT shield is left alone; only a bought one is removed from the bought
                // list and replaced by the default.
                if (currentType != ShieldData.ShieldType.DEFAULT) {

                    //remove current bought shield and set default one
                    shieldData.removeFromBuyed(currentType);
                    shieldData.setDefault();
                    isNeedToUpdateShopData = true;

                }
                
            }

            WeaponData weaponData = descriptor.getShopData().getWeaponData();
            if (weaponData != null) {
                WeaponName currentType = weaponData.getCurrentWeapon();
                // RIFLE counts as the default weapon here, so only another current weapon is
                // removed and reset.
                if (currentType != WeaponName.RIFLE) {
                    weaponData.removeFromBuyed(currentType);
                    weaponData.setDefault();
                    isNeedToUpdateShopData = true;
                }
            }
        }

        // The shop manager refreshes only when a shield or weapon was actually reset.
        if (isNeedToUpdateShopData) {
            GameShopManager.getInstance().updateDataStats();
        }


    }

    public GameStatsDescriptor getRoundStatsDescriptor() {
        return mRoundStatsDescriptor;
    }

    public PerksData getPerksData() {
        return mGameStatsDescriptor != null ? mGameStatsDescriptor.getPerksData() : null;
    }

    public int getGoldAmount() {
      // Reports 0 rather than failing when nothing is loaded.
      return mGameStatsDescriptor != null ? mGameStatsDescriptor.getGoldAmount() : 0;
    }

    /**
     * IsConsumableGoldInProgress flag will be setted to TRUE if mGameStatsDescriptor is null. Meaning
     * that in gamescreen at the time are active no data and will be added later
     */
    public void changeGolAmount(int price, boolean isIncreasing) {
        CoreUtils.write(TAG, "gold not consumed changeGolAmount mGameStatsDescriptor "+ mGameStatsDescriptor);

        // With no stats loaded, nothing is changed or reported; the pending flag makes
        // loadDataFromStorage add gold later.
        if (mGameStatsDescriptor != null) {

            // Any call made with loaded stats clears the pending flag, whether it increases or
            // decreases the gold.
            isConsumableGoldInProgress = false;

            int gold = mGameStatsDescriptor.getGoldAmount();

            if (isIncreasing) {
                // Despite its name, delta holds the new total: gold 100 plus price 30 stores 130,
                // and listeners receive 30 and true.
                int delta = gold + price;
                mGameStatsDescriptor.setGoldAmount(delta);
                fireGoldChangedAmountAll(price, isIncreasing);
            }else {

                int delta = gold - price;
                // When the price exceeds the gold, nothing is stored and listeners get the
                // negative shortfall: gold 20 and price 50 report -30. Equal values pass, leaving
                // 0.
                if (price > gold) {
                    fireGoldNotEnoughtAll(delta);
                } else {
                    mGameStatsDescriptor.setGoldAmount(delta);
                    fireGoldChangedAmountAll(price, isIncreasing);
                }

            }
        }
        else {
            // Only the flag is kept, not the price; loadDataFromStorage later adds the fixed
            // GOLD_SKU_AMOUNT instead.
            isConsumableGoldInProgress=true;
        }
    }

    /**
     * This method will substract value mount from gold stored data if possible.
     *
     * @param value - decrease
     * @return - FALSE if not possible or TRUE
     */
    public boolean decreaseGoldAmount(int value) {

        boolean isDecreased = false;

        if (mGameStatsDescriptor != null) {

            int gold = mGameStatsDescriptor.getGoldAmount();

            // Spending all the gold is allowed (gold 50, value 50 leaves 0). Insufficient gold or
            // no loaded stats returns false and changes nothing.
            if (gold>=value) {
                mGameStatsDescriptor.setGoldAmount(gold - value);
                isDecreased = true;
            }
        }
        return isDecreased;
    }

    /**
     * This method will add value mount to gold stored data (amount)
     *
     * @param value - increase
     */
    public void increaseGoldAmount(int value) {

        // No listeners are notified; this overload only stores the new total.
        if (mGameStatsDescriptor != null) {
            int gold = mGameStatsDescriptor.getGoldAmount();
            mGameStatsDescriptor.setGoldAmount(gold+value);
        }
    }


    /**
     * Notifies only the listener passed in, never the registered list, and leaves the pending-gold
     * flag untouched. A decrease with no loaded stats reports not-enough gold, because
     * decreaseGoldAmount returns false.
     */
    public void changeGolAmount(int price, boolean isIncreasing, IGoldActionsListener listener) {
        if (isIncreasing){
            //can be always increased
            increaseGoldAmount(price);
            fireGoldAmountChange(listener, price, true);
        } else {
            if (decreaseGoldAmount(price)) {
                fireGoldAmountChange(listener, price, false);
            } else {
                // This overload reports the full price, whereas the all-listeners path reports the
                // negative shortfall.
                fireGoldNotEnought(listener, price);
            }
        }
    }


    private void fireGoldAmountChange(IGoldActionsListener listener, int price, boolean isIncreasing) {
        if (listener!=null) {
            listener.onGoldAmountChanged(price, isIncreasing);
        }
    }

    private void fireGoldNotEnought(IGoldActionsListener listener, int price) {
        if (listener != null) {
            listener.onGoldNotEnought(price);
        }
    }

    /**
     * True when the price is at most the current gold, so price 100 with gold 100 passes. Stats
     * must be loaded, because the descriptor is used without a null check.
     */
    public boolean isPriceLess(int price) {

        boolean isOK = false;

        int gold = mGameStatsDescriptor.getGoldAmount();

        if (price <= gold) {
            isOK = true;
        }

        return isOK;
    }

    private void fireGoldChangedAmountAll(int goldAmount, boolean isIncreased) {
        if (mGoldActionsListenerList != null) {
            for (IGoldActionsListener listener : mGoldActionsListenerList) {
                if (listener != null) {
                    listener.onGoldAmountChanged(goldAmount, isIncreased);
                }
            }
        }
    }

    private void fireGoldNotEnoughtAll(int goldAmount) {
        if (mGoldActionsListenerList != null) {
            for (IGoldActionsListener listener : mGoldActionsListenerList) {
                if (listener != null) {
                    listener.onGoldNotEnought(goldAmount);
                }
            }
        }
    }

    /**
     * Weapon will not be added to statistics
     */
    public void addKilledStatsToRoundDescriptor(MovableGameObject killed) {
        CoreUtils.write(TAG, "Killing  addStats");
        // Does nothing until initRoundDescriptor has created the round descriptor; no medal
        // progress is made on this path.
        if (killed != null && mRoundStatsDescriptor != null) {
            KilledStats killedStats = mRoundStatsDescriptor.getKilledStats();
            if (killedStats != null) {
                
                    //TODO define vehicle group
                if (killed instanceof Enemy2D) {
                    UnitType killedType = ((Enemy2D) killed).getUnitType();
                    // SIMPLE units count as soldiers and COMMANDER units as officers; any other
                    // unit type is not counted.
                    switch (killedType) {
                        case SIMPLE:
                            killedStats.increaseSoldier();
                            break;
                        case COMMANDER:
                            killedStats.increaseOfficers();
                            break;
                    }
                } else if (killed instanceof MachineMovableObject) {
                    // Machines count as vehicles; any other MovableGameObject is ignored, but the
                    // counters are printed either way.
                    killedStats.increaseVenichels();
                }
                killedStats.printCounters();
            } 
        }
    }

    /**
     * Method will increase medal progress after increase new killed stats to descriptor
     * MOOOVABLE OBJECT car, truck etc killed by knife, rifle or {@link MovableGameObject} unit like {@link Enemy2D}
     */
    public void addKilledStatsWeaponToRoundDescriptor(MovableGameObject killed, WeaponName byWeaponName) {
        // Records each kill twice: in the overall counters and in the per-weapon counters for the
        // target's category.
        if (killed != null && byWeaponName != null && mRoundStatsDescriptor != null) {
            KilledStats killedStats = mRoundStatsDescriptor.getKilledStats();
            if (killedStats != null) {

                if (killed instanceof Enemy2D) {
                    UnitType killedType = ((Enemy2D) killed).getUnitType();
                    switch (killedType) {
                        case SIMPLE:
                            killedStats.increaseSoldier();
                            killedStats.killedSoldierByWeapon(byWeaponName);

                            break;
                        case COMMANDER:
                            killedStats.increaseOfficers();
                            killedStats.killedOfficersByWeapon(byWeaponName);
                            if (mMedalsRewardController != null) {
                                // Each officer kill gives the gold star one step of progress.
                                mMedalsRewardController.addProgressGoldStar();
                            }
                            break;
                    }

                    //TODO implement correct Medal for Venicles bad solution
                } else if (killed instanceof MachineMovableObject) {
                    killedStats.increaseVenichels();
                    killedStats.killedVehicleByWeapon(byWeaponName);

                    if (mMedalsRewardController != null) {
                        // Each machine kill gives the vehicle medal one step of progress.
                        mMedalsRewardController.addProgressVehicleMedal(1);
                    }
                }

                // Without a medal controller the counters are still kept, but no medal advances.
                if (mMedalsRewardController != null) {
                    mMedalsRewardController.checkReward(killedStats);

                    // The knife and grenade launcher are the only weapons with their own medals.
                    // Example: an officer killed by knife adds one officer, one officer-by-knife,
                    // and one step each to the gold star, the knife medal and the silver star.
                    if (byWeaponName == WeaponName.KNIFE) {
                        mMedalsRewardController.addProgressToKnifeMedal(1);
                    }
                    else
                    if (byWeaponName == WeaponName.GRENADE_LAUNCHER) {
                        mMedalsRewardController.addProgressToGrenadeMedal(1);
                    }

                    // The silver star advances on every kill that reaches here, including kills of
                    // unit types that were not counted above.
                    mMedalsRewardController.addProgressKilledUnitsMedal(1);
                }

                killedStats.printData();
            }
        }
    }

    /**
     * Method will increase medal progress after increase new killed stats to descriptor
     * MOOOVABLE OBJECT car, truck etc killed by knife, rifle or {@link MovableGameObject} unit like {@link Enemy2D}
     */
    public void addKilledStatsWeaponToRoundDescriptor(MovableGameObject killed, Weapon weapon) {
        // A null weapon records nothing; a null target is checked by the overload this delegates
        // to.
        if (weapon != null) {
            WeaponName weaponName = weapon.getWeaponName();
            addKilledStatsWeaponToRoundDescriptor(killed, weaponName);
        }
    }

    //purple heart awarded


    public void checkPurpleHeartAward() {
        if (mMedalsRewardController != null) {
            // Progress is made only if the round descriptor has flagged a purple heart award.
            mMedalsRewardController.addProgressToPurpleMedal();
        }
    }

    public void addRoundTime(int timePass) {
        if (mRoundStatsDescriptor != null) {
            UserStats mUserRoundStats = mRoundStatsDescriptor.getUserStats();
            if (mUserRoundStats != null) {
                // Overwrites the round's time played with the given value rather than adding to
                // it.
                mUserRoundStats.setTimePlayed(timePass);
            }
        }
    }

    /**
     * Set score amount in round descriptor
     */
    public void addRoundScore(int roundScore) {
        if (mRoundStatsDescriptor != null) {
            UserStats mUserRoundStats = mRoundStatsDescriptor.getUserStats();
            if (mUserRoundStats != null) {
                // Overwrites the round score rather than accumulating it.
                mUserRoundStats.setScore(roundScore);
            }
        }
    }

    /**
     * quantity of grenade
     */
    public void addRoundGrenadeCount(int grenadeCount) {
        if (mGameStatsDescriptor != null) {
            // Writes to the game-wide stats, not the round, and assumes their user stats exist.
            mGameStatsDescriptor.getUserStats().setRoundGrenadeLast(grenadeCount);
        }
    }

    /**
     * Points that were gained in the last round
     */
    public void addRoundScoreLast(int lastRoundScore) {
        if (mGameStatsDescriptor != null) {
            // Also stored in the game-wide stats and set, not summed.
            mGameStatsDescriptor.getUserStats().setRoundScoreLast(lastRoundScore);
        }
    }

    public void resetLastRoundAndScoreData(){
        if (mGameStatsDescriptor != null) {
            mGameStatsDescriptor.resetLastRoundAndScoreData();
        }
    }

    /**
     * Set live amount in game descriptor
     */
    public void addLivesCount(int lives) {
        if (mGameStatsDescriptor != null) {
            // Replaces the stored lives count with the given value.
            mGameStatsDescriptor.setLivesCount(lives);
        }
    }

    public void setCurrentMapProgress(int mapProgress) {
        if (mGameStatsDescriptor != null) {
            mGameStatsDescriptor.setMapNum(mapProgress);
        }
    }

    public void increaseLivesCount() {
        if (mGameStatsDescriptor != null) {
            mGameStatsDescriptor.increaseLivesCount();
        }
    }

    /**
     * Increase map progress in game descriptor.
     */
    public void increaseMapProgress() {
        if (mGameStatsDescriptor != null) {
            mGameStatsDescriptor.increaseMapProgress();
        }
    }

    /**
     * Lives from game descriptor or the default live counter if no data is loaded
     */
    public int getLivesCount() {
        // With nothing loaded, this reports the constant default instead of failing.
        return  mGameStatsDescriptor != null  ? mGameStatsDescriptor.getLivesCount() : CoreB2Constants.Unit.LIVE_COUNTER;

    }

    private void setDefaultGameStats() {
        // Replaces any loaded descriptor with a fresh one filled with default values.
        mGameStatsDescriptor = new GameStatsDescriptor();

        mGameStatsDescriptor.setDefaultStats();

    }

    /**
     * Serializes the game-wide stats (creating defaults if none are loaded) and hands them to
     * MyGame for storage; round stats are saved only after updateGameStatsFromRoundStats has
     * merged them in.
     */
    public void saveDataToStorage(MyGame game, boolean overwrite) {
        String fileData = convertGameStatsToJson();
        writeDataToStorage(game, fileData, overwrite);
    }

    /**
     * @param overwrite - not using now
     */
    public void writeDataToStorage(MyGame game, String fileData, boolean overwrite) {
        // The overwrite flag is ignored; the data always goes to MyGame.saveDataShared.
        game.saveDataShared(fileData);
    }

    /**
     * Filter loging is GameStatController
     */
    public void loadDataFromStorage(MyGame game) {

        String dataString = game.getDataFromShared();

        boolean doesFileExist;

        // A null or empty string both count as no saved profile.
        if (dataString !=null && dataString.length() > 0) {
            doesFileExist = true;
        }else {
            doesFileExist = false;
        }


        if (!doesFileExist) {
            CoreUtils.write(TAG, "File with data dontExist");
            // A new player gets default stats, the free perks added to their perks, and a
            // localized placeholder hero name.
            setDefaultGameStats();
            mGameStatsDescriptor.getShopData().setPerksFreeDefault();
            mGameStatsDescriptor.getShopData().addFreePerksToPerks();

            //Set text for default for new users
            mGameStatsDescriptor.getUserStats().setHeroName(game.getStringFromI18N("stats_heroname_hint"));

        } else {

            Json json = new Json();
            json.setOutputType(JsonWriter.OutputType.json);
            json.setIgnoreUnknownFields(true);
            json.setTypeName(null);
            json.setUsePrototypes(false);
            // Replaces the whole descriptor with the parsed one, using the same JSON settings as
            // convertGameStatsToJson.
            mGameStatsDescriptor = json.fromJson(GameStatsDescriptor.class, dataString);
            CoreUtils.write(TAG, "Desc load = " + mGameStatsDescriptor.toString());

            CoreUtils.write(TAG, "Desc load = " + dataString);
            CoreUtils.write(TAG, "Desc load isConsumableGoldInProgress = " + isConsumableGoldInProgress);


            // Applies gold bought before the stats loaded, adding the fixed SKU amount and
            // notifying registered listeners. This happens only when saved data exists; in the
            // new-player branch the flag stays set.
            if (isConsumableGoldInProgress) {
                changeGolAmount(CoreB2Constants.GOLD_SKU_AMOUNT, true);
                isConsumableGoldInProgress =false;
            }
        }
        // Runs in both branches, so any round in progress starts over after a load.
        initRoundDescriptor();
    }


    /**
     * Every user stats element will be summed up to global stats
     */
    public void updateGameStatsFromRoundStats(boolean isWin) {


        // Merges only when both descriptors exist; the round descriptor is not reset here.
        if (mGameStatsDescriptor != null && mRoundStatsDescriptor != null) {
            mGameStatsDescriptor.update(mRoundStatsDescriptor);
        }
    }


    public void addCoinsInGameRoundEnd(boolean isWinRound) {

        if (mGameStatsDescriptor != null) {
            // Uses the map progress as it stands at call time, so calling before or after
            // increaseMapProgress changes the payout.
            int whatMapWasNum = mGameStatsDescriptor.getCurrentMapProgress();

            int startAmount = isWinRound ? CoreB2Constants.LVL_WIN_MIN : CoreB2Constants.LVL_LOST_AMOUNT;

            // A win pays map × LVL_WIN_AMOUNT + LVL_WIN_MIN; a loss pays map × LVL_LOST_AMOUNT +
            // LVL_LOST_AMOUNT. At map 3, a loss pays 4 × LVL_LOST_AMOUNT.
            int goldForAdd = (whatMapWasNum * (isWinRound ? CoreB2Constants.LVL_WIN_AMOUNT : CoreB2Constants.LVL_LOST_AMOUNT)) + startAmount;

            // Goes through the notifying path, so every registered gold listener hears of the
            // payout.
            changeGolAmount(goldForAdd, true);
        }

    }
}
