/*
 * A tower gun built on the sheltered enemy. It fires three-bullet bursts every 0.9 s, with turning
 * limited to downward and one side. It has its own death animation from the kill atlas, mirrored
 * when the tower is flipped, and it plays a tower sound when its action starts.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.movable.units.ShelteredBodyWrapper;
import com.mirera.commandozx.game.models.weapon.RifleTowerWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;

public class EnemyFortificatedTower extends EnemySheltered {

    private static final String TAG = "EnemyFortificated";
    private static final String BODY_TAG = "TowerGun_";
    private static final float CUSTOM_WEAPON_DELAY = 0.9f;


    public EnemyFortificatedTower(boolean isFlippedX) {
        super(isFlippedX);
    }

    public EnemyFortificatedTower() {
        super();
    }

    @Override
    protected void initAnimationKill() {

        // This is the region name repeated to fill the tail of the death animation.
        String TemplateHeavenTag = "ShelteredDeathTower6";

        TextureAtlas killAtlas = getTextureAtlas(Assets.killAtlas);
        Array<TextureAtlas.AtlasRegion> regionArray = new Array<>();

        // six death frames, then the last one held for the rest of the animation
        for (int i = 0; i < 15; i++) {
            TextureAtlas.AtlasRegion atlasRegion;
            if (i < 6) {
                atlasRegion = killAtlas.findRegion("ShelteredDeathTower" + (i + 1));
            } else {
                atlasRegion = killAtlas.findRegion(TemplateHeavenTag);
            }
            if (atlasRegion != null) {
                regionArray.add(atlasRegion);
                atlasRegion.flip(isFlippedX, false);
            }
        }

        // With 15 frames at about 0.0667 s each, the animation runs for roughly one second. NORMAL
        // mode plays it once and stays on the last frame.
        Animation animation = new Animation(0.06666667f, regionArray, Animation.PlayMode.NORMAL);
        mSpriteAnimatedKill = new AnimatedSprite(animation);
        // The size comes from the first region of the whole kill atlas, not from a tower frame. It
        // is converted from pixels to Box2D meters by dividing by BOX2D_UNITS_PER_METER.
        float sizeX = killAtlas.getRegions().get(0).getRegionWidth();
        float sizeY = killAtlas.getRegions().get(0).getRegionHeight();
        mSpriteAnimatedKill.setSize(sizeX / CoreDisplayManager.BOX2D_UNITS_PER_METER, sizeY / CoreDisplayManager.BOX2D_UNITS_PER_METER);
        // The sprite is stopped and does not update itself, so it stays still until the kill
        // animation is driven from outside.
        mSpriteAnimatedKill.setAutoUpdate(false);
        mSpriteAnimatedKill.stop();
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.FORTIFICATED_TOWER;
    }

    @Override
    protected String getBodyAtlasTag() {
        return BODY_TAG;
    }

    @Override
    protected MovingDirectionEnum[] initAllowedDirections(boolean isFlippedX) {
        if (!isFlippedX) {
            return new MovingDirectionEnum[]{MovingDirectionEnum.RIGHT_BOT, MovingDirectionEnum.BOT, MovingDirectionEnum.RIGHT};
        } else {
            return new MovingDirectionEnum[]{MovingDirectionEnum.LEFT_BOT, MovingDirectionEnum.BOT, MovingDirectionEnum.LEFT};
        }
    }

    @Override
    protected Weapon initPrimaryWeapon() {
        // This is the same burst setup as the emplacement, but the bullet start offset is left at
        // its default.
        RifleTowerWeapon weapon = new RifleTowerWeapon();
        weapon.setShooter(this);
        weapon.setShootingDelay(CUSTOM_WEAPON_DELAY);
        weapon.setHowManyBullets(3);
        return weapon;
    }

    @Override
    protected void initBodyWrapper() {
        mBodyWrapper = new ShelteredBodyWrapper(this);
        mBodyWrapper.setAnimationHelperBody(mAnimationHelperBody);
    }

    @Override
    protected void moveOutFromShelter() {

    }

    @Override
    public void updateKillAnimation(float delta) {
        super.updateKillAnimation(delta);
        // After the base update, the kill sprite is flipped on X whenever the tower is mirrored.
        if (mSpriteAnimatedKill != null) {
            mSpriteAnimatedKill.flip(isFlippedX, false);
        }
    }

    @Override
    public void updateRectangle() {
        if (mBody != null) {

            screenRectangle.x = transformToScreen(mBody.getPosition().x - 1);
            // Unlike the emplacement, the rectangle is not shifted down. Only x is moved 1 unit
            // left.
            screenRectangle.y = transformToScreen(mBody.getPosition().y);
            screenRectangle.width = transformToScreen(mGameObjectData._width);
            screenRectangle.height = transformToScreen(mGameObjectData._height);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onStartAction() {
        super.onStartAction();
        // The sound plays after the base start handling. controllStartAction calls this only while
        // isStartedAction is false.
        GameSoundManager.playWorldTowerSound();
    }

}
