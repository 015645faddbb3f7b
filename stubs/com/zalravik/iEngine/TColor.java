// Plain stand-in for the maker's engine (com.zalravik.iEngine): a colour; nothing is drawn with it.
package com.zalravik.iEngine;

public class TColor {
	public TColor(float r, float g, float b, float a) {}
}
