/*
 * A bare Location for gdx-ai steering: it stores a mutable position and an orientation and leaves
 * angle and vector conversion to CoreUtils, so it uses the same angle convention as CoreUtils.
 * newLocation returns a fresh instance on each call.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.ai.utils.Location;
import com.badlogic.gdx.math.Vector2;
import com.mirera.commandozx.utils.CoreUtils;

/**
 * A plain position and orientation, the Location that steering behaviours create for targets.
 */
public class Scene2dLocation implements Location<Vector2> {

	private final Vector2 position = new Vector2();
	private float orientation;

	@Override
	public Vector2 getPosition() {
		// Returns the live vector, so callers change the position by setting this vector.
		return position;
	}

	@Override
	public float getOrientation() {
		return orientation;
	}

	@Override
	public void setOrientation(float orientation) {
		this.orientation = orientation;
	}

	@Override
	public float vectorToAngle(Vector2 vector) {
		return CoreUtils.vectorToAngle(vector);
	}

	@Override
	public Vector2 angleToVector(Vector2 outVector, float angle) {
		return CoreUtils.angleToVector(outVector, angle);
	}

	@Override
	public Location<Vector2> newLocation() {
		return new Scene2dLocation();
	}
}
