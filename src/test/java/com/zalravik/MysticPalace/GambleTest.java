/*
 * Plays each gamble from the base game. A landed MIDDLE_SEVENS spin gives a win, the gamble's
 * button opens its window, and a tap picks a choice. The round is then checked against Winnings
 * and the DoubleupsWon and DoubleupsLost counters. Because the outcome is random, rounds repeat
 * until both a win and a loss have been seen.
 */
package com.zalravik.MysticPalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.Peek;

import org.junit.Test;

/** Each gamble takes the last win; a right call doubles it, a wrong one loses it. */
public class GambleTest extends GameTest {
	/**
	 * JUnit makes a new instance for each test, so both flags start false.
	 */
	boolean sawWin;
	boolean sawLoss;

	/** Wins a spin, taps the gamble's button and, in its window, the choice at (x, y). */
	float gambleAWin(CSEButton gamble, float x, float y) {
		spinAndLand(PlayTest.MIDDLE_SEVENS);
		idle(500);
		return gamble(gamble, x, y);
	}

	float gamble(CSEButton gamble, float x, float y) {
		tapOn(gamble);
		idle(1000);
		assertFalse(game.GameTimer.IsEnabled());
		// The stake is read after the window opens and before the choice, while Winnings still
		// holds the spin's win.
		float stake = game.Winnings.value;
		tap(x, y);
		return stake;
	}

	/** Checks the round's result against the counters, collects a win and waits for the window to close. */
	void settle(float stake, long won, long lost, CSEDialog dialog) {
		if (game.Winnings.value > 0) {
			// A right call doubles the stake, and tapping (512, 690) collects it. A loss closes
			// the window by itself.
			assertEquals(2 * stake, game.Winnings.value, 0.001);
			assertEquals(won + 1, game.DoubleupsWon[0].value);
			sawWin = true;
			tap(512, 690);
		} else {
			assertEquals(lost + 1, game.DoubleupsLost[0].value);
			sawLoss = true;
		}
		idle(1000);
		assertFalse(dialog.IsEnabled());
		assertTrue(game.GameTimer.IsEnabled());
	}

	/** Gambles wins, a round each, until one round was won and one lost; check runs after each choice. */
	void playRounds(CSEButton gamble, float x, float y, CSEDialog dialog, Runnable check) {
		// The counters are read before each round, so settle can expect exactly one more. At most
		// 30 rounds are played.
		for (int round = 0; round < 30 && !(sawWin && sawLoss); round++) {
			long won = game.DoubleupsWon[0].value;
			long lost = game.DoubleupsLost[0].value;
			float stake = gambleAWin(gamble, x, y);
			check.run();
			settle(stake, won, lost, dialog);
		}
		assertTrue(sawWin && sawLoss);
	}

	@Test
	public void doubleUpDoublesOnARightColourAndLosesOnAWrongOne() {
		play();
		playRounds(game.gambleButton, 212 + 125, 500 + 50, game.DoubleUpDialog, () -> {});
		assertTrue(CSEAchievements.GetAchievementState(47));
		tapOn(game.optsButton);
		idle(1000);
		tapOn(game.ViewStats);
		idle(1000);
		assertTrue(Peek.Captions(game.StatsScreen).contains(String.valueOf(game.DoubleupsWon[0].value)));
	}

	@Test
	public void rouletteSpinsAndKeepsItsResultsInTheGameData() {
		play();
		playRounds(game.rouletteButton, 12 + 125, 500 + 50, game.RouletteDialog, () -> {
			idle(1200);
			// The roulette pays on a non-zero number of colour 0 and on nothing else.
			assertEquals(game.Roulette.GetLastNumber() != 0 && game.Roulette.GetLastColor() == 0, game.Winnings.value > 0);
		});
		int last = game.Roulette.GetLastNumber();
		long played = game.GamesPlayed[0];
		// Pausing saves the game data. InitializeRoulette reads it back, restoring the last number
		// and the GamesPlayed count that the test zeroed.
		controller.pause();
		game.GamesPlayed[0] = 0;
		game.InitializeRoulette();
		assertEquals(last, game.Roulette.GetLastNumber());
		assertEquals(played, game.GamesPlayed[0]);
	}

	@Test
	public void blackjackDoublesFromTheBalanceAndBorrowsWhenItGoesBelowZero() {
		play();
		for (int round = 0; round < 30 && !(sawWin && sawLoss); round++) {
			long won = game.DoubleupsWon[0].value;
			long lost = game.DoubleupsLost[0].value;
			float win = PlayTest.Pays(7, 5);
			spinAndLand(PlayTest.MIDDLE_SEVENS);
			idle(500);
			// With a balance of half the win w, doubling the stake w leaves the score at -w/2,
			// shown with two decimals.
			game.Score[0].value = win / 2;
			gamble(game.blackjackButton, 512 + 125, 500 + 50);
			if (game.Winnings.value == 0) {
				assertEquals(lost + 1, game.DoubleupsLost[0].value);
				sawLoss = true;
			} else {
				assertEquals(-win / 2, game.Score[0].value, 0.001);
				assertEquals(String.format("%.2f", -win / 2), Peek.Caption(game.ScoreLabel));
				// A result of 4w counts as a won double-up; any other non-zero result must be 2w.
				if (game.Winnings.value == 4 * win) {
					assertEquals(won + 1, game.DoubleupsWon[0].value);
					sawWin = true;
				} else
					assertEquals(2 * win, game.Winnings.value, 0.001);
				tap(512, 690);
			}
			// Once the round is over, the score is ten bets whichever way it ended.
			assertEquals(10 * game.BetAmount[0], game.Score[0].value, 0.001);
			idle(1000);
			assertFalse(game.BlackjackDialog.IsEnabled());
			assertTrue(game.GameTimer.IsEnabled());
		}
		assertTrue(sawWin && sawLoss);
	}
}
