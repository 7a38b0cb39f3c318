/*
 * Abstract end-of-level spot that reacts to the first accepted contact from a body carrying a
 * Player2D. On that contact it runs the subclass's triggerEnd and then switches that player into
 * berserk mode.
 */
package com.mirera.commandozx.game.models.unmovable;

import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.models.movable.units.Player2D;

public abstract class LevelEndSpot2D extends UnmovableGameObject {

    private static final String TAG = LevelEndSpot2D.class.getSimpleName();

    private boolean isStartedAction = false;

    protected boolean isContactedOnce = false;

    public LevelEndSpot2D() {
    }

    @Override
    public boolean isContactByBody(final Body body) {
        boolean toContinue = true;
        boolean isOnlyUnitContact = super.isContactByBody(body);
        if (isOnlyUnitContact) {
            Object userData = body.getUserData();
            // isContactedOnce keeps the end from triggering twice. Only the triggering contact
            // returns false; every other contact, including later player contacts, returns true.
            if ((userData instanceof Player2D) && !isContactedOnce) {
                isContactedOnce = true;
                final Player2D player = (Player2D) userData;
                triggerEnd();
                player.isBerserkMode = true;
                toContinue = false;
            }
        }
        return toContinue;
    }

    protected abstract void triggerEnd();

    protected void controllStartAction() {
        if (!isStartedAction && screenRectangle.y <= mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height - 3) {
        }
    }

}
