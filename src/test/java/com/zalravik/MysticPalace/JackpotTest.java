/*
 * Tests the four maxicash jackpots in JackpotWeb and the Teracotta jackpot won on the brick wall.
 * Game-level tests spin until a poll awards a maxicash round, then stop its six reels with their
 * buttons. Brick-wall tests reach the wall through a bonus-8 gong and tap heads ring by ring. Two
 * tests call JackpotWeb directly, replacing its data retriever and update events; its state is
 * static.
 */
package com.zalravik.MysticPalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.SECore;

import org.junit.Test;

/** The maxicash jackpots of JackpotWeb and the Teracotta brick jackpot. */
public class JackpotTest extends GameTest {
	/**
	 * Distinct symbols everywhere, so the spin pays nothing and no win holds up the next spin.
	 */
	static final int[][] NO_WIN = {{0, 1, 2, 3, 4}, {6, 7, 9, 10, 11}, {12, 0, 1, 2, 3}};

	/** Play with maxicash left on, as it is by default. */
	void playWithMaxicash() {
		tapOn(game.playButton);
		idle(1000);
	}

	/** The player spins, a spin between polls, until a maxicash round comes in. */
	void spinUntilMaxicash() {
		// A poll can award a round only after bets, so each spin is followed by one poll's worth
		// of idle time. 400 tries leave room for a one in ItemSize.JACKPOT_BONUS_ODDS chance per
		// poll.
		for (int spin = 0; spin < 400 && !MaxicashUp(); spin++) {
			spinAndLand(NO_WIN);
			idle((long) JackpotWeb.PollTime());
		}
		assertTrue(MaxicashUp());
	}

	boolean MaxicashUp() {
		return SECore.IsChild(game.maxiCashDialog) && game.maxiCashDialog.IsEnabled();
	}

	@Test
	public void theJackpotStripCountsUpToTheJackpotsWhileMaxicashIsOn() {
		playWithMaxicash();
		assertTrue(game.jackpotCounterBack.IsEnabled());
		idle((long) JackpotWeb.PollTime());
		// After a poll, the fourth counter targets the fourth jackpot, and the value it shows
		// keeps rising toward that target.
		assertEquals(JackpotWeb.Jackpot4Amount(), game.j4Counter.GetTargetValue(), 0);
		float shown = game.j4Counter.GetCurrentValue();
		idle(1000);
		assertTrue(game.j4Counter.GetCurrentValue() > shown);
		tapOn(game.optsButton);
		idle(1000);
		tapOn(game.PlayMaxicash);
		assertFalse(game.jackpotCounterBack.IsEnabled());
	}

	@Test
	public void aMaxicashRoundStopsItsReelsByTheButtonsAndPaysThreeCoinsOfAJackpot() {
		playWithMaxicash();
		boolean paid = false;
		// A round may award no jackpot, so up to ten rounds are played until one pays.
		for (int round = 0; round < 10 && !paid; round++) {
			spinUntilMaxicash();
			assertFalse(game.GameTimer.IsEnabled());
			// The buttons become active only once all six maxicash reels are running.
			idleUntil(() -> game.maxiCashButtons[5].IsActive(), 10000);
			int jackpot = game.winJackpot;
			float won = game.Winnings.value;
			for (int reel = 0; reel < 6; reel++) {
				tapOn(game.maxiCashButtons[reel]);
				assertFalse(game.maxiCashButtons[reel].IsActive());
			}
			idleUntil(() -> !game.maxiCashReelset.Spinning(), 5000);
			int coins = 0;
			for (int reel = 0; reel < 6; reel++)
				coins += game.maxiCashReelset.GetSymbolID(reel, 1) == jackpot ? 1 : 0;
			idle(3000);
			// The game has called JackpotProcessed by now, so JackpotAwarded is back to -1.
			assertEquals(-1, JackpotWeb.JackpotAwarded());
			if (jackpot >= 0) {
				CSECounter[] counters = {game.jackpot1, game.jackpot2, game.jackpot3, game.jackpot4};
				assertEquals(3, coins);
				assertEquals(won + counters[jackpot].GetTargetValue(), game.Winnings.value, 0.01);
				paid = true;
			} else
				assertEquals(won, game.Winnings.value, 0);
			idleUntil(() -> game.GameTimer.IsEnabled(), 10000);
			assertFalse(game.maxiCashDialog.IsEnabled());
		}
		assertTrue(paid);
	}

	/** In the feature, a gong on reelSet1 reveals bonus 8; the next click opens the brick wall. */
	void openTheBrickWall() {
		revealGongBonus(8);
		assertTrue(game.ActivateJackpot);
		idleUntil(() -> game.canSelectBrick, 10000);
	}

	/** A tap on a head of the ring that hides gold (1) or nothing (0). */
	void tapHead(int ring, int bonus) {
		// Ring r is the square border of the 9x9 grid whose rows and columns run from r to 8 - r;
		// ring 4 is the centre head alone. The search stops at the first head hiding the wanted
		// bonus.
		for (int i = ring; i < 9 - ring; i++) {
			for (int[] head : new int[][] {{ring, i}, {8 - ring, i}, {i, ring}, {i, 8 - ring}}) {
				if (game.jackpotBonuses[head[0]][head[1]] == bonus) {
					// Columns are 83.5 wide from x 249, and rows are 73 high counting upward from
					// y 606. The offsets aim at the middle of a head, so head (0, 0) is tapped at
					// (291, 642).
					tap(249 + head[1] * 83.5f + 42, 606 - head[0] * 73 + 36);
					return;
				}
			}
		}
		throw new AssertionError("no head hides " + bonus + " on ring " + ring);
	}

	@Test
	public void clearingTheRingsWinsTheTeracottaJackpot() {
		openTheBrickWall();
		float jackpot = game.TeracottaJackpot;
		float won = game.Winnings.value;
		for (int ring = 0; ring < 4; ring++) {
			tapHead(ring, 1);
			final int next = ring + 1;
			// Each gold head moves currentRing on. After the last ring the jackpot is paid and
			// reset to 2000, which also ends the wait.
			idleUntil(() -> game.currentRing == next || game.TeracottaJackpot == 2000, 5000);
		}
		idleUntil(() -> game.TeracottaJackpot == 2000, 5000);
		assertEquals(won + jackpot, game.Winnings.value, 0.01);
		assertTrue(CSEAchievements.GetAchievementState(50));
		idleUntil(() -> game.jackpotDialog == null, 10000);
		assertTrue(game.GameTimer.IsEnabled());
	}

	@Test
	public void anEmptyHeadEndsTheBrickWall() {
		openTheBrickWall();
		float jackpot = game.TeracottaJackpot;
		tapHead(0, 0);
		idleUntil(() -> game.jackpotDialog == null, 15000);
		// An empty head leaves the jackpot unchanged and returns to the feature.
		assertEquals(jackpot, game.TeracottaJackpot, 0);
		assertTrue(game.GameTimer.IsEnabled());
		assertTrue(game.FeatureActive);
	}

	@Test
	public void betsFeedTheJackpotsAndAnAwardIsHeldUntilProcessed() {
		final SECore.DataEventInfo report = new SECore.DataEventInfo();
		// The retriever copies report at every poll, so the test steers bets and polling by
		// changing report.
		JackpotWeb.SetDataRetriever(new SECore.DataEvent() {
			public void Process(SECore.DataEventInfo data) {
				data.betDelta = report.betDelta;
				data.canPoll = report.canPoll;
			}
		});
		float first = JackpotWeb.Jackpot1Amount();
		float fourth = JackpotWeb.Jackpot4Amount();
		assertTrue(first > 0 && fourth > 0);
		report.betDelta = 1000;
		// Poll adds betDelta times each share, so 100 polls of 1000 credits add 2000 to jackpot 1
		// and 250 to jackpot 4. canPoll is false, so nothing is awarded.
		for (int poll = 0; poll < 100; poll++)
			idle((long) JackpotWeb.PollTime());
		assertTrue(JackpotWeb.Jackpot1Amount() > first && JackpotWeb.Jackpot4Amount() > fourth);
		assertEquals(-1, JackpotWeb.JackpotAwarded());
		report.canPoll = true;
		idleUntil(() -> JackpotWeb.JackpotAwarded() >= 0, 1000 * (long) JackpotWeb.PollTime());
		int awarded = JackpotWeb.JackpotAwarded();
		// No new award is drawn while one is pending, so it survives 20 more polls.
		idle(20 * (long) JackpotWeb.PollTime());
		assertEquals(awarded, JackpotWeb.JackpotAwarded());
		JackpotWeb.JackpotProcessed();
		assertEquals(-1, JackpotWeb.JackpotAwarded());
		// JackpotProcessed puts a won jackpot (1 to 4) back to its seed, which the test expects to
		// be below jackpot 1's starting amount.
		if (awarded > 0)
			assertTrue(new float[] {JackpotWeb.Jackpot1Amount(), JackpotWeb.Jackpot2Amount(), JackpotWeb.Jackpot3Amount(), JackpotWeb.Jackpot4Amount()}[awarded - 1] < first);
	}

	@Test
	public void updateEventsStopWhenClearedWhilePollingGoesOnInTheMenu() {
		final int[] updates = {0, 0};
		JackpotWeb.RegisterUpdateEvent(new SECore.CSEEvent() {
			public void Process() {
				updates[0]++;
			}
		});
		JackpotWeb.SetDataRetriever(new SECore.DataEvent() {
			public void Process(SECore.DataEventInfo data) {
				updates[1]++;
			}
		});
		// One poll falls within the first PollTime, and the event runs once. After
		// ClearUpdateEvents, three more polls reach the retriever (four in all) but not the event.
		idle((long) JackpotWeb.PollTime());
		assertEquals(1, updates[0]);
		JackpotWeb.ClearUpdateEvents();
		idle(3 * (long) JackpotWeb.PollTime());
		assertEquals(1, updates[0]);
		assertEquals(4, updates[1]);
	}
}
