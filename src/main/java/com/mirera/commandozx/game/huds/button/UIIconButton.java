/*
 * Builds a scene2d image button from texture atlas regions and draws an extra icon region centred
 * over it each frame. Two constructors differ in where the size comes from: one takes an explicit
 * width and height, the other uses the icon region's pixel size. Both pass that size into the
 * up/down drawables as their minimum size, choosing between a normal and a checked-state mapping.
 * The draw override then places the icon using the same stored size.
 */
package com.mirera.commandozx.game.huds.button;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class UIIconButton extends ImageButton {

	/**
	 * Size used both as the drawables' min size and as the box the icon is centred in;
	 * getButtonWidth/Height return these, not the actor's current size.
	 */
	protected float _buttonWidth;
	protected float _buttonHeight;
	private TextureRegion icoRegion;
	protected float _iconWidth;
	protected float _iconHeight;

	/**
	 * Sized variant: the size fields are set before the up/down drawables are built, so those
	 * drawables get the given size as their min size.
	 */
	public UIIconButton(TextureAtlas atlas, String up, String down, String icon, float buttonWidth,
			float buttonHeight, boolean isCheckable) {
		super(new ImageButtonStyle());
		TextureRegion imageUp = atlas.findRegion(up);
		TextureRegion imageDown = atlas.findRegion(down);

		_buttonWidth = buttonWidth;
		_buttonHeight = buttonHeight;

		initImageButton(imageUp, imageDown, isCheckable);

		icoRegion = atlas.findRegion(icon);

		_iconWidth = icoRegion.getRegionWidth();
		_iconHeight = icoRegion.getRegionHeight();

		setSize(_buttonWidth, _buttonHeight);

	}

	/**
	 * Icon-sized variant: the icon region is read first because its pixel size becomes the button
	 * size before the drawables are built.
	 */
	public UIIconButton(TextureAtlas atlas, String up, String down, String icon, boolean isCheckable) {
		super(new ImageButtonStyle());
		icoRegion = atlas.findRegion(icon);

		_iconWidth = icoRegion.getRegionWidth();
		_iconHeight = icoRegion.getRegionHeight();

		_buttonWidth = _iconWidth;
		_buttonHeight = _iconHeight;

		setSize(_buttonWidth, _buttonHeight);

		TextureRegion imageUp = atlas.findRegion(up);
		TextureRegion imageDown = atlas.findRegion(down);

		initImageButton(imageUp, imageDown, isCheckable);

	}

	public float getButtonHeight() {
		return _buttonHeight;
	}

	public float getButtonWidth() {
		return _buttonWidth;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		super.draw(batch, parentAlpha);

		if (icoRegion != null) {
			// Centres the icon in the stored button box at the icon's native pixel size: for a
			// 64x64 button and a 32x24 icon it is drawn at (x+16, y+20).
			batch.draw(icoRegion, getX() + (_buttonWidth / 2) - (_iconWidth / 2), getY() + (_buttonHeight / 2) - (_iconHeight / 2));
		}
	}

	protected void setDrawableSize(Drawable d, float width, float height) {
		if (d != null) {
			d.setMinWidth(width);
			d.setMinHeight(height);
		}
	}

	private void initImageButton(TextureRegion imageUp, TextureRegion imageDown, boolean isCheckable) {

		if (isCheckable) {
			initImageButtonSizedCheckable(imageUp, imageDown, _buttonWidth, _buttonHeight);
		} else {
			initImageButtonSized(imageUp, imageDown, _buttonWidth, _buttonHeight);
		}
	}

	/**
	 * Checked mapping: the up region only becomes checkedOver, and the down region serves both for
	 * pressing and for the checked state, so a checked button shows the down image.
	 */
	protected void initImageButtonSizedCheckable(TextureRegion imageUp, TextureRegion imageDown, float width, float height) {
		if (null != imageUp) {
			TextureRegionDrawable tp = new TextureRegionDrawable(imageUp);
			setDrawableSize(tp, width, height);
			getStyle().checkedOver = tp;
		}

		if (null != imageDown) {
			TextureRegionDrawable tpDown = new TextureRegionDrawable(imageDown);
			setDrawableSize(tpDown, width, height);
			getStyle().imageDown = tpDown;
			getStyle().checked = tpDown;
		}
	}

	protected void initImageButtonSized(TextureRegion imageUp, TextureRegion imageDown, float width, float height) {
		if (null != imageUp) {
			TextureRegionDrawable tp = new TextureRegionDrawable(imageUp);
			setDrawableSize(tp, width, height);
			getStyle().imageUp = tp;
		}

		if (null != imageDown) {
			TextureRegionDrawable tpDown = new TextureRegionDrawable(imageDown);
			setDrawableSize(tpDown, width, height);
			getStyle().imageDown = tpDown;
		}
	}
}
