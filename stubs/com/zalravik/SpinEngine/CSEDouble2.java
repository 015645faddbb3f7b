// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the double-up gamble window.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

public class CSEDouble2 extends TWindow {
	public CSEDouble2(boolean sounds, float scale) {}

	public void SetFont(CSEFont font, float size) {}

	public void SetOnDisableEvent(SECore.CSEEvent onDisable) {}

	public void SetOnGambleWon(SECore.CSEEvent onWon) {}

	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) {}

	public void Gamble(SECore.FloatPtr stake) {}
}
