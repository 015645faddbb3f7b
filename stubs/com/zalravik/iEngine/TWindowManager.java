// Plain stand-in for the maker's engine (com.zalravik.iEngine): owns the root window of the screen.
package com.zalravik.iEngine;

public class TWindowManager {
	private final TWindow screen = new TWindow();

	public TWindow GetScreen() { return screen; }
}
