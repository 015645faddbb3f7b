// Plain stand-in for the maker's engine (com.zalravik.iEngine): an integer rectangle. Callers pass
// either (x, y, width, height) or (left, top, right, bottom), as the consumer expects.
package com.zalravik.iEngine;

public class TRect {
	public int x1;
	public int y1;
	public int x2;
	public int y2;

	public TRect() {}

	public TRect(float x1, float y1, float x2, float y2) {
		this.x1 = (int) x1;
		this.y1 = (int) y1;
		this.x2 = (int) x2;
		this.y2 = (int) y2;
	}

	public int GetWidth() { return x2 - x1; }

	public int GetHeight() { return y2 - y1; }
}
