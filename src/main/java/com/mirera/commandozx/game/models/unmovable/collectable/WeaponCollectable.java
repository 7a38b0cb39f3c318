/*
 * Pickup that carries a Weapon, floats up and down forever and has a shadow that shrinks as it
 * rises. When a Player2D collects it, the weapon's shooter is set, its bullet count is set to the
 * weapon's collectable clip size, the player is given the weapon and a pickup sound plays. The
 * actor's own y serves as the float offset: updateRectangle adds it to the body position, and draw
 * uses it to scale the shadow.
 */
package com.mirera.commandozx.game.models.unmovable.collectable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.unmovable.BlockableGameObjectData;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.CoreUtils;

public abstract class WeaponCollectable extends CollectableUMObject {

	/**
	 * The float offset moves between 0.1 and 0.1 + 0.5 = 0.6.
	 */
	private static float ANIM_FLOW_LIM_DOWN = .1f;
	private static float ANIM_FLOW_DISTANCE = .5f;
	private static float ANIM_DURATION = 2f;
	private static final String TAG = "WeaponCollectable";

	public TextureRegion mShadowTexture;
	public boolean isWithShadow = true;
	private float _shadowX;
	private float _shadowY;
	private float _shadowWidth;
	private float _shadowHeight;

	public Weapon mWeaponType;

	public WeaponCollectable(Weapon weaponType) {
		mWeaponType = weaponType;

		initShadowSprite();
		initAnimation();
	}

	private void initShadowSprite() {
		// Requires a BonusWeapons0 region in the atlas that the superclass constructor loaded,
		// because its size is read immediately.
		mShadowTexture = mTextureAtlas.findRegion("BonusWeapons0");
		// Dividing pixel size by BOX2D_UNITS_PER_METER gives a world size, which draw uses
		// directly at body coordinates.
		_shadowHeight = mShadowTexture.getRegionHeight()
			/ CoreDisplayManager.BOX2D_UNITS_PER_METER;
		_shadowWidth = mShadowTexture.getRegionWidth()
			/ CoreDisplayManager.BOX2D_UNITS_PER_METER;

	}

	/**
	 * Endless floating up and down; the actor's y is used as the vertical
	 * offset.
	 */
	protected void initAnimation() {
		// One cycle is a 0.5 s rise to 0.6, a 0.1 s pause and a 0.5 s fall to 0.1, about 1.1 s in
		// all. getX is read once here, so x stays at its value at construction.
		addAction(Actions.forever(Actions.sequence(
			Actions.moveTo(getX(), ANIM_FLOW_LIM_DOWN + ANIM_FLOW_DISTANCE, .5f, Interpolation.pow2Out),
			Actions.delay(.1f), Actions.moveTo(getX(), ANIM_FLOW_LIM_DOWN, .5f, Interpolation.circle))));
	}

	@Override
	public BlockableGameObjectData getUserData() {

		return (BlockableGameObjectData) mGameObjectData;
	}

	@Override
	public void updateRectangle() {
		if (mBody != null) {
			// Centers the sprite within one unit of width; for example, _width 0.6 gives x =
			// body.x + 0.2.
			screenRectangle.x = transformToScreen(mBody.getPosition().x
				+ (1 - _width) / 2);
			screenRectangle.y = transformToScreen(mBody.getPosition().y + getY());
			screenRectangle.width = transformToScreen(mGameObjectData._width);
			screenRectangle.height = transformToScreen(mGameObjectData._height);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (mShadowTexture != null && isWithShadow) {
			// Centered the same way as the sprite but kept at the body y, so the shadow does not
			// rise with the float. Requires a body while the shadow is enabled.
			_shadowX = mBody.getPosition().x + (1 - _shadowWidth) / 2;
			_shadowY = mBody.getPosition().y;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (mShadowTexture != null && isWithShadow) {
			// Scale is 1 minus the float offset, scaled about the shadow center: 0.9 at the lowest
			// point and 0.4 at the top.
			batch.draw(mShadowTexture, _shadowX, _shadowY, _shadowWidth / 2, _shadowHeight / 2,
				_shadowWidth, _shadowHeight, 1 - getY(), 1 - getY(), 0f);
		}
	}

	public void hit() {
	}

	@Override
	public String toString() {
		return TAG;
	}

	public void putAmmoFromBoxToWeapon() {
		if (mWeaponType != null) {
			// Replaces the weapon's bullet count rather than adding to it.
			mWeaponType.setHowManyBullets(getCollectableBoxSize());
		}
	}

	/**
	 * 
	 * @return - the number of bullets in this box
	 */
	protected int getCollectableBoxSize() {
		// Falls back to 1 when no weapon is set.
		return mWeaponType != null ? mWeaponType.getWeaponName().getCollectableClipSize() : 1;
	}

	@Override
	public void collect(UnitGameObject whoCollected) {
		super.collect(whoCollected);

		// Only a Player2D in a world with a controller gets the weapon; any other collector still
		// gets the visual collect from the superclass.
		if (whoCollected instanceof Player2D && mCoreWorld != null
			&& mCoreWorld.mGameObjectsController != null) {

			if (mWeaponType != null) {

				mWeaponType.setShooter(whoCollected);

			}
			putAmmoFromBoxToWeapon();
			CoreUtils.write(TAG, "Piked up = " + mWeaponType.getHowManyBullets() + " at "
				+ mWeaponType.getWeaponName());

			whoCollected.setWeaponByType(mWeaponType);
			GameSoundManager.playUnitPickUp();
		}

	}
}
