/*
 * Advances medal progress in the persistent game-wide stats held by the GameStatController
 * singleton, and reacts when a medal reports itself triggered. Each addProgress method looks up
 * one MedalType in the game-wide medal map and passes it to getMedalByTriggerCounter, which adds
 * the progress and then checks isTriggered. On a trigger, the listener is notified first, and then
 * saveMedalToRoundData increments the same medal type in the current round's stats. That save also
 * raises the controller's new-reward flag. All descriptors are read through
 * GameStatController.getInstance on every call, so the controller keeps no copy of the stats.
 */
package com.mirera.commandozx.managers.statistic;

import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.game.userdatas.medals.Medal.MedalType;
import com.mirera.commandozx.utils.CoreUtils;

import java.util.Map;

public class GameMedalsRewardController {

    private static final String TAG = "GameMedalsRewardController";

    /**
     * Receives reward notifications; it may stay null, in which case rewards are still recorded
     * but nobody is told.
     */
    private IMedalRewardListener mListener;

    /**
     * Every MedalType constant, captured once when the controller is built.
     */
    private MedalType[] allMedalsTypeArray = MedalType.values();


    /**
     * Replaces any previous listener; passing null turns notifications off.
     */
    public void setListener(IMedalRewardListener listener) {
        this.mListener = listener;
    }

    public void checkReward(KilledStats stats) {
        if (stats != null) {
            int soldiers = stats.getSoldier();
            int officers = stats.getOfficers();
            int vechicles = stats.getVenichels();
        }
    }

    public void setProgressFromGameStates(GameStatsDescriptor gameStates) {
        if (gameStates != null) {
            UserStats gameUserStates = gameStates.getUserStats();
            if (gameUserStates != null) {
                KilledStats killedStatsGame = gameUserStates.getKilledStats();
                if (killedStatsGame != null) {

                    MedalStats medalStats = gameUserStates.getMedalStats();
                    if (medalStats != null) {

                    }
                }
            }
        }
    }




    /**
     * Update progress to knife medal
     *
     * @param progress - new value added to progress bar
     */
    public void addProgressToKnifeMedal(int progress) {
        // Game stats must already be loaded, because this getter chain has no null checks and a
        // missing descriptor, user stats or medal stats throws a NullPointerException.
        GameStatsDescriptor gameStatsDescriptor = GameStatController.getInstance().getAllStatsDescriptor();
        Map<MedalType, Medal> medalArray = gameStatsDescriptor.getUserStats().getMedalStats().getMedalsList();
        // If the map has no entry for this type, the medal is null, getMedalByTriggerCounter
        // returns null and nothing fires.
        Medal knifeMedal = medalArray.get(MedalType.KNIFE_COMBAT_SPECIALIST);

        CoreUtils.write("Medals", "Is killed by knife = ");
        // Progress is added to the game-wide medal even when it does not trigger; only a trigger
        // notifies the listener and then copies the reward into the round stats.
        if (getMedalByTriggerCounter(knifeMedal, progress) != null) {
            fireRewardCallback(knifeMedal);
            saveMedalToRoundData(knifeMedal);
        }

    }

    /**
     * Update progress to grenade medal
     *
     * @param progress - new value added to progress bar
     */
    public void addProgressToGrenadeMedal(int progress) {
        GameStatsDescriptor gameStatsDescriptor = GameStatController.getInstance().getAllStatsDescriptor();
        Map<MedalType, Medal> medalArray = gameStatsDescriptor.getUserStats().getMedalStats().getMedalsList();
        // Same unguarded lookup as the knife medal, here for the grenade-launcher kill medal.
        Medal grenadeMedal = medalArray.get(MedalType.DEMOLITIONS_SPECIALIST);


        if (getMedalByTriggerCounter(grenadeMedal, progress) != null) {

            fireRewardCallback(grenadeMedal);
            saveMedalToRoundData(grenadeMedal);
        }
    }

    public void addProgressKilledUnitsMedal(int progress) {
        GameStatsDescriptor gameStatsDescriptor = GameStatController.getInstance().getAllStatsDescriptor();
        Map<MedalType, Medal> medalArray = gameStatsDescriptor.getUserStats().getMedalStats().getMedalsList();
        // Receives progress for every counted kill, whatever the weapon or target.
        Medal unitsMedal = medalArray.get(MedalType.SILVER_STAR);

        if (getMedalByTriggerCounter(unitsMedal, progress) != null) {

            fireRewardCallback(unitsMedal);
            saveMedalToRoundData(unitsMedal);

        }
        // The round descriptor must also exist (see initRoundDescriptor), since toString is called
        // on it directly.
        CoreUtils.write("Medals", "gameStats=" + gameStatsDescriptor.toString() + " round="+GameStatController.getInstance().getRoundStatsDescriptor().toString());

    }

    /**
     * Update progress when vehicle was killed
     *
     * @param progress - new value added to progress bar
     */
    public void addProgressVehicleMedal(int progress) {
        GameStatsDescriptor gameStatsDescriptor = GameStatController.getInstance().getAllStatsDescriptor();
        Map<MedalType, Medal> medalArray = gameStatsDescriptor.getUserStats().getMedalStats().getMedalsList();
        // Called once per vehicle kill with progress 1.
        Medal vehicleMedal = medalArray.get(MedalType.VEHICLE_SPECIALIST);

        if (getMedalByTriggerCounter(vehicleMedal, progress) != null) {

            fireRewardCallback(vehicleMedal);
            saveMedalToRoundData(vehicleMedal);

        }
    }

    /**
     * Update progress to purple medal
     */
    public void addProgressToPurpleMedal() {
        // Both the round and the game-wide descriptor must be non-null here.
        GameStatsDescriptor roundDescriptor = GameStatController.getInstance().getRoundStatsDescriptor();
        GameStatsDescriptor gameStatsDescriptor = GameStatController.getInstance().getAllStatsDescriptor();
        Map<MedalType, Medal> medalArray = gameStatsDescriptor.getUserStats().getMedalStats().getMedalsList();
        Medal purpleHeartMedal = medalArray.get(MedalType.PURPLE_HEART);

        // The && short-circuits, so the purple heart gains progress only when the round has
        // flagged it as awarded; with the flag false, the medal is not touched at all.
        if (roundDescriptor.isPurpleHeartAwarded() && (getMedalByTriggerCounter(purpleHeartMedal, 1) != null)) {

            fireRewardCallback(purpleHeartMedal);
            saveMedalToRoundData(purpleHeartMedal);
        }

    }

    /**
     * Update progress to goldStar medal
     */
    public void addProgressGoldStar() {
        // Uses the null-checked lookup, so missing stats or a missing GOLD_STAR entry makes this
        // call do nothing.
        Medal medal = getMedalFromGameDescriptor(MedalType.GOLD_STAR);
        if (getMedalByTriggerCounter(medal, 1) != null) {

            fireRewardCallback(medal);
            saveMedalToRoundData(medal);
        }
    }

    /**
     * Mirrors a reward into the current round: it finds the medal of the same type in the round's
     * medal map and raises its amount by one. A null round descriptor, missing user or medal
     * stats, or no matching round medal all make it skip silently. The new-reward flag is set only
     * when the round medal was actually incremented.
     */
    private void saveMedalToRoundData(Medal medal) {
        GameStatsDescriptor roundDescriptor = GameStatController.getInstance().getRoundStatsDescriptor();
        if (roundDescriptor != null) {
            UserStats userStats = roundDescriptor.getUserStats();
            if (userStats != null) {
                MedalStats medalStatsRound = userStats.getMedalStats();
                if (medalStatsRound != null) {
                    Medal roundMedal = medalStatsRound.getMedalsList().get(medal.getMedalType());
                    if (roundMedal != null) {
                        roundMedal.increaseAmount();
                        GameStatController.getInstance().setNewRewardAdded(true);
                    }
                }
            }
        }
    }


    public void update() {

    }

    /**
     * Returns the game-wide medal for the type, or null when the type is null or UNDEF, when any
     * level of the stats is missing, or when the map has no such key.
     */
    private Medal getMedalFromGameDescriptor(MedalType medalType) {
        if (medalType != null && medalType != MedalType.UNDEF) {

            GameStatsDescriptor descriptor = null;
            descriptor = GameStatController.getInstance().getAllStatsDescriptor();

            if (descriptor != null) {
                UserStats userStats = descriptor.getUserStats();
                if (userStats != null) {
                    MedalStats medalStats = userStats.getMedalStats();
                    if (medalStats != null) {
                        Map<MedalType, Medal> medalArray = medalStats.getMedalsList();
                        if (medalArray != null && medalArray.containsKey(medalType)) {
                            return medalArray.get(medalType);
                        }
                    }

                }

            }
        }
        return null;
    }

    public void countMedalsForSoldiers(int soldiers, Array<Medal> medals) {
        for (Medal medal : medals) {
            if (medal.getMedalType() == MedalType.PURPLE_HEART) {

            }
        }

    }

    /**
     * Adds the progress to the medal in place and returns that same instance only if it reports
     * triggered afterwards; a null medal returns null without side effects.
     */
    private Medal getMedalByTriggerCounter(Medal medal, int progress) {
        Medal rewarded = null;
        if (medal != null) {
            medal.addProgress(progress);
            if (medal.isTriggered()) {
                rewarded = medal;
            }
        }
        return rewarded;
    }

    public void checkRewardBySoldiers(int soldiersKilled) {
        MedalType.values();
    }

    /**
     * The listener runs synchronously on the caller's thread, before the round stats are updated.
     */
    private void fireRewardCallback(Medal medal) {
        if (mListener != null) {
            mListener.onReward(medal);
        }
    }

    /**
     * Receives the game-wide medal instance that just triggered.
     */
    public interface IMedalRewardListener {
        void onReward(Medal medal);
    }
}
