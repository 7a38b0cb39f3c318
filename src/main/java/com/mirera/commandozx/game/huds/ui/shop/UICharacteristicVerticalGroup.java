/*
 * Stacks two progress bars in a table and forwards each progress setter to its own bar. The green
 * bar for the current value sits above the orange bar for the expected value. The orange bar draws
 * only its filled pieces, so it shows the expected count without empty slots behind it.
 */
package com.mirera.commandozx.game.huds.ui.shop;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

public class UICharacteristicVerticalGroup extends Table {

    private UICharacteristicProgressBar mCurrentProgressBar;
    private UICharacteristicProgressBar mExpectedProgressBar;

    private static final String TAG = "UIChacteristicVerticalGroup";

    public UICharacteristicVerticalGroup(){
        mCurrentProgressBar = new UICharacteristicProgressBar(UICharacteristicProgressBar.ProgressBarStyleEnum.GREEN);
        mExpectedProgressBar = new UICharacteristicProgressBar(UICharacteristicProgressBar.ProgressBarStyleEnum.ORANGE);
        add(mCurrentProgressBar);
        // row() starts a new table row, which puts the expected bar under the current bar rather
        // than beside it.
        row();
        add(mExpectedProgressBar);

    }

    public void setCurrentProgress(int progress){
        if(mCurrentProgressBar != null){
            mCurrentProgressBar.setProgress(progress);
        }
    }

    public void setExpectedProgress(int progress){
        if(mExpectedProgressBar != null){
            mExpectedProgressBar.setProgress(progress);
        }
    }

    /**
     * Returns 0 when the bar is missing, so callers can use the value for layout without their own
     * null check.
     */
    public float getCurrentProgressHeight(){
        return mCurrentProgressBar!=null?mCurrentProgressBar.getHeight():0;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

}
