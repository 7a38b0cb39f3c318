/*
 * Creates a scene loader at construction and builds the splash stage from the loader's resources.
 * Each frame it acts and draws that stage after the base render.
 */
package com.mirera.commandozx.screen;

import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.stages.SplashScreenStage;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.uwsoft.editor.renderer.SceneLoader;

public class SplashScreen extends AbstractScreen {

	private static final String TAG = "SplashScreen";

	private SplashScreenStage mSplashStage;


	public SplashScreen(MyGame game) {
		super(game, CoreB2Constants.SCREEN.SPLASH.ID);
		// Set in the constructor so mSceneLoader already exists when buildStage runs.
		setSceneLoader(new SceneLoader());
	}

	@Override
	public void buildStage() {
		// The splash logo comes from the scene editor's project, read through the loader's
		// resource retriever.
		mSplashStage = new SplashScreenStage(mSceneLoader.getRm());
	}

	@Override
	public void render(float delta) {
		// The base render runs first, so the splash stage is drawn over it.
		super.render(delta);
		mSplashStage.act(delta);
		mSplashStage.draw();
	}

	@Override
	public void dispose() {
		super.dispose();
		// Null when buildStage never ran.
		if (mSplashStage != null) {
			mSplashStage.dispose();
		}
	}

}
