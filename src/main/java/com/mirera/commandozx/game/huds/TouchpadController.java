/*
 * Makes a floating touchpad that appears where the left part of the screen is touched. Each frame,
 * act polls the raw input. A new touch inside the zone centers the hidden pad on that point, shows
 * it, and fires a synthetic touch-down there. Once no touch remains, the pad hides again. The
 * isActive flag is shared by this polling and by the click listener's callbacks.
 */
package com.mirera.commandozx.game.huds;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Touchpad;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.managers.display.CoreDisplayManager;

public class TouchpadController extends CoreTouchpadDirectional {

    private static final String TAG = TouchpadController.class.getSimpleName();

    public static final String TOUCH_BACKGROUND = "touchBackground";
    public static final String TOUCH_KNOB = "touchKnob";

    private static Skin touchpadSkin;
    private static Touchpad.TouchpadStyle touchpadStyle;
    /**
     * Shared by every instance; it is passed both to the superclass constructor and to
     * setDeadzone.
     */
    private static float deadzoneRadius = 50f;

    private float tolerance;
    private float blockSpeed = 130;

    private boolean isActive = false;

    /**
     * Keeps isActive in step with touches on whatever actor this listener is attached to: a press
     * sets it and a release clears it.
     */
    public InputListener clickListener = new ClickListener() {
        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            isActive = false;
            super.touchUp(event, x, y, pointer, button);
        }

        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            isActive = true;

            return super.touchDown(event, x, y, pointer, button);
        }
    };

    private Vector2 knobDirection = new Vector2();
    private float epsilon = 0.0001f;

    private Vector2 screenPosition;
    private Vector2 localPosition;

    private InputEvent fakeTouchDownEvent;

    public TouchpadController(Player2D naveActor) {
        super(deadzoneRadius,getTouchPadStyle());


        // The background texture is loaded here only to size the pad; the bounds start at (10, 10)
        // until the first touch moves it.
        TextureRegion touchBackground = new TextureRegion(new Texture("data/" + TOUCH_BACKGROUND + ".png"));
        setBounds(10, 10, touchBackground.getRegionWidth(), touchBackground.getRegionHeight());

        screenPosition = new Vector2();
        localPosition = new Vector2();
        fakeTouchDownEvent = new InputEvent();
        fakeTouchDownEvent.setType(InputEvent.Type.touchDown);

        setResetOnTouchUp(true);
        setPositionCount(8);
        setDeadzone(deadzoneRadius);
        setVisible(false);
    }

    public TouchpadController() {
        super(deadzoneRadius,getTouchPadStyle());


        TextureRegion touchBackground = new TextureRegion(new Texture("data/" + TOUCH_BACKGROUND + ".png"));
        setBounds(10, 10, touchBackground.getRegionWidth(), touchBackground.getRegionHeight());

        screenPosition = new Vector2();
        localPosition = new Vector2();
        fakeTouchDownEvent = new InputEvent();
        fakeTouchDownEvent.setType(InputEvent.Type.touchDown);

        setResetOnTouchUp(true);
        setPositionCount(8);
        setDeadzone(deadzoneRadius);
        setVisible(false);
    }

    /**
     * Each call builds a new Skin and two textures and overwrites the static fields, so those
     * fields hold the style of the last instance built.
     */
    private static Touchpad.TouchpadStyle getTouchPadStyle() {
        touchpadSkin = new Skin();

        touchpadSkin.add(TOUCH_BACKGROUND, new Texture("data/" + TOUCH_BACKGROUND + ".png"));
        touchpadSkin.add(TOUCH_KNOB, new Texture("data/" + TOUCH_KNOB + ".png"));

        touchpadStyle = new Touchpad.TouchpadStyle();
        touchpadStyle.background = touchpadSkin.getDrawable(TOUCH_BACKGROUND);
        touchpadStyle.knob = touchpadSkin.getDrawable(TOUCH_KNOB);
        return touchpadStyle;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        getDirection();
    }

    public void getDirection() {

        float x = Gdx.input.getX();
        float y = Gdx.input.getY();

        // justTouched is true only in the frame a touch begins, so a held press never re-centers
        // the pad, and isActive stops a new touch from moving the pad while it is active.
        if (Gdx.input.justTouched() && isShowController(x, y) && !isActive) {
            isActive = true;
            screenPosition.set(x, y);
            localPosition.set(screenPosition);
            localPosition = getParent().screenToLocalCoordinates(localPosition);
            // The parent-local touch point becomes the pad's center, so half the size is
            // subtracted to get its lower-left corner.
            setPosition(localPosition.x - getWidth() / 2, localPosition.y - getHeight() / 2);
            setVisible(true);

            Vector2 stagePos = getStage().screenToStageCoordinates(screenPosition);
            fakeTouchDownEvent.setStageX(stagePos.x);
            fakeTouchDownEvent.setStageY(stagePos.y);
            // Fires the reused touchDown event at the touch's stage position, so this actor's
            // listeners receive the same press that made it appear.
            fire(fakeTouchDownEvent);

        } else if (!Gdx.input.isTouched() && isActive) {
            isActive = false;
        }

        if (!isActive && isVisible()) {
            setVisible(false);
        }
    }

    /**
     * Defines, if touched place is in the zone where the controller may appear
     *
     * @param x - X coordinate of touched place
     * @param y - Y coordinate of touched place
     * @return boolean, whether touched place is in the controller zone
     */
    private boolean isShowController(float x, float y) {
        // Gdx.input gives y-down screen pixels; on a 1280x720 screen the zone spans x 50..690 and
        // y 50..770, so only the left 50 px, the top 50 px and the right side are excluded.
        Rectangle rectangle = new Rectangle(50, 50, Gdx.graphics.getWidth() / 2, Gdx.graphics.getHeight());

        return rectangle.contains(x, y);
    }

    /**
     * @return X knob percent scaled by block speed in Box2D units
     */
    public float getTouchpadX() {
        // A full deflection of 1 gives 130 divided by BOX2D_UNITS_PER_METER, and 0.5 gives half of
        // that.
        return getKnobPercentX() * blockSpeed / CoreDisplayManager.BOX2D_UNITS_PER_METER;
    }

    /**
     * @return Y knob percent scaled by block speed in Box2D units
     */
    public float getTouchpadY() {
        return getKnobPercentY() * blockSpeed / CoreDisplayManager.BOX2D_UNITS_PER_METER;
    }

    @Override
    public void setTolerance(float tolerance) {
        // Stores the value in this class's own field without calling the superclass version.
        this.tolerance = tolerance;
    }
}
