package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TColor;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TVec2;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
	public static class StartScoresReveal extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mStartScoresReveal();
		}
	}
	
	public static class UpdateRays extends SECore.CSEEvent
	{
		@Override
		public void Process()
		{
			m.mUpdateRays();
		}
	}
	CSEReelSet reelSet1 = null;
	CSEImage background = null;
	CSEButton spinButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton blackjackButton = null;
	CSEFireworks scoreRevealer = null;
	CSEEmitter revealerEmitter = null;
	CSELabel ScoreLabels[] = new CSELabel[20];
	CSEDialog HighScores = null;
	CSECounter WinningsCounter = null;
	HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<CSEReelSet, CSECounter>();
	CSELabel FreeGamesLabel = null;

	int CurrentPlayerID = 0;
	boolean ultraFastMode[] = FULL_FALSE();
	boolean playGeneralSounds[] = FULL_TRUE();
	boolean playWinMusic[] = FULL_TRUE();
	boolean winCounterOn[] = FULL_TRUE();
	int reelCount[] = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	long GamesPlayed[] = FULL_ZERO_LONG();
	float LargestWin[] = FULL_ZERO();
	float LargestFeatureWin[] = FULL_ZERO();
	boolean AutoPlay = false;
	boolean FeatureActive = false;
	HashMap<CSEReelSet, Boolean> CanEnable = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> CanStop = new HashMap<CSEReelSet, Boolean>();
	boolean manualHighScores = false;
	float RemainingSpins = 0;
	int TargetSpins = -1;
	int ExtraSpins = 0;
	boolean PlayBell = true;
	HashMap<CSEReelSet, Boolean> rotateContents = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> LockedRespin = new HashMap<CSEReelSet, Boolean>();
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	/**
	 * 20 is past the last label index, so no score row is highlighted.
	 */
	int Rank = 20;
	float PlayerHighScores[][];
	int ValidScores;

	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	HashMap<CSEReelSet, Integer> currentPayline;
	long paylineFlashTime;
	int SyncedBonus;
	boolean MirroredReelsets;
	boolean Reelmania;
	String[] WinMusic;
	
	CSETexture particleGraphic;
	CSETexture starGraphic;
	CSETexture sparksGraphic;
	float maxExplosionLifetime;
	CSEFont ArialMed;
	CSEEmitter ray1, ray2;
	float TeracottaJackpot;
	HashMap<CSEReelSet, Integer> cascadeLevel;
	int winingSpins;
	float raystop;
	void PaylineCheck(CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd)
	{
		spinButton.SetGraphic(CSETexture.Get("graphics/buttons-spin.png"));
		spinButton.GetImageSet().SetPatternHeight(34);
		spinButton.GetImageSet().SetPatternWidth(0);
		
		CanEnable.put(reelset, true);
		CanStop.put(reelset, false);
		SyncedBonus = -1;
		
		EnableSpinButton();

		if (FeatureActive)
		{
			// A respin or rotation leaves old overlays in place. They are all deleted, then
			// rebuilt in this order: scatter underlays, wildcards, gongs.
			if (LockedRespin.get(reelset) || rotateContents.get(reelset))
			{
				rotateContents.put(reelset, false);
				LockedRespin.put(reelset, false);
				reelset.DeleteAllOverlays();
				AddScatterUnderlays(reelset);
				AddWildcardOverlays(false, reelset);
				AddGongOverlays(reelset, onGongAnimEnd);
			}
			if (Reelmania)
			{
				if (cascadeLevel.get(reelset) >= 3)
				{
					CSEAchievements.QueueAchievement(54);
				}									

				if (cascadeLevel.get(reelset) >= 5)
				{
					CSEAchievements.QueueAchievement(55);
				}									

				if (cascadeLevel.get(reelset) >= 10)
				{
					CSEAchievements.QueueAchievement(56);
				}									
			}
		}

		float CurrentWinnings = 0;
		Vector<Integer> paylines = new Vector<Integer>();
		// Counting stops at the first missing or inactive payline, so paylines after a gap are
		// never paid or flashed.
		for (int i = 0; i < reelset.GetPaylineCount(); ++i)
		{
			CSEReelSet.PaylineInfo info = reelset.GetPaylineInfo(i);
			if (info != null && info.Active)
			{
				CurrentWinnings += info.PayAmount;
				if (info.PayAmount > 0)
				{
					paylines.add(i);
				}
			}
			else
			{
				break;
			}
		}
		validPaylines.put(reelset, paylines);
		// Scatter pays come from the symbol pay and not from paylines, so they add to the total
		// without adding a flashing line.
		CurrentWinnings += reelset.GetSymbolPayInfo(5);

		// check free spins.
		int scatterCount = 0;
		for (int i = 0; i < reelset.GetReelCount(); ++i)
		{
			for (int j = 0; j < reelset.GetVisibleSymbols(i); ++j)
			{
				if (reelset.GetSymbolID(i, j) == 5)
				{
					++scatterCount;
				}
			}
		}
		// Free spins need more than 3 scatters on seven reels and more than 2 otherwise, and are
		// only awarded while a feature is running.
		if (scatterCount > (reelCount[CurrentPlayerID] == 7 ? 3 : 2) && FeatureActive)
		{
			// The table column is scatterCount - 3, so three scatters read column 0 and four read
			// column 1. On seven reels the test above needs at least four, so column 0 is never
			// read there.
			int bonus = ItemSize.scatterBonus[ItemSize.PayLevel][scatterCount - 3];
			// TargetSpins of -1 means no target yet, so the first award starts from
			// RemainingSpins. Later awards stack on the target: 4 remaining plus a bonus of 10
			// gives 14, and another 10 gives 24.
			TargetSpins = (int)((TargetSpins > 0 ? TargetSpins : RemainingSpins) + bonus);
			ExtraSpins += bonus;
			PlayBell = true;	
			
			CSEAchievements.QueueAchievement(44);
			FreeGamesLabel.SetCaption(ExtraSpins + " extra spins awarded");
		}

		if (FeatureActive)
		{
			TeracottaJackpot += CurrentWinnings * ItemSize.JackpotFactor[ItemSize.PayLevel];
			// The jackpot grows by a pay-level fraction of each feature win but never goes above
			// MaxJackpot.
			TeracottaJackpot = Math.min(ItemSize.MaxJackpot, TeracottaJackpot);
			Winnings.value += CurrentWinnings;
			// This compares against the running Winnings total, not the win from this spin alone.
			LargestFeatureWin[CurrentPlayerID] = Math.max(LargestFeatureWin[CurrentPlayerID], Winnings.value);
		}
		else
		{
			// The win streak only counts base-game spins. A losing base spin resets it, and
			// feature spins leave it as it is.
			if (CurrentWinnings > 0)
			{
				++winingSpins;
			}
			else
			{
				winingSpins = 0;
			}
			// These thresholds are checked on every call, so a long streak queues every lower
			// achievement again on each spin.
			if (winingSpins >= 5)
			{
				CSEAchievements.QueueAchievement(57);
			}									

			if (winingSpins >= 10)
			{
				CSEAchievements.QueueAchievement(58);
			}									

			if (winingSpins >= 15)
			{
				CSEAchievements.QueueAchievement(59);
			}									

			Winnings.value += CurrentWinnings;
			LargestWin[CurrentPlayerID] = Math.max(LargestWin[CurrentPlayerID], Winnings.value);
		}

		CSEAchievements.SetReelset(reelset);
		CSEAchievements.CheckAchievements();

		// As with the streak, every threshold already passed is queued again on each call.
		if (Winnings.value	>= 10000	) {CSEAchievements.QueueAchievement(26);}
		if (Winnings.value	>= 50000	) {CSEAchievements.QueueAchievement(27);}
		if (Winnings.value	>= 75000	) {CSEAchievements.QueueAchievement(28);}
		if (Winnings.value	>= 100000	) {CSEAchievements.QueueAchievement(29);}
		if (Winnings.value	>= 250000	) {CSEAchievements.QueueAchievement(30);}
		if (Winnings.value	>= 500000	) {CSEAchievements.QueueAchievement(31);}
		if (Winnings.value	>= 1000000	) {CSEAchievements.QueueAchievement(32);}
		if (Winnings.value	>= 1500000	) {CSEAchievements.QueueAchievement(33);}
		if (Winnings.value	>= 2000000	) {CSEAchievements.QueueAchievement(34);}
		if (Winnings.value	>= 5000000	) {CSEAchievements.QueueAchievement(35);}
		if (Winnings.value	>= 10000000	) {CSEAchievements.QueueAchievement(36);}

		if (GamesPlayed[CurrentPlayerID] >= 1000	) {CSEAchievements.QueueAchievement(38);}
		if (GamesPlayed[CurrentPlayerID] >= 2500	) {CSEAchievements.QueueAchievement(39);}
		if (GamesPlayed[CurrentPlayerID] >= 5000	) {CSEAchievements.QueueAchievement(40);}
		if (GamesPlayed[CurrentPlayerID] >= 10000	) {CSEAchievements.QueueAchievement(41);}
		if (GamesPlayed[CurrentPlayerID] >= 20000	) {CSEAchievements.QueueAchievement(42);}
		if (GamesPlayed[CurrentPlayerID] >= 50000	) {CSEAchievements.QueueAchievement(43);}

		if (winCounterOn[CurrentPlayerID])
		{
			WinningsCounter.SetTargetValue(Winnings.value);
		}
		else
		{
			WinningsCounter.SetCurrentValue(Winnings.value);
		}

		if (FeatureActive && MirroredReelsets)
		{
			if (winCounterOn[CurrentPlayerID])
			{
				// The new target builds on the previous target rather than the displayed value, so
				// wins keep adding up while the counter is still rolling.
				FeatureWins.get(reelset).SetTargetValue(FeatureWins.get(reelset).GetTargetValue() + CurrentWinnings, 0.3f);
			}
			else
			{
				FeatureWins.get(reelset).SetCurrentValue(FeatureWins.get(reelset).GetTargetValue() + CurrentWinnings);
			}
		}

		// Gamble, roulette and blackjack are only offered outside a feature and only when there is
		// a positive balance.
		if (Winnings.value > 0 && !FeatureActive)
		{
			gambleButton.SetActive();
			rouletteButton.SetActive();
			blackjackButton.SetActive();
			HighlightGamble();
			HighlightRoulette();
			HighlightBlackjack();
		}

		// The payline cycle restarts at index 0, timed from now.
		if (paylines.size() != 0)
		{
			paylineFlashTime = TPlatform.GetInstance().Timer();
			currentPayline.put(reelset, 0);
			reelset.AnimatePayline(paylines.get(0));
			DeleteWildcardOverlays(reelset);
			AddWildcardOverlays(true, reelset);
		}
		boolean somethingChanged = false;
		for (int i = 0; i < reelset.GetReelCount(); ++i)
		{
			for (int j = 0; j < reelset.GetVisibleSymbols(i); ++j)
			{
				switch (reelset.GetSymbolID(i, j))
				{
					default:
						break;
					case 5: // Scatter
						for (int k = 0; k < reelset.GetOverlayCount(); ++k)
						{
							TPoint pos = new TPoint();
							reelset.GetOverlayLocation(k, pos);
							if (pos.x == i && pos.y == j)
							{
								// Scatter overlays on this cell move only while the symbol itself
								// is animated; otherwise their speed is 0 and they stay still.
								reelset.SetOverlayAnimationSpeed(k, reelset.IsReelItemAnimated(i, j)? 0.15f : 0);
							}
						}
						if (reelset.IsReelItemAnimated(i, j))
						{
							reelset.HighlightSymbol(i, j);
							somethingChanged = true;
						}

						// During autoplay at normal speed the scatter animation plays once instead
						// of looping.
						if (!ultraFastMode[CurrentPlayerID] && AutoPlay)
						{
							reelset.SetAnimationLoop(i, j, false);
						}
						break;
				}
			}
		}						

		// When nothing won, the whole reel set is highlighted instead.
		if (!somethingChanged && paylines.size() == 0)
		{
			reelset.FullHighlight();
		}

		if (!FeatureActive && playWinMusic[CurrentPlayerID] && Winnings.value > 0)
		{
			// This picks one of the first four tracks, so WinMusic must hold at least four
			// entries.
			SESound.PlayMusic(WinMusic[(int)SECore.RANDOM(4.0f)]);
		}
	}

	void Explode(int count)
	{
		// A count of 0 leaves maxExplosionLifetime at its previous value.
		if (count == 0)
		{
			return;
		}
		
		maxExplosionLifetime = 0;
		CSEFireworks fireworks = new CSEFireworks();
		SECore.AdoptChild(fireworks);
		for (int i = 0; i < count; ++i)
		{
			TVec2 position = new TVec2();
			position.x = SECore.RANDOM(800.0f);
			position.y = 600.0f;
			SESound.PlaySoundFX("sounds/fireworks_start.ogg");
			CSEEmitter source = fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic, "sounds/fireworks_end.ogg");
			// maxExplosionLifetime ends as the longest lifetime of this batch.
			maxExplosionLifetime = Math.max(maxExplosionLifetime, source.GetLifetime());
		}
	}
	
	/**
	 * These fireworks are set to the background's window depth and play no launch sound. They do
	 * not change maxExplosionLifetime.
	 */
	void ExplodeInBack(int count)
	{
		for (int i = 0; i < count; ++i)
		{
			CSEFireworks fireworks = new CSEFireworks();
			SECore.AdoptChild(fireworks);
			fireworks.SetWindowDepth(background);
			TVec2 position = new TVec2();
			position.x = SECore.RANDOM(800.0f);
			position.y = 600.0f;
			fireworks.GenerateFireworks(position, starGraphic, particleGraphic, starGraphic, sparksGraphic);
		}
	}
	
	void TerminateSpin()
	{
		reelSet1.Terminate();
	}

	void TerminateFreeSpins()
	{
		RemainingSpins = 0;
		// -1 marks that no target is set, which the free-spin award checks for.
		TargetSpins = -1;
	}

	void ShowHighscoreLabels()
	{
		for (int i = 0; i < 20; ++i)
		{
			ScoreLabels[i] = new CSELabel("");
			// There are two columns of ten labels. For example, i = 13 goes in column 1, row 3, at
			// x 600 and y 312.1.
			ScoreLabels[i].SetBounds(177 + 423 * (i / 10), 163 + 49.7f * (i % 10), 1024, 64);
			ScoreLabels[i].SetAlignment(CSEFont.Text_AlignLeft);
			ScoreLabels[i].SetFont(ArialMed, 32);
			// Entries past ValidScores are zeroed in the stored table itself, not just on screen.
			// Row 0 holds five-reel scores.
			if (i >= ValidScores)
			{
				PlayerHighScores[reelCount[CurrentPlayerID] - 5][i] = 0;
			}
			ScoreLabels[i].SetCaption(SECore.FormatString(PlayerHighScores[reelCount[CurrentPlayerID] - 5][i], 2));
			if (i == Rank)
			{
				ScoreLabels[i].SetColor(0, 1, 0, 0);
			}
			else
			{
				ScoreLabels[i].SetColor(0, 0.3725f, 0.1607f, 0.0117f);
			}
			HighScores.AdoptChild(ScoreLabels[i]);
		}
	}
	
	void ReleaseHighScores()
	{
		HighScores = null;
		SECore.ResetActivityTimer();
		manualHighScores = false;
	}
	
	void HideHighScores()
	{
		if (SECore.IsChild(HighScores))
		{
			if (playGeneralSounds[CurrentPlayerID])
			{
				SESound.PlaySoundFX("sounds/buttonpress.ogg");
			}
			HighScores.PopOut();
			HighScores = null;
			SECore.ResetActivityTimer();
			// This cancels a pending reveal so it cannot fire after the dialog is gone.
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<StartScoresReveal>() {}.GetInstance());
			manualHighScores = false;
		}
	}
	
	void mUpdateRays()
	{
		TVec2 top = revealerEmitter.GetPosition();
		raystop = top.y - 75;
		// Segment 0's end and segment 1's start share one point, so each ray path stays joined
		// while it tracks 75 units above the revealer.
		ray1.GetEmitterSurface().SetSegmentEnd(0, new TVec2(80, raystop));
		ray1.GetEmitterSurface().SetSegmentStart(1, new TVec2(80, raystop));
		ray2.GetEmitterSurface().SetSegmentEnd(0, new TVec2(-80, raystop));
		ray2.GetEmitterSurface().SetSegmentStart(1, new TVec2(-80, raystop));
	}
	
	void ShowHighScoreElement(CSEEmitter emitter)
	{
		// Trajectory step n reveals row n in both columns, so the step must stay within 0 to 9.
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetAlpha(1);
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep()].SetShadow(true, 1, 0.5f);
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep() + 10].SetAlpha(1);
		ScoreLabels[revealerEmitter.GetCurrentTrajectoryStep() + 10].SetShadow(true, 1, 0.5f);
		
		// Step 9 is the last row. The revealer and rays then stop, and the per-frame ray update is
		// removed.
		if (revealerEmitter.GetCurrentTrajectoryStep() == 9)
		{
			revealerEmitter.SetSingleShot();
			revealerEmitter.SetTrajectoryType(CSEEmitter.TrajectoryType.Trajectory_Straight);
			TVec2 noDirection = new TVec2(0, 0);
			revealerEmitter.SetDirection(noDirection);
			ray1.SetSingleShot();
			ray2.SetSingleShot();
			ray1.SetMaxParticles(25);
			ray2.SetMaxParticles(25);
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateRays>() {}.GetInstance());
		}
	}
	
	void mStartScoresReveal()
	{
		ShowHighscoreLabels();
		scoreRevealer = new CSEFireworks();
		HighScores.AdoptChild(scoreRevealer);
		TVec2 fireOrigin = new TVec2(515, 179);
		TVec2 fireLeft = new TVec2(-380, 0);
		TVec2 fireRight = new TVec2(380, 0);
		TVec2 fireTop = new TVec2(0, 0);
		TVec2 fireBottom = new TVec2(0, 470);
		// The final 10 gives ten trajectory steps, one for each row of labels.
		revealerEmitter = scoreRevealer.GenerateFire(fireOrigin, fireLeft, fireRight, 50, sparksGraphic, fireTop, fireBottom, 10);
		// This very long lifetime keeps the revealer running until step 9 sets it to single shot.
		revealerEmitter.SetLifetime(1000000);
		revealerEmitter.SetParticleLifetime(250);
		revealerEmitter.SetMaxParticles(1000);
		revealerEmitter.SetBurstCount(50);
		revealerEmitter.SetPathSpeed(0.1f);
		revealerEmitter.SetOnTrajectoryStep(new SECore.CSEEmitterEvent() {public void Process(CSEEmitter e) {SlotsGame.this.ShowHighScoreElement(e);}});
		CSEFireworks flames = new CSEFireworks();
		HighScores.AdoptChild(flames);
		raystop = -61;
		// The rays start at the same points as the trails in HighScoreSliceLand.
		ray1 = flames.GenerateFire(new TVec2(34, 240), new TVec2(), new TVec2(100, raystop), 64, particleGraphic);
		ray1.SetPower(0.1f);
		ray1.SetParticleLifetime(1000);
		ray1.SetMaxParticles(500);
		ray1.SetBurstCount(4);
		ray1.SetParticleColorVariation(0.75f, 0.75f, 0.75f);
		ray2 = flames.GenerateFire(new TVec2(990, 240), new TVec2(), new TVec2(-100, raystop), 64, particleGraphic);
		ray2.SetPower(0.1f);
		ray2.SetParticleLifetime(1000);
		ray2.SetMaxParticles(500);
		ray2.SetBurstCount(4);
		ray2.SetParticleColorVariation(0.75f, 0.75f, 0.75f);
		// This repeats every frame until the last row is shown.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<UpdateRays>() {}.GetInstance(), SECore.FRAME_DELAY, true);
	}
	
	void HighScoreSliceLand()
	{
		if (playGeneralSounds[CurrentPlayerID])
		{
			SESound.PlaySoundFX("sounds/highscores-fire.ogg");
		}
		CSEFireworks trigger = new CSEFireworks();
		HighScores.AdoptChild(trigger);
		CSEShape path1 = new CSEShape();
		// Both trails run from the ray origins to 515,179, where the revealer starts.
		path1.AddSegment(new SECore.fSegment(new TVec2(34, 240), new TVec2(134, 179)));
		path1.AddSegment(new SECore.fSegment(new TVec2(134, 179), new TVec2(515, 179)));
		CSEEmitter t1 = trigger.GeneratePathFollower(new TVec2(), 64, particleGraphic, path1, new TColor(1, 0.5f, 0.25f, 1));
		t1.SetMaxParticles(300);
		t1.SetParticleLifetime(2000);
		t1.SetPathSpeed(0.02f);
		
		CSEShape path2 = new CSEShape();
		path2.AddSegment(new SECore.fSegment(new TVec2(990, 240), new TVec2(890, 179)));
		path2.AddSegment(new SECore.fSegment(new TVec2(890, 179), new TVec2(515, 179)));
		CSEEmitter t2 = trigger.GeneratePathFollower(new TVec2(), 64, particleGraphic, path2, new TColor(1, 0.5f, 0.25f, 1));
		t2.SetMaxParticles(300);
		t2.SetParticleLifetime(2000);
		t2.SetPathSpeed(0.02f);
		trigger.SetSingleShot(true);
		// This runs once after one second. Clearing the transition handler stops a later
		// transition from starting a second reveal.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<StartScoresReveal>() {}.GetInstance(), 1000, false);
		HighScores.SetOnTransitionEnd(null);
	}
}
