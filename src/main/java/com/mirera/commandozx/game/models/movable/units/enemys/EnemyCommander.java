/*
 * A commander enemy that carries no weapons. It runs toward a target point and then switches to a
 * suicide state. Each time it would shoot or punch, it heads for a new point instead. Its kill
 * score is paid only once per round, which it tracks with a flag in the shared round statistics.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.ai.fsm.DefaultStateMachine;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.mirera.commandozx.game.managers.GameAuthomaticShootingHandler;
import com.mirera.commandozx.game.models.weapon.Weapon;
import com.mirera.commandozx.managers.statistic.GameStatController;
import com.mirera.commandozx.managers.statistic.GameStatsDescriptor;
import com.mirera.commandozx.utils.CoreB2Constants;
import com.mirera.commandozx.utils.CoreUtils;

public class EnemyCommander extends Enemy2D {

    private static final String TAG = "EnemyCommander";
    private static final String HEAD_TAG = "EnemyComandor_Head_";
    private static final String BODY_TAG = "EnemyComandor_Body_";
    private static final String LEGS_TAG = "Walk";

    /**
     * Each commander starts with a targets lifecycle of 1 and moves at 1.1 times the player
     * velocity. It reacts once a trigger distance of 2.0 is reached.
     */
    public EnemyCommander() {
        super();
        setTargetsLificycle(1);
        setSpeed(CoreB2Constants.Unit.PLAYER_VELOCITY * 1.1f);
        setActionDistanceForTrigger(2.0f);
    }

    @Override
    public int getScore() {
        // The flag is still false for the first commander killed in a round, because
        // updateScoreOfKillers reads the score before it sets the flag.
        boolean isCommanderWasKilledOnThisRound = GameStatController.getInstance().getRoundStatsDescriptor().isCommanderWasKilledOnLevel();
        CoreUtils.write(TAG, "isCommanderWasKilledOnThisRound = " + isCommanderWasKilledOnThisRound);
        // the commander gives score only once per round
        return isCommanderWasKilledOnThisRound ? 0 : CoreB2Constants.SCORE.ENEMY_COMMANDER;
    }

    @Override
    public UnitType getUnitType() {
        return UnitType.COMMANDER;
    }

    /**
     * The commander has no automatic shooting handler, and both weapon factories below return null
     * as well, so its fighting is done through the state machine instead.
     */
    @Override
    protected GameAuthomaticShootingHandler initAuthomaticShootingHandler() {
        return null;
    }

    @Override
    protected Weapon initPrimaryWeapon() {
        return null;
    }

    @Override
    protected Weapon initSecondaryWeapon() {
        return null;
    }

    @Override
    public void addBlink() {
        super.addBlink();
    }

    @Override
    public void getTargetAround() {
        super.getTargetAround();
    }

    @Override
    protected DefaultStateMachine<Enemy2D> initStateMachine() {
        // The machine starts in the AWADE state, not the SLEEP state that sheltered enemies use.
        return new DefaultStateMachine<Enemy2D>(this, EnemyState.AWADE);
    }

    @Override
    protected void decideAboutShootingWeapon() {
        runToPointOrSuicide();
    }

    @Override
    public void getTargetPoint() {
        // Nothing happens without a player. Before the suicide flag is set, it picks a fresh
        // suicide target; after that, it goes into the SUICIDE state.
        if (mPlayer != null) {
            if (!isSuiceded) {
                getTargetForSuicide();
            } else {
                mStateMachine.changeState(EnemyState.SUICIDE);
            }
        }
    }

    @Override
    protected void punching() {
        // A punch is replaced by a run to the current target point.
        mStateMachine.changeState(EnemyState.RUN_TO_POINT);
    }

    @Override
    public void getTargetForSuicide() {
        super.getTargetForSuicide();
        CoreUtils.write(TAG, "Current target = " + mTargetPosition);
    }

    @Override
    protected void runToPointOrSuicide() {
        // Each call made before the suicide flag is set lowers the lifecycle first, then picks a
        // target, and only then starts running. This way RUN_TO_POINT always starts with the
        // updated target.
        if (mStateMachine != null) {
            if (!isSuiceded) {
                reduceLificycle();
                getTargetForSuicide();
                mStateMachine.changeState(EnemyState.RUN_TO_POINT);
            } else {
                mStateMachine.changeState(EnemyState.SUICIDE);
            }
        }
    }

    /**
     * Left empty, so the commander never turns toward the player through this call.
     */
    @Override
    public void faceToPlayer(boolean withStop) {

    }

    @Override
    public void removeUnit() {
        // The unit is queued on the objects controller for later removal, not removed on the spot.
        // If there is no controller, nothing happens.
        if (mGameObjectsController != null) {
            mGameObjectsController.addForRemove(this);
        }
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
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
    }

    @Override
    public void kill() {
        super.kill();
    }

    @Override
    protected void updateScoreOfKillers() {
        // The score on the map comes first, from getScore. For example, on the first kill in a
        // round the flag is false, so ENEMY_COMMANDER points show, the killers are credited, and
        // the flag is set. A second commander killed in that round shows 0 and credits no one.
        if (mGameObjectsController != null) {
            mGameObjectsController.addScoreOnMap(getScore(), this);
        }
        GameStatsDescriptor mRoundStatsDescriptor = GameStatController.getInstance().getRoundStatsDescriptor();
        if (mRoundStatsDescriptor != null) {
            boolean isCommanderWasKilledOnLevel = mRoundStatsDescriptor.isCommanderWasKilledOnLevel();
            if (!isCommanderWasKilledOnLevel) {
                super.updateScoreOfKillers();
            }
            // The flag is set on every kill, even when it is already true.
            mRoundStatsDescriptor.setCommanderWasKilledOnLevel(true);
        }
    }

}
