/*
 * Tests the free-spins feature through GameTest's helpers. A base spin lands three scatters and
 * the lucky gong screen opens. Each test writes the hidden bonus into gongBonuses before it taps a
 * gong, then stops the mystic spins and lands them on fixed grids. Gong bonuses during a free spin
 * are forced through SyncedBonus after revealGongBonus lands GONG, and the test waits until the
 * reels show the result. Tests that change GameTest's shared static grids restore them in finally
 * blocks.
 */
package com.zalravik.MysticPalace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.Peek;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.iEngine.TPoint;

import org.junit.Test;

/** The free-spins feature: scatters, the lucky gong screen, mystic spins and their gong bonuses. */
public class FeatureTest extends GameTest {
	@Test
	public void theLuckyGongScreenAwardsThePickedBonuses() {
		triggerFeature();
		// PayLevel is 1 from startGame, so the screen offers MinGongSelections[1] + 3 picks and
		// the fifth gong marker is lit.
		assertEquals(ItemSize.MinGongSelections[1] + 3, game.GongsRemaining);
		assertTrue(game.gongsLeft[4].IsEnabled());
		game.gongBonuses[0] = 0;
		tapOn(game.gongHotspots[0]);
		idle(2000);
		// A bonus-0 gong takes the count to 4 and the win multiplier to 2.
		assertEquals(4, game.GongsRemaining);
		assertEquals(2.0f, game.WinMultiplier, 0);
		// Tapping a gong that is already revealed is ignored, so the count stays at 4.
		tapOn(game.gongHotspots[0]);
		idle(2000);
		assertEquals(4, game.GongsRemaining);
		// Gongs 1 to 4, with bonuses 1, 2, 3 and 0, use up the picks and leave a multiplier of 5
		// and 15 free games, which both labels show.
		pickGongs(1, 1, 2, 3, 0);
		assertFalse(SECore.IsChild(game.gongDialog));
		assertEquals(5.0f, game.WinMultiplier, 0);
		assertEquals(15, game.RemainingSpins, 0);
		assertEquals("15 " + SECore.GET_STRING("freeGames"), Peek.Caption(game.FreeGamesLabel));
		assertEquals(SECore.GET_STRING("wins") + " 5.0", Peek.Caption(game.MultiplierLabel));
	}

	@Test
	public void mysticSpinsRunByThemselvesPayTimesTheMultiplierAndEnd() {
		triggerFeature();
		pickGongs(0, 0, 0, 0, 0, 0);
		float jackpot = game.TeracottaJackpot;
		float scatterWin = game.Winnings.value;
		// Each MIDDLE_SEVENS landing adds six times the five-sevens pay. After spin 3, for
		// example, the win is scatterWin + 18 * Pays(7, 5) and RemainingSpins has counted down
		// from 10 to 7.
		for (int spin = 1; spin <= 10; spin++) {
			landFreeSpin(PlayTest.MIDDLE_SEVENS);
			assertEquals(10 - spin, game.RemainingSpins, 0);
			assertEquals(scatterWin + spin * 6 * PlayTest.Pays(7, 5), game.Winnings.value, 0.01);
		}
		// The Teracotta jackpot grows by JackpotFactor[1] of what the feature paid, leaving out
		// the scatter win.
		assertEquals(jackpot + ItemSize.JackpotFactor[1] * (game.Winnings.value - scatterWin), game.TeracottaJackpot, 0.01);
		idleUntil(() -> !game.FeatureActive, 10000);
		assertTrue(SECore.IsChild(game.FeatureTotalDialog));
		assertEquals(SECore.GET_STRING("freeGamesComplete"), Peek.Caption(game.FreeGamesLabel));
		assertFalse(game.AutoPlay);
		float score = game.Score[0].value;
		float won = game.Winnings.value;
		// The spin tap works only once the total dialog has settled; afterwards the score ends 2
		// below score + won.
		idle(3000);
		tapOn(game.spinButton);
		assertNull(game.FeatureTotalDialog);
		assertEquals(score + won - 2, game.Score[0].value, 0.01);
	}

	@Test
	public void scattersInTheFeatureAddExtraSpins() {
		triggerFeature();
		pickGongs(0, 0, 0, 0, 0, 0);
		landFreeSpin(THREE_SCATTERS);
		// The first free spin already used one of ten, so the target is 9 plus PayLevel 1's
		// scatter bonus.
		assertEquals(9 + ItemSize.scatterBonus[1][0], game.TargetSpins);
		assertEquals(ItemSize.scatterBonus[1][0] + " extra spins awarded", Peek.Caption(game.FreeGamesLabel));
		// TargetSpins drops back to -1 once the extra spins are counted in, and RemainingSpins
		// then stands at 12.
		idleUntil(() -> game.TargetSpins == -1, 10000);
		assertEquals(12, (int) game.RemainingSpins);
	}

	@Test
	public void gongBonusSevenSwapsTheFirstAndLastReels() {
		// Symbol 8 on reel 0, rows 0 and 1, gives the swap overlaid symbols to carry. GONG is a
		// shared static grid, so the finally restores it. Every check on before stays inside the
		// try, because before is that same array.
		GONG[0][0] = GONG[1][0] = 8;
		try {
			int[][] before = revealGongBonus(7);
			// The swap has finished once reel 0's top square shows what reel 4 had.
			idleUntil(() -> game.reelSet1.GetSymbolID(0, 0) == before[0][4], 5000);
			for (int row = 0; row < 3; row++) {
				assertEquals(before[row][4], game.reelSet1.GetSymbolID(0, row));
				assertEquals(before[row][0], game.reelSet1.GetSymbolID(4, row));
			}
			// The swap keeps one overlay on each wild it carries over.
			for (int row = 0; row < 2; row++) {
				int overlays = 0;
				for (int i = 0; i < game.reelSet1.GetOverlayCount(); i++) {
					TPoint pos = new TPoint();
					game.reelSet1.GetOverlayLocation(i, pos);
					if (pos.x == 4 && pos.y == row)
						overlays++;
				}
				assertEquals(1, overlays);
			}
		} finally {
			GONG[0][0] = 0;
			GONG[1][0] = 6;
		}
		idleUntil(() -> game.GameTimer.IsEnabled(), 5000);
	}

	@Test
	public void gongBonusOneShiftsEveryReelLeft() {
		// Every reel moves one place left, and reel 0 wraps round to reel 4.
		int[][] before = revealGongBonus(1);
		idleUntil(() -> game.reelSet1.GetSymbolID(0, 0) == before[0][1], 5000);
		assertEquals(before[0][0], game.reelSet1.GetSymbolID(4, 0));
		// The gong from reel 2 has moved to reel 1, where the middle square now holds 14.
		assertEquals(14, game.reelSet1.GetSymbolID(1, 1));
		idleUntil(() -> game.GameTimer.IsEnabled(), 5000);
	}

	@Test
	public void gongBonusZeroTurnsASymbolWild() {
		revealGongBonus(0);
		// The converted symbol is read before the wilds land. Once none is still in flight, no
		// square may show it.
		int converted = game.convertedSymbol.get(game.reelSet1);
		idleUntil(() -> game.flyingWilds.get(game.reelSet1).isEmpty(), 5000);
		for (int[] row : Grid(game.reelSet1))
			for (int symbol : row)
				assertTrue(symbol != converted);
		idleUntil(() -> game.GameTimer.IsEnabled(), 5000);
	}

	@Test
	public void gongBonusThreeFlipsTheReelsOnTheNextClick() {
		int[][] before = revealGongBonus(3);
		// The flip waits in FlipQueue. When the queue is empty, reel 0 holds reel 4's symbols row
		// for row and the centre square holds 14.
		idleUntil(() -> game.FlipQueue.isEmpty(), 5000);
		idleUntil(() -> game.reelSet1.GetSymbolID(0, 0) == before[0][4], 5000);
		assertEquals(before[2][4], game.reelSet1.GetSymbolID(0, 2));
		assertEquals(14, game.reelSet1.GetSymbolID(2, 1));
		idleUntil(() -> game.GameTimer.IsEnabled(), 5000);
	}

	@Test
	public void gongBonusFiveRotatesTheRingsClockwiseOnTheNextClick() {
		int[][] before = revealGongBonus(5);
		// The ring has turned once reel 0's top symbol reaches its middle row and the reels stop.
		// Reel 1's middle symbol ends on reel 3, and the centre keeps the gong.
		idleUntil(() -> game.reelSet1.GetSymbolID(0, 1) == before[0][0] && !game.reelSet1.Running(), 5000);
		assertEquals(before[1][0], game.reelSet1.GetSymbolID(0, 2));
		assertEquals(before[1][1], game.reelSet1.GetSymbolID(3, 1));
		assertEquals(13, game.reelSet1.GetSymbolID(2, 1));
	}

	@Test
	public void gongBonusTwoHoldsWildsAndGongsForARespin() {
		// GONG can be restored right after the reveal, because the grid has already landed.
		GONG[0][0] = 8;
		try {
			revealGongBonus(2);
		} finally {
			GONG[0][0] = 0;
		}
		// The respin starts and stops with the wild and the gong held in place, and LockedRespin
		// is cleared afterwards.
		idleUntil(() -> game.reelSet1.Spinning(), 5000);
		idleUntil(() -> !game.reelSet1.Spinning(), 5000);
		assertEquals(8, game.reelSet1.GetSymbolID(0, 0));
		assertEquals(13, game.reelSet1.GetSymbolID(2, 1));
		assertFalse(game.LockedRespin.get(game.reelSet1));
	}

	@Test
	public void mirroredReelSetsLandMirroredAndPayIntoTheirOwnCounters() {
		triggerFeature();
		float scatterWin = game.Winnings.value;
		// Bonus 4 adds reelSet2, whose reel 4 - r matches reel r of reelSet1.
		pickGongs(0, 4, 0, 0, 0, 0);
		assertNotNull(game.reelSet2);
		idleUntil(() -> game.reelSet1.Spinning(), 20000);
		idleUntil(() -> !game.reelSet1.Spinning() && !game.reelSet2.Spinning(), 5000);
		for (int reel = 0; reel < 5; reel++)
			for (int row = 0; row < 3; row++)
				assertEquals(game.reelSet1.GetSymbolID(reel, row), game.reelSet2.GetSymbolID(4 - reel, row));
		assertEquals(game.Winnings.value - scatterWin, game.FeatureWins.get(game.reelSet1).GetTargetValue() + game.FeatureWins.get(game.reelSet2).GetTargetValue(), 0.01);
	}

	@Test
	public void aSecondMirrorGivesFourReelSetsMirroredBothWays() {
		triggerFeature();
		float scatterWin = game.Winnings.value;
		// Two bonus-4 picks give Mirror4. ReelSet3 has its rows flipped (row r matches row 2 - r),
		// and reelSet4 has both its reels and rows flipped.
		pickGongs(0, 4, 4, 0, 0, 0);
		assertTrue(game.Mirror4);
		idleUntil(() -> game.reelSet1.Spinning(), 20000);
		idleUntil(() -> !game.reelSet1.Spinning() && !game.reelSet3.Spinning() && !game.reelSet4.Spinning(), 5000);
		float counted = 0;
		for (CSEReelSet reelSet : new CSEReelSet[] {game.reelSet1, game.reelSet2, game.reelSet3, game.reelSet4})
			counted += game.FeatureWins.get(reelSet).GetTargetValue();
		assertEquals(game.Winnings.value - scatterWin, counted, 0.01);
		for (int reel = 0; reel < 5; reel++) {
			for (int row = 0; row < 3; row++) {
				assertEquals(game.reelSet1.GetSymbolID(reel, row), game.reelSet3.GetSymbolID(reel, 2 - row));
				assertEquals(game.reelSet1.GetSymbolID(reel, row), game.reelSet4.GetSymbolID(4 - reel, 2 - row));
			}
		}
	}

	@Test
	public void reelmaniaExplodesWinningItemsAndPaysEachCascade() {
		triggerFeature();
		pickGongs(0, 5, 0, 0, 0, 0);
		assertTrue(game.Reelmania);
		landFreeSpin(PlayTest.MIDDLE_SEVENS);
		for (int cascade = 1; cascade <= 3; cascade++) {
			final int level = cascade;
			idleUntil(() -> game.cascadeLevel.get(game.reelSet1) == level, 5000);
			float won = game.Winnings.value;
			for (int reel = 0; reel < 5; reel++)
				game.reelSet1.SetReelItem(reel, -1, 7);
			idleUntil(() -> game.CanEnable.get(game.reelSet1), 5000);
			assertEquals(7, game.reelSet1.GetSymbolID(0, 0));
			assertTrue(game.Winnings.value > won);
		}
		// The bottom row keeps the symbol it landed with, and the cascades win achievement 54.
		assertEquals(PlayTest.MIDDLE_SEVENS[2][0], game.reelSet1.GetSymbolID(0, 2));
		assertTrue(CSEAchievements.GetAchievementState(54));
	}
}
