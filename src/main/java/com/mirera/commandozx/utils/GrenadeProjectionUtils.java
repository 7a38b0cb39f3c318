package com.mirera.commandozx.utils;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

public class GrenadeProjectionUtils {
	private final static String TAG = GrenadeProjectionUtils.class.getName();

	double secondsTillImpact;
	private float totalTime;
	private double vxi;
	private double vyi;
	private Vector2 position = new Vector2();
	/**
	 * Gravity is scaled by MathUtils.sin of the rifle angle; sin takes radians, so 26.565 is read
	 * as radians and the factor is about 0.99.
	 */
	private double gravity = -9.81 * MathUtils.sin(CoreB2Constants.Unit.ANGLE_RIFLE);
	private double velocity = 3;

	public GrenadeProjectionUtils() {
	}

	/**
	 * Simulates a throw from a height of 100 and prints every step until the grenade reaches the ground.
	 *
	 * @param vi
	 * 		starting velocity
	 * @param angle
	 * 		throw angle in degrees
	 */
	public GrenadeProjectionUtils(float vi, float angle) {
		// Steps the throw in 1 ms increments from height 100 until y drops to zero or below,
		// printing each step.
		double yi = 100.0;
		double dt = 0.001;
		double t = 0;
		double vxi = vi * Math.cos(Math.toRadians(angle));
		double vyi = vi * Math.sin(Math.toRadians(angle));
		// Free-fall time from yi with no vertical speed; it ignores vyi, so it differs from the
		// simulated time whenever the angle is not zero.
		double tp = Math.sqrt(2 * yi / -gravity);
		double x, y, vy;
		do {
			x = vxi * t;
			y = yi + (vyi * t) + (0.5 * gravity * (t * t));
			vy = vyi + gravity * t;
			System.out.println("X: " + round2(x) + " Y: " + round2(y) + " YSpeed: " + round2(vy));
			t = t + dt;
		} while (y > 0);
		System.out.println("Incorrectly expected seconds: " + tp + "\nResult seconds: " + t);
		// The time of impact is the positive root of 0.5*g*t^2 + vyi*t + yi = 0.
		quadratic(gravity * 0.5, vyi, yi);
	}

	/**
	 * Uses the fixed velocity of 3, not the vi passed to the constructor.
	 */
	public void updateAngle(double angle) {
		vxi = velocity * Math.cos(Math.toRadians(angle));
		vyi = velocity * Math.sin(Math.toRadians(angle));
	}

	/**
	 * Determine the projectile's coordinates at YPoint on the y-axis
	 *
	 * @param dt
	 * 		deltaTime
	 * @param currentY
	 * 		current Y coords of the grenade
	 */
	public void updateByY(float dt, float currentY) {
		// Uses totalTime from previous calls, so results depend on how many updates have already
		// run; it starts at 0.
		secondsTillImpact = Math.sqrt(2 * currentY / -gravity);
		position.x = (float) vxi * totalTime;
		position.y = (float) (currentY + (vyi * totalTime) + (0.5 * gravity * (totalTime * totalTime)));
		double vy = vyi + gravity * totalTime;
		System.out.println("X: " + round2(position.x) + " Y: " + round2(position.y) + " YSpeed: " + round2(vy));
		// Time advances after computing, so the first call reports the start position.
		totalTime = totalTime + dt;
	}

	public void updateByX(float dt, float currentX) {
		secondsTillImpact = Math.sqrt(2 * currentX / -gravity);
		position.y = (float) vyi * totalTime;
		position.x = (float) (currentX + (vxi * totalTime) + (0.5 * gravity * (totalTime * totalTime)));
		double vy = vyi + gravity * totalTime;
		System.out.println("X: " + round2(position.x) + " Y: " + round2(position.y) + " YSpeed: " + round2(vy));
		totalTime = totalTime + dt;
	}

	public Vector2 getPosition() {
		return position;
	}

	public float getX() {
		return position.x;
	}

	public float getY() {
		return position.y;
	}

	/**
	 * Adds 0.5 and truncates to two decimals, e.g. 1.234 gives 1.23 and 1.235 gives 1.24; for
	 * negatives the truncation rounds toward zero.
	 */
	public double round2(double n) {
		return ((int) (n * 100 + 0.5)) / 100.0d;
	}

	/**
	 * Prints the real roots of a*x^2 + b*x + c = 0:
	 * <p>
	 * x1 = (-b + sqrt(b^2-4*a*c))/(2*a)
	 * x2 = (-b - sqrt(b^2-4*a*c))/(2*a)
	 *
	 * @param a
	 * 		half of the gravity
	 * @param b
	 * 		initial Y velocity
	 * @param c
	 * 		initial Y coords
	 */
	public void quadratic(double a, double b, double c) {
		// A negative discriminant means the parabola never crosses zero. With a = 0 the divisions
		// give infinity or NaN.
		if ((b * b) - (4 * a * c) < 0) {
			System.out.println("No roots in R.");
		} else {
			double dRoot = Math.sqrt(b * b - 4 * a * c);
			double x1 = (-b + dRoot) / (2 * a);
			double x2 = (-b - dRoot) / (2 * a);
			System.out.println("x-int one: " + x1 + " x-int two: " + x2);
		}
	}

}
