package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFlip;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECore.CSEOverlayEvent;
import com.zalravik.SpinEngine.SECore.CSEReelEvent;
import com.zalravik.SpinEngine.SECore.CSESymbolEvent;
import com.zalravik.SpinEngine.SECore.FloatPtr;
import com.zalravik.SpinEngine.SECore.FncPointer;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame
{
	/**
	 * Event wrapper that FlipHorizontal and FlipVertical register with the global event queue at
	 * SECore.FRAME_DELAY.
	 */
	public static class UpdateReelset1 extends CSEEvent
	{
        @Override public void Process()
        {
            m.mUpdateReelset1();
        }
    }

	CSEAnimation gongOverlay;
	CSEAnimation gongBackOverlay;
	CSEAnimation gongBonus3;
	CSEAnimation gongBonus4;
	boolean Mirror4, MirroredReelsets;

	/**
	 * Puts a back and a front gong overlay on every cell whose symbol ID is 13 or above, across
	 * the full strip height. Only the front overlay carries onAnimEnd, so the callback fires once
	 * per cell. During a locked respin, the visible rows get a second pair with the last two flags
	 * off.
	 */
	void AddGongOverlays(CSEReelSet reelset, CSEOverlayEvent onAnimEnd)
	{
		TRect gongCenter = new TRect(21, 20, 96, 87);
		int i, j;
		for (i = 0; i < reelset.GetReelCount(); i++)
			for (j = 0; j < reelset.GetReelHeight(); j++)
				if (reelset.GetSymbolID(i, j) >= 13)
				{
					reelset.AddOverlay(i, j, gongBackOverlay, gongCenter, 0.0f, true, null, false, -1, null, 0.0f, true, true, true);
					reelset.AddOverlay(i, j, gongOverlay, gongCenter, 0.0f, true, null, false, -1, onAnimEnd, 0.0f, true, true, true);
				}
		if (LockedRespin.get(reelset))
		{
			for (i = 0; i < reelset.GetReelCount(); i++)
				for (j = 0; j < reelset.GetVisibleSymbols(i); j++)
					if (reelset.GetSymbolID(i, j) >= 13)
					{
						reelset.AddOverlay(i, j, gongBackOverlay, gongCenter, 0.0f, true, null, false, -1, null, 0.0f, true, false, false);
						reelset.AddOverlay(i, j, gongOverlay, gongCenter, 0.0f, true, null, false, -1, onAnimEnd, 0.0f, true, false, false);
					}
		}
	}

	void AddSymbolExplosion(CSEReelSet reelset, int reelID, int symbolID)
	{
		TVec2 center = new TVec2();
		reelset.GetSymbolCenter(reelID, symbolID, center);
		CSEFireworks explosion = new CSEFireworks();
		SECore.AdoptChild(explosion);
		float angle = 0.0f;
		for (int i = 0; i < 3; i++)
		{
			CSEEmitter emitter = new CSEEmitter();
			emitter.SetEmitterType(CSEEmitter.EmitterType.EmitterType_Random);
			emitter.SetPower(0.25f);
			// Each of the three emitters turns a further 1.5 plus SECore.RANDOM(1.5f) radians, so
			// the bursts point different ways. Because sin feeds x and cos feeds y, an angle of 0
			// would point along +y with length 2.5.
			angle += (1.5f + SECore.RANDOM(1.5f));
			float speed = 2.5f;
			emitter.SetDirection(new TVec2((float)Math.sin(angle) * speed, (float)Math.cos(angle) * speed));
			emitter.SetMaxParticles(3);
			emitter.SetSingleShot();
			emitter.SetSpeed(20.0f);
			emitter.SetParticleColor(0.75f, 0.75f, 0.75f, 0.35f);
			emitter.SetParticleColorVariation(50.0f, 50.0f, 50.0f, 0);
			emitter.SetParticleImage(CSETexture.Get("graphics/particle.png"));
			// Particles are 150 on a single reel set and shrink to 105 or 75 when mirrored reel
			// sets are shown.
			emitter.SetParticleSize(MirroredReelsets ? (Mirror4 ? 75 : 105) : 150);
			emitter.SetParticleLifetime(ItemSize.explosionspeed_cascade);
			emitter.SetPosition(new TVec2(center.x, center.y));
			explosion.AddEmitter(emitter);
		}
		reelset.SetReelItemAnimation(reelID, symbolID, false);
	}

	void RemoveWinningItems(CSEReelSet reelset)
	{
		reelset.ExplodeWinningItems(250.0f);
	}

	/**
	 * Forces reel 2, row 1 to symbol 14, which AddGongOverlays treats as a gong cell. The flip
	 * cell and direction are stored before UpdateReelset1 is registered.
	 */
	void FlipHorizontal()
	{
		final int reelID = 2;
		final int symbolID = 1;
		TRect bonusCenter = new TRect(21, 20, 96, 87);
		reelSet1.FullHighlight();
		PrepareForFlip(reelSet1);
		flipReelID.put(reelSet1, reelID);
		flipSymbolID.put(reelSet1, symbolID);
		flipVertical.put(reelSet1, false);
		reelSet1.SetReelItem(reelID, symbolID, 14);
		reelSet1.AddOverlay(reelID, symbolID, gongBonus3, bonusCenter, 0.0f);
		SECore.RegisterGlobalEvent(new FncPointer<UpdateReelset1>()
		{
		}.GetInstance(), SECore.FRAME_DELAY, true);
	}

	/**
	 * Mirrors FlipHorizontal except for the vertical flag and gongBonus4; changes to one should be
	 * matched in the other.
	 */
	void FlipVertical()
	{
		final int reelID = 2;
		final int symbolID = 1;
		TRect bonusCenter = new TRect(21, 20, 96, 87);
		reelSet1.FullHighlight();
		PrepareForFlip(reelSet1);
		flipReelID.put(reelSet1, reelID);
		flipSymbolID.put(reelSet1, symbolID);
		flipVertical.put(reelSet1, true);
		reelSet1.SetReelItem(reelID, symbolID, 14);
		reelSet1.AddOverlay(reelID, symbolID, gongBonus4, bonusCenter, 0.0f);
		SECore.RegisterGlobalEvent(new FncPointer<UpdateReelset1>()
		{
		}.GetInstance(), SECore.FRAME_DELAY, true);
	}

	HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<CSEReelSet, CSECounter>();
	CSETimer GameTimer = null;
	int CurrentPlayerID = 0;
	int[] reelCount = new int[]{5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
	boolean FeatureActive = false;
	CSEReelSet reelSet1 = null;

	HashMap<CSEReelSet, Boolean> CanEnable = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> CanStop = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> rotateContents = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> rotateClockwise = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Boolean> LockedRespin = new HashMap<CSEReelSet, Boolean>();
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	HashMap<CSEReelSet, Integer> currentPayline;
	HashMap<CSEReelSet, Integer> cascadeLevel;
	HashMap<CSEReelSet, Boolean> canRespin;
	HashMap<CSEReelSet, Integer> convertedSymbol;
	HashMap<CSEReelSet, Vector<CSEImage>> flyingWilds;
	HashMap<CSEReelSet, Integer> reelsetSteps;
	HashMap<CSEReelSet, Integer> flipReelID;
	HashMap<CSEReelSet, Integer> flipSymbolID;
	HashMap<CSEReelSet, Boolean> flipVertical;
	HashMap<CSEReelSet, TRect> reelsetTarget;
	HashMap<CSEReelSet, TRect> reelsetCurrent;
	HashMap<CSEReelSet, Float> reelsetGap;
	HashMap<CSEReelSet, Float> reelsetGapTarget;
	HashMap<CSEReelSet, CSEFlip> reelsetFlip;
	HashMap<CSEReelSet, Long> flipping;

	CSEImage unlockScrollBack, unlockScrollLeft, unlockScrollRight;
	
	CSEDialog unlockedDialog;
	
	void InitSetup(CSEReelSet reelset)
	{
		// Seeds every per-reel-set map before anything reads it. LockedRespin.get in
		// AddGongOverlays unboxes its result and depends on this entry existing.
		LockedRespin.put(reelset, false);
		rotateContents.put(reelset, false);
		rotateClockwise.put(reelset, false);
		CanEnable.put(reelset, false);
		CanStop.put(reelset, false);
		FeatureWins.put(reelset, null);
		currentPayline.put(reelset, 0);
		validPaylines.put(reelset, null);
		cascadeLevel.put(reelset, 0);
		canRespin.put(reelset, false);
		reelsetSteps.put(reelset, 0);
		flipReelID.put(reelset, 0);
		flipSymbolID.put(reelset, 0);
		flipVertical.put(reelset, false);
		reelsetTarget.put(reelset, new TRect());
		reelsetCurrent.put(reelset, new TRect());
		reelsetGap.put(reelset, 0.0f);
		reelsetGapTarget.put(reelset, 0.0f);
		reelsetFlip.put(reelset, null);
		flipping.put(reelset, 0L);
		convertedSymbol.put(reelset, 0);
		flyingWilds.put(reelset, new Vector<CSEImage>());
		CSETexture reelItems = CSETexture.Get("graphics/reelitems.png");
		reelset.AddSymbol(reelItems, 0, 0, 4, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol1Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 3, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol2Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 3, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol3Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 3, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol4Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 3, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol5Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(null, 0, 0, ItemSize.MaxScatters[ItemSize.PayLevel], new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol6Callback(apparitions, winnings);
			}
		}, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol6FeatureCallback(apparitions, winnings);
			}
		}, true);
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol7Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol8Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(null, 0, 0, ItemSize.MaxWildcards[ItemSize.PayLevel], new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol9Callback(apparitions, winnings);
			}
		}, null, false, true, 1, null, 0.125f, true);
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol10Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol11Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol12Callback(apparitions, winnings);
			}
		});
		reelset.AddSymbol(reelItems, 0, 0, 8, new CSESymbolEvent()
 		{
			@Override
			public boolean Process(int apparitions, FloatPtr winnings)
			{
				return Symbol13Callback(apparitions, winnings);
			}
		});
		// Atlas cells are 75x67, three per row. Index 4, for example, sits at column 1, row 1,
		// which is (75, 67).
		reelset.SetSymbolBounds(0, 0.0f, 0.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(1, 75.0f, 0.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(2, 150.0f, 0.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(3, 0.0f, 67.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(4, 75.0f, 67.0f, 75.0f, 67.0f);
		// Indices 5 and 8 are skipped because those two symbols were added with a null texture and
		// have no atlas cell.
		reelset.SetSymbolBounds(6, 150.0f, 67.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(7, 0.0f, 134.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(9, 75.0f, 134.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(10, 150.0f, 134.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(11, 0.0f, 201.0f, 75.0f, 67.0f);
		reelset.SetSymbolBounds(12, 75.0f, 201.0f, 75.0f, 67.0f);
		reelset.SetReelMask(null);
		// FeatureActive and the mirror flags are read only here, so they must be set before
		// InitSetup runs for the narrower separators to apply.
		reelset.SetReelSeparatorSize(FeatureActive && MirroredReelsets ? (Mirror4 ? 2.0f : 3.0f) : 4.0f);
		reelset.SetSymbolBackground(CSETexture.Get("graphics/symbolback.png"));
		reelset.SetBouncebackSpeed(4.0f);
		reelset.SetSpinSpeed(58.0f);
		// A reelCount entry of 7 or more switches to a fixed 6-reel, 4-row layout. Smaller entries
		// give that many reels with 3 rows.
		if (reelCount[CurrentPlayerID] < 7)
		{
			reelset.SetReelCount(reelCount[CurrentPlayerID]);
			reelset.SetVisibleSymbols(3);
		}
		else
		{
			reelset.SetReelCount(6);
			reelset.SetVisibleSymbols(4);
		}
		// Gives 4 for 3 visible rows and 6 for 4 visible rows.
		reelset.SetSafetyLimit((reelset.GetVisibleSymbols() * 2) - 2);
		reelset.SetReelHeight(49);
		reelset.SetMaxBend(0.0f);
		reelset.SetSymbolDetail(1);
		reelset.SetMinSize(1.0f);
		reelset.SetFallSpeed(12.5f);
		reelset.BringToFront();
		// Enabling is allowed only once the reel set is fully configured.
		CanEnable.put(reelset, true);
		CanStop.put(reelset, false);
	}

	/**
	 * Copies reelSet1's strip into reelset. Cells are read with reelSet1's dimensions but placed
	 * with reelset's, so both sets are expected to share reel count, height and visible rows.
	 */
	void MirrorReelset(CSEReelSet reelset, boolean horizontal, boolean vertical)
	{
		for (int i = 0; i < reelSet1.GetReelCount(); i++)
			for (int j = 0; j < reelSet1.GetReelHeight(); j++)
			{
				int symbol = reelSet1.GetSymbolID(i, j);
				int reelID = (horizontal ? (reelset.GetReelCount() - i - 1) : i);
				// Vertical mirroring reverses the visible rows among themselves and wraps the rest
				// of the strip round. With height 49 and 3 visible rows, row 0 goes to 2, row 2
				// goes to 0 and row 3 goes to 48.
				int symbolID = (vertical ? ((reelset.GetReelHeight() + reelset.GetVisibleSymbols() - j - 1) % reelset.GetReelHeight()) : j);
				reelset.SetReelItem(reelID, symbolID, symbol);
				// A symbol spanning several cells is copied once, from its first cell.
				int size = reelSet1.GetSymbolSize(i, j);
				// skip the remaining cells covered by a multi-cell symbol
				for (int k = 1; k < size; k++)
					j++;
			}
	}

	void InitializeReelSet()
	{
		// The previous window is destroyed before its replacement is created under the same name.
		SECore.DestroyGameWindow(reelSet1);
		reelSet1 = null;
		reelSet1 = SECore.CREATE_GAME_WINDOW("reelSet1", new CSEReelSet(), true);
		InitSetup(reelSet1);
		reelSet1.SetOnSpinEnd(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				PaylineCheck1();
			}
		});
		reelSet1.SetOnReelLand(new CSEReelEvent()
 		{
			@Override
			public void Process(int reelID)
			{
				OnReelLand1(reelID);
			}
		});
		// Randomizing comes first because the underlays and overlays that follow are placed
		// according to the symbols now on the reels.
		reelSet1.RandomizeReels();
		AddScatterUnderlays(reelSet1);
		AddWildcardOverlays(false, reelSet1);
		CSEAchievements.SetReelset(reelSet1);
		CSEAchievements.SetBigCupArea(new TRect(477, 356, 71, 58), new TRect(92, 41, 842, 688), new TRect(162, 98, 701, 573));
		CSEAchievements.SetAchImgArea(new TRect(503, 372, 20, 20), new TRect(403, 236, 241, 237), new TRect(421, 261, 201, 197));
		CSEAchievements.SetInfoTextArea(new TRect(226, 180, 577, 55), new TRect(226, 200, 577, 45));
		Set2DMode();
	}

	void HideUnlockedDialog()
	{
		unlockedDialog.FadeBackground(0.5f, 1.0f);
		unlockedDialog.SetAutoDelete();
		unlockedDialog.SetOnRelease(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				ShowUnlockedStatus();
			}
		});
	}
	
	void HideUnlockedDialogEnable()
	{
		unlockedDialog.FadeBackground(0.5f, 1.0f);
		unlockedDialog.SetAutoDelete();
		unlockedDialog.SetOnRelease(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				ShowUnlockedStatusEnable();
			}
		});
	}
	
	void ShowUnlockedStatusEnable()
	{
		GameTimer.Enable();
		ShowUnlockedStatus();
	}
	
	void FinalizeUnlockScroll()
	{
		UpdateUnlockScroll();
		// After one last layout pass, the transform handler is detached so the finished scroll is
		// no longer recomputed.
		unlockScrollRight.SetOnTransform(null);
	}

	void UpdateUnlockScroll()
	{
		unlockScrollBack.Enable();
		TRect leftrect = new TRect();
		leftrect.x1 = unlockScrollLeft.GetWindowPos().x;
		leftrect.y1 = unlockScrollLeft.GetWindowPos().x;
		leftrect.x2 = leftrect.x1 + unlockScrollLeft.GetWindowWidth();
		leftrect.y2 = leftrect.y1 + unlockScrollLeft.GetWindowHeight();
		TRect rightrect = new TRect();
		rightrect.x1 = unlockScrollRight.GetWindowPos().x;
		rightrect.y1 = unlockScrollRight.GetWindowPos().x;
		rightrect.x2 = rightrect.x1 + unlockScrollRight.GetWindowWidth();
		rightrect.y2 = rightrect.y1 + unlockScrollRight.GetWindowHeight();
		// The back overlaps each roller by one pixel. It uses the rollers' vertical span of 265 to
		// 503 (265 + 238).
		unlockScrollBack.SetBoundsRect(leftrect.x2 - 1, 265, rightrect.x1 + 1, 503);
		// Maps the on-screen gap between the rollers into the texture. With the rollers at their
		// end positions, leftrect.x2 = 248 and rightrect.x1 = 776. That gives an offset of
		// (int)(19 * 0.46875) = 8 and a width of (int)(530 * 0.46875) = 248.
		unlockScrollBack.GetAnimation().SetUsedArea((int)((leftrect.x2 - 229) * 0.46875f), 0, (int)((rightrect.x1 - leftrect.x2 + 2) * 0.46875f), 99);
	}

	void AddUnlockScroll(String image)
	{
		unlockedDialog = new CSEDialog(true);
		unlockedDialog.SetBounds(0, 0, 1024, 768);
		unlockedDialog.SetTargetCoordinate(0.0f);
		unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		unlockedDialog.SetModal(true);
		SECore.AdoptChild(unlockedDialog);
		unlockedDialog.FadeBackground();
		unlockedDialog.SetAutoExpireInterval(4000);
		unlockScrollBack = new CSEImage(CSETexture.Get(image));
		unlockScrollBack.SetBounds(248, 265, 527, 238);
		unlockedDialog.AdoptChild(unlockScrollBack);
		// Kept hidden until UpdateUnlockScroll first sizes it, so it never appears at its full 527
		// width.
		unlockScrollBack.Disable();
		unlockScrollLeft = new CSEImage(CSETexture.Get(image));
		unlockScrollLeft.GetAnimation().SetUsedArea(0, 0, 9, 99);
		unlockScrollLeft.SetBounds(492, 265, 20, 238);
		// The rollers start touching at x = 512 and scale outward to 228 and 776.
		unlockScrollLeft.SetScaling(new TRect(492, 265, 20, 238), new TRect(228, 265, 20, 238), 50.0f);
		unlockedDialog.AdoptChild(unlockScrollLeft);
		unlockScrollRight = new CSEImage(CSETexture.Get(image));
		unlockScrollRight.GetAnimation().SetUsedArea(257, 0, 9, 99);
		unlockScrollRight.SetBounds(512, 265, 20, 238);
		unlockScrollRight.SetScaling(new TRect(512, 265, 20, 238), new TRect(776, 265, 20, 238), 50.0f);
		unlockedDialog.AdoptChild(unlockScrollRight);
		unlockScrollRight.SetOnTransform(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				UpdateUnlockScroll();
			}
		});
		unlockScrollRight.SetOnTransformationEnd(new CSEEvent()
 		{
			@Override
			public void Process()
			{
				FinalizeUnlockScroll();
			}
		});
		// The game timer is paused only if it was running. The expiry handler then picks the hide
		// path that re-enables it, so a stopped timer stays stopped.
		if (GameTimer.IsEnabled())
		{
			GameTimer.Disable();
			unlockedDialog.SetOnTimerExpire(new CSEEvent()
			{
				@Override
				public void Process()
				{
					HideUnlockedDialogEnable();
				}
			});
		}
		else
			unlockedDialog.SetOnTimerExpire(new CSEEvent()
			{
				@Override
				public void Process()
				{
					HideUnlockedDialog();
				}
			});
	}
}
