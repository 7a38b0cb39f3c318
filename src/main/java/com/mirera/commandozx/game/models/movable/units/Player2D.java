/*
 * Runs the player-controlled unit. It builds its lives, health, default gun, grenades and knife
 * from the game stats descriptor when createdOnMap is called. It steers its physics body from
 * touchpad callbacks and reacts to contacts with enemies, bullets, grenade blasts and machines.
 * Every weapon, health and life change is pushed to the registered IPlayerCallback listeners and
 * to the score HUD panel. Perks and the respawn blink switch mode flags (invisible, berserk,
 * disabled, blinking), and those flags gate killing, damage, shooting and drawing. reborn,
 * setWeaponToDefault and bulletsIsOver all depend on mDefaultWeapon, which exists only after
 * createdOnMap has loaded the descriptor.
 */
package com.mirera.commandozx.game.models.movable.units;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.huds.perkspanel.HudPanelPerks;
import com.mirera.commandozx.game.huds.scorepanel.HudIndicatorLive;
import com.mirera.commandozx.game.huds.scorepanel.HudPanelScore;
import com.mirera.commandozx.game.models.Perk;
import com.mirera.commandozx.game.models.Scene2dLocation;
import com.mirera.commandozx.game.models.movable.BulletGameObject;
import com.mirera.commandozx.game.models.movable.GrenadeBoom;
import com.mirera.commandozx.game.models.movable.MovableGameObject;
import com.mirera.commandozx.game.models.movable.MovableGameObjectData;
import com.mirera.commandozx.game.models.movable.machines.MachineMovableObject;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.game.models.weapon.GrenadeWeapon;
import com.mirera.commandozx.game.models.weapon.KnifeWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.game.models.weapon.WeaponConeReloader;
import com.mirera.commandozx.game.userdatas.ShieldData;
import com.mirera.commandozx.game.userdatas.WeaponData;
import com.mirera.commandozx.interfaces.IPerkCallback;
import com.mirera.commandozx.interfaces.IPlayerCallback;
import com.mirera.commandozx.interfaces.ISquaredTouchpadCallback;
import com.mirera.commandozx.interfaces.IWeaponListener;
import com.mirera.commandozx.managers.GameSoundManager;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.GameStatsDescriptor;
import com.mirera.commandozx.managers.statistic.UserStats;
import com.mirera.commandozx.screen.GameScreen;
import com.mirera.commandozx.stages.MapUiStage;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.Blinker;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;
import com.mirera.commandozx.utils.RespawnBlinker;

import java.util.ArrayList;
import java.util.List;

public class Player2D extends UnitGameObject implements Location<Vector2>, IPerkCallback, ISquaredTouchpadCallback, IWeaponListener {
    private static final String TAG = "Player2D";
    /**
     * Half a unit's height; used as the radius of mEnemyTargetZone and as the distance used by
     * getRandomPointInZone.
     */
    public static final float TARGET_RADIUS = GameScreen.UNIT_HEIGHT / 2;

    private static final String HEAD_TAG = "Hero_HeadRed_";
    private static final String LEGS_TAG = "Walk";
    private static final String BODY_TAG = "HeroBody_";

    /**
     * equals compares only this number, so two Player2D instances with the same number count as
     * equal.
     */
    public int _playerNum = 0;

    /**
     * Notified in the order they were registered when the player is created, reborn or killed, and
     * when a primary or secondary weapon changes.
     */
    List<IPlayerCallback> callbacks = new ArrayList<>();

    public boolean isPunching = false;
    public boolean isInvisibleMode = false;
    /**
     * While true, kill and reduceHealth do nothing, a grenade blast leaves health intact, and a
     * machine collision stops the machine instead of killing the player.
     */
    public boolean isBerserkMode = false;
    /**
     * While true, neither weapon fires and the reload cone is not drawn.
     */
    public boolean isDisabledMode = false;

    /**
     * Set by touchpadActivated and cleared by touchpadReleased; act uses it to choose between
     * halting drift and reapplying the requested velocity.
     */
    private boolean isControllingByUser = false;

    /**
     * Replaced in the constructor by the lives count from GameStatController.
     */
    private int _liveCount = CoreB2Constants.Unit.LIVE_COUNTER;
    public boolean isShouldBlink = false;
    /**
     * Recomputed on each act by controllCameraBounds; while true, act does not reapply velocity.
     */
    private boolean isOutOfBottom = false;
    /**
     * Perks currently in effect; added by usePerk and removed by identity in disablePerk.
     */
    private Array<Perk> mUsingPerkArray = new Array<>();
    /**
     * True from coneReloadStart until coneReloadFinished or changeWeapon; shootPrimaryWeapon
     * refuses to fire while it is set.
     */
    boolean isConeReloading = false;

    /**
     * Always points at the current primary weapon. It is advanced in updatePrimaryWeapon and drawn
     * above the player in draw.
     */
    private WeaponConeReloader mWeaponConeReloader = new WeaponConeReloader();
    private Circle mEnemyTargetZone;//point of find enemy
    /**
     * The shop weapon from the descriptor, used as the fallback whenever a picked-up primary runs
     * dry; checkWeaponPrimaryAndShoot lets a weapon with its name fire even at zero bullets.
     */
    private Weapon mDefaultWeapon;
    private HudIndicatorLive mHudIndicatorLive;

    private HudPanelScore mHudPanelScore;//pass link after create to update score
    private HudPanelPerks mHudPanelPerks;
    public Blinker mBlinker;
    private TextureRegion mKnifeIndicatorRegion;
    /**
     * Limits how often act reapplies the user's velocity to the body.
     */
    private Puncher mPuncher;

    public Player2D() {
        super();
        isEnemy = false;
        mEnemyTargetZone = new Circle();
        mEnemyTargetZone.setRadius(TARGET_RADIUS);
        connectDirectionChanginFiltering(false);
        mBlinker = new RespawnBlinker(1.5f, 11);
        mKnifeIndicatorRegion = getTextureAtlas(Assets.unitIndicators).findRegion("HeroKnife");

        // Overrides the field's constant default with the stored lives count.
        _liveCount = GameStatController.getInstance().getLivesCount();
        mPuncher = new Puncher();
    }

    public Player2D(int num) {
        this();
        _playerNum = num;
    }

    //init data from descriptor on game start
    private void setDataFromGameDescriptor() {
        // Lives are always reset. Health, the default weapon and grenades are set only when the
        // descriptor exists, and health and the default weapon only when their shop data is
        // present.
        setLifeCount(GameStatController.getInstance().getLivesCount());

        GameStatsDescriptor descriptor = GameStatController.getInstance().getAllStatsDescriptor();

        if (descriptor != null) {
            ShieldData shieldData = descriptor.getShopData().getShieldData();
            if (shieldData != null) {
                setHealth(shieldData.getHitpoints());
            }

            WeaponData weaponData = descriptor.getShopData().getWeaponData();
            if (weaponData != null) {
                // The default weapon gets a full collectable clip and is marked default before
                // setPrimaryWeapon wires its listener, the reload cone and the HUD.
                mDefaultWeapon = weaponData.getCurrentWeapon().getWeaponByType(this);

                mDefaultWeapon.onDirectionChanged(null, getDirectionEnum());
                mDefaultWeapon.addBullets(mDefaultWeapon.getWeaponName().getCollectableClipSize());
                mDefaultWeapon.isDefault = true;
                setPrimaryWeapon(mDefaultWeapon);
            }

            // Grenades fire at most every 0.5 s and start with the count carried over from the
            // last round.
            GrenadeWeapon grenadeWeapon = new GrenadeWeapon(this);
            grenadeWeapon.setShootingDelay(0.5f);
            grenadeWeapon.addBullets(countDefGrenades());
            setSecondWeapon(grenadeWeapon);
        }
    }

    /**
     * Starts the score display at the previous round's score; does nothing until a score panel has
     * been attached.
     */
    private void addScoreFromLastRound() {
        GameStatsDescriptor descriptor = GameStatController.getInstance().getAllStatsDescriptor();

        if (mHudPanelScore != null) {
            int startRoundScore = descriptor.getUserStats().getRoundScoreLast();
            mHudPanelScore.getScoreActor().parseIntegerSmart(startRoundScore);
        }
    }

    /**
     * Carries grenades over from the last round when that count is positive; otherwise stores 0
     * and returns 2. Example: last round 3 gives 3, last round 0 gives 2, and last round -1 is
     * stored as 0 and gives 2.
     */
    private int countDefGrenades() {
        GameStatsDescriptor roundDescriptor = GameStatController.getInstance().getAllStatsDescriptor();
        if (roundDescriptor != null) {
            UserStats userStats = roundDescriptor.getUserStats();
            if (userStats != null) {
                int roundGrenadeLast = userStats.getRoundGrenadeLast();
                if (roundGrenadeLast > 0)
                    return roundGrenadeLast;

                userStats.setRoundGrenadeLast(0);
            }
        }

        return 2;
    }

    public void setPlayerNum(int num) {
        _playerNum = num;
    }

    public void registerCallback(IPlayerCallback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(IPlayerCallback callback) {
        if (callbacks.contains(callback))
            callbacks.remove(callback);
    }

    /**
     * Returns 0 when no secondary weapon is set.
     */
    public int getSecondaryBullets() {
        return getSecondWeapon() != null ? getSecondWeapon().getHowManyBullets() : 0;
    }

    /**
     * Through addBlink this also grants berserk for the duration of the blink.
     */
    public void makeBlink() {
        addBlink();
    }

    @Override
    protected void controllLifeInScene() {
    }

    @Override
    protected void controllDirectionChanging(float delta) {

    }

    @Override
    protected String getHeadAtlasTag() {
        return HEAD_TAG;
    }

    @Override
    protected String getBodyAtlasTag() {
        return BODY_TAG;
    }

    @Override
    protected String getLegsAtlasTag() {
        return LEGS_TAG;
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.PLAYER;
    }

    /**
     * Zero, so passing the player to updateScore adds nothing.
     */
    @Override
    public int getScore() {
        return 0;
    }

    public int getLiveCount() {
        return _liveCount;
    }

    public void setLifeCount(int lifeCount) {
        this._liveCount = lifeCount;
    }

    /**
     * Keeps the target zone on the player, checks the camera bottom first so isOutOfBottom is
     * current, then handles velocity.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (mEnemyTargetZone != null) {
            mEnemyTargetZone.setPosition(getX(), getY());
        }

        controllCameraBounds();

        //stabilize velocity
        if (!isControllingByUser) {
            // When the touchpad is released, any leftover velocity, for example from a collision,
            // is cancelled on every frame.
            if (!mBody.getLinearVelocity().isZero())
                stop();
        } else {
            // While steering, if the body's velocity has drifted from _velocity by more than 0.1
            // on either axis, the requested velocity is restored no more often than Puncher
            // allows. With 0.016 s frames that is every fourth frame, since 0.064 > 0.05.
            if (!mBody.getLinearVelocity().epsilonEquals(_velocity, 0.1f) && !isOutOfBottom && mPuncher != null) {
                boolean canPunch = mPuncher.update(delta);
                if (canPunch) {
                    mBody.setLinearVelocity(_velocity);//velocity is commited when touch move if isControllingByUser ==true
                    playWalkingAnimation();
                }
            }
        }
    }

    @Override
    protected void updatePrimaryWeapon(float delta) {
        // The reload cone is advanced together with the primary weapon.
        super.updatePrimaryWeapon(delta);

        if (mWeaponConeReloader != null) {
            mWeaponConeReloader.update(delta);
        }
    }

    /**
     * Toggles isShouldBlink on and off 10 times at 0.05 s per half-step, a total of 1 s, so
     * drawBodyWrapper hides the body every other step. The player stays berserk throughout, and
     * isFlaggedToDelete and berserk are cleared when the sequence ends.
     */
    @Override
    protected void addBlink() {
        isBerserkMode = true;
        this.addAction(Actions.sequence(
                Actions.repeat(10, Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                isShouldBlink = true;
                            }
                        }),
                        Actions.delay(0.05f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                isShouldBlink = false;
                            }
                        }),
                        Actions.delay(0.05f))),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        isFlaggedToDelete = false;
                        isBerserkMode = false;
                    }
                })
        ));
    }

    @Override
    public float getUpperBoundsY() {
        return screenRectangle.y + 2;
    }

    /**
     * The incoming alpha is replaced: 0.2 while invisible, otherwise 1.
     */
    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, isInvisibleMode ? 0.2f : 1);

        if (isKnifeCollected) {
            batch.draw(mKnifeIndicatorRegion, screenRectangle.x, screenRectangle.y, 3f, 3f);
        }

        if (mWeaponConeReloader != null && !isDisabledMode) {
            // Centres the cone over a width of 1 unit: with a cone width of 0.6 the x offset is (1
            // - 0.6) / 2 = 0.2.
            mWeaponConeReloader.drawReloadProgress(getX() + (1 - mWeaponConeReloader.getWidth()) / 2, screenRectangle.y + 2.7f + mWeaponConeReloader.getHeight(), batch);
        }
    }

    /**
     * Hides the body and drops the knife; the body stays hidden until showPlayer or reborn clears
     * isShouldBlink, because enablePlayer leaves that flag alone.
     */
    public void disablePlayer() {
        isDisabledMode = true;
        isShouldBlink = true;
        isKnifeCollected = false;
        showControlButtons(false);
    }

    public void enablePlayer() {
        isDisabledMode = false;
        showControlButtons(true);
    }

    /**
     * Does nothing when the world or its HUD stage is missing.
     */
    private void showControlButtons(boolean show) {
        if (mCoreWorld != null) {
            MapUiStage uiStage = mCoreWorld.getHudStage();
            if (uiStage != null) {
                if (show) {
                    uiStage.showControlls();
                } else {
                    uiStage.hideControlls();
                }
            }
        }
    }

    public void showPlayer() {
        isShouldBlink = false;
    }

    @Override
    protected void drawBodyWrapper(Batch batch, float alpha) {
        if (!isShouldBlink)
            super.drawBodyWrapper(batch, alpha);
    }

    /**
     * Stops the player only when it is below the camera's bottom edge and still moving down, so
     * moving upward back into view is allowed.
     */
    private void controllCameraBounds() {
        if (mGameObjectsController != null && mGameObjectsController.mWorld != null) {
            float cameraBotY = mGameObjectsController.mWorld.mCameraRectangle.y;
            isOutOfBottom = getY() < cameraBotY && _velocity.y < 0;
            if (isOutOfBottom) {
                stop();
            }
        }
    }

    public Circle getEnemyTargetZone() {
        return mEnemyTargetZone;
    }

    /**
     * Resets every state flag, stops the wound and kill animations, restores health from shield
     * data and reactivates the body. It then resets weapons and notifies listeners; perks are
     * finished last, so their disablePerk calls run on the reborn state.
     */
    public void reborn() {
        isOutOfBottom = false;
        isKilled = false;
        isInvisibleMode = false;
        isLastHitted = false;
        isFlaggedToDelete = false;
        isDisabledMode = false;
        isShouldBlink = false;

        if (mSpriteAnimatedWound != null) {
            mSpriteAnimatedWound.stop();
        }

        if (mSpriteAnimatedKill != null) {
            mSpriteAnimatedKill.stop();
        }

        setHealth(GameStatController.getInstance().getAllStatsDescriptor().getShopData().getShieldData().getHitpoints());

        if (mHudPanelScore != null) {
            mHudPanelScore.setHealth(_health);
        }

        setBodyToActive();
        setWeaponToDefault();
        // Overrides the default count set by setWeaponToDefault with a full collectable clip.
        mDefaultWeapon.setHowManyBullets(mDefaultWeapon.getWeaponName().getCollectableClipSize());

        for (IPlayerCallback callback : callbacks) {
            callback.reborn(this);
        }

        cancelAllPerksWork();
    }

    /**
     * Called from kill only while not already killed, so each death costs one life.
     */
    public void reduceLiveCounter() {
        _liveCount--;
    }

    /**
     * A picked-up primary is emptied and the default weapon is reinstalled through
     * setPrimaryWeapon. Then the knife and grenades are emptied, the knife flag is cleared and the
     * HUD is refreshed for both.
     */
    private void setWeaponToDefault() {
        if (getPrimaryWeapon() != null && getPrimaryWeapon() != mDefaultWeapon) {
            getPrimaryWeapon().setHowManyBullets(0);
            mDefaultWeapon.onDirectionChanged(null, getDirectionEnum());
            mDefaultWeapon.setHowManyBulletsDefault();
            setPrimaryWeapon(mDefaultWeapon);
            mDefaultWeapon.setReadyForShoot(true);
        }

        getPrimaryWeapon().setHowManyBulletsDefault();
        getKnifeWeapon().setHowManyBullets(0);
        getSecondWeapon().setHowManyBullets(0);

        isKnifeCollected = false;

        fireCallbackAndUpdateHudWeaponSecondary(getSecondWeapon());
        fireCallbackAndUpdateHudWeaponSecondary(getKnifeWeapon());
    }

    /**
     * Ignores null weapons; otherwise tells every listener and the score panel.
     */
    private void fireCallbackAndUpdateHudWeaponSecondary(Weapon weapon) {
        if (weapon != null) {
            for (IPlayerCallback callback : callbacks) {
                callback.updateSecondary(this, weapon);
            }

            if (mHudPanelScore != null) {
                mHudPanelScore.updateSecondary(this, weapon);
            }
        }
    }

    /**
     * Only notifies listeners that the player was killed.
     */
    @Override
    public void removeUnit() {
        for (IPlayerCallback callback : callbacks) {
            callback.killed(this);
        }
    }

    /**
     * The angle lies in [-π, 0], so sin is never positive and the point is on the lower half of
     * the zone's edge. Example: an angle of -π/2 gives (getX(), getY() - TARGET_RADIUS).
     */
    public Vector2 getRandomPointInZone() {
        double angle = MathUtils.random() * -Math.PI;
        return new Vector2((float) (getX() + Math.cos(angle) * TARGET_RADIUS), (float) (getY() + Math.sin(angle) * TARGET_RADIUS));
    }

    @Override
    public void setVelocity(float x, float y) {
        super.setVelocity(x, y);
    }

    @Override
    public MovableGameObjectData getUserData() {
        return (MovableGameObjectData) mGameObjectData;
    }

    @Override
    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum current) {
        super.onDirectionChanged(old, current);
    }

    public void getRoundStats() {
        GameStatController.getInstance().getRoundStatsDescriptor();
    }

    /**
     * Returns false when the base contact check passes and the other body is an enemy or a bullet,
     * and true otherwise. Enemies trigger a knife kill, grenade blasts kill outright unless
     * berserk, and any other bullet wounds.
     */
    @Override
    public boolean isContactByBody(Body body) {
        boolean result = false;
        if (super.isContactByBody(body)) {
            Object userData = body.getUserData();

            if (userData instanceof Enemy2D) {
                isPunching = true;
                killEnemyIfKnifeCollected((Enemy2D) userData);
            } else if (userData instanceof BulletGameObject) {
                if (userData instanceof GrenadeBoom) {
                    if (!isBerserkMode)
                        setHealth(0);

                    if (mHudPanelScore != null) {
                        mHudPanelScore.setHealth(_health);
                    }
                    // In berserk mode kill itself does nothing, so the blast has no effect.
                    kill();
                } else {
                    hit();
                }
            } else {
                result = true;
            }
        } else {
            result = true;
        }

        return result;
    }

    /**
     * While both the player and the machine are alive, returns false and, on a bump, stops the
     * machine when berserk or kills the player otherwise; if either is already dead, returns true.
     */
    @Override
    protected boolean isMachineBumpered(MachineMovableObject userData) {
        boolean result;
        if (!userData.isKilled && !isKilled) {
            if (isBumperedWithMachine) {
                if (isBerserkMode) {
                    userData.stop();
                } else {
                    kill();
                }
            }
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Enemies already flagged for deletion are skipped. Each knife kill uses one charge, and
     * recountKnifeBullets drops the knife once the charges reach zero.
     */
    public void killEnemyIfKnifeCollected(Enemy2D userData) {
        if (isKnifeCollected && !userData.isFlaggedToDelete) {
            KnifeWeapon knifeWeapon = (KnifeWeapon) getKnifeWeapon();
            userData.isKnifed(true);
            userData.setKillerBy(this, knifeWeapon);

            userData.addBlink();
            userData.kill();

            if (knifeWeapon != null) {
                knifeWeapon.reduceBulletCount();
                recountKnifeBullets();
            }
        }
    }

    /**
     * The previous weapon is detached so its bulletsIsOver no longer reaches the player. weapon
     * must be non-null because its listener is set directly. Listeners get both the new weapon and
     * the previous one, which is null on the first call.
     */
    @Override
    public void setPrimaryWeapon(Weapon weapon) {
        Weapon current = getPrimaryWeapon();
        if (current != null) {
            current.setWeaponListener(null);
        }

        super.setPrimaryWeapon(weapon);
        weapon.setWeaponListener(this);

        if (mWeaponConeReloader != null) {
            mWeaponConeReloader.setWeapon(mPrimaryWeapon);
        }

        for (IPlayerCallback callback : callbacks) {
            callback.collectPrimary(this, weapon, current);
        }

        if (mHudPanelScore != null) {
            mHudPanelScore.collectPrimary(this, weapon, current);
        }
    }

    /**
     * Clears the cone-reload state so the new weapon is not blocked by the old weapon's reload.
     */
    @Override
    protected void changeWeapon(Weapon weapon) {
        super.changeWeapon(weapon);

        isConeReloading = false;

        if (mWeaponConeReloader != null) {
            mWeaponConeReloader.stopReloading();
            mWeaponConeReloader.setWeapon(mPrimaryWeapon);
        }
    }

    /**
     * Adds the passed object's own score to the HUD.
     */
    public void updateScore(MovableGameObject whoKilled) {
        if (mHudPanelScore != null) {
            mHudPanelScore.updateScore(whoKilled.getScore());
        }
    }

    /**
     * The wound sound and animation always play; health drops only when isLastHit() is false, and
     * reduceHealth ignores the drop in berserk mode.
     */
    @Override
    public void hit() {
        GameSoundManager.playUnitWound();
        isLastHitted = isLastHit();
        if (!isLastHitted) {
            reduceHealth();
        }
        playAnimationWound();
    }

    @Override
    public void kill() {
        // In berserk mode the whole kill is ignored. Otherwise a life is taken only on the first
        // kill while not already killed.
        if (!isBerserkMode) {
            isKnifeCollected = false;
            if (!isKilled) {
                reduceLiveCounter();
            }
            super.kill();

            if (mWeaponConeReloader != null) {
                mWeaponConeReloader.stopReloading();
            }
        }
    }

    @Override
    public void reduceHealth() {
        if (!isBerserkMode) {
            super.reduceHealth();
            if (mHudPanelScore != null) {
                mHudPanelScore.setHealth(_health);
            }
        }
    }

    /**
     * Grenades replace the secondary slot, knife pickups add charges to the knife set up in
     * createdOnMap, and other weapon types only trigger notifications.
     */
    @Override
    public void setSecondWeapon(Weapon weapon) {
        if (weapon instanceof GrenadeWeapon) {
            super.setSecondWeapon(weapon);
        } else if (weapon instanceof KnifeWeapon) {
            getKnifeWeapon().addBullets(weapon.getHowManyBullets());
        }

        fireCallbackAndUpdateHudWeaponSecondary(weapon);
    }

    @Override
    protected void checkWeaponPrimaryAndShoot() {
        // Weapons with the default weapon's name may fire even at zero bullets. The shot animation
        // plays only when the weapon is ready, but checkStatusAndShoot is called either way.
        if (!isKilled && mPrimaryWeapon != null && (mPrimaryWeapon.getHowManyBullets() > 0 || mPrimaryWeapon.getWeaponName() == mDefaultWeapon.getWeaponName())) {
            boolean isWeaponReady = mPrimaryWeapon.isReadyForShoot;

            if (isWeaponReady) {
                stopBodyShootingAnimation();
                playShotAnimation();
            }

            mPrimaryWeapon.checkStatusAndShoot();
        }
    }

    @Override
    public void shootPrimaryWeapon() {
        // Blocked while killed, disabled or cone-reloading.
        if (!isKilled && !isDisabledMode && !isConeReloading) {
            super.shootPrimaryWeapon();
        }
    }

    @Override
    public void shootSecondaryWeapon() {
        if (!isKilled && !isDisabledMode) {
            Weapon weapon = getSecondWeapon();
            if (weapon != null) {
                int bullets = weapon.getHowManyBullets();
                // Fires only with ammo left, but the HUD and listeners are refreshed even when
                // empty.
                if (bullets > 0) {
                    super.shootSecondaryWeapon();
                }

                for (IPlayerCallback callback : callbacks) {
                    callback.updateSecondary(this, weapon);
                }

                if (mHudPanelScore != null) {
                    mHudPanelScore.updateSecondary(this, weapon);
                }
            }
        }
    }

    /**
     * Drops the knife flag at zero or fewer charges, then pushes the count to listeners and the
     * HUD.
     */
    public void recountKnifeBullets() {
        Weapon weapon = getKnifeWeapon();
        if (weapon.getHowManyBullets() <= 0) {
            isKnifeCollected = false;
        }

        for (IPlayerCallback callback : callbacks) {
            callback.updateSecondary(this, weapon);
        }

        if (mHudPanelScore != null) {
            mHudPanelScore.updateSecondary(this, weapon);
        }
    }

    @Override
    public Vector2 getPosition() {
        return mBody.getPosition();
    }

    /**
     * Orientation is the direction enum's ordinal, not an angle; setOrientation truncates the
     * float back to an ordinal.
     */
    @Override
    public float getOrientation() {
        return mDirectionEnum.ordinal();
    }

    @Override
    public void setOrientation(float orientation) {
        mDirectionEnum = mDirectionEnum.getDirectionByOrdinal((int) orientation);
    }

    @Override
    public float vectorToAngle(Vector2 vector) {
        return CoreUtils.vectorToAngle(vector);
    }

    @Override
    public Vector2 angleToVector(Vector2 outVector, float angle) {
        return CoreUtils.angleToVector(outVector, angle);
    }

    @Override
    public Location<Vector2> newLocation() {
        return new Scene2dLocation();
    }

    /**
     * Reports mDefaultWeapon as the primary weapon with no previous one; it is null until
     * createdOnMap has run. Then loads the last round's score.
     */
    public void setPlayerScorePanel(HudPanelScore panel) {
        mHudPanelScore = panel;
        if (mHudPanelScore != null) {
            mHudPanelScore.collectPrimary(this, mDefaultWeapon, null);
        }

        addScoreFromLastRound();
    }

    public void setPlayerLivePanel(HudIndicatorLive playerLivePanel) {
        this.mHudIndicatorLive = playerLivePanel;
    }

    public HudPanelScore getHudPanelScore() {
        return mHudPanelScore;
    }

    public HudIndicatorLive getHudIndicatorLive() {
        return mHudIndicatorLive;
    }

    public void setPlayerPerkPanel(HudPanelPerks panel) {
        mHudPanelPerks = panel;
    }

    /**
     * Sends the same reborn notification as reborn without resetting any state.
     */
    public void born() {
        for (IPlayerCallback callback : callbacks) {
            callback.reborn(this);
        }
    }

    /**
     * Listeners hear about creation before the weapons exist; the descriptor data is loaded next,
     * then a fresh knife is installed with the knife flag cleared.
     */
    public void createdOnMap() {
        for (IPlayerCallback callback : callbacks) {
            callback.created(this);
        }

        isCurrentDirectoryIsChanged(mDirectionEnum);
        setDataFromGameDescriptor();

        setKnifeWeapon(new KnifeWeapon());
        setKnifeCollected(false);

        if (mHudPanelScore != null) {
            mHudPanelScore.setHealth(_health);
        }
    }

    /**
     * Registers for the perk's finish callback. SPEEDUP multiplies the current speed by 1.4 and
     * reapplies velocity, so two speed perks compound: 5 becomes 7, then 9.8.
     */
    public void usePerk(Perk perk) {
        perk.registerCallback(this);
        mUsingPerkArray.add(perk);

        switch (perk.getType()) {
            case INVISIBILITY:
                isInvisibleMode = true;
                break;
            case BERSERK:
                isBerserkMode = true;
                break;
            case SPEEDUP:
                setSpeed(_speed * 1.4f);
                setVelocity(_velocity);
                break;
        }
    }

    /**
     * SPEEDUP resets speed to the constant player velocity rather than dividing by 1.4.
     */
    public void disablePerk(Perk perk) {
        mUsingPerkArray.removeValue(perk, true);

        switch (perk.getType()) {
            case INVISIBILITY:
                isInvisibleMode = false;
                break;
            case BERSERK:
                isBerserkMode = false;
                break;
            case SPEEDUP:
                setSpeed(CoreB2Constants.Unit.PLAYER_VELOCITY);
                setVelocity(_velocity);
                break;
        }
    }

    /**
     * Iterates a copy of the perk array because finishPerk may call back into disablePerk and
     * remove entries from it.
     */
    public void cancelAllPerksWork() {
        for (Perk perk : new Array<Perk>(mUsingPerkArray)) {
            perk.finishPerk();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Listeners are dropped and the target zone is nulled, which act already checks for.
        callbacks.clear();
        mEnemyTargetZone = null;
    }

    public void restart() {
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof Player2D && _playerNum == ((Player2D) obj)._playerNum;
    }

    @Override
    public void perkWasUsed(Perk whatPerk) {
        usePerk(whatPerk);
    }

    /**
     * Null perks are ignored.
     */
    @Override
    public void perkHasFinished(Perk whatPerk) {
        if (whatPerk != null)
            disablePerk(whatPerk);
    }

    @Override
    public void touchpadPositionChanged(MovingDirectionEnum updatedDirection) {
        CoreUtils.write(TAG, "MovingDirectionEnum = " + updatedDirection);
        // Changes are ignored while killed or when the body is missing or inactive.
        if (updatedDirection != null && !isKilled && isBodyActive()) {

            Vector2 velocity = updatedDirection.getPlayerVelocity();

            setVelocity(velocity);
        }
    }

    @Override
    public void touchpadReleased() {
        // Stops first, then clears the flag, so act no longer reapplies velocity.
        stop();
        isControllingByUser = false;
    }

    @Override
    public void touchpadActivated() {
        isControllingByUser = true;
    }

    /**
     * Only non-default weapons trigger the swap. The current primary is emptied and the default
     * weapon gets a full collectable clip and is made ready.
     */
    @Override
    public void bulletsIsOver(Weapon weapon) {
        if (weapon != null && weapon != mDefaultWeapon) {
            getPrimaryWeapon().setHowManyBullets(0);
            mDefaultWeapon.onDirectionChanged(null, getDirectionEnum());
            mDefaultWeapon.addBullets(mDefaultWeapon.getWeaponName().getCollectableClipSize());
            setPrimaryWeapon(mDefaultWeapon);
            mDefaultWeapon.setReadyForShoot(true);
        }
    }

    @Override
    public void coneReloadStart(Weapon weapon) {
        if (weapon != null) {
            // Starts the cone animation, blocks primary fire and plays the weapon-specific reload
            // sound.
            mWeaponConeReloader.startReloading();
            isConeReloading = true;

            GameSoundManager.playReloadingByWeaponType(weapon.getWeaponName());
        }
    }

    @Override
    public void coneReloadFinished(Weapon weapon) {
        if (weapon != null) {
            isConeReloading = false;
        }
    }

    public boolean isBodyActive() {
        return mBody != null && mBody.isActive();
    }

    /**
     * Accumulates frame time and reports ready once it strictly exceeds 0.05 s, then resets to 0
     * and drops any overshoot. Example: deltas of 0.03 s give false, then true at 0.06.
     */
    private class Puncher {
        private static final float delay = 0.05f;
        private float _elapsedTime = 0;

        public boolean update(float delta) {
            _elapsedTime += delta;
            boolean ready = _elapsedTime > delay;
            if (ready)
                _elapsedTime = 0;

            return ready;
        }
    }
}
