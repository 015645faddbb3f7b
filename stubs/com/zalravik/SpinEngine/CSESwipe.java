// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a full-screen window that wipes a
// captured picture away at the given speed (pixels a frame), then fires its end event.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

public class CSESwipe extends TWindow {
	public enum Swipe_Direction { Swipe_TopToBottom }

	private float speed;
	private float swiped;
	private boolean modal;
	private SECore.CSEEvent onSwipeEnd;

	public CSESwipe(CSETexture picture) { SetBounds(0, 0, 1024, 768); }

	public CSESwipe(CSETexture picture, int width, int height) { this(picture); }

	public void SetSwipeDirection(Swipe_Direction direction) {}

	public void SetFadeSize(float size) {}

	public void SetModal(boolean modal) { this.modal = modal; }

	public void SetOnSwipeEnd(SECore.CSEEvent onSwipeEnd) { this.onSwipeEnd = onSwipeEnd; }

	public void Swipe(float speed) {
		this.speed = speed;
		swiped = 0;
	}

	@Override
	protected boolean IsModal() { return modal; }

	@Override
	protected void Update() {
		super.Update();
		if (speed > 0) {
			swiped += speed;
			if (swiped >= height) {
				speed = 0;
				if (onSwipeEnd != null)
					onSwipeEnd.Process();
			}
		}
	}
}
