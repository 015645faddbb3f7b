// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the blackjack gamble window. The
// stake is played as a hand against the dealer with the window's own buttons: hit, stand, double (a
// second stake from the balance, one more card), deal again after a hand, and collect. The dealer
// draws to 17. A win doubles the stake and fires the win event, a push keeps it, a loss takes it and
// closes the window; closing fires the disable event.
package com.zalravik.SpinEngine;

import java.util.ArrayList;
import java.util.List;

public class CSEBlackjack extends CSEGamble {
	private final List<Integer> player = new ArrayList<Integer>();
	private final List<Integer> dealer = new ArrayList<Integer>();
	private SECore.FloatPtr balance = new SECore.FloatPtr(0);
	private CSELabel balanceLabel;
	private boolean playing;
	private SECore.CSEEvent onWin;

	public CSEBlackjack(boolean sounds, float scale) {
		AddButton(12, 500, new SECore.CSEEvent() { public void Process() { Hit(); } });
		AddButton(262, 500, new SECore.CSEEvent() { public void Process() { Stand(); } });
		AddButton(512, 500, new SECore.CSEEvent() { public void Process() { Double(); } });
		AddButton(762, 500, new SECore.CSEEvent() { public void Process() { Deal(); } });
		AddButton(387, 640, new SECore.CSEEvent() { public void Process() { Collect(); } });
	}

	public void SetFont(CSEFont font, CSEFont bigFont, int size) {}

	public void SetPlaySounds(boolean play) {}

	public void SetPlayVoiceovers(boolean play) {}

	public void SetOnWinEvent(SECore.CSEEvent onWin) { this.onWin = onWin; }

	public void SetTotalBalance(SECore.FloatPtr balance, CSELabel balanceLabel) {
		this.balance = balance;
		this.balanceLabel = balanceLabel;
	}

	@Override
	public void Gamble(SECore.FloatPtr stake) {
		super.Gamble(stake);
		Deal();
	}

	public int GetPlayerTotal() { return Total(player); }

	public int GetPlayerCards() { return player.size(); }

	private void Deal() {
		if (playing)
			return;
		player.clear();
		dealer.clear();
		Draw(player);
		Draw(dealer);
		Draw(player);
		playing = true;
	}

	private static void Draw(List<Integer> hand) { hand.add(1 + (int) SECore.RANDOM(13)); }

	/** Aces count 11 unless that goes over 21; court cards count 10. */
	private static int Total(List<Integer> hand) {
		int total = 0;
		int aces = 0;
		for (int rank : hand) {
			total += rank == 1 ? 11 : Math.min(10, rank);
			aces += rank == 1 ? 1 : 0;
		}
		for (; total > 21 && aces > 0; aces--)
			total -= 10;
		return total;
	}

	private void Hit() {
		if (!playing)
			return;
		Draw(player);
		if (GetPlayerTotal() > 21)
			Settle(-1);
	}

	/** Takes a second stake from the balance on the first two cards, then draws one card and stands. */
	private void Double() {
		if (!playing || player.size() != 2)
			return;
		balance.value -= stake.value;
		stake.value *= 2;
		if (balanceLabel != null)
			balanceLabel.SetCaption(balance.value);
		Draw(player);
		if (GetPlayerTotal() > 21)
			Settle(-1);
		else
			Stand();
	}

	private void Stand() {
		if (!playing)
			return;
		while (Total(dealer) < 17)
			Draw(dealer);
		int dealerTotal = Total(dealer);
		Settle(dealerTotal > 21 || GetPlayerTotal() > dealerTotal ? 1 : GetPlayerTotal() == dealerTotal ? 0 : -1);
	}

	/** Ends the hand: 1 won, 0 push, -1 lost. */
	private void Settle(int result) {
		playing = false;
		if (result > 0) {
			Won();
			if (onWin != null)
				onWin.Process();
		} else if (result < 0)
			Lost();
	}

	private void Collect() {
		if (!playing)
			Close();
	}
}
