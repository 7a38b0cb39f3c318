/*
 * Builds a Box2D world with two boxes on the x axis. It checks that the raycast collision detector
 * reports the nearest hit with its point and surface normal, and that a ray passing above both
 * boxes collides with nothing.
 */
package com.mirera.commandozx.game.models;

import com.badlogic.gdx.ai.utils.Collision;
import com.badlogic.gdx.ai.utils.Ray;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Box2D;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class Box2dRaycastCollisionDetectorTest {

	@Test
	public void reportsNearestFixturePointAndNormal() {
		Box2D.init();
		World world = new World(new Vector2(), true);
		addBox(world, 10f);
		addBox(world, 5f);
		Box2dRaycastCollisionDetector detector = new Box2dRaycastCollisionDetector(world);
		Collision<Vector2> collision = new Collision<>(new Vector2(), new Vector2());

		// The ray from (0,0) to (20,0) crosses both boxes. The box centred at 5 spans x 4 to 6, so
		// the nearest hit is at x 4 with its normal pointing back along -x.
		assertTrue(detector.findCollision(collision, new Ray<>(new Vector2(0, 0), new Vector2(20, 0))));
		assertEquals(4f, collision.point.x, 0.01f);
		assertEquals(-1f, collision.normal.x, 0.01f);
		// At y 5 the ray passes above both boxes, whose tops are at y 1.
		assertFalse(detector.collides(new Ray<>(new Vector2(0, 5), new Vector2(20, 5))));
		world.dispose();
	}

	private static void addBox(World world, float x) {
		BodyDef def = new BodyDef();
		def.position.set(x, 0);
		PolygonShape shape = new PolygonShape();
		// setAsBox takes half-extents, so each box is 2 by 2 around its centre.
		shape.setAsBox(1f, 1f);
		world.createBody(def).createFixture(shape, 1f);
		// The fixture keeps its own copy of the shape, so the shape can be disposed straight away.
		shape.dispose();
	}
}
