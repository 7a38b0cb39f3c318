/*
 * Builds a unit's sprite from up to three stacked layers (legs, body and head), each with its own
 * atlas, animation helper and frame settings. Construction reads the atlas tags from the unit and
 * loads the atlases, but the helpers are set afterwards. After that, selectAnimationByDirection
 * builds each part's region for the current direction. Each update first advances the two hopping
 * makers and then moves the parts to the unit's screen rectangle, raising head and body by their
 * hop offsets. Draw paints legs, then body, then head, and playLegsAnimation and stopLegsAnimation
 * start and stop walking together with the hops.
 */
package com.mirera.commandozx.game.models.movable.units;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.managers.GameObjectAnimationHelper;
import com.mirera.commandozx.utils.AnimationRegion;
import com.mirera.commandozx.utils.Assets;

public class UnitBodyWrapper {

	protected GameObjectAnimationHelper mBodyAnimationHelper;
	protected GameObjectAnimationHelper mHeadAnimationHelper;
	protected UnitGameObject mUnitGameObject;
	protected GameObjectAnimationHelper mLegsAnimationHelper;
	protected TextureAtlas mLegsTextureAtlas;
	public AnimationRegion mLegsSpriteAnimated;
	public AnimationRegion mBodySpriteAnimated;
	public AnimationRegion mHeadSpriteAnimated;
	protected TextureAtlas mBodyTextureAtlas;
	protected TextureAtlas mHeadTextureAtlas;
	protected TextureRegion mLegsStopRegion;
	protected String headAtlasTag;
	protected String bodyAtlasTag;
	protected String legsAtlasTag;
	protected float _frameWidth = 3.0f;
	protected float _frameHeight = 3.0f;

	/**
	 * Per-part frame durations passed to the animation helpers; the four-float constructor
	 * replaces them before the atlases load.
	 */
	protected float ANIM_HEAD = 1.0f / 15.0f;
	protected float ANIM_BODY = 1.0f / 5.0f;
	protected float ANIM_LEGS = 1.0f / 15.0f;
	protected boolean withHead = true;
	protected boolean withBody = true;
	protected boolean withLegs = true;
	/**
	 * Frame counts handed to the helpers along with the durations; changing them affects only
	 * regions built after the change.
	 */
	protected int headAnimationSize = 4;
	protected int bodyAnimationSize = 2;
	protected int legsAnimationSize = 8;
	/**
	 * The body maker is created delayed and the head maker is not, so their bobbing is out of
	 * step.
	 */
	private HoppingMaker mHeadHoppingMaker;
	private HoppingMaker mBodyHoppingMaker;

	private static final String TAG = UnitBodyWrapper.class.getSimpleName();

	public UnitBodyWrapper(UnitGameObject unitGameObject) {
		initAll(unitGameObject);
	}

	public UnitBodyWrapper(UnitGameObject unitGameObject, float headDur, float bodyDur, float legsDur) {
		mUnitGameObject = unitGameObject;
		ANIM_BODY = bodyDur;
		ANIM_HEAD = headDur;
		ANIM_LEGS = legsDur;
		initAll(mUnitGameObject);
	}

	/**
	 * The with flags set here last only while the unit is null; otherwise initAtlasTags overwrites
	 * them from the unit's tags.
	 */
	public UnitBodyWrapper(UnitGameObject unitGameObject, float frameWidth, float frameHeight, boolean withHead, boolean withBody,
			boolean withLegs) {
		_frameWidth = frameWidth;
		_frameHeight = frameHeight;
		this.withHead = withHead;
		this.withBody = withBody;
		this.withLegs = withLegs;
		initAll(unitGameObject);
	}

	public UnitBodyWrapper(UnitGameObject unitGameObject, boolean withHead, boolean withBody, boolean withLegs) {
		this.withHead = withHead;
		this.withBody = withBody;
		this.withLegs = withLegs;
		initAll(unitGameObject);
	}

	/**
	 * Order matters: tags must be read before the atlases load, because each initBodyPart step
	 * checks the flags that initAtlasTags derives. These overridable steps run inside the base
	 * constructor, before any subclass field initializers.
	 */
	private void initAll(UnitGameObject unitGameObject) {
		this.mUnitGameObject = unitGameObject;
		initAtlasTags();
		initBodyAtlas();
		mBodyHoppingMaker = new HoppingMaker(true);
		mHeadHoppingMaker = new HoppingMaker(false);
	}

	private void initAtlasTags() {
		if (mUnitGameObject != null) {
			headAtlasTag = mUnitGameObject.getHeadAtlasTag();
			bodyAtlasTag = mUnitGameObject.getBodyAtlasTag();
			legsAtlasTag = mUnitGameObject.getLegsAtlasTag();
			// A part counts as present exactly when the unit supplies a non-null tag for it.
			withHead = headAtlasTag != null;
			withBody = bodyAtlasTag != null;
			withLegs = legsAtlasTag != null;
		}
	}

	/**
	 * Hops advance before positioning, so the offsets applied in actBodiesParts are the ones
	 * computed this frame.
	 */
	public void update(float delta) {
		updateHoppingMaker(mBodyHoppingMaker, delta);
		updateHoppingMaker(mHeadHoppingMaker, delta);
		actBodiesParts(delta);
	}

	protected void updateHoppingMaker(HoppingMaker _hoppingMaker, float delta) {
		if (_hoppingMaker != null) _hoppingMaker.update(delta);
	}

	public void draw(Batch batch, float parentAlpha) {
		drawAllBody(batch, parentAlpha);
	}

	public void setAnimationHelperHead(GameObjectAnimationHelper animationHelper) {
		mHeadAnimationHelper = animationHelper;
	}

	public void setAnimationHelperBody(GameObjectAnimationHelper animationHelper) {
		mBodyAnimationHelper = animationHelper;
	}

	public void setAnimationHelperLegs(GameObjectAnimationHelper animationHelper) {
		mLegsAnimationHelper = animationHelper;
	}

	/**
	 * Head and body regions start playing as soon as they are built, but the legs region does not,
	 * so legs show the still frame until playLegsAnimation.
	 */
	public void selectAnimationByDirection(MovingDirectionEnum updated) {
		if (mUnitGameObject != null) {
			if(withHead) getAnimationRegionHead(updated);
			if(withBody) getAnimationRegionBody(updated);
			if(withLegs) getAnimationRegionLegs(updated);
		}
	}

	protected void getAnimationRegionHead(MovingDirectionEnum updated) {
		if (mHeadAnimationHelper != null) {
			mHeadSpriteAnimated = mHeadAnimationHelper.getAnimationRegionByDirection(mHeadSpriteAnimated, mHeadTextureAtlas,
					headAtlasTag, updated, ANIM_HEAD, Animation.PlayMode.LOOP, headAnimationSize);
			mHeadSpriteAnimated.setSize(_frameWidth, _frameHeight);
			playAnimation(mHeadSpriteAnimated);
		}
	}

	protected void getAnimationRegionBody(MovingDirectionEnum updated) {
		if (mBodyAnimationHelper != null) {
			mBodySpriteAnimated = mBodyAnimationHelper.getAnimationRegionByDirection(mBodySpriteAnimated, mBodyTextureAtlas,
					bodyAtlasTag, updated, ANIM_BODY, Animation.PlayMode.REVERSED, bodyAnimationSize);

			mBodySpriteAnimated.setSize(_frameWidth, _frameHeight);
			playAnimation(mBodySpriteAnimated);
		}
	}


	protected void getAnimationRegionLegs(MovingDirectionEnum updated) {
		if (mLegsAnimationHelper != null) {
			mLegsSpriteAnimated = mLegsAnimationHelper.getAnimationRegionByDirection(mLegsSpriteAnimated, mLegsTextureAtlas,
					legsAtlasTag, updated, ANIM_LEGS, Animation.PlayMode.LOOP, legsAnimationSize);
			mLegsSpriteAnimated.setSize(_frameWidth, _frameHeight);
			// The still frame is the one tagged with the direction's flipped name and suffix 0;
			// drawLegsAnimatedSprite draws it while the legs are not playing.
			mLegsStopRegion = mLegsAnimationHelper.getTextureRegionByTag(legsAtlasTag + updated.getNameForFlipped() + "0", mLegsTextureAtlas);
		}
	}

	public void playBodyAnimation() {
		playAnimation(mBodySpriteAnimated);
	}

	/**
	 * Walking starts the head and body hops together with the leg cycle.
	 */
	public void playLegsAnimation() {
		startHoppingAtPart(mBodyHoppingMaker);
		startHoppingAtPart(mHeadHoppingMaker);
	    playAnimation(mLegsSpriteAnimated);
	}

	/**
	 * Stopping the hops also sets their offsets back to 0, so head and body drop to rest height.
	 */
	public void stopLegsAnimation() {
		stopHoppingMakerAtPart(mBodyHoppingMaker);
		stopHoppingMakerAtPart(mHeadHoppingMaker);
		stopAndResetAnimation(mLegsSpriteAnimated);
	}

	private void startHoppingAtPart(HoppingMaker hoppingMaker) {
		if (hoppingMaker != null) hoppingMaker.start();
	}

	private void stopHoppingMakerAtPart(HoppingMaker hoppingMaker) {
		if (hoppingMaker != null) hoppingMaker.stop();
	}

	public void stopBodyAnimation() {
		stopAndResetAnimation(mBodySpriteAnimated);
	}

	protected void playAnimation(AnimationRegion sprite) {
		if (sprite != null) sprite.play();
	}

	/**
	 * Picks the helper by reference identity with each part's sprite, checking head, then body,
	 * then legs; the first match wins.
	 */
	private void stopAndResetAnimation(AnimationRegion sprite) {
		if (sprite == mHeadSpriteAnimated) {
			if (mHeadAnimationHelper != null) mHeadAnimationHelper.stopAndResetAnimationIfPlaying(sprite);
		} else if (sprite == mBodySpriteAnimated) {
			if (mBodyAnimationHelper != null) mBodyAnimationHelper.stopAndResetAnimationIfPlaying(sprite);
		} else if (sprite == mLegsSpriteAnimated) {
			if (mLegsAnimationHelper != null) mLegsAnimationHelper.stopAndResetAnimationIfPlaying(sprite);
		}
	}

	private void initBodyAtlas() {
		if (mUnitGameObject != null) {
			initBodyPartHead();
			initBodyPartBody();
			initBodyPartLegs();
		}
	}

	protected void initBodyPartHead() {
		if (withHead) {
			mHeadTextureAtlas = getBodyPartAtlas(Assets.headsAtlas);
		}
	}

	protected void initBodyPartBody() {
		if (withBody) {
			mBodyTextureAtlas = getBodyPartAtlas(Assets.bodyAtlas);
		}
	}

	protected void initBodyPartLegs() {
		if (withLegs) {
			mLegsTextureAtlas = getBodyPartAtlas(Assets.legsAtlas);
		}
	}

	protected TextureAtlas getBodyPartAtlas(final AssetDescriptor<TextureAtlas> atlasTag) {
		// Returns null when there is no unit, so that part's atlas stays unset.
		return mUnitGameObject != null ? mUnitGameObject.getTextureAtlas(atlasTag) : null;
	}

	/**
	 * Head is drawn last so it sits on top of the body, and the body sits on top of the legs.
	 */
	private void drawAllBody(Batch batch, float parentAlpha) {
		drawLegsAnimatedSprite(batch, parentAlpha);
		drawBodyAnimatedSprite(batch, parentAlpha);
		drawHeadAnimatedSprite(batch, parentAlpha);
	}

	private void actBodiesParts(float delta) {

		float drawingTextureX = getDrawingTextureX();
		float drawingTextureY = getDrawingTextureY();

		// The head offset is applied only while a head helper exists, and the body only while its
		// hopping maker exists. After dispose, only the legs keep moving.
		if (mHeadAnimationHelper != null) {
			float headUpDelta = mHeadHoppingMaker.getHoppingDeltaY();
			actHead(delta, drawingTextureX, drawingTextureY + headUpDelta);
		}

		if (mBodyHoppingMaker != null) {
			float bodyUpDelta = mBodyHoppingMaker.getHoppingDeltaY();
			actBody(delta, drawingTextureX, drawingTextureY + bodyUpDelta);
		}

		// Legs never hop and sit exactly at the unit's screen rectangle.
		actLegs(delta, drawingTextureX, drawingTextureY);
	}

	protected void drawHeadAnimatedSprite(Batch batch, float parentAlpha) {
		if (mHeadSpriteAnimated != null) {
			mHeadSpriteAnimated.draw(batch, parentAlpha);
		}
	}

	protected void drawBodyAnimatedSprite(Batch batch, float parentAlpha) {
		if (mBodySpriteAnimated != null) {
			mBodySpriteAnimated.draw(batch, parentAlpha);
		}
	}

	protected void drawLegsAnimatedSprite(Batch batch, float parentAlpha) {
		if (mLegsSpriteAnimated != null) {
			if (mLegsSpriteAnimated.isPlaying()) {
				mLegsSpriteAnimated.draw(batch, parentAlpha);
			} else if (mLegsStopRegion != null) {
				// standing still: draw the first legs frame, mirrored when flipped
				boolean isFlippedX = mLegsSpriteAnimated.isFlippedX();
				// Saving the packed color and restoring it afterwards keeps the alpha set for this
				// draw from carrying into later batch draws.
				float packedColor = batch.getPackedColor();
				Color c = batch.getColor();
				batch.setColor(c.r, c.g, c.b, parentAlpha);
				// Flipping draws from the right edge with a negative width. For example, x 10 and
				// width 3 draws from 13 with width -3, which covers 10 to 13 mirrored.
				batch.draw(mLegsStopRegion, isFlippedX ? mLegsSpriteAnimated.getX() + _frameWidth : mLegsSpriteAnimated.getX(),
						mLegsSpriteAnimated.getY(),
						isFlippedX ? -_frameWidth : _frameWidth, _frameHeight);
				batch.setPackedColor(packedColor);
			}
		}
	}

	private void actLegs(float delta, float xPos, float yPos) {
		if (mLegsSpriteAnimated != null) {
			mLegsSpriteAnimated.update(delta);
			mLegsSpriteAnimated.setPosition(xPos, yPos);
		}
	}

	private void actHead(float delta, float xPos, float yPos) {
		if (mHeadSpriteAnimated != null) {
			mHeadSpriteAnimated.update(delta);
			mHeadSpriteAnimated.setPosition(xPos, yPos);
		}
	}

	private void actBody(float delta, float xPos, float yPos) {
		if (mBodySpriteAnimated != null) {
			mBodySpriteAnimated.update(delta);
			mBodySpriteAnimated.setPosition(xPos, yPos);
		}
	}

	private float getDrawingTextureX() {
		return mUnitGameObject != null ? mUnitGameObject.screenRectangle.x : 0;
	}

	private float getDrawingTextureY() {
		return mUnitGameObject != null ? mUnitGameObject.screenRectangle.y : 0;
	}

	public void setHeadAnimationSize(int headAnimationSize) {
		this.headAnimationSize = headAnimationSize;
	}

	public int getBodyAnimationSize() {
		return bodyAnimationSize;
	}

	public void setBodyAnimationSize(int bodyAnimationSize) {
		this.bodyAnimationSize = bodyAnimationSize;
	}

	public int getLegsAnimationSize() {
		return legsAnimationSize;
	}

	public void setLegsAnimationSize(int legsAnimationSize) {
		this.legsAnimationSize = legsAnimationSize;
	}

	public int getHeadAnimationSize() {
		return headAnimationSize;
	}

	/**
	 * Each helper is disposed and set to null, so calling dispose again skips it.
	 */
	public void dispose() {
		headAtlasTag = null;
		bodyAtlasTag = null;
		legsAtlasTag = null;
		mBodyHoppingMaker = null;


		if (mHeadAnimationHelper != null) {
			mHeadAnimationHelper.dispose();
			mHeadAnimationHelper = null;
		}
		if (mLegsAnimationHelper != null) {
			mLegsAnimationHelper.dispose();
			mLegsAnimationHelper = null;
		}
		if (mBodyAnimationHelper != null) {
			mBodyAnimationHelper.dispose();
			mBodyAnimationHelper = null;
		}
		mLegsStopRegion = null;
	}


	/**
	 * Stops and rewinds all three parts through their own helpers.
	 */
	public void reset() {
		if (mLegsSpriteAnimated != null) mLegsAnimationHelper.stopAndResetAnimationIfPlaying(mLegsSpriteAnimated);
		if (mHeadAnimationHelper != null) mHeadAnimationHelper.stopAndResetAnimationIfPlaying(mHeadSpriteAnimated);
		if (mBodyAnimationHelper != null) mBodyAnimationHelper.stopAndResetAnimationIfPlaying(mBodySpriteAnimated);
	}

	/**
	 * Produces a small vertical bob. It eases up from 0 to the amplitude over TIME, then back down
	 * over TIME, and repeats while hopping is on.
	 */
	protected class HoppingMaker {

		private static final String TAG = "HoppingMaker";
		private float _deltaX = 0f;
		private float _deltaY = 0f;
		private float _hoopingElapsedTime = 0f;
		private float TIME = 0.1f;
		public boolean isStartHopping = false;
		private float _animDelay = 0f;
		private float _aplitude = 0.02f;
		private boolean isDelayed = false;
		private boolean isStraight = true;

		HoppingMaker(boolean isDelayed) {
			this.isDelayed = isDelayed;
		}

		/**
		 * The offset comes from the elapsed time before this frame's step, and the easing is not
		 * clamped, so an overshoot past TIME is returned for one frame. Once elapsed reaches TIME
		 * the direction flips and time restarts. When hopping is off, each call resets the maker.
		 */
		void update(float delta) {
			if (isStartHopping) {
				float endValue = 0.0f + _aplitude;
				float begVal = 0.0f;

				if (isStraight) {
					_deltaY = easeInOutQuad(_hoopingElapsedTime, begVal, _aplitude, TIME);
				} else {
					_deltaY = easeInOutQuad(_hoopingElapsedTime, endValue, -_aplitude, TIME);
				}

				if (_hoopingElapsedTime < TIME) {
					if (isDelayExpired(delta)) _hoopingElapsedTime += delta;
				} else {
					_hoopingElapsedTime = 0f;
					isStraight = !isStraight;
				}
			} else {
				stop();
			}
		}

		private void makeHop() {
			if (_deltaY > 0) {
				_deltaY =- _aplitude;
			} else if (_deltaY <= 0) {
				_deltaY = + .02f;
			}
		}

		/**
		 * A delayed maker holds its time still until 0.05 s in total has passed, and that total is
		 * kept until stop. At 0.016 s per frame it starts moving on the fourth frame (0.064 ≥
		 * 0.05).
		 */
		private boolean isDelayExpired(float delta) {
			if (isDelayed) {
				_animDelay += delta;
				return _animDelay >= TIME / 2;
			} else return true;
		}

		private void resetHopElapsedTime() {
			_hoopingElapsedTime = 0f;
			_animDelay = 0f;
		}

		public float getHoppingDeltaY() {
			return _deltaY;
		}

		void start() {
			isStartHopping = true;
		}

		/**
		 * Returns the maker to rest: not hopping, offset 0, rising first, and no delay built up.
		 */
		void stop() {
			isStartHopping = false;
			resetHopElapsedTime();
			_deltaY = 0f;
			isStraight = true;
		}

		// quadratic ease-in/ease-out from begValue by changeValue over duration
		private float easeInOutQuad(float time, float begValue, float changeValue, float duration) {
			// Scales time so that 0 to 2 spans the whole duration. Below 1 it accelerates and
			// above 1 it decelerates. Halfway (elapsed 0.05 of 0.1, amplitude 0.02) gives time 1,
			// which takes the second branch and returns 0.01.
			time /= duration / 2;
			if (time < 1) {
				return changeValue / 2 * time * time + begValue;
			}
			time--;
			return -changeValue / 2 * (time * (time - 2) - 1) + begValue;
		}
	}

}
