/*
 * Lays the lives out in rows of up to _rowMax hearts, filled from the right, with each lower row
 * overlapping the one above. It swaps the base row for a 2D array. The base constructor's calcLive
 * call is routed to this setLive, which rebuilds the array on every call, and drawHearts walks
 * that array. The width is fixed at _rowMax hearts whatever the count.
 */
package com.mirera.commandozx.game.huds.scorepanel;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class HudIndicatorLiveRowable extends HudIndicatorLive {

    private static final String TAG = HudIndicatorLiveRowable.class.getName();
    /**
     * Because this is static, a setRowMax call changes the row length used by later setLive calls
     * on every instance.
     */
    private static int _rowMax = 5;
    private TextureRegion[][] mRegionsArray;
    private float _startX = 0;

    public HudIndicatorLiveRowable() {
        super();
        setWidth(_rowMax * _oneWidth);
        // _startX is the offset of the rightmost slot, where column 0 is drawn.
        _startX = getWidth() - _oneWidth;
    }

    @Override
    protected void calcLive(int counter) {
        // Runs inside the base constructor, so the array exists before this class's constructor
        // widens the widget.
        setLive(counter);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void setLive(int counter) {
        // The row count is counter / _rowMax + 1 and slots fill row by row. With 7 lives and 5 per
        // row that is 2 rows with 3 empty slots, and with 10 lives the third row stays empty.
        mRegionsArray = new TextureRegion[counter / _rowMax + 1][_rowMax];
        int finalCounter = counter;

        for (int row = 0; row < mRegionsArray.length; row++) {
            for (int col = 0; col < mRegionsArray[row].length; col++) {
                if(finalCounter > 0) {
                    mRegionsArray[row][col] = mTextureRegion;
                }
                finalCounter--;
            }
        }
        _counter = counter;
    }

    public void setRowMax(int rowMax) {
        _rowMax = rowMax;
        setWidth(_rowMax * _oneWidth);
        _startX = getWidth() - _oneWidth;
    }

    @Override
    protected void drawHearts(Batch batch) {
        if (mRegionsArray != null) {
            int size = mRegionsArray.length;
            for (int row = 0; row < size; row++) {
                // Each row is drawn a third of a heart lower, so rows overlap.
                float y = getY() - row * _oneHeight / 3f;

                // odd rows are shifted left by half a heart
                boolean needDelta = row % 2 == 1;

                // Columns go from last to first, so column 0 on the right is drawn last and sits
                // on top.
                for (int col = mRegionsArray[row].length - 1; col >= 0; col--) {
                    TextureRegion region = mRegionsArray[row][col];
                    if (region != null) {
                        // With hearts 20 wide and 5 per row, _startX is 80, so column 0 sits at
                        // x+80 and column 4 at x. On odd rows both move 10 further left.
                        float x = getX() - col * _oneWidth + _startX - (needDelta ? _oneWidth / 2f : 0);
                        batch.draw(region, x, y);
                    }
                }
            }
        }
    }
}
