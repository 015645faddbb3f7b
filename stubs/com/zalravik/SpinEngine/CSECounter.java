// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a label whose number runs from its
// current value to its target value, by a step per frame or, when adaptive, at a speed of its own.
package com.zalravik.SpinEngine;

public class CSECounter extends CSELabel {
	private float current;
	private float target;
	private float step;
	private boolean adaptive;
	private SECore.CSEEvent onTargetChanged;
	private SECore.CSEEvent onTargetReached;

	public CSECounter() { this(true); }

	public CSECounter(boolean adaptive) {
		this.adaptive = adaptive;
		SetCaptionAutoFormat();
		SetCaption(0.0f);
	}

	public void SetFont(CSEFont font) {}

	public void SetFontSize(int size) {}

	public void SetAdaptive(boolean adaptive) { this.adaptive = adaptive; }

	public void SetOnTargetChanged(SECore.CSEEvent onTargetChanged) { this.onTargetChanged = onTargetChanged; }

	public void SetOnTargetReached(SECore.CSEEvent onTargetReached) { this.onTargetReached = onTargetReached; }

	public float GetCurrentValue() { return current; }

	public float GetTargetValue() { return target; }

	/** Jumps the shown value, and the target with it. */
	public void SetCurrentValue(double value) {
		current = (float) value;
		SetCaption(current);
		ChangeTarget((float) value);
	}

	public void SetTargetValue(double value) { ChangeTarget((float) value); }

	public void SetTargetValue(float value, float step) {
		this.step = step;
		ChangeTarget(value);
	}

	private void ChangeTarget(float value) {
		if (value != target) {
			target = value;
			if (onTargetChanged != null)
				onTargetChanged.Process();
		}
	}

	@Override
	protected void Update() {
		super.Update();
		if (current != target) {
			float gap = Math.abs(target - current);
			float speed = adaptive || step <= 0 ? Math.max(1.0f, gap / 30.0f) : Math.abs(step);
			current = gap <= speed ? target : current + Math.signum(target - current) * speed;
			SetCaption(current);
			if (current == target && onTargetReached != null)
				onTargetReached.Process();
		}
	}
}
