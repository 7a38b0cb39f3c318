/*
 * Shows seconds as minutes and seconds in five slots: two minute digits, the ".." region in slot
 * 2, and two second digits. It counts once per second of actor time while started. act passes
 * delta to updateTimer, which by TYPE moves _from one step down or up each time a second has built
 * up and redraws through timeConversion. timeConversion splits the total and rebuilds only a pair
 * that changed, using the shared two-slot buffer, then sums all slot widths.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DigitsTimeActor extends DigitsActor {
    protected int currentMin = 0, currentSec = 0;
    protected TextureRegion mSemicolonRegion;

    private float _elapsedTime = 0;
    private boolean isCountdownStarted = false;

    /**
     * _from is the seconds value now shown and stepped each second; _to is where counting stops.
     */
    private int _from = 10, _to = 0;
    private float _selicolonRegionWidth = 0;
    private TYPE currentType;
    private static final String TAG = DigitsTimeActor.class.getSimpleName();
    /**
     * Scratch array for one two-digit pair; its two regions are copied into the slots right after
     * each call, before the next call reuses it.
     */
    protected TextureRegion[] buffer = new TextureRegion[2];

    public enum TYPE {
        STOPWATCH,
        COUNTDOWN
    }

    public DigitsTimeActor() {
        super();
        init(TYPE.COUNTDOWN);

    }

    public DigitsTimeActor(TYPE type) {
        super();
        init(type);

    }

    private void init(TYPE type) {
        // Makes five slots filled with zeros; the atlas must hold a region named "..", as its
        // width is read at once.
        setEmptyZero(5);
        mSemicolonRegion = getRegionByNameIfExist("..");
        _selicolonRegionWidth = mSemicolonRegion.getRegionWidth();
        mTextureRegions[2] = mSemicolonRegion;

        currentType = type;
    }

    public void setFrom(int _from) {
        this._from = _from;
        // Redraws immediately, so the start value shows before the timer runs.
        timeConversion(_from);
    }

    public void setTo(int _to) {
        this._to = _to;
    }

    @Override
    public void parseIntegerSmart(int number) {
        super.parseIntegerSmart(number);
    }

    public void timeConversion(int totalSeconds) {

        // For 125 seconds, seconds is 5 and minutes is 2, giving 02..05; minutes wrap at 60, so
        // 3600 shows 00..00.
        int seconds = totalSeconds % 60;
        int totalMinutes = totalSeconds / 60;
        int minutes = totalMinutes % 60;

        // currentSec and currentMin start at 0, so a 0 value is not rebuilt at first and keeps the
        // zeros set by setEmptyZero.
        if (currentSec != seconds) {
            TextureRegion[] secRegions = super.parseIntegerSmart(seconds, buffer, currentSec);
            mTextureRegions[3] = secRegions[0];
            mTextureRegions[4] = secRegions[1];
        }

        if (currentMin != minutes) {
            TextureRegion[] minutesRegions = super.parseIntegerSmart(minutes, buffer, currentMin);
            mTextureRegions[0] = minutesRegions[0];
            mTextureRegions[1] = minutesRegions[1];
        }

        currentMin = minutes;
        currentSec = seconds;
        currentNum = totalSeconds;

        float allWith = 0;
        // Each slot must hold a region here, as every width is read.
        for (TextureRegion region : mTextureRegions) {
            allWith += region.getRegionWidth();
        }
        setWidth(allWith);

    }

    @Override
    protected void drawDigits(Batch batch) {
        // Start offset comes from a hook that subclasses can override.
        setDeltaStart(0);
        for (TextureRegion textureRegion : mTextureRegions) {
            if (textureRegion != null) {
                batch.draw(textureRegion, getX() + _delta, getY());
                _delta += textureRegion.getRegionWidth();
            }
        }
    }

    protected void setDeltaStart(float start) {
        this._delta = start;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        updateTimer(delta);
    }

    private void updateTimer(float delta) {
        switch (currentType) {
            case COUNTDOWN:
                updateCoutdown(delta);
                break;
            case STOPWATCH:
                updateStopWatch(delta);
                break;

        }
    }

    private void updateCoutdown(float delta) {
        if (isCountdownStarted) {
            // stopTimer only clears the flag, so the rest of this call still counts time and may
            // step _from once more.
            if (_from <= _to) {
                //if reached finished time
                stopTimer();
            }
            _elapsedTime += delta;
            if (_elapsedTime >= 1f) {
                _from--;
                timeConversion(_from);
                // Elapsed time resets to 0 rather than carrying the excess over the second.
                _elapsedTime = 0;
            }
        }
    }

    private void updateStopWatch(float delta) {
        if (isCountdownStarted) {
            // Counts up and stops once _from reaches _to.
            if (_from >= _to) {
                //if reached finished time
                stopTimer();
            }
            _elapsedTime += delta;
            if (_elapsedTime >= 1f) {
                _from++;
                timeConversion(_from);
                _elapsedTime = 0;
            }
        }
    }

    public void startTimer() {
        isCountdownStarted = true;
    }

    public void stopTimer() {
        isCountdownStarted = false;
    }
}
