// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a text window. It keeps its
// caption; numbers are shown as money when auto format is on.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

import java.util.Locale;

public class CSELabel extends TWindow {
	String caption = "";
	private boolean autoFormat;

	public CSELabel() {}

	public CSELabel(String caption) { this.caption = caption; }

	public void SetCaption(String caption) { this.caption = caption; }

	public void SetCaption(float value) {
		if (autoFormat)
			caption = String.format(Locale.US, "%,.2f", value);
		else
			caption = value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
	}

	public void SetCaptionAutoFormat() { autoFormat = true; }

	public void SetCaptionAutoFormat(boolean autoFormat) { this.autoFormat = autoFormat; }

	public void SetFont(CSEFont font, int size) {}

	public void SetAlignment(int alignment) {}

	public void SetShadow(boolean shadow, float offset, float alpha) {}
}
