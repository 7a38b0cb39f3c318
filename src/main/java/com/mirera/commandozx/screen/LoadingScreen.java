package com.mirera.commandozx.screen;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;
import com.mirera.commandozx.MyGame;
import com.mirera.commandozx.game.huds.LoadingLogo;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.CoreResourcePathResolver;

public class LoadingScreen extends AbstractScreen {
	private static final String TAG = "LoadingScreen";

	private LoadingLogo mLoadingLogo;

	private TextureAtlas atlas;

	@Override
	public void buildStage() {
		atlas = new TextureAtlas(
				CoreResourcePathResolver.getTxtPath(CoreDisplayManager.getInstance().getCurrentDisplayType(), "hud/screen_loading"));
		float width = getWidth();
		float height =getHeight();

		Texture texture = new Texture(CoreResourcePathResolver.getImagePath(CoreDisplayManager.getInstance().getCurrentDisplayType(), "BgLoad"));
		TiledDrawable bgTiledDrawable = new TiledDrawable(new TextureRegion(
				texture));

		Image bgImage = new Image(bgTiledDrawable);
		bgImage.setSize(width, height);

		final Image mImageCopyRight = new Image(atlas.findRegion("LoadingCopyr"));

		mLoadingLogo = new LoadingLogo(atlas);

		mImageCopyRight.setPosition(width / 2 - mImageCopyRight.getWidth() / 2,0);
		mLoadingLogo.setPosition(width / 2 - mLoadingLogo.getWidth() / 2,
				height / 2 - mLoadingLogo.getHeight() / 2);

		addActor(bgImage);
		addActor(mLoadingLogo);
		addActor(mImageCopyRight);
	}

	public void setAssetsProgressPercent(float percent) {
		// Progress sent before buildStage has created the logo is ignored.
		if (mLoadingLogo != null) {
			mLoadingLogo.setProgressAssets(percent);
		}
	}

	@Override
	public void hide() {

	}

	@Override
	public void act() {
		super.act();
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
	}

	@Override
	public void dispose() {
		super.dispose();
		// The atlas is disposed after super.dispose.
		atlas.dispose();
	}

	public LoadingScreen(MyGame game) {
		super(game, 1);
	}


}
