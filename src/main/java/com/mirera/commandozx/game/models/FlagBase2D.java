/*
 * The level-end spot that raises a waving flag. When the parent triggers the end, the flag is
 * activated, starts waving and reads its start height. In each frame after first contact, the flag
 * climbs at 1.5 units/s until it passes MAX. After a further 1.7 s pause, the player is set to
 * berserk mode and the game is declared won, once only.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.models.unmovable.LevelEndSpot2D;
import com.mirera.commandozx.managers.statistic.GameStatController;

public class FlagBase2D extends LevelEndSpot2D {
  private static final String TAG = FlagBase2D.class.getSimpleName();

  private FlagAnimated mFlagAnimated;

  private float _movingFlagSpeed = 1.5f;
  /**
   * Replaced in setBody by a height relative to the body.
   */
  private float MAX = 5f;
  private boolean isStartedAction = false;
  private boolean isTouchedFirst = false;
  private float _currentFlagHeight = 0;
  private float _pauseDuration = 0;

  @Override
  protected void triggerEnd() {
    mFlagAnimated.setActive(true);
    mFlagAnimated.startFlowing();
    moveFlagToTop();
  }

  @Override
  public void setBody(Body body) {
    super.setBody(body);

    Vector2 position = body.getPosition();

    // The flag sits 0.6 units to the right of the body's position.
    float posX = position.x + 0.6f;
    float posY = (position.y);
    mFlagAnimated = new FlagAnimated();
    mFlagAnimated.setBounds(posX, position.y);


    // The climb stops once 2.6 units above the body. The flag starts 0.2 above the body, so a 2.4
    // unit climb at 1.5 units/s takes about 1.6 s.
    MAX = 2.6f + posY;
  }

  @Override
  public void act(float delta) {
    super.act(delta);
    if (mFlagAnimated != null) {
      mFlagAnimated.update(delta);
    }

    // Runs every frame but does nothing until the parent's isContactedOnce is set.
    updateFlageAnimation(delta);

    controllStartAction();

  }

  @Override
  public void draw(Batch batch, float parentAlpha) {
    super.draw(batch, parentAlpha);

    if (mFlagAnimated != null) {
      mFlagAnimated.draw(batch, parentAlpha);
    }
  }

  public void moveFlagToTop() {
    // The climb resumes from wherever the flag is now, not from zero.
    _currentFlagHeight = mFlagAnimated.getY();

    GameStatController.getInstance().checkPurpleHeartAward();
  }

	private void updateFlageAnimation(float delta) {

		if (isContactedOnce) {
			if (_currentFlagHeight <= MAX) {
				// Rises by speed × delta each frame; at 60 fps that is 0.025 units per frame.
				_currentFlagHeight += _movingFlagSpeed * delta;

				if (mFlagAnimated != null) {
					mFlagAnimated.setY(_currentFlagHeight);
				}

			} else {
			  float duration = 1.7f;
				// The pause counts only after the flag has passed MAX.
				_pauseDuration +=  delta;

				// isTouchedFirst makes the win and berserk switch fire a single time, even though
				// this branch keeps running each frame.
				if ((_pauseDuration >= duration) && (!isTouchedFirst)) {
					isTouchedFirst = true;

					if (mGameObjectsController != null) {
						mGameObjectsController.getPlayer().isBerserkMode = true;

						mGameObjectsController.gameWinned();
					}
				}
			}
		}

	}

  @Override
  public void dispose() {
    super.dispose();

    if (mFlagAnimated != null) {
      mFlagAnimated.dispose();
    }
  }

  @Override
  protected void controllStartAction() {
    if (!isStartedAction) {
      if (screenRectangle.y <= mGameObjectsController.mWorld.mCameraRectangle.y
          + mGameObjectsController.mWorld.mCameraRectangle.height - 3f) {
      }
    }
  }

}
