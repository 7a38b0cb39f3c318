/*
 * Melee weapon registered under the knife weapon name. It counts uses like other weapons, but its
 * bullet generation is an empty override, so shooting never spawns anything into the world.
 */
package com.mirera.commandozx.game.models.weapon;

import com.mirera.commandozx.game.enums.WeaponName;

public class KnifeWeapon extends Weapon {

    private static String ARSENAL_NAME = "ScoreKnife";
    private static final String TAG = KnifeWeapon.class.getSimpleName();

    public KnifeWeapon() {
        super(WeaponName.KNIFE);
    }

    @Override
    public String getArsenalTag() {
        return ARSENAL_NAME;
    }

    @Override
    public void reduceBulletCount() {
        _howManyBullets--;
    }

    // The knife puts no bullet into the world
    @Override
    protected void generateBulletAndPutToWorld() {
    }
}
