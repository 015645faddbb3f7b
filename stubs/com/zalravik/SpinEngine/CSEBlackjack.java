// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the blackjack gamble window.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

public class CSEBlackjack extends TWindow {
	public CSEBlackjack(boolean sounds, float scale) {}

	public void SetFont(CSEFont font, CSEFont bigFont, int size) {}

	public void SetOnDisableEvent(SECore.CSEEvent onDisable) {}

	public void SetOnWinEvent(SECore.CSEEvent onWin) {}

	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) {}

	public void SetPlaySounds(boolean play) {}

	public void SetPlayVoiceovers(boolean play) {}

	public void SetTotalBalance(SECore.FloatPtr balance, CSELabel label) {}

	public void Gamble(SECore.FloatPtr stake) {}

	public int GetPlayerTotal() { return 0; }

	public int GetPlayerCards() { return 0; }
}
