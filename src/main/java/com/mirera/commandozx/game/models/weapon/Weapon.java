/*
 * Base weapon logic holding the ammo count, a cooldown that gates firing, the muzzle flash
 * animation and the Box2D body made for each bullet. A shot goes from checkStatusAndShoot to
 * generateBulletAndPutToWorld, which obtains a bullet from the shooter's GameObjectsController,
 * computes _bulletImpulse from the current direction and rifle angle, builds the body in
 * createBodyBullet and hands the bullet to the world; reduceBulletCount then charges ammo and
 * notifies the IWeaponListener. update must run every frame to restore readiness after
 * SHOOTING_DELAY seconds and to move and advance the flash. Nearly every step reads mShooter, so a
 * shooter must be set before firing.
 */
package com.mirera.commandozx.game.models.weapon;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.mirera.commandozx.game.enums.BulletTypeEnum;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.enums.WeaponName;
import com.mirera.commandozx.game.managers.GameObjectsController;
import com.mirera.commandozx.game.models.CharacteristicData;
import com.mirera.commandozx.game.models.movable.BulletGameObject;
import com.mirera.commandozx.game.models.movable.Grenade2D;
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.MovableGameObjectData;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.interfaces.IWeaponListener;
import com.mirera.commandozx.managers.GameObjectAnimationHelper;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.utils.AnimationRegion;
import com.mirera.commandozx.utils.Assets;

public abstract class Weapon {

    private static final String TAG = "Weapon";

    /**
     * Overwritten on each shot; createBodyBullet scales it in place by getBulletScallar, so
     * getBulletImpulse returns the scaled vector afterwards.
     */
    protected Vector2 _bulletImpulse = new Vector2();


    /**
     * Cleared by a shot and set back by controllReadyState once SHOOTING_DELAY has elapsed.
     */
    public boolean isReadyForShoot = true;

    protected WeaponName mWeaponName;
    protected MovableGameObject mShooter;

    protected IWeaponListener mWeaponListener;


    protected AnimationRegion mColletTextureRegion;
    protected TextureAtlas mColletAtlas;

    protected MovableGameObjectData userData;
    protected BulletTypeEnum mCurrentType;
    protected MovingDirectionEnum directionType;
    protected boolean isWithCollet = false;
    CircleShape shape;

    protected float _lastShootElapsedTime = 0f;
    /**
     * Cooldown in seconds; setWeaponData replaces this default through setShootingDelay, and
     * setShooter scales it.
     */
    protected float SHOOTING_DELAY = 0.3f;
    /**
     * Muzzle flash countdown in seconds, armed by subclasses and consumed by
     * controllColletAnimation.
     */
    protected float _afterShootDelay = 0f;

    protected int _howManyBullets = 0;
    /**
     * Rounds per cone; isConeEnd takes a modulo by this, so it must not be zero.
     */
    protected int _howManyBulletsInCone = 3;
    protected boolean isConeEnded = false;


    /**
     * Offset of the bullet circle from the shooter body's origin, used for rifle bullets.
     */
    public Vector2 bulletStartPosition = new Vector2();

    public float bullet_scalar = 1f;

    /**
     * Circle offset for non-rifle bullets, fixed at (0.5, 0.5).
     */
    protected Vector2 mCiclePosition;
    private CharacteristicData mWeaponCharacteristicData;
    public boolean isDefault = false;

    private GameObjectAnimationHelper mGameObjectAnimationHelper;

    public Weapon(UnitGameObject shooter, WeaponName type) {
        initBodyDef();
        initFixtureDef();
        mCiclePosition = new Vector2(0.5f, 0.5f);
        userData = new MovableGameObjectData(0.05f, 0.2f);
        // setShooter reads shooter.isEnemy, so the shooter must not be null here.
        setShooter(shooter);
        setWeaponData(type);
    }

    /**
     * Leaves the shooter unset; until setShooter is called getGameObjectsController returns null
     * and shots create nothing.
     */
    public Weapon(WeaponName type) {
        initBodyDef();
        initFixtureDef();
        mCiclePosition = new Vector2(0.5f, 0.5f);
        userData = new MovableGameObjectData(0.05f, 0.2f);
        setWeaponData(type);
    }


    protected BodyDef initBodyDef() {
        BodyDef bodyDef = new BodyDef();
        bodyDef.type = BodyDef.BodyType.DynamicBody;

        return bodyDef;

    }

    protected void initCicleShape() {
        if (shape == null)
            shape = new CircleShape();
    }

    public void setBulletStartPosition(float x, float y) {
        bulletStartPosition.set(x, y);
    }

    public void isDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }


    protected FixtureDef initFixtureDef() {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = 1f;
        // Box2D never lets fixtures sharing a negative group index collide, so bullets built from
        // this definition pass through each other; the category bit lets other fixtures' masks
        // select them.
        fixtureDef.filter.groupIndex = -10;
        fixtureDef.filter.categoryBits = 32;
        return fixtureDef;
    }

    protected void isWithCollet(boolean isWithCollet) {
        this.isWithCollet = isWithCollet;

        // Loads the flash atlas and helper only when the flag is true; passing false does not
        // release ones already loaded.
        initColletAnimation();

    }


    protected void setWeaponData(WeaponName type) {


        if (type != null) {
            mWeaponName = type;
            mCurrentType = type.mBulletType;
            // Must follow the assignment of mCurrentType, since the base setShootingDelay reads
            // the bullet type's delay.
            setShootingDelay();
            _howManyBulletsInCone = type.getShotsInCone();

            mWeaponCharacteristicData = new CharacteristicData();

            mWeaponCharacteristicData.setArmor(0f);
            mWeaponCharacteristicData.setDistance(mWeaponName.getLiveTimeOfBullet());
            mWeaponCharacteristicData.setStrenght(1f);
        }


    }

    public void setShootingDelay() {
        SHOOTING_DELAY = mCurrentType.getDelay();
    }

    public void setWeaponListener(IWeaponListener player2D) {
        if (player2D != null) {
            mWeaponListener = player2D;
        }
    }

    public CharacteristicData getWeaponCharacteristicData() {
        return mWeaponCharacteristicData;
    }

    protected void fireCallbackOutOfAmmo() {
        if (mWeaponListener != null) {
            mWeaponListener.bulletsIsOver(this);
        }

    }

    public void reset() {

    }

    private boolean isConeEnd() {
        // Example with 3 per cone: counting down 9, 8, 7, 6, only 6 is a cone end, then 3 and 0.
        return _howManyBullets % _howManyBulletsInCone == 0;
    }

    public void setShootingDelay(float delay) {
        SHOOTING_DELAY = delay;

    }

    public float getShotingDelay() {
        return SHOOTING_DELAY;

    }

    public float getBulletScallar() {
        // Also stores the result in the public bullet_scalar field.
        bullet_scalar = getWeaponName().getRifleBulletVelocityCoefficient(mShooter);
        return bullet_scalar;
    }

    public void setShooter(MovableGameObject shooter) {
        mShooter = shooter;

        boolean isEnemy = shooter.isEnemy;
        // Each call multiplies the current delay again; a player's 0.3 s becomes 0.36 s, while an
        // enemy's is unchanged.
        SHOOTING_DELAY *= isEnemy ? 1f : 1.2f;
    }

    public MovableGameObject getShooter() {
        return mShooter;
    }

    public BulletTypeEnum getBulletType() {
        return mCurrentType;
    }

    public WeaponName getWeaponName() {
        return mWeaponName;
    }

    public float geShootingDealy() {

        return SHOOTING_DELAY;
    }

    public void update(float delta) {
        controllReadyState(delta);
        controllColletAnimation(delta);
        updateColletAnimation(delta);
    }

    protected void controllColletAnimation(float delta) {

        // Example: 0.04 counted down in 1/60 s steps goes to about 0.023, 0.007, then -0.010, and
        // the flash plays on that third update.
        if (_afterShootDelay > 0f) {
            _afterShootDelay -= delta;
        }

        // A value landing exactly on zero never goes negative, so no flash plays for it.
        if (_afterShootDelay < 0f) {
            playColletAnimation();
            _afterShootDelay = 0f;
        }

    }

    public void draw(Batch batch, float alpha) {
        drawColletSprite(batch, alpha);
    }

    protected void controllReadyState(float delta) {
        if (!isReadyForShoot) {


            _lastShootElapsedTime += delta;

            // Example: with a 0.3 s delay at 60 updates per second, readiness returns after about
            // 18 updates; time past the delay is dropped when the counter resets.
            if (_lastShootElapsedTime >= SHOOTING_DELAY) {


                isReadyForShoot = true;
                _lastShootElapsedTime = 0f;

            }

        }

    }

    public boolean isReadyForShoot() {
        return isReadyForShoot;
    }

    public void setReadyForShoot(boolean isReadyForShoot) {
        this.isReadyForShoot = isReadyForShoot;
    }

    public void checkStatusAndShoot() {

        if (isReadyForShoot) {
            playShotSound();
            generateBulletAndPutToWorld();
            reduceBulletCount();

            // Cleared even when the sound was skipped for an empty count, so the cooldown always
            // follows a shot.
            isReadyForShoot = false;
        }
    }

    protected void generateBulletAndPutToWorld() {
        if (getGameObjectsController() != null) {
            BulletGameObject bulletGameObject = getGameObjectsController().obtainBullet(getBulletType());

            if (bulletGameObject != null) {

                bulletGameObject.fromWeapon(this);


                // Must run before createBodyBullet, which applies _bulletImpulse; with no current
                // direction the scalar impulse is zero and the bullet gets no push.
                _bulletImpulse = countImpulse(getScalarImpulse(directionType));

                createBodyBullet(bulletGameObject);
                putBulletToWorld(bulletGameObject);

                // Grenades start their throw only after they have a body and are in the world.
                if (bulletGameObject instanceof Grenade2D) {
                    ((Grenade2D) bulletGameObject).makeThrow();
                }

            }
        }

    }

    protected void selectColletAnimationByDirection(MovingDirectionEnum old, MovingDirectionEnum updated) {

        if (isWithCollet && updated != null && mGameObjectAnimationHelper != null) {
            mColletTextureRegion = mGameObjectAnimationHelper.getAnimationRegionByDirection(mColletTextureRegion, mColletAtlas,
                    "FireGun_",
                    updated,
                    0.1f,
                    Animation.PlayMode.NORMAL,
                    5);

            // Sized 3 by 3 at the shooter and held paused until playColletAnimation starts it.
            mColletTextureRegion.setBounds(mShooter.getX(), mShooter.getY(), 3f, 3f);
            mColletTextureRegion.setPlaying(false);

        }
    }

    protected void playColletAnimation() {
        if (isWithCollet && mColletTextureRegion != null) {
            if (mColletTextureRegion.isPlaying()) {
                // Stopping first makes a flash that is still running restart from its first frame.
                mColletTextureRegion.stop();
            }
            mColletTextureRegion.play();
        }
    }

    protected void playShotSound() {
        // The sound only plays with at least one round; enemy counts, which reduceBulletCount
        // never lowers, decide this for enemies.
        if (getHowManyBullets() >= 1) {
            GameSoundManager.playPrimaryWeaponSoundByWeaponType(mShooter, getWeaponName());
        }
    }

    protected void stopColletAnimationIfPlaying() {
        if (isWithCollet && mColletTextureRegion != null && mColletTextureRegion.isPlaying()) {
            mColletTextureRegion.stop();
        }

    }

    int bulletCounter = 0;

    public void createBodyBullet(BulletGameObject bulletGameObject) {
        if (mShooter != null && mShooter.mBody != null) {
            // Counts each body attempt; the number reaches the bullet through setNum.
            bulletCounter++;

            GameObjectsController controller = getGameObjectsController();
            bulletGameObject.setShooter(mShooter, this);
            // Casts to Grenade2D for the grenade type, so a grenade weapon's controller must
            // supply Grenade2D bullets.
            countCoefIfGrenade(bulletGameObject);

            if (controller == null || mShooter == null) {
                return;
            }

            BodyDef bodyDef = initBodyDef();
            bodyDef.position.set(mShooter.mBody.getPosition().x, mShooter.mBody.getPosition().y);
            Body body = getBody(controller, bodyDef);

            if (body == null) {
                return;
            }

            CircleShape shape = new CircleShape();
            shape.setRadius(0.05f);
            if (mCurrentType == BulletTypeEnum.RIFLE) {
                shape.setPosition(bulletStartPosition);
            } else {
                shape.setPosition(mCiclePosition);
            }

            FixtureDef fixtureDef = initFixtureDef();
            fixtureDef.shape = shape;


            if (mShooter.isEnemy) {
                fixtureDef.filter.maskBits = 13;
            } else {
                fixtureDef.filter.maskBits = 715;
            }

            if (mCurrentType == BulletTypeEnum.GRENADE) {
                // A sensor fixture reports overlaps without a collision response, so grenades are
                // not bounced by what they touch.
                fixtureDef.isSensor = true;
            }

            Fixture fixture = getFixture(controller, body, fixtureDef);

            if (fixture == null) {
                return;
            }
            fixture.setUserData(bulletGameObject.bulletSprite);
            // Box2D copies the shape into the fixture, so it is disposed after the fixture is
            // created.
            shape.dispose();
            body.setUserData(new MovableGameObjectData(0.05f, 0.2f));
            bulletGameObject.setBody(body);
            bulletGameObject.setNum(bulletCounter);
            // Example: a 2 s bullet life stays 2 s for an enemy and becomes about 1.11 s for a
            // player, whose impulse countImpulse already multiplied by 1.8.
            bulletGameObject.setLiveTime(mWeaponName.getLiveTimeOfBullet() / (mShooter.isEnemy ? 1f : 1.8f));

            body.applyLinearImpulse(_bulletImpulse.scl(getBulletScallar()), body.getWorldCenter(), true);
        }
    }

    public Vector2 getBulletImpulse() {
        return _bulletImpulse;
    }

    protected Body getBody(GameObjectsController controller, BodyDef bodyDef) {
        return controller != null ? controller.createBody(bodyDef) : null;
    }

    protected Fixture getFixture(GameObjectsController controller, Body body, FixtureDef fixtureDef) {
        return controller != null && body != null && fixtureDef != null ? controller.createFixture(body, fixtureDef) : null;
    }

    private void countCoefIfGrenade(BulletGameObject bulletGameObject) {

        if (mCurrentType == BulletTypeEnum.GRENADE) {
            ((Grenade2D) bulletGameObject).countCoefByDirection(mShooter, this);

        }
    }


    public void putBulletToWorld(BulletGameObject bulletGameObject) {
        GameObjectsController controller = getGameObjectsController();
        if (controller != null) {
            controller.putBulletToWorld(bulletGameObject);
        }

    }


    public GameObjectsController getGameObjectsController() {
        // Returns null when there is no shooter, which makes every firing step do nothing.
        return mShooter != null && mShooter.mGameObjectsController != null ? mShooter.mGameObjectsController : null;

    }

    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum updated) {
        directionType = updated;
        selectColletAnimationByDirection(old, updated);
    }

    public MovingDirectionEnum getCurrentDirection() {
        return directionType;
    }

    protected MovingDirectionEnum getDirectionToTarget(float shooterX, float shooterY, float targetX, float targetY) {

        Vector2 direction = new Vector2(targetX, targetY);
        direction.sub(shooterX, shooterY);


        direction.nor();

        MovingDirectionEnum.snapAngle( direction);

        return MovingDirectionEnum.defineDirectionByVel(direction);
    }


    public Vector2 countImpulse(Vector2 scalarImpulse) {
        float _angle = mShooter.getRifleAngle();
        Vector2 valueToReturn = scalarImpulse.cpy();

        // Converts degrees to radians and scales each component separately; impulse (10, 10) at
        // 90° gives about (0, 10), then (0, 18) for a player.
        valueToReturn.set(scalarImpulse.x * MathUtils.cos((_angle * MathUtils.PI) / 180f), scalarImpulse.y * MathUtils.sin((MathUtils.PI * _angle) / 180f)).scl(mShooter.isEnemy ? 1f : 1.8f);

        return valueToReturn;
    }

    public float countImpulseX(float scalarX) {
        float _angle = mShooter.getRifleAngle();
        // Same cosine term as countImpulse but without the 1.8 player factor.
        return MathUtils.cos((MathUtils.PI * _angle) / 180f) * scalarX;
    }

    public float countImpulseY(float scalarY) {
        float _angle = mShooter.getRifleAngle();
        return MathUtils.sin((MathUtils.PI * _angle) / 180f) * scalarY;
    }

    public Vector2 getScalarImpulse(MovingDirectionEnum currentDirection) {

        // A null direction yields a zero vector rather than an exception.
        return currentDirection != null ? currentDirection.getBulletImpulse() : new Vector2();
    }

    public int getHowManyBullets() {
        return _howManyBullets;

    }

    public void setHowManyBullets(int bullets) {
        _howManyBullets = bullets;

    }

    public void setHowManyBulletsDefault() {
        setHowManyBullets(mWeaponName.getCollectableClipSize());
    }


    public void reduceBulletCount() {

        // Only non-enemy shooters spend rounds; enemy counts stay as set.
        if (mShooter != null && !mShooter.isEnemy) {
            _howManyBullets--;
        }


        isConeEnded = isConeEnd();

        // A cone end with rounds left starts a cone reload; reaching zero is handled below
        // instead.
        if (isConeEnded) {
            if (_howManyBullets > 0) {
                if (mWeaponListener != null) {
                    mWeaponListener.coneReloadStart(this);
                }

            }
        }
        // At zero a default weapon refills to its collectable clip size and reports a reload,
        // while any other weapon reports out of ammo; an enemy left at zero reaches this on every
        // shot.
        if (_howManyBullets == 0) {
            if (!isDefault) {
                fireCallbackOutOfAmmo();
            } else {
                addBullets(mWeaponName.getCollectableClipSize());
                if (mWeaponListener != null) {
                    mWeaponListener.coneReloadStart(this);
                }

            }
        }
    }

    public void addBullets(int _howManyBullets) {
        // A negative count is reset first, so -2 plus 5 gives 5, not 3.
        if (this._howManyBullets < 0) {
            this._howManyBullets = 0;
        }
        this._howManyBullets += _howManyBullets;

    }

    protected void initColletAnimation() {
        if (isWithCollet) {
            mGameObjectAnimationHelper = new GameObjectAnimationHelper();
            mColletAtlas=Assets.manager.get(Assets.weaponColletRifleAtlas);
        }

    }

    protected void updateColletAnimation(float delta) {

        if (isWithCollet && mColletTextureRegion != null && mShooter != null) {
            // Tracks the shooter's screen rectangle, not its body, before advancing the animation.
            if (mColletTextureRegion.getY() != mShooter.screenRectangle.y) {
                mColletTextureRegion.setY(mShooter.screenRectangle.y);
            }


            if (mColletTextureRegion.getX() != mShooter.screenRectangle.x) {
                mColletTextureRegion.setX(mShooter.screenRectangle.x);
            }

            mColletTextureRegion.update(delta);
        }
    }

    protected void drawColletSprite(Batch batch, float alpha) {
        if (isWithCollet) {

            // Drawn only mid-playback, so a paused or finished flash stays invisible.
            if (mColletTextureRegion != null && mColletTextureRegion.isPlaying() && !mColletTextureRegion.isAnimationFinished()) {
                mColletTextureRegion.draw(batch, alpha);
            }
        }

    }

    public abstract String getArsenalTag();
}
