/*
 * Prepares weapon animations for units, with one array slot for each MovingDirectionEnum value.
 * The rifle atlas is read from the shared Assets.manager, so that asset has to be loaded there
 * before initialisation runs.
 */
package com.mirera.commandozx.game.managers;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.utils.Assets;

public class GameAnimations {
    private static final String TAG = GameAnimations.class.getSimpleName();

    private Animation [] mUnitColletAnimations = new Animation[MovingDirectionEnum.values().length];

    private void initUnitAnimations(){

    }

    private void initUnitColletAnimation(){
        TextureAtlas atlas = Assets.manager.get(Assets.weaponColletRifleAtlas);
    }

    private Animation[] getDirectionalAnimation(MovingDirectionEnum directionEnum, TextureAtlas atlas, float delta) {
        if(atlas != null) {
            // Every region in the atlas becomes one frame, and each frame is shown for delta
            // seconds.
            Animation animation = new Animation(delta, atlas.getRegions());

            int directionsSize = MovingDirectionEnum.values().length;
            for (int i = 0; i < directionsSize; i++) {

            }
        }
            return null;
    }
}
