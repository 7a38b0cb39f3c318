package com.mirera.commandozx.game.userdatas.medals;

/**
 * Awarded for every 10 grenade launcher kills.
 */
public class DemolitionSpecMedal extends Medal {

    public DemolitionSpecMedal() {
        // One award per 10 progress. Regions are DemolitionSpecBig, Small and Disabled.
        super(MedalType.DEMOLITIONS_SPECIALIST, "DemolitionSpec", "medal_demolitions_specialist", 10);
    }
}
