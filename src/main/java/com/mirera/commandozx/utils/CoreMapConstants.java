/*
 * Collects the string keys used to read map data: object names, property names and layer names,
 * each grouped in its own nested class. The values are matched as written, so renaming a key means
 * changing both the constant and every map that uses that text.
 */
package com.mirera.commandozx.utils;

public final class CoreMapConstants {
	/**
	 * These nested classes are inner, not static. Java still lets them hold these compile-time
	 * constants, and callers only read the constants and never create an instance.
	 */
	public final class NAME {
		public static final String ENVIRONMENT = "environment";
		public static final String TYPE_OBJECT = "object";
		public static final String BODY_DYNAMIC = "DynamicBody";
		public static final String BODY_KINEMATIC = "KinematicBody";
	}

	/**
	 * Some Java names differ from the stored key. For example, TRIGGER_AT holds "actionBefore" and
	 * IS_GATEWAY_CONNECTED holds "isNearGateway", so match map properties by value, not by
	 * constant name.
	 */
	public final class PROPERTIES {
		public static final String TYPE = "type";
		public static final String ID = "id";
		public static final String RESPAWN = "playerRespawn";
		public static final String TRIGGER_AT = "actionBefore";
		public static final String START_ACTIONS_AFTER_SEC = "startActionsAfterDelaySec";
		public static final String USER_DATA = "userData";
		public static final String SUBTYPE = "subType";
		public static final String HELICOPTER_TYPE = "helicopter_start";
		public static final String SPAWN_X = "spawn_x";
		public static final String NUM = "num";
		public static final String X = "x";
		public static final String WAYPOINTS = "waypoints";
		public static final String FIRST_DIRECTION = "first_direction";
		public static final String FIRST_TARGET = "first_target";
		public static final String BODY_TYPE = "bodyType";
		public static final String ROTATION = "rotation";
		public static final String Y = "y";
		public static final String WIDTH = "width";
		public static final String HEIGHT = "height";
		public static final String DENSITY = "density";
		public static final String BITS_CAT = "categoryBits";
		public static final String BITS_MASK = "maskBits";
		public static final String FLIPPED_X = "flippedX";
		public static final String IS_GATEWAY_CONNECTED = "isNearGateway";
		public static final String IS_COLLIDIBLE = "isCollidible";
	}

	/**
	 * Layer names, compared exactly as written, so a change in case means no match.
	 */
	public final class LAYERS {
		public static final String MAP_LAYER_COLLISION = "Collisions";
		public static final String MAP_LAYER_TOP_HIGHT = "TopHigh";
		public static final String MAP_LAYER_TOP_LOW = "TopLow";
		public static final String MAP_LAYER_FOREGROUND = "Foreground";
		public static final String MAP_LAYER_GROUND = "Ground";
	}
}
