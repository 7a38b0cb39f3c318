/*
 * Base class for soldier units. Each frame, act() throttles direction changes, advances the head,
 * body and legs animations, updates both weapons and checks a one-time start trigger against the
 * camera. It then runs the wound and kill sprite sequences. Damage flows from hit() through a
 * health decrement and the wound animation. At zero health the unit blinks, and act() calls kill()
 * once the wound animation ends. The kill animation plus a skull delay then leads to removeUnit().
 * reset() clears flags, timers and sprites and disconnects direction filtering, while obtain()
 * reconnects it and rearms the throttle.
 */
package com.mirera.commandozx.game.models.movable.units;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.MovableGameObjectData;
import com.mirera.commandozx.game.models.movable.machines.MachineMovableObject;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.game.models.unmovable.UsableUnmovableGameObject;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.GameObjectAnimationHelper;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.utils.Assets;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;

/**
 * Subclasses provide the three atlas tags, the unit type and the score; all other per-frame
 * behaviour lives here.
 */
public abstract class UnitGameObject extends MovableGameObject {

    private static final String TAG = "Units2D";
    protected Weapon mPrimaryWeapon;
    private Weapon mSecondWeapon;
    /**
     * Both sprites have auto-update turned off, so they only advance when act() passes them a
     * delta, and draw() shows them only while they are playing.
     */
    protected AnimatedSprite mSpriteAnimatedKill, mSpriteAnimatedWound;
    protected UnitBodyWrapper mBodyWrapper;
    private Weapon mKnifeWeapon;
    public boolean isKnifeCollected = false;
    protected Vector2 p1 = new Vector2();
    protected Vector2 p2 = new Vector2();
    public Vector2 weaponStartPosition = new Vector2();
    protected UnitType unitType;
    protected boolean isStartedAction = false;
    public boolean isPunching = false;
    public boolean isBlocked = false;
    public boolean isLastHitted = false;
    public boolean isBumperedWithMachine = false;

    /**
     * isLastHit() is true at zero or below, so with this default the second hit() is the fatal
     * one.
     */
    protected int _health = 2;
    /**
     * Added to the camera's top edge in startActive(); at -1 the unit must sit at least one unit
     * below that edge before its start action fires.
     */
    protected float _startActionDelta = -1;
    /**
     * How long the finished wound sprite stays on screen before act() stops it.
     */
    private final float ELAPSED_TIME_FOR_BLOOD = 0.5f;
    float bloodTime = 0.f;
    float skullTime = 0.f;
    private boolean isChecked = false;
    /**
     * Toggled by the actions queued in addBlink(); while true, drawBodyWrapper() skips the body so
     * the unit flickers.
     */
    boolean isShouldBlink = false;
    protected ChangeDirectionController mDirectionController;
    protected GameObjectAnimationHelper mAnimationHelperHead = new GameObjectAnimationHelper();
    protected GameObjectAnimationHelper mAnimationHelperBody = new GameObjectAnimationHelper();
    protected GameObjectAnimationHelper mAnimationHelperLegs = new GameObjectAnimationHelper();

    /**
     * Builds six frames named "SoldDeath1" to "SoldDeath6" at 15 fps, so the animation lasts 6/15
     * = 0.4 s. Its size is the first atlas region's pixel size divided by BOX2D_UNITS_PER_METER.
     * It is stopped so that draw() ignores it until kill() plays it.
     */
    protected void initAnimationKill() {
        TextureAtlas atlas = getTextureAtlas(Assets.killAtlas);
        Array<TextureAtlas.AtlasRegion> animationFrames = new Array<TextureAtlas.AtlasRegion>();
        for (int index = 0, length = animationFrames.size; index < 6; index++) {
            TextureAtlas.AtlasRegion region = atlas.findRegion("SoldDeath" + (index + 1));
            animationFrames.add(region);
        }
        Animation animation = new Animation(1.0f / 15.0f, animationFrames,
                Animation.PlayMode.NORMAL);
        mSpriteAnimatedKill = new AnimatedSprite(animation);
        float width = atlas.getRegions().get(0).getRegionWidth();
        float height = atlas.getRegions().get(0).getRegionHeight();
        mSpriteAnimatedKill.setSize(width / CoreDisplayManager.BOX2D_UNITS_PER_METER,
                height / CoreDisplayManager.BOX2D_UNITS_PER_METER);
        mSpriteAnimatedKill.setAutoUpdate(false);
        mSpriteAnimatedKill.stop();
    }

    /**
     * Unlike the kill animation, this uses every region in the wound atlas, in atlas order, at 15
     * fps.
     */
    private void initAnimationWound() {
        TextureAtlas atlas = getTextureAtlas(Assets.woundAtlas);
        Array<TextureAtlas.AtlasRegion> animationFrames = atlas.getRegions();
        Animation animation = new Animation(1.0f / 15.0f, animationFrames,
                Animation.PlayMode.NORMAL);
        mSpriteAnimatedWound = new AnimatedSprite(animation);
        float width = atlas.getRegions().get(0).getRegionWidth();
        float height = atlas.getRegions().get(0).getRegionHeight();
        mSpriteAnimatedWound.setSize(width / CoreDisplayManager.BOX2D_UNITS_PER_METER,
                height / CoreDisplayManager.BOX2D_UNITS_PER_METER);
        mSpriteAnimatedWound.setAutoUpdate(false);
        mSpriteAnimatedWound.stop();
    }


    /**
     * initBodyWrapper() runs before the sprites are built, and the direction controller is created
     * last; setVelocity() dereferences that controller without checking it.
     */
    public UnitGameObject() {
        super();
        initBodyWrapper();
        initAnimationKill();
        initAnimationWound();
        mDirectionController = new ChangeDirectionController();
    }

    protected abstract String getBodyAtlasTag();

    protected abstract String getLegsAtlasTag();

    protected abstract String getHeadAtlasTag();

    /**
     * The wrapper shares the three helper instances held in the fields, so a subclass can reach
     * the same animation state through either reference.
     */
    protected void initBodyWrapper() {
        mBodyWrapper = new UnitBodyWrapper(this);
        mBodyWrapper.setAnimationHelperHead(mAnimationHelperHead);
        mBodyWrapper.setAnimationHelperBody(mAnimationHelperBody);
        mBodyWrapper.setAnimationHelperLegs(mAnimationHelperLegs);

    }

    @Override
    public void setCoreWorld(CoreWorld coreWorld) {
        super.setCoreWorld(coreWorld);
    }

    public int getHealth() {
        return _health;
    }

    /**
     * Takes over the usable object's physics body and user data, so from then on this unit moves
     * and collides with that body; a null argument changes nothing.
     */
    public void makeAnOwnerOfUsableObject(UsableUnmovableGameObject usableUnmovableGameObject) {
        if (usableUnmovableGameObject != null) {
            mBody = usableUnmovableGameObject.mBody;
            mGameObjectData = usableUnmovableGameObject.getUserData();
        }
    }

    /**
     * Accumulates frame time and reports true until 0.5 s in total. At 60 fps that is about 30
     * frames. The caller resets bloodTime when this turns false.
     */
    private boolean drawBloodForWhile(float deltaTime) {
        bloodTime += deltaTime;
        return bloodTime < ELAPSED_TIME_FOR_BLOOD;
    }

    /**
     * skullTime is not cleared here; only reset() sets it back to zero.
     */
    protected boolean drawSkullForWhile(float deltaTime) {
        skullTime += deltaTime;
        return skullTime < 1.5f;
    }

    /**
     * The order matters: direction throttling runs before the wrapper reads movement, and the
     * weapons update before the death sprites decide whether to kill or remove the unit.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        controllDirectionChanging(delta);
        updateBodyWrapper(delta);
        updateSecondaryWeapon(delta);
        updatePrimaryWeapon(delta);
        controllStartAction(_startActionDelta);

        // When the wound animation has finished and health is gone, kill() starts the death
        // sequence. kill() checks isKilled itself, so repeated frames do not replay it. The blood
        // branch then keeps the finished wound sprite for 0.5 s before stopping it, which also
        // hides it from draw().
        if (mSpriteAnimatedWound != null) {
            mSpriteAnimatedWound.update(delta);
            boolean isFinished = mSpriteAnimatedWound.isAnimationFinished();
            float timeWound = mSpriteAnimatedWound.getTime();
            mSpriteAnimatedWound.getAnimation().getKeyFrameIndex(delta + timeWound);
            if (!isFlaggedToDelete && isFinished && isLastHit()) {
                kill();
            }
            if (isFinished && !drawBloodForWhile(delta)) {
                mSpriteAnimatedWound.stop();
                bloodTime = 0;
            }
        }
        updateKillAnimation(delta);

    }

    private void updateWeapon(Weapon weapon, float delta) {
        if (weapon != null) {
            weapon.update(delta);
        }
    }

    protected void updatePrimaryWeapon(float delta) {
        updateWeapon(mPrimaryWeapon, delta);
    }

    protected void updateSecondaryWeapon(float delta) {
        updateWeapon(mSecondWeapon, delta);
    }

    /**
     * The kill sprite's time is zero until play(), so it counts as finished only after the 0.4 s
     * animation has run. The skull timer then adds 1.5 s, giving about 1.9 s from kill() to
     * removeUnit(). Setting isFlaggedToDelete stops this branch from queuing the unit twice.
     */
    public void updateKillAnimation(float deltaTime) {
        if (mSpriteAnimatedKill != null) {
            mSpriteAnimatedKill.update(deltaTime);
            if (!isFlaggedToDelete && mSpriteAnimatedKill.isAnimationFinished()) {
                if ((!drawSkullForWhile(deltaTime))) {
                    isFlaggedToDelete = true;
                    removeUnit();
                }
            }
        }
    }

    /**
     * The body and primary weapon are drawn only while alive; the kill and wound sprites overlay
     * them whenever they are playing.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        if (!isKilled) {
            drawBodyWrapper(batch, parentAlpha);
            drawPrimaryWeapon(batch, parentAlpha);
        }
        if (mSpriteAnimatedKill != null && mSpriteAnimatedKill.isPlaying()) {
            mSpriteAnimatedKill.draw(batch, parentAlpha);
        }
        if (mSpriteAnimatedWound != null && mSpriteAnimatedWound.isPlaying()) {
            mSpriteAnimatedWound.draw(batch, parentAlpha);
        }
    }

    /**
     * Swaps the wound sprite for the kill sprite once the unit is dead but not yet flagged. It
     * assumes both sprites exist, unlike the null-checked paths elsewhere.
     */
    public void controllWoundAnimationIfNeed() {
        if (isKilled && !isFlaggedToDelete) {
            mSpriteAnimatedWound.stop();
            mSpriteAnimatedKill.play();
        }
    }
    public float getActionDistanceForTrigger() {
        return _startActionDelta;
    }

    public void setActionDistanceForTrigger(float deltaMetres) {
        _startActionDelta = deltaMetres;
    }

    public abstract UnitType getUnitType();

    public void setHealth(int value) {
        _health = value;
    }

    protected void controllDirectionChanging(float delta) {
        if (mDirectionController != null) {
            mDirectionController.controll(delta);
        }
    }

    /**
     * A variant of the removal step with no skull delay. Once the unit is flagged, the kill sprite
     * follows the actor's alpha, so fade actions on the unit also fade the corpse.
     */
    protected void updateKillingIfNeed() {
        if (isKilled && !isFlaggedToDelete && mSpriteAnimatedKill != null) {
            if (mSpriteAnimatedKill.isAnimationFinished()) {
                isFlaggedToDelete = true;
                removeUnit();
            }
        }
        if (isFlaggedToDelete && mSpriteAnimatedKill != null) {
            mSpriteAnimatedKill.setAlpha(getColor().a);
        }
    }

    /**
     * Advances the wound sprite only while the unit is alive and not flagged.
     */
    protected void updateWoundAnimationIfNeed() {
        if (!isKilled && !isFlaggedToDelete && mSpriteAnimatedWound != null) {
            mSpriteAnimatedWound.update();
        }
    }

    /**
     * Three fade-out/fade-in pairs of 0.05 s each take 0.3 s in total; the given action then runs.
     */
    public void addBlinkAction(RunnableAction action) {
        addAction(Actions.sequence(Actions.repeat(3, Actions.sequence(Actions.fadeOut(0.05f), Actions.fadeIn(0.05f))), action));
    }

    /**
     * Only queues the unit with the objects controller, which performs the actual removal; without
     * a controller nothing happens.
     */
    public void removeUnit() {
        if (mGameObjectsController != null) {
            mGameObjectsController.addForRemove(this);
        }
    }

    /**
     * With filtering connected, a new velocity is accepted only when the controller is ready, and
     * acceptance makes it wait 1 s before the next one. Rejected calls keep the old velocity, yet
     * the walking animation still follows whatever _velocity holds. Once health is gone, every
     * call stops the unit instead.
     */
    @Override
    public void setVelocity(float x, float y) {
        if (!isLastHit()) {
            if (mDirectionController.isConnected) {
                if (mDirectionController.isReadyToChangeDirection) {
                    super.setVelocity(x, y);
                    mDirectionController.isReadyToChangeDirection = false;
                }
            } else {
                super.setVelocity(x, y);
            }
            if (!_velocity.isZero()) {
                playWalkingAnimation();
            } else {
                stopWalkingAnimation();
            }
        } else {
            stop();
        }
    }

    protected boolean isLastHit() {
        return _health <= 0;
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
    }

    /**
     * The rectangle corner is the body position minus one world unit on each axis, converted to
     * screen units. Width and height come from the object data, and nothing changes while there is
     * no body.
     */
    @Override
    public void updateRectangle() {
        if (mBody != null) {
            screenRectangle.x = transformToScreen(mBody.getPosition().x - 1);
            screenRectangle.y = transformToScreen(mBody.getPosition().y - 1);
            screenRectangle.width = transformToScreen(mGameObjectData._width);
            screenRectangle.height = transformToScreen(mGameObjectData._height);
        }
    }

    protected void updateBodyWrapper(float delta) {
        if (mBodyWrapper != null) {
            mBodyWrapper.update(delta);
        }
    }

    protected void drawBodyWrapper(Batch batch, float parentAlpha) {
        if (mBodyWrapper != null && !isShouldBlink) {
            mBodyWrapper.draw(batch, parentAlpha);
        }
    }

    private void drawPrimaryWeapon(Batch batch, float alpha) {
        if (mPrimaryWeapon != null) {
            mPrimaryWeapon.draw(batch, alpha);
        }
    }

    private void changeTexture() {
        if (mBodyWrapper != null) {
            mBodyWrapper.selectAnimationByDirection(mDirectionEnum);
        }
    }

    /**
     * The first call plays the death sound, deactivates the body, starts the kill animation and
     * clears pending actions, which also cancels any blink sequence. super.kill() runs on every
     * call.
     */
    @Override
    public void kill() {
        if (!isKilled) {
            GameSoundManager.playUnitDeathSoundByType(getUnitType());
            setBodyToDesactive();
            playAnimationKill();
            if (getActions().size > 0) {
                getActions().clear();
            }
        }
        super.kill();
    }

    /**
     * The kill sprite is placed at the current rectangle corner, so updateRectangle() must be up
     * to date for it to appear where the unit stood.
     */
    protected void playAnimationKill() {
        if (mSpriteAnimatedKill != null) {
            mSpriteAnimatedKill.setPosition(screenRectangle.x, screenRectangle.y);
            mSpriteAnimatedKill.play();
        }
    }

    /**
     * Health drops before isLastHitted is computed. With the default health of 2, the first hit
     * only wounds. The second hit sets isLastHitted, deactivates the body, stops movement and
     * starts blinking, and act() then calls kill() when the wound animation ends.
     */
    public void hit() {
        playSoundWound();
        reduceHealth();
        isLastHitted = isLastHit();
        playAnimationWound();
        if (isLastHitted) {
            setBodyToDesactive();
            stop();
            addBlink();
        }
    }

    protected void playSoundWound() {
        GameSoundManager.playUnitWound();
    }

    public void reduceHealth() {
        _health--;
    }

    /**
     * Stopping first resets the sprite's time, so a new hit restarts the wound animation from
     * frame one at the current position.
     */
    protected void playAnimationWound() {
        if (mSpriteAnimatedWound != null) {
            if (mSpriteAnimatedWound.isPlaying()) {
                mSpriteAnimatedWound.stop();
            }
            mSpriteAnimatedWound.setPosition(screenRectangle.x, screenRectangle.y);
            mSpriteAnimatedWound.play();
        }
    }

    /**
     * Queued only when no other actions are pending. Ten on/off cycles of 0.1 s make one second of
     * flicker, and the final step sets isFlaggedToDelete to false.
     */
    protected void addBlink() {
        if (getActions().size == 0) {
            addAction(Actions.sequence(Actions.repeat(10, Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            isShouldBlink = true;
                        }
                    }), Actions.delay(0.05f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            isShouldBlink = false;
                        }
                    }), Actions.delay(0.05f)

            )
            ), Actions.run(new Runnable() {
                @Override
                public void run() {
                    isFlaggedToDelete = false;
                }
            })
            ));
        }
    }

    /**
     * Picks a random point in the ring between the two radii around the player. Taking the square
     * root of an interpolation between the squared radii spreads the points evenly over the ring's
     * area. For example, radii 2 and 4 with a random value of 0.5 give sqrt(12 * 0.5 + 4) ≈ 3.16.
     * x is clamped to [1, UNIT_WIDTH - 1] and y to [1, 100].
     */
    public void getTargetFromPlayerInRing(double smallDistance, double bigDistance, UnitGameObject playerInstance) {
        if (playerInstance == null) {
            return;
        }
        final double PI2 = Math.PI * 2.0;
        double angle = MathUtils.random() * PI2;
        double sq = MathUtils.random();
        double playerX = playerInstance.getX();
        double playerY = playerInstance.getY();
        double sq2 = smallDistance * smallDistance;
        double distance = Math.sqrt((bigDistance * bigDistance - sq2) * sq + sq2);
        double newX = playerX + Math.cos(angle) * distance;
        double newY = playerY + Math.sin(angle) * distance;
        newX = MathUtils.clamp(newX, 1.0, GameScreen.UNIT_WIDTH - 1.0f);
        newY = MathUtils.clamp(newY, 1.0, 100.0);
        mTargetPosition.set((float) newX, (float) newY);
    }

    public Weapon getPrimaryWeapon() {
        return mPrimaryWeapon;
    }

    public Weapon getSecondWeapon() {
        return mSecondWeapon;
    }

    public Weapon getKnifeWeapon() {
        return mKnifeWeapon;
    }

    @Override
    public MovableGameObjectData getUserData() {
        return (MovableGameObjectData) mGameObjectData;
    }

    /**
     * The weapon direction is aligned before the alive check, so even a dead unit's weapon follows
     * its facing.
     */
    public void shootSecondaryWeapon() {
        checkWeaponDirectionSecondary();
        if (!isKilled && !isLastHitted && mSecondWeapon != null) {
            mSecondWeapon.checkStatusAndShoot();
        }
    }

    public void shootPrimaryWeapon() {
        checkWeaponDirectionPrimary();
        if (!isKilled && !isLastHitted && mPrimaryWeapon != null) {
            checkWeaponPrimaryAndShoot();
        }
    }

    /**
     * A ready weapon restarts the body's shooting animation. checkStatusAndShoot() is called
     * either way, so the weapon itself decides whether a shot happens.
     */
    protected void checkWeaponPrimaryAndShoot() {
        boolean isWeaponReady = mPrimaryWeapon.isReadyForShoot;
        if (isWeaponReady) {
            stopBodyShootingAnimation();
            playShotAnimation();
        }
        mPrimaryWeapon.checkStatusAndShoot();
    }

    /**
     * Passes null as the old direction, and only acts when the weapon's direction differs from the
     * unit's.
     */
    private void checkWeaponDirectionPrimary() {
        if (mPrimaryWeapon != null && mPrimaryWeapon.getCurrentDirection() != mDirectionEnum) {
            mPrimaryWeapon.onDirectionChanged(null, mDirectionEnum);
        }
    }

    private void checkWeaponDirectionSecondary() {
        if (mSecondWeapon != null && mSecondWeapon.getCurrentDirection() != mDirectionEnum) {
            mSecondWeapon.onDirectionChanged(null, mDirectionEnum);
        }
    }

    protected void playWalkingAnimation() {
        if (mBodyWrapper != null) {
            mBodyWrapper.playLegsAnimation();
        }
    }

    protected void playShotAnimation() {
        if (mBodyWrapper != null) {
            mBodyWrapper.playBodyAnimation();
        }
    }

    protected void stopWalkingAnimation() {
        if (mBodyWrapper != null) {
            mBodyWrapper.stopLegsAnimation();
        }
    }

    protected void stopBodyShootingAnimation() {
        if (mBodyWrapper != null) {
            mBodyWrapper.stopBodyAnimation();
        }
    }

    /**
     * A null direction is stored but triggers no texture or weapon update. Otherwise the body
     * texture, the weapon start position and both weapons are switched to the new direction.
     */
    @Override
    public void onDirectionChanged(MovingDirectionEnum oldDirectionEnum, MovingDirectionEnum movingDirection) {
        mDirectionEnum = movingDirection;
        if (mDirectionEnum != null) {
            changeTexture();
            weaponStartPosition.set(movingDirection.getWeaponStartPosition());
            if (mPrimaryWeapon != null) {
                mPrimaryWeapon.onDirectionChanged(oldDirectionEnum, movingDirection);
            }
            if (mSecondWeapon != null) {
                mSecondWeapon.onDirectionChanged(oldDirectionEnum, movingDirection);
            }
        }
    }

    /**
     * Enables the direction throttle and makes it ready, so the first velocity after obtain() is
     * accepted at once.
     */
    public void obtain() {
        connectDirectionChanginFiltering(true);
        if (mDirectionController != null) {
            mDirectionController.reset();
        }
    }

    /**
     * Returns false only when the base class reports contact with a body whose user data is a
     * machine and isMachineBumpered() holds. Every other case returns true, including no contact
     * at all.
     */
    @Override
    public boolean isContactByBody(Body body) {
        if (super.isContactByBody(body)) {
            Object machineData = body.getUserData();
            if (machineData instanceof MachineMovableObject) {
                return !isMachineBumpered((MachineMovableObject) machineData);
            }
        }
        return true;
    }

    /**
     * Counts as contact only when both the machine and this unit are alive. If the bumper flag is
     * set, that contact kills the unit.
     */
    protected boolean isMachineBumpered(MachineMovableObject machineData) {
        boolean isContact = !machineData.isKilled && !isKilled;
        if (isContact) {
            if (isBumperedWithMachine) {
                kill();
            }
        }
        return isContact;
    }

    /**
     * Returns the unit to its initial flags, timers and stopped sprites. It also disconnects
     * direction filtering, so setVelocity() applies every call until obtain() reconnects it.
     */
    @Override
    public void reset() {
        super.reset();
        isKilled = false;
        isLastHitted = false;
        isShouldBlink = false;
        isPunching = false;
        isStartedAction = false;
        isBlocked = false;
        mTargetPosition.setZero();
        _velocity.setZero();
        isBumperedWithMachine = false;
        if (mSpriteAnimatedWound != null) {
            mSpriteAnimatedWound.stop();
        }
        if (mSpriteAnimatedKill != null) {
            mSpriteAnimatedKill.stop();
        }
        bloodTime = 0.f;
        skullTime = 0.f;
        _startActionDelta = -1;
        stop();
        connectDirectionChanginFiltering(false);
    }

    public void isBumperedWithMachine(boolean value) {
        isBumperedWithMachine = value;
    }

    /**
     * When the incoming weapon has the same name, its bullets are added to the current weapon and
     * the total is written back to it. For example, holding 10 and picking up 5 leaves both at 15.
     * Any other weapon replaces the current one, and null is ignored.
     */
    public void setPrimaryWeapon(Weapon primaryWeapon) {
        if (primaryWeapon != null) {
            if (mPrimaryWeapon != null && mPrimaryWeapon.getWeaponName() == primaryWeapon.getWeaponName()) {
                mPrimaryWeapon.addBullets(primaryWeapon.getHowManyBullets());
                primaryWeapon.setHowManyBullets(mPrimaryWeapon.getHowManyBullets());
            } else {
                changeWeapon(primaryWeapon);
            }
        }
    }

    /**
     * The shooting delay, shooter link and current direction are set on every new primary weapon
     * so that it fires from the right unit, facing the right way.
     */
    protected void changeWeapon(Weapon primaryWeapon) {
        mPrimaryWeapon = primaryWeapon;
        mPrimaryWeapon.setShootingDelay();
        mPrimaryWeapon.setShooter(this);
        mPrimaryWeapon.onDirectionChanged(null, getDirectionEnum());
    }

    /**
     * Same ammo merge as the primary slot, but a replacement gets no shooting-delay setup.
     */
    public void setSecondWeapon(Weapon secondWeapon) {
        if (secondWeapon != null) {
            if (mSecondWeapon != null && mSecondWeapon.getWeaponName() == secondWeapon.getWeaponName()) {
                mSecondWeapon.addBullets(secondWeapon.getHowManyBullets());
                secondWeapon.setHowManyBullets(mSecondWeapon.getHowManyBullets());
            } else {
                mSecondWeapon = secondWeapon;
                mSecondWeapon.setShooter(this);
                mSecondWeapon.onDirectionChanged(null, getDirectionEnum());
            }
        }
    }

    /**
     * Grenade launchers and knives go to the secondary slot; any other weapon name goes to the
     * primary slot.
     */
    public void setWeaponByType(Weapon weapon) {
        switch (weapon.getWeaponName()) {
            case GRENADE_LAUNCHER:
                setSecondWeapon(weapon);
                break;
            case KNIFE:
                setSecondWeapon(weapon);
                break;
            default:
                setPrimaryWeapon(weapon);
                break;
        }
    }

    public void setKnifeWeapon(Weapon knife) {
        mKnifeWeapon = knife;
    }

    public void setKnifeCollected(boolean isCollected) {
        isKnifeCollected = isCollected;
    }

    @Override
    public abstract int getScore();

    /**
     * Zeroes both the physics body's velocity and the cached _velocity so they stay consistent,
     * and stops the legs animation.
     */
    public void stop() {
        stopWalkingAnimation();
        if (mBody != null) {
            mBody.setLinearVelocity(0, 0);
        }
        _velocity.set(0f, 0f);
    }

    public void connectDirectionChanginFiltering(boolean enabled) {
        if (mDirectionController != null) {
            mDirectionController.isConnected = enabled;
        }
    }

    protected void controllStartAction(float deltaMetres) {
        if (startActive(deltaMetres)) {
            onStartAction();
        }
    }

    /**
     * True only until onStartAction() runs once. For example, with the camera at y 10, height 20
     * and delta -1, it fires when the rectangle's y is 29 or less. It relies on the objects
     * controller being set.
     */
    protected boolean startActive(float deltaMetres) {
        return !isStartedAction && screenRectangle.y <= mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height + deltaMetres;
    }

    protected void onStartAction() {
        isStartedAction = true;
    }

    /**
     * Nulls both weapons and the kill sprite, so later calls to their null-checked paths do
     * nothing.
     */
    @Override
    public void dispose() {
        super.dispose();
        isStartedAction = false;
        mBodyWrapper.dispose();
        mPrimaryWeapon = null;
        mSecondWeapon = null;
        mSpriteAnimatedKill = null;
    }

    /**
     * Limits accepted velocity changes to one per second while connected. controll() counts time
     * only while waiting and then becomes ready again; at 60 fps that takes 60 frames.
     */
    private class ChangeDirectionController {
        private static final float DELAY = 1.f;
        private float elapsedTime = 0.f;
        public boolean isConnected = false;
        public boolean isReadyToChangeDirection = true;

        public void controll(float deltaTime) {
            if (isConnected && !isReadyToChangeDirection) {
                elapsedTime += deltaTime;
                if (elapsedTime >= DELAY) {
                    reset();
                }
            }
        }

        public boolean isReadyToChangeDirection() {
            return isReadyToChangeDirection;
        }

        public void connect() {
            isConnected = true;
        }

        public void dissconnect() {
            isConnected = false;
        }

        private void reset() {
            elapsedTime = 0.f;
            isReadyToChangeDirection = true;
        }
    }
}
