/*
 * Draws the health vest icon and its numeric readout, using the same layout as the weapon cells
 * but taking its amount from setHealth instead of from a weapon. The digits are always on, and
 * they show 5 from connectDigitsIfWithDigits until the first health update. Until
 * updateCurrentWeaponState is first called no region is chosen, so nothing is drawn and rebound
 * leaves the size unchanged.
 */
package com.mirera.commandozx.game.huds.scorepanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.mirera.commandozx.game.huds.DigitsActor;
import com.mirera.commandozx.utils.Assets;

public class HudPanelScoreCellHealth extends Actor {
    private static final String TAG = "HudPanelScoreCellHealth";
    private float _spriteHeight;
    private float _spriteWidth;
    private TextureRegion mCurrentTextureRegion;
    public DigitsActor mDigits;
    public HudPanelScore.Place mPlace = HudPanelScore.Place.LEFT_TOP;
    /**
     * Defaults to true, so connectDigitsIfWithDigits always creates the digits for this cell.
     */
    boolean withDigits = true;
    boolean isFlippedX = false;
    private TextureRegion mActiveTextureRegion;
    private TextureRegion mDisabledTextureRegion;

    /**
     * Only the two regions are loaded here; the current region stays null until the first health
     * amount arrives.
     */
    public HudPanelScoreCellHealth() {
        initArsenalSprite();
    }

    public void connectDigitsIfWithDigits(HudPanelScore.Place place) {
        checkWithDigits(withDigits, place);
    }


    private float _spriteX = 0;
    private float _spriteY = 0;

    private void checkWithDigits(boolean withDigits, HudPanelScore.Place place) {
        this.withDigits = withDigits;
        mPlace = place;
        if (this.withDigits) {
            mDigits = new DigitsActor();
            mDigits.setEmptyZero(3);
            if (mPlace == HudPanelScore.Place.LEFT_TOP) {
                mDigits.setPosition(getX() + _spriteWidth, getY());
            } else if(mPlace == HudPanelScore.Place.RIGHT_TOP)  {
                // Same placement as the weapon cell: the digits start where they and the icon
                // together end at the cell's right edge.
                float allWidth = getWidth() - getDigitsWidth() - _spriteWidth ;
                mDigits.setPosition(getX() + allWidth, getY());
            }
            // A placeholder value of 5 is shown until updateCurrentWeaponState supplies the real
            // amount.
            mDigits.parseIntegerSmart(5);
        }
        _spriteX = getX();
        _spriteY = getY();
    }

    /**
     * The region names are fixed, and the HUD atlas must already be loaded in the asset manager.
     */
    protected void initArsenalSprite() {
        String tagActive = "ScoreVest2";
        String tagDisabled = "ScoreVest1";
        TextureAtlas atlas = Assets.manager.get(Assets.hudScorePanelAtlas);
        mActiveTextureRegion = atlas.findRegion(tagActive);
        mDisabledTextureRegion = atlas.findRegion(tagDisabled);
    }

    /**
     * An amount of 0 selects the disabled vest and shows 0; an amount of 3 selects the active vest
     * and shows 3. The chosen region's size is then used for drawing and for the resize.
     */
    public void updateCurrentWeaponState(int amount) {
        mCurrentTextureRegion = getTextureRegionForArsenal(amount);
        _spriteHeight = mCurrentTextureRegion.getRegionHeight();
        _spriteWidth = mCurrentTextureRegion.getRegionWidth();
        if(mDigits != null) {
            mDigits.parseIntegerSmart(amount);
        }
        rebound();
    }

    public void setPlace(HudPanelScore.Place place) {
        mPlace = place;
        isFlippedX = mPlace == HudPanelScore.Place.RIGHT_TOP;
    }

    private float getDigitsX() {
        return mDigits != null ? mDigits.getX() : getX();
    }


    private float getDigitsWidth() {
        return mDigits != null ? mDigits.getPrefWidth() : 0;
    }

    /**
     * Same rule as the weapon cell: in RIGHT_TOP the icon sits right after the digits, otherwise
     * it sits at the actor's own position.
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

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if(mDigits != null) mDigits.draw(batch, parentAlpha);

        if (mCurrentTextureRegion != null) {
            // a negative width mirrors the region horizontally
            batch.draw(mCurrentTextureRegion, _spriteX + (isFlippedX ? _spriteWidth : 0), _spriteY, (isFlippedX ? -_spriteWidth: _spriteWidth), _spriteHeight);
        }
    }

    /**
     * Makes act run rebound once, after the table has placed the actor.
     */
    boolean isActed = false;
    @Override
    public void act(float delta) {
        super.act(delta);
        if (!isActed) {
            isActed = true;
            rebound();
        }

    }

    /**
     * Above zero gives the active vest; zero or below gives the disabled one.
     */
    public TextureRegion getTextureRegionForArsenal(int amount) {
        return amount > 0  ? mActiveTextureRegion : mDisabledTextureRegion;
    }

}
