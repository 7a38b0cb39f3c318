/*
 * Assembles the end-of-round statistics panel from the round's GameStatsDescriptor: a lives
 * indicator, a ribbon header, a two-column grid of labels and digit widgets, and an optional row
 * of awarded medals. It then submits the round score through the game. Whether the level was won
 * is read from a GameEndScreen, and that result picks both the ribbon region and the lives
 * indicator's visibility. The ribbon height minus the indicator height becomes _cellPadding, which
 * scales the spacing in each later section. The constructor therefore computes it before adding
 * the sections in order.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.huds.DigitsActor;
import com.mirera.commandozx.game.huds.DigitsTimeBigActor;
import com.mirera.commandozx.game.huds.scorepanel.HudIndicatorLive;
import com.mirera.commandozx.game.userdatas.medals.Medal;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.GameStatsDescriptor;
import com.mirera.commandozx.managers.statistic.MedalStats;
import com.mirera.commandozx.managers.statistic.UserStats;
import com.mirera.commandozx.screen.AbstractScreen;
import com.mirera.commandozx.screen.GameEndScreen;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreFonts;

public class LevelStatisticTable extends Table {
	private final static String TAG = LevelStatisticTable.class.getSimpleName();
	/**
	 * Defaults to false, so any screen other than GameEndScreen gets the second ribbon and a
	 * hidden lives indicator.
	 */
	private boolean isLevelWins = false;
	private final HudIndicatorLive livesCount;
	/**
	 * Set once in the constructor. Its halves, quarters and eighths pad the header, the data
	 * columns and the medal row.
	 */
	float _cellPadding = 0f;
	private TextureRegion headerRegion;

	public LevelStatisticTable(AbstractScreen screen) {
		GameStatsDescriptor descriptor = GameStatController.getInstance().getRoundStatsDescriptor();

		if (screen instanceof GameEndScreen) {
			isLevelWins = ((GameEndScreen) screen).isLevelWin();
		}
		TextureAtlas mAtlas = Assets.getTextureAtlas(Assets.screenGameEndAtlas);
		// The ribbon region is chosen here from the win flag. Changing the flag later through
		// setLevelWin does not swap it.
		headerRegion = mAtlas.findRegion(isLevelWins ? "Ribbon1" : "Ribbon2");

		livesCount = new HudIndicatorLive();
		changeLiveIndicatorVisibility();
		// Example: a 60 px ribbon and a 40 px indicator give 20. The bottom pad of -10 then pulls
		// the header up so it overlaps the indicator's cell by 10 px.
		_cellPadding = headerRegion.getRegionHeight() - livesCount.getHeight();
		add(livesCount).width(livesCount.getWidth()).height(livesCount.getHeight()).align(Align.center).padBottom(-_cellPadding/2);
		row();

		// The order of these calls is the vertical order of the rows in the panel.
		addHeaderLabel(screen);
		addDataTable(screen, descriptor);
		addMedalTable(screen, descriptor);

		// The score is submitted from the constructor, so each new instance submits once.
		postScoreToServer(screen.mGame, descriptor);
	}

	/**
	 * Visibility follows isLevelWins. Call this again after setLevelWin to bring the indicator in
	 * line with the new flag.
	 */
	public void changeLiveIndicatorVisibility() {
		if(livesCount != null){
			livesCount.setVisible(isLevelWins);
		}
	}

	/**
	 * Only stores the flag. Neither the ribbon nor the indicator changes until
	 * changeLiveIndicatorVisibility is called.
	 */
	public void setLevelWin(boolean isLevelWin){
		isLevelWins = isLevelWin;
	}

	/**
	 * Submission is skipped when the game, the descriptor or its user stats are null.
	 */
	private void postScoreToServer(MyGame game, GameStatsDescriptor descriptor) {
		if(game != null){
			if(descriptor != null && descriptor.getUserStats() != null){
				// post score to server
				game.submitScore( descriptor.getUserStats().getScore());
			}
		}
	}

	private void addMedalTable(AbstractScreen screen, GameStatsDescriptor descriptor) {
		UserStats userStats = descriptor.getUserStats();
		if(userStats != null){
			MedalStats medalStats = userStats.getMedalStats();
			if(medalStats != null){
				// Example: with _cellPadding 20, each medal gets cell pads of 20 top, 2.5 left, 5
				// bottom and 5 right, and the row sits 20 px below the data grid.
				Array<Medal> medalList = medalStats.getAwardedArray();
				// build table of medals
				if (medalList.size > 0){
					// Only a non-empty awarded array adds the medal row. The per-medal padding
					// passed here is later replaced by setCellsPadding.
					LevelStatisticMedals mMedalsTable = new LevelStatisticMedals(screen.mGame, medalList, _cellPadding/4);
					mMedalsTable.setCellsPadding(_cellPadding, _cellPadding/8, _cellPadding/4, _cellPadding/4);
					add(mMedalsTable).padTop(_cellPadding);
				}
			}
		}
	}

	private void addDataTable(AbstractScreen screen, GameStatsDescriptor descriptor) {
		UserStats userStats = descriptor.getUserStats();

		// The score uses nine digit places and each kill count uses three. The time widget ignores
		// the zero count, so 0 is passed.
		DigitsActor mTopScore = getDigitsWidget(userStats.getScore(), 9, false);
		DigitsActor mTime = getDigitsWidget(userStats.getTimePlayed(), 0, true);
		DigitsActor mKilledSoldiers = getDigitsWidget(userStats.getKilledStats().getSoldier(), 3, false);
		DigitsActor mKilledOfficers = getDigitsWidget(userStats.getKilledStats().getOfficers(), 3, false);
		DigitsActor mKilledVehicle = getDigitsWidget(userStats.getKilledStats().getVenichels(), 3, false);

		// The rank widget takes the score widget's width, so mTopScore must be created first.
		UserRankWidget userRankWidget = new UserRankWidget(screen.mGame, mTopScore.getWidth(), Align.right, CoreFonts.aboutFont, true);
		UserRankLabel userRankLabel = userRankWidget.getUserRankLabel();
		userRankLabel.setWithSemicolon(true);
		// The label text is refreshed after the semicolon flag is set, so the flag shows up in the
		// displayed text.
		userRankLabel.updateLabelText();
		RankProgressBar mProgressBar = userRankWidget.getRankProgressBar();
		mProgressBar.setPaddingY(mProgressBar.getKnobWidth());


		Label.LabelStyle style = GameLabelStylesHandler.getLevelStatisticLabelStyle();
		Label mTopScoreLabel = new Label(screen.mGame.getStringFromI18N("stats_top_score_round"), style);
		Label mTimeLabel = new Label(screen.mGame.getStringFromI18N("stats_time_round"), style);
		Label mKilledSoldiersLabel = new Label(screen.mGame.getStringFromI18N("stats_killed_soldiers"), style);
		Label mKilledOfficersLabel = new Label(screen.mGame.getStringFromI18N("stats_killed_officers"), style);
		Label mKilledVehicleLable = new Label(screen.mGame.getStringFromI18N("stats_killed_vehicles"), style);
		mTopScoreLabel.setAlignment(Align.bottom);
		mTimeLabel.setAlignment(Align.bottom);
		mKilledSoldiersLabel.setAlignment(Align.bottom);
		mKilledOfficersLabel.setAlignment(Align.bottom);
		mKilledVehicleLable.setAlignment(Align.bottom);

		// fill labels table
		Table labelTable = new Table();
		// Each label row takes the height of the matching digit widget in dataTable, so the two
		// columns line up row by row. The first row pairs the rank label with the progress bar.
		labelTable.add(userRankLabel).height(userRankLabel.getHeight()).expandX().fillX();
		labelTable.row();
		labelTable.add(mTopScoreLabel).height(mTopScore.getHeight()).align(Align.bottomRight);
		labelTable.row();
		labelTable.add(mTimeLabel).height(mTime.getHeight()).align(Align.bottomRight);
		labelTable.row();
		labelTable.add(mKilledSoldiersLabel).height(mKilledSoldiers.getHeight()).align(Align.bottomRight);
		labelTable.row();
		labelTable.add(mKilledOfficersLabel).height(mKilledOfficers.getHeight()).align(Align.bottomRight);
		labelTable.row();
		labelTable.add(mKilledVehicleLable).height(mKilledVehicle.getHeight()).align(Align.bottomRight);

		// fill data labels
		Table dataTable = new Table();
		// The progress bar row uses the rank label's height to match the first row of labelTable.
		dataTable.add(mProgressBar).height(userRankLabel.getHeight()).expandX().fillX().align(Align.bottomLeft);
		dataTable.row();
		dataTable.add(mTopScore).align(Align.bottomLeft);
		dataTable.row();
		dataTable.add(mTime).align(Align.bottomLeft);
		dataTable.row();
		dataTable.add(mKilledSoldiers).align(Align.bottomLeft);
		dataTable.row();
		dataTable.add(mKilledOfficers).align(Align.bottomLeft);
		dataTable.row();
		dataTable.add(mKilledVehicle).align(Align.bottomLeft);

		// fill labels and data table
		Table lableAndDataTable = new Table();
		// Each column is half the screen width, for example 360 px on a 720 px wide screen. A
		// quarter of _cellPadding is added on each side of the split.
		lableAndDataTable.add(labelTable).padRight(_cellPadding/4).width(Gdx.graphics.getWidth()/2f);
		lableAndDataTable.add(dataTable).padLeft(_cellPadding/4).width(Gdx.graphics.getWidth()/2f);
		// row() ends this section so the medal row lands on a new line below it.
		add(lableAndDataTable).row();
	}

	private void addHeaderLabel(AbstractScreen screen) {
		Label.LabelStyle headerStyle = new Label.LabelStyle();
		headerStyle.font = CoreFonts.aboutFont;
		headerStyle.fontColor = Color.WHITE;
		// The ribbon region serves as the label's background, so the header text is drawn on the
		// ribbon.
		headerStyle.background = new TextureRegionDrawable(headerRegion);
		// Header text comes from GameEndScreen; other screens show the ribbon without text.
		String headerText = screen instanceof GameEndScreen ? ((GameEndScreen) screen).getHeaderText() : "";
		Label mLabelHeader = new Label(headerText, headerStyle);
		mLabelHeader.setAlignment(Align.center);
		// Both the label and its cell are sized to the ribbon region, so the background is drawn
		// at the region's native size.
		mLabelHeader.setSize(headerRegion.getRegionWidth(), headerRegion.getRegionHeight());
		add(mLabelHeader).width(headerRegion.getRegionWidth()).height(headerRegion.getRegionHeight()).expandX().align(Align.center);
		row();
	}

	public void buildTable(){

	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	/**
	 * Time values go to the time actor through setFrom and keep that actor's own width. Other
	 * values get zeroCount placeholder digits and a fixed width of zeroCount minimum digit widths.
	 */
	private DigitsActor getDigitsWidget(int value, int zeroCount, boolean isTime){
		DigitsActor digitsActor;
		if(isTime){
			digitsActor = new DigitsTimeBigActor();
			((DigitsTimeBigActor)digitsActor).setFrom(value);
		} else {
			digitsActor = new DigitsActor();
			digitsActor.setEmptyZero(zeroCount);
			digitsActor.parseIntegerSmart(value);
			digitsActor.setWidth(digitsActor.getMinDigitWidth() * zeroCount);
		}
		return digitsActor;
	}


	public void dispose() {

	}

	/**
	 * Reads the current lives count from the shared GameStatController and re-centres the
	 * indicator after its content changes.
	 */
	public void changeLiveCount() {
		if(livesCount != null){
			livesCount.setLive(GameStatController.getInstance().getLivesCount());
			livesCount.centerWidget();
		}
	}
}
