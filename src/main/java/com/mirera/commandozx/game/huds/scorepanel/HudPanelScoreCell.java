/*
 * Draws one weapon icon, with an optional bullet count beside it, as a scene2d actor. The icon
 * uses the atlas's active region while the weapon has bullets and the disabled region when it has
 * none. The actor's size is the icon width plus the digits' preferred width. In RIGHT_TOP the icon
 * is mirrored and placed after the digits. The constructor loads the regions, setPlace fixes the
 * mirroring, connectDigitsIfWithDigits creates the digits after table layout, and the first act
 * repositions the icon.
 */
package com.mirera.commandozx.game.huds.scorepanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mirera.commandozx.game.huds.DigitsActor;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.utils.Assets;

public class HudPanelScoreCell extends Actor {

    private static final String TAG = "PlayerArsenalWeaponCell";
    private Weapon mWeapon;
    public Sprite mArsenalSpriteActive;
    public Sprite mArsenalSpriteDisabled;
    public TextureRegion mActiveTextureRegion;
    public TextureRegion mDisabledTextureRegion;
    public TextureRegion mCurrentTextureRegion;
    /**
     * Makes act run rebound once, on the first frame after the table has placed the actor.
     */
    private boolean isActed = false;

    /**
     * Only marks that this cell wants digits; the DigitsActor itself is created by
     * checkWithDigits.
     */
    boolean withDigits = false;
    public DigitsActor mDigits;
    public HudPanelScore.Place mPlace = HudPanelScore.Place.LEFT_TOP;
    boolean isFlippedX = false;
    /**
     * Position the icon is drawn at, worked out from the actor's position by rebound and
     * checkWithDigits.
     */
    private float _spriteX = 0;
    private float _spriteY = 0;
    private float _spriteHeight;
    private float _spriteWidth;

    /**
     * mDigits is still null here, so updateCurrentWeaponState sizes the cell to the icon alone.
     */
    public HudPanelScoreCell(Weapon weapon) {
        init(weapon);
        withDigits = false;
        updateCurrentWeaponState();
    }

    public HudPanelScoreCell(Weapon weapon, boolean withDigits) {
        init(weapon);
        this.withDigits = withDigits;
        updateCurrentWeaponState();
    }

    /**
     * Called after the table has laid out the cell, so getX, getY and getWidth hold final values.
     * In RIGHT_TOP getDigitsWidth() here is the width of the three zero placeholders.
     */
    private void checkWithDigits(boolean withDigits, HudPanelScore.Place place) {
        this.withDigits = withDigits;
        mPlace = place;
        if (this.withDigits) {
            mDigits = new DigitsActor();
            mDigits.setEmptyZero(3);
            if (mPlace == HudPanelScore.Place.LEFT_TOP) {
                mDigits.setPosition(getX() + _spriteWidth, getY());
            } else if(mPlace == HudPanelScore.Place.RIGHT_TOP)  {
                // allWidth puts the digits so that the digits and the icon end at the cell's right
                // edge; with a width of 64, digits of 24 and an icon of 40, allWidth is 0, so the
                // digits start at the cell's x.
                float allWidth = getWidth() - getDigitsWidth() - _spriteWidth ;
                mDigits.setPosition(getX() + allWidth, getY());
            }
            // mWeapon must be non-null by now, because its bullet count seeds the readout.
            mDigits.parseIntegerSmart(mWeapon.getHowManyBullets());
        }
        // In RIGHT_TOP these are replaced on the next rebound, which moves the icon past the
        // digits.
        _spriteX = getX();
        _spriteY = getY();
    }

    public void connectDigitsIfWithDigits(HudPanelScore.Place place) {
       checkWithDigits(withDigits, place);
    }

    /**
     * Only RIGHT_TOP mirrors the icon; this neither moves the actor nor moves the digits.
     */
    public void setPlace(HudPanelScore.Place place) {
        mPlace = place;
        isFlippedX = mPlace == HudPanelScore.Place.RIGHT_TOP;
    }

    public void init(Weapon weapon) {
       mWeapon = weapon;
       initArsenalSprite();
    }


    /**
     * The icon and digits are not refreshed here; HudPanelScore calls updateCurrentWeaponState
     * right after setWeapon.
     */
    public void setWeapon(Weapon weapon) {
        mWeapon = weapon;
    }

    /**
     * Picks the region from the bullet count, stores its size for drawing, updates the digits if
     * present and then resizes the actor.
     */
    public void updateCurrentWeaponState() {
        if (mWeapon != null) {
            mCurrentTextureRegion = getTextureRegionForArsenal();
            if (mCurrentTextureRegion != null) {
                _spriteHeight = mCurrentTextureRegion.getRegionHeight();
                _spriteWidth = mCurrentTextureRegion.getRegionWidth();
            }
            if(mDigits != null) {
                mDigits.parseIntegerSmart(mWeapon.getHowManyBullets());
            }
            rebound();
        }
    }

    /**
     * In RIGHT_TOP the icon starts where the digits end: digits at x 100 with width 24 put the
     * icon at 124. Without digits it falls back to the actor's x with zero width.
     */
    private void rebound() {
        if (mCurrentTextureRegion != null) {
            setSize(mCurrentTextureRegion.getRegionWidth() + getDigitsWidth(), mCurrentTextureRegion.getRegionHeight());
            if (mPlace == HudPanelScore.Place.RIGHT_TOP) {
                _spriteX = getDigitsX() + getDigitsWidth();
                _spriteY = getY();
            }else {
                _spriteX = getX();
                _spriteY = getY();
            }
        }
    }

    private float getDigitsX() {
        return mDigits != null ? mDigits.getX() : getX();
    }

    private float getDigitsWidth() {
        return mDigits != null ? mDigits.getPrefWidth() : 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (!isActed) {
            isActed = true;
            rebound();
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // The digits actor is never added to a group, so the cell draws it itself, before the
        // icon.
        if(mDigits != null) mDigits.draw(batch, parentAlpha);

        // When mirrored, x is moved right by the icon width, so the negative width still covers
        // _spriteX to _spriteX plus the width.
        if (mCurrentTextureRegion != null) {
            // a negative width mirrors the region horizontally
            batch.draw(mCurrentTextureRegion, _spriteX + (isFlippedX ? _spriteWidth : 0), _spriteY, (isFlippedX ? -_spriteWidth: _spriteWidth), _spriteHeight);
        }
    }

    /**
     * Regions are named by the arsenal tag plus "1" for disabled and "2" for active. A null tag
     * leaves all regions null, and the cell then shows no icon.
     */
    protected void initArsenalSprite() {
        // mWeapon must be set before this is called.
        String tag = mWeapon.getArsenalTag();

        if(tag != null)
        {
            // The HUD atlas must already be loaded in the asset manager, since AssetManager.get
            // throws for an asset that is not loaded.
            TextureAtlas atlas = Assets.manager.get(Assets.hudScorePanelAtlas);
            //Disabled

            mDisabledTextureRegion = atlas.findRegion(tag + "1");
            mArsenalSpriteDisabled = new Sprite(mDisabledTextureRegion);
            mActiveTextureRegion = atlas.findRegion(tag + "2");
            mArsenalSpriteActive = new Sprite(mActiveTextureRegion);
            mArsenalSpriteActive.setSize(mActiveTextureRegion.getRegionWidth(), mActiveTextureRegion.getRegionHeight());
            mArsenalSpriteDisabled.setSize(mDisabledTextureRegion.getRegionWidth(), mDisabledTextureRegion.getRegionHeight());
        }
    }

    public Sprite getArsenalActiveSprite() {
        return mArsenalSpriteActive;
    }

    public Sprite getArsenalDisabledSprite() {
        return mArsenalSpriteDisabled;
    }

    /**
     * A count above zero picks the active sprite; zero or a negative count picks the disabled one.
     */
    public Sprite getSpriteForArsenal() {
        return mWeapon.getHowManyBullets() > 0 ? getArsenalActiveSprite() : getArsenalDisabledSprite();
    }

    public TextureRegion getTextureRegionForArsenal() {
        return mWeapon.getHowManyBullets() > 0 ? mActiveTextureRegion : mDisabledTextureRegion;
    }

    public Weapon getConnectedWeapon() {
        return mWeapon;
    }
}
