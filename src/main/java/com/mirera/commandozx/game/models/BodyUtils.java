/*
 * Predicates that classify a Box2D body by the UserDataType of its user data, after casting that
 * data to GameObjectData. A body with no user data always gives false.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.physics.box2d.Body;
import com.mirera.commandozx.game.enums.UserDataType;

public class BodyUtils {

  public static boolean bodyIsRunner(Body body) {

    GameObjectData userData = (GameObjectData) body.getUserData();

    boolean result = false;

    // Only an exact RUNNER type matches, and a null type gives false.
    if (userData != null && userData.getUserDataType() == UserDataType.RUNNER) {
      result = true;
    }

    return result;
  }


  public static boolean bodyIsBlocker(Body body) {
    GameObjectData userData = (GameObjectData) body.getUserData();

    boolean result = false;

    if (userData != null && userData.getUserDataType() == UserDataType.BLOCK) {
      result = true;
    }

    return result;
  }

  public static boolean bodyIsCollectable(Body body) {
    GameObjectData userData = (GameObjectData) body.getUserData();

    boolean result = false;

    if (userData != null && userData.getUserDataType() == UserDataType.COLLECTABLE) {
      result = true;
    }

    return result;
  }

  /**
   * Same null-and-type test that the three public predicates write out inline.
   */
  private static boolean isNotNullAndEquals(GameObjectData userData, UserDataType userDataType) {
    return userData != null && userData.getUserDataType() == userDataType;
  }

}
