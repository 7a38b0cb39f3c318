/*
 * Rifle mounted on a fortification. It spawns bullets from each direction's fortified start
 * offset, shifted vertically by a settable delta, and uses its own muzzle-flash atlas.
 * selectColletAnimationByDirection builds a five-frame flash for the new facing, reuses the
 * existing AnimationRegion when there is one, and leaves the flash paused.
 */
package com.mirera.commandozx.game.models.weapon;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.utils.AnimationRegion;
import com.mirera.commandozx.utils.Assets;

public class RifleTowerWeapon extends RifleWeapon {


    private static final String TAG = "MachinegunTowerWeapon";
    int _bulletDeltaY = 0;

    @Override
    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum updated) {
        super.onDirectionChanged(old, updated);
        // The delta is added after the fortified offset is set; for example, an offset of (1, 2)
        // with delta 1 gives (1, 3).
        if (updated != null)
            bulletStartPosition.set(updated.getBulletStartPositionFortifiedWeapon()).add(0, _bulletDeltaY);
    }

    public void setBulletStartPositionDeltaY(int deltaY) {
        _bulletDeltaY = deltaY;
    }

    @Override
    protected void initColletAnimation() {
        if (isWithCollet)
            mColletAtlas = Assets.manager.get(Assets.weaponColletMachinegunTowerAtlas);
    }

    @Override
    protected void selectColletAnimationByDirection(MovingDirectionEnum old, MovingDirectionEnum updated) {
        if (isWithCollet && updated != null) {
            String tag = updated.getNameForFlipped();
            boolean isFlippedX = updated.isFlippedX();
            Animation fire = null;
            Array<TextureRegion> atlasFrames = new Array<TextureRegion>(5);
            for (int i = 0; i < 5; i++) {
                // Frames are looked up as "FireMachineGun_" plus the direction tag plus the
                // numbers 1 to 5.
                TextureRegion anRegion = mColletAtlas.findRegion("FireMachineGun_" + tag + (i + 1));
                atlasFrames.add(anRegion);
            }
            fire = new Animation(0.1f, atlasFrames, Animation.PlayMode.NORMAL);
            if (mColletTextureRegion != null) {
                // A running flash is stopped before its animation is swapped.
                stopColletAnimationIfPlaying();
                mColletTextureRegion.setAnimation(fire);
            } else
                mColletTextureRegion = new AnimationRegion(fire);

            mColletTextureRegion.flipFrames(isFlippedX, false);
            // Placing the flash at the shooter's position needs mShooter to be set; the region
            // spans 3 by 3 units.
            mColletTextureRegion.setBounds(mShooter.getX(), mShooter.getY(), 3, 3);
            mColletTextureRegion.setPlaying(false);
        }
    }
}
