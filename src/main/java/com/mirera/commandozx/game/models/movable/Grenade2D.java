/*
 * A thrown grenade whose drawn image takes one coordinate from the actor's position and the other
 * from a parabola through a start, apex and end point. countCoefByDirection or
 * countCoefByTargetPosition works out the coefficients and the end point, makeThrow then lets
 * controllFlying move the image each act through check, and when the life time ends the body is
 * stopped and startBoom spawns a GrenadeBoom at the end point. setShooter and fromWeapon must be
 * called before the count methods, which read mShooter and mWeapon.
 */
package com.mirera.commandozx.game.models.movable;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreUtils;
import com.mirera.commandozx.utils.GrenadeProjectionUtils;

public class Grenade2D extends BulletGameObject {
    private static final String TAG = Grenade2D.class.getSimpleName();

    /**
     * Coefficients of y = A x² + B x + C; for straight up or down throws x and y swap roles.
     */
    protected float KOEF_A, KOEF_B, KOEF_C;
    protected float currentX, currentY = 0;
    private float _grenadeTextureWidth, _grenadeTextureHeight;
    boolean isThrown = false;
    public Vector2 mEndPosition = new Vector2();
    public Vector2 mStartPosition = new Vector2();
    public Vector2 mDistination = new Vector2();

    private Vector2 mGrenadeMax = new Vector2();
    protected boolean isLinearFly = false;
    boolean isStarted = false;
    float epsilon = 0.1f;
    private float accumulator = 0f;
    /**
     * Fixed time step of 1/40 s for check(float).
     */
    private float step = 1 / 40f;

    public float _bulletStartX, _bulletStartY;

    Vector2 midPos = new Vector2();

    private GrenadeProjectionUtils mGrenadeProjectionUtils;

    public Grenade2D() {
        _bulletStartX = 0;
        _bulletStartY = 0;
        // The base constructor already ran this override; this second call keeps the existing
        // sprite, as mPixmap is then set, and only reloads the grenade texture and its size.
        createBulletPixmap();
        initBoomAnimation(Assets.manager.get(Assets.weaponBoomGrenadeAtlas), 0.05f);

        mGrenadeProjectionUtils = new GrenadeProjectionUtils();
    }

    @Override
    protected void createBulletPixmap() {
        super.createBulletPixmap();
        mTexture = Assets.manager.get(Assets.mBulletGrenadeTexture);
        if (mTexture != null) {
            // Size in world units is the texture's pixel size divided by units per meter.
            _grenadeTextureHeight = mTexture.getHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
            _grenadeTextureWidth = mTexture.getWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
        }
    }

    // Moves the drawn grenade along the parabola given by KOEF_A, KOEF_B, KOEF_C
    protected void check() {
        // Side throws: x follows the actor plus offset and y comes from the parabola; isStarted
        // turns true once the curve point is above the actor.
        if (!isLinearFly) {
            currentX = getX() + _bulletStartX;
            currentY = (KOEF_A * currentX * currentX) + (KOEF_B * currentX) + KOEF_C;
            if (currentY > getY()) {
                isStarted = true;
            }
            double distance = mEndPosition.dst(getX() + _bulletStartX, getY() + _bulletStartY);

        } else {
            // Up or down throws: y follows the actor plus offset and x comes from the parabola in
            // y.
            currentY = getY() + _bulletStartY;
            currentX = (KOEF_A * currentY * currentY) + (KOEF_B * currentY) + KOEF_C;
            if (currentX >= (getX() + _bulletStartX)) {
                isStarted = true;
            }
            double distance = mEndPosition.dst(currentX, currentY);
            if (distance <= 1) {
            }
        }
    }

    private void quadricUpdate(float dt) {
        if (mGrenadeProjectionUtils != null) {
            currentY = getY() + _bulletStartY;
            mGrenadeProjectionUtils.updateByY(dt, currentY);
            currentX = mGrenadeProjectionUtils.getX();
            currentY = mGrenadeProjectionUtils.getY();
        }
    }

    protected void check(float dt) {
        // dt is capped at 0.25 s, then check runs once per whole 1/40 s step with the rest carried
        // over; a dt of 0.11 gives four calls and carries 0.01.
        if (dt > 0.25) dt = 0.25f;
        accumulator += dt;
        while (accumulator >= step) {
            accumulator -= step;
            check();
        }
    }

    private void rotateTo(float deg) {
        float toRadians = deg * 0.0174532925f;
        // Rotates the current point about the origin; the constant turns degrees into radians.
        float nx = (float) Math.cos(toRadians) * currentX - (float) Math.sin(toRadians) * currentY;
        float ny = (float) Math.sin(toRadians) * currentX + (float) Math.cos(toRadians) * currentY;
        currentX = nx;
        currentY = ny;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void controllFlying(float delta) {
        // Nothing moves before makeThrow or after removal is requested.
        if (!isThrown || isFlaggedToDelete) return;
        // Here check runs once per act, not through the fixed-step version.
        check();
        _flyingTime += delta;
        if (_flyingTime >= _liveTime) {
            if (!isStartBoom) {
                // The body stops first; startBoom then places the blast at the end point, not at
                // the body.
                setBodyToDesactive();
                startBoom();
            }
        }
    }

    @Override
    public boolean checkIfUnderCameraZone() {
        return false;
    }

    @Override
    protected void drawBullet(Batch batch) {
        // Drawn at the parabola point rather than at the body, sized from the texture, and hidden
        // once the boom starts.
        if (mTexture != null && isFlyingOnly() && !isFlaggedToDelete) {
            batch.draw(mTexture, currentX, currentY, _grenadeTextureWidth, _grenadeTextureHeight);
        }
    }

    private void test(Object object, String msg) {
        if (object == null) {
            CoreUtils.write(TAG, "Object is NULL " + msg);
        }
    }

    private boolean isFlyingOnly() {
        return !isStartBoom;
    }

    public void makeThrow() {
        isThrown = true;
    }

    public void countCoefByDirection(MovableGameObject shooter, Weapon _currentWeapon) {
        if (shooter == null) return;
        MovingDirectionEnum directionEnum = shooter.mDirectionEnum;
        if (directionEnum == null) return;

        // The start point is the shooter body position plus the weapon's bullet offset: a body at
        // (2, 1) with offset (0.5, 0.3) gives (2.5, 1.3).
        float shooterX = shooter.mBody.getPosition().x;
        float shooterY = shooter.mBody.getPosition().y;
        float weaponX = _currentWeapon.bulletStartPosition.x;
        float weaponY = _currentWeapon.bulletStartPosition.y;

        mStartPosition.set((shooterX + weaponX), (shooterY + weaponY));

        currentX = mStartPosition.x;
        currentY = mStartPosition.y;

        // The throw distance is the direction's maximum passed through the weapon's countImpulse,
        // read from mShooter rather than the shooter argument; without a weapon mDistination keeps
        // its last value, zero after reset.
        if (mWeapon != null) {
            mGrenadeMax = mShooter.mDirectionEnum.getGrenadeMaxDistance().cpy();
            mDistination.set(mWeapon.countImpulse(mGrenadeMax));
        }

        mEndPosition.set((currentX + mDistination.x), (currentY + mDistination.y));
        setBoomPosition(mEndPosition.x, mEndPosition.y);

        isLinearFly = isLinearFly(shooter.mDirectionEnum);
        Vector2 midPos = new Vector2();

        float x1, y1, x2, y2, x3, y3;

        // Side throw: the apex is halfway along x and 3 units above the start.
        if (!isLinearFly) {
            midPos.set(mStartPosition.x + ((mEndPosition.x - mStartPosition.x) / 2), currentY + 3f);

            x1 = mStartPosition.x;
            x2 = midPos.x;
            x3 = mEndPosition.x;
            y1 = mStartPosition.y;
            y2 = midPos.y;
            y3 = mEndPosition.y;
        } else {
            // Up or down throw: the apex is 0.4 to the side of the start and 0.4 beyond the
            // halfway height.
            midPos.set(mStartPosition.x + 0.4f, mStartPosition.y + ((mEndPosition.y - mStartPosition.y) / 2) + 0.4f);

            // vertical throw: the parabola is x = f(y), so the axes are swapped
            y1 = mStartPosition.x;
            y2 = midPos.x;
            y3 = mEndPosition.x;
            x1 = mStartPosition.y;
            x2 = midPos.y;
            x3 = mEndPosition.y;
        }

        // parabola through the start, middle and end points
        float a = (y3 - ((y2 - y1) * x3 + x2 * y1 - x1 * y2) / (x2 - x1)) / ((x3 - x1 - x2) * x3 + x1 * x2);

        // Example: points (0,0), (2,3), (4,0) give a = -0.75, b = 3, c = 0, so y = -0.75x² + 3x
        // passes through all three; x2 must differ from x1 for the divisions to stay finite.
        float b = (y2 - y1) / (x2 - x1) - a * (x1 + x2);

        float c = (x2 * y1 - x1 * y2) / (x2 - x1) + a * x1 * x2;

        KOEF_A = a;
        KOEF_B = b;
        KOEF_C = c;
        // The offset is kept so check can add it to the actor's position.
        _bulletStartX = _currentWeapon.bulletStartPosition.x;
        _bulletStartY = _currentWeapon.bulletStartPosition.y;

        if (mGrenadeProjectionUtils != null) {
            float angle = (float) Math.atan2((mEndPosition.x - mStartPosition.x), (mEndPosition.y - mStartPosition.y));
            float angle_degrees = (float) Math.toDegrees(angle);
            mGrenadeProjectionUtils.updateAngle(mShooter.getRifleAngle());
        }
    }

    public void countCoefByTargetPosition(MovableGameObject shooter, Weapon _currentWeapon, Vector2 targetPosition) {
        // The direction is measured from mShooter's position, so setShooter must come first.
        MovingDirectionEnum directionEnum = getDirectionToTarget(targetPosition.x, targetPosition.y);
        shooter.isCurrentDirectoryIsChanged(directionEnum);

        if (directionEnum == null) return;

        float shooterX = shooter.mBody.getPosition().x;
        float shooterY = shooter.mBody.getPosition().y;
        float weaponX = _currentWeapon.bulletStartPosition.x;
        float weaponY = _currentWeapon.bulletStartPosition.y;

        mStartPosition.set((shooterX + weaponX), (shooterY + weaponY));

        currentX = mStartPosition.x;
        currentY = mStartPosition.y;

        // The target itself becomes the end point and boom point, and this path always uses the
        // side-throw form.
        mEndPosition.set(targetPosition);

        setBoomPosition(mEndPosition.x, mEndPosition.y);

        isLinearFly = false;

        float x1, y1, x2, y2, x3, y3;

        float _x1 = mStartPosition.x;
        float _x2 = mEndPosition.x;
        float _y1 = mStartPosition.y;
        float _y2 = mEndPosition.y;

        midPos.set(((_x1 + _x2) / 2), ((_y1 + _y2) / 2));

        // the apex rises with the throw distance
        double straightDistance = CoreUtils.distance(mStartPosition, mEndPosition);
        float distY = 0;
        // The apex height grows with distance: a target 3 units away puts the apex 2 above the
        // midpoint, one 8 away puts it 4 above.
        if (straightDistance <= 5) {
            distY = ((float) straightDistance * 2) / 3;
        } else {
            distY = (float) straightDistance / 2;
        }

        midPos.set(midPos.x, midPos.y + distY);

        x1 = mStartPosition.x;
        x2 = midPos.x;
        x3 = mEndPosition.x;
        y1 = mStartPosition.y;
        y2 = midPos.y;
        y3 = mEndPosition.y;

        // Same three-point fit as in countCoefByDirection; start and end x must differ, since the
        // apex x is their midpoint.
        float a = (y3 - (((y2 - y1) * x3 + x2 * y1 - x1 * y2) / (x2 - x1))) / ((x3 - x1 - x2) * x3 + x1 * x2);

        float b = ((y2 - y1) / (x2 - x1)) - a * (x1 + x2);

        float c = ((x2 * y1 - x1 * y2) / (x2 - x1)) + a * x1 * x2;

        KOEF_A = a;
        KOEF_B = b;
        KOEF_C = c;
        _bulletStartX = _currentWeapon.bulletStartPosition.x;
        _bulletStartY = _currentWeapon.bulletStartPosition.y;
    }

    public MovingDirectionEnum getDirectionToTarget(float tx, float ty) {
        // Unit vector from the shooter actor to the target, snapped and mapped to a direction; a
        // target at (3, 4) from a shooter at (0, 0) gives (0.6, 0.8) before snapping.
        Vector2 direction = new Vector2(tx, ty);
        direction.sub(mShooter.getX(), mShooter.getY());
        direction.nor();
        MovingDirectionEnum.snapAngle(direction);

        return MovingDirectionEnum.defineDirectionByVel(direction);
    }

    public void setEndPosition(Vector2 endPosition) {
        // Keeps the caller's vector itself, so the count methods later write into it through set.
        mEndPosition = endPosition;
    }

    protected boolean isLinearFly(MovingDirectionEnum directionEnum) {
        // Only straight up or down throws use the swapped x = f(y) form.
        return directionEnum == MovingDirectionEnum.BOT || directionEnum == MovingDirectionEnum.TOP;
    }

    @Override
    public void reset() {
        // The end point and coefficients are kept; the next count call overwrites them.
        super.reset();
        isThrown = false;
        isStarted = false;
        mStartPosition.setZero();
        mDistination.setZero();
    }

    @Override
    public void startBoom() {
        // The guard spawns one blast per boom, at the end point and on the shooter's side; with
        // the animation turned off no blast or sound is made.
        if (!isStartBoom && isWithBoomAnim) {
            GrenadeBoom gr = new GrenadeBoom();
            gr.setGameObjectController(mGameObjectsController);
            gr.isEnemy = mShooter.isEnemy;
            gr.setBulletGameObject(this);
            gr.create(mEndPosition);
            GameSoundManager.playGrenadeBoom();
        }
        super.startBoom();
        // Clearing isThrown stops controllFlying from moving the image any further.
        isThrown = false;
    }

    @Override
    public void endBoom() {
        super.endBoom();
        isStarted = false;
    }

    @Override
    protected float getBoomFramePosY() {
        // Unlike the centred base frame, the frame's bottom edge sits 1.5 units below the boom
        // point.
        return _boomPositionY - 1.5f;
    }
}
