/*
 * Static helpers: logging gated on a debug flag, Euclidean distance, a random point inside a
 * rectangle, and conversion between angles and unit vectors in one shared convention.
 */
package com.mirera.commandozx.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

public class CoreUtils {

	public static boolean isDebug = false;

	public static void write(String tag, String msg) {
		// When isDebug is off, or before libGDX has an application, the call does nothing.
		if (isDebug && Gdx.app != null) {
			Gdx.app.log(tag, msg);
		}
	}

	public static double distance(float x1, float y1, float x2, float y2) {
		// For example, (0,0) to (3,4) gives sqrt(9 + 16) = 5.
		return Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
	}

	public static double distance(Vector2 start, Vector2 end) {
		return distance(start.x, start.y, end.x, end.y);
	}

	public static Vector2 generatePoint(Rectangle rectangle) {
		return new Vector2(MathUtils.random(rectangle.x, rectangle.x + rectangle.width),
				MathUtils.random(rectangle.y, rectangle.y + rectangle.height));
	}

	/**
	 * gdx-ai's convention: angle 0 points along +y and grows counter-clockwise.
	 */
	public static float vectorToAngle(Vector2 vector) {
		// atan2(-x, y) makes (0,1) give 0 and (-1,0) give π/2.
		return (float) Math.atan2(-vector.x, vector.y);
	}

	public static Vector2 angleToVector(Vector2 outVector, float angle) {
		// This inverts vectorToAngle: π/2 gives (-1, 0). It writes into outVector and returns it,
		// so no new vector is allocated.
		outVector.x = -(float) Math.sin(angle);
		outVector.y = (float) Math.cos(angle);
		return outVector;
	}
}
