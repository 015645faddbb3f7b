package com.zalravik.MysticPalace;

import android.content.Context;
import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
	
	int GAME_PIN;
	
	CSEReelSet reelSet1 = null;
	
	
	CSESlicedDialog SlicedDialog = null;
	CSELabel BetLabel = null;
	CSELabel ScoreLabel = null;
	CSELabel AchievementsLabel = null;
	CSECounter WinningsCounter = null;
	CSEImage GameLogo = null;
	CSEImage LoadingBar = null;
	CSERealRoulette Roulette = null;
	CSEImage FreeGamesBack = null;
	CSELabel FreeGamesLabel = null;
	CSETimer GameTimer = null;
	
	
	int CurrentPlayerID = 0;
	
	boolean firstRun = false;
	
	
	boolean[] playGeneralSounds = FULL_TRUE();
	int[] soundVolume = {75, 75, 75, 75, 75, 75, 75, 75, 75, 75};
	int[] musicVolume = {55, 55, 55, 55, 55, 55, 55, 55, 55, 55};
	boolean[] playMaxiCash = FULL_TRUE();
	boolean[] playMaxiCashOnline = FULL_FALSE();
	long[] achievedState =  FULL_ZERO_LONG();
	
	
	long[] GamesPlayed = FULL_ZERO_LONG();
	long[] SessionStartTime = FULL_ZERO_LONG();
	long[] SessionRunningTime = FULL_ZERO_LONG();
	
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	long[] LastFeatureSpins = FULL_ZERO_LONG();
	float[] HistoricalWin = FULL_ZERO();
	SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();
	float[] LargestWin = FULL_ZERO();
	float[] LargestFeatureWin = FULL_ZERO();
	float[] BetAmount = FULL_ZERO();
	
	
	boolean FeatureActive = false;
	boolean NewScore = false;
	float CreditsSpent = 0;
	
	
	SECore.FloatPtr Winnings = new SECore.FloatPtr(0);
	
		
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;
	
	
	float loadingStep;
	
	int oldUnlocked;
	
	
	String[] WinMusic;

	
	float TeracottaJackpot;
	
	
	boolean StartupSlices;
	
	CSETexture particleGraphic;
	CSETexture starGraphic;
	CSETexture sparksGraphic;
	CSETexture brightStar;
	
	CSEDialog unlockedDialog;
	
	String MenuClickSound;
	
	
	CSEFont ArialBig;
	CSEFont ArialMed;
	CSEFont ArialSmall;
	
	CSEFont VerdanaBig;
	CSEFont VerdanaMed;
	CSEFont VerdanaSmall;	
	CSEFont OptionsFont;
	
	
	/**
	 * Shows at most one unlock step per call, because the chain is else-if. If the count jumps
	 * from 15 to 35, this call shows only the 20 scroll and sets oldUnlocked to 20. The 30 scroll
	 * waits for the next call.
	 */
	void ShowUnlockedStatus()
	{
		
		if ((CSEAchievements.GetAchievementsWon() >= 20) && (oldUnlocked < 20))		
		{
			
			if (playGeneralSounds[CurrentPlayerID])
				SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
			oldUnlocked = 20;
			AddUnlockScroll("graphics/achievements-20.png");
				
		}
		else
			if ((CSEAchievements.GetAchievementsWon() >= 30) && (oldUnlocked < 30))		
			{
				
				if (playGeneralSounds[CurrentPlayerID])
					SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
				oldUnlocked = 30;
				AddUnlockScroll("graphics/achievements-30.png");
					
			}
			else
				if ((CSEAchievements.GetAchievementsWon() >= 40) && (oldUnlocked < 40))		
				{
					
					if (playGeneralSounds[CurrentPlayerID])
						SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
					oldUnlocked = 40;
					AddUnlockScroll("graphics/achievements-40.png");
						
				}
				else
					if ((CSEAchievements.GetAchievementsWon() >= 50) && (oldUnlocked < 50))		
					{
						
						if (playGeneralSounds[CurrentPlayerID])
							SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
						oldUnlocked = 50;
						AddUnlockScroll("graphics/achievements-50.png");
							
					}
					else
						if ((CSEAchievements.GetAchievementsWon() == CSEAchievements.GetAchievementCount()) && (oldUnlocked < CSEAchievements.GetAchievementCount()))
						{
							if (playGeneralSounds[CurrentPlayerID])
								SESound.PlaySoundFX("sounds/game-mode-unlocked.ogg");							
							
							
							unlockedDialog = new CSEDialog(true);																		
							unlockedDialog.SetBounds(0, 0, 1024, 768);
							SECore.AdoptChild(unlockedDialog);
																						
							
							CSEImage back = new CSEImage(CSETexture.Get("graphics/achievements-all-won.png"), 0, 0, false);							
							// The image starts at 102×77 centred on the 1024×768 screen, with its
							// centre near (511, 384), and grows to fill the screen.
							back.SetBounds(460, 346, 102,77);		
							back.SetScaling(new TRect(460, 346, 102, 77), new TRect(0, 0, 1024, 768), 50);
							unlockedDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
							unlockedDialog.AdoptChild(back);
							unlockedDialog.FadeBackground();
							unlockedDialog.SetAutoExpireInterval(4000);
							
							// The timer is paused while the dialog is up. The expire handler is
							// chosen so that only a timer that was running before gets the other
							// handler.
							if (GameTimer.IsEnabled())
							{
								GameTimer.Disable();															
								unlockedDialog.SetOnTimerExpire(new SECore.CSEEvent(){ public void Process(){ HideUnlockedDialogEnable(); } });
							}
							else
								unlockedDialog.SetOnTimerExpire(new SECore.CSEEvent(){ public void Process(){ HideUnlockedDialog(); } });

							
							// Recording the full count keeps the all-won dialog from showing again
							// on later queue passes.
							oldUnlocked = CSEAchievements.GetAchievementsWon();
						}		
						else
						
							oldUnlocked = CSEAchievements.GetAchievementsWon();

		
	}
	
	
	/**
	 * Dropping oldUnlocked to 10 makes every threshold reached so far count as new. This call then
	 * replays the lowest one, the 20 scroll when 20 or more are won.
	 */
	void TriggerUnlockedDialog()
	{
		oldUnlocked = 10;
		ShowUnlockedStatus();
	}
	
	
	/**
	 * betDelta covers only the credits spent since the last call, because CreditsSpent is cleared
	 * after it is reported.
	 */
	void UpdateWebData(SECore.DataEventInfo e)
	{
			e.betDelta = CreditsSpent;
			e.gamesPlayed = (int)GamesPlayed[CurrentPlayerID];	
			
			e.reels = reelSet1.GetReelCount();			
			// Polling is allowed only outside a feature, with the reels enabled, and with at least
			// one of the two options on.
			e.canPoll = (!FeatureActive && reelSet1.IsEnabled()) && (playMaxiCashOnline[CurrentPlayerID] || playMaxiCash[CurrentPlayerID]);
			e.online = playMaxiCashOnline[CurrentPlayerID];
			CreditsSpent = 0;
	}
	
	
	void LoadingProc()
	{
		// The design size and file scaling must be set before InitializeGraphics builds any
		// window.
		SECoreRendering.SetScreenDesignSize(1024, 768);	
		CSEShape.SetFileScaling(1.28f, 1.28f);			
		
		InitializeGraphics();
		
		CSEAchievements.LoadAchievementsFromFile("achievements.xml");						
		CSEAchievements.SetOnScreenTime(4000);	
		
		// The state can only be applied after the definitions have been loaded from the file.
		CSEAchievements.SetAchievementsState(achievedState[CurrentPlayerID], false);
		
		
		CSEAchievements.SetOnQueueProcessed(new SECore.CSEEvent(){ public void Process(){ ShowUnlockedStatus(); }});		
		CSEAchievements.SetOnAchievementWon(new SECore.CSEEvent(){ public void Process(){ SaveGameData(true, true); }});
		
		// Starting from the count already won keeps the unlock scrolls from replaying at startup.
		oldUnlocked = CSEAchievements.GetAchievementsWon();
		
		
		JackpotWeb.InitWebCode("");			
		JackpotWeb.SetDataRetriever(new SECore.DataEvent(){ public void Process(SECore.DataEventInfo data){ UpdateWebData(data); }});		
	}
	
	
	/**
	 * The write order is the file format, so any reader must use the same sequence: the roulette
	 * results, then the per-player arrays in this order, then the jackpot, then GAME_PIN last. A
	 * failed write is only logged, and scores and options are still saved afterwards.
	 */
	void SaveGameData(boolean saveScores, boolean saveOptions)
	{
		
		try
		{									
			// MODE_PRIVATE replaces any previous file rather than appending to it.
			FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput("mp-gamedata.dat", Context.MODE_PRIVATE);			
			DataOutputStream f = new DataOutputStream(stream);							
			
			Roulette.SaveResultsToFile(f);
			int i;

			for (i = 0; i < GamesPlayed.length; i++)
				f.writeLong(GamesPlayed[i]);
			
			for (i = 0; i < FeaturesPlayed.length; i++)
				f.writeLong(FeaturesPlayed[i]);
			
			for (i = 0; i < AverageFeatureSpins.length; i++)
				f.writeLong(AverageFeatureSpins[i]);
			
			for (i = 0; i < LastFeatureSpins.length; i++)
				f.writeLong(LastFeatureSpins[i]);
			
			for (i = 0; i < HistoricalWin.length; i++)
				f.writeFloat(HistoricalWin[i]);
	
			
			for (i = 0; i < DoubleupsWon.length; i++)
				f.writeLong(DoubleupsWon[i].value);
			
			for (i = 0; i < DoubleupsLost.length; i++)
				f.writeLong(DoubleupsLost[i].value);
			
			for (i = 0; i < LargestWin.length; i++)
				f.writeFloat(LargestWin[i]);
			
			for (i = 0; i < LargestFeatureWin.length; i++)
				f.writeFloat(LargestFeatureWin[i]);
			
			for (i = 0; i < BetAmount.length; i++)
				f.writeFloat(BetAmount[i]);
	
			
			f.writeFloat(TeracottaJackpot);
			f.writeInt(GAME_PIN);						
			
			
			f.close();
			stream.close();
		}
		catch(Exception e)
		{ AppDelegate.LogError("SaveGameData failed"); }
		
		
		if (saveScores)
			SaveHighScores();
		
		if (saveOptions)
			SaveOptionsData();
	}

	
	void UnloadingProc()
	{
									
		// Winnings still on the meter are banked into the score before the save, so they are not
		// lost on exit.
		Score[CurrentPlayerID].value += Winnings.value;
		SaveGameData(true, true);
		
		validPaylines = null;
		
		FreeResources();
		
	}
	
			
	// Called for each preloaded atlas chunk; grows the loading bar.
	void OnLoadingProgress()
	{
		// Each chunk adds 6.3, capped at 252. Starting from 1, the cap is hit on the 40th call (1
		// + 40 × 6.3 = 253). The window width is then 252 × 2.133 ≈ 537.
		loadingStep += 6.3f;
			loadingStep = Math.min(252, loadingStep);
			LoadingBar.GetAnimation().SetPatternWidth((int)(loadingStep));			
			LoadingBar.SetWindowSize((int)((loadingStep) * 2.133f), 117);					
			// A draw is forced because preloading blocks the normal frame loop.
			SECore.ForceDraw();
	}
	
	
	void HideTheStartSlices()
	{
		InitializeMainMenu();		
		SlicedDialog.PopOut();
					
		StartupSlices = true;
	}
	
	
	void ShowSplashScreen()
	{
		CSEImage SplashBack = new CSEImage(CSETexture.Get("graphics/splash.jpg"));
		CSESlicedDialog SplashSlices = new CSESlicedDialog();
		
		SplashBack.SetBounds(0, 0, (int)SECoreRendering.GetScreenWidth(), (int)SECoreRendering.GetScreenHeight());
		SplashSlices.SetBounds(0, 0, (int)SECoreRendering.GetScreenWidth(), (int)SECoreRendering.GetScreenHeight());
		SplashSlices.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
		
		
		SplashSlices.AdoptChild(SplashBack);		
		SplashSlices.BringToFront();
		// The splash has 5 slices and opens the main menu after 1600 ms.
		SplashSlices.SetNumberOfSlices(5);		
		SplashSlices.PopIn();
		SplashSlices.SetAutoExpireInterval(1600);
		SplashSlices.SetOnTimerExpire(new SECore.CSEEvent(){
			public void Process()
			{				
				InitializeMainMenu();
			}
		});
		
	}
	
	
	CSEImage splash1;
	
	
	void CloseSplash1()
	{		
		
		firstRun = false;		
		// The window is destroyed before the reference is dropped, so it does not stay on screen
		// unreferenced.
		SECore.DestroyGameWindow(splash1);
		splash1 = null;
		
		InitializeMainMenu();		
		
	}

	
	void InitializeSplash1()
	{
		splash1 = SECore.CREATE_GAME_WINDOW("splash1", new CSEImage(CSETexture.Get("---")), true);			
		splash1.SetBounds(0, 0, 1024, 768);			
		splash1.AddHotspot(ItemSize.splash1Rect, new SECore.CSEEvent(){public void Process(){ CloseSplash1(); }});			
	}
	
	
	void SaveAllData()
	{
		SaveGameData(true, true);
	}
	
	
	void InitializeGraphics()
	{
		
		GameLogo = SECore.CREATE_GAME_WINDOW("GameLogo", new CSEImage(), true);
		GameLogo.SetGraphic(CSETexture.Get("graphics/loadingscreen.jpg"));
		GameLogo.SetBounds(0, 0, 1024, 768);
		
		
		// One frame is drawn by hand so the loading screen is visible before the slow preload
		// starts.
		TRenderer.GetInstance().BeginDraw(false);
			TRenderer.GetInstance().Begin2d();
			            GameLogo.Draw();
			        SECoreRendering.Flush();
			        SECoreRendering.ChangeTexture();
				    SECoreRendering.ChangeBlendMode();
                TRenderer.GetInstance().End2d();
		TRenderer.GetInstance().EndDraw(true);
				
		
		SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);		
		SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);
		
		// A volume below 5 turns that channel off entirely rather than just playing it very
		// quietly.
		if (soundVolume[CurrentPlayerID] < 5)
			SESound.EnableSounds(false);
		
		if (musicVolume[CurrentPlayerID] < 5)
			SESound.EnableMusic(false);
		
		
		WinMusic[0] = "music/menumusic.ogg";
        WinMusic[1] = "music/song1.ogg";
        WinMusic[2] = "music/song2.ogg";
        WinMusic[3] = "music/song3.ogg";
		
		// Index 0 holds the menu music. Indexes 1 to 3 are the other songs.
		SESound.PlayMusic(WinMusic[0]);				
		MenuClickSound = "sounds/buttonpress.ogg";
		
		
		LoadingBar = new CSEImage(CSETexture.Get("graphics/loadingbar.png"), 1);
		SECore.AdoptChild(LoadingBar);
		// The bar starts 1 pixel wide. OnLoadingProgress widens it as chunks load.
		LoadingBar.SetBounds(241, 620, 1, 117);
		SECore.ForceDraw();
		loadingStep = 1;

		CSETexture.PreloadAtlasContent(0.0125f, new SECore.CSEEvent(){ public void Process(){ OnLoadingProgress(); }});
		
		
		            particleGraphic = CSETexture.Get("graphics/particle.png");
		            starGraphic = CSETexture.Get("graphics/star.png");
		            sparksGraphic = CSETexture.Get("graphics/image15.png");
		            brightStar = CSETexture.Get("graphics/star3.png");
		
		
		LoadHighScore();
		LoadCreditsNames("credits.xml");
		
		
		ArialBig = new CSEFont();
		ArialMed = new CSEFont();
		ArialSmall = new CSEFont();
		
		VerdanaBig = new CSEFont();
		VerdanaMed = new CSEFont();
		VerdanaSmall = new CSEFont();
		
		OptionsFont = new CSEFont();
		
		ArialBig.Create("fonts/arial_big.fnt");
		ArialMed.Create("fonts/arial_med.fnt");
		ArialSmall.Create("fonts/arial_small.fnt");
		
		VerdanaBig.Create("fonts/verdana_big.fnt");
		VerdanaMed.Create("fonts/verdana_med.fnt");
		VerdanaSmall.Create("fonts/verdana_small.fnt");
		
		OptionsFont.Create("fonts/options.fnt");
		
		CSEAchievements.SetFont(VerdanaMed);
		
		
		InitializeDoubleUp2();
		InitializeRoulette();
		
		InitializeBlackjack();
		
				
		InitializeReelSet();		
		InitializePaytable();
				
		reelSet1.Disable();
		
		
		// A missing or non-positive stored bet falls back to 2.
		if (BetAmount[CurrentPlayerID] <= 0)
			BetAmount[CurrentPlayerID] = 2;
		
		
		// Session timing restarts on every launch. The running time is not carried over.
		SessionStartTime[CurrentPlayerID] = TPlatform.GetInstance().Timer();
		SessionRunningTime[CurrentPlayerID] = 0;
		
		InitializeMainMenu();			
		StartupSlices = true;
			
		// Pausing saves everything, because the app may be killed without any further callback.
		AppDelegate.SetOnPauseEvent(new Runnable(){ public void run(){ SaveAllData();  }});
		// ExitClick is not run inside the key handler. It is queued as a global event after
		// FRAME_DELAY.
		AppDelegate.SetOnBackKeyEvent(new Runnable(){ public void run(){ SECore.RegisterGlobalEvent(new SECore.CSEEvent(){ public void Process(){ ExitClick(); }}, SECore.FRAME_DELAY, false); }});
	}
	
	
	void UpdateNewHighscore()
	{
		NewScore = true;
	}
	
	
	void InitializeGameLabels()
	{
		// AchievementsLabel is created directly, while the other three are registered as named
		// orphan windows.
		BetLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("BetLabel", new CSELabel());
		ScoreLabel = SECore.CREATE_ORPHAN_GAME_WINDOW("ScoreLabel", new CSELabel());
		WinningsCounter = SECore.CREATE_ORPHAN_GAME_WINDOW("WinningsCounter", new CSECounter(true));		
		AchievementsLabel = new CSELabel();
		
		BetLabel.SetFont(ArialMed, 28);
		ScoreLabel.SetFont(ArialMed, 28);
		AchievementsLabel.SetFont(ArialMed, 28);
		
		WinningsCounter.SetFont(ArialMed);
		WinningsCounter.SetFontSize(28);
		
		BetLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		ScoreLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);			
		WinningsCounter.SetColor(1, 0.3725f, 0.1607f, 0.0117f);
		AchievementsLabel.SetColor(1, 0.3725f, 0.1607f, 0.0117f);	
		
		
		BetLabel.SetShadow(true, 1, 0.5f);
		ScoreLabel.SetShadow(true, 1, 0.5f);
		WinningsCounter.SetShadow(true, 1, 0.5f);
		AchievementsLabel.SetShadow(true, 1, 0.5f);		
		
		BetLabel.SetBoundsRect(ItemSize.BetRect.x1, ItemSize.BetRect.y1, ItemSize.BetRect.x2, ItemSize.BetRect.y2);
		WinningsCounter.SetBoundsRect(ItemSize.WinRect.x1, ItemSize.WinRect.y1, ItemSize.WinRect.x2, ItemSize.WinRect.y2);			
		ScoreLabel.SetBoundsRect(ItemSize.BalanceRect.x1, ItemSize.BalanceRect.y1, ItemSize.BalanceRect.x2, ItemSize.BalanceRect.y2);		
		AchievementsLabel.SetBoundsRect(ItemSize.AchievementsRect.x1, ItemSize.AchievementsRect.y1, ItemSize.AchievementsRect.x2, ItemSize.AchievementsRect.y2);	
		
		
		BetLabel.SetCaptionAutoFormat();
		ScoreLabel.SetCaptionAutoFormat();					
		
		
		BetLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());		
		ScoreLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());		
		WinningsCounter.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());		
		AchievementsLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		
		
		BetLabel.SetCaption(BetAmount[CurrentPlayerID]); 
		ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
		AchievementsLabel.SetCaption(CSEAchievements.GetAchievementsWon() + "/" + CSEAchievements.GetAchievementCount());
		
		WinningsCounter.SetCurrentValue(0.0);
		WinningsCounter.SetTargetValue(0.0);				
		// Any change to the counter's target raises NewScore.
		WinningsCounter.SetOnTargetChanged(new SECore.CSEEvent(){ public void Process(){UpdateNewHighscore();}});
		
		
		FreeGamesBack = SECore.CREATE_GAME_WINDOW("FreeGamesBack", new CSEImage(CSETexture.Get("graphics/gamebg-freegameslabel.png")), true);
		FreeGamesBack.SetBounds(175, 0, 682, 62);			
		// The free-games banner stays disabled until a feature turns it on.
		FreeGamesBack.Disable();
		
		
		FreeGamesLabel = new CSELabel();
		
		FreeGamesLabel.SetFont(VerdanaMed, 32);
		FreeGamesLabel.SetColor(1, 1, 1, 1);
		FreeGamesLabel.SetBoundsRect(18, 11, 662, 45);
		FreeGamesLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
		FreeGamesLabel.SetCaption("");
		
		FreeGamesBack.AdoptChild(FreeGamesLabel);		
	}
	
	
	/**
	 * The image is a vertical strip of frames of the given height. Frame 0 is normal and
	 * mouse-over, frame 1 is pressed, and frame 2 is disabled, so the strip needs at least three
	 * frames.
	 */
	void InitializeGameButton(CSEButton button, String image, int height)
	{
		button.SetGraphic(CSETexture.Get(image));
		button.GetImageSet().SetPatternHeight(height);
			
		button.SetNormalID(0);
		button.SetMouseoverID(0);
		button.SetMousedownID(1);
		button.SetDisabledID(2);
	}
	
}
