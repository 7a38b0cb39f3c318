/*
 * A static ammo crate drawn with the box texture at a stored position. Its size comes from the
 * texture's pixel dimensions, not from the w and h arguments.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.mirera.commandozx.utils.Assets;

public class BoxAmmo {

	public float centrePosX;
	public float centrePosY;
	/**
	 * Stays -1 until setId is called.
	 */
	private int cellId = -1;
	public float width;
	public float height;
	public Rectangle bounds;

	private Texture mTexture;

	public BoxAmmo(float centrePosX, float centrePosY, float w, float h) {

		this.centrePosX = centrePosX;
		this.centrePosY = centrePosY;

		mTexture = Assets.manager.get(Assets.boxTexture);

		this.width = mTexture.getWidth();
		this.height = mTexture.getHeight();

		// The position fields are used as the lower-left corner of the bounds. draw uses them the
		// same way.
		bounds = new Rectangle(centrePosX, centrePosY, mTexture.getWidth(), mTexture.getHeight());

	}

	public void setId(int id) {
		cellId = id;
	}

	public int getId() {
		return cellId;
	}

	/**
	 * Does nothing; the crate has no per-frame state.
	 */
	public void update(float dt) {}

	public void draw(Batch batch, float parentAlpha) {
		if (batch != null) {
			batch.draw(mTexture, centrePosX, centrePosY, width, height);
		}
	}

}
