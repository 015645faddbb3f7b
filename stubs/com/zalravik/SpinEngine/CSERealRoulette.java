// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the roulette gamble window.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public class CSERealRoulette extends TWindow {
	public CSERealRoulette(boolean sounds, float scale) {}

	public void SetFont(CSEFont font) {}

	public void SetBigFont(CSEFont font) {}

	public void SetOnDisableEvent(SECore.CSEEvent onDisable) {}

	public void SetOnSpinEnd(SECore.CSEEvent onSpinEnd) {}

	public void SetOnWinEvent(SECore.CSEEvent onWin) {}

	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) {}

	public void Gamble(SECore.FloatPtr stake) {}

	public int GetLastNumber() { return 0; }

	public int GetLastColor() { return 0; }

	public void SaveResultsToFile(DataOutputStream out) {}

	public boolean LoadResultsFromFile(DataInputStream in) { return false; }
}
