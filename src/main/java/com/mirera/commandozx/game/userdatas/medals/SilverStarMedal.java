package com.mirera.commandozx.game.userdatas.medals;

/**
 * Awarded for every 25 enemies killed.
 */
public class SilverStarMedal extends Medal {

    public SilverStarMedal() {
        // Limit 25: every twenty-fifth kill triggers.
        super(MedalType.SILVER_STAR, "SilverStar", "medal_silver_star", 25);
    }
}
