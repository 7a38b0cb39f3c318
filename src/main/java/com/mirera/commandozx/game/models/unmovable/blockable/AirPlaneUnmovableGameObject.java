/*
 * Static map decoration that draws the "Aircraft" region from the map extras atlas, scaled from
 * pixels into Box2D units. The constructor looks the region up once, and draw lets the parent draw
 * first, then paints the region at the screen rectangle's origin.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mirera.commandozx.game.models.unmovable.UnmovableGameObject;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;

public class AirPlaneUnmovableGameObject extends UnmovableGameObject {


    private static final String TAG = AirPlaneUnmovableGameObject.class.getName();

    private TextureRegion mCurrentRegion;
    //---------- Unit dimension
    private float _width;
    private float _height;


    public AirPlaneUnmovableGameObject() {


        TextureAtlas textureAtlas = getTextureAtlas(Assets.mapExtrasAtlas);

        if (textureAtlas != null) {
            mCurrentRegion = textureAtlas.findRegion("Aircraft");
            if (mCurrentRegion != null) {
                // Pixel size divided by units per meter gives the world size. If the atlas or
                // region is missing, these stay 0 and draw skips the region.
                _width = mCurrentRegion.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
                _height = mCurrentRegion.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            }

        }
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mCurrentRegion != null)
            batch.draw(mCurrentRegion, screenRectangle.x, screenRectangle.y, _width, _height);
    }


}
