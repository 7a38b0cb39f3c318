/*
 * Two negative short group indices, one for scenery and one for bullets.
 */
package com.mirera.commandozx.game.enums;

public interface BodyGroupsEnum {

    short GROUP_SCENERY = -0x000B; // -11
    short GROUP_BULLET = -0x000A; // -10

}
