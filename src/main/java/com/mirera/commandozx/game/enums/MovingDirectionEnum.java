/*
 * Eight compass directions listed clockwise from TOP, each mapping to per-direction physics
 * vectors, rifle angles and sprite flip data. Ordinal arithmetic finds the directions one step (45
 * degrees) or two steps (90 degrees) away, wrapping at the ends. A target point or velocity
 * becomes a direction by snapping its angle to the nearest 45-degree step and then reading only
 * the signs of x and y.
 */
package com.mirera.commandozx.game.enums;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.mirera.commandozx.utils.CoreB2Constants;

import java.util.Random;

public enum MovingDirectionEnum {

	/* Order matters: neighbor and orthogonal lookups and the constant tables
	 * in CoreB2Constants are indexed by ordinal.
	 */
	TOP("Top"),
	RIGHT_TOP("RightTop"),
	RIGHT("Right"),
	RIGHT_BOT("RightBot"),
	BOT("Bot"),
	LEFT_BOT("LeftBot"),
	LEFT("Left"),
	LEFT_TOP("LeftTop");


	/**
	 * Display name, matched by fromString and returned by getNameForFlipped; it differs from the
	 * constant name, e.g. "RightTop" for RIGHT_TOP.
	 */
	public String name;

	MovingDirectionEnum(String name) {
		this.name = name;
	}

	public Vector2 getBulletDirection() {
		return CoreB2Constants.Bullet.START_POS_ON_SHOOTER[ordinal()];
	}

	public Vector2 getBulletStartPositionFortifiedWeapon() {
		return CoreB2Constants.Bullet.START_POS_ON_SHOOTER_TOWER[ordinal()];
	}

	public Vector2 getWeaponStartPosition() {
		return CoreB2Constants.Bullet.START_POS_ON_WEAPON[ordinal()];
	}

	public Vector3 getRaycastAvoidenceWhiskerData() {
		return CoreB2Constants.Unit.WHISKER_DATA[ordinal()];
	}

	public Vector2 getBulletImpulse() {
		return CoreB2Constants.Bullet.IMPULSE_RIFLE[ordinal()];
	}

	public Vector2 getPlayerVelocity() {
		return CoreB2Constants.Unit.UNIT_VELOCITY_DIRECTIONAL[ordinal()];
	}

	public Vector2 getGrenadeImpulse() {
		return CoreB2Constants.Bullet.IMPULSE_GRENADE[ordinal()];
	}

	public Vector2 getGrenadeMaxDistance() {
		return CoreB2Constants.Bullet.GRENADE_DISTANCE_MAX_DIRECTIONAL[ordinal()];
	}

	/**
	 * Axis directions give 90 or 0 degrees; the four diagonals fall through and keep ANGLE_RIFLE.
	 */
	public float getRifleAngle() {
		float res = CoreB2Constants.Unit.ANGLE_RIFLE;
		switch (this) {
			case TOP:
			case BOT:
				res = 90f;
				break;
			case RIGHT:
			case LEFT:
				res = 0f;
				break;
		}
		return res;
	}

	/**
	 * Gives the same results as getRifleAngle, with each diagonal listed as its own case.
	 */
	public float getRifleAngle2() {
		float res = CoreB2Constants.Unit.ANGLE_RIFLE;
		switch (this) {
			case TOP:
			case BOT:
				res = 90f;
				break;
			case RIGHT:
			case LEFT:
				res = 0f;
				break;
			case RIGHT_TOP:
				res = CoreB2Constants.Unit.ANGLE_RIFLE;
				break;
			case RIGHT_BOT:
				res = CoreB2Constants.Unit.ANGLE_RIFLE;
				break;
			case LEFT_BOT:
				res = CoreB2Constants.Unit.ANGLE_RIFLE;
				break;
			case LEFT_TOP:
				res = CoreB2Constants.Unit.ANGLE_RIFLE;
				break;
		}
		return res;
	}

	public boolean isFlippedX() {
		boolean res = false;
		switch (this) {
			case LEFT_BOT:
			case LEFT:
			case LEFT_TOP:
				res = true;
				break;

		}
		return res;
	}

	/**
	 * Left-facing directions return the name of their right-facing mirror, e.g. LEFT_BOT gives
	 * "RightBot"; all others return their own name.
	 */
	public String getNameForFlipped() {
		String res = null;
		switch (this) {
			case LEFT_BOT:
				res = RIGHT_BOT.name;
				break;

			case LEFT_TOP:
				res = RIGHT_TOP.name;
				break;

			case LEFT:
				res = RIGHT.name;
				break;

			default:
				res = this.name;
				break;
		}
		return res;
	}


	/**
	 * Ignores this; an ordinal outside 0 to 7 throws ArrayIndexOutOfBoundsException.
	 */
	public MovingDirectionEnum getDirectionByOrdinal(int ordinal) {
		return values()[ordinal];
	}

	public MovingDirectionEnum getDirectionNeiborLeft() {
		return getDirectionNeiborLeft(this);
	}

	public MovingDirectionEnum getDirectionNeiborRight() {
		return getDirectionNeiborRight(this);
	}

	public MovingDirectionEnum getDirectionNeiborRandom() {
		Random random = new Random();
		boolean selected = random.nextBoolean();
		return selected ? getDirectionNeiborRight() : getDirectionNeiborLeft();
	}

	public static MovingDirectionEnum getDirectionNeiborLeft(MovingDirectionEnum direction) {
		// One step counter-clockwise, with TOP wrapping to LEFT_TOP; e.g. RIGHT (2) gives
		// RIGHT_TOP (1).
		return direction == MovingDirectionEnum.TOP ? values()[values().length - 1] : values()[direction.ordinal() - 1];
	}

	public static MovingDirectionEnum getDirectionNeiborRight(MovingDirectionEnum direction) {
		// One step clockwise, with LEFT_TOP wrapping to TOP; e.g. BOT (4) gives LEFT_BOT (5).
		return direction == MovingDirectionEnum.LEFT_TOP ? values()[0] : values()[direction.ordinal() + 1];
	}

	public static MovingDirectionEnum getDirectionByTargetPosition(float xShooter, float yShooter, float x, float y) {
		// The shooter-to-target vector is normalized and snapped, so only its angle matters; a
		// target on the shooter leaves a zero vector, which defineDirectionByVel turns into null.
		Vector2 vel = new Vector2(x, y);
		vel.sub(xShooter, yShooter);
		vel.nor();
		snapAngle(vel);
		return defineDirectionByVel(vel);
	}

	public MovingDirectionEnum getOrthogonalDirectionLeft() {
		int ordinal = ordinal();
		// Lifting ordinals 0 and 1 by eight lets the step back by two wrap; e.g. TOP (0) becomes
		// 8, giving 6, LEFT.
		if (ordinal < 2) {
			// move for two plus, and than minus by it.
			ordinal += values().length;
		}

		return values()[ordinal - 2];
	}

	public MovingDirectionEnum getOrthogonalDirectionRight() {
		int ordinal = ordinal();
		// Ordinals 6 and 7 drop by eight so the step forward by two wraps; e.g. LEFT (6) becomes
		// -2, giving 0, TOP.
		if (ordinal >= values().length - 2) {
			ordinal -= values().length;
		}

		return values()[ordinal + 2];
	}

	public float getUnitAngle() {
		// Clockwise from TOP in 45-degree steps: RIGHT is 90, BOT 180, LEFT_TOP 315.
		return ordinal() * 45F;
	}

	/**
	 * Convert vel.x and vel.y to one of the direction constant
	 */
	public static MovingDirectionEnum defineDirectionByVel(Vector2 vel) {
		return defineDirectionByVel(vel.x, vel.y);
	}

	public static MovingDirectionEnum defineDirectionByVel(float velX, float velY) {
		// Only the signs of the components count, not their size; the diagonal checks run last and
		// override the axis results, e.g. (0.7, -0.7) sets bot and right and ends as RIGHT_BOT. A
		// zero vector sets no flag and returns null.
		boolean top = false;
		boolean bot = false;
		boolean left = false;
		boolean right = false;
		MovingDirectionEnum direction = null;
		if (velX < 0) {
			left = true;
		} else if (velX > 0) {
			right = true;
		}
		if (velY < 0) {
			bot = true;
		} else if (velY > 0) {
			top = true;
		}
		if (left) {
			direction = LEFT;
		}
		if (right) {
			direction = RIGHT;
		}
		if (bot) {
			direction = BOT;
		}
		if (top) {
			direction = TOP;
		}
		if (top && right) {
			direction = RIGHT_TOP;
		}
		if (top && left) {
			direction = LEFT_TOP;
		}
		if (bot && right) {
			direction = RIGHT_BOT;
		}
		if (bot && left) {
			direction = LEFT_BOT;
		}
		return direction;
	}

	/**
	 * Snaps given vector to nearest position angle.
	 *
	 * @param currentPositionVec vector to snap.
	 */
	public static void snapAngle(Vector2 currentPositionVec) {
		// Cosine of 90 degrees comes back as a tiny non-zero number, which defineDirectionByVel
		// would read as a sign and turn TOP into RIGHT_TOP; components below epsilon are cleared
		// to prevent that.
		float epsilon = 0.0001f;
		double currentAngleSinCos = Math.atan2(currentPositionVec.y, currentPositionVec.x);

		double positionAngle = getPositionCountAngle();
		// Angles already on a 45-degree step are left as they are; otherwise the vector becomes a
		// unit vector at the nearest step, e.g. 0.5 rad / 0.785 is 0.64, rounds to 1, giving about
		// (0.707, 0.707).
		if (!(currentAngleSinCos % positionAngle == 0.0)) {
			// Round angle to nearest to PositionCount position.
			double nearestAngle = Math.round(currentAngleSinCos / positionAngle) * positionAngle;

			currentPositionVec.x = (float) Math.cos(nearestAngle);
			currentPositionVec.y = (float) Math.sin(nearestAngle);
			if (Math.abs(currentPositionVec.x) < epsilon) {
				currentPositionVec.x = 0;
			}
			if (Math.abs(currentPositionVec.y) < epsilon) {
				currentPositionVec.y = 0;
			}
		}
	}

	public static double getPositionCountAngle() {
		int positionCount = 8;
		return Math.toRadians(360.0 / positionCount);
	}

	public static MovingDirectionEnum fromString(String dirS) {
		// Matching is case-insensitive against the display name, so "righttop" works but
		// "RIGHT_TOP" does not; null or no match yields LEFT_BOT.
		if (dirS != null) {
			for (MovingDirectionEnum field : MovingDirectionEnum.values()) {
				if (dirS.equalsIgnoreCase(field.name)) {
					return field;
				}
			}
		}
		return LEFT_BOT;
	}

}
