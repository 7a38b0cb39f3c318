/*
 * Builds the player's lifetime statistics block as two sub-tables side by side. The left one pairs
 * top score and time played, and the right one pairs killed soldiers and killed officers. Each
 * value is a digit actor placed next to a localized label. The labels are aligned to the bottom
 * and given the digit actor's height, so the text sits level with the digits. A base padding equal
 * to half the width of a zero digit spaces everything, and getDataPadding exposes it.
 */
package com.mirera.commandozx.game.huds.ui.hall;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.game.huds.DigitsActor;
import com.mirera.commandozx.game.huds.DigitsTimeBigActor;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.GameStatsDescriptor;
import com.mirera.commandozx.managers.statistic.UserStats;
import com.mirera.commandozx.screen.AbstractScreen;

public class UIHallStatsTable extends Table {
    private static final String TAG = UIHallStatsTable.class.getSimpleName();

    public UIHallStatsTable(AbstractScreen screen) {
        GameStatsDescriptor descriptor = GameStatController.getInstance().getAllStatsDescriptor();
        UserStats userStats = descriptor.getUserStats();

        // Score is padded to at least 9 digits and kill counts to at least 3; the time actor
        // ignores the zero count.
        DigitsActor mTopScore = getDigitsWidget(userStats.getHightScore(), 9, false);
        DigitsActor mTime = getDigitsWidget(userStats.getTimePlayed(), 0, true);
        DigitsActor mKilledSoldiers = getDigitsWidget(userStats.getKilledStats().getSoldier(), 3, false);
        DigitsActor mKilledOfficers = getDigitsWidget(userStats.getKilledStats().getOfficers(), 3, false);
        Label.LabelStyle style = GameLabelStylesHandler.getLevelStatisticLabelStyle();
        Label mTopScoreLabel = new Label(screen.mGame.getStringFromI18N("stats_top_score_all"), style);
        Label mTimeLabel = new Label(screen.mGame.getStringFromI18N("stats_time_all"), style);
        Label mKilledSoldiersLabel = new Label(screen.mGame.getStringFromI18N("stats_killed_soldiers"), style);
        Label mKilledOfficersLabel = new Label(screen.mGame.getStringFromI18N("stats_killed_officers"), style);
        mTopScoreLabel.setAlignment(Align.bottom);
        mTimeLabel.setAlignment(Align.bottom);
        mKilledSoldiersLabel.setAlignment(Align.bottom);
        mKilledOfficersLabel.setAlignment(Align.bottom);
        Table mScoreAndTimeTable = new Table();

        // The field initializer for _padding runs before the constructor body even though it is
        // declared below, so this assignment is the value that remains.
        _padding = mTopScore.getZeroWidth() / 2;

        // The label cell uses the digit actor's height and the label's preferred width and hugs
        // the bottom-right corner, which puts the text right next to the number.
        mScoreAndTimeTable.add(mTopScoreLabel).height(mTopScore.getHeight()).width(mTopScoreLabel.getPrefWidth()).align(Align.bottomRight).padRight(_padding);
        mScoreAndTimeTable.add(mTopScore);
        // 2 row
        mScoreAndTimeTable.row();
        mScoreAndTimeTable.add(mTimeLabel).height(mTime.getHeight()).width(mTimeLabel.getPrefWidth()).align(Align.bottomRight).padRight(_padding);
        mScoreAndTimeTable.add(mTime).align(Align.left);

        Table mKilledStatsTable = new Table();

        mKilledStatsTable.add(mKilledSoldiersLabel).height(mKilledSoldiers.getHeight()).width(mKilledSoldiersLabel.getPrefWidth()).align(Align.bottomRight).padRight(_padding);
        mKilledStatsTable.add(mKilledSoldiers).align(Align.right);
        mKilledStatsTable.row();
        mKilledStatsTable.add(mKilledOfficersLabel).height(mKilledOfficers.getHeight()).align(Align.bottomRight).padRight(_padding);
        mKilledStatsTable.add(mKilledOfficers).align(Align.right);
        mKilledStatsTable.row();

        // Separates the two sub-tables by four times the base padding.
        add(mScoreAndTimeTable).align(Align.topRight).padRight(_padding * 4);
        add(mKilledStatsTable).align(Align.topRight);
        pack();
    }

    private float _padding = 0;

    public float getDataPadding() {
        return _padding;
    }

    /**
     * For plain numbers the digit count is the larger of the value's printed length and zeroCount;
     * 42 with zeroCount 3 shows 3 digits, while 1234 shows 4. The printed length counts a minus
     * sign, so -5 has length 2.
     */
    private DigitsActor getDigitsWidget(int value, int zeroCount, boolean isTime) {
        DigitsActor digitsActor = null;
        if (isTime) {
            digitsActor = new DigitsTimeBigActor();
            ((DigitsTimeBigActor) digitsActor).setFrom(value);
        } else {
            int currentValueLenght = String.valueOf(value).length();
            int digitCount = currentValueLenght > zeroCount ? currentValueLenght : zeroCount;

            digitsActor = new DigitsActor();
            digitsActor.setEmptyZero(digitCount);
            digitsActor.parseIntegerSmart(value);
            // Fixes the actor's width to its preferred width so the enclosing table sizes the cell
            // to the digits.
            digitsActor.setWidth(digitsActor.getPrefWidth());
        }

        return digitsActor;
    }
}
