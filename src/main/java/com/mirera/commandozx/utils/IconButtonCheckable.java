/*
 * An ImageButton that draws an extra icon over its normal look and picks the icon by checked
 * state: icoRegion when unchecked, icoRegionOff when checked. Both constructors look up regions by
 * name, build the up and down images through initImageButtonSizedCheckable, and size the button to
 * the icon region. draw paints the button first and then the icon at the button's lower-left
 * corner.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class IconButtonCheckable extends ImageButton {
	private TextureRegion icoRegion;
	private TextureRegion icoRegionOff;

	public IconButtonCheckable(TextureAtlas atlas, String upTag, String downTag, String icoName, String iconNameOff) {
		// The super call needs a style before any region is looked up, so an empty style is passed
		// here and replaced by setStyle on the next line.
		super(new ImageButtonStyle());
		setStyle(initImageButtonSizedCheckable(atlas.findRegion(upTag), atlas.findRegion(downTag)));
		icoRegion = atlas.findRegion(icoName);
		icoRegionOff = atlas.findRegion(iconNameOff);
		// icoName must exist in the atlas, since its region gives the button's width and height.
		setSize(icoRegion.getRegionWidth(), icoRegion.getRegionHeight());
	}

	public IconButtonCheckable(Skin skin, String upTag, String downTag, String icoName, String iconNameOff) {
		super(new ImageButtonStyle());
		// With a null skin the button keeps the empty style and has no icons, so draw adds nothing
		// over the button.
		if (skin != null) {
			setStyle(initImageButtonSizedCheckable(skin.getRegion(upTag), skin.getRegion(downTag)));
			icoRegion = skin.getRegion(icoName);
			icoRegionOff = skin.getRegion(iconNameOff);
			setSize(icoRegion.getRegionWidth(), icoRegion.getRegionHeight());
		}

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (isChecked()) {
			if (icoRegionOff != null) {
				// Drawn after super.draw so the icon lies on top of the button. It is drawn at its
				// region's own size and is not scaled to the button.
				batch.draw(icoRegionOff, getX(), getY());
			}
		} else {
			if (icoRegion != null) {
				batch.draw(icoRegion, getX(), getY());
			}
		}

	}

	protected void setDrawableSize(Drawable drawable, float width, float height) {
		if (drawable != null) {
			drawable.setMinWidth(width);
			drawable.setMinHeight(height);
		}
	}

	/**
	 * Sets only imageUp and imageDown and leaves the drawables' sizes alone. A null region leaves
	 * that slot empty.
	 */
	protected ImageButtonStyle initImageButtonSizedCheckable(TextureRegion upRegion, TextureRegion downRegion) {
		ImageButtonStyle style = new ImageButtonStyle();
		if (upRegion != null) {
			TextureRegionDrawable upDrawable = new TextureRegionDrawable(upRegion);
			style.imageUp = upDrawable;
		}
		if (downRegion != null) {
			TextureRegionDrawable downDrawable = new TextureRegionDrawable(downRegion);
			style.imageDown = downDrawable;
		}
		return style;
	}

	/**
	 * Forces each drawable's minimum size to width by height, which changes the drawable in place
	 * for anything else that shares it. Then it uses the up drawable as checkedOver and the down
	 * drawable as both imageDown and checked.
	 */
	protected ImageButtonStyle initImageButtonSizedCheckable(Drawable upDrawable, Drawable downDrawable, float width, float height) {
		ImageButtonStyle style = new ImageButtonStyle();
		if (upDrawable != null) {
			setDrawableSize(upDrawable, width, height);
			style.checkedOver = upDrawable;
		}
		if (downDrawable != null) {
			setDrawableSize(downDrawable, width, height);
			style.imageDown = downDrawable;
			style.checked = downDrawable;
		}
		return style;
	}

}
