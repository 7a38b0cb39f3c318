/*
 * The base actor for Box2D-backed game objects. setBody takes a body, keeps its GameObjectData as
 * size and type info, and puts this object in the body's user data instead. Each act runs the
 * actor's actions, then copies the body position into screenRectangle, fires the firstTimeRendered
 * hook once, and queues the object for removal on the controller once the camera bottom has passed
 * its top edge. Removal and body activation go through the optional listener or the
 * GameObjectsController, and destroyBody removes the physics body when the world is not locked.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;
import com.mirera.commandozx.game.CoreWorld;
import com.mirera.commandozx.game.managers.GameObjectsController;
import com.mirera.commandozx.interfaces.IContactable;
import com.mirera.commandozx.interfaces.IGameObjectListener;
import com.mirera.commandozx.managers.display.CoreDisplayManager;
import com.mirera.commandozx.utils.Assets;

public abstract class GameObjectBase extends Actor implements Pool.Poolable, Disposable, IContactable {
  
  private static final String TAG = GameObjectBase.class.getSimpleName();
  protected CoreWorld mCoreWorld;
  public Body mBody;
  /**
   * The body's original user data. Its _width and _height size screenRectangle.
   */
  protected GameObjectData mGameObjectData;
  public GameObjectsController mGameObjectsController;
  public boolean isFlaggedToDelete = false;
  public Vector2 currentBodyPosition;
  public Vector2 previousBodyPosition;
  protected boolean alive;
  protected boolean isFirstTimeRendered = false;
  protected IGameObjectListener iGameObjectListener;
  public Rectangle screenRectangle;
  public boolean isContacted = false;
  protected int id = -1;

  public abstract GameObjectData getUserData();

  public GameObjectBase() {
    // init runs from this constructor, before any subclass field initializers. An override of init
    // cannot rely on subclass fields being set.
    init();
  }

  /**
   * Initialize vectors and rectangles for each game objects
   */
  protected void init() {
    screenRectangle = new Rectangle();
    previousBodyPosition = new Vector2();
    currentBodyPosition = new Vector2();
  }

  public void setCoreWorld(CoreWorld coreWorld) {
    mCoreWorld = coreWorld;
  }

  /**
   * Attaches the Box2D body; its user data is read as the object data
   * and then replaced by this object
   */
  public void setBody(Body body) {
    mBody = body;
    // Expects the body's user data to still be a GameObjectData. Once this line runs it holds this
    // object, so each body goes through setBody once.
    mGameObjectData = (GameObjectData) mBody.getUserData();
    mBody.setUserData(this);
  }

  /**
   * Make body to be active
   */
  public void setBodyToActive() {
    if (mGameObjectsController != null) {
      mGameObjectsController.activateBody(mBody);
    }

  }

  /**
   * Make body to be non active
   */
  public void setBodyToDesactive() {
    if (mGameObjectsController != null) {
      mGameObjectsController.deactivateObject(mBody);
    }
  }

  public void setId(int mapObjectId) {
    this.id = mapObjectId;
  }

  public int getId() {
    return id;
  }

  public void setGameObjectListener(IGameObjectListener iGameObjectListener) {
    this.iGameObjectListener = iGameObjectListener;
  }

  public void setWorldUtils(GameObjectsController gameObjectsController) {
    this.mGameObjectsController = gameObjectsController;
  }

  protected void update(float dt) {
    // The rectangle is refreshed only while a body with user data is attached. The first-render
    // hook still fires without one.
    if (mBody != null && mBody.getUserData() != null) {
      updateRectangle();
    }

    if (!isFirstTimeRendered) {
      firstTimeRendered();
      isFirstTimeRendered = true;
    }
  }

  /**
   * Dummy method
   */
  public void checkIfBodyNonActive() {
    if (mBody != null && !mBody.isActive()) {
    }
  }

  /**
   * Origin is the centre of screenRectangle, not the Actor's own origin fields.
   */
  @Override
  public float getOriginX() {
    return screenRectangle.x + screenRectangle.width / 2;
  }

  @Override
  public float getOriginY() {
    return screenRectangle.y + screenRectangle.height / 2;
  }

  public float getUpperBoundsY() {

    // Top edge is the body's centre y plus the full height. A body at y = 10 with height 2 gives
    // 12. Without a body or rectangle it gives 0.
    return (screenRectangle != null && mBody != null) ? (mBody.getPosition().y + screenRectangle.height)
        : 0;
  }

  public float getRightBoundX() {
    return screenRectangle.x + screenRectangle.width;
  }

  /**
   * Notifies the listener that this object is being removed
   */
  protected void doRemove() {
    if (iGameObjectListener != null) {
      iGameObjectListener.isRemoving(this);
    }
  }

  @Override
  public void draw(Batch batch, float parentAlpha) {

    super.draw(batch, parentAlpha);
  }

  @Override
  public void act(float dt) {
    // Order matters: actions move the actor, update syncs the rectangle, and only then is the
    // camera check made.
    super.act(dt);
    update(dt);
    controllLifeInScene();

  }

  /**
   * If character under camera zone - remove it
   */
  protected void controllLifeInScene() {

    if (checkIfUnderCameraZone()) {
      // Fires when the camera bottom reaches the top edge. A camera at y = 12 and a top edge of 12
      // means the object is queued.
      mGameObjectsController.addForRemove(this);
    }
  }

  /**
   * Maps position of {@link #mBody} to {@link #screenRectangle}
   */
  public void updateRectangle() {

    if (mBody != null) {
      previousBodyPosition = mBody.getPosition();
      // Both fields get the same vector, so they always hold equal values.
      currentBodyPosition = previousBodyPosition;

      // Corner = centre minus half size. transformToScreen returns its input, so values stay in
      // world units. A centre of (5,3) with size 2 × 4 gives a corner of (4,1).
      screenRectangle.x =
          transformToScreen(currentBodyPosition.x - mGameObjectData._width / 2);
      screenRectangle.y = transformToScreen(
          currentBodyPosition.y - mGameObjectData._height / 2);
      screenRectangle.width = transformToScreen(mGameObjectData._width);
      screenRectangle.height = transformToScreen(
          mGameObjectData._height);

    }

  }

  protected float transformToScreen(float n) {
    return n;
  }

  protected float transformToMap(float n) {
    // Converts pixels to world units by dividing by BOX2D_UNITS_PER_METER.
    return n / CoreDisplayManager.BOX2D_UNITS_PER_METER;
  }

  protected void hit(String msg) {


  }

  /**
   * Get texture atlas from assets manager
   *
   * @param tag
   */

  public TextureAtlas getTextureAtlas(AssetDescriptor<TextureAtlas> tag) {
    return Assets.manager.get(tag);
  }

  public void removeFromWorld() {

    // The listener, when set, takes the removal; the controller is used only as the fallback.
    if (iGameObjectListener != null) {
      iGameObjectListener.isRemoving(this);
    } else {
      if (mGameObjectsController != null) {
        mGameObjectsController.isRemoving(this);
      }
    }

  }

  protected void firstTimeRendered() {
  }

  public void checkIfOutCameraZone() {

    if (mGameObjectsController != null) {

      boolean isObjectInCameraReact =
          mGameObjectsController.isGameObjectInCameraRectangle(this);

      // Objects outside the camera rectangle are removed through removeFromWorld, not queued like
      // those below the camera.
      if (!isObjectInCameraReact) {
        removeFromWorld();
      }
    }
  }

  public boolean checkIfUnderCameraZone() {

    boolean isUnderCamera = false;

    if (mGameObjectsController != null) {
      isUnderCamera =
          mGameObjectsController.mWorld.mCameraRectangle.y >= getUpperBoundsY();

    }
    return isUnderCamera;
  }

  @Override
  public void reset() {
    // alive is cleared only when a body exists; the delete flag is always cleared so pooled
    // objects start fresh.
    if (mBody != null) {
      mBody.getPosition().set(0, 0);
      alive = false;
    }
    isFlaggedToDelete = false;

  }

  @Override
  public boolean isContactByBody(Body body) {

    boolean isContacted = false;
    if (body != null) {
      // Any body whose user data is a GameObjectBase counts as a contact, whatever its type.
      if (body.getUserData() != null && body.getUserData() instanceof GameObjectBase) {
        isContacted = true;
      }
    }

    return isContacted;
  }

  public void destroyBody(World worldForBox2D) {
    // if world still here to destroy
    if (worldForBox2D != null && !worldForBox2D.isLocked()) {
      // if still need to destroy the body
      if (mBody != null) {

        // Destroy the fixtures still attached to the body first
        for (int i = 0; i < mBody.getFixtureList().size; i++) {
          mBody.destroyFixture(mBody.getFixtureList().get(i));
        }

        // Remove the body from the Box2D world
        worldForBox2D.destroyBody(mBody);

        // Then drop the reference
        mBody = null;
      }
    }
  }

  @Override
  public void dispose() {

  }
}
