// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a window that turns from a captured
// front to a captured back (180 degrees at the flip speed a frame), then fires its end event.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

public class CSEFlip extends TWindow {
	public enum FlipDirection { Flip_Vertical, Flip_Horizontal }

	private float speed = 2.5f;
	private float angle = -1;
	private SECore.CSEEvent onFlipEnd;

	public void CaptureFront() {}

	public void CaptureBack() {}

	public void SetFlipDirection(FlipDirection direction) {}

	public void SetFlipSpeed(float speed) { this.speed = speed; }

	public void SetOnFlipEnd(SECore.CSEEvent onFlipEnd) { this.onFlipEnd = onFlipEnd; }

	public void Flip() { angle = 0; }

	@Override
	protected void Update() {
		super.Update();
		if (angle >= 0) {
			angle += speed;
			if (angle >= 180) {
				angle = -1;
				if (onFlipEnd != null)
					onFlipEnd.Process();
			}
		}
	}
}
