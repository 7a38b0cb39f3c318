/*
 * Implements gdx-ai's RaycastCollisionDetector over a Box2D World. findCollision resets a single
 * reused callback, casts the ray, and copies the nearest hit's point and normal into the output.
 * Because the callback is shared, calls must not overlap, and the callback keeps the last hit
 * between calls.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.ai.utils.Collision;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.ai.utils.RaycastCollisionDetector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.RayCastCallback;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Finds obstacles along a ray with Box2D's ray cast, keeping the hit closest to the ray's start.
 */
public class Box2dRaycastCollisionDetector implements RaycastCollisionDetector<Vector2> {

	private final World world;
	private final ClosestHitCallback callback = new ClosestHitCallback();

	public Box2dRaycastCollisionDetector(World world) {
		this.world = world;
	}

	@Override
	public boolean collides(Ray<Vector2> ray) {
		// A null output means only the boolean result is worked out.
		return findCollision(null, ray);
	}

	@Override
	public boolean findCollision(Collision<Vector2> outputCollision, Ray<Vector2> inputRay) {
		callback.hit = false;
		callback.closestFraction = 1f;
		// A ray whose start and end lie within 0.000001 of each other is not cast and reports no
		// hit.
		if (!inputRay.start.epsilonEquals(inputRay.end, 0.000001f)) {
			world.rayCast(callback, inputRay.start, inputRay.end);
		}
		if (callback.hit && outputCollision != null) {
			outputCollision.set(callback.point, callback.normal);
		}
		return callback.hit;
	}

	private static class ClosestHitCallback implements RayCastCallback {
		boolean hit;
		float closestFraction;
		final Vector2 point = new Vector2();
		final Vector2 normal = new Vector2();

		@Override
		public float reportRayFixture(Fixture fixture, Vector2 point, Vector2 normal, float fraction) {
			// Starting from 1, any hit up to the ray's end counts; <= lets a hit at the same
			// fraction replace the stored one.
			if (fraction <= closestFraction) {
				hit = true;
				closestFraction = fraction;
				this.point.set(point);
				this.normal.set(normal);
			}
			// Clips the ray to this hit so only closer fixtures are reported afterwards.
			return fraction;
		}
	}
}
