/*
 * A two-frame door from the regions "BarrackDoor1" and "BarrackDoor2", drawn half a unit below the
 * y it is given.
 */
package com.mirera.commandozx.game.models.doors;

public class BarrackDoor extends DoorAnimated {
    private final static String TAG = "BarrackDoor";
    private static final String ATLAS_TAG = "BarrackDoor";
    private static final float ANIM_DUR = 0.5f;

    public BarrackDoor() {
    }

    @Override
    public void setBounds(float x, float y, float width, float height) {
        this._positionX = x;
        // The stored position is shifted too, so getPositionY returns the lowered value; for
        // example, y=3 is stored as 2.5.
        this._positionY = y - 0.5f;
        this._width = width;
        this._height = height;
        if (this.mCurrentRegion != null) {
            this.mCurrentRegion.setBounds(_positionX, _positionY, _width, _height);
        }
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
        return ANIM_DUR;
    }
}
