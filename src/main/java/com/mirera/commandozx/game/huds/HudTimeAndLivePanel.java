/*
 * Table that shows a lives indicator beside a stopwatch counting seconds up from zero, started at
 * construction. The constructor lays out both cells, then places the table so the time actor is
 * centered on x and the table's top meets y. Each live counter change resizes the indicator's cell
 * to the indicator's new width.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.game.huds.scorepanel.HudIndicatorLive;
import com.mirera.commandozx.game.huds.scorepanel.HudIndicatorLiveRowable;

public class HudTimeAndLivePanel extends Table {
    private DigitsTimeActor mTimeActor = new DigitsTimeActor(DigitsTimeActor.TYPE.STOPWATCH);
    private HudIndicatorLive mLiveIndicator;
    private HudIndicatorLive mLiveIndicator2;
    private static final String TAG = HudTimeAndLivePanel.class.getSimpleName();

    public HudTimeAndLivePanel(float x, float y) {
        mTimeActor.setFrom(0);
        // With the limit at the largest int, the stopwatch in practice never stops on its own.
        mTimeActor.setTo(Integer.MAX_VALUE);
        mTimeActor.startTimer();

        mLiveIndicator = new HudIndicatorLiveRowable();
        mLiveIndicator2 = new HudIndicatorLive();
        add(mLiveIndicator).width(mLiveIndicator.getWidth()).height(mLiveIndicator.getHeight()).align(Align.right);
        // Cell width is fixed at the time actor's width at build time, with half a heart's width
        // of padding on each side.
        add(mTimeActor).width(mTimeActor.getPrefWidth()).padRight(mLiveIndicator.getOneHearthWidth() / 2).padLeft(mLiveIndicator.getOneHearthWidth() / 2);

        // Sizes the table and lays out its cells, so the time actor has its x inside the table
        // before the position is set.
        pack();

        // Subtracting the time actor's center from x centers that actor, not the table, on x.
        setPosition(x - mTimeActor.getX() - mTimeActor.getWidth() / 2, y - getPrefHeight());
    }

    public void startTimer() {
        if (mTimeActor != null) {
            mTimeActor.startTimer();
        }
    }

    public void stopTimer() {
        if (mTimeActor != null) {
            mTimeActor.stopTimer();
        }
    }

    public int getTimePassed() {
        // Seconds counted so far, the value the time actor last showed.
        return mTimeActor != null ? mTimeActor.currentNum : 0;
    }

    public DigitsTimeActor getTimeActor() {
        return mTimeActor;
    }

    @Override
    public float getPrefWidth() {
        return super.getPrefWidth();
    }

    public void changeLiveCounter(int updated) {
        if (mLiveIndicator != null) {
            mLiveIndicator.setLive(updated);
            getCell(mLiveIndicator).width(mLiveIndicator.getWidth());
        }
    }

    public void increaseLiveCounter() {
        if (mLiveIndicator != null) {
            // Steps the indicator's own counter by one, then resizes its cell.
            int i = mLiveIndicator.getCounter();
            i += 1;
            mLiveIndicator.setLive(i);
            getCell(mLiveIndicator).width(mLiveIndicator.getWidth());
        }
    }

    public void decreaseLiveCounter() {
        if (mLiveIndicator != null) {
            int i = mLiveIndicator.getCounter();
            i -= 1;
            mLiveIndicator.setLive(i);
            getCell(mLiveIndicator).width(mLiveIndicator.getWidth());
        }
    }


}
