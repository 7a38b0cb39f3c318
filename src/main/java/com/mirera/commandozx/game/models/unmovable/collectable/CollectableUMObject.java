/*
 * Base for map pickups drawn from the collectables atlas. Each subclass names an atlas region, and
 * the constructor shows it. When a Player2D body makes contact, collect deactivates the body,
 * switches to the region with the ACTIVE suffix, blinks three times and removes the object from
 * the world. The sprite takes its size from the region in map units, and act moves it to
 * screenRectangle and copies the actor alpha to it. The Steerable methods expose the body position
 * and velocity; most other members return fixed values or do nothing.
 */
package com.mirera.commandozx.game.models.unmovable.collectable;

import com.badlogic.gdx.ai.steer.Steerable;
import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.mirera.commandozx.game.models.Scene2dLocation;
import com.mirera.commandozx.game.models.movable.units.Player2D;
import com.mirera.commandozx.game.models.movable.units.UnitGameObject;
import com.mirera.commandozx.game.models.unmovable.UnmovableGameObject;
import com.mirera.commandozx.utils.Assets;

public abstract class CollectableUMObject extends UnmovableGameObject
	implements Steerable<Vector2> {

	/**
	 * Appended to the atlas tag to pick the collected-state region; for example, BonusWeapons1
	 * becomes BonusWeapons1Activ.
	 */
	private final static String ACTIVE = "Activ";
	private static final String TAG = CollectableUMObject.class.getSimpleName();
	protected Sprite mCurrentSprite = new Sprite();
	protected TextureAtlas mTextureAtlas;
	/**
	 * Sprite size in map units, set by reboundSize from the current region and used as the sprite
	 * bounds in act.
	 */
	protected float _height, _width;

	public CollectableUMObject() {
		// The atlas must be loaded before initDefaultState runs, since that method reads the
		// region named by the tag.
		mTextureAtlas = Assets.manager.get(Assets.collectablesAtlas);
		// Runs before subclass constructors, so getAtlasTag is called on a subclass whose fields
		// are not yet set and must return a constant.
		initDefaultState();
	}

	/**
	 * Deactivates the body and switches to the collected state.
	 */
	public void collect() {
		// Without a body there is nothing to deactivate, but the visual state still changes.
		if (mBody != null) {
			setBodyToDesactive();
		}
		changeState();
	}

	/**
	 * Subclasses override this overload to act on the collector; here the collector is ignored.
	 */
	public void collect(UnitGameObject whoCollected) {
		collect();
	}

	/**
	 * Should be overriden and return a proper AtlasTag by this Collectable
	 * Weapon
	 */
	abstract String getAtlasTag();

	/**
	 * Shows the region named by the atlas tag.
	 */
	protected void initDefaultState() {
		// If the atlas is absent, the sprite keeps its empty region and a zero size.
		if (mTextureAtlas != null) {
			String tag = getAtlasTag();
			changeTextureRegionByTag(tag);
		}
	}

	/**
	 * Switches to the active region and plays the collect animation.
	 */
	protected void changeState() {
		if (mTextureAtlas != null) {
			String tag = getAtlasTag();
			// This step and the removal animation are skipped when the atlas is null, so
			// removeFromWorld is not reached from this path.
			changeTextureRegionByTag(tag + CollectableUMObject.ACTIVE);
			playCollectAnimation();
		}
	}

	/**
	 * Blinks three times, then removes the object from the world.
	 */
	private void playCollectAnimation() {
		// Each blink is a 0.05 s fade out plus a 0.05 s fade in, so removal runs after about 0.3
		// s. The changing alpha reaches the sprite through act.
		this.addAction(Actions.sequence(Actions.repeat(3,
			Actions.sequence(Actions.fadeOut(.05f), Actions.fadeIn(.05f))),
			Actions.run(new Runnable() {

				@Override
				public void run() {
					removeFromWorld();
				}
			})));
	}

	private void reboundSize() {
		if (mCurrentSprite != null) {
			// Region pixel sizes are converted with transformToMap. Subclasses use _width to
			// center the sprite over the body.
			_width = transformToMap(mCurrentSprite.getRegionWidth());
			_height = transformToMap(mCurrentSprite.getRegionHeight());
		}
	}

	/** For rendering */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (mCurrentSprite != null) {
			// screenRectangle is filled by the subclass updateRectangle. Copying the actor alpha
			// here is what makes the blink animation visible.
			mCurrentSprite.setBounds(screenRectangle.x, screenRectangle.y, _width, _height);
			mCurrentSprite.setAlpha(getColor().a);

		}
	}

	/**
	 * Sets the sprite to the atlas region with the given tag and updates the
	 * size.
	 * 
	 * @param tag
	 */
	private void changeTextureRegionByTag(String tag) {
		if (mTextureAtlas != null) {
			// An unknown tag leaves the previous region and size unchanged.
			TextureRegion region = mTextureAtlas.findRegion(tag);
			if (region != null) {
				if (mCurrentSprite != null) {
					mCurrentSprite.setRegion(region);
					reboundSize();
				}
			}
		}
	}

	@Override
	public boolean isContactByBody(Body body) {

		boolean result = true;
		// Collection happens only when the superclass accepts the contact and the body carries a
		// Player2D; in that case false is returned, otherwise true.
		if (super.isContactByBody(body)) {

			if (body.getUserData() != null && body.getUserData() instanceof Player2D) {

				collect((Player2D) body.getUserData());
				result = false;

			}
		}

		return result;

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (mCurrentSprite != null) {
			mCurrentSprite.draw(batch, parentAlpha);
		}
	}

	@Override
	public Vector2 getLinearVelocity() {
		// Requires mBody to be set; getPosition has the same precondition.
		return mBody.getLinearVelocity();
	}

	@Override
	public float getAngularVelocity() {
		return 0;
	}

	@Override
	public float getBoundingRadius() {
		return 1;
	}

	@Override
	public boolean isTagged() {
		return false;
	}

	@Override
	public void setTagged(boolean tagged) {
	}

	@Override
	public float getZeroLinearSpeedThreshold() {
		return 0;
	}

	@Override
	public void setZeroLinearSpeedThreshold(float value) {
	}

	@Override
	public float getMaxLinearSpeed() {
		return 0;
	}

	@Override
	public void setMaxLinearSpeed(float maxLinearSpeed) {
	}

	@Override
	public float getMaxLinearAcceleration() {
		return 0;
	}

	@Override
	public void setMaxLinearAcceleration(float maxLinearAcceleration) {
	}

	@Override
	public float getMaxAngularSpeed() {
		return 0;
	}

	@Override
	public void setMaxAngularSpeed(float maxAngularSpeed) {
	}

	@Override
	public float getMaxAngularAcceleration() {
		return 0;
	}

	@Override
	public void setMaxAngularAcceleration(float maxAngularAcceleration) {
	}

	@Override
	public Vector2 getPosition() {
		return mBody.getPosition();
	}

	@Override
	public float getOrientation() {
		return 0;
	}

	@Override
	public void setOrientation(float orientation) {
	}

	@Override
	public float vectorToAngle(Vector2 vector) {
		return 0;
	}

	@Override
	public Vector2 angleToVector(Vector2 outVector, float angle) {
		return null;
	}

	@Override
	public Location<Vector2> newLocation() {
		return new Scene2dLocation();
	}
}
