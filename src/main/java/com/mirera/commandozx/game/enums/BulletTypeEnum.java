package com.mirera.commandozx.game.enums;

public enum BulletTypeEnum {

    GRENADE, RIFLE, KNIFE;

    /**
     * KNIFE has no case, so its delay stays 0.
     */
    public float getDelay() {
        float res = 0f;
        switch (this) {
            case GRENADE:
                res = 1.0F;
                break;

            case RIFLE:
                res = 0.25F;
                break;

        }

        return res;
    }

}
