/*
 * Keeps a reference to the Bullet2D pool it is given, along with a shootRequested flag that starts
 * false.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.utils.Pool;
import com.mirera.commandozx.game.models.movable.Bullet2D;

public class WeaponComponent {
	private static final String TAG = "WeaponComponent";
	private boolean shootRequested = false;

	private Pool<Bullet2D> bulletPool;

	public WeaponComponent(Pool<Bullet2D> bulletPool) {
		this.bulletPool = bulletPool;
	}
}
