/*
 * A boom object that starts with its body switched off and, on startBoom, switches the body on and
 * starts its boom animation either at once or after a set delay.
 */
package com.mirera.commandozx.game.models.movable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mirera.commandozx.utils.Assets;

public class FlyingGrenadeBoom extends GrenadeBoom {
    private static final String TAG = "StandAloneBoom";
    protected float _boomDelay = 0;

    public FlyingGrenadeBoom() {
        _liveTime = 2f;
        initBoomAnimation(Assets.manager.get(Assets.weaponBoomGrenadeAtlas), 0.05f);
    }

    public void setDelay(float delay){
        _boomDelay = delay;
    }

    @Override
    public void create(Vector2 position) {
        super.create(position);
        if(mBody!=null)setBodyToDesactive();
    }

    @Override
    public void startBoom() {
        // The delay runs as a scene2d action, which only advances while this actor's act is
        // called; until it fires, no boom frame is drawn or advanced.
        if(_boomDelay>0){
            addAction(Actions.sequence(Actions.delay(_boomDelay), Actions.run(new Runnable() {
                @Override
                public void run() {
                    setBodyToActive();
                    isStartBoom = true;
                }
            })));
        }else {
            setBodyToActive();
            isStartBoom = true;
        }
    }

    @Override
    protected void controllBoom(float delta) {
        super.controllBoom(delta);
    }
}
