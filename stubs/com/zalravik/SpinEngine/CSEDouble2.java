// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the double-up gamble window. The
// player picks red or black (its own buttons) and a card is drawn: a right pick doubles the stake, a
// wrong one loses it and closes the window. Collect closes it too; closing fires the disable event.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

public class CSEDouble2 extends TWindow {
	private SECore.FloatPtr stake;
	private SECore.LongPtr won = new SECore.LongPtr();
	private SECore.LongPtr lost = new SECore.LongPtr();
	private SECore.CSEEvent onDisable;
	private SECore.CSEEvent onGambleWon;

	public CSEDouble2(boolean sounds, float scale) {
		AddButton(this, 212, 500, new SECore.CSEEvent() { public void Process() { Pick(0); } });
		AddButton(this, 562, 500, new SECore.CSEEvent() { public void Process() { Pick(1); } });
		AddButton(this, 387, 640, new SECore.CSEEvent() { public void Process() { Close(); } });
	}

	/** One of the gamble windows' own 250x100 buttons. */
	static CSEButton AddButton(TWindow window, float x, float y, SECore.CSEEvent onClick) {
		CSEButton button = new CSEButton();
		button.SetBounds(x, y, 250, 100);
		button.SetonClick(onClick);
		window.AdoptChild(button);
		return button;
	}

	public void SetFont(CSEFont font, float size) {}

	public void SetOnDisableEvent(SECore.CSEEvent onDisable) { this.onDisable = onDisable; }

	public void SetOnGambleWon(SECore.CSEEvent onGambleWon) { this.onGambleWon = onGambleWon; }

	public void SetWinTrackingVariables(SECore.LongPtr won, SECore.LongPtr lost) {
		this.won = won;
		this.lost = lost;
	}

	public void Gamble(SECore.FloatPtr stake) {
		this.stake = stake;
		Enable();
	}

	/** Colour 0 is red, 1 black. */
	private void Pick(int colour) {
		if ((int) SECore.RANDOM(2) == colour) {
			stake.value *= 2;
			won.value++;
			if (onGambleWon != null)
				onGambleWon.Process();
		} else {
			stake.value = 0;
			lost.value++;
			Close();
		}
	}

	private void Close() {
		if (onDisable != null)
			onDisable.Process();
	}
}
