package com.mirera.commandozx.game.userdatas.medals;

/**
 * Awarded for every 5 knife kills.
 */
public class KnifeSpecMedal extends Medal {

    public KnifeSpecMedal() {
        // Limit 5: the fifth knife kill since the last award triggers.
        super(MedalType.KNIFE_COMBAT_SPECIALIST, "KnifeSpec", "medal_knife_specialist", 5);
    }
}
