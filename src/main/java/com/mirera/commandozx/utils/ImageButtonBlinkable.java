/*
 * An ImageButton that flashes by toggling its checked state. startBlinking queues a looping
 * action; stopBlinking removes it and leaves the button checked.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class ImageButtonBlinkable extends ImageButton {
	private static final String TAG = "ImageButtonBlinkable";
	private Blinker mBlinker = new Blinker(1, 4);

	private ImageButtonStyle style;

	public ImageButtonBlinkable(Skin skin) {
		super(skin);
	}

	public ImageButtonBlinkable(ImageButtonStyle style) {
		super(style);
		this.style = style;
	}

	@Override
	public void act(float delta) {
		super.act(delta);

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

	public void startBlinking() {
		// Each cycle unchecks, waits 0.1 s, checks, then waits 0.1 s, so the state flips every 0.1
		// s of act time. Calling this twice queues a second loop.
		addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
			@Override
			public void run() {
				setChecked(false);
			}
		}), Actions.delay(.1f), Actions.run(new Runnable() {
			@Override
			public void run() {
				setChecked(true);
			}
		}), Actions.delay(.1f))));
	}

	public void stopBlinking() {
		// Clears every action on the button, not just the blink loop. Setting checked afterwards
		// gives the same end state wherever the cycle stopped.
		if (getActions() != null && getActions().size > 0) {
			getActions().clear();
		}
		setChecked(true);
	}
}
