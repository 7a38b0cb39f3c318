/*
 * Shows a floating score popup. setScore picks the scores-atlas sprite named after the score and
 * scales it from pixels to world units. reset restarts the animation: a 0.3s wait, then a 0.5s
 * rise of one unit while fading out, then the popup flags itself for deletion. The owner polls
 * isFlaggedToDelete to remove or reuse the popup. act copies the actor's position and alpha onto
 * the sprite every frame.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;

public class ScoreOnMap extends Actor {
    private final static String TAG = "ScoreMap";
    private boolean isFlaggedToDelete = false;
    private float x;
    private float y;
    private float _width;
    private float _height;
    private Sprite region;
    private float _elapsedTime = 0;
    /**
     * Fetched when the popup is constructed, so the scores atlas must already be loaded.
     */
    private TextureAtlas atlas = Assets.manager.get(Assets.scoresAtlas);

    public ScoreOnMap() {
    }

    public void setScore(int score) {
        // A score of 100 looks up the region "100". createSprite returns null when no such region
        // exists, and then nothing is drawn.
        region = atlas.createSprite(Integer.toString(score));
        if (region != null) {
            // Converts pixels to world units; for example, a 64-pixel region at 32 units per meter
            // becomes 2 units wide.
            _width = region.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            _height = region.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            region.setSize(_width, _height);
        }
    }


    @Override
    public void setPosition(float x, float y) {
        this.x = x - _width / 2;
        // This stored y is the base height that setAnimation rises from. Call setScore before
        // setPosition so that _width is known.
        this.y = y;
        super.setPosition(x, y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (region != null) {
            // Runs after super.act has applied the actions, so the fade and the move show up on
            // the sprite.
            region.setAlpha(getColor().a);
            region.setPosition(getX(), getY());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region != null) {
            region.draw(batch, parentAlpha);
        }
    }

    public boolean isFlaggedToDelete() {
        return isFlaggedToDelete;
    }

    public void isFlaggedToDelete(boolean isFlaggedToDelete) {
        this.isFlaggedToDelete = isFlaggedToDelete;
    }

    public void reset() {
        isFlaggedToDelete(false);
        // Restores full opacity and drops any leftover actions, so a reused popup starts its
        // animation from the beginning.
        getColor().a = 1f;
        if (getActions().size > 0) {
            getActions().clear();
        }
        setAnimation();
    }

    private void setAnimation() {
        // Rises one unit above the y stored by setPosition while keeping the current x. The whole
        // sequence takes 0.8s.
        MoveToAction moveToAction = Actions.moveTo(getX(), y + 1, 0.5f);
        AlphaAction alphaAction = Actions.fadeOut(0.5f);
        ParallelAction parallelAction = Actions.parallel(moveToAction, alphaAction);
        DelayAction delayAction = Actions.delay(0.3f);
        RunnableAction finishAction = Actions.run(new Runnable() {
            @Override
            public void run() {
                // The popup only raises this flag; removing it is left to the owner.
                isFlaggedToDelete = true;
            }
        });
        SequenceAction sequenceAction = Actions.sequence(delayAction, parallelAction, finishAction);
        addAction(sequenceAction);
    }
}
