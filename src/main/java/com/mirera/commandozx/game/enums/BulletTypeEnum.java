/*
 * Projectile kinds, each able to report the delay between its shots from shared unit constants.
 */
package com.mirera.commandozx.game.enums;

import com.mirera.commandozx.utils.CoreB2Constants;

public enum BulletTypeEnum {

    GRENADE, RIFLE, KNIFE;

    /**
     * KNIFE has no case, so it keeps the 0f default.
     */
    public float getDelay() {
        float res = 0f;
        switch (this) {
            case GRENADE:
                res = CoreB2Constants.Unit.SHOOTING_DELAY_GRENADE;
                break;

            case RIFLE:
                res = CoreB2Constants.Unit.SHOOTING_DELAY_RIFLE;
                break;

        }

        return res;
    }

}
