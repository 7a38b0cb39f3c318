/*
 * Grenade box pickup. It wraps a GrenadeWeapon, is drawn from the BoxBomb region without a shadow,
 * and places its sprite at the body's y, so it ignores the floating offset.
 */
package com.mirera.commandozx.game.models.unmovable.collectable;

import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.unmovable.BlockableGameObjectData;
import com.mirera.commandozx.game.models.weapon.GrenadeWeapon;

public class GrenadeWeaponCollectable extends WeaponCollectable {

	private final static String TAG = "BoxAmmo2d";

	public GrenadeWeaponCollectable() {
		super(new GrenadeWeapon());
		isWithShadow = false;
	}

	@Override
	String getAtlasTag() {
		return "BoxBomb";
	}

	@Override
	public BlockableGameObjectData getUserData() {
		return (BlockableGameObjectData) mGameObjectData;
	}

	@Override
	public void collect(UnitGameObject who) {
		super.collect(who);
	}

	@Override
	public void updateRectangle() {
		if (mBody != null) {
			// Shifted half a map unit left compared with WeaponCollectable, then centered by
			// width. For example, _width 0.6 gives x = body.x - 0.5 + 0.2 = body.x - 0.3.
			screenRectangle.x = transformToScreen(mBody.getPosition().x - .5f
				+ (1 - _width) / 2);
			screenRectangle.y = transformToScreen(mBody.getPosition().y);
			screenRectangle.width = transformToScreen(mGameObjectData._width);
			screenRectangle.height = transformToScreen(mGameObjectData._height);
		}
	}

	@Override
	public void hit() {
	}

	@Override
	public String toString() {
		return TAG;
	}
}
