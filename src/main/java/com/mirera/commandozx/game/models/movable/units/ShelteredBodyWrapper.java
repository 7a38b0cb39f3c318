/*
 * Draws a sheltered enemy with a body layer cut from the fortification atlas. Its overrides load
 * only that body atlas and leave the head and legs init steps empty. They also skip the hop
 * updates and pick body frames by the direction's flipped name and the unit's own flip flag.
 */
package com.mirera.commandozx.game.models.movable.units;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.mirera.commandozx.game.enums.MovingDirectionEnum;
import com.mirera.commandozx.game.models.movable.units.enemys.EnemySheltered;
import com.mirera.commandozx.utils.Assets;

public class ShelteredBodyWrapper extends UnitBodyWrapper {

	public ShelteredBodyWrapper(UnitGameObject unitGameObject, float headDur, float bodyDur, float legsDur) {
		super(unitGameObject, headDur, bodyDur, legsDur);
	}

	/**
	 * Keeps the base default frame durations; the atlas tags still come from the unit.
	 */
	public ShelteredBodyWrapper(EnemySheltered unitGameObject) {
		super(unitGameObject);
	}

	@Override protected void initBodyPartHead() {
		if (withHead) {
		}
	}

	@Override protected void initBodyPartBody() {
		if (withBody) {
			// Uses the fortification atlas where the base class would load the ordinary body
			// atlas.
			mBodyTextureAtlas = getBodyPartAtlas(Assets.fortificatedBodyAtlas);
		}
	}

	@Override protected void initBodyPartLegs() {
		if (withLegs) {
		}
	}

	/**
	 * Skipping the updates leaves both hop offsets at their starting 0, so the body stays level
	 * with the unit's position even while walking.
	 */
	@Override
	protected void updateHoppingMaker(HoppingMaker _hoppingMaker, float delta) {
		// no hopping
	}

	@Override protected void getAnimationRegionBody(MovingDirectionEnum updated) {
		if (mBodyAnimationHelper != null && withBody) {
			// Builds the tag from the body tag plus the direction's flipped name and passes the
			// unit's isFlippedX to the helper; it reads that flag by casting the unit to
			// EnemySheltered.
			mBodySpriteAnimated = mBodyAnimationHelper.getAnimationRegionByDirection(mBodySpriteAnimated, mBodyTextureAtlas,
					bodyAtlasTag + updated.getNameForFlipped(), ANIM_BODY, Animation.PlayMode.REVERSED, bodyAnimationSize,((EnemySheltered)mUnitGameObject).isFlippedX);

			mBodySpriteAnimated.setSize(_frameWidth, _frameHeight);
			playAnimation(mBodySpriteAnimated);
		}
	}
}
