/*
 * An enemy sitting in a shelter. It starts in SLEEP, and once the camera reaches it, it connects
 * its free-live iterator and automatic shooting. It shoots only while its last direction change
 * was into an allowed direction. When the player gets within 2 units vertically, it swaps itself
 * for a new enemy map object at its position. Unless it is being killed by a bullet, only grenade
 * blasts kill it.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Filter;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.managers.GameAuthomaticShootingChangeableHandler;
import com.mirera.commandozx.game.managers.GameAuthomaticShootingHandler;
import com.mirera.commandozx.game.managers.GameUnitFactory;
import com.mirera.commandozx.game.models.movable.GrenadeBoom;
import com.mirera.commandozx.game.models.movable.units.UnitBodyWrapper;
import com.mirera.commandozx.game.models.weapon.RifleWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;

public class EnemySheltered extends Enemy2D implements GameAuthomaticShootingHandler.Callback {

    private static final String TAG = "EnemySheltered";
    /**
     * This value is passed with the 1.5 s delay to the changeable shooting handler.
     */
    private static final float WEAPON_DELAY_RADIUS = 0.5f;
    private static final float NEAR = 2.0f;
    private static final float CUSTOM_WEAPON_DELAY = 1.5f;
    private static final String BODY_TAG = "Enemy2_Body_";

    /**
     * The list is rebuilt whenever the mirror flag is set through the constructor or setFlippedX.
     */
    protected MovingDirectionEnum[] ALLOWED_DIRECTIONS;
    public boolean isFlippedX = false;
    /**
     * Cleared by any direction change outside ALLOWED_DIRECTIONS; read by weaponReady.
     */
    boolean canShoot = true;
    protected boolean isKillingByBullet = false;
    /**
     * Makes sure the player-near swap runs only once per life. It is cleared in reset.
     */
    private boolean isPlayerNear = false;

    public EnemySheltered(boolean isFlippedX) {
        super();
        // The state changes to SLEEP only if the base constructor created a state machine.
        setDefaultState();
        this.isFlippedX = isFlippedX;
        ALLOWED_DIRECTIONS = initAllowedDirections(isFlippedX);
    }

    public EnemySheltered() {
        super();
        setDefaultState();
        ALLOWED_DIRECTIONS = initAllowedDirections(false);
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.SHELTERED;
    }

    public void setFlippedX(boolean flippedX) {
        isFlippedX = flippedX;
        // Subclasses choose their set from the flag through initAllowedDirections.
        ALLOWED_DIRECTIONS = initAllowedDirections(flippedX);
    }

    @Override
    protected void initAnimationKill() {

        String TemplateHeavenTag = "ShelteredDeath6";

        TextureAtlas killAtlas = getTextureAtlas(Assets.killAtlas);
        Array<TextureAtlas.AtlasRegion> regionArray = new Array<>();

        // six death frames, then the last one held for the rest of the animation
        for (int i = 0; i < 15; i++) {
            if (i < 6) {
                // Frames are used as found and are never mirrored, unlike the tower's version.
                regionArray.add(killAtlas.findRegion("ShelteredDeath" + (i + 1)));
            } else {
                regionArray.add(killAtlas.findRegion(TemplateHeavenTag));
            }
        }

        Animation animation = new Animation(0.06666667f, regionArray, Animation.PlayMode.NORMAL);
        mSpriteAnimatedKill = new AnimatedSprite(animation);
        float sizeX = killAtlas.getRegions().get(0).getRegionWidth();
        float sizeY = killAtlas.getRegions().get(0).getRegionHeight();
        mSpriteAnimatedKill.setSize(sizeX / CoreDisplayManager.BOX2D_UNITS_PER_METER, sizeY / CoreDisplayManager.BOX2D_UNITS_PER_METER);
        mSpriteAnimatedKill.setAutoUpdate(false);
        mSpriteAnimatedKill.stop();
    }

    /**
     * The default set is straight down and both lower diagonals. It ignores the mirror flag;
     * subclasses override it for one-sided guns.
     */
    protected MovingDirectionEnum[] initAllowedDirections(boolean isFlippedX) {
        return new MovingDirectionEnum[]{MovingDirectionEnum.LEFT_BOT, MovingDirectionEnum.BOT, MovingDirectionEnum.RIGHT_BOT};
    }

    private void setDefaultState() {
        if (mStateMachine != null) {
            mStateMachine.changeState(EnemyState.SLEEP);
        }
    }

    @Override
    protected void playAnimationKill() {
        super.playAnimationKill();
    }

    @Override
    public void removeUnit() {
        if (mGameObjectsController != null) {
            mGameObjectsController.addForRemove(this);
        }
    }

    @Override
    protected void initBodyWrapper() {
        // All three animation helpers are attached, even though the head and leg atlas tags are
        // null here.
        mBodyWrapper = new UnitBodyWrapper(this);
        mBodyWrapper.setAnimationHelperBody(mAnimationHelperBody);
        mBodyWrapper.setAnimationHelperHead(mAnimationHelperHead);
        mBodyWrapper.setAnimationHelperLegs(mAnimationHelperLegs);
    }

    @Override
    protected String getHeadAtlasTag() {
        return null;
    }

    @Override
    protected String getBodyAtlasTag() {
        return BODY_TAG;
    }

    @Override
    protected String getLegsAtlasTag() {
        return null;
    }

    @Override
    protected GameAuthomaticShootingHandler initAuthomaticShootingHandler() {
        // The handler wraps the result of getPrimaryWeapon() and sends its ready and not-ready
        // callbacks back to this unit.
        return new GameAuthomaticShootingChangeableHandler(getPrimaryWeapon(), CUSTOM_WEAPON_DELAY, WEAPON_DELAY_RADIUS, this);
    }

    @Override
    protected Weapon initPrimaryWeapon() {
        RifleWeapon weapon = new RifleWeapon(this);
        weapon.setShootingDelay(CUSTOM_WEAPON_DELAY);
        return weapon;
    }

    @Override
    public void reset() {
        // After the base reset, the unit is back to asleep, unflipped, and able to leave its
        // shelter again.
        super.reset();
        isPlayerNear = false;
        setDefaultState();
        isFlippedX = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // The distance check runs every frame after the base update.
        controllWhenGoFromShelter();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public boolean isCurrentDirectoryIsChanged(MovingDirectionEnum updatedDirectory) {
        return super.isCurrentDirectoryIsChanged(updatedDirectory);
    }

    @Override
    public void onDirectionChanged(MovingDirectionEnum old, MovingDirectionEnum current) {
        // Direction changes reach the base class only when they pass the allowed-direction filter.
        doDirectionChangeIfAllowed(old, current);
    }

    @Override
    public void setVelocity(float velocityX, float velocityY) {
        super.setVelocity(velocityX, velocityY);
    }

    @Override
    protected void countImpulse(Vector2 direction) {
    }

    @Override
    public void updateRectangle() {
        if (mBody != null) {
            screenRectangle.x = transformToScreen(mBody.getPosition().x - 1);
            // The rectangle is anchored 1 unit left of and 1 unit below the body position.
            screenRectangle.y = transformToScreen(mBody.getPosition().y - 1);
            screenRectangle.width = transformToScreen(mGameObjectData._width);
            screenRectangle.height = transformToScreen(mGameObjectData._height);
        }
    }

    /**
     * Shooting is blocked first and allowed again only on a match. For example, with the default
     * set, RIGHT leaves canShoot false and the base class unaware, while BOT forwards the change
     * and sets canShoot. A null direction also leaves shooting blocked.
     */
    protected void doDirectionChangeIfAllowed(MovingDirectionEnum old, MovingDirectionEnum current) {
        canShoot = false;
        if (current == null || ALLOWED_DIRECTIONS == null) {
            return;
        }
        for (MovingDirectionEnum direction : ALLOWED_DIRECTIONS) {
            if (current == direction) {
                super.onDirectionChanged(old, current);
                canShoot = true;
                break;
            }
        }
    }

    @Override
    public void changeStateFreeLive() {
        super.changeStateFreeLive();
    }

    @Override
    public void applySteering(float delta) {

    }

    protected void moveOutFromShelter() {
        if (mGameObjectsController != null) {
            // The position is copied before the body is changed, so the new enemy appears where
            // the sheltered one stood.
            Vector2 dropPosition = mBody.getPosition().cpy();

            // switch off the collisions of the sheltered body
            if (mBody != null) {
                Array<Fixture> fixtures = mBody.getFixtureList();
                if (fixtures != null && fixtures.size > 0) {
                    Filter filter = fixtures.get(0).getFilterData();
                    if (filter != null) {
                        // A maskBits of 0 makes the first fixture collide with nothing. Only that
                        // first fixture is changed.
                        filter.maskBits = 0;
                        fixtures.get(0).setFilterData(filter);
                    }
                }
            }

            MapObject enemyObject = GameUnitFactory.createEnemyMapObject(dropPosition, 1f, 2f);
            if (enemyObject != null) {
                if (mGatewayCallback != null) {
                    // Units with a gateway callback pass an isNearGateway property on to the enemy
                    // that replaces them.
                    enemyObject.getProperties().put("isNearGateway", true);
                }
                mGameObjectsController.prepareObjectToAdd(enemyObject);
            }
            // The sheltered unit is queued for removal only after its replacement has been queued
            // to be added.
            mGameObjectsController.addForRemove(this);
        }
    }

    protected void controllWhenGoFromShelter() {
        if (mPlayer != null) {
            float _playerY = mPlayer.getUpperBoundsY();
            // For example, with getY() at 10 and the player's upper bound at 8.5, the gap is 1.5,
            // which is at most 2, so the unit leaves its shelter. A negative gap, with the player
            // above, also passes.
            if (getY() - _playerY <= NEAR && !isPlayerNear && !isKilled) {
                moveOutFromShelter();
                isPlayerNear = true;
            }
        }
    }

    @Override
    protected void controllStartAction(float evDelta) {
        // This compares the rectangle's y plus 1 with the top of the camera plus evDelta. For
        // example, with a camera at y 0, height 20 and evDelta 0.5, a rectangle at y 19 gives 20 ≤
        // 20.5, so the action starts.
        if (!isStartedAction && screenRectangle.y + 1 <= mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height + evDelta) {
            onStartAction();
        }
    }

    @Override
    protected void onStartAction() {
        super.onStartAction();
        // The free-live iterator is connected before automatic shooting is switched on.
        if (mFreeLiveIterator != null) {
            mFreeLiveIterator.connect();
        }
        connectShootingAuthomator();
    }

    @Override
    public void weaponReady(Weapon weapon) {
        // The body's shooting animation is stopped and the shot animation started before the
        // weapon checks its status and fires.
        if (weapon != null && !isKilled && canShoot) {
            stopBodyShootingAnimation();
            playShotAnimation();
            weapon.checkStatusAndShoot();
        }
    }

    @Override
    public void weaponNotReady(Weapon weapon) {
    }

    @Override
    public boolean isContactByBody(Body bodyB) {
        // While killing by bullet, contacts go through the base handling. Otherwise, only a
        // grenade blast counts: it kills the unit and reports contact, and every other body is
        // ignored.
        if(isKillingByBullet){
            return super.isContactByBody(bodyB);
        }
        Object userData = bodyB.getUserData();
        if (userData instanceof GrenadeBoom) {
            kill();
            return true;
        }
        return false;
    }
}
