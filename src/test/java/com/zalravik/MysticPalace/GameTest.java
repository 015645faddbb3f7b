package com.zalravik.MysticPalace;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalravik.iEngine.AppView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Starts the game as Android does and drives it by time and taps on the view. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	ActivityController<MysticPalace> controller;
	MysticPalace activity;
	SlotsGame game;

	@Before
	public void startGame() {
		ItemSize.PayLevel = 1;
		start();
	}

	void start() {
		controller = Robolectric.buildActivity(MysticPalace.class).setup();
		activity = controller.get();
		idle(3000);
		game = activity.game;
	}

	void restart() {
		controller.pause().stop().destroy();
		start();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A tap at a point of the 1024x768 design screen. */
	void tap(float x, float y) {
		AppView view = AppView.GetInstance();
		float vx = x * view.getWidth() / 1024;
		float vy = y * view.getHeight() / 768;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, vx, vy, 0));
		idle(SECoreFrames(2));
	}

	static long SECoreFrames(int frames) {
		return frames * 16L;
	}
}
