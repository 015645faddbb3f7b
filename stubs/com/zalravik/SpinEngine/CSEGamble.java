// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): what the three gamble windows
// share. A gamble stakes the winnings it is handed, counts each round won or lost in the tracking
// variables, takes the player's choices on its own 250x100 buttons and fires its disable event when
// it closes.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

abstract class CSEGamble extends TWindow {
	SECore.FloatPtr stake;
	SECore.LongPtr won = new SECore.LongPtr();
	SECore.LongPtr lost = new SECore.LongPtr();
	private SECore.CSEEvent onDisable;

	void AddButton(float x, float y, SECore.CSEEvent onClick) {
		CSEButton button = new CSEButton();
		button.SetBounds(x, y, 250, 100);
		button.SetonClick(onClick);
		AdoptChild(button);
	}

	public void SetOnDisableEvent(SECore.CSEEvent onDisable) { this.onDisable = onDisable; }

	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) {
		this.won = won;
		this.lost = lost;
	}

	public void Gamble(SECore.FloatPtr stake) {
		this.stake = stake;
		Enable();
	}

	/** Doubles the stake and counts a won round. */
	void Won() {
		stake.value *= 2;
		won.value++;
	}

	/** Takes the stake, counts a lost round and closes. */
	void Lost() {
		stake.value = 0;
		lost.value++;
		Close();
	}

	void Close() {
		if (onDisable != null)
			onDisable.Process();
	}
}
