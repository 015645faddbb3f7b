// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a slider. A tap sets the position
// from the point across its width (0 to the maximum) and fires its click event.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TWindow;

public class CSESlider extends TWindow {
	private int position;
	private int maxPosition = 100;
	private SECore.CSEEvent onClick;

	public void SetSliderImage(CSETexture image) {}

	public void SetMaxPosition(int maxPosition) { this.maxPosition = maxPosition; }

	public void SetPosition(int position) { this.position = position; }

	public int GetPosition() { return position; }

	public void SetOnClick(SECore.CSEEvent onClick) { this.onClick = onClick; }

	@Override
	protected boolean Click(TPoint point, boolean down) {
		if (!down) {
			position = Math.min(maxPosition, Math.round(point.x * maxPosition / width));
			if (onClick != null)
				onClick.Process();
		}
		return true;
	}
}
