/*
 * Plays the game screen through whole rounds with the helpers of GameTest: open the game, land a
 * chosen grid, tap controls and let time run. Each test then checks the state the game keeps, such
 * as score, bet, winnings, counters, dialogs and timers. The grids are given row by row, one
 * symbol ID per reel. Expected wins come from Pays, which scales the medium pay table by the bet.
 * The game timer and achievement state are asserted across the dialogs that hold them.
 */
package com.zalravik.MysticPalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.Peek;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

public class PlayTest extends GameTest {
	/** A 5x3 grid where only the middle line wins: five of symbol 7. */
	static final int[][] MIDDLE_SEVENS = {{0, 1, 2, 3, 4}, {7, 7, 7, 7, 7}, {9, 10, 11, 12, 0}};

	/** What symbol ID pays for count in a row at the medium pay level, for a bet of 2. */
	static float Pays(int symbolID, int count) {
		// A bet of 2 over 25 lines is 0.08 per line, the figure the bet caption shows. The pay for
		// count in a row sits at index count - 1, so Pays(7, 5) is 0.08 * SymbolPayouts[1][7][4].
		return 2 / 25.0f * ItemSize.SymbolPayouts[1][symbolID][count - 1];
	}

	@Test
	public void playOpensTheGameScreen() {
		play();
		assertTrue(SECore.IsChild(game.reelSet1));
		assertTrue(game.reelSet1.IsEnabled());
		assertTrue(SECore.IsChild(game.spinButton));
		assertTrue(game.GameTimer.IsEnabled());
		assertFalse(SECore.IsChild(game.MainMenuTimer));
		assertNull(game.menuFrontBuffer);
		assertEquals("2.00", Peek.Caption(game.BetLabel));
	}

	@Test
	public void aSpinTakesTheBetPaysTheLandedGridAndBanksTheWinAtTheNextSpin() {
		play();
		float score = game.Score[0].value;
		spinAndLand(MIDDLE_SEVENS);
		// Landing takes only the bet of 2 from the score. The win waits in Winnings until the next
		// spin.
		assertEquals(score - 2, game.Score[0].value, 0.001);
		assertEquals(Pays(7, 5), game.Winnings.value, 0.001);
		assertEquals(game.Winnings.value, game.LargestWin[0], 0.001);
		idle(1000);
		tapOn(game.spinButton);
		// The second spin takes another 2 and banks the first win, giving score - 4 + Pays(7, 5).
		assertEquals(score - 4 + Pays(7, 5), game.Score[0].value, 0.001);
		idleUntil(() -> !game.reelSet1.Spinning(), 5000);
		assertEquals(2, game.GamesPlayed[0]);
	}

	@Test
	public void wildsStandInAndScattersPayByHowManyReelsShowThem() {
		play();
		// The 8s at reels 2 and 4 of the middle line still give the five-of-7 pay, so symbol 8
		// substitutes.
		spinAndLand(new int[][] {{0, 1, 2, 3, 4}, {7, 8, 7, 8, 7}, {9, 10, 11, 12, 0}});
		assertEquals(Pays(7, 5), game.Winnings.value, 0.001);
		idle(1000);
		spinAndLand(new int[][] {{5, 1, 2, 3, 4}, {6, 7, 9, 10, 11}, {9, 10, 11, 12, 5}});
		// Symbol 5 shows on reels 1 and 5 only, so the two-reel scatter pay, index 1, is paid on
		// the whole bet of 2 rather than per line. Two scatters do not start the feature.
		assertEquals(2 * ItemSize.SymbolPayouts[1][5][1], game.Winnings.value, 0.001);
		assertFalse(game.ActivateFeature);
	}

	@Test
	public void theBetStepsThroughItsValuesUpToTheLocks() {
		play();
		tapOn(game.betUpButton);
		// One step up from 2 is 5, which is 0.2 per line over 25 lines.
		assertEquals(5, game.BetAmount[0], 0);
		assertEquals("BET INCREASED TO $0.2 PER LINE, PLAYING 25 LINES", Peek.Caption(game.FreeGamesLabel));
		tapOn(game.betDownButton);
		assertEquals(2, game.BetAmount[0], 0);
		assertEquals("BET DECREASED TO $0.08 PER LINE, PLAYING 25 LINES", Peek.Caption(game.FreeGamesLabel));
		// Twelve taps from 2 stop at 300, where the up button turns inactive. Any taps left over
		// change nothing.
		for (int i = 0; i < 12; i++)
			tapOn(game.betUpButton);
		assertEquals(300, game.BetAmount[0], 0);
		assertFalse(game.betUpButton.IsActive());
		// Marks achievements 0 to 39 as won, and BetChangeCheck re-reads them, so five more steps
		// reach the next lock at 1000.
		CSEAchievements.SetAchievementsState((1L << 40) - 1, false);
		game.BetChangeCheck();
		for (int i = 0; i < 5; i++)
			tapOn(game.betUpButton);
		assertEquals(1000, game.BetAmount[0], 0);
		assertFalse(game.betUpButton.IsActive());
	}

	@Test
	public void aScoreBelowZeroBorrowsTenBetsFromTheBank() {
		play();
		game.Score[0].value = 1;
		float bank = game.BankBalance[0];
		tapOn(game.spinButton);
		// The spin would leave 1 - 2 = -1, so ten bets (20) move from the bank: -1 + 20 = 19.
		assertEquals(19, game.Score[0].value, 0);
		assertEquals(bank - 20, game.BankBalance[0], 0);
	}

	@Test
	public void theSpinButtonStopsTheReels() {
		play();
		tapOn(game.spinButton);
		assertTrue(game.reelSet1.Spinning());
		// A tap while the reels spin stops them at once and leaves the button active for the next
		// spin.
		tapOn(game.spinButton);
		assertFalse(game.reelSet1.Spinning());
		assertTrue(game.spinButton.IsActive());
	}

	@Test
	public void winningLinesAreAnimatedInTurn() {
		play();
		// The top row of 0s and the middle row of 7s give at least two winning lines. Line
		// animation starts at index 0 and moves on after a few seconds.
		spinAndLand(new int[][] {{0, 0, 0, 0, 0}, {7, 7, 7, 7, 7}, {9, 10, 11, 12, 1}});
		assertTrue(game.validPaylines.get(game.reelSet1).size() >= 2);
		assertEquals(0, (int) game.currentPayline.get(game.reelSet1));
		idle(4500);
		assertEquals(1, (int) game.currentPayline.get(game.reelSet1));
	}

	@Test
	public void theWinCounterRollsUpAndATapOnItJumpsIt() {
		play();
		// A bet of 100 makes the win big enough that 100 ms of frames cannot count it up. The
		// counter moves gap/30 per frame, and at least 1.
		game.BetAmount[0] = 100;
		spinAndLand(MIDDLE_SEVENS);
		idle(100);
		assertEquals(game.Winnings.value, game.WinningsCounter.GetTargetValue(), 0);
		assertTrue(game.WinningsCounter.GetCurrentValue() < game.Winnings.value);
		// Tapping the win area jumps the counter to its target.
		tapOn(game.CountWins);
		assertEquals(game.Winnings.value, game.WinningsCounter.GetCurrentValue(), 0);
	}

	@Test
	public void autoplaySpinsAgainUntilItIsSwitchedOff() {
		play();
		tapOn(game.autoplayButton);
		assertTrue(game.AutoPlay);
		idleUntil(() -> game.GamesPlayed[0] >= 3, 20000);
		tapOn(game.autoplayButton);
		// Lets any spin already under way finish before taking the count that must then stay
		// still.
		idle(10000);
		long played = game.GamesPlayed[0];
		idle(10000);
		assertEquals(played, game.GamesPlayed[0]);
	}

	@Test
	public void thePaytableShowsThePaysAndBlocksSpinsWhileItIsUp() {
		play();
		tapOn(game.paysButton);
		idle(1000);
		assertTrue(game.PaytableDialog.IsEnabled());
		// The paytable entry of symbol 6 lists 5, 4 and 3 in a row, highest first, at the same
		// per-line scale as Pays.
		assertEquals(String.format("5: %.2f\n4: %.2f\n3: %.2f\n", Pays(6, 5), Pays(6, 4), Pays(6, 3)), Peek.Pays(game.Paytable).get(6));
		tapOn(game.spinButton);
		// A spin tap is ignored while the paytable is up.
		assertEquals(0, game.GamesPlayed[0]);
		// A tap at this screen point closes the paytable, after which a spin counts again.
		tap(434 + 78, 690 + 27);
		idle(1000);
		assertFalse(game.PaytableDialog.IsEnabled());
		tapOn(game.spinButton);
		assertEquals(1, game.GamesPlayed[0]);
	}

	@Test
	public void aBigWinIsANewHighScoreAndWinsAnAchievement() {
		// A single stored high score of 1 makes any win a new high score.
		game.PlayerHighScores[0][0] = 1;
		game.ValidScores = 1;
		play();
		game.BetAmount[0] = 1000;
		spinAndLand(new int[][] {{8, 8, 8, 8, 8}, {8, 8, 8, 8, 8}, {8, 8, 8, 8, 8}});
		// All fifteen places are 8s, so each of 25 lines pays its five-of-a-kind. 1000 / 25 = 40
		// per line, giving 25 * 40 * SymbolPayouts[1][8][4].
		assertEquals(25 * 40 * ItemSize.SymbolPayouts[1][8][4], game.Winnings.value, 0.01);
		idle(500);
		assertTrue(SECore.IsChild(game.NewHighScoreDialog));
		assertEquals(game.Winnings.value, game.PlayerHighScores[0][0], 0);
		assertEquals(1000, game.PlayerHighScoreBet[0], 0);
		assertTrue(CSEAchievements.GetAchievementState(26));
		assertEquals("1/60", Peek.Caption(game.AchievementsLabel));
		idle(9000);
		assertTrue(game.GameTimer.IsEnabled());
		float won = game.Winnings.value;
		// After a restart the new score leads the table and the old score of 1 moves to second
		// place.
		restart();
		assertEquals(won, game.PlayerHighScores[0][0], 0);
		assertEquals(1, game.PlayerHighScores[0][1], 0);
	}

	@Test
	public void wonAchievementsShowTheirPopUpAndTheUnlockScrollWhileTheGameTimerWaits() {
		// Marks achievements 0 to 18 won. The preset winning-spin count makes the landed win queue
		// achievement 57.
		CSEAchievements.SetAchievementsState((1L << 19) - 1, false);
		play();
		game.winingSpins = 4;
		spinAndLand(MIDDLE_SEVENS);
		assertTrue(CSEAchievements.GetAchievementState(57));
		assertTrue(CSEAchievements.IsDialogShowing());
		// The game timer stays held through the pop-up and then the unlock scroll. It only runs
		// again once both are gone.
		assertFalse(game.GameTimer.IsEnabled());
		idleUntil(() -> !CSEAchievements.IsDialogShowing(), 5000);
		assertTrue(SECore.IsChild(game.unlockedDialog));
		assertFalse(game.GameTimer.IsEnabled());
		idleUntil(() -> !SECore.IsChild(game.unlockedDialog), 5000);
		assertTrue(game.GameTimer.IsEnabled());
	}

	@Test
	public void theMenuButtonGoesBackToTheMenuWithTheWinBanked() {
		play();
		spinAndLand(MIDDLE_SEVENS);
		float score = game.Score[0].value;
		tapOn(game.menuButton);
		idle(1000);
		// Confirms leaving. The pending win is added to the score and Winnings goes to zero.
		tap(229 + 130 + 140, 154 + 166 + 50);
		idle(1000);
		assertEquals(score + Pays(7, 5), game.Score[0].value, 0.001);
		assertEquals(0, game.Winnings.value, 0);
		assertTrue(SECore.IsChild(game.playButton));
		assertFalse(SECore.IsChild(game.spinButton));
		play();
		tapOn(game.spinButton);
		// The game count carries over the trip to the menu, so one more spin makes 2.
		assertEquals(2, game.GamesPlayed[0]);
	}

	@Test
	public void eachReelModePlaysWithItsOwnReelsRowsAndScatterThreshold() {
		CSEAchievements.SetAchievementsState((1L << 30) - 1, false);
		tapOn(game.optionsButton);
		idle(1000);
		tapOn(game.Play6Reel);
		tapOn(game.CloseOptions);
		idle(1000);
		play();
		assertEquals(6, game.reelSet1.GetReelCount());
		// Six reels let the middle line pay six in a row.
		spinAndLand(new int[][] {{0, 1, 2, 3, 4, 6}, {7, 7, 7, 7, 7, 7}, {9, 10, 11, 12, 0, 1}});
		assertEquals(Pays(7, 6), game.Winnings.value, 0.001);
		tapOn(game.optsButton);
		idle(1000);
		tapOn(game.Play6x4);
		tapOn(game.CloseOptions);
		idle(1000);
		assertEquals(4, game.reelSet1.GetVisibleSymbols());
		int[][] grid = {{0, 1, 2, 3, 4, 6}, {7, 7, 7, 7, 7, 7}, {9, 10, 11, 12, 0, 1}, {2, 3, 4, 6, 9, 10}};
		spinAndLand(grid);
		assertEquals(Pays(7, 6), game.Winnings.value, 0.001);
		grid[3] = new int[] {5, 5, 5, 6, 9, 10};
		idle(1000);
		// Three scatters on the fourth row are below the 6x4 threshold, so no gong dialog appears.
		spinAndLand(grid);
		assertFalse(SECore.IsChild(game.gongDialog));
		grid[3] = new int[] {5, 5, 5, 5, 9, 10};
		idle(1000);
		spinAndLand(grid);
		assertTrue(SECore.IsChild(game.gongDialog));
		// Four scatters open it with four picks above the medium minimum.
		assertEquals(ItemSize.MinGongSelections[1] + 4, game.GongsRemaining);
	}
}
