/*
 * A flag picture that shows a gray still frame while inactive and a looping 8-frame waving
 * animation once activated. setBounds must run before the first draw, because the gray frame is
 * drawn from the rectangle it creates. startFlowing starts the animation and plays the final-flag
 * sound, and update advances the frames only while the flag is active.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.utils.AnimationRegion;
import com.mirera.commandozx.utils.Assets;

public class FlagAnimated{
  /**
   * Each frame is held for two ticks at 24 fps, about 0.083 s per frame.
   */
  private static final float ANIM_DURATION = (1f / 24f) * 2;

  private static final String TAG = FlagAnimated.class.getSimpleName();
  private static final String ATLAS_TAG = "Flag";

  private AnimationRegion mCurrentRegion;
  private TextureRegion mDefaultRegion;
  private Rectangle mRectangle;
  private boolean isActiveState = false;

  public FlagAnimated() {

    TextureAtlas mFlagAtlas = Assets.manager.get(Assets.flagAtlas);
    int total = 8;
    Array<TextureRegion> regions = new Array<TextureRegion>(total);

    // Loads the regions "Flag1" to "Flag8". Any missing region is skipped, so the loop may hold
    // fewer than 8 frames.
    for (int i = 0; i < total; i++) {

      TextureRegion region = mFlagAtlas.findRegion("Flag" + (i + 1));
      if (region != null) {
        regions.add(region);
      }
    }

    Animation animationx = new Animation(
        ANIM_DURATION, regions, Animation.PlayMode.LOOP);

    mCurrentRegion = new AnimationRegion(animationx);
    mDefaultRegion = new TextureRegion(mFlagAtlas.findRegion("FlagGray"));
  }

  public void setBounds(float x, float y) {
    // Fixed size of 2 × 3 world units, raised 0.2 above the given y.
    mRectangle = new Rectangle(x, 0.2f + y, 2f, 3f);
    if (mCurrentRegion != null) {
      mCurrentRegion
          .setBounds(mRectangle.x, mRectangle.y, mRectangle.width, mRectangle.height);
    }

  }


  public float getHeight() {
    return mCurrentRegion != null ? mCurrentRegion.getHeight() : 0;
  }


  public void setY(float value) {
    if (mCurrentRegion != null) {
      mCurrentRegion.setY(value);
    }
  }

  /**
   * Moves the flag relative to its current y. setY sets an absolute position.
   */
  public void changeY(float value) {
    if (mCurrentRegion != null) {
      float currY = mCurrentRegion.getY();

      mCurrentRegion.setY(currY + value);
    }
  }

  public float getY() {
    return mCurrentRegion != null ? mCurrentRegion.getY() : 0;
  }


  public void update(float delta) {
    if (mCurrentRegion != null && isActiveState) {
      mCurrentRegion.update(delta);
    }
  }

  /**
   * Active flags draw the animation region, which moves with setY. Inactive flags draw the gray
   * frame at the rectangle fixed by setBounds.
   */
  public void draw(Batch batch, float parentAlpha) {

    if (isActiveState) {
      if (mCurrentRegion != null) {
        mCurrentRegion.draw(batch, parentAlpha);
      }
    } else {
      if (mDefaultRegion != null) {
        batch.draw(mDefaultRegion, mRectangle.x, mRectangle.y, mRectangle.width,
            mRectangle.height);
      }
    }
  }

  public void setActive(boolean isActivValue) {
    isActiveState = isActivValue;
  }

  public void startFlowing() {
    // The isPlaying guard stops repeated calls from restarting the animation or replaying the
    // sound.
    if (mCurrentRegion != null && !mCurrentRegion.isPlaying()) {
      mCurrentRegion.play();
      GameSoundManager.playWorldFinalFlag();
    }

  }


  public void dispose() {
  }
}
