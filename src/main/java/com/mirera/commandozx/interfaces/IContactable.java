/*
 * Declares a boolean test of an implementor against a given Box2D body.
 */
package com.mirera.commandozx.interfaces;

import com.badlogic.gdx.physics.box2d.Body;

public interface IContactable {
    boolean isContactByBody(Body body);
}
