/*
 * Covers the main menu: options and locked choices, volume, bank reset, statistics, high scores,
 * the idle cycle of high scores and credits, help, achievements and the exit dialog. Tests tap the
 * 1024x768 design screen and check the game's fields or the captions Peek reads. Restarting or
 * pausing shows what is saved and read back.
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

public class MenuTest extends GameTest {
	void openOptions() {
		tapOn(game.optionsButton);
		idle(1000);
	}

	@Test
	public void optionsAreSavedOnCloseAndReadBackAfterARestart() {
		openOptions();
		tapOn(game.LowPayout);
		tapOn(game.Play6Reel);
		tapOn(game.PlayMaxicash);
		tapOn(game.WinCounterOn);
		// A tap at 0.6 of the slider's width sets the music volume to 60.
		tapOn(game.MusicVolume, 0.6f);
		tapOn(game.CloseOptions);
		idle(1000);
		assertFalse(SECore.IsChild(game.OptionsBackground));
		// restart sets PayLevel to 1 before it starts the game, so the 0 read afterwards can only
		// come from the saved options.
		restart();
		assertEquals(0, ItemSize.PayLevel);
		assertEquals(6, game.reelCount[0]);
		assertFalse(game.playMaxiCash[0]);
		assertFalse(game.winCounterOn[0]);
		assertEquals(60, game.musicVolume[0]);
	}

	@Test
	public void lockedChoicesAreRefusedUntilEnoughAchievementsAreWon() {
		openOptions();
		// With no achievements won, both choices are refused, so PayLevel stays 1 and the reel
		// count stays 5.
		tapOn(game.DreamPayout);
		tapOn(game.Play6x4);
		assertEquals(1, ItemSize.PayLevel);
		assertEquals(5, game.reelCount[0]);
		tapOn(game.CloseOptions);
		idle(1000);
		// Sets the low 30 bits, so thirty achievements are won, which unlocks both choices.
		CSEAchievements.SetAchievementsState((1L << 30) - 1, false);
		openOptions();
		assertFalse(game.DreamPayoutLocked.IsEnabled());
		tapOn(game.DreamPayout);
		tapOn(game.Play6x4);
		assertEquals(2, ItemSize.PayLevel);
		// The 6x4 choice stores a reel count of 7.
		assertEquals(7, game.reelCount[0]);
	}

	@Test
	public void aVolumeBelowFiveTurnsItsChannelOff() {
		openOptions();
		// A tap at 0.02 of the slider's width gives a volume under 5, which switches the channel
		// off. Halfway switches it back on, and the menu music plays.
		tapOn(game.MusicVolume, 0.02f);
		tapOn(game.SoundVolume, 0.02f);
		assertTrue(game.musicVolume[0] < 5);
		assertFalse(Peek.MusicOn());
		assertFalse(Peek.SoundsOn());
		tapOn(game.MusicVolume, 0.5f);
		tapOn(game.SoundVolume, 0.5f);
		assertTrue(Peek.MusicOn());
		assertTrue(Peek.SoundsOn());
		assertEquals("music/menumusic.ogg", Peek.Music());
	}

	@Test
	public void resetBankBorrowsAFreshTwoThousand() {
		game.Score[0].value = 350;
		game.BankBalance[0] = -1000;
		openOptions();
		tapOn(game.ResetBank);
		assertEquals(2000, game.Score[0].value, 0);
		// The score goes back to the bank before a fresh 2000 is borrowed: -1000 + 350 - 2000 =
		// -2650.
		assertEquals(-2650, game.BankBalance[0], 0);
	}

	@Test
	public void theStatsScreenShowsThePlayersFigures() {
		game.GamesPlayed[0] = 42;
		game.BankBalance[0] = -1234.5f;
		openOptions();
		tapOn(game.ViewStats);
		idle(1000);
		assertTrue(Peek.Captions(game.StatsScreen).contains("42"));
		// The balance is shown with thousands grouping and two decimals.
		assertTrue(Peek.Captions(game.StatsScreen).contains("-1,234.50"));
		tap(128 + 310 + 47, 99 + 450 + 27);
		idle(1000);
		assertNull(game.StatsScreen);
	}

	@Test
	public void highScoresComeInRevealTheirRowsAndClose() {
		game.PlayerHighScores[0][0] = 15000;
		game.ValidScores = 1;
		tapOn(game.highScoresButton);
		idle(4000);
		// After 4 seconds the row revealer has reached step 9. The single valid score is on row 0,
		// and the empty row shows 0.00.
		assertEquals(9, game.revealerEmitter.GetCurrentTrajectoryStep());
		assertEquals("15000.00", Peek.Caption(game.ScoreLabels[0]));
		assertEquals("0.00", Peek.Caption(game.ScoreLabels[1]));
		tap(434 + 78, 690 + 27);
		idle(1000);
		assertNull(game.HighScores);
	}

	@Test
	public void idleTimeShowsHighScoresThenCreditsPageByPage() {
		// After 55 idle seconds the high scores have not appeared yet; they appear within six
		// more.
		idle(55000);
		assertFalse(SECore.IsChild(game.HighScores));
		idleUntil(() -> SECore.IsChild(game.HighScores), 6000);
		idle(55000);
		assertFalse(SECore.IsChild(game.CreditsScreen));
		// Another 55 seconds bring the credits, which replace the high scores.
		idleUntil(() -> SECore.IsChild(game.CreditsScreen), 6000);
		assertFalse(SECore.IsChild(game.HighScores));
		idle(1500);
		assertEquals(0, game.CurrentCategory);
		assertTrue(Peek.Captions(game.CreditsScreen).contains("Game Design"));
		assertTrue(Peek.Captions(game.CreditsScreen).contains("Lead Designer"));
		// Each credits category stays for about 3.2 seconds, and its lines replace those of the
		// previous category. The credits close within 20 more seconds.
		idle(3200);
		assertEquals(1, game.CurrentCategory);
		assertTrue(Peek.Captions(game.CreditsScreen).contains("Programming"));
		assertFalse(Peek.Captions(game.CreditsScreen).contains("Lead Designer"));
		idle(20000);
		assertFalse(SECore.IsChild(game.CreditsScreen));
	}

	@Test
	public void helpTurnsItsPagesClosesAndOpensAgain() {
		tapOn(game.helpButton);
		idle(1000);
		assertEquals(1, game.helpPageID);
		tapOn(game.nextHelpPage);
		idle(1000);
		tapOn(game.nextHelpPage);
		idle(1000);
		assertEquals(3, game.helpPageID);
		tapOn(game.prevHelpPage);
		idle(1000);
		assertEquals(2, game.helpPageID);
		tapOn(game.closeHelp);
		idle(1000);
		assertFalse(SECore.IsChild(game.RulesDialog));
		tapOn(game.helpButton);
		idle(1000);
		assertTrue(SECore.IsChild(game.RulesDialog));
		// Help opens on page 1 each time, whatever page was shown when it was closed.
		assertEquals(1, game.helpPageID);
	}

	@Test
	public void achievementsShowPagesOfFifteenAndCanBeCleared() {
		// Bits 1, 2 and 4 are set, so three achievements are won.
		CSEAchievements.SetAchievementsState(0b10110L, false);
		tapOn(game.achievementsButton);
		idle(1000);
		assertEquals("3/60 achievements won", Peek.Caption(game.achWonLabel));
		assertFalse(game.prevPage.IsActive());
		tapOn(game.nextPage);
		tapOn(game.nextPage);
		// Each page holds 15, so two taps on next give offset 30.
		assertEquals(30, game.offset);
		tapOn(game.prevPage);
		assertEquals(15, game.offset);
		tapOn(game.resetAch);
		idle(1000);
		// The first button of the reset confirmation keeps the three wins. The second button,
		// tapped next, clears them.
		tap(287 + 52 + 78, 197 + 250 + 27);
		idle(1000);
		assertEquals(3, CSEAchievements.GetAchievementsWon());
		tapOn(game.resetAch);
		idle(1000);
		tap(287 + 217 + 78, 197 + 250 + 27);
		idle(1000);
		assertEquals(0, CSEAchievements.GetAchievementsWon());
		assertEquals("0/60 achievements won", Peek.Caption(game.achWonLabel));
		tap(434 + 78, 707 + 27);
		idle(1000);
		assertFalse(game.achievementsDialog.IsEnabled());
	}

	@Test
	public void theBackKeyOpensTheExitDialogWhichContinuesOrEndsTheGame() {
		activity.onBackPressed();
		idle(1000);
		assertTrue(SECore.IsChild(game.ExitGameDialog));
		// The first exit button continues the game: the dialog is removed and the options still
		// open.
		tap(229 + 130 + 140, 154 + 64 + 50);
		idle(1000);
		assertNull(game.ExitGameDialog);
		tapOn(game.optionsButton);
		idle(1000);
		assertTrue(SECore.IsChild(game.OptionsScreen));
		tapOn(game.CloseOptions);
		idle(1000);
		game.Score[0].value = 777;
		activity.onBackPressed();
		idle(1000);
		tap(229 + 130 + 140, 154 + 302 + 50);
		assertTrue(activity.isFinishing());
		controller.pause();
		// The score is changed after pause, yet the fresh start reads 778, so the score is saved
		// after pause, at stop or at destroy.
		game.Score[0].value = 778;
		controller.stop().destroy();
		restart();
		assertEquals(778, game.Score[0].value, 0);
	}

	@Test
	public void pausingSavesTheScoresAndStatisticsForTheNextStart() {
		game.PlayerHighScores[1][0] = 25000;
		game.ValidScores = 1;
		game.GamesPlayed[0] = 7;
		game.LargestWin[0] = 99.5f;
		game.DoubleupsWon[0].value = 3;
		// Pausing saves these values. LoadHighScore and InitializeRoulette then overwrite the
		// later changes with the saved values.
		controller.pause();
		game.GamesPlayed[0] = 8;
		game.PlayerHighScores[1][0] = 0;
		game.LoadHighScore();
		game.InitializeRoulette();
		assertEquals(25000, game.PlayerHighScores[1][0], 0);
		assertEquals(7, game.GamesPlayed[0]);
		assertEquals(99.5f, game.LargestWin[0], 0);
		assertEquals(3, game.DoubleupsWon[0].value);
	}
}
