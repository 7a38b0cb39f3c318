/*
 * Shows a short floating text, such as a signed gold amount, that fades in, holds, fades out and
 * then removes itself from its parent. It can also move by a fixed offset over 0.8 s. Both the
 * group and its label start fully transparent. The actions animate the group's alpha, and act
 * copies that alpha onto the label every frame. setValueToLabel builds the signed, coloured text
 * from the isIncreasing flag, so that flag must be set before a value is shown.
 */
package com.mirera.commandozx.game.huds.ui;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveByAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mirera.commandozx.managers.GameLabelStylesHandler;
import com.mirera.commandozx.utils.CoreColorUtils;

public class PanelGoldFlyingActor extends Group {

    private static final String TAG = "PanelGoldFlyingActor";
    private Label mLabel;
    private boolean isIncreasing = false;
    private boolean isStarted;

    public PanelGoldFlyingActor(float x, float y) {
        mLabel = new Label("", GameLabelStylesHandler.getDialogTextStyle());
        setPosition(x, y);
        // Child coordinates are relative to the group, so the label sits at the group's origin.
        mLabel.setPosition(0, 0);
        // Both start invisible so nothing shows before a fade-in action runs.
        mLabel.getColor().a = 0;
        getColor().a = 0;
        addActor(mLabel);
    }

    public PanelGoldFlyingActor() {
        mLabel = new Label("", GameLabelStylesHandler.getDialogTextStyle());
        // A new group is at (0,0), so this places the label at the group's origin.
        mLabel.setPosition(getX(), getY());
        mLabel.getColor().a = 0;
        getColor().a = 0;
        addActor(mLabel);
    }



    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
    }

    public void startFly(String text, float distX, float distY){
        startFly(text, distX, distY, 1);
    }

    /**
     * Splits allTime into three equal phases: with allTime 1.5 the text fades in for 0.5 s, holds
     * 0.5 s and fades out 0.5 s, and is removed at 1.5 s.
     */
    public void startFly(String text, float distX, float distY, float allTime){
        if(mLabel!=null){
            mLabel.setText(text);
        }

        AlphaAction fadeIn = Actions.fadeIn(allTime/3);
        AlphaAction fadeOut = Actions.fadeOut(allTime/3);
        // The move always takes 0.8 s whatever allTime is, so when allTime is above 0.8 the text
        // stops moving before it has faded out.
        MoveByAction moveToAction = Actions.moveBy(distX, distY, 0.8f);


        SequenceAction fadingAction = Actions.sequence(fadeIn, Actions.delay(allTime/3), fadeOut, Actions.run(new Runnable() {
            @Override
            public void run() {
                remove();
            }
        }));
        // Run in parallel, the actor is removed when the fading sequence ends, even if the move is
        // still going.
        ParallelAction parallelAction = Actions.parallel(moveToAction, fadingAction);

        addAction(parallelAction);
    }


    /**
     * Does the same fade-in, hold, fade-out and removal as startFly, but without movement; removal
     * comes after fadeInTime + normTime + fadeOutTime seconds.
     */
    public void startFading(int value, float fadeInTime, float fadeOutTime, float normTime){
        setValueToLabel(value);

        AlphaAction fadeIn = Actions.fadeIn(fadeInTime);
        AlphaAction fadeOut = Actions.fadeOut(fadeOutTime);
        DelayAction delayAction = Actions.delay(normTime);


        SequenceAction sequenceAction = Actions.sequence(fadeIn, delayAction, fadeOut,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                }));
        addAction(sequenceAction);
    }



    /**
     *
     * @param value - value to show
     * @param distX - distance by X axes
     * @param distY - distance by Y axes
     * @param fadeInTime - fading in time
     * @param fadeOutTime - fading out time
     * @param normTime - normal time
     */
    public void startFly(int value, float distX, float distY, float fadeInTime, float fadeOutTime, float normTime){
        setValueToLabel(value);

        AlphaAction fadeIn = Actions.fadeIn(fadeInTime);
        AlphaAction fadeOut = Actions.fadeOut(fadeOutTime);
        // The move keeps its fixed 0.8 s whatever the fade times add up to.
        MoveByAction moveToAction = Actions.moveBy(distX, distY, 0.8f);

        SequenceAction fadingAction = Actions.sequence(fadeIn, Actions.delay(normTime), fadeOut,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        remove();
                    }
                }));
        ParallelAction parallelAction = Actions.parallel(moveToAction, fadingAction);

        addAction(parallelAction);
    }



    public Label getLabel() {
        return mLabel;
    }

    /**
     * Only affects later setValueToLabel calls; text already shown keeps its sign and colour.
     */
    public void isIncreasing(boolean isIncreasing) {
        this.isIncreasing = isIncreasing;
    }

    public void setValueToLabel(int value){
        if(mLabel != null) {
            // The sign comes from the flag, not from value: 25 and -25 both show as +25 in green
            // when increasing, and as -25 in red otherwise.
            mLabel.setText((isIncreasing ? "+" : "-") + Math.abs(value));
            // A copy of the style is used, so other labels sharing the same style keep their colour.
            Label.LabelStyle style = new Label.LabelStyle(mLabel.getStyle());
            if(isIncreasing) {
                style.fontColor = CoreColorUtils.PANEL_FLY_GREEN;
            }else{
                style.fontColor = CoreColorUtils.PANEL_FLY_RED;
            }
            mLabel.setStyle(style);
            mLabel.pack();
            // The group takes the label's preferred size so its bounds match the text.
            setSize(mLabel.getPrefWidth(), mLabel.getPrefHeight());
        }

    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if(mLabel!=null){
            // Mirrors the group alpha onto the label, which was set to zero at construction and
            // would otherwise stay invisible.
            mLabel.getColor().a = getColor().a;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }
}
