/*
 * Mine that explodes on its first contact. Subclasses queue MineGrenadeBoom objects through
 * aimBomb, using getMineGrenadeBoom. On contact, triggerExplode deactivates the body, wakes and
 * starts every queued boom, then removes the mine from the world. isExploding keeps this to a
 * single run and lets subclasses react to it.
 */
package com.mirera.commandozx.game.models.unmovable.blockable;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.utils.Array;
import com.mirera.commandozx.game.models.movable.MineGrenadeBoom;
import com.mirera.commandozx.game.models.unmovable.UnmovableGameObject;
import com.mirera.commandozx.utils.Assets;

public abstract class MineAbstact2D extends UnmovableGameObject {
    private static final String TAG = MineAbstact2D.class.getName();
    protected TextureAtlas mTextureAtlas;
    protected float _width, _height;
    protected boolean isExploding = false;
    protected Array<MineGrenadeBoom> mineGrenadeBooms = new Array<>();

    public MineAbstact2D() {
        mTextureAtlas = Assets.getTextureAtlas(Assets.mapExtrasAtlas);
    }

    /**
     * Builds a non-enemy boom at the given point with 0.1 live time and no delay. Its body is put
     * to sleep so it stays idle until explode wakes it. mGameObjectsController must already be
     * set, because it is passed on.
     */
    protected MineGrenadeBoom getMineGrenadeBoom(float xCenter, float yCenter) {
        MineGrenadeBoom mMineGrenadeBoom = new MineGrenadeBoom();
        mMineGrenadeBoom.setBoomPosition(xCenter, yCenter);
        mMineGrenadeBoom.mGameObjectsController = mGameObjectsController;
        mMineGrenadeBoom.isEnemy(false);
        mMineGrenadeBoom.setLiveTime(.1f);
        mMineGrenadeBoom.create(xCenter, yCenter);
        mMineGrenadeBoom.setDelay(0f);
        mMineGrenadeBoom.mBody.setAwake(false);
        return mMineGrenadeBoom;
    }

    protected void explode() {
        // Size is read once; null entries and booms without a body are still handled.
        for (int i = 0, size = mineGrenadeBooms.size; i < size; i++) {
            MineGrenadeBoom mMineGrenadeBoom = mineGrenadeBooms.get(i);
            if (mMineGrenadeBoom != null) {
                if (mMineGrenadeBoom.mBody != null)
                    mMineGrenadeBoom.mBody.setAwake(true);
                mMineGrenadeBoom.startBoom();
            }
        }

    }

    public abstract void aimBomb();

    @Override
    public void updateRectangle() {
        super.updateRectangle();
        if (mBody != null) {
            previousBodyPosition = mBody.getPosition();
            currentBodyPosition = previousBodyPosition;
            screenRectangle.x = transformToScreen(currentBodyPosition.x);
            screenRectangle.y = transformToScreen(currentBodyPosition.y);
            screenRectangle.width = transformToScreen(mGameObjectData._width);
            screenRectangle.height = transformToScreen(mGameObjectData._height);
        }
    }

    @Override
    public boolean isContactByBody(Body body) {
        if (super.isContactByBody(body)) {
            triggerExplode();
        }
        return true;
    }

    protected void triggerExplode() {
        // Repeat contacts are no-ops. The body is deactivated before the booms fire, and the mine
        // is removed last.
        if (!isExploding) {
            isExploding = true;
            setBodyToDesactive();
            explode();
            removeFromWorld();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void dispose() {
        super.dispose();
    }
}
