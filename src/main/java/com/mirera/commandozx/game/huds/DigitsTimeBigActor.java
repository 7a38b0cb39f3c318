/*
 * Extends the time display to hours, minutes and seconds in eight slots, with ".." in slots 2 and
 * 5. Conversion splits the total seconds three ways and rebuilds only each pair that changed
 * through the inherited buffer.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class DigitsTimeBigActor extends DigitsTimeActor {
    private static final String TAG = DigitsTimeBigActor.class.getSimpleName();
    protected int currentHours = 0;

    public DigitsTimeBigActor() {
        super();
        // The new eight-slot array replaces the five-slot one filled with zeros, so both
        // separators are placed again.
        setEmptyZero(8);
        mTextureRegions[2] = mSemicolonRegion;
        mTextureRegions[5] = mSemicolonRegion;
    }

    public DigitsTimeBigActor(TYPE type) {
        super(type);
        setEmptyZero(8);
        mTextureRegions[2] = mSemicolonRegion;
        mTextureRegions[5] = mSemicolonRegion;
    }

    public void timeConversion(int totalSeconds) {

        // For 3725 seconds, hours is 1, minutes 2 and seconds 5, giving 01..02..05; hours are not
        // wrapped.
        int hours = totalSeconds / 3600;
        int seconds = totalSeconds % 60;
        int totalMinutes = totalSeconds / 60;
        int minutes = totalMinutes % 60;

        if (currentHours != hours) {
            TextureRegion[] houresRegions = super.parseIntegerSmart(hours, buffer, currentHours);
            mTextureRegions[0] = houresRegions[0];
            mTextureRegions[1] = houresRegions[1];
        }

        if (currentSec != seconds) {
            TextureRegion[] secRegions = super.parseIntegerSmart(seconds, buffer, currentSec);
            mTextureRegions[6] = secRegions[0];
            mTextureRegions[7] = secRegions[1];
        }

        if (currentMin != minutes) {
            TextureRegion[] minutesRegions = super.parseIntegerSmart(minutes, buffer, currentMin);
            mTextureRegions[3] = minutesRegions[0];
            mTextureRegions[4] = minutesRegions[1];
        }

        currentHours = hours;
        currentMin = minutes;
        currentSec = seconds;
        currentNum = totalSeconds;

        float allWith = 0;
        for (TextureRegion region : mTextureRegions) {
            allWith += region.getRegionWidth();
        }
        setWidth(allWith);

    }

    @Override
    protected void setDeltaStart(float start) {
        // Always starts drawing at offset 0, whatever start is given.
        super.setDeltaStart(0);
    }
}
