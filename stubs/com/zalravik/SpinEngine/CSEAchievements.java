// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the achievements. Their images and
// frames come from an XML file of <achievement image="..." frame="..."/> entries; which are won is a
// bit mask. A queued achievement is won at once; CheckAchievements then shows the queued ones one by
// one for the on-screen time, holding the game timer while one shows.
package com.zalravik.SpinEngine;

import android.os.SystemClock;

import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TXmlNode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class CSEAchievements {
	private static final List<String> images = new ArrayList<String>();
	private static final List<Integer> frames = new ArrayList<Integer>();
	private static final ArrayDeque<Integer> queue = new ArrayDeque<Integer>();
	private static long state;
	private static int onScreenTime = 4000;
	private static long shownUntil;
	private static boolean showing;
	private static boolean timerHeld;
	private static CSETimer gameTimer;
	private static SECore.CSEEvent onAchievementWon;
	private static SECore.CSEEvent onQueueProcessed;

	public static void LoadAchievementsFromFile(String file) {
		images.clear();
		frames.clear();
		queue.clear();
		showing = false;
		timerHeld = false;
		gameTimer = null;
		state = 0;
		TXmlNode root = new TXmlNode();
		root.ParseFile(file);
		TXmlNode list = root.GetNextChild();
		TXmlNode achievement;
		while (list != null && (achievement = list.GetNextChild()) != null) {
			images.add(achievement.GetAttribute("image"));
			frames.add(Integer.valueOf(achievement.GetAttribute("frame")));
		}
	}

	public static int GetAchievementCount() { return images.size(); }

	public static String GetAchievementImage(int id) { return images.get(id); }

	public static int GetAchievementFrame(int id) { return frames.get(id); }

	public static boolean GetAchievementState(int id) { return (state & (1L << id)) != 0; }

	public static void SetAchievementState(int id, boolean won) {
		state = won ? state | (1L << id) : state & ~(1L << id);
	}

	public static long GetAchievementsState() { return state; }

	public static void SetAchievementsState(long achieved, boolean update) { state = achieved; }

	public static int GetAchievementsWon() { return Long.bitCount(state); }

	public static void QueueAchievement(int id) {
		if (id < GetAchievementCount() && !GetAchievementState(id)) {
			SetAchievementState(id, true);
			queue.add(id);
			if (onAchievementWon != null)
				onAchievementWon.Process();
		}
	}

	public static void CheckAchievements() {
		if (!showing && !queue.isEmpty())
			ShowNext();
	}

	private static void ShowNext() {
		queue.poll();
		showing = true;
		shownUntil = SystemClock.uptimeMillis() + onScreenTime;
		if (gameTimer != null && gameTimer.IsEnabled()) {
			gameTimer.Disable();
			timerHeld = true;
		}
	}

	/** One frame: the pop-up shows until its time is up, then the next queued one does. */
	static void Update() {
		if (!showing || SystemClock.uptimeMillis() < shownUntil)
			return;
		if (!queue.isEmpty()) {
			ShowNext();
			return;
		}
		showing = false;
		if (timerHeld)
			gameTimer.Enable();
		timerHeld = false;
		if (onQueueProcessed != null)
			onQueueProcessed.Process();
	}

	public static boolean IsDialogShowing() { return showing; }

	public static void SetOnScreenTime(int time) { onScreenTime = time; }

	public static void SetOnAchievementWon(SECore.CSEEvent event) { onAchievementWon = event; }

	public static void SetOnQueueProcessed(SECore.CSEEvent event) { onQueueProcessed = event; }

	public static void SetGameTimer(CSETimer timer) { gameTimer = timer; }

	public static void SetReelset(CSEReelSet reelSet) {}

	public static void SetFont(CSEFont font) {}

	public static void SetBigCupArea(TRect icon, TRect outer, TRect inner) {}

	public static void SetAchImgArea(TRect icon, TRect outer, TRect inner) {}

	public static void SetInfoTextArea(TRect title, TRect text) {}
}
