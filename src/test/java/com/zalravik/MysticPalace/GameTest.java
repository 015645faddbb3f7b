package com.zalravik.MysticPalace;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.Peek;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Starts the game as Android does and drives it by time and taps on the view. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	ActivityController<MysticPalace> controller;
	MysticPalace activity;
	SlotsGame game;

	@Before
	public void startGame() {
		ItemSize.PayLevel = 1;
		Peek.Seed(7);
		start();
	}

	@After
	public void stopGame() {
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	void start() {
		controller = Robolectric.buildActivity(MysticPalace.class).setup();
		activity = controller.get();
		idle(3000);
		game = activity.game;
	}

	/** Closes the app and starts it again in a fresh process, which has ItemSize's defaults. */
	void restart() {
		if (!activity.isDestroyed())
			controller.pause().stop().destroy();
		ItemSize.PayLevel = 1;
		start();
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Lets time pass, a frame at a time, until the condition holds; fails after the given time. */
	static void idleUntil(BooleanSupplier condition, long millis) {
		for (long waited = 0; !condition.getAsBoolean(); waited += 16) {
			assertTrue("waited " + millis + " ms", waited < millis);
			idle(16);
		}
	}

	/** A tap at a point of the 1024x768 design screen; two frames follow it. */
	void tap(float x, float y) {
		press(x, y);
		idle(32);
	}

	/** A tap with no frame after it. */
	void press(float x, float y) {
		AppView view = AppView.GetInstance();
		float vx = x * view.getWidth() / 1024;
		float vy = y * view.getHeight() / 768;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, vx, vy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, vx, vy, 0));
	}

	/** A tap at the middle of a window on the screen. */
	void tapOn(TWindow window) {
		tapOn(window, 0.5f);
	}

	/** A tap at the given share of a window's width, halfway down. */
	void tapOn(TWindow window, float across) {
		float[] point = Middle(window, across);
		tap(point[0], point[1]);
	}

	/** A tap on a window with no frame after it. */
	void pressOn(TWindow window) {
		float[] point = Middle(window, 0.5f);
		press(point[0], point[1]);
	}

	private static float[] Middle(TWindow window, float across) {
		float x = window.GetWindowWidth() * across;
		float y = window.GetWindowHeight() / 2.0f;
		for (TWindow w = window; w != null; w = w.GetParent()) {
			x += w.GetWindowPos().x;
			y += w.GetWindowPos().y;
		}
		return new float[] {x, y};
	}

	/** Play on the main menu, with maxicash off so that no maxicash round comes in between. */
	void play() {
		game.playMaxiCash[0] = false;
		tapOn(game.playButton);
		idle(1000);
	}

	/**
	 * A spin that the player stops at once, the reels landing on the given grid (symbol IDs by row,
	 * then reel).
	 */
	void spinAndLand(int[][] grid) {
		idleUntil(() -> !CSEAchievements.IsDialogShowing(), 5000);
		tapOn(game.spinButton);
		pressOn(game.spinButton);
		for (int row = 0; row < grid.length; row++)
			for (int reel = 0; reel < grid[row].length; reel++)
				game.reelSet1.SetReelItem(reel, row, grid[row][reel]);
		idle(48);
	}

	/** Three scatters: the feature is armed. */
	static final int[][] THREE_SCATTERS = {{5, 1, 2, 3, 4}, {6, 5, 9, 10, 11}, {9, 10, 11, 5, 0}};
	/** Distinct symbols everywhere, a gong in the middle of reel 2. */
	static final int[][] GONG = {{0, 1, 2, 3, 4}, {6, 7, 13, 9, 10}, {11, 12, 0, 1, 2}};

	/** A base-game spin lands three scatters and the lucky gong screen comes in. */
	void triggerFeature() {
		play();
		spinAndLand(THREE_SCATTERS);
		idleUntil(() -> SECore.IsChild(game.gongDialog) && game.gongDialog.IsEnabled(), 5000);
	}

	/** Picks gongs first, first + 1, ... with these bonuses behind them; the mystic spins then start. */
	void pickGongs(int first, int... bonuses) {
		for (int i = first; i < first + bonuses.length; i++) {
			game.gongBonuses[i] = bonuses[i - first];
			tapOn(game.gongHotspots[i]);
			idleUntil(() -> game.canSelect || game.GongsRemaining == 0, 3000);
		}
		idleUntil(() -> game.FeatureActive, 6000);
	}

	/** Stops the next free spin and lands it on the grid. */
	void landFreeSpin(int[][] grid) {
		idleUntil(() -> game.reelSet1.Spinning(), 20000);
		pressOn(game.spinButton);
		for (int row = 0; row < grid.length; row++)
			for (int reel = 0; reel < grid[row].length; reel++)
				game.reelSet1.SetReelItem(reel, row, grid[row][reel]);
		idle(48);
	}

	int[][] Grid(CSEReelSet reelSet) {
		int[][] grid = new int[reelSet.GetVisibleSymbols()][reelSet.GetReelCount()];
		for (int row = 0; row < grid.length; row++)
			for (int reel = 0; reel < grid[row].length; reel++)
				grid[row][reel] = reelSet.GetSymbolID(reel, row);
		return grid;
	}

	/** A free spin lands a gong in the middle of reel 2; the next click reveals the given bonus. */
	int[][] revealGongBonus(int bonus) {
		triggerFeature();
		pickGongs(0, 0, 0, 0, 0, 0);
		landFreeSpin(GONG);
		game.reelSet1.DeleteAllOverlays();
		game.AddWildcardOverlays(false, game.reelSet1);
		game.AddGongOverlays(game.reelSet1, new SECore.CSEOverlayEvent() {
			public void Process(int overlayID) {
				game.AwardGongBonus1(overlayID);
			}
		});
		idleUntil(() -> !game.GameTimer.IsEnabled(), 5000);
		game.SyncedBonus = bonus;
		idleUntil(() -> game.reelSet1.GetSymbolID(2, 1) != 13 || game.FlipQueue.size() > 0 || game.LockedRespin.get(game.reelSet1)
				|| game.rotateContents.get(game.reelSet1), 5000);
		return GONG;
	}
}
