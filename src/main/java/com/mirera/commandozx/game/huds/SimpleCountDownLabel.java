/*
 * Counts whole numbers down on a label and blinks between steps. While running, each number shows
 * for just over a second, the label then hides for 0.2 s, and the number drops by one. start,
 * pauseCountdown and stop only toggle the running flag, so starting again resumes the current
 * timing. The callback is told when the count starts and when it completes.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.mirera.commandozx.interfaces.ITimerCallback;
import com.mirera.commandozx.utils.CoreUtils;

/**
 * Simple seconds countdown label, counts down from N to 0
 */
public class SimpleCountDownLabel extends Label {

    private final static String TAG = "SimpleTimer";

    private ITimerCallback callback;
    /**
     * Starting at one second makes the first step begin right after start: the label hides at once
     * and the first decrement comes after 0.2 s.
     */
    private float elapsedTime = 1f;
    private float hidedTime = 0f;
    private int currentTime = 1;
    private int end = 0;
    private final float TICK = 1f;
    private final float TICK_HIDED = 0.2f;
    private boolean isStarted = false;
    private boolean isHided = false;


    public SimpleCountDownLabel(int startTime, LabelStyle labelStyle) {
        super("0" + startTime, labelStyle);
        currentTime = startTime;
        updateLabel(currentTime);
    }

    @Override
    public void setPosition(float x, float y) {



        super.setPosition(x, y);
    }

    public void setCallback(ITimerCallback callback) {
        this.callback = callback;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if(isStarted) {
            elapsedTime += delta;
            // elapsedTime keeps growing during the hidden phase; both timers reset only when the
            // 0.2 s hide ends, in the frame that decrements.
            if(elapsedTime > TICK) {
                hidedTime += delta;
                isHided = true;
                if(hidedTime >= TICK_HIDED){
                    isHided = false;
                    elapsedTime = 0;
                    hidedTime = 0;
                }
                if(!isHided){
                    currentTime--;
                }
                updateLabel(currentTime);
                checkDoneState();
            }
        }


    }


    private void checkDoneState(){
        // This check runs on every hidden frame, so a count that starts at 0 completes on its
        // first hidden frame without decrementing.
        if(currentTime <= 0){
            isStarted = false;
            fireDoneCallback();
        }
    }

    public void pauseCountdown(){
        isStarted = false;
    }

    private void fireStartedCallback(){
        if(callback != null){
            callback.timerStarted(this);
        }
    }

    private void fireDoneCallback() {
        if (callback != null) {
            CoreUtils.write(TAG,"DONE");
            callback.timerCompleted(this);
        }
    }

    public void start(){
        // The started callback fires only on the change from stopped to running, so repeated start
        // calls notify once.
        if(!isStarted){
            fireStartedCallback();
        }
        isStarted = true;
    }

    public void stop(){
        isStarted = false;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(!isHided){
            super.draw(batch, parentAlpha);
        }
    }

    private void updateLabel(int time){
            // Adds a leading zero, so 3 shows as "03".
            setText("0" + Integer.toString(time));

    }

}
