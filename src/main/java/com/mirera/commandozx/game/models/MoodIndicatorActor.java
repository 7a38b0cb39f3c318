/*
 * Draws a red overlay across the actor's area that stays invisible until a perk is used, then
 * blinks until that perk finishes. As an IPerkCallback it is driven by Perk notifications:
 * perkWasUsed starts a looping alpha animation, and perkHasFinished unregisters it, stops the
 * animation and hides the overlay again. setSize must be called before the first draw, because the
 * sprite only exists once setSize has run.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mirera.commandozx.interfaces.IPerkCallback;

public class MoodIndicatorActor extends Actor implements IPerkCallback {
    private static final String TAG = MoodIndicatorActor.class.getSimpleName();
    private Sprite mSprite;
    protected Texture mTexture;
    private Pixmap mPixmap;

    {
        // Scene2d hit detection skips a touch-disabled actor, so touches reach the actors beneath
        // the overlay.
        setTouchable(Touchable.disabled);
    }

    @Override
    public void setSize(float width, float height) {
        // super.setSize is not called, so only the sprite takes this size. Only the first call
        // builds the texture; later calls stretch that same texture.
        createOverlayPixmap((int) width, (int) height);
        mSprite.setPosition(0, 0);
        mSprite.setSize(width, height);
    }

    protected void createOverlayPixmap(int intWidth, int intHeight) {
        if (mPixmap == null) {
            mPixmap = new Pixmap(intWidth, intHeight, Pixmap.Format.RGBA8888);
            mPixmap.setColor(Color.RED);
            mPixmap.fillRectangle(0, 0, intWidth, intHeight);
            mTexture = new Texture(mPixmap);
            mSprite = new Sprite(mTexture);
            // Alpha starts at 0 so nothing shows until blinking begins.
            getColor().a = 0;
            // The Texture has already received the pixels, so the pixmap can be freed. mPixmap
            // stays non-null, which keeps the guard above from building a second texture.
            mPixmap.dispose();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();

        super.draw(batch, parentAlpha);
        mSprite.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        mSprite.draw(batch, parentAlpha);
    }

    public void addBlinking() {
        // The check keeps repeated perkWasUsed calls from stacking loops. Each cycle lasts 1s:
        // 0.5s fading to alpha 0.2, then 0.5s back to 0.
        if (this.getActions().size == 0) {
            this.addAction(Actions.forever(Actions.sequence(Actions.alpha(0.2f, 0.5f), Actions.alpha(0f, 0.5f))));
        }
    }

    @Override
    public void perkWasUsed(Perk whatPerk) {
        addBlinking();
    }

    @Override
    public void perkHasFinished(Perk whatPerk) {
        // Perk notifies finish listeners from a copy of its list, so removing this listener during
        // that notification is allowed.
        whatPerk.unregisterCallback(this);
        getActions().clear();
        getColor().a = 0;
    }
}
