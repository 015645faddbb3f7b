package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {

	CSEFont VerdanaMed;

	/**
	 * Reel Sets & Calculation
	 */
	boolean MirroredReelsets, Mirror4;
	CSEReelSet reelSet1 = null, reelSet2 = null, reelSet3 = null, reelSet4 = null;

	CSELabel BetLabel = null;
	CSELabel AchievementsLabel = null;
	CSELabel FreeGamesLabel = null;
	CSELabel MultiplierLabel = null;
	CSECounter JackpotLabel = null;
	CSETimer GameTimer = null;

	/**
	 * Player Data.
	 */
	int CurrentPlayerID = 0;
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playFeatureMusic = FULL_TRUE();
	float[] BetAmount = FULL_ZERO();

	boolean FeatureActive = false;
	float RemainingSpins = 0.0f;
	float WinMultiplier = 1.0f;

	int itemsAwarded;

	int maxiCashReelID;
	TRect BigRect;
	int BigVisible;

	/**
	 * Used to store information about valid paylines for
	 * all reels.
	 */
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	HashMap<CSEReelSet, Integer> currentPayline;
	long paylineFlashTime;

	float TeracottaJackpot;

	void MaxiCashReelLand(int reelID) {
		if (playGeneralSounds[CurrentPlayerID]) {
			SESound.PlaySoundFX("sounds/maxicash-singlereelstop.ogg");
			// Row 1 is the middle of the three visible rows. IDs follow the AddSymbol order in
			// TriggerMaxiCash: minor, major, maxi, mega. Any other ID plays only the stop sound.
			int id = maxiCashReelset.GetSymbolID(reelID, 1);
			switch (id) {
			case 0: {
				SESound.PlaySoundFX("sounds/maxicash-coin-landed-minor.ogg");
				break;
			}
			case 1:
				SESound.PlaySoundFX("sounds/maxicash-coin-landed-major.ogg");
				break;
			case 2:
				SESound.PlaySoundFX("sounds/maxicash-coin-landed-maxi.ogg");
				break;
			case 3:
				SESound.PlaySoundFX("sounds/maxicash-coin-landed-mega.ogg");
				break;
			}
		}
	}

	void MaxiCashReelStop(int reelID) {
		if (playFeatureMusic[CurrentPlayerID]) {

			int stopped = 0;

			// Counts reels among all six that have no spin left. The reelID argument is not used.
			for (int i = 0; i < 6; i++)
			{
				if (maxiCashReelset.GetRemainingSpin(i) == 0)
					stopped++;
			}

			SESound.StopAllMusic();
			if (stopped < 6)
			{
				// The loop number follows the count, e.g. loop2 after two reels stop. Once all six
				// stop, the music stays off.
				SESound.PlayMusic("sounds/maxicash-loop" + stopped + ".ogg");
			}
		}
	}

	void StartMaxiCash() {
		winJackpot = JackpotWeb.JackpotAwarded() - 1;
		itemsAwarded = 0;
		maxiCashLights.Enable();
		maxiCashLights.SetAnimation(true);
		maxiCashLights.SetAnimationSpeed(0.05f);

		maxiCashReelset.SetSpinSpeed(10.0f);
		maxiCashReelID = 0;

		// maxiCashButtons, reelStopped and STOP_MAXICASH need at least six slots. Button i gets
		// STOP_MAXICASH[i].
		for (int i = 0; i < 6; i++) {
			reelStopped[i] = false;
			maxiCashButtons[i].SetonClick(STOP_MAXICASH[i]);
		}

		maxiCashReelset.SetOnReelLand(
				new SECore.CSEReelEvent() {
					@Override
					public void Process(int reelID) {
						SlotsGame.this.MaxiCashReelLand(reelID);
					}
				});

		maxiCashReelset.SetOnReelSpinEnd(
				new SECore.CSEReelEvent() {
					@Override
					public void Process(int reelID) {
						SlotsGame.this.MaxiCashReelStop(reelID);
					}
				});

		if (playFeatureMusic[CurrentPlayerID])
			SESound.PlayMusic("sounds/maxicash-loop1.ogg");

		SpinMaxiCash();
	}

	void TurnOnMaxiCash() {
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/maxicash-lightson.ogg");

		// Starts the feature after a delay of 1000, which itself follows the dialog's delay of
		// 2000.
		SECore.RegisterGlobalEvent(
				new SECore.CSEEvent(){
					@Override
					public void Process() {
						SlotsGame.this.StartMaxiCash();
					}
				}, 1000, false);
	}

	void StopJackpot1() {
		jackpot1.SetAdaptive(true);
	}

	void StopJackpot2() {
		jackpot2.SetAdaptive(true);
	}

	void StopJackpot3() {
		jackpot3.SetAdaptive(true);
	}

	void StopJackpot4() {
		jackpot4.SetAdaptive(true);
	}

	CSETileDialog maxiCashDialog;
	CSEImage maxiCashLights;
	CSEReelSet maxiCashReelset;
	CSECounter jackpot1, jackpot2, jackpot3, jackpot4;
	int winJackpot;
	boolean[] reelStopped;

	CSEButton[] maxiCashButtons;

	SECore.CSEEvent[] STOP_MAXICASH;

	void TriggerMaxiCash() {
		GameTimer.Disable();
		SESound.StopAllMusic();

		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/maxicash-triggered.ogg");

		maxiCashDialog = SECore.CREATE_GAME_WINDOW("maxiCashDialog", new CSETileDialog(), true);
		maxiCashDialog.SetBecomeOpaque(true);
		maxiCashDialog.SetBounds(0, 0, 1024, 768);

		CSEImage back = new CSEImage(CSETexture.Get("graphics/maxicashbg.jpg"));
		back.SetBounds(0, 0, 1024, 768);
		maxiCashDialog.AdoptChild(back);

		maxiCashLights = new CSEImage(CSETexture.Get("graphics/maxicash-lights.png"), 0, 250, false);
		maxiCashLights.SetBounds(0, 8, 1024, 607);
		maxiCashDialog.AdoptChild(maxiCashLights);
		maxiCashLights.Disable();

		maxiCashReelset = new CSEReelSet();
		maxiCashDialog.AdoptChild(maxiCashReelset);

		maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-minor.png"), 0, 0, 20);
		maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-major.png"), 0, 0, 20);
		maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-maxi.png"), 0, 0, 20);
		maxiCashReelset.AddSymbol(CSETexture.Get("graphics/maxicash-coin-mega.png"), 0, 0, 20);

		maxiCashReelset.SetBouncebackSpeed(3);

		maxiCashReelset.SetReelCount(6);
		maxiCashReelset.SetVisibleSymbols(3);
		maxiCashReelset.SetReelHeight(20);
		maxiCashReelset.SetReelSeparatorSize(0);
		maxiCashReelset.SetMaxBend(0);
		maxiCashReelset.SetSymbolDetail(1);
		maxiCashReelset.SetMinSize(0.935f);
		maxiCashReelset.SetBorderSize(17);
		maxiCashReelset.SetBounds(77, 148, 876, 436);

		maxiCashReelset.RandomizeReels();

		CSEImage topMask = new CSEImage(CSETexture.Get("graphics/maxicash-opaque.png"), 0, 0, false);
		topMask.SetBounds(78, 148, 869, 148);
		maxiCashDialog.AdoptChild(topMask);
		CSEImage bottomMask = new CSEImage(CSETexture.Get("graphics/maxicash-opaque.png"), 0, 0, false);
		bottomMask.SetBounds(78, 436, 869, 148);
		maxiCashDialog.AdoptChild(bottomMask);
		bottomMask.Flip_Y();


		jackpot1 = new CSECounter(false);
		jackpot2 = new CSECounter(false);
		jackpot3 = new CSECounter(false);
		jackpot4 = new CSECounter(false);
		jackpot1.SetFont(VerdanaMed);
		jackpot1.SetFontSize(32);
		jackpot1.SetBounds(69, 726, 192, 32);
		jackpot1.SetCurrentValue(0.00);
		jackpot1.SetAlignment(CSEFont.Text_AlignLeft);
		jackpot1.SetColor(1, 0, 1, 0.3f);
		jackpot2.SetFont(VerdanaMed);
		jackpot2.SetFontSize(32);
		jackpot2.SetBounds(332, 726, 192, 32);
		jackpot2.SetCurrentValue(0.00);
		jackpot2.SetAlignment(CSEFont.Text_AlignLeft);
		jackpot3.SetFont(VerdanaMed);
		jackpot3.SetFontSize(32);
		jackpot3.SetBounds(573, 726, 192, 32);
		jackpot3.SetCurrentValue(0.00);
		jackpot3.SetAlignment(CSEFont.Text_AlignLeft);
		jackpot3.SetColor(1, 0, 1, 1.0f);
		jackpot4.SetFont(VerdanaMed);
		jackpot4.SetFontSize(32);
		jackpot4.SetBounds(815, 726, 192, 32);
		jackpot4.SetCurrentValue(0.00);
		jackpot4.SetAlignment(CSEFont.Text_AlignLeft);
		jackpot4.SetColor(1, 1, 0, 0);

		maxiCashDialog.AdoptChild(jackpot1);
		maxiCashDialog.AdoptChild(jackpot2);
		maxiCashDialog.AdoptChild(jackpot3);
		maxiCashDialog.AdoptChild(jackpot4);

		// Each counter returns to adaptive mode once it reaches its target.
		jackpot1.SetOnTargetReached(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.StopJackpot1(); }
		});
		jackpot2.SetOnTargetReached(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.StopJackpot2(); }
		});
		jackpot3.SetOnTargetReached(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.StopJackpot3(); }
		});
		jackpot4.SetOnTargetReached(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.StopJackpot4(); }
		});

		float buttonOffset = 146.0f;

		// maxiCashButtons must already hold six slots. Buttons sit 146 apart from x = 96, so the
		// sixth is at 826. They start inactive.
		for (int i = 0; i < 6; i++) {
			maxiCashButtons[i] = new CSEButton(CSETexture.Get("graphics/maxicash-button.png"));
			maxiCashButtons[i].GetImageSet().SetPatternWidth(56);
			maxiCashButtons[i].SetNormalID(1);
			maxiCashButtons[i].SetMousedownID(0);
			maxiCashButtons[i].SetMouseoverID(1);
			maxiCashButtons[i].SetDisabledID(2);
			maxiCashButtons[i].SetActive(false);
			maxiCashButtons[i].SetBounds(96 + ((float)i * buttonOffset), 607, 120, 114);
			maxiCashDialog.AdoptChild(maxiCashButtons[i]);
		}

		maxiCashDialog.PopIn();

		SECore.RegisterGlobalEvent(new SECore.CSEEvent(){
			@Override
			public void Process() { SlotsGame.this.TurnOnMaxiCash(); }
		}, 2000, false);
		UpdateOutput();
	}

	/**
	 * Advances cpayline in place and returns true only when it moved on. Null or empty payline
	 * lists return false.
	 */
	boolean AnimateNextPayline(CSEReelSet reelset, Vector<Integer> paylines, SECore.IntegerPtr cpayline) {
		boolean result = false;
		if (paylines != null && paylines.size() > 0) {
			long current = TPlatform.GetInstance().Timer();
			// Paylines change at most once per 3800 Timer() units, and only after the current one
			// finishes animating. With a single payline it keeps playing and nothing advances.
			if (current - paylineFlashTime > 3800) {
				if (paylines.size() > 1) {
					if (reelset.PaylineAnimationCompleted(paylines.get(cpayline.value.intValue()).intValue())) {
						result = true;
						reelset.StopPaylineAnimation(paylines.get(cpayline.value.intValue()).intValue());
						// Wraps to the first payline. With 3 paylines, index 2 becomes 0.
						cpayline.value = Integer.valueOf((cpayline.value.intValue() + 1) % paylines.size());
						reelset.AnimatePayline(paylines.get(cpayline.value.intValue()).intValue());
						DeleteWildcardOverlays(reelset);
						AddWildcardOverlays(true, reelset);
					}
				}
			}
		}

		return result;
	}

	void AnimateNextPayline() {
		// The index is copied into an IntegerPtr for the overload to change, then written back to
		// the map.
		SECore.IntegerPtr cpayline = new SECore.IntegerPtr(currentPayline.get(reelSet1));
		boolean animated1 = AnimateNextPayline(reelSet1, validPaylines.get(reelSet1), cpayline);
		currentPayline.put(reelSet1, cpayline.value);
		boolean animated2 = false, animated3 = false, animated4 = false;
		// The second reelset only joins during a mirrored feature, and the third and fourth only
		// with Mirror4 as well.
		if (FeatureActive && MirroredReelsets) {
			SECore.IntegerPtr cpayline2 = new SECore.IntegerPtr(currentPayline.get(reelSet2));
			animated2 = AnimateNextPayline(reelSet2, validPaylines.get(reelSet2), cpayline2);
			currentPayline.put(reelSet2, cpayline2.value);
			if (Mirror4) {
				SECore.IntegerPtr cpayline3 = new SECore.IntegerPtr(currentPayline.get(reelSet3));
				animated3 = AnimateNextPayline(reelSet3, validPaylines.get(reelSet3), cpayline3);
				currentPayline.put(reelSet3, cpayline3.value);
				SECore.IntegerPtr cpayline4 = new SECore.IntegerPtr(currentPayline.get(reelSet4));
				animated4 = AnimateNextPayline(reelSet4, validPaylines.get(reelSet4), cpayline4);
				currentPayline.put(reelSet4, cpayline4.value);
			}
		}
		// One shared flash time: any reelset advancing restarts the wait for all of them.
		if (animated1 || animated2 || animated3 || animated4)
			paylineFlashTime = TPlatform.GetInstance().Timer();
	}


	void UpdateGameLabels() {

		AchievementsLabel.SetCaption(String.valueOf(CSEAchievements.GetAchievementsWon()) + "/" + String.valueOf(CSEAchievements.GetAchievementCount()));

		BetLabel.SetCaption(BetAmount[CurrentPlayerID]);

		if (FeatureActive) {
			FreeGamesLabel.SetCaption(String.valueOf((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
			MultiplierLabel.SetCaption(String.valueOf(SECore.GET_STRING("wins")) + " " + String.valueOf(WinMultiplier));

			// Compared as whole units, so fractional changes do not restart the counter.
			if ((int)TeracottaJackpot != (int)JackpotLabel.GetTargetValue()) {
				// A jackpot lower than the shown target jumps the counter to 100 below it (not
				// under 0) and counts up with rate 0.2.
				if ((int)TeracottaJackpot < (int)JackpotLabel.GetTargetValue()) {
					JackpotLabel.SetCurrentValue(Math.max(0, TeracottaJackpot - 100));
					JackpotLabel.SetTargetValue(TeracottaJackpot, 0.2f);
					JackpotLabel.SetAdaptive(false);				
				} else {
					// The rate scales with the gap. From 4800 to 5000 the argument is 200 / 100 =
					// 2.0.
					JackpotLabel.SetTargetValue(TeracottaJackpot, (TeracottaJackpot - JackpotLabel.GetCurrentValue()) / 100.0f);
					JackpotLabel.SetAdaptive(false);				
				}
			}
			// Adaptive mode returns once the counter has caught up in whole units.
			if ((int)JackpotLabel.GetTargetValue() == (int)JackpotLabel.GetCurrentValue()) {
				JackpotLabel.SetAdaptive(true);
			}
		}

	}

	float reelsetposx, reelsetposy, reelsetwidth, reelsetheight, reelgap, reelborder,
	size_speedx, size_speedy, pos_speedx, pos_speedy, MAX_GAP, GAP_SPEED, BORDER_SPEED;

	public static class GrowReels extends SECore.CSEEvent {
		@Override
		public void Process() {
			m.mGrowReels();
		}
	}

	void mGrowReels() {
		reelsetwidth = reelsetwidth + size_speedx;
		reelsetheight = reelsetheight + size_speedy;
		reelsetposx = reelsetposx + pos_speedx;
		reelsetposy = reelsetposy + pos_speedy;
		// Clamped at 4, so float rounding cannot skip the stop test below.
		reelgap = Math.max(4.0f, reelgap - GAP_SPEED);
		reelborder = reelborder - BORDER_SPEED;
		reelSet1.SetBounds(reelsetposx, reelsetposy, reelsetwidth, reelsetheight);
		reelSet1.SetReelSeparatorSize(reelgap);
		reelSet1.SetBorderSize(reelborder);

		if (reelgap <= 4.0f) {
			// Must use the same FncPointer lookup as the registration in LandReels, or the
			// repeating event keeps running.
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<GrowReels>() {}.GetInstance());

			reelSet1.SetSymbolPadding(0);

			// Re-align each reel to whole symbols so it keeps its position relative to startpos
			for (int i = 0; i < reelSet1.GetReelCount(); i++) {
				int remaining = (int)(reelSet1.GetRemainingSpin(i) / reelSet1.GetSymbolHeight());
				int current = reelSet1.GetStartSymbol(i);
				// Symbols moved since startpos, wrapped into 0 to reel height minus 1 by adding
				// the height before the modulo. This holds only while both positions are below the
				// reel height. With height 20, start 18 and current 3: (3 - 18 + 20) % 20 = 5.
				int elapsed = (current - startpos.get(i) + reelSet1.GetReelHeight()) % reelSet1.GetReelHeight();

				// Takes back the whole symbols still to spin, snaps the partial offset to a symbol
				// edge, then spins height - elapsed - 1 symbols (14 for the example above), so
				// each reel keeps its place relative to startpos after the padding change.
				reelSet1.Spin(i, -remaining);
				reelSet1.SpinAdjust(i, reelSet1.GetSymbolHeight() - reelSet1.GetReelOffset(i) - reelSet1.GetRemainingSpin(i));
				reelSet1.Spin(i, reelSet1.GetReelHeight() - elapsed - 1);
			}
		}
	}

	void LandReels() {
		reelsetposx = reelSet1.GetWindowPos().x;
		reelsetposy = reelSet1.GetWindowPos().y;
		reelsetwidth = reelSet1.GetWindowWidth();
		reelsetheight = reelSet1.GetWindowHeight();
		// Uses MAX_GAP and BORDER_SPEED set by LiftReels, so this must only follow a lift.
		// ShrinkReels schedules it with a 5000 delay once the lift finishes.
		reelgap = MAX_GAP;
		reelborder = reelSet1.GetBorderSize();

		// Fortieths of the distance back to ItemSize.ReelsetRect, matching GAP_SPEED's 40 steps
		// from MAX_GAP down to 4.
		size_speedx = (ItemSize.ReelsetRect.x2 - ItemSize.ReelsetRect.x1 - reelsetwidth) / 40.0f;
		size_speedy = (ItemSize.ReelsetRect.y2 - ItemSize.ReelsetRect.y1 - reelsetheight) / 40.0f;
		pos_speedx = (ItemSize.ReelsetRect.x1 - reelsetposx) / 40.0f;
		pos_speedy = (ItemSize.ReelsetRect.y1 - reelsetposy) / 40.0f;

		SECore.RegisterGlobalEvent(new SECore.FncPointer<GrowReels>() {}.GetInstance(), SECore.FRAME_DELAY, true);
	}

	public static class ShrinkReels extends SECore.CSEEvent {
		@Override
		public void Process() {
			m.mShrinkReels();
		}
	}

	void mShrinkReels() {
		reelsetwidth = reelsetwidth + size_speedx;
		reelsetheight = reelsetheight + size_speedy;
		reelsetposx = reelsetposx + pos_speedx;
		reelsetposy = reelsetposy + pos_speedy;
		reelgap = Math.min(MAX_GAP, reelgap + GAP_SPEED);
		reelborder = reelborder + BORDER_SPEED;
		reelSet1.SetBounds(reelsetposx, reelsetposy, reelsetwidth, reelsetheight);
		reelSet1.SetReelSeparatorSize(reelgap);
		reelSet1.SetBorderSize(reelborder);

		if (reelgap >= MAX_GAP) {
			// Stops the per-frame shrink, then waits before growing the reels back.
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<ShrinkReels>() {}.GetInstance());
			SECore.RegisterGlobalEvent(new SECore.CSEEvent(){
				@Override
				public void Process() { SlotsGame.this.LandReels(); }
			}, 5000, false);

			for (int i = 0; i < reelSet1.GetReelCount(); i++) {
				int remaining = (int)(reelSet1.GetRemainingSpin(i) / reelSet1.GetSymbolHeight());
				int current = reelSet1.GetStartSymbol(i);
				// Same re-alignment as in mGrowReels, needed here because the gap and border have
				// just changed. Keep the two loops in step.
				int elapsed = (current - startpos.get(i) + reelSet1.GetReelHeight()) % reelSet1.GetReelHeight();

				reelSet1.Spin(i, -remaining);
				reelSet1.SpinAdjust(i, reelSet1.GetSymbolHeight() - reelSet1.GetReelOffset(i) - reelSet1.GetRemainingSpin(i));
				reelSet1.Spin(i, reelSet1.GetReelHeight() - elapsed - 1);
			}
		}
	}

	Vector<Integer> startpos;

	void LiftReels() {
		reelsetposx = reelSet1.GetWindowPos().x;
		reelsetposy = reelSet1.GetWindowPos().y;
		reelsetwidth = reelSet1.GetWindowWidth();
		reelsetheight = reelSet1.GetWindowHeight();
		// Starts from the tight 4-pixel gap and no border. mShrinkReels widens the gap up to
		// MAX_GAP and grows the border.
		reelgap = 4.0f;
		reelborder = 0;

		reelSet1.SetSymbolPadding(2);

		// Every speed is a fortieth of the remaining distance, so position, size, gap and border
		// all reach BigRect together after about 40 frames.
		size_speedx = (BigRect.x2 - BigRect.x1 - reelsetwidth) / 40.0f;
		size_speedy = (BigRect.y2 - BigRect.y1 - reelsetheight) / 40.0f;
		pos_speedx = (BigRect.x1 - reelsetposx) / 40.0f;
		pos_speedy = (BigRect.y1 - reelsetposy) / 40.0f;

		// Symbol height once the reels fill BigRect, e.g. 600 / 3 = 200. BigVisible must be
		// non-zero.
		float finalsize = (BigRect.y2 - BigRect.y1) / (float)BigVisible;

		// Splits each reel column's spare width between its two sides. With BigRect 1100 wide, 5
		// reels and finalsize 200: (220 - 200) * 0.5 = 10, which gives GAP_SPEED (10 - 4) / 40 =
		// 0.15.
		MAX_GAP = ((BigRect.x2 - BigRect.x1) / reelSet1.GetReelCount() - finalsize) * 0.5f;
		GAP_SPEED = (MAX_GAP - 4.0f) / 40.0f;
		// Half the height not covered by the visible symbols, spread over 40 frames. A 600-high
		// rect with 2 visible symbols of 200 gives 100 / 40 = 2.5 per frame.
		BORDER_SPEED = ((BigRect.y2 - BigRect.y1) - reelSet1.GetVisibleSymbols() * finalsize) * 0.5f / 40.0f;


		SECore.RegisterGlobalEvent(new SECore.FncPointer<ShrinkReels>() {}.GetInstance(), SECore.FRAME_DELAY, true);
	}
}
