// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): an image button. A tap on an
// active button fires its mouse-down event (with the point relative to the button) and, on release,
// its click event; an inactive button takes the tap and does nothing.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TWindow;

public class CSEButton extends TWindow {
	private final CSEAnimation imageSet = new CSEAnimation();
	private boolean active = true;
	private SECore.CSEEvent onClick;
	private SECore.CSEMouseEvent onMouseDown;

	public CSEButton() {}

	public CSEButton(CSETexture graphic) { SetGraphic(graphic); }

	public void SetGraphic(CSETexture graphic) { imageSet.SetImage(graphic); }

	public CSEAnimation GetImageSet() { return imageSet; }

	public void SetNormalID(int id) {}

	public void SetMouseoverID(int id) {}

	public void SetMousedownID(int id) {}

	public void SetDisabledID(int id) {}

	public void SetActive() { active = true; }

	public void SetActive(boolean active) { this.active = active; }

	public boolean IsActive() { return active; }

	public void SetonClick(SECore.CSEEvent onClick) { this.onClick = onClick; }

	public void SetonMouseDown(SECore.CSEMouseEvent onMouseDown) { this.onMouseDown = onMouseDown; }

	@Override
	protected boolean Click(TPoint point, boolean down) {
		if (active && down && onMouseDown != null)
			onMouseDown.Process(point, false);
		else if (active && !down && onClick != null)
			onClick.Process();
		return true;
	}
}
