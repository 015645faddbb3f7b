// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a container window. PopIn enables
// it and slides it along its moving direction to the target coordinate; PopOut slides it on off the
// screen and disables it; both fire the transition end event. It expires on a timer (its expire
// event, or a pop out when it has none), and an auto-delete dialog is taken off the screen, with its
// release event, once it has popped out, faded out or given the background its light back.
package com.zalravik.SpinEngine;

import android.os.SystemClock;

import com.zalravik.iEngine.TWindow;

public class CSEDialog extends TWindow {
	public enum DialogDirection { Dialog_TopToBottom, Dialog_RightToLeft, Dialog_LeftToRight, Dialog_BottomToTop }

	private DialogDirection direction = DialogDirection.Dialog_LeftToRight;
	private float target;
	private int popupSpeed = 40;
	private boolean modal;
	private boolean autoDelete;
	private boolean backgroundLit;
	private boolean poppedOut;
	private int transition;
	protected int transitionFrame;
	private long expireAt;
	private SECore.CSEEvent onTransitionEnd;
	private SECore.CSEEvent onTimerExpire;
	private SECore.CSEEvent onRelease;

	public CSEDialog() {}

	public CSEDialog(boolean fadeBackground) {}

	public void PopIn() {
		Enable();
		transition = 1;
		transitionFrame = 0;
		poppedOut = false;
	}

	public void PopOut() {
		transition = -1;
		transitionFrame = 0;
	}

	public void SetMovingDirection(DialogDirection direction) { this.direction = direction; }

	public void SetTargetCoordinate(float target) { this.target = target; }

	public void SetPopupSpeed(int speed) { popupSpeed = speed; }

	public void SetOnTransitionEnd(SECore.CSEEvent onTransitionEnd) { this.onTransitionEnd = onTransitionEnd; }

	public void SetAutoExpireInterval(int interval) { expireAt = SystemClock.uptimeMillis() + interval; }

	public void SetOnTimerExpire(SECore.CSEEvent onTimerExpire) { this.onTimerExpire = onTimerExpire; }

	public void SetAutoDelete() { autoDelete = true; }

	public void SetAutoDelete(boolean autoDelete) { this.autoDelete = autoDelete; }

	public void SetOnRelease(SECore.CSEEvent onRelease) { this.onRelease = onRelease; }

	public void SetModal(boolean modal) { this.modal = modal; }

	public void FadeBackground() { backgroundLit = false; }

	public void FadeBackground(float speed, float light) { backgroundLit = light >= 1.0f; }

	public void FadeBackground(float from, float light, float speed) { backgroundLit = light >= 1.0f; }

	public void SetFadeSpeed(float speed) { fadeSpeed = speed; }

	public void SetBecomeOpaque(boolean opaque) {}

	public void SetBorder(int width, int height) {}

	public void SendToBack() { MoveAmongSiblings(0); }

	public TWindow GetChildWindow(String childName) { return FindChild(childName); }

	@Override
	protected boolean IsModal() { return modal; }

	/** Runs one frame of the transition; true once it has ended. */
	protected boolean Transit(boolean in) {
		boolean horizontal = direction == DialogDirection.Dialog_LeftToRight || direction == DialogDirection.Dialog_RightToLeft;
		float at = horizontal ? x : y;
		float end;
		if (in)
			end = target;
		else if (direction == DialogDirection.Dialog_LeftToRight)
			end = 1024;
		else if (direction == DialogDirection.Dialog_RightToLeft)
			end = -width;
		else if (direction == DialogDirection.Dialog_TopToBottom)
			end = 768;
		else
			end = -height;
		at = at < end ? Math.min(end, at + popupSpeed) : Math.max(end, at - popupSpeed);
		if (horizontal)
			x = at;
		else
			y = at;
		return at == end;
	}

	@Override
	protected void Update() {
		super.Update();
		if (transition != 0) {
			boolean in = transition > 0;
			transitionFrame++;
			if (Transit(in)) {
				transition = 0;
				if (!in) {
					Disable();
					poppedOut = true;
				}
				if (onTransitionEnd != null)
					onTransitionEnd.Process();
			}
		}
		if (expireAt != 0 && SystemClock.uptimeMillis() >= expireAt) {
			expireAt = 0;
			if (onTimerExpire != null)
				onTimerExpire.Process();
			else
				PopOut();
		}
		if (autoDelete && transition == 0 && parent != null && (poppedOut || backgroundLit || (fadeTarget == 0 && alpha == 0))) {
			Destroy();
			if (onRelease != null)
				onRelease.Process();
		}
	}
}
