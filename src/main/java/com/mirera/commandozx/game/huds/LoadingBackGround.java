/*
 * Actor that tiles a texture region over an area the size of the window in pixels, starting at the
 * actor's position and ignoring its own size.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.TiledDrawable;

public class LoadingBackGround extends Actor {
    private static final String TAG = LoadingBackGround.class.getSimpleName();
    private TiledDrawable mTiledDrawable;

    public LoadingBackGround(TextureRegion textureRegion) {
        mTiledDrawable = new TiledDrawable(textureRegion);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (mTiledDrawable != null) {
            // The batch color and parentAlpha are left as they are, so the tiles draw with the
            // batch's current tint.
            mTiledDrawable.draw(batch, getX(), getY(), Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }
}
