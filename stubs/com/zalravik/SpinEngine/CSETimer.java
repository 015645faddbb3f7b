// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a window that fires its tick event
// every interval (every frame by default) while it is enabled on the screen.
package com.zalravik.SpinEngine;

import android.os.SystemClock;

import com.zalravik.iEngine.TWindow;

public class CSETimer extends TWindow {
	private int interval;
	private long due;
	private SECore.CSEEvent onTick;

	public void SetInterval(int interval) {
		this.interval = interval;
		due = SystemClock.uptimeMillis() + interval;
	}

	public void SetOnTickEvent(SECore.CSEEvent onTick) { this.onTick = onTick; }

	@Override
	protected void Update() {
		long now = SystemClock.uptimeMillis();
		if (onTick != null && now >= due) {
			due = now + interval;
			onTick.Process();
		}
	}
}
