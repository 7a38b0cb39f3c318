/*
 * Drives a jeep with a mounted gunner that lobs mortar rounds at the player. startMoving creates
 * and connects a GameAuthomaticShootingHandler for the jeep's weapon, with the jeep as its
 * callback, and act then updates the gunner animation, the weapon and that handler each frame.
 * When weaponReady arrives and doAimWeapon finds the player within 10 units but outside the jeep's
 * rectangle, shoot is set; actShooter then plays the four-frame gunner animation once and fires on
 * frame index 3. kill disconnects the handler.
 */
package com.mirera.commandozx.game.models.movable.machines;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.managers.GameAuthomaticShootingHandler;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.weapon.MortireWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;

public class JeepMovableObject extends MachineMovableObject implements GameAuthomaticShootingHandler.Callback {
    private static final String TAG = JeepMovableObject.class.getSimpleName();
    private GameAuthomaticShootingHandler mAuthomaticShootingHandler;
    private static final String ATLAS_TAG = "Jeep";
    private static final String ATLAS_ENEMY_TAG = "JeepEnemy";
    protected Animation mShooterAnimation;
    private TextureRegion mShooterTextureRegion;
    protected Weapon mWeapon;
    /**
     * Fixed size in world units, applied to screenRectangle in setBody after the superclass has
     * set the body.
     */
    private static final float WIDTH = 4.0f;
    private static final float HEIGHT = 2.5f;
    private float _elapsedTimeShooter = 0;
    private boolean shoot = false;
    private Vector2 shooterPosition = new Vector2();
    private boolean isFlipShooterX = false;


    /**
     * Everything depends on the atlas: if it is null, no animations or weapon are created and
     * mWeapon stays null, which act and draw tolerate.
     */
    public JeepMovableObject() {
        if (mTextureAtlas != null) {
            killedRegion = mTextureAtlas.findRegion(ATLAS_TAG + "3");
            initJeepAnimation(mTextureAtlas);
            initShooterAnimation(mTextureAtlas);
            initWeapon();
        }
    }

    protected Weapon initWeapon() {
        mWeapon = new MortireWeapon();
        // Marked ready at once so the first weaponReady can start a shot.
        mWeapon.isReadyForShoot = true;
        mWeapon.setShooter(this);
        return mWeapon;
    }

    @Override
    public void setBody(Body body) {
        super.setBody(body);
        screenRectangle.width = WIDTH;
        screenRectangle.height = HEIGHT;
    }

    protected void initJeepAnimation(TextureAtlas atlas) {
        String regionName = ATLAS_TAG;
        int length = 2;
        Array<TextureRegion> animationSprites = new Array<>(length);
        for (int i = 0; i < length; i++) {
            TextureRegion textureRegion = atlas.findRegion(regionName + (i + 1));
            if (textureRegion != null) {
                animationSprites.add(textureRegion);
            }
        }
        // Two frames, Jeep1 and Jeep2, alternate every 0.5 s; missing regions are skipped.
        mAnimation = new Animation(0.5f, animationSprites, Animation.PlayMode.LOOP);
    }

    protected void initShooterAnimation(TextureAtlas atlas) {
        String regionName = ATLAS_ENEMY_TAG;
        int length = 4;
        Array<TextureRegion> animationSprites = new Array<>(length);
        for (int i = 0; i < length; i++) {
            TextureRegion textureRegion = atlas.findRegion(regionName + (i + 1));
            if (textureRegion != null) {
                animationSprites.add(textureRegion);
            }
        }
        // NORMAL mode plays once and holds the last frame: four frames at 0.25 s finish at 1.0 s,
        // and index 3 begins at 0.75 s.
        mShooterAnimation = new Animation(0.25f, animationSprites, Animation.PlayMode.NORMAL);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        actShooter(delta);
        actWeapon(delta);
        actGunAutomator(delta);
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
            // The gunner position is the centre of the jeep; for x=2, y=1, width 4, height 2.5 it
            // is (4, 2.25), which doAimWeapon uses for direction and range.
            shooterPosition.set(screenRectangle.x + screenRectangle.width / 2, screenRectangle.y + screenRectangle.height / 2);
            if (mShooterAnimation != null) {
                if (shoot) {
                    _elapsedTimeShooter += delta;
                    // Every frame whose time maps to index 3 calls shootMortira, so a shot can be
                    // requested on several frames before shoot turns false.
                    checkFrameAndShoot();
                    shoot = !mShooterAnimation.isAnimationFinished(_elapsedTimeShooter);
                } else {
                    // Resetting the time when idle keeps the gunner on frame 0 and restarts the
                    // next volley from the beginning.
                    _elapsedTimeShooter = 0;
                }
                mShooterTextureRegion = (TextureRegion) mShooterAnimation.getKeyFrame(_elapsedTimeShooter);
            }
        }
    }

    private void checkFrameAndShoot() {
        int index = mShooterAnimation.getKeyFrameIndex(_elapsedTimeShooter);
        if (index == 3 && !isKilled) {
            shootMortira();
        }
    }


    @Override
    protected void kill() {
        // Stops the handler from sending further weapon callbacks once the jeep is dead.
        super.kill();
        if (mAuthomaticShootingHandler != null) {
            mAuthomaticShootingHandler.disconnect();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        if (mShooterTextureRegion != null && !isKilled) {
            // The gunner fills half the jeep's width; a negative width mirrors it. Example,
            // unflipped jeep at x=2, width 4: drawn at x=4 with width 2, or mirrored from x=6 with
            // width -2, covering the same span.
            if (isFlippedX) {

                batch.draw(mShooterTextureRegion,
                        isFlipShooterX ? screenRectangle.x + screenRectangle.width / 2 : screenRectangle.x,
                        screenRectangle.y,
                        isFlipShooterX ? -screenRectangle.width / 2 : screenRectangle.width / 2,
                        screenRectangle.height);
            } else {
                batch.draw(mShooterTextureRegion,
                        isFlipShooterX ? screenRectangle.x + screenRectangle.width : screenRectangle.x + screenRectangle.width / 2,
                        screenRectangle.y,
                        isFlipShooterX ? -screenRectangle.width / 2 : screenRectangle.width / 2,
                        screenRectangle.height);
            }
        }
        if (mWeapon != null) {
            mWeapon.draw(batch, parentAlpha);
        }
    }

    @Override
    public void weaponReady(Weapon weapon) {
        // A new volley starts only when none is playing and aiming succeeds.
        if (!shoot && doAimWeapon()) {
            shoot = true;
        }
    }

    private void shootMortira() {
        // A zero target means none was ever set, so no shot is made; the cast requires mWeapon to
        // be a MortireWeapon.
        if (!mTargetPosition.isZero()) {
            ((MortireWeapon) mWeapon).setTarget(mTargetPosition);
            mWeapon.checkStatusAndShoot();
        }
    }

    @Override
    public void weaponNotReady(Weapon weapon) {

    }

    protected void startMoving() {
        super.startMoving();
        countStopPositions();
        // A new handler is built on each call from mWeapon, which is null if the atlas was
        // missing.
        mAuthomaticShootingHandler = new GameAuthomaticShootingHandler(mWeapon, this);
        mAuthomaticShootingHandler.connect();
    }

    protected boolean doAimWeapon() {
        if (mGameObjectsController != null) {
            Player2D player = mGameObjectsController.getPlayer();
            if (player != null && !player.isInvisibleMode) {
                // The aim point is the player's origin shifted by one unit on each axis.
                mTargetPosition.set(player.getOriginX() + 1, player.getOriginY() + 1);
                if (isTargetInZone()) {
                    float x2 = mTargetPosition.x;
                    float y2 = mTargetPosition.y;
                    MovingDirectionEnum targetDirection = MovingDirectionEnum.getDirectionByTargetPosition(shooterPosition.x, shooterPosition.y, x2, y2);
                    if (targetDirection != null) {
                        isFlipShooterX = targetDirection.isFlippedX();
                    }
                    // The launch point is 0.5 from the left when the jeep is flipped, otherwise
                    // width - 1 (3 for width 4), at half height (1.25).
                    mWeapon.setBulletStartPosition(isFlippedX ? 0.5f : screenRectangle.width - 1f, screenRectangle.height / 2);
                    // Direction and launch point are still updated when the target is inside the
                    // jeep's rectangle, but no volley is started then.
                    boolean isTargetInScene = screenRectangle.contains(mTargetPosition);
                    if (isTargetInScene) {
                        return false;
                    }
                    return true;
                }
            }
        }
        return false;
    }


    private boolean isTargetInZone() {
        // Inclusive range: a target exactly 10 units from the gunner centre is still in zone.
        return mTargetPosition != null && mTargetPosition.dst(shooterPosition) <= 10;
    }
}
