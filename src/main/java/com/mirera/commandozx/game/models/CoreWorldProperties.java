package com.mirera.commandozx.game.models;

/**
 * Keys for world properties.
 */
public interface CoreWorldProperties {
    /**
     * Property key naming the ammo box.
     */
    String BOX_AMMO = "ammoBox";
}
