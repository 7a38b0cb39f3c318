/*
 * A door that plays the regions "AngarDoor1" and "AngarDoor2" as two 0.5s frames and can be
 * mirrored horizontally.
 */
package com.mirera.commandozx.game.models.doors;

public class AngarDoors extends DoorAnimated {
    private final static String TAG = "AngarDoors";
    private static final String ATLAS_TAG = "AngarDoor";

    public AngarDoors(boolean isFlippedX) {
        // The mirroring is applied after the base class's instance initializer has built the
        // animation.
        super(isFlippedX);
    }

    @Override
    public String getAtlasTag() {
        return ATLAS_TAG;
    }

    @Override
    public int getAnimationSize() {
        return 2;
    }

    @Override
    public float getAnimationDuration() {
        return 0.5f;
    }
}
