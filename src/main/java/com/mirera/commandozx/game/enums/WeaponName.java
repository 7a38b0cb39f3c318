/*
 * Weapon kinds, each carrying an integer code and the bullet type it fires, plus per-kind
 * settings: bullet life time, collectable clip size, shots per cone, and a factory that builds the
 * matching Weapon bound to its shooter. Kinds without a case in a switch fall back to a default
 * value or, in the factory, to RifleWeapon.
 */
package com.mirera.commandozx.game.enums;

import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemySheltered;
import com.mirera.commandozx.game.models.weapon.GrenadeWeapon;
import com.mirera.commandozx.game.models.weapon.MachinegunWeapon;
import com.mirera.commandozx.game.models.weapon.MiniGunWeapon;
import com.mirera.commandozx.game.models.weapon.MortireWeapon;
import com.mirera.commandozx.game.models.weapon.RifleWeapon;
import com.mirera.commandozx.game.models.weapon.ShotgunWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.utils.CoreB2Constants;

public enum WeaponName {
	RIFLE(0, BulletTypeEnum.RIFLE), SHOTGUN(1, BulletTypeEnum.RIFLE), MACHINEGUN(2, BulletTypeEnum.RIFLE), MINIGUN(3, BulletTypeEnum.RIFLE), KNIFE(4, BulletTypeEnum.KNIFE), GRENADE_LAUNCHER(5, BulletTypeEnum.GRENADE), MORTIRE(
			6,
			BulletTypeEnum.GRENADE), EXPOLOSION(
					7, BulletTypeEnum.GRENADE), UNDEF(8, BulletTypeEnum.RIFLE);

	/**
	 * Integer code, equal to the ordinal for every constant here; fromValue maps it back.
	 */
	private int value = 0;
	public BulletTypeEnum mBulletType;

	WeaponName(int value, BulletTypeEnum bulletType) {
		this.mBulletType = bulletType;
		this.value = value;
	}

	public int toValue() {
		return value;
	}

	/**
	 * Unknown codes return RIFLE, never null.
	 */
	public static WeaponName fromValue(int value) {
		for (WeaponName type : WeaponName.values()) {
			if (type.value == value) {
				return type;
			}
		}

		return RIFLE;
	}

	public float getLiveTimeOfBullet() {
		// SHOTGUN, KNIFE, EXPOLOSION and UNDEF keep this 1.0 default.
		float result = 1.0F;
		switch (this) {
			case RIFLE:
				result = 1.7F;
				break;
			case MACHINEGUN:
				result = CoreB2Constants.Bullet.MACHINEGUN_LIFE;
				break;
			case MINIGUN:
				result = 2.5F;
				break;
			case GRENADE_LAUNCHER:
				result = 3.0F;
				break;
			case MORTIRE:
				result = 3.0F;
				break;
		}
		return result;
	}

	/**
	 * KNIFE, EXPOLOSION and UNDEF take the default branch and also get a RifleWeapon.
	 */
	public Weapon getWeaponByType(UnitGameObject shooter) {
		Weapon result = null;
		switch (this) {
			case GRENADE_LAUNCHER:
				result = new GrenadeWeapon();
				break;
			case MACHINEGUN:
				result = new MachinegunWeapon();
				break;
			case MINIGUN:
				result = new MiniGunWeapon();
				break;
			case MORTIRE:
				result = new MortireWeapon();
				break;
			case RIFLE:
				result = new RifleWeapon();
				break;
			case SHOTGUN:
				result = new ShotgunWeapon();
				break;

			default:
				result = new RifleWeapon();
				break;
		}
		
		// Every branch assigns result, so the shooter is set on each new weapon.
		result.setShooter(shooter);
		
		return result;
	}

	public int getCollectableClipSize() {
		// MORTIRE, EXPOLOSION and UNDEF keep a clip size of 1.
		int clipSize = 1;
		switch (this) {
			case GRENADE_LAUNCHER:
				clipSize = CoreB2Constants.COLLECTABLES.GRENADE;
				break;
			case KNIFE:
				clipSize = CoreB2Constants.COLLECTABLES.KNIFE;
				break;
			case MACHINEGUN:
				clipSize = CoreB2Constants.COLLECTABLES.MACHINEGUN;
				break;
			case MINIGUN:
				clipSize = CoreB2Constants.COLLECTABLES.MINIGUN;
				break;
			case MORTIRE:
				break;
			case RIFLE:
				clipSize = CoreB2Constants.COLLECTABLES.RIFLE;
				break;
			case SHOTGUN:
				clipSize = CoreB2Constants.COLLECTABLES.SHOTGUN;
				break;

		}
		return clipSize;
	}

	public int getShotsInCone() {
		// Launcher, knife, mortire, explosion and undefined kinds fire a single shot.
		int shots = 1;
		switch (this) {
			case GRENADE_LAUNCHER:
				break;
			case KNIFE:
				break;
			case MACHINEGUN:
				shots = CoreB2Constants.WEAPON.CONE_MACHINEGUN;
				break;
			case MINIGUN:
				shots = CoreB2Constants.WEAPON.CONE_MINIGUN;
				break;
			case MORTIRE:
				break;
			case RIFLE:
				shots = CoreB2Constants.WEAPON.CONE_RIFLE;
				break;
			case SHOTGUN:
				shots = CoreB2Constants.WEAPON.CONE_SHOTGUN;
				break;

		}
		return shots;
	}

	/**
	 * Ignores this; only a non-null enemy that is an Enemy2D but not an EnemySheltered gets 0.9,
	 * and anything else, including null, gets 1.0.
	 */
	public float getRifleBulletVelocityCoefficient(MovableGameObject gameObject) {
		float resCoef = 1.0f;
		if (gameObject != null && gameObject.isEnemy && !(gameObject instanceof EnemySheltered)) {
			if (gameObject instanceof Enemy2D) {
				resCoef = 0.9f;
			}
		}
		return resCoef;
	}

}
