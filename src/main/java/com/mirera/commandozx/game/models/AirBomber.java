/*
 * An actor that runs a single air strike each time fly() is called. It first parks itself just off
 * the lower-left corner of the camera view, then glides for two seconds along the rifle angle
 * constant. At 1.2 s into the flight it drops twelve grenade blasts spread over a 4x3 grid of the
 * visible area. It is moved and drawn only while isActive is set, and the last action clears that
 * flag and parks it again. setGameObjectsController must be called before fly, because the strike
 * reads the controller's world camera rectangle directly.
 */
package com.mirera.commandozx.game.models;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.managers.GameObjectsController;
import com.mirera.commandozx.game.models.movable.FlyingGrenadeBoom;
import com.mirera.commandozx.game.models.movable.MovableGameObjectData;
import com.mirera.commandozx.game.models.weapon.GrenadeWeapon;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

public class AirBomber extends GameObjectBase {

    private static final String TAG = "AeroPlane";

    private Sprite mSprite;
    private float _width;
    private float _height;
    boolean isActive = false;
    /**
     * Diagonal of the sprite in world units; fly() travels twice this distance.
     */
    double _distance = 0;

    private GameObjectsController mGameObjectsController;
    private Weapon mWeapon;

    public AirBomber() {

      Texture texture = Assets.manager.get(Assets.airBomberTexture);

      mSprite = new Sprite(texture);

      // Texture pixel sizes are divided by BOX2D_UNITS_PER_METER, so the sprite is sized in world
      // units like the physics bodies.
      _width = texture.getWidth() / CoreDisplayManager.BOX2D_UNITS_PER_METER;
      _height = texture.getHeight() / CoreDisplayManager.BOX2D_UNITS_PER_METER;

      mSprite.setSize(_width, _height);

      // No controller is set yet, so this falls back to a camera origin of (0,0) and places the
      // bomber at (-width, -height).
      moveToStartPosition();

      _distance = Math.sqrt(_width * _width + _height * _height);




       mWeapon = new GrenadeWeapon();
      isActive = false;
    }




    @Override
    public GameObjectData getUserData() {
        return (new MovableGameObjectData(mSprite.getWidth(), mSprite.getHeight()));
    }


    public void setGameObjectsController(GameObjectsController gameObjectsController) {
        this.mGameObjectsController = gameObjectsController;
    }



    @Override
    public void act(float delta) {
        if (isActive) {
            super.act(delta);
            // The sprite follows the actor position, which the moveTo action changes inside
            // super.act.
            mSprite.setPosition(getX(), getY());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (isActive) {
            super.draw(batch, parentAlpha);
            if (mSprite != null) {
                mSprite.draw(batch, parentAlpha);
            }
        }
    }

    public void fly() {

        moveToStartPosition();

        final float fromX = getX();
        final float fromY = getY();

        // Flight direction shares the angle constant used for rifles.
        final double angle = Math.toRadians(CoreB2Constants.Unit.ANGLE_RIFLE);

        // With a diagonal of 5 and an angle of 45°, each axis moves by 10 × cos 45° ≈ 7.07 from
        // the start point.
        final double pointX = fromX + _distance * 2 * Math.cos(angle);
        final double pointY = fromY + _distance * 2 * Math.sin(angle);


        // The move takes 2 s and the strike fires 1.2 s in, while the bomber is still moving. The
        // reset runs only after both parallel branches finish.
        addAction(sequence(
                parallel(
                        moveTo((float) pointX, (float) pointY, 2f),
                        sequence(delay(1.2f),
                                run(new Runnable() {
                                    @Override
                                    public void run() {
                                        makeAirStrike();
                                    }
                                }))),

                run(new Runnable() {
                    @Override
                    public void run() {
                        isActive = false;
                        moveToStartPosition();
                    }
                })));
        // The flag is set after the actions are queued, so act and draw run them from the next
        // frame.
        isActive = true;
    }

    /**
     * Places the bomber just outside the lower-left corner of the camera
     */
    private void moveToStartPosition() {
        float cameraX = 0;
        float cameraY = 0;
        if (mGameObjectsController != null&&mGameObjectsController.mWorld!=null&&mGameObjectsController.mWorld.mCameraRectangle!=null) {
            cameraX = mGameObjectsController.mWorld.mCameraRectangle.x;
            cameraY = mGameObjectsController.mWorld.mCameraRectangle.y;

        }
        // Offsetting by the full width and height puts the sprite's top-right corner on the
        // camera's lower-left corner, just out of view.
        setPosition(cameraX - _width, cameraY-_height);
    }

    public void makeAirStrike() {
        // Needs a controller whose world has a camera rectangle; this method does not check for
        // null.
        Rectangle mRectangle = mGameObjectsController.mWorld.mCameraRectangle;

        final float widhtCoef = mRectangle.width / 4f;
        // The cast cuts row height down to whole units. For a height of 10 this gives rows of 3
        // and a leftover diffHeight of 1.
        final float heightCoef = (int) (mRectangle.height / 3f);

        final float diffHeight = mRectangle.height - heightCoef * 3;

        Array<Vector2> list = new Array<Vector2>();
        for (int col = 0; col < 4; col++) {

            //get x position for cell
            float x = mRectangle.x + col * widhtCoef;

            for (int row = 0; row < 3; row++) {

                //get y position for cell
                float y = mRectangle.y + (diffHeight/3f) + row * heightCoef;

                Rectangle rectangle = new Rectangle(x,y , widhtCoef, heightCoef);
                // One random point in each of the 12 cells, so the blasts are spread out and not
                // stacked.
                Vector2 randomPoint = CoreUtils.generatePoint(rectangle);


                list.add(randomPoint);
            }
        }

        float delay = 0.1f;

        // Points are stored column by column. Blast i is delayed i × 0.1 s, so the twelfth blast
        // starts 1.1 s after the first.
        for (int i = 0; i < list.size; i++) {
            final Vector2 position = list.get(i);

            final FlyingGrenadeBoom boom = new FlyingGrenadeBoom();
            boom.fromWeapon(mWeapon);
            boom.setBoomPosition(position);
            // Each blast gets this bomber's weapon and controller, and is marked as not an enemy,
            // before it is created and started.
            boom.mGameObjectsController = mGameObjectsController;
            boom.isEnemy(false);
            boom.create(position);
            boom.setDelay(i*delay);
            boom.startBoom();

        }
    }


}
