/*
 * Lays out a single row of medal widgets in a scene2d table, built from an array of medals. The
 * first constructor adds one static MedalTable per medal. The second adds padded MedalActors that
 * start at scale zero and then run a staggered glow animation. A null or empty array yields an
 * empty packed table. setCellsPadding can later re-pad every cell and re-layout.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.userdatas.medals.Medal;

public class LevelStatisticMedals extends Table {
	private final static String TAG = LevelStatisticMedals.class.getSimpleName();
	private Array<Medal> mMedalList;

	public LevelStatisticMedals(final MyGame game, Array<Medal> medalsList) {
		mMedalList = medalsList;
		// A null or empty list adds no cells, so pack() leaves an empty table.
		if (mMedalList == null || mMedalList.size <= 0) {
		} else {
			for (Medal medal : medalsList) {
				MedalTable medalTable = new MedalTable(game, medal, false, false);
				add(medalTable).width(medalTable.getWidth()).height(medalTable.getHeight());
			}
		}
		pack();

	}
	public LevelStatisticMedals(final MyGame game, Array<Medal> medalsList, float padding) {
		mMedalList = medalsList;
		if (mMedalList == null || mMedalList.size <= 0) {
		} else {
			for(int i = 0; i < mMedalList.size; i++) {
				Medal medal = mMedalList.get(i);
				// Null entries are skipped, but the index i still advances, so later medals keep
				// their stagger slot.
				if(medal != null) {
					final MedalActor medalActor = new MedalActor(game, medal, false, false);
					// Staggers each medal by 0.2 s per index. The glow receives d + 0.2, so index
					// 0 gets 0.2 and index 2 gets 0.6.
					final float d = i * 0.2f;
					add(medalActor).width(medalActor.getWidth()).height(medalActor.getHeight()).padRight(padding).padLeft(padding);
					// The medal starts at scale zero, and nothing in this table restores the
					// scale. Its appearance therefore depends on the glow animation scheduled
					// below.
					medalActor.setScale(0);
					// The actions are added to this table rather than to the medal, so every
					// runnable fires after the same 0.4 s delay. The per-medal difference comes
					// only from d.
					addAction(Actions.sequence(Actions.delay(0.4f), Actions.run(new Runnable() {
						@Override
						public void run() {
							medalActor.addGlowAnimation(false, d + 0.2f);
						}
					})));
				}
			}
		}
		pack();
	}

	/**
	 * Replaces all four pads on every existing cell, including the left and right pads set by the
	 * constructor.
	 */
	public void setCellsPadding(float paddingTop, float paddingLeft, float paddingBot, float paddingRight){
		Array<Cell> cells = getCells();
		if(cells != null){
			for(Cell cell : cells){
				cell.pad(paddingTop, paddingLeft, paddingBot, paddingRight);
			}
		}
		// layout() repositions the cells with the new pads. pack() is not called, so the table
		// keeps its earlier size.
		layout();
	}
}
