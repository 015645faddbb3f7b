// Plain stand-in for the maker's engine (com.zalravik.iEngine): the game's view. It draws nothing;
// it drives the engine's frames on the main looper every SECore.FRAME_DELAY ms and hands touches,
// scaled to the 1024x768 design screen, to the window tree.
package com.zalravik.iEngine;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.zalravik.SpinEngine.SECore;

public class AppView extends View {
	private static AppView instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable frame = new Runnable() {
		public void run() {
			if (((Activity) getContext()).isDestroyed())
				return;
			SECore.Frame();
			handler.postDelayed(this, SECore.FRAME_DELAY);
		}
	};

	public AppView(Context context) {
		super(context);
		instance = this;
		handler.post(frame);
	}

	public static AppView GetInstance() { return instance; }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && getWidth() > 0 && getHeight() > 0) {
			SECore.ResetActivityTimer();
			TPlatform.GetInstance().GetWindowManager().GetScreen().Tap(event.getX() * 1024 / getWidth(), event.getY() * 768 / getHeight(), action == MotionEvent.ACTION_DOWN);
		}
		return true;
	}
}
