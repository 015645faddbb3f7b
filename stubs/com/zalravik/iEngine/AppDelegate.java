// Plain stand-in for the maker's engine (com.zalravik.iEngine): the launcher Activity. It shows the
// AppView, makes the platform and calls the game's Main; the Back key, pause and destroy are handed
// to the game's events.
package com.zalravik.iEngine;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zalravik.SpinEngine.SECore;

public abstract class AppDelegate extends Activity {
	private static AppDelegate instance;
	private static Runnable onBackKey;
	private static Runnable onPause;

	public static AppDelegate GetInstance() { return instance; }

	public static void LogError(String message) { Log.e("AppDelegate", String.valueOf(message)); }

	public static void LogMessage(String message) { Log.i("AppDelegate", String.valueOf(message)); }

	public static void SetOnBackKeyEvent(Runnable event) { onBackKey = event; }

	public static void SetOnPauseEvent(Runnable event) { onPause = event; }

	public abstract void Main(TPlatform platform);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		onBackKey = null;
		onPause = null;
		setContentView(new AppView(this));
		Main(new TPlatform());
	}

	@Override
	public void onBackPressed() {
		if (onBackKey != null)
			onBackKey.run();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (onPause != null)
			onPause.run();
	}

	@Override
	protected void onDestroy() {
		SECore.Shutdown();
		super.onDestroy();
	}
}
