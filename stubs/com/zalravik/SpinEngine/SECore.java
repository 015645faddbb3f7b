// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the engine core. It keeps the
// load and unload events, the global timed events, the random source and the activity timer, and
// runs each frame: the load event first, then the due global events, then the window tree.
package com.zalravik.SpinEngine;

import android.content.Context;
import android.os.SystemClock;

import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class SECore {
	public static final int FRAME_DELAY = 16;
	public static CSETimer GlobalTimer;

	static Random random = new Random();
	private static final List<Registered> events = new ArrayList<Registered>();
	private static CSEEvent onLoad;
	private static CSEEvent onUnload;
	private static boolean loaded;
	private static boolean paused;
	private static long lastActivity;

	private static class Registered {
		final CSEEvent event;
		final int delay;
		final boolean repeat;
		long due;

		Registered(CSEEvent event, int delay, boolean repeat) {
			this.event = event;
			this.delay = delay;
			this.repeat = repeat;
			due = SystemClock.uptimeMillis() + delay;
		}
	}

	public static void Initialize(TPlatform platform, String title, int width, int height, boolean fullScreen, CSEEvent load, CSEEvent unload) {
		events.clear();
		onLoad = load;
		onUnload = unload;
		loaded = false;
		paused = false;
		ResetActivityTimer();
		GlobalTimer = new CSETimer();
		AdoptChild(GlobalTimer);
	}

	/** Engine-internal: one frame, driven by the AppView. */
	public static void Frame() {
		if (onLoad != null) {
			CSEEvent load = onLoad;
			onLoad = null;
			loaded = true;
			load.Process();
		}
		if (paused)
			return;
		long now = SystemClock.uptimeMillis();
		for (Registered registered : new ArrayList<Registered>(events)) {
			if (registered.due <= now && events.contains(registered)) {
				if (registered.repeat)
					registered.due = now + registered.delay;
				else
					events.remove(registered);
				registered.event.Process();
			}
		}
		Screen().Frame();
		CSEAchievements.Update();
	}

	/** Engine-internal: the app is closing; fires the unload event once the game has loaded. */
	public static void Shutdown() {
		if (loaded && onUnload != null)
			onUnload.Process();
		loaded = false;
		events.clear();
	}

	static TWindow Screen() { return TPlatform.GetInstance().GetWindowManager().GetScreen(); }

	public static void RegisterGlobalEvent(CSEEvent event, int delay, boolean repeat) {
		events.add(new Registered(event, delay, repeat));
	}

	public static void RegisterGlobalEvent(CSEEvent event, int delay, boolean repeat, boolean a, boolean b) {
		RegisterGlobalEvent(event, delay, repeat);
	}

	public static void UnregisterGlobalEvent(CSEEvent event) {
		for (Registered registered : new ArrayList<Registered>(events))
			if (registered.event == event)
				events.remove(registered);
	}

	public static void EmptyGlobalEvents() { events.clear(); }

	public static void AdoptChild(TWindow window) { Screen().AdoptChild(window); }

	public static void AdoptChild(TWindow window, boolean flag) { AdoptChild(window); }

	public static <T extends TWindow> T CREATE_GAME_WINDOW(String name, T window, boolean adopt) {
		window.SetName(name);
		if (adopt)
			AdoptChild(window);
		return window;
	}

	public static <T extends TWindow> T CREATE_ORPHAN_GAME_WINDOW(String name, T window) {
		return CREATE_GAME_WINDOW(name, window, false);
	}

	public static void DestroyGameWindow(TWindow window) {
		if (window != null)
			window.Destroy();
	}

	/** True while the window is attached, directly or through its parents, to the screen. */
	public static boolean IsChild(TWindow window) {
		while (window != null && window != Screen())
			window = window.GetParent();
		return window != null;
	}

	public static void ForceDraw() {}

	public static void Pause() { paused = !paused; }

	public static float RANDOM(float range) { return random.nextFloat() * range; }

	public static float DegreesToRadians(float degrees) { return (float) Math.toRadians(degrees); }

	public static String FormatString(float value, int decimals) {
		return String.format(Locale.US, "%." + decimals + "f", value);
	}

	/** The app's string resource with this name. */
	public static String GET_STRING(String key) {
		Context context = AppView.GetInstance().getContext();
		return context.getString(context.getResources().getIdentifier(key, "string", context.getPackageName()));
	}

	public static void ResetActivityTimer() { lastActivity = SystemClock.uptimeMillis(); }

	public static float GetTimeSinceLastActivity() { return SystemClock.uptimeMillis() - lastActivity; }

	public static abstract class CSEEvent {
		public abstract void Process();
	}

	public static abstract class CSEReelEvent {
		public abstract void Process(int reelID);
	}

	public static abstract class CSEReelItemEvent {
		public abstract void Process(int reel, int item);
	}

	public static abstract class CSEAnimationEvent {
		public abstract void Process(int reelID, int symbolID);
	}

	public static abstract class CSEOverlayEvent {
		public abstract void Process(int overlayID);
	}

	public static abstract class CSESymbolEvent {
		public abstract boolean Process(int apparitions, FloatPtr winnings);
	}

	public static abstract class CSEMouseEvent {
		public abstract void Process(TPoint p, boolean bHandled);
	}

	public static abstract class CSEEmitterEvent {
		public abstract void Process(CSEEmitter emitter);
	}

	public static abstract class CSEWindowEvent {
		public abstract void Process(TWindow window, Object caller);
	}

	public static abstract class DataEvent {
		public abstract void Process(DataEventInfo data);
	}

	public static class DataEventInfo {
		public float betDelta;
		public int gamesPlayed;
		public int reels;
		public boolean canPoll;
		public boolean online;
	}

	/**
	 * Gives one instance of its type argument T for all its subclasses, so an event registered
	 * through one FncPointer is found again through another.
	 */
	public static abstract class FncPointer<T extends CSEEvent> {
		private static final Map<Class<?>, CSEEvent> instances = new HashMap<Class<?>, CSEEvent>();

		@SuppressWarnings("unchecked")
		public T GetInstance() {
			Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			CSEEvent instance = instances.get(type);
			if (instance == null) {
				try {
					instance = (CSEEvent) type.getDeclaredConstructor().newInstance();
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
				instances.put(type, instance);
			}
			return (T) instance;
		}
	}

	public static class FloatPtr {
		public float value;

		public FloatPtr(float value) { this.value = value; }
	}

	public static class IntegerPtr {
		public Integer value;

		public IntegerPtr(Integer value) { this.value = value; }
	}

	public static class LongPtr {
		public long value;
	}

	public static class fSegment {
		TVec2 start;
		TVec2 end;

		public fSegment(TVec2 start, TVec2 end) {
			this.start = start;
			this.end = end;
		}
	}
}
