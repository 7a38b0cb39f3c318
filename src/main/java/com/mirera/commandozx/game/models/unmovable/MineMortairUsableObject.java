/*
 * A mortar emplacement that is crewed by an owner unit. While the owner is alive, the automatic
 * shooting handler's weaponReady callback checks that the player is 5 to 15 units away and in an
 * allowed direction. If so, it starts a five-frame firing animation. In act, when that animation
 * reaches its last frame, the MortireWeapon fires at the owner's target and the animation is
 * rewound. Bullets and grenade blasts that touch the emplacement damage or kill the owner, and
 * draw picks its sprite from the owner's state. isFlipped must be set before setOwnerGameObject,
 * because it fixes the facing, the allowed strike directions and the bullet start offset.
 */
package com.mirera.commandozx.game.models.unmovable;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.managers.GameAuthomaticShootingHandler;
import com.mirera.commandozx.game.models.movable.Bullet2D;
import com.mirera.commandozx.game.models.movable.FlyingGrenadeBoom;
import com.mirera.commandozx.game.models.movable.GrenadeBoom;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.weapon.MortireWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreUtils;

public class MineMortairUsableObject extends UsableUnmovableGameObject implements GameAuthomaticShootingHandler.Callback {

    private static final String TAG = MineMortairUsableObject.class.getSimpleName();

    protected TextureRegion mMortireTextureRegion;
    protected TextureRegion mEmptyTextureRegion;

    protected MortireWeapon mMortireWeapon;

    private float _elapsedMortireTime;
    private float _frameWidth;
    private float _frameHeight;

    private Animation mAnimation;

    /**
     * Holds the default direction plus whichever of its two neighbours exist, so one to three
     * entries.
     */
    protected Array<MovingDirectionEnum> availibleDirectionsOfStrike = new Array<MovingDirectionEnum>(3);

    protected MovingDirectionEnum mDefaultDirection;
    /**
     * Index of the animation key frame from the last update. Index 4 is the fifth and final frame,
     * and act fires on it.
     */
    private int _triggerFrame = 0;
    private boolean isFlipped = false;
    /**
     * Set by weaponReady once a target is in zone and in sight. Cleared by weaponNotReady, which
     * also rewinds the animation. The animation time only advances while this is true.
     */
    private boolean playShootingAnimation = false;

    private GameAuthomaticShootingHandler mAuthomaticShootingHandler;

    public MineMortairUsableObject() {
        super();
        final TextureAtlas mAtlas = getTextureAtlas(Assets.usablesMortair);
        mEmptyTextureRegion = mAtlas.findRegion("EnemyMina6");

        // Must run after the empty region lookup, because the frame size is taken from that
        // region.
        countFrameSize();
        Array<TextureAtlas.AtlasRegion> allRegions = new Array<TextureAtlas.AtlasRegion>();
        for (int i = 1; i <= 5; i++) {
            allRegions.add(mAtlas.findRegion("EnemyMina" + i));
        }
        // Five frames at 1/6 s each in NORMAL mode, so the index climbs 0 to 4 and then holds at
        // 4. Index 4 is reached once elapsed time hits 4/6 ≈ 0.67 s.
        mAnimation = new Animation(1 / 6.f, allRegions, Animation.PlayMode.NORMAL);
    }

    @Override
    public void setBody(final Body body) {
        super.setBody(body);
    }

    public void isFlipped(final boolean isFlipped) {
        this.isFlipped = isFlipped;
    }

    @Override
    public boolean isContactByBody(final Body body) {
        // Any contact that the base accepts returns false. Grenade blasts kill the owner outright,
        // while bullets call hit() and kill the owner only once isLastHitted is set.
        boolean toContinueCollision = true;
        boolean isOnlyUnitContact = super.isContactByBody(body);
        if (isOnlyUnitContact) {
            Object userData = body.getUserData();
            if (userData != null) {
                if (userData instanceof GrenadeBoom) {
                    if (userData instanceof FlyingGrenadeBoom) {

                    }
                    final GrenadeBoom boom = (GrenadeBoom) userData;
                    boom.getShooter();
                    if (mOwnerGameObject != null && !mOwnerGameObject.isKilled) {
                        mOwnerGameObject.kill();
                    }
                } else if (userData instanceof Bullet2D) {
                    if (mOwnerGameObject != null && !mOwnerGameObject.isKilled) {
                        mOwnerGameObject.hit();
                        if (mOwnerGameObject.isLastHitted) {
                            if (mOwnerGameObject instanceof Enemy2D) {
                                ((Enemy2D) mOwnerGameObject).kill();
                            } else {
                                mOwnerGameObject.kill();
                            }
                        }
                    }
                }
            }
            toContinueCollision = false;
        }
        return toContinueCollision;
    }

    protected void countFrameSize() {
        if (mEmptyTextureRegion != null) {
            // Pixel size divided by BOX2D_UNITS_PER_METER gives world units. These values are used
            // as the draw width and height.
            _frameHeight = (mEmptyTextureRegion.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER);
            _frameWidth = (mEmptyTextureRegion.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER);
        }
    }

    @Override
    public void updateRectangle() {
        // The body position becomes the lower-left corner, and the size comes from the game object
        // data. All values go through transformToScreen.
        if (mBody != null) {
            screenRectangle.x = transformToScreen(mBody.getPosition().x);
            screenRectangle.y = transformToScreen(mBody.getPosition().y);
            screenRectangle.width = transformToScreen(mGameObjectData._width);
            screenRectangle.height = transformToScreen(mGameObjectData._height);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Runs before the firing check so that _triggerFrame reflects this frame's animation time.
        updateMortireAnimation(delta);
        if (isStartedAction && mOwnerGameObject != null) {
            if (!mOwnerGameObject.isKilled) {
                if (mOwnerGameObject.getSecondWeapon() != null) {
                    mOwnerGameObject.getSecondWeapon().update(delta);
                }
                // Fires only on the final frame and only if doAimWeapon has set a non-zero target.
                // The rewind that follows sets the time back to 0, so the next update shows frame
                // 0 and the next shot needs another weaponReady.
                if (_triggerFrame == 4 && !mOwnerGameObject.mTargetPosition.isZero()) {
                    mMortireWeapon.setTarget(mOwnerGameObject.mTargetPosition);
                    mMortireWeapon.checkStatusAndShoot();
                    // stop and rewind the shooting animation after the shot
                    weaponNotReady(mMortireWeapon);
                }
            } else {
                // Once the owner is killed, only its kill animation advances and no firing is
                // attempted.
                mOwnerGameObject.updateKillAnimation(delta);
            }
        }
        // The handler is created in setOwnerGameObject, so nothing is ticked here until an owner
        // exists.
        if (mAuthomaticShootingHandler != null) {
            mAuthomaticShootingHandler.update(delta);
        }
    }

    private void updateMortireAnimation(float delta) {
        if (mAnimation != null) {
            // The frame is read before the time is advanced, so the displayed frame lags the clock
            // by one update.
            mMortireTextureRegion = (TextureRegion) mAnimation.getKeyFrame(_elapsedMortireTime);
            _triggerFrame = mAnimation.getKeyFrameIndex(_elapsedMortireTime);
        }
        if (playShootingAnimation) {
            _elapsedMortireTime += delta;
        }
    }

    @Override
    public void draw(final Batch batch, final float parentAlpha) {
        super.draw(batch, parentAlpha);
        // With no owner, the empty region is drawn unflipped. With a living owner, the current
        // mortar frame is drawn. With a killed owner, the owner's own drawing is shown until it is
        // flagged for deletion, with the empty region on top.
        if (mOwnerGameObject == null) {
            if (mEmptyTextureRegion != null) {
                batch.draw(mEmptyTextureRegion, screenRectangle.x, screenRectangle.y, _frameWidth, _frameHeight);
            }
        } else if (!mOwnerGameObject.isKilled) {
            if (mMortireTextureRegion != null) {
                // When flipped, drawing starts one frame width to the right with a negative width,
                // which mirrors the image horizontally in place.
                batch.draw(mMortireTextureRegion, screenRectangle.x + (isFlipped ? _frameWidth : 0), screenRectangle.y, isFlipped ? -_frameWidth : _frameWidth, _frameHeight);
            }
        } else {
            if (!mOwnerGameObject.isFlaggedToDelete) {
                mOwnerGameObject.draw(batch, parentAlpha);
            }
            if (mEmptyTextureRegion != null) {
                batch.draw(mEmptyTextureRegion, screenRectangle.x + (isFlipped ? _frameWidth : 0), screenRectangle.y, isFlipped ? -_frameWidth : _frameWidth, _frameHeight);
            }
        }

    }

    @Override
    public void setOwnerGameObject(final UnitGameObject owner) {
        super.setOwnerGameObject(owner);
        // Must precede the weapon setup, because onDirectionChanged needs mDefaultDirection.
        setDirectionsForShooting();
        mMortireWeapon = new MortireWeapon(owner);
        mMortireWeapon.onDirectionChanged(null, mDefaultDirection);
        // The bullet start x is 2.5 when flipped and 0.25 otherwise, and y is 2.
        mMortireWeapon.setBulletStartPosition((isFlipped ? 2.25f : 0) + 0.25f, 2);
        mOwnerGameObject.setSecondWeapon(mMortireWeapon);
        mOwnerGameObject.setHealth(7);
        // The owner takes this object's rectangle so that it sits exactly over the emplacement.
        mOwnerGameObject.screenRectangle.set(screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);

        // The handler is created with this object as its callback, so it can reach weaponReady and
        // weaponNotReady.
        mAuthomaticShootingHandler = new GameAuthomaticShootingHandler(mMortireWeapon, this);
        mAuthomaticShootingHandler.connect();
    }

    private void setDirectionsForShooting() {
        // A flipped mortar faces RIGHT; otherwise it faces LEFT. The owner's facing is switched to
        // the same direction.
        if (isFlipped) {
            mOwnerGameObject.isCurrentDirectoryIsChanged(MovingDirectionEnum.RIGHT);
            mDefaultDirection = MovingDirectionEnum.RIGHT;
        } else {
            mOwnerGameObject.isCurrentDirectoryIsChanged(MovingDirectionEnum.LEFT);
            mDefaultDirection = MovingDirectionEnum.LEFT;
        }
        saveAvailibleDirectionOfStrike();
    }

    private void saveAvailibleDirectionOfStrike() {
        if (mDefaultDirection != null) {
            availibleDirectionsOfStrike.add(mDefaultDirection);

            // Neighbours that come back null are skipped, which is why the list can hold fewer
            // than three directions.
            MovingDirectionEnum left = mDefaultDirection.getDirectionNeiborLeft();
            MovingDirectionEnum right = mDefaultDirection.getDirectionNeiborRight();
            if (left != null) {
                availibleDirectionsOfStrike.add(left);
            }
            if (right != null) {
                availibleDirectionsOfStrike.add(right);
            }
        }
    }

    protected boolean doAimWeapon() {
        boolean isTargetInSight = false;
        // No aiming while the player is invisible or missing.
        if (mGameObjectsController != null && mGameObjectsController.getPlayer() != null && !mGameObjectsController.getPlayer().isInvisibleMode) {
            if (mOwnerGameObject != null) {
                Player2D player = mGameObjectsController.getPlayer();
                mOwnerGameObject.mTargetPosition.set(player.getPosition());
                // The target starts at the player's position and is then adjusted by
                // recountTargetInRing(1.0, 3.0) before the direction test.
                mOwnerGameObject.recountTargetInRing(1.0, 3.0);
                float targetX = mOwnerGameObject.mTargetPosition.x;
                float targetY = mOwnerGameObject.mTargetPosition.y;

                // Measured from the emplacement's body to the adjusted target. The target is in
                // sight only if that direction is one of the stored strike directions.
                MovingDirectionEnum directionOfPosition = MovingDirectionEnum.getDirectionByTargetPosition(mBody.getPosition().x, mBody.getPosition().y, targetX, targetY);
                isTargetInSight = availibleDirectionsOfStrike.contains(directionOfPosition, true);
            }
        }
        return isTargetInSight;
    }


    @Override
    public void weaponReady(final Weapon weapon) {
        // Ignored while an animation is already running, so a shot cycle cannot restart halfway.
        if (mOwnerGameObject != null && mMortireWeapon != null && !playShootingAnimation) {
            if (isTargetInZone()) {
                boolean targetInSight;
                targetInSight = doAimWeapon();
                if (targetInSight) {
                    playShootingAnimation = true;
                }
            }
        }
    }

    @Override
    public void weaponNotReady(final Weapon weapon) {
        // Rewinds to frame 0 so the next shooting animation starts from the beginning.
        if (mOwnerGameObject != null && playShootingAnimation) {
            playShootingAnimation = false;
            _elapsedMortireTime = 0;
        }
    }

    @Override
    public void reset() {
        super.reset();
        if (mAuthomaticShootingHandler != null) {
            // Detaches the handler; without this, a reset emplacement would keep its connected
            // handler.
            mAuthomaticShootingHandler.disconnect();
        }
    }

    private boolean isTargetInZone() {
        boolean result = false;
        if (mGameObjectsController != null) {
            Player2D player = mGameObjectsController.getPlayer();
            if (player != null && player.mBody != null) {
                float offset = 0;
                float ownerX = mBody.getPosition().x;
                float ownerY = mBody.getPosition().y;
                float playerX = player.mBody.getPosition().x;
                float playerY = player.mBody.getPosition().y;
                // A flipped mortar measures from half a rectangle width further right. The y
                // reference is lifted by half the rectangle height.
                if (isFlipped) {
                    offset = screenRectangle.width / 2;
                }
                ownerX += offset;
                double distance = CoreUtils.distance(playerX, playerY, ownerX, ownerY + (screenRectangle.height / 2));
                // For example, an unflipped body at (10, 20) with height 4 measures from (10, 22).
                // A player at (20, 22) is 10 away and in zone, one at (12, 22) is 2 away and too
                // close, and one at (30, 22) is 20 away and out of range.
                if (distance >= 5 && distance <= 15) {
                    result = true;
                }
            }
        }
        return result;
    }

}
