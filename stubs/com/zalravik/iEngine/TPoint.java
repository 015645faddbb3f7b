// Plain stand-in for the maker's engine (com.zalravik.iEngine): an integer pair.
package com.zalravik.iEngine;

public class TPoint {
	public int x;
	public int y;

	public TPoint() {}

	public TPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
