package com.mirera.commandozx.game.models.weapon;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;

/**
 * Times the pause after a cone of shots. When the reload time has passed, or the reload is
 * stopped, the weapon's listener hears coneReloadFinished, which lets the player shoot again.
 * While reloading it draws a bar that fills up over the reload time.
 */
public class WeaponConeReloader {
    private static final String TAG = "WeaponConeReloader";
    /**
     * Seconds a cone reload lasts.
     */
    private static final float RELOAD_TIME = 1f;
    /**
     * Bar size in world units.
     */
    private static final float WIDTH = 1f;
    private static final float HEIGHT = 0.15f;

    private Weapon mWeapon;
    private boolean isReloading = false;
    private float _elapsedTime = 0f;
    private Texture mPixelTexture;

    public void setWeapon(Weapon weapon) {
        mWeapon = weapon;
    }

    public void startReloading() {
        isReloading = true;
        // Restarting during a reload resets the clock and fires no finish event, so it only
        // lengthens the wait.
        _elapsedTime = 0f;
    }

    /**
     * Ends a running reload at once and tells the listener, so the shooting block is released.
     */
    public void stopReloading() {
        // The guard makes coneReloadFinished fire once per reload. Stopping while idle does
        // nothing.
        if (isReloading) {
            isReloading = false;
            fireReloadFinished();
        }
    }

    public void update(float delta) {
        if (isReloading) {
            _elapsedTime += delta;
            // Ends on the first frame at or past one second; the overshoot is not carried over.
            if (_elapsedTime >= RELOAD_TIME) {
                stopReloading();
            }
        }
    }

    private void fireReloadFinished() {
        // Without a weapon or listener the reload still ends, but nobody is told.
        if (mWeapon != null && mWeapon.mWeaponListener != null) {
            mWeapon.mWeaponListener.coneReloadFinished(mWeapon);
        }
    }

    /**
     * Draws nothing unless reloading: a dark bar with a light part growing from the left.
     */
    public void drawReloadProgress(float x, float y, Batch batch) {
        if (isReloading) {
            // Made on first draw, on the render thread where GL is available, and then kept for
            // later draws.
            if (mPixelTexture == null) {
                Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                pixmap.setColor(Color.WHITE);
                pixmap.fill();
                mPixelTexture = new Texture(pixmap);
                pixmap.dispose();
            }
            // The batch tint is saved and restored, so later draws by the caller keep their
            // colour.
            float oldColor = batch.getPackedColor();
            batch.setColor(0f, 0f, 0f, 0.5f);
            batch.draw(mPixelTexture, x, y, WIDTH, HEIGHT);
            batch.setColor(1f, 1f, 1f, 0.8f);
            // Fill width = WIDTH * elapsed / RELOAD_TIME. For example, 0.25 s gives 0.25 world
            // units of the 1-unit bar.
            batch.draw(mPixelTexture, x, y, WIDTH * _elapsedTime / RELOAD_TIME, HEIGHT);
            batch.setPackedColor(oldColor);
        }
    }

    public float getWidth() {
        return WIDTH;
    }

    public float getHeight() {
        return HEIGHT;
    }
}
