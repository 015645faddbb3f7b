// Plain stand-in for the maker's engine (com.zalravik.iEngine): a mutable float 2-vector.
package com.zalravik.iEngine;

public class TVec2 {
	public float x;
	public float y;

	public TVec2() {}

	public TVec2(TVec2 v) { this(v.x, v.y); }

	public TVec2(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void add(TVec2 v) { x += v.x; y += v.y; }

	public void sub(TVec2 v) { x -= v.x; y -= v.y; }

	public void mul(float value) { x *= value; y *= value; }

	public void div(float value) { x /= value; y /= value; }
}
