// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the roulette gamble window. The
// player stakes the win on red, black, odd or even (its own buttons); the wheel turns for a second and
// stops on 0 to 36: the spin end event fires, a right choice doubles the stake and fires the win
// event, a wrong one loses it and closes the window. Collect closes it too; closing fires the disable
// event. The last numbers are kept and saved with the game data.
package com.zalravik.SpinEngine;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CSERealRoulette extends CSEGamble {
	private static final int RED = 0;
	private static final int BLACK = 1;
	private static final int GREEN = 2;
	private static final List<Integer> REDS = Arrays.asList(1, 3, 5, 7, 9, 12, 14, 16, 18, 19, 21, 23, 25, 27, 30, 32, 34, 36);
	private static final int KEPT_RESULTS = 10;
	private static final int SPIN_FRAMES = 60;

	private final List<Integer> results = new ArrayList<Integer>();
	private int choice = -1;
	private int spinFrames;
	private SECore.CSEEvent onSpinEnd;
	private SECore.CSEEvent onWin;

	public CSERealRoulette(boolean sounds, float scale) {
		for (int i = 0; i < 4; i++) {
			final int bet = i;
			AddButton(12 + i * 250, 500, new SECore.CSEEvent() { public void Process() { Bet(bet); } });
		}
		AddButton(387, 640, new SECore.CSEEvent() { public void Process() { Close(); } });
	}

	public void SetFont(CSEFont font) {}

	public void SetBigFont(CSEFont font) {}

	public void SetOnSpinEnd(SECore.CSEEvent onSpinEnd) { this.onSpinEnd = onSpinEnd; }

	public void SetOnWinEvent(SECore.CSEEvent onWin) { this.onWin = onWin; }

	public int GetLastNumber() { return results.isEmpty() ? 0 : results.get(results.size() - 1); }

	public int GetLastColor() {
		int number = GetLastNumber();
		return number == 0 ? GREEN : REDS.contains(number) ? RED : BLACK;
	}

	/** Choice 0 red, 1 black, 2 odd, 3 even; taken while the wheel stands still. */
	private void Bet(int bet) {
		if (spinFrames == 0) {
			choice = bet;
			spinFrames = SPIN_FRAMES;
		}
	}

	@Override
	protected void Update() {
		super.Update();
		if (spinFrames > 0 && --spinFrames == 0) {
			results.add((int) SECore.RANDOM(37));
			if (results.size() > KEPT_RESULTS)
				results.remove(0);
			if (onSpinEnd != null)
				onSpinEnd.Process();
			int number = GetLastNumber();
			boolean right = number != 0 && (choice < 2 ? GetLastColor() == choice : number % 2 == 3 - choice);
			if (right) {
				Won();
				if (onWin != null)
					onWin.Process();
			} else
				Lost();
		}
	}

	@Override
	void Close() {
		if (spinFrames == 0)
			super.Close();
	}

	public void SaveResultsToFile(DataOutputStream out) throws IOException {
		out.writeInt(results.size());
		for (int number : results)
			out.writeInt(number);
	}

	/** Reads the results back; false if the stream does not start with them. */
	public boolean LoadResultsFromFile(DataInputStream in) {
		try {
			int count = in.readInt();
			if (count < 0 || count > KEPT_RESULTS)
				return false;
			results.clear();
			for (int i = 0; i < count; i++)
				results.add(in.readInt());
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
