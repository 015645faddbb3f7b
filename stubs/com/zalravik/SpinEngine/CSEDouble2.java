// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the double-up gamble window. The
// player picks red or black (its own buttons) and a card is drawn: a right pick doubles the stake, a
// wrong one loses it and closes the window. Collect closes it too.
package com.zalravik.SpinEngine;

public class CSEDouble2 extends CSEGamble {
	private SECore.CSEEvent onGambleWon;

	public CSEDouble2(boolean sounds, float scale) {
		AddButton(212, 500, new SECore.CSEEvent() { public void Process() { Pick(0); } });
		AddButton(562, 500, new SECore.CSEEvent() { public void Process() { Pick(1); } });
		AddButton(387, 640, new SECore.CSEEvent() { public void Process() { Close(); } });
	}

	public void SetFont(CSEFont font, float size) {}

	public void SetOnGambleWon(SECore.CSEEvent onGambleWon) { this.onGambleWon = onGambleWon; }

	/** Colour 0 is red, 1 black. */
	private void Pick(int colour) {
		if ((int) SECore.RANDOM(2) == colour) {
			Won();
			if (onGambleWon != null)
				onGambleWon.Process();
		} else
			Lost();
	}
}
