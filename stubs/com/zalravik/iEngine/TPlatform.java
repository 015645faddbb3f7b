// Plain stand-in for the maker's engine (com.zalravik.iEngine): platform services of the running app.
package com.zalravik.iEngine;

import android.os.SystemClock;

public class TPlatform {
	private static TPlatform instance;
	private final TWindowManager windowManager = new TWindowManager();

	TPlatform() { instance = this; }

	public static TPlatform GetInstance() { return instance; }

	public TWindowManager GetWindowManager() { return windowManager; }

	/** Monotonic milliseconds. */
	public long Timer() { return SystemClock.uptimeMillis(); }
}
