package com.mirera.commandozx.game.userdatas.medals;

/**
 * Awarded for every commander killed.
 */
public class GoldStarMedal extends Medal {

    public GoldStarMedal() {
        // Limit 1: every call to addProgress(1) triggers an award.
        super(MedalType.GOLD_STAR, "GoldStar", "medal_gold_star", 1);
    }
}
