/*
 * Size and type info that a Box2D body carries in its user data. Subclasses set mUserDataType,
 * which BodyUtils checks; sizes are in the same units that GameObjectBase uses for its rectangle.
 */
package com.mirera.commandozx.game.models;

import com.mirera.commandozx.game.enums.UserDataType;

public abstract class GameObjectData {
	protected UserDataType mUserDataType;
	public float _width;
	public float _height;

	
	/**
	 * Leaves width and height at 0.
	 */
	public GameObjectData() {

	}
	
	public GameObjectData(float width, float height) {
		this._width = width;
		this._height = height;
	}

	public UserDataType getUserDataType() {
		// Null unless a subclass assigns it, and null matches no type in BodyUtils.
		return mUserDataType;
	}

	public float getWidth() {
		return _width;
	}

	public float getHeight() {
		return _height;
	}

	public void setWidth(float _width) {
		this._width = _width;
	}

	public void setHeight(float _height) {
		this._height = _height;
	}

}
