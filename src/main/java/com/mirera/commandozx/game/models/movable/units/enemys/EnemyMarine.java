/*
 * A plain marine enemy armed with a machine gun. It uses its own head and body atlas frames with
 * shared walk frames for the legs. It can be killed only after it has been rendered at least once.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.mirera.commandozx.game.models.weapon.MachinegunWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.utils.CoreB2Constants;

public class EnemyMarine extends Enemy2D {

    private static final String TAG = EnemyMarine.class.getName();

    private static final String HEAD_TAG = "EnemyVdv_Head_";
    private static final String BODY_TAG = "EnemyVdv_Body_";
    private static final String LEGS_TAG = "Walk";

    public EnemyMarine() {
        super();
    }

    @Override
    protected Weapon initPrimaryWeapon() {
        Weapon weapon = new MachinegunWeapon();
        weapon.setShooter(this);
        // Each burst fires 10 bullets, with a 2 s delay between shots.
        weapon.setShootingDelay(2f);
        weapon.setHowManyBullets(10);
        return weapon;
    }

    @Override
    public int getScore() {
        return CoreB2Constants.SCORE.ENEMY_MARINE;
    }

    @Override
    public void reset() {
        super.reset();
    }

    @Override
    protected void initBodyWrapper() {
        // The head animation size is set after the base wrapper is built. It is guarded because
        // the base may leave the wrapper null.
        super.initBodyWrapper();
        if (mBodyWrapper != null) {
            mBodyWrapper.setHeadAnimationSize(1);
        }
    }

    @Override
    protected String getHeadAtlasTag() {
        return HEAD_TAG;
    }

    @Override
    protected String getBodyAtlasTag() {
        return BODY_TAG;
    }

    @Override
    protected String getLegsAtlasTag() {
        return LEGS_TAG;
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.SIMPLE_MARINE;
    }

    @Override
    public void kill() {
        // only a unit that has already been rendered can be killed, and only once
        if (!isKilled && isFirstTimeRendered) {
            super.kill();
        }
    }

    @Override
    protected void firstTimeRendered() {
        super.firstTimeRendered();
    }
}
