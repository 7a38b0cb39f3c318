/*
 * Displays a fixed "Marker" image from the HUD dialog atlas, sized to that region. If the region
 * is missing it logs an error and stays at zero size.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreUtils;

public class HallOfFameMarker extends Image {

    private static final String TAG = HallOfFameMarker.class.getName();

    private TextureRegion mTextureRegion;

    public HallOfFameMarker() {
        super();
        mTextureRegion = Assets.getTextureAtlas(Assets.hudDialogsElements).findRegion("Marker");
        if (mTextureRegion != null) {
            setSize(mTextureRegion.getRegionWidth(), mTextureRegion.getRegionHeight());
        } else {
            CoreUtils.write(TAG, "Error: no resource!");
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // The Image has no drawable of its own, so this region, drawn at its native size at the
        // actor's position, is all that shows.
        if (mTextureRegion != null) {
            batch.draw(mTextureRegion, getX(), getY());
        }
    }
}
