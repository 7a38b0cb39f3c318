/*
 * Draws a horizontal rank progress bar from three textures plus an icon of the next rank, and can
 * animate the progress gained since the last round. Progress is held as a percent from 0 to 100
 * and turned into a fill width on every act call. In animated mode the constructor takes start and
 * target percents from RankData, and each frame moves the bar one percent toward the target. On
 * reaching 100 the bar wraps to 0 and notifies the listener; after a rank-up it then runs on to
 * the new rank's percent. In static mode the bar just shows the current percent.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.mirera.commandozx.game.userdatas.ranks.UserRank;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.RankData;
import com.mirera.commandozx.managers.statistic.UserStats;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreUtils;

public class RankProgressBar extends Actor {

    private static final String TAG = RankProgressBar.class.getSimpleName();

    public enum MODE {
        ANIMATED, STATIC
    }

    private MODE currentMode;

    private Texture mBackgroundTexture;
    private Texture mProgressTexture;
    private Texture mKnobTexture;

    private TextureRegion mNextRankRegion;

    private float _knobHeight;
    private float _knobWidth;
    private float _width;
    private float _height;
    private float _paddingY = 0f;
    private float _paddingX = 0f;

    private float _nextRankWidth = 0f;
    private float _nextRankHeight = 0f;

    /**
     * Displayed progress in percent; updateAnimated adds one per step and wraps it from 100 back
     * to 0.
     */
    private double _currentProgressPercent;

    /**
     * Target percent in animated mode: 100 while a rank-up is pending, otherwise the current rank
     * progress.
     */
    private double _nextProgress;
    private float _prevProgress;
    private float currentProgress;
    private double _userProgress = 0d;
    /**
     * True from construction until the bar wraps past 100 after a rank change;
     * fireRankChangedCallback reads it to start the second leg of the animation.
     */
    private boolean isNewRank = false;

    /**
     * Frames left to animate; each act call uses one and adds one percent, so speed follows the
     * frame rate and ignores delta.
     */
    private long _step = 0;

    private double _coeficient = 0;
    private IRankProgressBarListener listener;

    private final RankData rankData;

    public RankProgressBar(float width, boolean withAnim) {
        this.rankData = GameStatController.getInstance().getAllStatsDescriptor().getRankData();
        final UserStats userStats = GameStatController.getInstance().getAllStatsDescriptor().getUserStats();
        final long allPlayedTime = userStats.getTimePlayed();
        final long lastPlayedTime = userStats.getLastRoundPlayedTime();
        currentMode = withAnim ? MODE.ANIMATED : MODE.STATIC;

        mBackgroundTexture = Assets.getTexture(Assets.mUserRankBarBackgroundTexture);
        mProgressTexture = Assets.getTexture(Assets.mUserRankBarProgressTexture);
        mKnobTexture = Assets.getTexture(Assets.mUserRankBarKnobTexture);

        _knobHeight = mKnobTexture.getHeight();
        _knobWidth = mKnobTexture.getWidth();

        _width = width;
        // Bar height is taken from the knob texture; only the width comes from the caller.
        _height = mKnobTexture.getHeight();
        setSize(_width, _height);

        if (currentMode == MODE.ANIMATED) {

            // The animation starts at the percent recorded before the last round.
            _currentProgressPercent = rankData.getPrevProgress();
            final UserRank prevRank = rankData.getPrevRank();
            final UserRank currRank = rankData.getCurrentRank();
            _nextProgress = rankData.getProgressPercent();

            // A changed rank type means the bar must first run up to 100 before continuing inside
            // the new rank.
            if (prevRank.getType() != currRank.getType()) {
                isNewRank = true;
                _nextProgress = 100f;
            } else {
                isNewRank = false;
                _nextProgress = rankData.getProgressPercent();
            }

            // Step count is the percent gap: e.g. start 70 with a rank-up gives ceil(100 - 70) =
            // 30 steps, while start 40 with a target of 65.7 and no rank-up gives (long) 25.7 =
            // 25, so the bar stops at 65 and the fraction is dropped.
            _step = isNewRank ? (long) Math.ceil(_nextProgress - _currentProgressPercent)
                    : (long) (_nextProgress - _currentProgressPercent);
            // Until the wrap the icon follows the previous rank; fireRankChangedCallback later
            // switches it to follow the current rank.
            setNextRegion(prevRank);

        } else {
            // No steps are set here, so act only recomputes the fill width from this percent.
            setNextRegion(rankData.getCurrentRank());
            _currentProgressPercent = rankData.getProgressPercent();
        }
    }

    private void countCoef(final UserRank current, final UserRank next) {
        final float currentMin = current.getTimeLimitSec();
        final float nextMin = next.getTimeLimitSec();
        float timeWidth = nextMin - currentMin;
        _coeficient = timeWidth / getWidth();
        CoreUtils.write(TAG, "_coef = " + _coeficient);
    }

    private void countCoef(final UserRank current, float currentTimePlayed) {
        final float currentMin = current.getTimeLimitSec();
        float timeWidth = currentTimePlayed - currentMin;
        _coeficient = timeWidth / getWidth() * 100;
        CoreUtils.write(TAG, "_coef = " + _coeficient);
    }

    /**
     * GENERAL gets no next-rank icon; any other rank loads the icon of the rank with the next type
     * value at half its region size, and a null rank leaves the icon unchanged.
     */
    public void setNextRankRegion(UserRank rank) {
        if (rank != null) {
            int currentRankId = rank.getType().toValue();
            UserRank.RankType currentType = UserRank.RankType.fromValue(currentRankId);

            if (currentType != UserRank.RankType.GENERAL) {
                final int nextRankId = currentRankId + 1;

                final UserRank next = UserRank.RankType.fromValue(nextRankId).initRank();
                if (next != null) {
                    mNextRankRegion = Assets.getTextureAtlas(Assets.ranksAtlas).findRegion(next.getAtlasName());
                    _nextRankWidth = mNextRankRegion.getRegionWidth() / 2f;
                    _nextRankHeight = mNextRankRegion.getRegionHeight() / 2f;
                }

            } else {
                mNextRankRegion = null;
            }
        }
    }

    private void setNextRegion(UserRank current) {
        // Same lookup without the GENERAL check; when initRank returns null the icon is cleared.
        final UserRank next = UserRank.RankType.fromValue(current.getType().toValue() + 1).initRank();
        if (next != null) {
            mNextRankRegion = Assets.getTextureAtlas(Assets.ranksAtlas).findRegion(next.getAtlasName());
            _nextRankWidth = mNextRankRegion.getRegionWidth() / 2f;
            _nextRankHeight = mNextRankRegion.getRegionHeight() / 2f;
        } else {
            mNextRankRegion = null;
        }
    }

    private long fromPixelToPercent(double valuePixel) {
        return (long) (100 * valuePixel / getWidth());
    }

    private double fromPercentToPixel(float valuePercent) {
        return (getWidth()) * valuePercent / 100;
    }

    private void setProgressPercent(double percent) {
        _nextProgress = (float) (getWidth() * (percent)) / 100f;
    }

    private void setPrevProgressPercent(double percent) {
        _prevProgress = (float) (getWidth() * (percent)) / 100f;
    }

    public float getKnobWidth() {
        return _knobWidth;
    }

    public void setPaddingY(float paddingY) {
        // Padding only offsets where the bar is drawn; the actor's bounds stay as set.
        this._paddingY = paddingY;
    }

    public void setPaddingX(float paddingX) {
        this._paddingX = paddingX;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        updateAnimated(delta);
    }

    /**
     * Runs every frame in both modes; once no steps are left only the fill width is refreshed,
     * which also follows any change in actor width.
     */
    protected void updateAnimated(float delta) {
        if (_step > 0) {
            _step--;
            _currentProgressPercent += 1d;

            // Reaching 100 resets to 0 before the callback, so the bar visibly empties at the rank
            // boundary.
            if (_currentProgressPercent >= 100d) {
                _currentProgressPercent = 0d;
                fireRankChangedCallback();

            }
        }
        setCurrentProgress(_currentProgressPercent);
    }

    /**
     * Second leg of a rank-up: the target becomes the new rank's progress, reset to 0 in RankData
     * when it is 100 or more, and the step count is that percent truncated; e.g. start 70 and new
     * progress 30: after 30 steps the bar wraps to 0, then 30 more steps bring it to 30.
     */
    private void fireRankChangedCallback() {
        if (listener != null) {
            listener.onRankChanged();
        }

        if (isNewRank) {
            _nextProgress = rankData.getProgressPercent();
            if (_nextProgress >= 100) {
                rankData.setCurrentProgress(0);
                _nextProgress = 0d;
            }
            _step = (long) _nextProgress;
            setNextRegion(rankData.getCurrentRank());
            isNewRank = false;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        final float x = getX() + this._paddingX;
        final float y = getY() + this._paddingY;

        // Layers go in order: full-width background, fill cut to currentProgress pixels, then the
        // knob at the bar's left edge.
        drawTexture(mBackgroundTexture, batch, x, y, _width, _height);
        drawTexture(mProgressTexture, batch, x, y, currentProgress, _height);
        drawTexture(mKnobTexture, batch, x, y, _knobWidth, _knobHeight);

        if (mNextRankRegion != null) {
            // The next-rank icon sits right-aligned at the bar's end, two knob heights above the
            // bar's bottom.
            batch.draw(mNextRankRegion, x + _width - _nextRankWidth, y + _knobHeight * 2, _nextRankWidth, _nextRankHeight);
        }
    }

    private void drawTexture(Texture texture, Batch batch, float x, float y, float width, float height) {
        if (texture != null) {
            batch.draw(texture, x, y, width, height);
        }
    }

    private void drawDrawable(Drawable drawable, Batch batch, float x, float y, float width, float height) {
        if (drawable != null) {
            drawable.draw(batch, x, y, width, height);
        }
    }


    public void setCurrentProgress(double value) {

        // Converts percent to fill width: a 300 px bar at 40 gives 120 px.
        currentProgress = (float) (getWidth() * value / 100d);
    }

    public void setRankChangingListener(IRankProgressBarListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by callers that need to react each time the animated bar wraps past 100.
     */
    public static interface IRankProgressBarListener {
        void onRankChanged();
    }
}
