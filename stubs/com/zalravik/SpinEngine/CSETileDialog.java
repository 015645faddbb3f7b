// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a dialog that comes in and goes out
// as tiles, in place.
package com.zalravik.SpinEngine;

public class CSETileDialog extends CSEDialog {
	public enum TileDirection {
		Tile_TopLeft, Tile_Top, Tile_TopRight, Tile_Right, Tile_BottomRight, Tile_Bottom, Tile_BottomLeft, Tile_Left;

		public static TileDirection forValue(int value) { return values()[value]; }
	}

	public void SetNumberOfTiles(int columns, int rows) {}

	public void SetTileDirection(TileDirection direction) {}

	@Override
	protected boolean Transit(boolean in) { return transitionFrame >= 20; }
}
