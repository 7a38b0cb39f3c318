/*
 * Checks the order in which AnimationRegion reports start, frames and finish to its callback, for
 * a two-frame animation at 0.1 s per frame.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnimationRegionTest {

    @Test
    public void playingTellsTheCallbackOfStartFramesAndFinish() {
        final List<String> heard = new ArrayList<>();
        AnimationRegion region = new AnimationRegion(new Animation<>(0.1f, new TextureRegion(), new TextureRegion()),
                new AnimationRegion.IAnimationRegionCallback() {
                    public void start() { heard.add("start"); }
                    public void finish() { heard.add("finish"); }
                    public void playsAtFrame(int frameNumber) { heard.add("frame " + frameNumber); }
                });
        // Before play() is called, an update reports nothing.
        region.update(0.05f);
        assertTrue(heard.isEmpty());

        // After play(), the first update reports frame 0 and then start. Another 0.1 s (0.15 s in
        // total) reaches frame 1. A further 0.1 s (0.25 s) passes the 0.2 s length and ends with
        // finish.
        region.play();
        region.update(0.05f);
        region.update(0.1f);
        assertEquals("[frame 0, start, frame 1]", heard.toString());
        region.update(0.1f);
        assertEquals("finish", heard.get(heard.size() - 1));
    }
}
