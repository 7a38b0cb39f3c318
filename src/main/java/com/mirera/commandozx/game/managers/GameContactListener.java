/*
 * Reacts to Box2D collisions in the CoreWorld. It toggles state flags on units, enemies and
 * generators as bodies touch and separate, filters which collisions get resolved, and handles
 * bullet hits. Each callback reads the game objects stored as body user data and dispatches on
 * their types. beginContact records where a bullet touched, and preSolve can disable a contact for
 * the current step. postSolve, which Box2D calls only for contacts that stayed enabled and were
 * solved, lets the hit object react and then explodes or ends the bullet and deactivates it
 * through the world's object controller.
 */
package com.mirera.commandozx.game.managers;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.models.GameObjectBase;
import com.mirera.commandozx.game.models.movable.Bullet2D;
import com.mirera.commandozx.game.models.movable.BulletGameObject;
import com.mirera.commandozx.game.models.movable.GrenadeBoom;
import com.mirera.commandozx.game.models.movable.machines.MachineMovableObject;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.movable.units.enemys.Enemy2D;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemyShelteredHidable;
import com.mirera.commandozx.game.models.unmovable.UnmovableGameObject;
import com.mirera.commandozx.game.models.unmovable.blockable.Generator2D;
import com.mirera.commandozx.interfaces.IExposionable;

public class GameContactListener implements ContactListener {
    private static final String TAG = GameContactListener.class.getSimpleName();
    /**
     * Provides the game objects controller used to deactivate bullet bodies after a hit.
     */
    private CoreWorld mWorld;

    public GameContactListener(CoreWorld world) {
        mWorld = world;
    }

    @Override
    public void beginContact(Contact contact) {
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();
        if (fa != null && fb != null) {
            Body a;
            Body b;
            a = fa.getBody();
            b = fb.getBody();
            if (a != null && b != null) {
                // When B's fixture is a sensor and A is a unit, a machine sensor marks the unit as
                // bumped against the machine, and a generator sensor marks the generator's exit
                // pole as occupied.
                if (fb.isSensor()) {
                    Object aa = a.getUserData();
                    Object bb = b.getUserData();
                    if (aa instanceof UnitGameObject) {
                        if (bb instanceof MachineMovableObject) {
                            ((UnitGameObject) aa).isBumperedWithMachine(true);
                        } else if (bb instanceof Generator2D) {
                            ((Generator2D) bb).setExitPoleFree(false);
                        }
                    }
                }
                // Mirror of the check above with A as the sensor; both checks run, so a pair where
                // both fixtures are sensors is tested in each direction.
                if (fa.isSensor()) {
                    Object bb = b.getUserData();
                    Object aa = a.getUserData();
                    if (bb instanceof UnitGameObject) {
                        if (aa instanceof MachineMovableObject) {
                            ((UnitGameObject) bb).isBumperedWithMachine(true);
                        }else if(aa instanceof Generator2D) {
                            ((Generator2D) aa).setExitPoleFree(false);
                        }

                    }
                }
                // Both bodies are checked because Box2D does not order fixtures, so a bullet may
                // be either A or B.
                checkIfBulletAndSaveContactPosition(a, contact);
                checkIfBulletAndSaveContactPosition(b, contact);
            }
        }
    }


    @Override
    public void endContact(Contact contact) {
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();
        if(fa != null && fb != null) {
            Body a = fa.getBody();
            Body b = fb.getBody();
            if(a != null && b != null) {
                Object objA = a.getUserData();
                Object objB = b.getUserData();
                // A player and an enemy separating ends the punching state that preSolve keeps
                // setting on every step while they touch.
                if (objA instanceof Player2D
                        && objB instanceof Enemy2D) {
                    ((Enemy2D) objB).isPunching = false;
                } else if (objB instanceof Player2D
                        && objA instanceof Enemy2D) {
                    ((Enemy2D) objA).isPunching = false;
                }

                // The bump flag is cleared only when a unit leaves a machine sensor, mirroring the
                // mark set when contact begins.
                if(objA instanceof UnitGameObject && objB instanceof MachineMovableObject && fb.isSensor()) {
                    ((UnitGameObject) objA).isBumperedWithMachine(false);
                }else if(objB instanceof UnitGameObject && objA instanceof MachineMovableObject && fa.isSensor()) {
                    ((UnitGameObject) objB).isBumperedWithMachine(false);
                }
                // Leaving a generator's sensor frees its exit pole again, undoing the mark set in
                // beginContact; here a unit B leaves a generator A whose fixture is the sensor.
                if(fa.isSensor()) {
                    if(objB instanceof UnitGameObject) {
                        if(objA instanceof  Generator2D) {
                            ((Generator2D) objA).setExitPoleFree(true);
                            }
                        }
                    }else if(fb.isSensor()){
                    // Otherwise, with B as the sensor, a unit A leaving generator B frees the
                    // pole; if both fixtures are sensors, only the A-sensor case above runs.
                    if(objA instanceof UnitGameObject) {
                        if(objB instanceof  Generator2D) {
                            ((Generator2D) objB).setExitPoleFree(true);
                        }
                    }
                    }
                }
            }
        }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();
        if(fa != null && fb != null) {
            Body a = fa.getBody();
            Body b = fb.getBody();
            if(a != null && b != null) {
                Object objA = a.getUserData();
                Object objB = b.getUserData();
                // Box2D re-enables contacts at each step, so these decisions are made anew every
                // step. Bodies whose user data is the string "-1" never collide with machines.
                // This check comes first, so such a pair never reaches the branches below. While a
                // player and an enemy touch, the enemy's isPunching is set on each step.
                if("-1".equals(objA)
                            && objB instanceof MachineMovableObject || "-1".equals(objB) && objA instanceof MachineMovableObject){
                    contact.setEnabled(false);
                }
                else if(objA instanceof Player2D
                        && objB instanceof Enemy2D) {
                    ((Enemy2D) objB).isPunching = true;
                }else if(objB instanceof Player2D
                        && objA instanceof Enemy2D){
                    ((Enemy2D) objA).isPunching = true;
                }else if(objA instanceof BulletGameObject
                        && objB instanceof EnemyShelteredHidable) {
                    // Grenades always hit a sheltered enemy, while other bullets pass through it
                    // as long as it is hiding. A disabled contact skips postSolve, so such a
                    // bullet is neither exploded nor removed there.
                    boolean isGranade = objA instanceof GrenadeBoom;
                    boolean isHidedState = ((EnemyShelteredHidable) objB).isHiding();
                    if(!isGranade) {
                        contact.setEnabled(isHidedState ? false : true);
                    }else{
                        contact.setEnabled(true);
                    }
                }else if(objB instanceof BulletGameObject
                        && objA instanceof EnemyShelteredHidable){
                    // Same rule, with the bullet as B.
                    boolean isGranade = objB instanceof GrenadeBoom;
                    boolean isHidedState = ((EnemyShelteredHidable) objA).isHiding();
                    contact.setEnabled(!isHidedState);
                    if(!isGranade) {
                        contact.setEnabled(isHidedState ? false : true);
                    }else{
                        contact.setEnabled(true);
                    }
                }
            }
        }
    }

    private void disableContact(Contact contact, Body a, Body b) {
        if (a.getUserData() instanceof GameObjectBase) {
            boolean isContacted = ((GameObjectBase) a.getUserData()).isContacted;
            if (isContacted) {
                contact.setEnabled(false);
            } else {
                ((GameObjectBase) a.getUserData()).isContacted = true;
            }
        }
        if (b.getUserData() instanceof GameObjectBase) {
            boolean isContacted = ((GameObjectBase) b.getUserData()).isContacted;
            if (isContacted) {
                contact.setEnabled(false);
            } else {
                ((GameObjectBase) b.getUserData()).isContacted = true;
            }
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        contact(contact);
    }

    private void contact(Contact contact) {
        Fixture fa = contact.getFixtureA();
        Fixture fb = contact.getFixtureB();
        if (fa != null && fb != null) {
            Body a;
            Body b;
            a = fa.getBody();
            b = fb.getBody();
            if (a != null && b != null) {
                // Both bodies need user data; a bullet striking a body without user data is
                // neither exploded nor deactivated here.
                if(a.getUserData() != null && b.getUserData() != null) {
                    isContactedAmmo(a, b, contact);
                }
            }
        }
    }

    /**
     * Explodes the bullet when withBoom is set, and otherwise ends it without an explosion, but
     * only if its explosion has not already started, so a contact in a later step does not restart
     * it. Deactivation runs for any bullet body, even one that is already exploding.
     */
    private void disableAndRemoveIfBullet(Body b, boolean withBoom) {
        if(b != null) {
            Object bObj = b.getUserData();
            if (bObj instanceof Bullet2D) {
                boolean isStartedBoom = ((Bullet2D) (bObj)).isStartBoom();
                if (!isStartedBoom){
                    if (withBoom) {
                        removeBulletWithBoom((Bullet2D) (bObj));
                    } else {
                        removeBullet((Bullet2D) (bObj));
                    }
                }
                // When the controller is null, the bullet is only exploded or ended, not
                // deactivated.
                if(mWorld.mGameObjectsController != null) {
                    mWorld.mGameObjectsController.deactivateObject(b);
                }
            }
        }
    }

    /**
     * Decides which object owns the hit by priority: unmovable objects first, then units, then
     * machines, checking A before B at each level. The matched object is told which body touched
     * it. If the other body is a bullet, it explodes, except against units, where it ends without
     * an explosion. Example: a unit as A against a wall as B matches the wall branch, so the
     * unit's isContactByBody is never called, and since A is not a bullet, nothing is removed.
     */
    private Body isContactedAmmo(Body a, Body b, Contact c) {
        Object ba, bb;
        ba = a.getUserData();
        bb = b.getUserData();
        if (ba instanceof UnmovableGameObject) {
            ((UnmovableGameObject) ba).isContactByBody(b);
            disableAndRemoveIfBullet(b, true);
            return a;
        } else if (bb instanceof UnmovableGameObject) {
            ((UnmovableGameObject) bb).isContactByBody(a);
            disableAndRemoveIfBullet(a, true);
            return b;
        } else if (a.getUserData() instanceof UnitGameObject) {
            ((UnitGameObject) a.getUserData()).isContactByBody(b);
            disableAndRemoveIfBullet(b, false);
            return a;
        } else if (bb instanceof UnitGameObject) {
            ((UnitGameObject) bb).isContactByBody(a);
            disableAndRemoveIfBullet(a, false);
            return b;
        } else if(ba instanceof MachineMovableObject) {
            ((MachineMovableObject) ba).isContactByBody(b);
            disableAndRemoveIfBullet(b, true);
            return a;
        }  else if(bb instanceof MachineMovableObject) {
            ((MachineMovableObject) bb).isContactByBody(a);
            disableAndRemoveIfBullet(a, true);
            return b;
        } else {

            // No known type matched, for example when two bullets meet, so any bullet on either
            // side explodes.
            disableAndRemoveIfBullet(a, true);
            disableAndRemoveIfBullet(b, true);
            return null;
        }
    }

    private void removeBulletWithBoom(Bullet2D bullet2D) {
        if(bullet2D != null) {

            bullet2D.startBoom();
        }
    }

    private void removeBullet(Bullet2D bullet2D) {
        if(bullet2D != null) {
            bullet2D.endBoom();
        }
    }

    /**
     * Only the last contact point is kept, because each iteration overwrites the boom position;
     * with two manifold points, the second one wins. The step is skipped once the explosion has
     * started, so the recorded position does not move.
     */
    private void checkIfBulletAndSaveContactPosition(Body body, Contact contact) {
        if(body != null) {
            if (body.getUserData() != null && body.getUserData() instanceof Bullet2D) {
                boolean isStartedBoom = ((Bullet2D) body.getUserData()).isStartBoom();
                if (!isStartedBoom) {
                    WorldManifold manifold = contact.getWorldManifold();
                    if (manifold != null) {
                        int numOfContactPoints = manifold.getNumberOfContactPoints();
                        for (int j = 0; j < numOfContactPoints; ++j) {
                            Vector2 point = manifold.getPoints()[j];
                            ((Bullet2D) body.getUserData()).setBoomPosition(point.x, point.y);
                        }
                    }
                }
            }
        }
    }

    private void startBoomIfBullet(Body a) {
        if(a != null && a.getUserData() != null && a.getUserData() instanceof Bullet2D) {
            boolean isStartedBoom = ((Bullet2D) a.getUserData()).isStartBoom();
            if(!isStartedBoom) {
                removeBulletWithBoom((Bullet2D) a.getUserData());
            }
        }
    }

    private void checkIfExplosinable(Body a) {
        if(a != null && a.getUserData() != null && a.getUserData() instanceof IExposionable) {
            ((IExposionable) a.getUserData()).startBoom();
        }
    }

    private void checkIfEnemyContactUnmovable(Body aBody, Body bBody){
            if(aBody.getUserData() instanceof GameObjectBase && bBody.getUserData() instanceof GameObjectBase) {
                GameObjectBase aUserData = (GameObjectBase) aBody.getUserData();
                GameObjectBase bUserData = (GameObjectBase) bBody.getUserData();
                if(aUserData != null && bUserData != null) {
                    if(aUserData instanceof Enemy2D) {
                        Enemy2D enemy2D = (Enemy2D) aUserData;
                        if(bUserData instanceof UnmovableGameObject) {
                            if(!enemy2D.isBlocked) {
                                enemy2D.getTargetPoint();
                            }
                            return;
                        }
                    }
                    if(bUserData instanceof Enemy2D) {
                        Enemy2D enemy2D = (Enemy2D) bUserData;
                        if(aUserData instanceof UnmovableGameObject) {
                            enemy2D.getTargetPoint();
                        }
                    }
                }
            }
    }
}
