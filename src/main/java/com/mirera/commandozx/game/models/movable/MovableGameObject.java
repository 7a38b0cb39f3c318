/*
 * Provides the shared movement, facing and kill bookkeeping for moving physics objects.
 * setVelocity reduces any input to per-axis signs scaled by _speed, derives one of eight facing
 * directions, and pushes the result into the Box2D body scaled by that direction's angle. The ring
 * helpers pick random points in an annulus for targets. Killers are collected through setKillerBy
 * until kill() runs once. That call credits every Player2D among them with this object's score and
 * removes them from the list.
 */
package com.mirera.commandozx.game.models.movable;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.interfaces.IMovableListener;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

public class MovableGameObject extends GameObjectBase implements IMovableListener {

    private static final String TAG = MovableGameObject.class.getSimpleName();

    public boolean isEnemy = false;

    /**
     * Magnitude applied on each moving axis by setVelocity. Only the sign of the requested
     * velocity is kept.
     */
    protected float _speed = CoreB2Constants.Unit.PLAYER_VELOCITY;

    protected Vector2 _velocity = new Vector2();

    protected boolean isMovingDirectionChanged = false;
    public MovingDirectionEnum mDirectionEnum = null;

    /**
     * Set to this object by the constructor.
     */
    private IMovableListener onDirectionListener;

    public Vector2 mTargetPosition = new Vector2();

    /**
     * May hold the same killer more than once; updateScoreOfKillers still credits each player only
     * once.
     */
    protected Array<MovableGameObject> mKillers = new Array<MovableGameObject>();
    public boolean isKilled = false;

    public MovableGameObject() {
        setOnDirectionChangingListener(this);
    }

    @Override
    public MovableGameObjectData getUserData() {
        return (MovableGameObjectData) mGameObjectData;
    }

    public int getScore() {
        return 0;
    }

    @Override
    public float getY() {
        // Reports 0 on both axes while no body is attached, instead of throwing.
        return mBody == null ? 0 : mBody.getPosition().y;
    }

    @Override
    public float getX() {
        return mBody == null ? 0 : mBody.getPosition().x;
    }

    public MovingDirectionEnum getDirectionEnum() {
        return mDirectionEnum;
    }

    public void setVelocity(Vector2 velocity) {
        setVelocity(velocity.x, velocity.y);
    }

    /**
     * Example with _speed 5: input (3, -2) becomes (5, -5) and the direction becomes RIGHT_BOT.
     * The body's velocity is changed only if a body and direction exist and the current velocity
     * differs by more than 0.001.
     */
    public void setVelocity(float x, float y) {
        if (x < 0) {
            _velocity.x = -_speed;
        } else if (x > 0) {
            _velocity.x = _speed;
        } else {
            _velocity.x = 0;
        }

        if (y < 0) {
            _velocity.y = -_speed;
        } else if (y > 0) {
            _velocity.y = _speed;
        } else {
            _velocity.y = 0;
        }
        defineDirection(_velocity.x, _velocity.y);
        if (mBody != null && mDirectionEnum != null) {
            boolean isEquals = mBody.getLinearVelocity().epsilonEquals(_velocity, 0.001f);
            if (!isEquals) {
                countImpulse(_velocity);
            }
        }
    }

    public boolean isMoving() {
        return !_velocity.isZero();
    }

    /**
     * scalarImpulse is _velocity itself, so the angle-scaled values stay in _velocity after this
     * call. Example with an angle of 45: (5, -5) becomes about (3.54, -3.54). Requires
     * mDirectionEnum to be non-null.
     */
    protected void countImpulse(Vector2 scalarImpulse) {
        float _angle = this.mDirectionEnum.getRifleAngle2();

        scalarImpulse.x = scalarImpulse.x * MathUtils.cos(_angle * MathUtils.PI / 180);
        scalarImpulse.y = scalarImpulse.y * MathUtils.sin(_angle * MathUtils.PI / 180);

        mBody.setLinearVelocity(scalarImpulse);
    }

    /**
     * Later checks override earlier ones: vertical beats horizontal, and a matching diagonal beats
     * both. With zero velocity the current direction is kept.
     */
    protected void defineDirection(float velX, float velY) {
        boolean toTop = false, toBot = false, toLeft = false, toRight = false;
        MovingDirectionEnum movingDirectionEnum = mDirectionEnum;
        if (velX < 0) {
            toLeft = true;
        } else if (velX > 0) {
            toRight = true;
        }

        if (velY < 0) {
            toBot = true;
        } else if (velY > 0) {
            toTop = true;
        }

        if (toLeft) {
            movingDirectionEnum = MovingDirectionEnum.LEFT;
        }
        if (toRight) {
            movingDirectionEnum = MovingDirectionEnum.RIGHT;

        }
        if (toBot) {
            movingDirectionEnum = MovingDirectionEnum.BOT;
        }
        if (toTop) {
            movingDirectionEnum = MovingDirectionEnum.TOP;
        }

        if (toTop && toRight) {
            movingDirectionEnum = MovingDirectionEnum.RIGHT_TOP;
        }
        if (toTop && toLeft) {
            movingDirectionEnum = MovingDirectionEnum.LEFT_TOP;
        }
        if (toBot && toRight) {
            movingDirectionEnum = MovingDirectionEnum.RIGHT_BOT;
        }
        if (toBot && toLeft) {
            movingDirectionEnum = MovingDirectionEnum.LEFT_BOT;
        }
        // When the direction differs, this call stores it through onDirectionChanged, so
        // mDirectionEnum is already updated before setVelocity reads it.
        isMovingDirectionChanged = isCurrentDirectoryIsChanged(movingDirectionEnum);
    }

    public void setOnDirectionChangingListener(IMovableListener listener) {
        onDirectionListener = listener;
    }

    public boolean isCurrentDirectoryIsChanged(MovingDirectionEnum updatedDirectory) {
        // A null direction is treated as RIGHT_TOP, so an object that has never moved and is then
        // stopped ends up facing RIGHT_TOP.
        if (updatedDirectory == null) {
            updatedDirectory = MovingDirectionEnum.RIGHT_TOP;
        }
        boolean isChanged = false;
        if (mDirectionEnum != updatedDirectory) {
            isChanged = true;
            onDirectionChanged(mDirectionEnum, updatedDirectory);
        } else {
            isChanged = false;
        }
        return isChanged;
    }

    public void setDefaultDirection(MovingDirectionEnum defaultDirection) {
        mDirectionEnum = defaultDirection;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    protected void setSpeed(float speed) {
        this._speed = speed;
    }

    public float getSpeed() {
        return this._speed;
    }

    public void sleep() {
        setVelocity(0f, 0f);
    }

    /**
     * The square-root radius makes points evenly spread over the ring's area rather than bunched
     * near its inner edge. Example: small radius 2, big radius 4 and q 0.5 give sqrt(4 + 12 *
     * 0.5), about 3.16. Clamping can then pull the point inside the small radius.
     */
    public void recountTargetInRing(double ringSmallRadius, double ringBigRadius) {
        double angle = (MathUtils.random() * Math.PI * 2.0);
        double q = MathUtils.random();
        double x1 = mTargetPosition.x;
        double y1 = mTargetPosition.y;
        double radius = Math.sqrt(ringSmallRadius * ringSmallRadius + (ringBigRadius * ringBigRadius - ringSmallRadius * ringSmallRadius) * q);
        double x = x1 + radius * Math.cos(angle);
        double y = y1 + radius * Math.sin(angle);
        x = MathUtils.clamp(x, 1.0d, GameScreen.UNIT_WIDTH - 1f);
        // Vertical range is fixed to 1 to 100 units, while the horizontal range follows the screen
        // width.
        y = MathUtils.clamp(y, 1.0d, 100.0d);

        mTargetPosition.set((float) x, (float) y);
    }

    /**
     * Centres the ring on the given point; the random result overwrites mTargetPosition.
     */
    public void recountTargetInRing(float centerX, float centerY, double ringSmallRadius, double ringBigRadius) {
        mTargetPosition.set(centerX, centerY);
        recountTargetInRing(ringSmallRadius, ringBigRadius);
    }

    /**
     * Moves the given vector in place; a null vector is left untouched.
     */
    public void recountPositionRandomlyInRing(Vector2 position, double ringSmallRadius, double ringBigRadius) {
        if (position != null) {
            double angle = (MathUtils.random() * Math.PI * 2.0);
            double q = MathUtils.random();
            double x1 = position.x;
            double y1 = position.y;
            double radius = Math.sqrt(ringSmallRadius * ringSmallRadius + (ringBigRadius * ringBigRadius - ringSmallRadius * ringSmallRadius) * q);
            double x = x1 + radius * Math.cos(angle);
            double y = y1 + radius * Math.sin(angle);
            x = MathUtils.clamp(x, 1.0d, GameScreen.UNIT_WIDTH - 1f);
            y = MathUtils.clamp(y, 1.0d, 100.0d);

            position.set((float) x, (float) y);
        }
    }

    public float getRifleAngle() {
        return mDirectionEnum != null ? mDirectionEnum.getRifleAngle() : 0;
    }

    @Override
    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum current) {
        setDefaultDirection(current);
    }

    /**
     * The killer is always recorded, but weapon stats are added only for a non-null weapon and
     * while this object is not yet killed.
     */
    public void setKillerBy(MovableGameObject who, WeaponName byWeapon) {
        mKillers.add(who);
        if (byWeapon != null && !isKilled) {
            GameStatController.getInstance().addKilledStatsWeaponToRoundDescriptor(this, byWeapon);
        }


    }

    public void setKillerBy(MovableGameObject who, Weapon weapon) {
        mKillers.add(who);
        if (!isKilled) {
            GameStatController.getInstance().addKilledStatsWeaponToRoundDescriptor(this, weapon);
        }
    }

    public void setKillerWeapon(WeaponName weapon) {
        GameStatController.getInstance().getRoundStatsDescriptor().getKilledStats().killedOfficersByWeapon(weapon);
    }

    public Array<MovableGameObject> getKiller() {
        return mKillers;
    }

    @Override
    public void reset() {
        super.reset();
        if (mBody != null) {
            mBody.setLinearVelocity(0.0f, 0.0f);
        }
        // Clearing killers keeps a reused object from crediting players of a previous life.
        if (mKillers != null && mKillers.size > 0) {
            mKillers.clear();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    protected void kill() {
        // Guarded so the log, the flag and the score update happen only once per life.
        if (!isKilled) {
            CoreUtils.write(TAG, "Killing " + this);
            isKilled = true;
            if (mKillers != null && mKillers.size > 0) {
                updateScoreOfKillers();
            }
        }
    }

    protected void updateScoreOfKillers() {
        for (int i = 0; i < mKillers.size; i++) {
            MovableGameObject killer = mKillers.get(i);
            if (killer instanceof Player2D) {
                ((Player2D) killer).updateScore(this);
                // Removes every identical entry of this player. The index then steps back so the
                // element shifted into slot i is examined next. Killers that are not players stay
                // in the list.
                while (mKillers.removeValue(killer, true)) {
                }
                i--;
            }
        }
    }
}
