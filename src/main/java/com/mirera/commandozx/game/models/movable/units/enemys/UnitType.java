/*
 * Lists the unit kinds that units report from getUnitType.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

@SuppressWarnings("unused")
public enum UnitType {
    PLAYER,
    SIMPLE,
    SIMPLE_MARINE,
    COMMANDER,
    SHELTERED,
    SHELTERED_PISSING,
    SHELTERED_HIDIBLE,
    FORTIFICATED_DOT,
    FORTIFICATED_TOWER;
}
