/*
 * Builds a small scene2d table that shows one statistic value as digits: one constructor renders a
 * zero-padded integer, and the other renders a time value through the time-specific digits actor.
 * Each constructor adds the digits actor as the table's single cell and then packs the table so
 * its size fits that content.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.mirera.commandozx.game.huds.DigitsActor;
import com.mirera.commandozx.game.huds.DigitsTimeBigActor;
import com.mirera.commandozx.managers.GameLabelStylesHandler;

public class LevelStatisticLabel extends Table {
	private final static String TAG = LevelStatisticLabel.class.getSimpleName();
	private Label mLabelText;
	private DigitsActor mDigitsActor;


	public LevelStatisticLabel(String lableText, int value, int zeroCount) {
		// label
		mLabelText = new Label(lableText, GameLabelStylesHandler.getLevelStatisticLabelStyle());
		// digits
		mDigitsActor = new DigitsActor();
		// The zero count sets how many digit places are reserved before the value is parsed into
		// them.
		mDigitsActor.setEmptyZero(zeroCount);
		mDigitsActor.parseIntegerSmart(value);
		add(mDigitsActor);
		// The width is fixed to zeroCount minimum digit widths, so zeroCount 3 gives a field three
		// digits wide. It is set before pack() so the packed table takes this width.
		mDigitsActor.setWidth(mDigitsActor.getMinDigitWidth() * zeroCount);
		pack();
	}
	public LevelStatisticLabel(String lableText, int timeValue) {
		// label
		mLabelText = new Label(lableText, GameLabelStylesHandler.getLevelStatisticLabelStyle());
		// The time variant keeps the width the time actor gives itself, and no zero padding is
		// applied.
		mDigitsActor = new DigitsTimeBigActor();
		((DigitsTimeBigActor)mDigitsActor).setFrom(timeValue);
		add(mDigitsActor);
		pack();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}


}
