package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Widget;
import com.mirera.commandozx.game.enums.GameStates;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.interfaces.ISquaredTouchpadCallback;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;

import java.util.ArrayList;
import java.util.List;

/**
 * Square joystick that only accepts touches from the left half of the screen, clamps the knob
 * inside its bounds and tells listeners when it is activated, released, or its snapped direction
 * changes.
 */
public class MySquaredTouchpad extends Widget {

    private static final String TAG = MySquaredTouchpad.class.getSimpleName();

    public boolean touched;
    private Rectangle mKnobBounds = new Rectangle(0, 0, 0, 0);
    private Rectangle mBackgroundBound = new Rectangle(0, 0, 0, 0);
    private Rectangle touchBounds = new Rectangle(0, 0, 0, 0);

    private Vector2 knobPosition = new Vector2();
    private Vector2 knobPercent = new Vector2();

    private Vector2 mDefaultPosition;

    private float epsilon = 0.0001f;
    private boolean resetOnTouchUp = false;

    private double snapAngle;

    /**
     * Speed expressed in Box2D units so getTouchpadX and getTouchpadY can feed the physics
     * directly.
     */
    private float blockSpeed = 130f / CoreDisplayManager.BOX2D_UNITS_PER_METER;

    private float _deadzone = 0;
    public boolean isActive = false;

    private Vector3 vector3 = new Vector3();

    private List<ISquaredTouchpadCallback> mListeners = new ArrayList<ISquaredTouchpadCallback>();

    private MovingDirectionEnum mCurrentDirectionSelected;

    private GameStates mCurrentState = GameStates.RUN;


    private Vector2 screenPosition;
    private Vector2 localPosition;

    // sprites
    private Sprite mBackgroundSprite;
    private Sprite mKnobSprite;
    private float _knobHeight;
    private float _knobWidth;

    // area (left half of the screen) in which touches activate the touchpad
    Rectangle rectangle = new Rectangle(0, 0, Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight());


    private Rectangle intersectedRectangle = new Rectangle();


    /**
     * Creates new SquaredTouchpad
     */
    public MySquaredTouchpad() {

        // Eight positions give a 45 degree snap, so direction callbacks fire only for the eight
        // compass directions.
        setPositionCount(8);

        screenPosition = new Vector2();
        localPosition = new Vector2();


        TextureAtlas hudAtlas = Assets.manager.get(Assets.hudShotButtonAtlas);
        mBackgroundSprite = new Sprite(hudAtlas.findRegion("Joystick1"));
        mKnobSprite = new Sprite(hudAtlas.findRegion("Joystick2"));

        _knobHeight = mKnobSprite.getHeight();
        _knobWidth = mKnobSprite.getWidth();

        setWidth(mBackgroundSprite.getWidth());
        setHeight(mBackgroundSprite.getHeight());

        mBackgroundBound.set(getX(), getY(), getWidth(), getHeight());

        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only one touch drives the pad at a time, and none while the game is not running.
                if (!touched && mCurrentState == GameStates.RUN) {
                    touched = true;
                    isActive = false;
                    controllState(x, y);
                    fireCallbackActivated();
                    return true;
                }
                return false;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Returning to the default position happens before listeners hear the release, so
                // they see the knob already centered.
                touched = false;
                makeDisabled();
                isActive = true;
                fireCallBackReleased();
                mCurrentDirectionSelected = null;
            }


            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // isActive is set by controllState on touch down, so drags before it are ignored.
                if (isActive) {
                    calculatePositionAndValue(x, y, false);
                }
            }
        });

    }

    /**
     * Changes current state of GAME, if game is paused or in run
     *
     * @param currentState
     */
    public void setCurrentState(GameStates currentState) {
        this.mCurrentState = currentState;
    }

    @Override
    public Actor hit(float x, float y, boolean touchable) {
        // Touches outside the activation area fall through to actors below instead of reaching
        // this widget.
        if (!isShowController(x, y)) {
            return null;
        }
        return this;
    }

    /**
     * Set default position of joystick - where joystick will be placed when it will appear
     *
     * @param x
     * @param y
     */
    public void setDefaultPosition(float x, float y) {
        if (mDefaultPosition == null) {
            mDefaultPosition = new Vector2();
        }
        mDefaultPosition.set(x, y);
    }


    @Override
    public void layout() {
        float newX = getWidth() / 2;
        float newY = getHeight() / 2;
        float newWidth = getWidth();
        float newHeight = getHeight();



        touchBounds.set(0,0, newWidth, newHeight);

        knobPosition.set(newX, newY);

        mKnobBounds.set(knobPosition.x, knobPosition.y,_knobWidth,_knobHeight);

        // The activation area is kept in screen space by offsetting it against the widget's own
        // position, since hit coordinates arrive relative to the widget.
        rectangle.setPosition(-getX(),-getY());
    }


    @Override
    public void act(float delta) {
        super.act(delta);

        final float x = getX();
        final float y = getY();

        final float w = getWidth();
        final float h = getHeight();
        final float kW = mKnobSprite.getWidth();
        final float kH = mKnobSprite.getHeight();

        if (mBackgroundSprite != null)
            mBackgroundSprite.setPosition(getX(), getY());
        if (mKnobSprite != null) {
            // knobPosition is the knob center in local coordinates; subtracting half the sprite
            // size gives the sprite's lower-left corner.
            float knobX = x + knobPosition.x - mKnobSprite.getWidth() / 2;
            float knobY = y + knobPosition.y - mKnobSprite.getHeight() / 2;

            mKnobSprite.setPosition(knobX, knobY);
            mKnobBounds.set(knobX, knobY, kW, kH);
        }

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);


        if (mBackgroundSprite != null) {
            mBackgroundSprite.draw(batch, parentAlpha);
        }
        if (mKnobSprite != null) {
            mKnobSprite.draw(batch, parentAlpha);
        }
    }


    private void drawDebug(Batch batch) {
        batch.end();
        batch.begin();
    }

    private void snapAngle(Vector2 outPos) {

        // calculate angle and snap angle only if it is needed
        double angleRad = Math.atan2(outPos.y, outPos.x);
        // Skips the snap when the angle already lies on a snap step, leaving the raw offset
        // untouched.
        if (angleRad % snapAngle == 0) return;
        // snap angle and calculate new x y based on snapped angle / length
        angleRad = Math.round(angleRad / snapAngle) * snapAngle;

        // After snapping, the vector is rebuilt as a unit vector, so its length no longer reflects
        // how far the knob moved.
        outPos.x = (float) Math.cos(angleRad);
        outPos.y = (float) Math.sin(angleRad);

        // Cosine and sine of a snapped right angle give tiny non-zero values; these are zeroed so
        // axis directions stay pure.
        if (Math.abs(outPos.x) < epsilon) outPos.x = 0;
        if (Math.abs(outPos.y) < epsilon) outPos.y = 0;

    }

    private void calculatePositionAndValue(float x, float y, boolean isTouchUp) {
        float oldPositionX = knobPosition.x;
        float oldPositionY = knobPosition.y;
        float oldPercentX = knobPercent.x;
        float oldPercentY = knobPercent.y;
        // Percent is measured from the pad center and divided by knob size, so a touch one knob
        // width right of center gives x 1.
        float centerX = (touchBounds.width) / 2;
        float centerY = (touchBounds.height) / 2;
        knobPosition.set(centerX, centerY);
        knobPercent.set(0, 0);
        if (!isTouchUp) {
            knobPercent.set((x - centerX) / _knobWidth, (y - centerY) / _knobHeight);
            setPositionInSquare(x, y);
        }
        if (snapAngle != 0) {
            snapAngle(knobPercent);
            // The direction is derived from the snapped, speed-scaled values, and listeners are
            // told only when it differs from the last one.
            MovingDirectionEnum directionEnum = MovingDirectionEnum.defineDirectionByVel(getTouchpadX(),getTouchpadY());
            if(mCurrentDirectionSelected != directionEnum){
                mCurrentDirectionSelected = directionEnum;
                fireCallbackDirectionChanged();
            }

        }
    }

    /**
     * Clamps the knob center so the whole knob stays inside touchBounds; each axis is clamped
     * independently.
     */
    private void setPositionInSquare(float x, float y) {
        boolean isCollidesTop,isCollidesBot,isCollidesLeft,isCollidesRight;
        isCollidesTop = isCollidesBot = isCollidesLeft = isCollidesRight = false;

        knobPosition.set(x, y);

        if (y < touchBounds.y + (_knobHeight / 2)) {
            isCollidesBot = true;
        }

        if (y > touchBounds.y - (_knobHeight / 2) + touchBounds.height) {
            isCollidesTop = true;
        }

        if (x < touchBounds.x + (_knobWidth / 2)) {
            isCollidesLeft = true;
        }

        if (x > touchBounds.x - (_knobWidth / 2) + touchBounds.width) {
            isCollidesRight = true;
        }

        if (isCollidesRight) {
            knobPosition.x = (touchBounds.x - (_knobWidth / 2) + touchBounds.width);
        }

        if (isCollidesLeft) {
            knobPosition.x = (touchBounds.x + (_knobWidth / 2));
        }

        if (isCollidesTop) {
            knobPosition.y = (touchBounds.y - (_knobHeight / 2) + touchBounds.height);
        }

        if (isCollidesBot) {
            knobPosition.y = (touchBounds.y + (_knobHeight / 2));
        }

    }

    @Override
    public void setPosition(float x, float y) {

        super.setPosition(x, y);
    }

    /**
     * @param resetOnTouchUp stored reset-on-touch-up flag
     */
    public void setResetOnTouchUp(boolean resetOnTouchUp) {
        this.resetOnTouchUp = resetOnTouchUp;
    }

    /**
     * Computes the overlapping area of two rectangles into {@code intersection}; returns false if they don't overlap.
     */
    public static boolean intersect(Rectangle r1, Rectangle r2, Rectangle intersection) {
        // Non-overlapping rectangles leave intersection unchanged.
        if (!r1.overlaps(r2)) return false;

        float x = Math.max(r1.x, r2.x);
        float y = Math.max(r1.y, r2.y);
        float width = Math.min(r1.x + r1.width, r2.x + r2.width) - x;
        float height = Math.min(r1.y + r1.height, r2.y + r2.height) - y;
        intersection.set(x, y, width, height);
        return true;
    }

    /**
     * Returns the x position of the center of the knob.
     */
    public float getKnobX() {
        return knobPosition.x;
    }

    /**
     * Returns the y position of the center of the knob.
     */
    public float getKnobY() {
        return knobPosition.y;
    }

    /**
     * Returns the x offset of the knob from the center of the touchpad, relative to the knob width. The positive direction is right.
     */
    public float getKnobPercentX() {
        return knobPercent.x;
    }

    /**
     * Returns the y offset of the knob from the center of the touchpad, relative to the knob height. The positive direction is up.
     */
    public float getKnobPercentY() {
        return knobPercent.y;
    }

    /**
     * @return X knob percent scaled by block speed
     */
    public float getTouchpadX() {
        return getKnobPercentX() * blockSpeed;
    }

    /**
     * @return Y knob percent scaled by block speed
     */
    public float getTouchpadY() {
        return getKnobPercentY() * blockSpeed;
    }


    public void setPositionCount(int count) {
        if (count <= 0) {
            snapAngle = 0;
        } else {
            // Full circle split into count steps, for example 8 gives 45 degrees; zero or negative
            // count turns snapping off.
            snapAngle = Math.toRadians(360.0 / count);
        }
    }

    /**
     * Updates the state of joystick on touch: activates it and moves it to the touch place, or deactivates it
     */
    public void controllState(float x, float y) {
        // On the first touch the pad activates and may jump to the touch; on release while active
        // it returns to the default position.
        if (touched && !isActive) {
            screenPosition.set(x, y);
            localPosition.set(screenPosition);
            localPosition = getParent().screenToLocalCoordinates(localPosition);
            isActive = true;
            changePositionIfNotOnDefault(x, y);
        } else if (!touched && isActive) {
            isActive = false;
            if (isVisible()) {
                makeDisabled();
            }
        }
    }

    /**
     * Puts knob and touchpad in default position
     */
    private void makeDisabled() {
        // Without a default position nothing is reset, so setDefaultPosition should be called
        // before the pad is used.
        if(mDefaultPosition != null) {
            setPosition(mDefaultPosition.x, mDefaultPosition.y);
            knobPercent.set(0, 0);
            float centerX = getWidth() / 2;
            float centerY = getHeight() / 2;
            knobPosition.set(centerX, centerY);
            mKnobBounds.set(knobPosition.x, knobPosition.y,_knobWidth,_knobHeight);
        }


    }

    /**
     * Defines, if joystick should be rendered on scene
     *
     * @param x - X coordinate of pressed place on screen
     * @param y - Y coordinate of pressed place on screen
     * @return true, if joystick should be rendered on scene
     */
    private boolean isShowController(float x, float y) {

        return rectangle.contains(x, y);
    }

    /**
     * Changes position of joystick if joystick appeared out of move zone
     *
     * @param x - X coordinate of pressed place on screen
     * @param y - Y coordinate of pressed place on screen
     */
    private void changePositionIfNotOnDefault(float x, float y) {

        if (!touchBounds.contains(x, y)) {
            // Moves the pad so the touch point lands a quarter of its size in from its lower-left
            // corner.
            setPosition(getX() + x - getWidth() / 4, getY() + y - getHeight() / 4);
        }
    }

    public void dispose() {
        if (mListeners != null) {
            mListeners.clear();
        }
    }

    public void registerListener(ISquaredTouchpadCallback player2D) {
        // Duplicate registrations are ignored so each listener is notified once per event.
        if (!mListeners.contains(player2D)) {
            mListeners.add(player2D);
        }
    }

    public void unregisterListener(ISquaredTouchpadCallback player2D) {
        if (mListeners.contains(player2D)) {
            mListeners.remove(player2D);
        }
    }

    private void fireCallbackActivated() {
        for (ISquaredTouchpadCallback listener : mListeners) {
            listener.touchpadActivated();
        }
    }

    private void fireCallBackReleased() {
        for (ISquaredTouchpadCallback listener : mListeners) {
            listener.touchpadReleased();
        }
    }

    private void fireCallbackDirectionChanged() {

        for (ISquaredTouchpadCallback listener : mListeners) {
            listener.touchpadPositionChanged(mCurrentDirectionSelected);
        }
    }
}
