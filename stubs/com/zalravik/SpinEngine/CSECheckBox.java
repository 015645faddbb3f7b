// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a check box. A tap toggles it and
// then fires its click event.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TWindow;

public class CSECheckBox extends TWindow {
	private boolean checked;
	private SECore.CSEEvent onClick;

	public void SetCheckBoxImage(CSETexture checkBox, int width, int height) {}

	public boolean GetChecked() { return checked; }

	public void SetChecked(boolean checked) { this.checked = checked; }

	public void SetOnClick(SECore.CSEEvent onClick) { this.onClick = onClick; }

	@Override
	protected boolean Click(TPoint point, boolean down) {
		if (!down) {
			checked = !checked;
			if (onClick != null)
				onClick.Process();
		}
		return true;
	}
}
