/*
 * Implements enemy AI as gdx-ai state machine states for Enemy2D, each deciding per update what
 * the enemy does and which state comes next through entity.mStateMachine. In a typical flow, SLEEP
 * waits for the player and RUN_TO_POINT moves to a chosen point, falling back to PATH_FINDING
 * after repeated stalls, while reaching the point hands control to decideAboutShootingWeapon. EXIT
 * and MOVING_WAYPOINT walk scripted points before handing over to AWADE. Fields declared inside a
 * constant belong to that single enum instance, so counters such as attemptCounter are shared by
 * every enemy in that state.
 */
package com.mirera.commandozx.game.models.movable.units.enemys;

import com.badlogic.gdx.ai.fsm.State;
import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.physics.box2d.BodyDef;

@SuppressWarnings({"unused", "FieldCanBeLocal"})
public enum EnemyState implements State<Enemy2D> {
    // This state only turns the enemy and never switches to another state.
    CHANGE_DIRECTORY() {
        @Override
        public void update(Enemy2D entity) {
            if (entity != null) entity.changeDirection();
        }
    },
    SLEEP() {
        @Override
        public void update(Enemy2D entity) {
            // A player who comes near wakes the enemy; the target point is chosen before the
            // switch because RUN_TO_POINT moves toward it.
            if (entity.isPlayerInNear()) {
                entity.getTargetPoint();
                entity.mStateMachine.changeState(RUN_TO_POINT);
            } else {
                entity.sleep();
            }
        }
    },
    RUN_AWAY() {
        @Override
        public void update(Enemy2D enemy) {
            if (enemy != null) {
                // Clears the blocked flag and goes straight to SLEEP on the first update.
                enemy.isBlocked = false;
                enemy.mStateMachine.changeState(SLEEP);
            }
        }
    },
    PATH_FINDING() {
        // This counter is shared by all enemies and is reset whenever a new opposite target is
        // picked.
        int attemptCounter = 0;

        @Override
        public void enter(Enemy2D enemy) {
            if (enemy != null) {
                // Clears any steering behavior before choosing a path-finding target and starting
                // the move.
                enemy.setBehavior(null);
                enemy.getTargetForPathFinding();
                enemy.moveToPoint();
            }
        }

        @Override
        public void update(Enemy2D enemy) {
            if (enemy.isTargetReached()) {
                enemy.decideAboutShootingWeapon();
            } else {
                attemptCounter++;
                // A new opposite target is picked when the enemy has stalled or after six
                // unreached updates; for example, a steadily moving enemy switches on the sixth
                // update, because the counter must pass 5.
                if (enemy.mBody.getLinearVelocity().isZero() || attemptCounter > 5) {
                    enemy.getTargetOpposite();
                    attemptCounter = 0;
                }
                enemy.moveToPoint();
            }
        }

        @Override
        public void exit(Enemy2D enemy) {
            if (enemy != null) {
                // Leaving path finding fires a shot at the player unless they are invisible, and
                // the AI is reconnected either way.
                if (enemy.getPlayer() != null && !enemy.getPlayer().isInvisibleMode) {
                    enemy.faceToPlayer(false);
                    enemy.shootPrimaryWeapon();
                }
                enemy.connectAi();
            }
        }
    },
    RUN_TO_POINT() {
        int attemptCount = 0;

        @Override
        public void update(Enemy2D enemy) {
            if (enemy != null) {
                if (enemy.isTargetReached()) {
                    enemy.decideAboutShootingWeapon();
                } else {
                    // Only stalled updates count, and they need not be consecutive; on the fifth
                    // the state switches to PATH_FINDING, and moveToPoint still runs on that same
                    // update.
                    if (enemy.mBody.getLinearVelocity().isZero()) {
                        attemptCount++;
                    }
                    if (attemptCount >= 5) {
                        enemy.mStateMachine.changeState(PATH_FINDING);
                        attemptCount = 0;
                    }
                    enemy.moveToPoint();
                }
            }
        }
    },
    FIRE_PRIMARY() {

        // -1 marks that no burst length is set yet; each run draws 1 or 2 updates.
        int count = -1;
        // Shared across runs and enemies, so its value carries over: starting at 0 it climbs to 5
        // over five updates and fires on the sixth, giving at most one primary shot per six
        // FIRE_PRIMARY updates overall.
        int shootingFrequanceReducer = 0;
        boolean isFirstTime = false;

        @Override
        public void update(Enemy2D enemy) {
            if (count == -1) count = MathUtils.random(1, 2);

            if (enemy != null) {
                enemy.faceToPlayer(false);
                count--;
                if (shootingFrequanceReducer > 4) {
                    enemy.shootPrimaryWeapon();
                    shootingFrequanceReducer = 0;
                } else {
                    shootingFrequanceReducer++;
                }

                // When the burst ends, punching stops, a new target is chosen and count returns to
                // -1, so the next entry draws a fresh length.
                if (count == 0) {
                    enemy.isPunching = false;
                    enemy.getTargetPoint();
                    enemy.mStateMachine.changeState(RUN_TO_POINT);
                    count = -1;
                }
            }
        }

        @Override
        public void enter(Enemy2D enemy) {
            // Counts entries into FIRE_PRIMARY across all enemies; entering FIRE_SECONDARY resets
            // it to 0.
            _primaryShotCounter++;
        }

        @Override
        public void exit(Enemy2D enemy) {
        }
    },
    FACE_TO_PLAYER() {
        @Override
        public void update(Enemy2D enemy) {
            if (enemy != null) {
                enemy.faceToPlayer(true);
            }
        }
    },
    FIRE_SECONDARY() {
        @Override
        public void update(Enemy2D enemy) {
            if (enemy != null) {
                enemy.faceToPlayer(true);
                // Secondary fire lasts one update: the enemy faces the player, fires once, picks a
                // target and runs.
                enemy.shootSecondaryWeapon();
                enemy.getTargetPoint();
                enemy.mStateMachine.changeState(RUN_TO_POINT);
            }
        }

        @Override
        public void enter(Enemy2D entity) {
            _primaryShotCounter = 0;
        }
    },
    SUICIDE() {
        @Override
        public void enter(Enemy2D enemy) {
            if (enemy != null) {
                // The suicide target is chosen once on entry, and update then moves toward it
                // every frame.
                enemy.getTargetForSuicide();
            }
        }

        @Override
        public void update(Enemy2D enemy) {
            enemy.moveToPoint();
            if (enemy != null && enemy.isTargetReached()) {
            }
        }
    },
    AWADE() {
        @Override
        public void enter(Enemy2D enemy) {
            // enter and update apply the same rule. Without the player nearby, the enemy moves to
            // a point from getTargetAround; otherwise it takes a target from getTargetFromPlayer
            // and switches to RUN_TO_POINT.
            if (enemy != null) {
                if (enemy != null) if (!enemy.isPlayerInNear()) {
                    enemy.getTargetAround();
                    enemy.moveToPoint();
                } else {
                    enemy.getTargetFromPlayer();
                    enemy.mStateMachine.changeState(RUN_TO_POINT);
                }
            }
        }

        @Override
        public void update(Enemy2D enemy) {
            if (enemy != null) if (!enemy.isPlayerInNear()) {
                enemy.getTargetAround();
                enemy.moveToPoint();
            } else {
                enemy.getTargetFromPlayer();
                enemy.mStateMachine.changeState(RUN_TO_POINT);
            }
        }
    },
    HIDE() {
        @Override
        public void update(Enemy2D enemy) {
        }
    },
    EXIT() {

        int attemptCounter = 0;

        @Override
        public void enter(Enemy2D enemy) {
            if (enemy != null) {
                enemy.moveToPoint();
                // Shortens the free-live timer to a 0.2 s interval during this state; exit
                // restores the default.
                enemy.mFreeLiveIterator.setChangingTime(0.2f);
            }
        }

        @Override
        public void exit(Enemy2D enemy) {
            if (enemy != null) {
                enemy.mFreeLiveIterator.resetChangingSpeed();
            }
        }

        @Override
        public void update(Enemy2D enemy) {
            if (enemy != null) {
                // A stalled body has its move reissued.
                if (enemy.mBody.getLinearVelocity().isZero()) {
                    enemy.moveToPoint();
                }
                if (enemy.isTargetReached()) {
                    // On arrival the body becomes dynamic and the AI reconnects; the enemy then
                    // follows waypoints if it has a handler, and otherwise faces the player and
                    // goes to AWADE.
                    enemy.mBody.setType(BodyDef.BodyType.DynamicBody);
                    enemy.connectAi();
                    if (enemy.getWaypointHandler() != null) {
                        enemy.mStateMachine.changeState(EnemyState.MOVING_WAYPOINT);
                    } else {
                        enemy.faceToPlayer(false);
                        enemy.mStateMachine.changeState(EnemyState.AWADE);
                    }
                } else {
                    attemptCounter++;
                    // Every third unreached update reissues the move, since the shared counter
                    // goes 1, 2, 3 and acts on 3.
                    if (attemptCounter > 2) {
                        enemy.moveToPoint();
                        attemptCounter = 0;
                    }
                }
                // The enemy shoots on every update of this state, whether it has arrived or not.
                enemy.shootPrimaryWeapon();
            }
        }
    },
    MOVING_WAYPOINT() {
        boolean isShoot = true;

        @Override
        public void enter(Enemy2D enemy2D) {
            if (enemy2D != null) {
                if (enemy2D.getPrimaryWeapon() != null) {
                    float time = enemy2D.getPrimaryWeapon().getShotingDelay();
                    // The shooting delay is stretched by 1.5 on waypoints and divided back on
                    // exit, so 0.4 s becomes 0.6 s and then 0.4 s again; both steps apply only
                    // with a primary weapon, which keeps the pair balanced.
                    enemy2D.getPrimaryWeapon().setShootingDelay(time * 1.5f);
                    enemy2D.connectDirectionChanginFiltering(false);
                }
                enemy2D.moveToPoint();
                WaypointHandler handler = enemy2D.getWaypointHandler();
                if (handler != null) {
                    // if the waypoint is already reached on entering, shoot and go to the next one at once
                    enemy2D.isTargetReached();
                    if (enemy2D.isTargetReached()) {
                        enemy2D.faceToPlayer(true);
                        enemy2D.shootPrimaryWeapon();
                        // A false result means the points are exhausted and the handler has
                        // already disposed its list, so the enemy falls back to AWADE.
                        if (handler.moveNext()) {
                            enemy2D.getTargetWaypointIfExist();
                        } else {
                            enemy2D.mStateMachine.changeState(AWADE);
                        }
                    }
                }
            }
        }

        @Override
        public void update(Enemy2D enemy2D) {
            if (enemy2D != null) {
                enemy2D.moveToPoint();
                enemy2D.shootPrimaryWeapon();

                boolean isModifyed = enemy2D.getActionDistanceForTrigger() != -1;
                WaypointHandler handler = enemy2D.getWaypointHandler();
                if (handler != null) {
                    if (enemy2D.isTargetReached()) {
                        // The enemy is stopped at each reached waypoint before the next target is
                        // loaded and the move restarted.
                        enemy2D.stop();
                        if (handler.moveNext()) {
                            enemy2D.getTargetWaypointIfExist();
                            enemy2D.moveToPoint();
                        } else {
                            // moveNext has already disposed the list; the enemy then drops the
                            // handler and goes to AWADE.
                            enemy2D.clearWaypointHandler();
                            enemy2D.mStateMachine.changeState(AWADE);
                        }
                    } else {
                        if (enemy2D.mBody.getLinearVelocity().isZero()) {
                        }
                    }
                }
            }
        }

        @Override
        public void exit(Enemy2D enemy2D) {
            if (enemy2D != null) {
                if (enemy2D.getPrimaryWeapon() != null) {
                    float time = enemy2D.getPrimaryWeapon().getShotingDelay();
                    enemy2D.getPrimaryWeapon().setShootingDelay(time / 1.5f);
                    enemy2D.connectDirectionChanginFiltering(true);
                    enemy2D.faceToPlayer(false);
                }
            }
        }
    };

    private static final String TAG = EnemyState.class.getSimpleName();
    public static int _primaryShotCounter = 0;

    // Returns 0.2 seconds for every state.
    public float getTimeDelayForState() {
        switch (this) {
            case FIRE_PRIMARY:
                return 0.2f;
        }
        return 0.2f;
    }

    // These are the default no-op hooks; each constant overrides only the ones it needs.
    @Override
    public void enter(Enemy2D entity) {
        // Nothing done right now
    }

    @Override
    public void update(Enemy2D entity) {
        // Nothing done right now
    }

    @Override
    public void exit(Enemy2D entity) {
        // Nothing done right now
    }

    // Telegrams are ignored; returning false reports the message as unhandled.
    @Override
    public boolean onMessage(Enemy2D entity, Telegram telegram) {
        return false;
    }
}
