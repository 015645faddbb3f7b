package com.zalravik.MysticPalace;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESwipe;
import com.zalravik.SpinEngine.CSESwipe.Swipe_Direction;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;

public class SlotsGame {

	CSEReelSet reelSet1 = null;
	CSEReelSet reelSet2 = null;
	CSEReelSet reelSet3 = null;
	CSEReelSet reelSet4 = null;

	boolean MirroredReelsets;
	boolean Mirror4;
	boolean Reelmania;
	boolean canExplode;
	
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;

	CSEButton playButton = null;
	CSEButton optionsButton = null;
	CSEButton highScoresButton = null;
	CSEButton helpButton = null;
	CSEButton paytableButton = null;

	CSEDialog HighScores = null;
	CSESlicedDialog RulesDialog = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog BlackjackDialog = null;
	CSEDialog ExitGameDialog = null;
	CSEDialog OptionsScreen = null;
	CSESlicedDialog CreditsScreen = null;
	CSEDialog StatsScreen = null;

	String MenuClickSound;
	float PrevWinnings = 0.0f;
	
	CSECounter WinningsCounter = null;
	HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<CSEReelSet, CSECounter>();
	CSELabel FreeGamesLabel = null;
	
	boolean[] ultraFastMode = FULL_FALSE();
	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] winCounterOn = FULL_TRUE();
	int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};

	boolean AutoPlay = false;
	boolean AutoClick = false;
	long AutoClickStart = 0L;
	boolean FeatureActive = false;
	HashMap<CSEReelSet, Boolean> CanStop = new HashMap<CSEReelSet, Boolean>();
	boolean ActivateFeature = false;

	float RemainingSpins = 0.0f;
	int TargetSpins = -1;
	int ExtraSpins = 0;
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	float WinMultiplier = 1.0f;
	boolean NewScore = false;
	boolean PlayBell = true;
	
	int CurrentPlayerID = 0;
	

	/*
	 * Feature code...
	 */
	CSEDialog gongDialog;
	CSESwipe gongSwipe;
	CSEImage swipeFire;
	int GongsRemaining;
	CSEImage[] gongs;
	CSEImage[] gongHotspots;
	CSEImage[] gongsLeft;
	int[] gongBonuses;
	boolean canSelect;

	
	CSEImage menuBackBuffer;
	CSEImage menuFrontBuffer;
	
	
	
	
	/* 
	 * Lucky Gong Feature InitializeCode
	 */
	void InitializeLuckyGongFeature(){
		
		/* Reset the overlay animations */
		for (int i=0; i<reelSet1.GetOverlayCount(); i++){
			reelSet1.SetOverlayAnimationFrame(i, 0);
			reelSet1.SetOverlayAnimationSpeed(i, 0);
		}
		
		WinMultiplier = 1;
		RemainingSpins = 10;
		
		TargetSpins = -1;
		MirroredReelsets = false;
		Mirror4 = false;
		Reelmania = false;
		canExplode = false;
		
		SESound.StopAllMusic();
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("music/feature-intro.ogg");
		
		/* Feature window... */
		gongDialog = (CSEDialog)SECore.CREATE_GAME_WINDOW("gongDialog", new CSEDialog(), true);
		gongDialog.SetBounds(0, 0, 1024, 768);
		
		CSEImage back = new CSEImage(CSETexture.Get("graphics/gongfeature-bg.jpg"));
		back.SetBounds(0, 0, 1024, 768);
		gongDialog.AdoptChild(back);

		CSEImage chappyRays = new CSEImage(CSETexture.Get("graphics/gongfeature-chappy-gold.png"), 0, 0, false);
		gongDialog.AdoptChild(chappyRays);
		chappyRays.SetBounds(606, 0, 418, 768);
		chappyRays.SetAlpha(0.01f);
		chappyRays.SetName("chappyRays");

		CSEImage chappy = new CSEImage(CSETexture.Get("graphics/gongfeature-chappy.png"), 0, 0, false);
		gongDialog.AdoptChild(chappy);
		chappy.SetBounds(680, 15, 344, 748);

		for (int i=0; i<16; i++){
			gongs[i] = new CSEImage(CSETexture.Get("graphics/gong.png"), 117, 105, false);
			// Gongs sit on a 4x4 grid at a 145 x 149 pitch; for example i=5 is column 1, row 1, at
			// (169, 171).
			gongs[i].SetBounds((i%4)*(146-1)+8+16, (i/4)*(150-1)+7+15, 250, 250);
			gongDialog.AdoptChild(gongs[i]);
		}
		
		for (int i=0; i<16; i++){
			gongHotspots[i] = new CSEImage();
			// Hotspots use the same pitch as the gongs, offset to cover each gong's face; for
			// example i=5 lands at (226, 231).
			gongHotspots[i].SetBounds((i%4)*(146-1)+81, (i/4)*(150-1)+82, 135, 136);
			gongDialog.AdoptChild(gongHotspots[i]);
		}
		
		// Each hotspot passes its own grid index to SelectGong, so index i here must match
		// gongHotspots[i].
		gongHotspots[0].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(0);
			}
		});
		gongHotspots[1].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(1);
			}
		});
		gongHotspots[2].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(2);
			}
		});
		gongHotspots[3].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(3);
			}
		});
		gongHotspots[4].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(4);
			}
		});
		gongHotspots[5].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(5);
			}
		});
		gongHotspots[6].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(6);
			}
		});
		gongHotspots[7].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(7);
			}
		});
		gongHotspots[8].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(8);
			}
		});
		gongHotspots[9].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(9);
			}
		});
		gongHotspots[10].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(10);
			}
		});
		gongHotspots[11].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(11);
			}
		});
		gongHotspots[12].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(12);
			}
		});
		gongHotspots[13].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(13);
			}
		});
		gongHotspots[14].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(14);
			}
		});
		gongHotspots[15].AddHotspot(new TRect(0, 0, 135, 136), new CSEEvent() {
			@Override
			public void Process() {
				SelectGong(15);
			}
		});
		

		for (int i=0; i<9; i++){
			gongsLeft[i] = new CSEImage(CSETexture.Get("graphics/gong.png"), 117, 105, false);
			gongDialog.AdoptChild(gongsLeft[i]);
			gongsLeft[i].Disable();
		}

		int baseX = 843;
		int baseY = 662;

		int spawned = 0;
		int spot = 0;

		/* Lay out the remaining gongs in centred rows of up to four, stacked upwards */
		for (int i=GongsRemaining; i>0; ){
			int count;
			if (i > 4)
				count = 4;
			else
				count = i;

			i -= count;

			// Each row is centred on baseX because the row spans count*66 pixels; for example
			// count=3 starts at 744 and places gongs at 744, 810 and 876.
			int startPos = baseX-count*33;
			for (int j=0; j<count; j++){
				gongsLeft[spawned].SetBounds(startPos+j*66, baseY-spot*71, 125, 125);

				spawned++;
			}

			// Each new row sits 71 pixels higher than the one before.
			spot++;
		}

		for (int i=0; i<GongsRemaining; i++)
			gongsLeft[i].Enable();


		canSelect = true;

		int maxMirrors = ItemSize.MaxMirroredReelsets[ItemSize.PayLevel];
		int maxReelmania = ItemSize.MaxReelmania[ItemSize.PayLevel];
		
		// Values 4 and 5 are capped per pay level; once a cap is used up, the draw is redone from
		// 0-3.
		for (int i=0; i<16; i++){
			int r = (int)SECore.RANDOM(6);

			if (r == 4){
				if (--maxMirrors < 0){
					// The redraw only yields 0-3, so it never reaches the value 5 check below.
					r = (int)SECore.RANDOM(4);
				}
			}

			if (r == 5){
				if (--maxReelmania < 0){
					r = (int)SECore.RANDOM(4);
				}
			}

			gongBonuses[i] = r;
		}
		
		// The current screen is captured for the swipe to wipe away; the gong dialog stays
		// disabled until the swipe ends and ActivateLuckyGongScreen runs.
		CSEImage buffer = new CSEImage(CSETexture.CreateBuffer());
		buffer.CaptureScreen();
		
		gongDialog.Disable();
		
		gongSwipe = (CSESwipe)SECore.CREATE_GAME_WINDOW("gongSwipe", new CSESwipe(buffer.GetGraphic(), 0, 0), true);
		gongSwipe.SetSwipeDirection(Swipe_Direction.Swipe_TopToBottom);
		gongSwipe.SetFadeSize(25);
		gongSwipe.SetOnSwipeEnd(new CSEEvent() {
			
			@Override
			public void Process() {
				ActivateLuckyGongScreen();
			}
		});
		
		gongSwipe.Swipe(7.68f);
		gongSwipe.SetModal(true);
		
		swipeFire = new CSEImage(CSETexture.Get("graphics/fire.png"), 0, 17, false);
		swipeFire.SetBounds(0, 0, 1024, 40);
		// The fire strip travels from just above the top edge down to 748, so its 40-pixel height
		// ends flush with the 768-pixel bottom.
		swipeFire.SetScaling(new TRect(0, -20, 1024, 40), new TRect(0, 748, 1024, 40), 100);
		gongSwipe.AdoptChild(swipeFire);
		swipeFire.SetAnimation(true);
		swipeFire.SetAnimationSpeed(0.4f);
		
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/highscores-fire.ogg");
	}
	

	/*
	 * Main Game Loop
	 */
	void GameTimerTick(){
		if (GameTimer == null)
			return;

		boolean spinning = false;
		
		if (!FeatureActive)
			spinning = reelSet1.Running();

		if (!FeatureActive && !spinning){
			// A jackpot is handled before a pending feature, and the tick stops here so both never
			// start together.
			if (JackpotWeb.JackpotAwarded() >= 0){
				TriggerMaxiCash();
				return;
			}
			
			if (ActivateFeature){
				// The timer is disabled and the flag cleared before the feature starts, so the
				// feature is initialised only once.
				GameTimer.Disable();
				ActivateFeature = false;

				InitializeLuckyGongFeature();
				return;
			} else{
				if (NewScore){
					if (!DoubleUpDialog.IsEnabled() && !RouletteDialog.IsEnabled() && !BlackjackDialog.IsEnabled()){
						NewScore = false;

						// High score rows are chosen by reel count minus 5, so 5 reels uses row 0;
						// column 0 holds the top score and column 19 the last entry.
						if (Winnings.value > 10000 && Winnings.value > PlayerHighScores[reelCount[CurrentPlayerID]-5][0])
							TriggerNewHighscoreDialog();

						if (Winnings.value >= PlayerHighScores[reelCount[CurrentPlayerID]-5][19])
							UpdateHighScores();

						UpdateHighScores();
					}
				}
			}
		}
		
		

		// Extra spins are counted up by 0.03 per tick until they reach TargetSpins; for example 5
		// extra spins take about 167 ticks. The bell plays once per award.
		if (FeatureActive && RemainingSpins < TargetSpins){
			RemainingSpins += (float)0.03f;

			if (PlayBell){
				PlayBell = false;
				
				if (playGeneralSounds[CurrentPlayerID])
					SESound.PlaySoundFX("sounds/bell.ogg");
			}

			FreeGamesLabel.SetCaption(ExtraSpins+" extra spins awarded");

			if (RemainingSpins >= TargetSpins){
				// Setting TargetSpins to -1 ends the count-up, since RemainingSpins is never below
				// it.
				TargetSpins = -1;
				ExtraSpins = 0;
				
				PlayBell = true;
			}
		} else {

			UpdateStats();
			UpdateGameLabels();

			PrevWinnings = Winnings.value;

			// The counter rolls up only when it is enabled and there is something to show;
			// otherwise it jumps straight to the value.
			if (winCounterOn[CurrentPlayerID] && Winnings.value != 0){
				WinningsCounter.SetTargetValue(Winnings.value);
			}else
				WinningsCounter.SetCurrentValue(Winnings.value);


			AnimateNextPayline();

			if (FeatureActive){
				// During the feature, the next spin waits until every active reel set has stopped
				// and its win counter has finished. CanStop must hold an entry for each reel set
				// in use, or the unboxing fails.
				if (!reelSet1.Spinning() && !CanStop.get(reelSet1)){
					if (MirroredReelsets){
						CSECounter counter = FeatureWins.get(reelSet1);
						if (counter.GetCurrentValue() != counter.GetTargetValue())
							return;

						if (reelSet2.Spinning() || CanStop.get(reelSet2))
							return;

						counter = FeatureWins.get(reelSet2);
						if (counter.GetCurrentValue() != counter.GetTargetValue())
							return;

						if (Mirror4){
							if (reelSet3.Spinning() || CanStop.get(reelSet3))
								return;

							counter = FeatureWins.get(reelSet3);
							if (counter.GetCurrentValue() != counter.GetTargetValue())
								return;

							if (reelSet4.Spinning() || CanStop.get(reelSet4))
								return;

							counter = FeatureWins.get(reelSet4);
							if (counter.GetCurrentValue() != counter.GetTargetValue())
								return;
						}
					} else{
						if (WinningsCounter.GetCurrentValue() != WinningsCounter.GetTargetValue())
							return;
					}

					// An AutoClickStart of 0 means no wait has begun; the feature spins on its own
					// 500 ms after everything has settled.
					if (AutoClickStart == 0){
						AutoClickStart = TPlatform.GetInstance().Timer();
					} else{
						if (TPlatform.GetInstance().Timer() - AutoClickStart > 500){
							SpinClick();
						}
					}
				}
			} else {
				if (!spinning){
					if (AutoPlay){
						if (AutoClick){
							// The autoplay delay is 200 ms in ultra fast mode, 500 ms normally,
							// and 100000 ms while the win counter is still rolling, which in
							// effect waits for it.
							int speed = 500;
							
							if (ultraFastMode[CurrentPlayerID])
								speed = 200;
							else if (winCounterOn[CurrentPlayerID]){
								if (WinningsCounter.GetTargetValue() != WinningsCounter.GetCurrentValue())
									speed = 100000;
								else
									speed = 500;
							}
							
							if (TPlatform.GetInstance().Timer() - AutoClickStart > speed){
								EnableButtons();
								SpinClick();
							}
						} else {
							AutoClick = true;
							AutoClickStart = TPlatform.GetInstance().Timer();
						}
					} else {
						EnableButtons();
					}
				}
			}
		}

	}


	
	
			
			
	void HideCreditsScreen(){
		// The counters are reset so the next credits showing starts from the first category.
		CurrentCategory = 0;
		CurrentName = 0;
		
		CreditsScreen.PopOut();
		CreditsScreen.FadeBackground(0.5f, 1);
		CreditsScreen = null;
		
		SECore.DestroyGameWindow(CreditsTimer);
		CreditsTimer = null;
		
		SECore.ResetActivityTimer();
	}
	

	void CloseCreditsClick(){
		if (playGeneralSounds[CurrentPlayerID])
			SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		HideCreditsScreen();
	}


	
	int[] NamesCount;
	int CategoryCount;
	
	int CurrentCategory;
	int CurrentName;
	
	CSETimer CreditsTimer;
	
	float[][] PlayerHighScores;
	boolean manualHighScores = false;
	boolean canShowHighscores = true;
	
	void MainMenuTimerTick(){
		UpdateStats();
		
		
		float time = SECore.GetTimeSinceLastActivity();
		
		// After a minute of idle time the menu cycles: first high scores, then credits in their
		// place. Once credits reach the last name, only the idle timer is reset.
		if (time >= 1000*60 && !manualHighScores){
			if (!SECore.IsChild(HighScores) && !SECore.IsChild(CreditsScreen) && !SECore.IsChild(OptionsScreen) && !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen)){
				ShowHighScores();
				SECore.ResetActivityTimer();
				return;
			} else if(!SECore.IsChild(CreditsScreen) && !SECore.IsChild(OptionsScreen) && !SECore.IsChild(RulesDialog) && !SECore.IsChild(StatsScreen)) {
				HideHighScores();
				CreditsClick();
				SECore.ResetActivityTimer();
				return;
			} else if (CurrentCategory == CategoryCount-1 && CurrentName == NamesCount[CurrentCategory]){
				SECore.ResetActivityTimer();
				return;
			}
		}
		
		
		
		// Credits close on their own after one second idle, once the last category has shown a
		// non-zero multiple of 15 names.
		if (CurrentCategory == CategoryCount-1 && CurrentName > 0 && CurrentName % 15 == 0){
			if (SECore.GetTimeSinceLastActivity() >= 1000){
				HideCreditsScreen();
			}
		}
		
	}

	
	
	/*
	 * Menu transition...
	 */
	void HideMenuTransition(){
		SECore.DestroyGameWindow(menuBackBuffer);
		menuBackBuffer = null;
		
		SECore.DestroyGameWindow(menuFrontBuffer);
		menuFrontBuffer = null;
		
		canShowHighscores = true;
	}
	
	void FadeToGameScreen(){
		// The menu is captured first, then the game screen is built and captured. The game image
		// then grows from a 102x77 box centred on the screen to full size over the menu image.
		menuBackBuffer = new CSEImage(CSETexture.CreateBuffer());
		
		menuBackBuffer.CaptureScreen();
		
		ShowGameScreen();

		CSEImage pillars = new CSEImage(CSETexture.Get("graphics/gamebg-dragonpillars.png"), 0, 0, false);
		SECore.AdoptChild(pillars);
		pillars.SetBounds(0, 0, 1024, 768);
		
		menuFrontBuffer = new CSEImage(CSETexture.CreateBuffer());
		menuFrontBuffer.CaptureScreen();
		
		SECore.AdoptChild(menuBackBuffer);
		SECore.AdoptChild(menuFrontBuffer);
		
		menuBackBuffer.SetBounds(0, 0, 1024, 768);
		menuFrontBuffer.SetScaling(new TRect(460, 345, 102, 77), new TRect(0, 0, 1024, 768), 40);
		
		menuFrontBuffer.SetOnTransformationEnd(new CSEEvent() {
			@Override
			public void Process() {
				// Both captures are destroyed only after the scaling ends, and high scores are
				// allowed again from that point.
				HideMenuTransition();
			}
		});

		menuFrontBuffer.FadeIn();
	}
	
	void PlayClick(){
		SESound.PlaySoundFX(MenuClickSound);
		
		// High scores stay blocked until the transition finishes.
		canShowHighscores = false;
		
		SECore.DestroyGameWindow(playButton);
		playButton = null;
		
		SECore.DestroyGameWindow(optionsButton);
		optionsButton = null;
		
		SECore.DestroyGameWindow(highScoresButton);
		highScoresButton = null;
		
		SECore.DestroyGameWindow(helpButton);
		helpButton = null;
		
		SECore.DestroyGameWindow(paytableButton);
		paytableButton = null;
		
		// Destroying the menu timer stops the idle high score and credits cycle while in game.
		SECore.DestroyGameWindow(MainMenuTimer);
		MainMenuTimer = null;
		
		FadeToGameScreen();
	}
	
	void ContinueGame(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		
		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		ExitGameDialog.FadeBackground(0.5f, 1);
		// The field is cleared at once; the dialog still runs its own fade and pop out.
		ExitGameDialog = null;
	}
	
	void QuitToMenu(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");

		ExitGameDialog.FadeOut();
		ExitGameDialog.PopOut();
		ExitGameDialog.SetOnTransitionEnd(new CSEEvent() {
			@Override
			public void Process() {
				// Returning to the menu waits for the dialog's transition to end.
				ReturnToMainMenu();
			}
		});
		ExitGameDialog.SetFadeSpeed(0.02f);
		ExitGameDialog.FadeBackground(0.5f, 1);
		
		ExitGameDialog = null;
	}
}
