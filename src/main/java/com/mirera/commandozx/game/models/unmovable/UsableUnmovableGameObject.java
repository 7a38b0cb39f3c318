/*
 * A static object worked by an owner unit. When first rendered without an owner, it builds an
 * Enemy2D whose wound sound, wound animation and removeUnit do nothing, and whose kill also
 * reactivates the body. It then attaches that enemy as the owner. Each act latches isStartedAction
 * once the object's y comes within 4 units below the camera's top edge.
 */
package com.mirera.commandozx.game.models.unmovable;

import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;

public class UsableUnmovableGameObject extends UnmovableGameObject {

    private static final String TAG = UsableUnmovableGameObject.class.getSimpleName();

    protected UnitGameObject mOwnerGameObject;
    protected boolean isStartedAction = false;

    @Override
    public void setBody(final Body body) {
        super.setBody(body);
    }

    /**
     * Only the first owner is kept, and later calls are ignored. The owner receives whatever
     * controller and world this object holds at the time of the call.
     */
    public void setOwnerGameObject(UnitGameObject owner) {
        if (mOwnerGameObject == null) {
            mOwnerGameObject = owner;
            mOwnerGameObject.makeAnOwnerOfUsableObject(this);

            mOwnerGameObject.setWorldUtils(mGameObjectsController);
            mOwnerGameObject.setCoreWorld(mCoreWorld);
            mOwnerGameObject.setGameObjectListener(mGameObjectsController);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        controllStartAction();
    }

    @Override
    protected void firstTimeRendered() {
        super.firstTimeRendered();
        setOwner();
    }

    public void setOwner() {
        if (mOwnerGameObject == null) {
            Enemy2D object = new Enemy2D() {
                @Override
                protected void playSoundWound() {

                }

                @Override
                protected void playAnimationWound() {

                }

                @Override
                public void kill() {
                    super.kill();
                    setBodyToActive();
                }

                @Override
                public void removeUnit() {

                }
            };
            setOwnerGameObject(object);
        }
    }

    public UnitGameObject getOwnerGameObject() {
        return mOwnerGameObject;
    }

    public void use() {

    }

    protected void controllStartAction() {
        // Requires a controller. For example, a camera at y 10 with height 20 starts the action at
        // y ≤ 26. The flag is not cleared here once set.
        if (!isStartedAction && screenRectangle.y <= mGameObjectsController.mWorld.mCameraRectangle.y + mGameObjectsController.mWorld.mCameraRectangle.height - 4) {
            isStartedAction = true;
        }
    }
}
