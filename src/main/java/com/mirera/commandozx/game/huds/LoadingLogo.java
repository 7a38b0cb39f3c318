/*
 * Draws a loading splash: the logo region at the actor's position and, at the same y, a row of 32
 * square slots centered across the logo's width. Each slot gets a background square, and the first
 * slots, up to the asset progress, also get a filled square on top. The actor takes the logo's
 * size, and the row's start x is worked out in setPosition.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class LoadingLogo extends Actor {

	private static final String TAG = LoadingLogo.class.getSimpleName();

	private static final int COUNT = 32;

	private TextureRegion mLogoRegion;
	private TextureRegion mBackGroundSqureRegion;
	private TextureRegion mLoadingObbSquareRegion;
	private TextureRegion mLoadingAssetsSquareRegion;

	private int _progressObb = 0;
	private int _progressAssets = 0;

	private float _actorWidth;
	private float _actorHeight;

	private float _loadingBarX;
	private float _regionWidth;
	private float _deltaX;

	public LoadingLogo(TextureAtlas atlas) {

		mLogoRegion = atlas.findRegion("LoadingLogo");
		_actorWidth = mLogoRegion.getRegionWidth();
		_actorHeight = mLogoRegion.getRegionHeight();

		mBackGroundSqureRegion = atlas.findRegion("Loading1");
		mLoadingObbSquareRegion = atlas.findRegion("Loading2");
		mLoadingAssetsSquareRegion = atlas.findRegion("Loading3");
		
		_regionWidth = mBackGroundSqureRegion.getRegionWidth();
		// Slots sit two square widths apart, leaving a one-square gap; an 8-px square gives a
		// 16-px step and a 512-px row.
		_deltaX = _regionWidth * 2;

        setWidth(_actorWidth);
        setHeight(_actorHeight);
    }

	@Override
	public void setPosition(float x, float y) {

		super.setPosition(x, y);

		// Centers the row on the logo: with a 600-px logo and a 512-px row, the first slot starts
		// at x + 300 - 256 = x + 44.
		_loadingBarX =
		x + (_actorWidth / 2) - (_deltaX * COUNT / 2) ;
	}

	private void drawAll(Batch batch, float parentAlpha) {

		float currentX;
		float currentY = getY();


		for (int i = 0; i < COUNT; i++) {

			currentX = _loadingBarX + (i * _deltaX);

			drawBack(batch, parentAlpha, currentX, currentY);

			if (i < _progressAssets) {
				drawLoadingAssets(batch, parentAlpha, currentX, currentY);
			}
		}
	}

	private void drawBack(Batch batch,float parentAlpha ,float x,float y) {
		drawRegion(mBackGroundSqureRegion, batch, parentAlpha, x, y);
	}

	private void drawLoadingAssets(Batch batch,float parentAlpha ,float x,float y) {
		drawRegion(mLoadingAssetsSquareRegion, batch, parentAlpha, x, y);
	}

	private void drawRegion(TextureRegion region,Batch batch, float alpha, float x, float y) {

		// findRegion gives null for a name missing from the atlas; such a region is simply not
		// drawn.
		if (region != null) {
			batch.draw(region,  x, y);
		}
	}


	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);

		drawRegion(mLogoRegion, batch, parentAlpha, getX(), getY());

		drawAll(batch, parentAlpha);
	}

	public void setProgressAssets(float progress) {

		// Turns a 0..1 fraction into a count of filled slots; 0.5 gives 16 and 0.51 gives
		// round(16.32) = 16. Values above 1 fill all 32 because drawAll stops at COUNT, and
		// negative values fill none.
		_progressAssets = Math.round(progress * COUNT);
	}

}
