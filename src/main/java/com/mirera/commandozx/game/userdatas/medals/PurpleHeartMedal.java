package com.mirera.commandozx.game.userdatas.medals;

/**
 * Awarded for every flag taken while few enough enemies ran away.
 */
public class PurpleHeartMedal extends Medal {

    public PurpleHeartMedal() {
        // Limit 1: each qualifying flag triggers an award.
        super(MedalType.PURPLE_HEART, "PurpleHeart", "medal_purple_heart", 1);
    }
}
