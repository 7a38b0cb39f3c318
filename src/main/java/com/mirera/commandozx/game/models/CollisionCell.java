package com.mirera.commandozx.game.models;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * Links a tile-layer cell, which may be null, to its grid coordinates.
 */
public class CollisionCell {
  private final TiledMapTileLayer.Cell mCell;
  public final int _cellX;
  public final int _cellY;

  public CollisionCell(TiledMapTileLayer.Cell cell, int cellX, int cellY) {
    mCell = cell;
    _cellX = cellX;
    _cellY = cellY;
  }

  public boolean isEmpty() {
    // A null cell means no tile exists at these coordinates.
    return mCell == null;
  }
}
