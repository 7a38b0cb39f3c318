/*
 * A bullet that, when its life time runs out, stops its body and plays the bullet boom animation
 * instead of vanishing at once.
 */
package com.mirera.commandozx.game.models.movable;

import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.utils.Assets;

public class Bullet2D extends BulletGameObject {
    private static final String TAG = Bullet2D.class.getSimpleName();

    public Vector2 position_previous;

    public Bullet2D() {
        initBoomAnimation(Assets.manager.get(Assets.weaponBoomBulletAtlas), 0.1f);
    }

    @Override
    protected void controllFlying(float delta) {
        _flyingTime += delta;
        if (_flyingTime >= _liveTime) {
            if (!isStartBoom) {
                setBodyToDesactive();
                // The boom point is the actor position plus the weapon's bullet offset copied in
                // setShooter; the guard above starts the boom only once, later frames just advance
                // the timer.
                setBoomPosition(getX()+_bulletStartPosition.x, getY()+_bulletStartPosition.y);
                startBoom();
            }
        }
    }

    @Override
    protected void update(float delta) {
        super.update(delta);
    }
}
