/*
 * A fixed gun emplacement built on the sheltered enemy. It fires three-bullet bursts from a tower
 * rifle every 0.9 s. It turns only downward and toward one side, chosen by the mirror flag, and it
 * never leaves its shelter when the player comes near.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.movable.units.ShelteredBodyWrapper;
import com.mirera.commandozx.game.models.weapon.RifleTowerWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;

public class EnemyFortificatedDot extends EnemySheltered {

    private static final String TAG = "EnemyFortificatedDot";
    private static final String BODY_TAG = "DotGun_";
    private static final float CUSTOM_WEAPON_DELAY = 0.9f;

    public EnemyFortificatedDot(boolean isFlippedX) {
        super(isFlippedX);
    }

    public EnemyFortificatedDot() {
        super();
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.FORTIFICATED_DOT;
    }

    @Override
    protected String getBodyAtlasTag() {
        return BODY_TAG;
    }

    @Override
    protected Weapon initPrimaryWeapon() {
        RifleTowerWeapon weapon = new RifleTowerWeapon();
        weapon.setShooter(this);
        // Bullets start 2 units lower on Y than the weapon's default start point.
        weapon.setBulletStartPositionDeltaY(-2);
        weapon.setShootingDelay(CUSTOM_WEAPON_DELAY);
        weapon.setHowManyBullets(3);
        return weapon;
    }

    @Override
    protected MovingDirectionEnum[] initAllowedDirections(boolean isFlippedX) {
        // When not mirrored, it covers the right side; when mirrored, the set is mirrored to the
        // left. Any other direction is ignored by doDirectionChangeIfAllowed and stops the gun
        // from shooting.
        if (!isFlippedX) {
            return new MovingDirectionEnum[]{MovingDirectionEnum.RIGHT_BOT, MovingDirectionEnum.BOT, MovingDirectionEnum.RIGHT};
        } else {
            return new MovingDirectionEnum[]{MovingDirectionEnum.LEFT_BOT, MovingDirectionEnum.BOT, MovingDirectionEnum.LEFT};
        }
    }

    @Override
    protected void initBodyWrapper() {
        // Only a body animation helper is attached; there are no head or leg helpers.
        mBodyWrapper = new ShelteredBodyWrapper(this);
        mBodyWrapper.setAnimationHelperBody(mAnimationHelperBody);
    }

    @Override
    protected void moveOutFromShelter() {

    }

    @Override
    public void updateRectangle() {
        if (mBody != null) {
            // The screen rectangle is anchored 1 unit left of and 2 units below the body position.
            // Its size comes from the map object data.
            screenRectangle.x = transformToScreen(mBody.getPosition().x - 1);
            screenRectangle.y = transformToScreen(mBody.getPosition().y - 2);
            screenRectangle.width = transformToScreen(mGameObjectData._width);
            screenRectangle.height = transformToScreen(mGameObjectData._height);
        }
    }

}
