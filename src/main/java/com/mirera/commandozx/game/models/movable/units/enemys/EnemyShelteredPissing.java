/*
 * Defines a sheltered enemy with no weapons that ignores velocity, shows only an animated head and
 * faces only upward. It can be killed by bullets. It ties the enemy pee sound to its life: the
 * sound is started with true when the unit activates, and it is called with false when the unit
 * leaves its shelter or is first killed.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.GameSoundManager;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class EnemyShelteredPissing extends EnemySheltered {
    private static final String TAG = EnemyShelteredPissing.class.getName();
    private static final String HEAD_TAG = "EnemyPisss";

    public EnemyShelteredPissing() {
        super();
        // Marks this unit as one that bullets can kill.
        this.isKillingByBullet = true;
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.SHELTERED_PISSING;
    }

    @Override
    protected void initBodyWrapper() {
        mBodyWrapper = new EnemyStandingBodyWrapper(this);
        mBodyWrapper.setAnimationHelperHead(this.mAnimationHelperHead);
        mBodyWrapper.setHeadAnimationSize(2);
    }

    @Override
    protected Weapon initPrimaryWeapon() {
        // Both weapon slots are left empty.
        return null;
    }

    @Override
    protected Weapon initSecondaryWeapon() {
        return null;
    }

    @Override
    public void setVelocity(Vector2 velocity) {
        //nothing done
    }

    @Override
    protected String getHeadAtlasTag() {
        return HEAD_TAG;
    }

    @Override
    protected String getBodyAtlasTag() {
        return null;
    }

    @Override
    protected String getLegsAtlasTag() {
        return null;
    }

    @Override
    protected MovingDirectionEnum[] initAllowedDirections(boolean isFlippedX) {
        // Upward is the only allowed direction, whatever isFlippedX is.
        return new MovingDirectionEnum[]{MovingDirectionEnum.TOP};
    }

    @Override
    protected void controllStartAction(float deltaMatres) {
        // The sound is started only on a call where startActive reports true.
        if (startActive(deltaMatres)) {
            isStartedAction = true;
            GameSoundManager.playEnemyPeeSound(true);
        }
    }

    @Override
    protected void moveOutFromShelter() {
        super.moveOutFromShelter();
        GameSoundManager.playEnemyPeeSound(false);
    }

    @Override
    public void kill() {
        // The guard stops the sound only on the first kill, not on repeated calls for a unit that
        // is already dead.
        if (!isKilled) {
            GameSoundManager.playEnemyPeeSound(false);
        }
        super.kill();
    }
}
