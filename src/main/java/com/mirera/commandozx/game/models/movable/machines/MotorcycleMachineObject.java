/*
 * A motorcycle enemy drives straight down the screen and fires a machine gun at the player. An
 * automatic shooting handler is connected when movement starts and disconnected on kill. It calls
 * weaponReady and weaponNotReady, and weaponReady fires only when doAimWeapon finds the player in
 * an allowed direction. Each act call runs the base vehicle update, then the handler, the weapon
 * and the gun sprite, which follows screenRectangle. setBody adds a sensor bumper fixture along
 * the bottom of the body.
 */
package com.mirera.commandozx.game.models.movable.machines;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.managers.GameAuthomaticShootingChangeableHandler;
import com.mirera.commandozx.game.managers.GameAuthomaticShootingHandler;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.weapon.MachinegunWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.GameObjectAnimationHelper;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.AnimationRegion;
import com.uwsoft.editor.renderer.Overlap2D;

public class MotorcycleMachineObject extends MachineMovableObject implements GameAuthomaticShootingHandler
        .Callback {
    private static final String TAG = MotorcycleMachineObject.class.getName();

    private static final String ATLAS_SHOOTER_TAG = "MotocycleGun_";
    private static final String ATLAS_BODY_TAG = "Motorcycle";

    /**
     * Created with 100 bullets and this object as its shooter.
     */
    private final Weapon mWeapon;
    private GameAuthomaticShootingHandler mAuthomaticShootingHandler;
    private TextureRegion mMotoRegion;
    private float _motoWidth;
    private float _motoHeight;

    private AnimationRegion mShooterAnimatedSprite;

    private float _shooterWidth;
    private float _shooterHeight;
    private GameObjectAnimationHelper animationHelper;
    /**
     * Updated by actShooter each frame; it is the origin from which the aim direction is measured.
     */
    private Vector2 shooterPosition = new Vector2();
    private boolean isFlipShooterX;

    protected boolean shoot = false;
    /**
     * Directions the gun may fire in; filled once in the constructor.
     */
    protected Array<MovingDirectionEnum> availibleDirectionsOfStrike = new Array<>(3);

    public MotorcycleMachineObject() {
        super();

        // Slower than the base class default of 4.
        setSpeed(2f);

        isEnemy = true;
        // Set before saveAvailibleDirectionOfStrike and setShooterAnimation, which both read it;
        // the direction list stays empty if it is null.
        mDirectionEnum = MovingDirectionEnum.BOT;
        animationHelper = new GameObjectAnimationHelper();
        mWeapon = new MachinegunWeapon();
        mWeapon.addBullets(100);
        mWeapon.setShooter(this);
        mWeapon.isReadyForShoot = true;
        // The handler is given this object as its callback, is connected in startMoving and is
        // disconnected in kill.
        mAuthomaticShootingHandler = new GameAuthomaticShootingChangeableHandler(mWeapon, 1, 0.75f, this);

        mMotoRegion = mTextureAtlas.findRegion(ATLAS_BODY_TAG);
        if (mMotoRegion != null) {
            // Pixel size converted to world units. If the region is missing, both values stay 0
            // and the bumper gets zero width.
            _motoWidth = mMotoRegion.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            _motoHeight = mMotoRegion.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        }
        killedRegion = mTextureAtlas.findRegion(ATLAS_BODY_TAG + "2");
        saveAvailibleDirectionOfStrike();

        setShooterAnimation(mDirectionEnum);
    }

    @Override
    public void setBody(Body body) {
        super.setBody(body);
        // The bumper needs mBody, so it is created after super.setBody.
        createBumper();
    }

    @Override
    protected void moveNextWaypoint() {
        super.moveNextWaypoint();
    }

    @Override
    protected void startMoving() {
        // Replaces the base startMoving so the shooting handler is connected before the motorcycle
        // moves.
        isStartedAction = true;
        if (mAuthomaticShootingHandler != null) {
            mAuthomaticShootingHandler.connect();
        }
        move();
        startEngineSound();
    }

    @Override
    public void move() {
        // Always moves straight down at _speed, whatever isFlippedX is.
        setVelocity(0, -_speed);
    }

    private void setShooterAnimation(MovingDirectionEnum directionEnum) {
        if (animationHelper != null) {
            // The current gun sprite and the direction go to the helper, with a 0.5 frame duration
            // and NORMAL play mode. The result is read right away for its size.
            mShooterAnimatedSprite = animationHelper.getAnimationRegionByDirection(
                    mShooterAnimatedSprite,
                    mTextureAtlas,
                    ATLAS_SHOOTER_TAG,
                    directionEnum,
                    0.5f,
                    Animation.PlayMode.NORMAL,
                    2
            );
            _shooterWidth = (mShooterAnimatedSprite.getRegionWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER);
            _shooterHeight = (mShooterAnimatedSprite.getRegionHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER);
            mShooterAnimatedSprite.setSize(_shooterWidth, _shooterHeight);
        }
    }

    @Override
    public void weaponReady(Weapon mWeapon) {
        // The gun animation plays and the weapon fires only when aiming succeeds.
        if (doAimWeapon()) {
            if (mShooterAnimatedSprite != null) {
                mShooterAnimatedSprite.play();
            }
            this.mWeapon.checkStatusAndShoot();
        }
    }

    @Override
    public void weaponNotReady(Weapon mWeapon) {
        if (mShooterAnimatedSprite != null) {
            mShooterAnimatedSprite.stop();
        }
    }

    /**
     * Aims one unit right of and one unit above the player's origin, and takes the direction from
     * shooterPosition to that point. If the direction is allowed, the body, gun sprite and weapon
     * turn to it and the bullet start is set. Returns false with no controller, no player, an
     * invisible player or a direction not allowed, and also when the target point lies inside the
     * motorcycle's rectangle.
     */
    protected boolean doAimWeapon() {
        boolean aimed = false;
        if (mGameObjectsController != null) {

            Player2D mPlayer = mGameObjectsController.getPlayer();

            if (mPlayer != null && !mPlayer.isInvisibleMode) {
                mTargetPosition.set(mPlayer.getOriginX() + 1f, mPlayer.getOriginY() + 1f);

                final float targetX = mTargetPosition.x;
                final float targetY = mTargetPosition.y;
                final MovingDirectionEnum directionEnum = MovingDirectionEnum.getDirectionByTargetPosition(shooterPosition.x, shooterPosition.y,
                        targetX, targetY);

                if (availibleDirectionsOfStrike.contains(directionEnum, true)) {
                    if (directionEnum != null) {
                        isFlipShooterX = directionEnum.isFlippedX();

                        onDirectionChanged(null, directionEnum);
                        setShooterAnimation(directionEnum);
                        mWeapon.onDirectionChanged(null, directionEnum);
                        Vector2 bulletStartPosition = directionEnum.getBulletDirection();
                        // The bullet start is the direction's bullet vector shifted by 2 in x and
                        // 1 in y.
                        mWeapon.setBulletStartPosition(bulletStartPosition.x + 2f, bulletStartPosition.y + 1f);
                    }
                    // no shot while the target overlaps the motorcycle itself
                    aimed = !screenRectangle.contains(mTargetPosition);
                }
            }
        }
        return aimed;
    }

    /**
     * With BOT as the start direction, this gives five directions: BOT, LEFT, LEFT_BOT, RIGHT and
     * RIGHT_BOT. A player above the motorcycle is never fired at.
     */
    private void saveAvailibleDirectionOfStrike() {
        if (mDirectionEnum != null) {
            availibleDirectionsOfStrike.add(mDirectionEnum);

            availibleDirectionsOfStrike.add(MovingDirectionEnum.LEFT);
            availibleDirectionsOfStrike.add(MovingDirectionEnum.LEFT_BOT);

            availibleDirectionsOfStrike.add(MovingDirectionEnum.RIGHT);
            availibleDirectionsOfStrike.add(MovingDirectionEnum.RIGHT_BOT);
        }
    }

    @Override
    public void act(float delta) {
        // The base update runs first, so screenRectangle and isKilled are current before the gun
        // updates.
        super.act(delta);
        actGunAutomator(delta);
        actWeapon(delta);
        actShooter(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mShooterAnimatedSprite != null && !isKilled) {
            mShooterAnimatedSprite.draw(batch, parentAlpha);
        }
    }

    private void actGunAutomator(float delta) {
        if (mAuthomaticShootingHandler != null) {
            mAuthomaticShootingHandler.update(delta);
        }
    }

    private void actWeapon(float delta) {
        if (mWeapon != null) {
            mWeapon.update(delta);
        }
    }


    protected void actShooter(float delta) {
        if (!isKilled) {
            // The gun sprite sits one unit right of the rectangle's left edge, level with its
            // bottom.
            shooterPosition.set(screenRectangle.x + 1f, screenRectangle.y);
            if (mShooterAnimatedSprite != null) {
                mShooterAnimatedSprite.setPosition(shooterPosition.x, shooterPosition.y);
                mShooterAnimatedSprite.update(delta);
            }
        }
    }


    @Override
    protected void kill() {
        // super.kill stops the engine and the motion; disconnecting afterwards stops further
        // weapon callbacks.
        super.kill();
        if (mAuthomaticShootingHandler != null) {
            mAuthomaticShootingHandler.disconnect();
        }
    }

    @Override
    protected void controllStartAction() {
        if (!isKilled && !isStartedAction) {
            // Starts once the motorcycle is within three units above the camera's top edge, four
            // units earlier than the base class check.
            if ((mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height) >= (screenRectangle.y - 3)) {
                startMoving();
            }
        }
    }

    @Override
    @Overlap2D
    protected void controllAnimation() {
        // Uses one fixed body region instead of an animation, so _elapsedTime has no effect here.
        if (!isKilled) {
            mCurrentTextureRegion = mMotoRegion;
        } else if (killedRegion != null) {
            mCurrentTextureRegion = killedRegion;
        }
    }

    public void createBumper() {
        if (mBody != null) {
            //geom for collision
            PolygonShape shape = new PolygonShape();

            // A box 0.25 units tall and _motoWidth wide, centred at (_motoWidth / 2, -0.2) from
            // the body origin, so it spans the full width just below the origin.
            shape.setAsBox(_motoWidth / 2f, 0.25f / 2, new Vector2(_motoWidth / 2, -0.2f), 0f);

            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.density = 0f;
            // A sensor with zero density reports contacts without adding mass or a collision
            // response.
            fixtureDef.isSensor = true;

            fixtureDef.shape = shape;

            mBody.createFixture(fixtureDef);

            //disposing
            shape.dispose();
        }
    }
}
