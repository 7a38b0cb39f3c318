/*
 * Flies a helicopter along a list of stop positions, sinks and rises at each stop, and either
 * picks up or drops off the player depending on its mode. act advances the two blade sprites and
 * pins them to screenRectangle with offsets chosen in setBody, and draw layers the hull, an
 * optional hero image, then the blades. controllAction tracks the distance to the current stop
 * and, once movement halts, runs makeBoardingManoeuvre: descend one unit, call landed, wait
 * _stopDelay, climb back and call moveNextWaypoint. When controllLifeInScene sees it leave the
 * scene, flewAway either wins the game (took mode) or hands control to the player (brought mode).
 */
package com.mirera.commandozx.game.models.movable.machines;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreUtils;

import net.dermetfan.gdx.graphics.g2d.AnimatedSprite;

public class HelicopterMachineObject extends MachineMovableObject {
    private static final String TAG = "HelicopterMovableObject";
    /**
     * Sentinel coordinate: setLandingPosition ignores the pair if either x or y equals it.
     */
    public static final float UNDEF_LANDING = -1111f;
    /**
     * Defaults to pick-up mode; setCurrentType also sets isHeroBoarded and may shorten _stopDelay,
     * so it should follow the constructor's chageStopDelay call.
     */
    private HELICOPTER_MODE currentType = HELICOPTER_MODE.MODE_TOOK;
    /**
     * Bottom of the landing dip, set in onWaypointStop to one unit below the stop height.
     */
    float endY;
    float startY;
    /**
     * Each manoeuvre frame moves 2 * 0.01 = 0.02 units, not scaled by delta, so the one-unit dip
     * takes 50 frames each way.
     */
    float verticalStep = 0.01f;
    /**
     * True while descending or waiting on the ground; set false once the wait reaches _stopDelay,
     * which starts the climb.
     */
    boolean moveDown = true;
    private AnimatedSprite mWingBigAnimationSprite;
    private AnimatedSprite mWingSmallanimationSprite;
    private TextureRegion mHeroOnBoardTextureRegion;
    private float _bigBladesDeltaX;
    private float _bigBladesDeltaY;
    private float _smallBladesDeltaX;
    private float _smallBladesDeltaY;
    private float _bigBladeWidth;
    /**
     * Drives both the hero overlay in draw and the one-shot hide/show logic in landed.
     */
    boolean isHeroBoarded = false;
    /**
     * Once true, countStopPositions leaves the superclass calculation out and only stops added by
     * setLandingPosition are used.
     */
    private boolean isLandingPositionParametrised = false;

    public HelicopterMachineObject() {
        isEnemy = false;

        initHelicopterAnimation(mTextureAtlas);
        mWingBigAnimationSprite = initBladesAnmatedSprite(true, 3);
        // Read after initBladesAnmatedSprite has scaled the sprite, so this width is in Box2D
        // units, not pixels.
        _bigBladeWidth = mWingBigAnimationSprite.getWidth();
        mWingSmallanimationSprite = initBladesAnmatedSprite(false, 3);
        mHeroOnBoardTextureRegion = mTextureAtlas.findRegion("HelicopterHero");
        chageStopDelay(1.5f);
        setSpeed(5.5f);
    }

    protected TextureAtlas getTextureAtlas() {
        return Assets.getTextureAtlas(Assets.helicopterAtlas);
    }

    private void initHelicopterAnimation(TextureAtlas atlas) {

        Array<TextureRegion> animationSprites = new Array<>(1);
        int length = 1;
        for (int i = 0; i < length; i++) {
            TextureRegion textureRegion = atlas.findRegion("Helicopter");
            if (textureRegion != null) {
                animationSprites.add(textureRegion);
            }
        }
        // The loop looks up the single "Helicopter" region; if the atlas lacks it the animation is
        // built with no frames.
        mAnimation = new Animation(0.5f, animationSprites, Animation.PlayMode.LOOP);
    }

    /**
     * Builds a 0.05 s looping animation from regions named base+"1" to base+length, skipping
     * missing ones, and scales the sprite from pixels to Box2D units by dividing by
     * BOX2D_UNITS_PER_METER.
     */
    private AnimatedSprite initBladesAnmatedSprite(boolean isBigBlades, int length) {
        String regionName;
        if (isBigBlades) {
            regionName = "HelicopterBladesBig";
        } else {
            regionName = "HelicopterBladesSmall";
        }
        Array<TextureRegion> animationSprites = new Array<>(length);

        for (int i = 0; i < length; i++) {
            TextureRegion textureRegion = mTextureAtlas.findRegion(regionName + (i + 1));
            if (textureRegion != null) {
                animationSprites.add(textureRegion);
            }
        }
        Animation anim = new Animation(0.05f, animationSprites, Animation.PlayMode.LOOP);

        AnimatedSprite aSprite = new AnimatedSprite(anim);
        float w = aSprite.getWidth();
        float h = aSprite.getHeight();
        // act advances frames with update(delta), so automatic updating is turned off to keep draw
        // from advancing them a second time.
        aSprite.setAutoUpdate(false);
        aSprite.setSize(w / CoreDisplayManager.BOX2D_UNITS_PER_METER, h / CoreDisplayManager.BOX2D_UNITS_PER_METER);
        aSprite.play();
        return aSprite;
    }

    /**
     * Blade offsets depend on isFlippedX at the moment the body is set, so the flip must be
     * decided before this call; createBumper adds nothing while mBody is null.
     */
    public void setBody(Body body) {
        super.setBody(body);
        _bigBladesDeltaX = isFlippedX ? 0 : -3;
        _bigBladesDeltaY = 1;
        _smallBladesDeltaX = isFlippedX ? 0 : -2;
        _smallBladesDeltaY = 3;
        createBumper();
    }

    public enum HELICOPTER_MODE {
        MODE_TOOK("took"),
        MODE_BROUGHT("brought");
        String _name;

        HELICOPTER_MODE(String _name) {
            this._name = _name;
        }

        /**
         * Matches case-insensitively on the enum's name string; null or an unknown name falls back
         * to MODE_TOOK.
         */
        public static HELICOPTER_MODE fromString(String name) {
            if (name != null) {
                for (HELICOPTER_MODE r : HELICOPTER_MODE.values()) {
                    if (name.equalsIgnoreCase(r.getName())) {
                        return r;
                    }
                }
            }
            return MODE_TOOK;
        }

        public String getName() {
            return _name;
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (mWingBigAnimationSprite != null) {
            mWingBigAnimationSprite.update(delta);
            // Example, unflipped with screenRectangle x=10, y=4, width=6: big blades sit at (7, 5)
            // and small blades at (14, 7).
            mWingBigAnimationSprite.setPosition(screenRectangle.x + _bigBladesDeltaX,
                    screenRectangle.y + _bigBladesDeltaY);
        }
        if (mWingSmallanimationSprite != null) {
            mWingSmallanimationSprite.update(delta);
            mWingSmallanimationSprite.setPosition(screenRectangle.x + screenRectangle.width + _smallBladesDeltaX,
                    screenRectangle.y + _smallBladesDeltaY);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Drawn after the hull so the hero and blades appear on top of it.
        super.draw(batch, parentAlpha);
        if (isHeroBoarded && mHeroOnBoardTextureRegion != null) {
            // The hero is drawn as a 3x3-unit image, 3 units right of the hull's left edge.
            batch.draw(mHeroOnBoardTextureRegion, screenRectangle.x + 3, screenRectangle.y, 3, 3);
        }
        if (mWingBigAnimationSprite != null) {
            mWingBigAnimationSprite.draw(batch, parentAlpha);
        }
        if (mWingSmallanimationSprite != null) {
            mWingSmallanimationSprite.draw(batch, parentAlpha);
        }
    }

    @Override
    protected void startMoving() {
        super.startMoving();
        // Stop positions are computed after super.startMoving, and only when setLandingPosition
        // has not supplied them.
        countStopPositions();
    }

    @Override
    protected void kill() {
        super.kill();
    }

    @Override
    protected void countDistanceToWaypoint() {
        if (_stopCounter < stopPositions.size) {
            Vector2 targPos = stopPositions.get(_stopCounter);
            // Measures from the left edge when flipped and from 5 units right of it otherwise; the
            // int cast truncates, so a distance of 0.8 counts as 0 and triggers the stop.
            int dist = (int) CoreUtils.distance(isFlippedX ? screenRectangle.x : screenRectangle.x + 5, screenRectangle.y, targPos.x, targPos.y);
            // isOnWaypointStopped keeps one stop from firing twice, and _stopCounter moves on so
            // each stop is used once; past the last stop nothing happens.
            if (dist == 0 && !isOnWaypointStopped) {   //stop
                onWaypointStop();
                isOnWaypointStopped = true;
                _stopCounter++;
            }
        }
    }

    /**
     * Runs only while alive and started; while moving it clears the stop flag and resets _stopTime
     * so the next landing waits the full delay.
     */
    @Override
    protected void controllAction(float delta) {
        if (!isKilled && isStartedAction) {
            countDistanceToWaypoint();
            if (isMoving()) {
                isOnWaypointStopped = false;
                _elapsedTime += delta;
                _stopTime = 0;
            } else {
                makeBoardingManoeuvre(delta);
            }
        }
    }

    protected void onWaypointStop() {
        super.onWaypointStop();
        endY = screenRectangle.y - 1;
        startY = screenRectangle.y;
    }

    /**
     * Each step writes screenRectangle.y back into the body with angle 0; at the bottom landed
     * runs every frame, but its flags make it act only once per state.
     */
    private void makeBoardingManoeuvre(float delta) {
        if (moveDown) {
            if (screenRectangle.y <= endY) {
                landed();
                _stopTime += delta;
                // With the constructor's 1.5 s delay, brought mode (quartered in setCurrentType)
                // waits 0.375 s on the ground.
                if (_stopTime >= _stopDelay) {
                    moveDown = false;
                }
            } else {
                screenRectangle.y = screenRectangle.y - verticalStep * 2;
                mBody.setTransform(screenRectangle.x, screenRectangle.y, 0);
            }
        } else {
            if (screenRectangle.y >= startY) {
                moveNextWaypoint();
            } else {
                screenRectangle.y = screenRectangle.y + verticalStep * 2;
                mBody.setTransform(screenRectangle.x, screenRectangle.y, 0);
            }
        }
    }

    /**
     * Took mode hides the player and marks them boarded; brought mode unmarks and shows the
     * player; the flag checks keep each call from repeating.
     */
    private void landed() {
        if (isTookMode()) {
            if (!isHeroBoarded) {
                mGameObjectsController.hidePlayer();
                isHeroBoarded = true;
            }
        } else {
            if (isHeroBoarded) {
                isHeroBoarded = false;
                mGameObjectsController.showPlayer();
            }
        }
    }


    /**
     * Does nothing unless both the controller and the player exist; the mode decides between
     * ending the game as a win and starting play.
     */
    private void flewAway() {
        if (mGameObjectsController != null) {
            Player2D player = mGameObjectsController.getPlayer();
            if (player != null) {
                if (isTookMode()) {
                    makeGameWin();
                } else {
                    makeGameStart();
                }
            }
        }
    }

    private void makeGameWin() {
        Player2D player = mGameObjectsController.getPlayer();
        if (player != null) {
            // Makes the player invisible before reporting the win.
            mGameObjectsController.getPlayer().isInvisibleMode = true;
            mGameObjectsController.gameWinned();
        }
    }

    private void makeGameStart() {
        if (mGameObjectsController != null) {
            Player2D player = mGameObjectsController.getPlayer();
            if (player != null) {
                // Returns control to the player: visible again, body active, and the world's
                // start-with-helicopter flag cleared.
                player.isInvisibleMode = false;
                mGameObjectsController.activatePlayerBody();
                mGameObjectsController.mWorld.setStartWithHelicopter(false);
                mGameObjectsController.enablePlayer();
            }
        }
    }

    /**
     * Does not call the superclass stop; it only zeroes velocity and the ground wait timer.
     */
    @Override
    public void stop() {
        setVelocity(0, 0);
        this._stopTime = 0;
    }

    @Override
    protected void controllLifeInScene() {
        if (checkIfUnderCameraZone() || (isVerticalHorizontalEdges() && !isFlaggedToDelete)) {
            // The flag is set before flewAway and the removal request, so the edge branch of the
            // condition cannot fire again.
            isFlaggedToDelete = true;
            flewAway();
            mGameObjectsController.addForRemove(this);
        }
    }


    protected void countStopPositions() {
        if (!isLandingPositionParametrised) {
            super.countStopPositions();
        }
    }

    /**
     * Each valid call appends one more stop to stopPositions; it must come before startMoving for
     * countStopPositions to skip the default calculation.
     */
    public void setLandingPosition(float x, float y) {
        if (x != UNDEF_LANDING && y != UNDEF_LANDING) {
            isLandingPositionParametrised = true;
            stopPositions.add(new Vector2(x, y));
        }
    }

    @Override
    public boolean isContactByBody(Body body) {
        return true;
    }

    public void setCurrentType(HELICOPTER_MODE currentType) {
        this.currentType = currentType;
        if (isTookMode()) {
            isHeroBoarded = false;
        } else {
            isHeroBoarded = true;
            // Brought mode starts with the hero aboard and quarters the stop delay; every further
            // call in this mode quarters it again.
            _stopDelay = _stopDelay / 4;
        }
    }

    private boolean isTookMode() {
        return currentType == HELICOPTER_MODE.MODE_TOOK;
    }

    public void createBumper() {
        if (mBody != null) {

            // Create a polygon shape
            PolygonShape polygonShape = new PolygonShape();
            // (setAsBox takes half-width and half-height as arguments)
            float width = 0.25f;
            float height = 5;
            // A 0.25 x 5 box offset by its half sizes spans local x 0..0.25 and y 0..5 from the
            // body origin; as a zero-density sensor it reports contacts without pushing anything.
            polygonShape.setAsBox(width / 2, height / 2, new Vector2(width / 2, height / 2), 0);
            FixtureDef fixtureDef = new FixtureDef();
            fixtureDef.density = 0;
            fixtureDef.isSensor = true;
            fixtureDef.shape = polygonShape;
            // Create a sensor fixture from our polygon shape and add it to the helicopter body
            mBody.createFixture(fixtureDef);
            // Clean up after ourselves
            polygonShape.dispose();
        }
    }

}
