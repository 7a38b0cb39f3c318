/*
 * Recycles enemy units and trees through one libGDX Pool per concrete class instead of allocating
 * new objects. obtainEnemyByType picks a pool from a UnitType. freeEnemy sends an enemy back to
 * the pool chosen by the type the enemy itself reports, so an object should be freed only while
 * getUnitType still names the type it was obtained for. Every enemy a pool creates is given the
 * GameObjectsController passed to the constructor through setWorldUtils, while trees get nothing.
 * Freed objects stay inside their pool and come back from later obtain calls on that pool.
 */
package com.mirera.commandozx.game.managers;

import com.badlogic.gdx.utils.Pool;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyCommander;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyFortificatedDot;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyFortificatedTower;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyMarine;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemySheltered;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyShelteredHidable;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyShelteredPissing;
import com.mirera.commandozx.game.models.movable.units.enemys.UnitType;
import com.mirera.commandozx.game.models.unmovable.blockable.Tree2D;

public class GameObjectsPoolController {
    private static final String TAG = "GameEnemyPoolController";

    /**
     * Shared by every enemy pool's newObject. The pool fields are initialised before the
     * constructor body runs, but newObject reads this field only when an obtain finds its pool
     * empty, so the constructor has set it by then.
     */
    private GameObjectsController mGameObjectsController;


    /**
     * Also the fallback pool for any UnitType that obtainEnemyByType has no case for.
     */
    private final Pool<Enemy2D> mSimpleEnemyPool = new Pool<Enemy2D>() {
        @Override
        protected Enemy2D newObject() {
            Enemy2D enemy2D = new Enemy2D();
            enemy2D.setWorldUtils(mGameObjectsController);
            return enemy2D;
        }
    };
    private final Pool<EnemyMarine> mSimpleMarinePool = new Pool<EnemyMarine>() {
        @Override
        protected EnemyMarine newObject() {
            EnemyMarine enemy2D = new EnemyMarine();
            enemy2D.setWorldUtils(mGameObjectsController);
            return enemy2D;
        }
    };
    private final Pool<EnemyCommander> mEnemyCommanderPool = new Pool<EnemyCommander>() {
        @Override
        protected EnemyCommander newObject() {
            EnemyCommander enemyCommander = new EnemyCommander();
            enemyCommander.setWorldUtils(mGameObjectsController);
            return enemyCommander;
        }
    };
    private final Pool<EnemyFortificatedDot> mEnemyFortificatedDotPool = new Pool<EnemyFortificatedDot>() {
        @Override
        protected EnemyFortificatedDot newObject() {
            EnemyFortificatedDot enemyFortificatedDot = new EnemyFortificatedDot();
            enemyFortificatedDot.setWorldUtils(mGameObjectsController);
            return enemyFortificatedDot;
        }
    };

    private final Pool<EnemyFortificatedTower> mEnemyFortificatedTowerPool = new Pool<EnemyFortificatedTower>() {
        @Override
        protected EnemyFortificatedTower newObject() {
            EnemyFortificatedTower enemyFortificatedTower = new EnemyFortificatedTower();
            enemyFortificatedTower.setWorldUtils(mGameObjectsController);
            return enemyFortificatedTower;
        }
    };

    private final Pool<EnemySheltered> mEnemyShelteredPool = new Pool<EnemySheltered>() {
        @Override
        protected EnemySheltered newObject() {
            EnemySheltered enemySheltered = new EnemySheltered();
            enemySheltered.setWorldUtils(mGameObjectsController);
            return enemySheltered;
        }
    };

    private final Pool<EnemyShelteredPissing> mEnemyShelteredPissingPool = new Pool<EnemyShelteredPissing>() {
        @Override
        protected EnemyShelteredPissing newObject() {
            EnemyShelteredPissing enemySheltered = new EnemyShelteredPissing();
            enemySheltered.setWorldUtils(mGameObjectsController);
            return enemySheltered;
        }
    };

    private final Pool<EnemyShelteredHidable> mEnemyShelteredHidablePool = new Pool<EnemyShelteredHidable>() {
        @Override
        protected EnemyShelteredHidable newObject() {
            EnemyShelteredHidable enemyShelteredHidable = new EnemyShelteredHidable();
            enemyShelteredHidable.setWorldUtils(mGameObjectsController);
            return enemyShelteredHidable;
        }
    };

    /**
     * Trees are plain objects with no world reference attached, unlike the enemy pools above.
     */
    private final Pool<Tree2D> mTreePool = new Pool<Tree2D>() {
        @Override
        protected Tree2D newObject() {
            return new Tree2D();
        }
    };

    public GameObjectsPoolController(GameObjectsController mGameObjectsController) {
        this.mGameObjectsController = mGameObjectsController;
    }

    /**
     * Returns a pooled instance of the class matching unitType, either reused from earlier frees
     * or newly built with the world reference set. For example, COMMANDER yields an EnemyCommander
     * from mEnemyCommanderPool. A null unitType throws NullPointerException at the switch.
     */
    public Enemy2D obtainEnemyByType(UnitType unitType) {
        Enemy2D enemy;
        switch (unitType) {
            case SIMPLE:
                enemy = mSimpleEnemyPool.obtain();
                break;
            case SIMPLE_MARINE:
                enemy = mSimpleMarinePool.obtain();
                break;
            case COMMANDER:
                enemy = mEnemyCommanderPool.obtain();
                break;
            case SHELTERED:
                enemy = mEnemyShelteredPool.obtain();
                break;
            case SHELTERED_PISSING:
                enemy = mEnemyShelteredPissingPool.obtain();
                break;
            case SHELTERED_HIDIBLE:
                enemy = mEnemyShelteredHidablePool.obtain();
                break;
            case FORTIFICATED_DOT:
                enemy = mEnemyFortificatedDotPool.obtain();
                break;
            case FORTIFICATED_TOWER:
                enemy = mEnemyFortificatedTowerPool.obtain();
                break;
            // Any unlisted type falls back to a plain Enemy2D, which a later freeEnemy will route
            // by whatever type that object reports.
            default:
                enemy = mSimpleEnemyPool.obtain();
                break;
        }
        return enemy;
    }

    /**
     * A null argument is ignored. The cast in each case must match the reported type, so an object
     * reporting FORTIFICATED_TOWER that is not an EnemyFortificatedTower throws
     * ClassCastException. A reported type with no case here leaves the object outside every pool.
     */
    public void freeEnemy(Enemy2D enemy2D) {
        if (enemy2D != null) {
            UnitType type = enemy2D.getUnitType();
            switch (type) {
                case SIMPLE:
                    // No cast is needed because this pool holds the base class, so any object
                    // reporting SIMPLE lands here whatever its subclass.
                    mSimpleEnemyPool.free(enemy2D);
                    break;
                case SIMPLE_MARINE:
                    mSimpleMarinePool.free((EnemyMarine) enemy2D);
                    break;
                case COMMANDER:
                    mEnemyCommanderPool.free((EnemyCommander) enemy2D);
                    break;
                case SHELTERED:
                    mEnemyShelteredPool.free((EnemySheltered) enemy2D);
                    break;
                case SHELTERED_PISSING:
                    mEnemyShelteredPissingPool.free((EnemyShelteredPissing) enemy2D);
                    break;
                case SHELTERED_HIDIBLE:
                    mEnemyShelteredHidablePool.free((EnemyShelteredHidable) enemy2D);
                    break;
                case FORTIFICATED_DOT:
                    mEnemyFortificatedDotPool.free((EnemyFortificatedDot) enemy2D);
                    break;
                case FORTIFICATED_TOWER:
                    mEnemyFortificatedTowerPool.free((EnemyFortificatedTower) enemy2D);
                    break;
            }
        }
    }

    /**
     * Reuses a freed tree when one is available, otherwise creates a new Tree2D.
     */
    public Tree2D obtainTree() {
        return mTreePool.obtain();
    }

    /**
     * Unlike freeEnemy there is no null check here, and a libGDX Pool rejects null with an
     * IllegalArgumentException.
     */
    public void freeTree(Tree2D tree2D) {
        mTreePool.free(tree2D);
    }
}
