/*
 * Combines a UserRankLabel and a RankProgressBar in one column, reading the current rank and
 * progress from GameStatController's rank data at construction. The constructors only create the
 * children, and buildWidget must be called to add them. In the animated variant the label starts
 * at the previous rank and the widget listens to the bar, so onRankChanged can move the label to a
 * new rank with an animation and play the rank sound.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.userdatas.ranks.UserRank;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.RankData;
import com.mirera.commandozx.utils.CoreFonts;

public class UserRankWidget extends Table implements RankProgressBar.IRankProgressBarListener {
    private static final String TAG = "UserRankWidget";
    private MyGame mGame;
    private RankProgressBar mRankProgressBar;
    private UserRankLabel mUserRankLabel;
    private double _progressPercent = 0;
    private RankData mRankData;
    private UserRank rank;

    public UserRankWidget(MyGame myGame) {
        mGame = myGame;
        mRankData = GameStatController.getInstance().getAllStatsDescriptor().getRankData();
        _progressPercent = mRankData.getProgressPercent();
        rank = mRankData.getCurrentRank();
        mUserRankLabel = new UserRankLabel(myGame, rank);
        // The bar is twice as wide as the label's preferred width.
        mRankProgressBar = new RankProgressBar(mUserRankLabel.getPrefWidth() * 2, false);
    }

    public UserRankWidget(MyGame myGame, float progreesBarWidth) {
        mGame = myGame;
        mRankData = GameStatController.getInstance().getAllStatsDescriptor().getRankData();
        _progressPercent = mRankData.getProgressPercent();
        rank = mRankData.getCurrentRank();
        mUserRankLabel = new UserRankLabel(myGame, rank, Align.left, CoreFonts.aboutFont);
        mRankProgressBar = new RankProgressBar(progreesBarWidth, false);
    }

    public UserRankWidget(MyGame myGame, float progreesBarWidth, int labelAlign, BitmapFont lableFont, boolean isWithAnim) {
        mGame = myGame;
        mRankData = GameStatController.getInstance().getAllStatsDescriptor().getRankData();
        _progressPercent = mRankData.getProgressPercent();
        rank = mRankData.getCurrentRank();

        if (isWithAnim) {
            // Starts at the previous rank so the move to the current rank can be animated once the
            // bar reports a rank change.
            mUserRankLabel = new UserRankLabel(myGame, mRankData.getPrevRank(), labelAlign, lableFont);
        } else {
            mUserRankLabel = new UserRankLabel(myGame, mRankData.getCurrentRank(), labelAlign, lableFont);
        }
        mRankProgressBar = new RankProgressBar(progreesBarWidth, isWithAnim);
        // Only this constructor registers the widget as a listener; widgets built by the other
        // constructors never receive onRankChanged.
        mRankProgressBar.setRankChangingListener(this);
    }

    public void setProgressBarPadding(float padx, float pady) {
        if (mRankProgressBar != null) {
            mRankProgressBar.setPaddingX(padx);
            mRankProgressBar.setPaddingY(pady);

        }
    }

    public UserRankLabel getUserRankLabel() {
        return mUserRankLabel;
    }

    public RankProgressBar getRankProgressBar() {
        return mRankProgressBar;
    }

    /**
     * Puts the label on top with the given alignment and the bar underneath, then packs the table
     * to fit both.
     */
    public void buildWidget(int alignInt) {
        add(mUserRankLabel).align(alignInt);
        row();
        add(mRankProgressBar);
        pack();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void onRankChanged() {
        int rankValue = rank.getType().toValue();
        // Only for values below 10 does it rebuild the rank from the current rank's value, animate
        // the label to it and reread the progress; the rank sound plays in every case.
        if (rankValue < 10) {
            rank = UserRank.RankType.fromValue(rankValue).initRank();
            mUserRankLabel.changeRankAnimated(rank);
            _progressPercent = mRankData.getProgressPercent();
        }
        GameSoundManager.playRank();
    }
}
