/*
 * Medal for vehicles destroyed; its constructor fixes the type, the atlas prefix, the bundle key
 * and a limit of 3 per award.
 */
package com.mirera.commandozx.game.userdatas.medals;

/**
 * Awarded for every 3 vehicles destroyed.
 */
public class VehicleSpecMedal extends Medal {

    public VehicleSpecMedal() {
        super(MedalType.VEHICLE_SPECIALIST, "VehicleSpec", "medal_vehicle_specialist", 3);
    }
}
