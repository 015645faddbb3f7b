package com.zalravik.MysticPalace;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
	public enum TGameType
	{
		kRegularGames,
		kMysticSpins
	}

	CSEFont ArialMed;
	CSEFont VerdanaBig;

	CSEImage CounterBack;

	boolean MirroredReelsets;
	boolean Mirror4;
	boolean AutoplayWasDown;

	CSEReelSet reelSet1 = null;
	CSEReelSet reelSet2 = null;
	CSEReelSet reelSet3 = null;
	CSEReelSet reelSet4 = null;

	CSEButton spinButton = null;
	CSEButton gambleButton = null;
	CSEButton rouletteButton = null;
	CSEButton autoplayButton = null;
	CSEButton blackjackButton = null;

	HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<CSEReelSet, CSECounter>();

	CSEImage ScrollBack;
	CSEImage ScrollLeft;
	CSEImage ScrollRight;

	CSEImage FreeGamesBack = null;
	CSELabel FreeGamesLabel = null;
	CSELabel MultiplierLabel = null;
	CSECounter JackpotLabel = null;

	CSEImage MultiplierBack;
	CSEImage JackpotBack;
	CSEImage swipeFire;
	CSEImage jackpotCounterBack = null;
	CSEDialog FeatureTotalDialog = null;
	CSEImage scrollRays;
	CSETimer GameTimer = null;

	int CurrentPlayerID = 0;

	/**
	 * Per-player settings, indexed by CurrentPlayerID.
	 */
	boolean playGeneralSounds[] = FULL_TRUE();	
	boolean autoplayOffAfterFeature[] = FULL_TRUE();
	boolean playMaxiCash[] = FULL_TRUE();
	boolean playMaxiCashOnline[] = FULL_FALSE();

	long CurrentFeatureSpins = 0;
	long AverageFeatureSpins[] = FULL_ZERO_LONG();
	long FeaturesPlayed[] = FULL_ZERO_LONG();

	boolean AutoPlay = false;
	boolean AutoClick = false;
	boolean FeatureActive = false;
	HashMap<CSEReelSet,Boolean> CanEnable = new HashMap<CSEReelSet,Boolean>();

	TGameType GameType = TGameType.kRegularGames;
	int scattersFound = 0;

	HashMap<CSEReelSet,Boolean> rotateContents = new HashMap<CSEReelSet,Boolean>();
	HashMap<CSEReelSet,Boolean> LockedRespin = new HashMap<CSEReelSet,Boolean>();

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);

	float WinMultiplier = 1.0f;
	
	HashMap<CSEReelSet,Vector<Integer>> validPaylines;
	HashMap<CSEReelSet,Boolean> canRespin;
	
	float reelgap;
	Vector<Integer> startpos;
	/**
	 * landingwilds, landingwildsimg and landingsteps are parallel lists indexed together.
	 */
	Vector<TPoint> flyingstripwilds;
	Vector<TPoint> landingwilds;
	Vector<CSEImage> landingwildsimg;
	Vector<Float> landingsteps;
	
	CSEImage[] ReelsetNumbers;
	
	public static class AddFlyingWildcards extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mAddFlyingWildcards();
		};
	}
	
	public static class UpdateFlyingWildcards extends SECore.CSEEvent
	{
		public void Process()
		{
			m.mUpdateFlyingWildcards();
		};
	}
	
	public static class ActivateTheGameTimer extends SECore.CSEEvent
	{	
		public void Process()
		{
			m.mActivateTheGameTimer();
		};
	}

	//starts the landing animation for each strip wildcard that scrolls into view
	void mAddFlyingWildcards()
	{
		if(flyingstripwilds.size() == 0)
		{
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddFlyingWildcards>() {}.GetInstance());
		}
		else
		{
			for(int i=0; i < flyingstripwilds.size(); i++)
			{
				int reel = flyingstripwilds.get(i).x;
				int symbol = flyingstripwilds.get(i).y;
				int ref = reelSet1.GetStartSymbol(reel);
				// Distance of the wild below the reel's current start, wrapped into 0..height-1:
				// height 30, start 28, symbol 2 gives (2-28+30)%30 = 4. Landing begins only at
				// distances 3 to 5.
				int pos = (symbol - ref + reelSet1.GetReelHeight() ) % reelSet1.GetReelHeight();
				if(pos < 6 && pos > 2)
				{
					// Removing before re-adding leaves one registration of the update event
					// however many wilds land in one pass.
					SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateFlyingWildcards>() {}.GetInstance());
					SECore.RegisterGlobalEvent(new SECore.FncPointer<UpdateFlyingWildcards>() {}.GetInstance(), SECore.FRAME_DELAY, true);

					CSEImage img = new CSEImage(CSETexture.Get("graphics/wildcardoverlay.png"),120,107);
					SECore.AdoptChild(img);
					landingwildsimg.add(img);
					// Frames the image takes to reach its symbol.
					landingsteps.add(32.0f);
					landingwilds.add(new TPoint(reel,symbol));

					TVec2 center = new TVec2();
					reelSet1.GetSymbolCenter(reel,0,center);
					// The 512x512 image starts centred on the reel's first symbol, half above the
					// screen top.
					img.SetBounds(center.x - 256.0f, - 256.0f, 512.0f,512.0f);
					
					// Stepping i back keeps the element that shifts into slot i from being
					// skipped.
					flyingstripwilds.remove(i);
					i--;
				}
			}
		}
	}
	
	//moves each landing wildcard a step towards its symbol and places it on the reel when done
	void mUpdateFlyingWildcards()
	{
		if(landingwilds.size() == 0)
		{
			SECore.UnregisterGlobalEvent(new SECore.FncPointer<UpdateFlyingWildcards>() {}.GetInstance());
		}
		else
		{
			for(int i=0; i < landingwilds.size(); i++)
			{
				int reel = landingwilds.get(i).x;
				int symbol = landingwilds.get(i).y;
				int ref = reelSet1.GetStartSymbol(reel);
				int pos = symbol - ref;
				// Offsets of -1 and -2 stay negative, so a wild just above the start is still
				// addressed there; anything lower is wrapped, e.g. height 30, start 28, symbol 2
				// gives -26 and then 4.
				if(pos < -2)
				{
					pos = (reelSet1.GetReelHeight() + pos ) % reelSet1.GetReelHeight();
				}
				// The counter starts at 32.0 and drops by exactly 1.0 per frame, so this exact
				// float test is reached.
				if(landingsteps.get(i) == 0)
				{
					CSEImage img = landingwildsimg.get(i);
					SECore.DestroyGameWindow(img);
					// landingwilds, landingsteps and landingwildsimg are parallel lists and must
					// always be removed at the same index.
					landingwilds.remove(i);
					landingsteps.remove(i);
					landingwildsimg.remove(i);
					reelSet1.SetReelItem(reel,pos,8);
					// Overlays are rebuilt so they match the new reel contents.
					reelSet1.DeleteAllOverlays();
					AddScatterUnderlays(reelSet1);
					AddWildcardOverlays(false,reelSet1);
					i--;
				}
				else
				{
					//perform approaching
					TPoint windowpos = landingwildsimg.get(i).GetWindowPos();
					TVec2 center = new TVec2(windowpos.x,windowpos.y);
					TVec2 target = new TVec2();
					reelSet1.GetSymbolCenter(reel,pos,target);
					TVec2 size = new TVec2(landingwildsimg.get(i).GetWindowWidth(),landingwildsimg.get(i).GetWindowHeight());
					TVec2 targetsize = new TVec2(reelSet1.GetSymbolWidth() - 2 * reelgap, reelSet1.GetSymbolHeight());
					targetsize.mul(1.6f);
					// Window position is the top-left corner; the math works on the centre.
					center.x += size.x * 0.5f;
					center.y += size.y * 0.5f;
					// Each frame covers 1/steps of the remaining distance and size gap, so the
					// last step (steps = 1) lands exactly on target: 320 px left with 32 steps
					// moves 10 px.
					target.sub(center);
					target.div(landingsteps.get(i));
					center.add(target);
					targetsize.sub(size);
					targetsize.div(landingsteps.get(i));
					size.add(targetsize);
					landingwildsimg.get(i).SetBounds(center.x - size.x * 0.5f, center.y - size.y * 0.5f, size.x, size.y);
					landingsteps.set(i, landingsteps.get(i) - 1.0f);
				}
			}
		}
	}

	/**
	 * Spins every reel of reelSet1 one full strip and picks 5 distinct strip positions to turn
	 * into wilds as they scroll into view.
	 */
	void TriggerReelstrips()
	{
		spinButton.SetActive(false);

		reelSet1.SetSpinSpeed(12.0f);
		reelSet1.FullHighlight();
		reelSet1.TerminateAnimations();
		reelSet1.DeleteAllOverlays();
		AddScatterUnderlays(reelSet1);
		AddWildcardOverlays(false,reelSet1);

		startpos.clear();
		for(int i=0; i < reelSet1.GetReelCount(); i++)
		{
			startpos.add(reelSet1.GetStartSymbol(i));
			reelSet1.Spin(i,reelSet1.GetReelHeight());
		}

		int flying_total = 5;

		for(int i=0; i < flying_total; i++)
		{
			while(true)
			{
				int reelID = (int)SECore.RANDOM(reelSet1.GetReelCount());
				// Offset from the reel's start symbol, wrapped, so any strip position can be
				// chosen.
				int symbol = (reelSet1.GetStartSymbol(reelID) + (int)SECore.RANDOM(reelSet1.GetReelHeight())) % reelSet1.GetReelHeight();
				//check for duplicates
				boolean duplicate = false;
				// Only entries added by this call are checked, so flyingstripwilds must be empty
				// on entry. The retry loop needs reels times reel height to be at least
				// flying_total, or it never ends.
				for(int j=0; j < i; j++)
				{
					if((flyingstripwilds.get(j).x == reelID) && (flyingstripwilds.get(j).y == symbol))
					{
						duplicate = true;
						break;
					}
				}
				if(!duplicate)
				{
					TPoint newitem = new TPoint(reelID,symbol);
					flyingstripwilds.add(newitem);
					break;
				}
			}
		}

		scattersFound = 0;
		AutoClick = false;

		validPaylines.clear();
		CanEnable.put(reelSet1,false);
		canRespin.put(reelSet1,false);
		
		DisableButtons();

		gambleButton.SetActive(false);
		rouletteButton.SetActive(false);
		blackjackButton.SetActive(false);

		LiftReels();
		
		// Runs every frame until flyingstripwilds is empty, then unregisters itself.
		SECore.RegisterGlobalEvent(new SECore.FncPointer<AddFlyingWildcards>() {}.GetInstance(), SECore.FRAME_DELAY, true);

	}

	void UpdateScrollEffect()
	{
		//Stretch the scroll background between the two scroll ends
		ScrollBack.Enable();
		TRect leftrect = new TRect();
		leftrect.x1 = ScrollLeft.GetWindowPos().x;
		leftrect.y1 = ScrollLeft.GetWindowPos().x;
		leftrect.x2 = leftrect.x1 + ScrollLeft.GetWindowWidth();
		leftrect.y2 = leftrect.y1 + ScrollLeft.GetWindowHeight();
		TRect rightrect = new TRect();
		rightrect.x1 = ScrollRight.GetWindowPos().x;
		rightrect.y1 = ScrollRight.GetWindowPos().x;
		rightrect.x2 = rightrect.x1 + ScrollRight.GetWindowWidth();
		rightrect.y2 = rightrect.y1 + ScrollRight.GetWindowHeight();

		ScrollBack.SetBoundsRect(leftrect.x2-1,137,rightrect.x1+1,137+494);

		// The texture area follows the stretched span, +2 matching the 1 px overlap on each side:
		// ends at 111 and 916 give x 18, width 378.
		ScrollBack.GetAnimation().SetUsedArea((int)((leftrect.x2 - 71) * 0.469135f), 0 , (int)((rightrect.x1 - leftrect.x2 + 2) * 0.469135f), 207);
	}

	void AddFeatureWonRays()
	{
		UpdateScrollEffect();
		ScrollLeft.SetOnTransform(null);
		scrollRays = new CSEImage(CSETexture.Get("graphics/dialog-featurewon-gold.png"),0,0,false);
		scrollRays.SetBounds(0,0,1024,768);
		FeatureTotalDialog.AdoptChild(scrollRays);
		scrollRays.SetFlashing(true,0.01f);
		scrollRays.SetAlpha(0.01f);

		CSEDialog wondialog = new CSEDialog();
		wondialog.SetBounds(0,0,1024,696);
		FeatureTotalDialog.AdoptChild(wondialog);
		CSELabel wonlabel = new CSELabel("");
		wondialog.AdoptChild(wonlabel);
		wondialog.FadeIn();
		
		wonlabel.SetFont(VerdanaBig,64);
		wonlabel.SetBounds(158,396,747,102);
		wonlabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());
		wonlabel.SetCaptionAutoFormat(true);
		
		wonlabel.SetCaption(Winnings.value);
		
	}

	/**
	 * Ends the free-games feature, removes the mirrored reelsets and opens the feature-won scroll.
	 */
	void DeactivateGongFeature()
	{
		//Remove the Free Games and the current JP info
		FreeGamesBack.Disable();
		if(playMaxiCash[CurrentPlayerID] || playMaxiCashOnline[CurrentPlayerID])
		{
			jackpotCounterBack.Enable();
		}

		SESound.StopAllMusic();
		if (playGeneralSounds[CurrentPlayerID])
		{
			SESound.PlaySoundFX("music/feature-end.ogg");
		}

		//Destroy the elements of the feature
		SECore.DestroyGameWindow(JackpotLabel);
		JackpotLabel = null;
		
		SECore.DestroyGameWindow(MultiplierLabel);
		MultiplierLabel = null;
		
		// CounterBack and the FeatureWins counters exist only with mirrored reelsets; the counters
		// are its children, so the map is cleared with it.
		if(MirroredReelsets)
		{
			SECore.DestroyGameWindow(CounterBack);
			CounterBack = null;
			FeatureWins.clear();
		}
		
		SECore.DestroyGameWindow(MultiplierBack);
		MultiplierBack = null;
		
		SECore.DestroyGameWindow(JackpotBack);
		JackpotBack = null;

		// Running average over FeaturesPlayed features in whole spins, truncated by long division:
		// average 10, 3 features, this one 16 gives (10*2+16)/3 = 12. FeaturesPlayed must already
		// count this feature and be at least 1, or this throws ArithmeticException.
		AverageFeatureSpins[CurrentPlayerID] = (AverageFeatureSpins[CurrentPlayerID] * (FeaturesPlayed[CurrentPlayerID] - 1) + CurrentFeatureSpins) / FeaturesPlayed[CurrentPlayerID];

		WinMultiplier = 1.0f;

		validPaylines.clear();

		reelSet1.FullHighlight();
		reelSet1.SetSpinSpeed(reelSet1.GetVisibleSymbols() == 3 ? 58.0f : 44.0f);

		//turn off shadows
		reelSet1.SetShadow(false,new TPoint(0,0));

		FreeGamesLabel.SetCaption(SECore.GET_STRING("freeGamesComplete"));

		FeatureActive = false;

		GameType = TGameType.kRegularGames;

		if(MirroredReelsets)
		{
			SECore.DestroyGameWindow(ReelsetNumbers[0]);
			ReelsetNumbers[0] = null;

			SECore.DestroyGameWindow(reelSet2);
			reelSet2 = null;

			SECore.DestroyGameWindow(ReelsetNumbers[1]);
			ReelsetNumbers[1] = null;

			if(Mirror4)
			{
				SECore.DestroyGameWindow(reelSet3);
				reelSet3 = null;

				SECore.DestroyGameWindow(ReelsetNumbers[2]);
				ReelsetNumbers[2] = null;

				SECore.DestroyGameWindow(reelSet4);
				reelSet4 = null;

				SECore.DestroyGameWindow(ReelsetNumbers[3]);
				ReelsetNumbers[3] = null;
			}

			MirroredReelsets = false;
			Mirror4 = false;
			Set2DMode();
		}

		// Autoplay resumes after a feature only when this player allows it and it was on before.
		if (autoplayOffAfterFeature[CurrentPlayerID])
		{
			AutoPlay = false;
			autoplayButton.SetNormalID(0);
			autoplayButton.SetMouseoverID(0);
		}
		else
		{
			AutoPlay = AutoplayWasDown;
			if (AutoPlay)
			{
				autoplayButton.SetNormalID(1);
				autoplayButton.SetMouseoverID(1);
				GameTimer.Disable();
				SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance(), 3000, false);
			}
			else
			{
				autoplayButton.SetNormalID(0);
				autoplayButton.SetMouseoverID(0);
			}
		}

		spinButton.SetActive(true);

		// The gamble, roulette and blackjack options are offered only after a win.
		if(Winnings.value > 0)
		{
			gambleButton.SetActive();
			rouletteButton.SetActive();
			blackjackButton.SetActive();

			HighlightGamble();
			HighlightRoulette();
			HighlightBlackjack();
		}

		if (playGeneralSounds[CurrentPlayerID])
		{
			SESound.PlaySoundFX("sounds/scroll-reveal.ogg");
		}

		/// FEATURE WON DIALOG
		FeatureTotalDialog = SECore.CREATE_GAME_WINDOW("FeatureTotalDialog",new CSEDialog(),true);
		FeatureTotalDialog.SetBounds(0,0,1024,696);

		CSEImage empty = new CSEImage(CSETexture.Get("graphics/empty.png"));
		empty.SetBounds(0,0,1024,696);
		empty.FadeIn();

		FeatureTotalDialog.AdoptChild(empty);

		ScrollBack = new CSEImage(CSETexture.Get("graphics/dialog-featurewon.png"));
		ScrollBack.SetBounds(70,137,891,494);
		FeatureTotalDialog.AdoptChild(ScrollBack);
		// Stays hidden until the first UpdateScrollEffect during the scroll opening.
		ScrollBack.Disable();
		ScrollLeft = new CSEImage(CSETexture.Get("graphics/dialog-featurewon.png"));
		ScrollLeft.GetAnimation().SetUsedArea(0, 67, 19, 102);
		ScrollLeft.SetBounds(471,298,41,245);
		// The two ends start touching at x 512 and spread outwards.
		ScrollLeft.SetScaling(new TRect(471,298,41,245),new TRect(70,298,41,245),50);
		FeatureTotalDialog.AdoptChild(ScrollLeft);

		ScrollRight = new CSEImage(CSETexture.Get("graphics/dialog-featurewon.png"));
		ScrollRight.GetAnimation().SetUsedArea(397, 67, 21, 101);
		ScrollRight.SetBounds(512,299,45,243);
		ScrollRight.SetScaling(new TRect(512,299,45,243),new TRect(916,298,41,245),50);
		FeatureTotalDialog.AdoptChild(ScrollRight);

		// The gold rays appear only after the right end finishes moving; until then each step
		// re-stretches the background.
		ScrollRight.SetOnTransformationEnd(new SECore.CSEEvent() {
			public void Process()
			{
				AddFeatureWonRays();
			};
		});

		ScrollRight.SetOnTransform(new SECore.CSEEvent() {
			public void Process()
			{
				UpdateScrollEffect();
			};
		});
	}

	void StartGongFeature()
	{
		mActivateTheGameTimer();
	}
	
	void RemoveSwipeFire()
	{
		// The window is destroyed only once it has fully faded.
		if(swipeFire.GetAlpha() <= 0)
		{
			SECore.DestroyGameWindow(swipeFire);
			swipeFire = null;
		}
	}
	
	//Sets up the new reelset
	CSEReelSet INIT_REELSET(final SECore.CSEEvent paylineCheck, final SECore.CSEReelEvent onReelLand, final SECore.CSEOverlayEvent onGongAnimEnd, boolean horizontal, boolean vertical)
	{
		CSEReelSet reelset = new CSEReelSet();

		SECore.AdoptChild(reelset);
		InitSetup(reelset);

		reelset.SetOnSpinEnd(paylineCheck);
		reelset.SetOnReelLand(onReelLand);
		
		// Every reelset gets entries in these maps when created.
		LockedRespin.put(reelset,false);
		rotateContents.put(reelset,false);

		reelset.DeleteAllOverlays();

		reelset.AddSymbol(null,0,0,0);
		reelset.AddSymbol(null,0,0,0);

		MirrorReelset(reelset,horizontal,vertical);

		AddScatterUnderlays(reelset);
		AddWildcardOverlays(false,reelset);
		AddGongOverlays(reelset,onGongAnimEnd);

		// Requires reelSet1 to exist already.
		reelset.SetWindowDepth(reelSet1);

		// Slower spin with four visible symbols and with four mirrored sets: 29 * 0.75 = 21.75,
		// otherwise 44 * 0.75 = 33.
		float factor;
		if(reelSet1.GetVisibleSymbols() == 3)
		{
			factor = 1.0f;
		}
		else
		{
			factor = 0.75f;
		}

		reelset.SetSpinSpeed(Mirror4 ? 29.0f * factor : 44.0f * factor);

		return reelset;
	}

	/**
	 * Requires CounterBack to exist; one counter per reelset, kept in FeatureWins.
	 */
	void INIT_COUNTER(CSEReelSet reelset, TRect WinRect)
	{
		CSECounter counter = new CSECounter(true);
		counter.SetFont(ArialMed);
		counter.SetFontSize(28);
		counter.SetColor(1,0.3725f,0.1607f,0.0117f);
		counter.SetShadow(true,1.0f,0.5f);
		counter.SetBoundsRect(WinRect.x1,WinRect.y1,WinRect.x2,WinRect.y2);
		counter.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue()|CSEFont.TextAlignment.kVAlignCenter.getValue());

		// Current and target both zero so the counter starts without rolling.
		counter.SetCurrentValue(0.0);
		counter.SetTargetValue(0.0);
		
		CounterBack.AdoptChild(counter);
		
		FeatureWins.put(reelset,counter);
	}
	

}
