// Plain stand-in for the maker's engine (com.zalravik.iEngine): a 32-bit colour; nothing is drawn with it.
package com.zalravik.iEngine;

public class TColor32 {
	public TColor32(int r, int g, int b, int a) {}
}
