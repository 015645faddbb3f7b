package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble2;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEPaytable;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.CSEWindowSpider;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TTexture;
import com.zalravik.iEngine.TWindow;
import java.util.HashMap;
import java.util.Vector;

// This file shows one part of the SlotsGame class. This part covers main menu setup,
// paytable and double-up window creation, roulette sound cues and achievement checks.
// Members of the class used here, declared elsewhere in it:
//   SECore.FloatPtr[] Score
//   public void INIT_OPTIONS_BUTTON(CSEButton x, int patternHeight)
//   public boolean[] FULL_TRUE()
//   public float[] FULL_ZERO()
//   public long[] FULL_ZERO_LONG()
//   public SECore.LongPtr[] FULL_ZERO_LONGPTR()
//   void SaveGameData(boolean saveScores, boolean saveOptions)
//   void RemoveWindow(TWindow window, Object screen)
//   void AddMenuButtons()
//   void AddMenuLogo()
//   void MainMenuTimerTick()
//   void RemovePaytable()
//   void DisableDoubleUp()
public class SlotsGame {

	CSEReelSet reelSet1 = null;
	CSEImage background = null;
	CSEDialog BackgroundFadeDialog = null;
	CSEImage BackgroundFadeImage = null;
	CSESlicedDialog SlicedDialog = null;
	CSEDialog HighScores = null;
	CSEDialog RouletteDialog = null;
	CSEDialog DoubleUpDialog = null;
	CSEDialog BlackjackDialog = null;
	CSEDialog StatsScreen = null;
	CSEDialog ShortcutsScreen = null;

	CSEDialog PauseDialog = null;
	CSELabel PauseLabel = null;
	CSELabel PauseText = null;
	CSEImage PauseBack = null;


	CSEPaytable Paytable = null;
	CSEDialog PaytableDialog = null;
	CSEImage GameLogo = null;
	CSEImage LoadingBar = null;
	CSEDouble2 DoubleUp = null;
	CSERealRoulette Roulette = null;
	CSELabel MultiplierLabel = null;
	CSETimer GameTimer = null;
	CSETimer MainMenuTimer = null;
	int CurrentPlayerID = 0;

	boolean[] playGeneralSounds = FULL_TRUE();
	boolean[] playVoiceovers = FULL_TRUE();
	float[] SessionWins = FULL_ZERO();
	long[] FeaturesPlayed = FULL_ZERO_LONG();
	long[] AverageFeatureSpins = FULL_ZERO_LONG();
	SECore.LongPtr[] DoubleupsWon = FULL_ZERO_LONGPTR();
	SECore.LongPtr[] DoubleupsLost = FULL_ZERO_LONGPTR();
	boolean FeatureActive = false;
	boolean ActivateFeature = false;
	long CurrentFeatureSpins;
	boolean Mirror4;

	SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
	boolean MirroredReelsets;
	HashMap<CSEReelSet, Vector<Integer>> validPaylines;

	CSEFont VerdanaMed;

	CSEAnimation scatterOverlay;
	CSEAnimation wildcardOverlay;
	CSEAnimation gongOverlay;
	CSEAnimation gongBackOverlay;
	CSEAnimation gongBonus1;
	CSEAnimation gongBonus2;
	CSEAnimation gongBonus3;
	CSEAnimation gongBonus4;
	CSEAnimation gongBonus5;
	CSEAnimation gongBonus6;
	CSEAnimation gongBonus7;
	CSEAnimation gongBonus8;
	CSEAnimation itemsOverlay;
	void ReturnToMainMenu()
	{
		if (this.FeatureActive)
		{
			// Running mean of spins per feature: (old mean × (n − 1) + spins this feature) / n,
			// where n is FeaturesPlayed and already counts the current feature. With mean 10, n =
			// 3 and 16 spins, that is (20 + 16) / 3 = 12. Long division truncates, and n must be
			// at least 1 whenever FeatureActive is set, or the division throws.
			this.AverageFeatureSpins[this.CurrentPlayerID] = ((this.AverageFeatureSpins[this.CurrentPlayerID] * (this.FeaturesPlayed[this.CurrentPlayerID] - 1)) + CurrentFeatureSpins) / this.FeaturesPlayed[this.CurrentPlayerID];
		}

		// Banks the round's winnings into the player's score and session total before saving.
		// Zeroing them afterwards stops them being added a second time.
		Score[CurrentPlayerID].value += Winnings.value;
		SessionWins[CurrentPlayerID] += Winnings.value;
		Winnings.value = 0.0f;
		SaveGameData(true, true);
		// Cleared before teardown, so delayed callbacks such as the roulette voice chain do not
		// fire on the menu.
		SECore.EmptyGlobalEvents();

		SESound.StopAllMusic();
		SESound.StopAllSounds();
		
		RouletteDialog.Disable();
		DoubleUpDialog.Disable();
		BlackjackDialog.Disable();
		JackpotWeb.ClearUpdateEvents();
		
		// Visits every child of the screen and passes each one to RemoveWindow.
		CSEWindowSpider spider = new CSEWindowSpider();
		spider.Caller = TPlatform.GetInstance().GetWindowManager().GetScreen();
		spider.OnProcess = new SECore.CSEWindowEvent()
		{
			public void Process(TWindow window, Object caller)
			{
				RemoveWindow(window, caller);
			}
		};
		TPlatform.GetInstance().GetWindowManager().GetScreen().ForEachChild(spider, false);

		// These are rebuilt by ShowMainMenu, which InitializeMainMenu calls below.
		scatterOverlay = null;
		wildcardOverlay = null;
		gongOverlay = null;
		gongBackOverlay = null;
		gongBonus1 = null;
		gongBonus2 = null;
		gongBonus3 = null;
		gongBonus4 = null;
		gongBonus5 = null;
		gongBonus6 = null;
		gongBonus7 = null;
		gongBonus8 = null;
		itemsOverlay = null;
		reelSet1.Disable();
		
		FeatureActive = false;
		ActivateFeature = false;
		MirroredReelsets = false;
		Mirror4 = false;
		GameTimer = null;
		MultiplierLabel = null;
		validPaylines.clear();
		StatsScreen = null;
		ShortcutsScreen = null;
		HighScores = null;

		TTexture.Flush(0);
		
		InitializeMainMenu();
	}

	boolean StartupSlices;
	void ShowMainMenu()
	{
		// Pattern width and height give the size of one animation frame within each sheet.
		wildcardOverlay = new CSEAnimation();
		wildcardOverlay.SetImage(CSETexture.Get("graphics/wildcardoverlay.png"));
		wildcardOverlay.SetPatternWidth(120);
		wildcardOverlay.SetPatternHeight(107);
		scatterOverlay = new CSEAnimation();
		scatterOverlay.SetImage(CSETexture.Get("graphics/scatter.png"));
		scatterOverlay.SetPatternWidth(120);
		scatterOverlay.SetPatternHeight(107);
		gongOverlay = new CSEAnimation();
		gongOverlay.SetImage(CSETexture.Get("graphics/gong.png"));
		gongOverlay.SetPatternWidth(117);
		gongOverlay.SetPatternHeight(105);
		gongBackOverlay = new CSEAnimation();
		gongBackOverlay.SetImage(CSETexture.Get("graphics/gong-background.png"));
		gongBackOverlay.SetPatternWidth(117);
		gongBackOverlay.SetPatternHeight(105);
		gongBonus1 = new CSEAnimation();
		gongBonus1.SetImage(CSETexture.Get("graphics/gong_reelbonus1.png"));
		gongBonus1.SetPatternWidth(117);
		gongBonus1.SetPatternHeight(105);
		gongBonus2 = new CSEAnimation();
		gongBonus2.SetImage(CSETexture.Get("graphics/gong_reelbonus2.png"));
		gongBonus2.SetPatternWidth(117);
		gongBonus2.SetPatternHeight(105);
		gongBonus3 = new CSEAnimation();
		gongBonus3.SetImage(CSETexture.Get("graphics/gong_reelbonus3.png"));
		gongBonus3.SetPatternWidth(117);
		gongBonus3.SetPatternHeight(105);
		gongBonus4 = new CSEAnimation();
		gongBonus4.SetImage(CSETexture.Get("graphics/gong_reelbonus4.png"));
		gongBonus4.SetPatternWidth(117);
		gongBonus4.SetPatternHeight(105);
		gongBonus5 = new CSEAnimation();
		gongBonus5.SetImage(CSETexture.Get("graphics/gong_reelbonus5.png"));
		gongBonus5.SetPatternWidth(117);
		gongBonus5.SetPatternHeight(105);
		gongBonus6 = new CSEAnimation();
		gongBonus6.SetImage(CSETexture.Get("graphics/gong_reelbonus6.png"));
		gongBonus6.SetPatternWidth(117);
		gongBonus6.SetPatternHeight(105);
		gongBonus7 = new CSEAnimation();
		gongBonus7.SetImage(CSETexture.Get("graphics/gong_reelbonus7.png"));
		gongBonus7.SetPatternWidth(117);
		gongBonus7.SetPatternHeight(105);
		gongBonus8 = new CSEAnimation();
		gongBonus8.SetImage(CSETexture.Get("graphics/gong_reelbonus8.png"));
		gongBonus8.SetPatternWidth(117);
		gongBonus8.SetPatternHeight(105);
		itemsOverlay = new CSEAnimation();
		itemsOverlay.SetImage(CSETexture.Get("graphics/reelitems.png"));
		itemsOverlay.SetPatternWidth(75);
		itemsOverlay.SetPatternHeight(67);
		
		String menuMusic = "music/menumusic.ogg";
		SESound.StopAllSounds();
		SESound.PlayMusic(menuMusic);
		MainMenuTimer = new CSETimer();
		MainMenuTimer.SetOnTickEvent(new SECore.CSEEvent()
		{
			public void Process()
			{
				MainMenuTimerTick();
			}
		});
		SECore.AdoptChild(MainMenuTimer);

		// A full-screen 1024 × 768 dialog fades over the new menu and expires on its own.
		CSEDialog MenuFadeIn = new CSEDialog();
		MenuFadeIn.SetBounds(0, 0, 1024, 768);
		SECore.AdoptChild(MenuFadeIn);
		MenuFadeIn.FadeBackground(0.0f, 1.0f);
		MenuFadeIn.SetAutoExpireInterval(2000);
		
		StartupSlices = false;
	}

	void InitializeMainMenu()
	{
		SECore.ResetActivityTimer();

		SECore.DestroyGameWindow(GameLogo);
		GameLogo = null;
		SECore.DestroyGameWindow(LoadingBar);
		LoadingBar = null;
		
		background = (CSEImage)SECore.CREATE_ORPHAN_GAME_WINDOW("background", new CSEImage(CSETexture.Get("graphics/menuscreen.jpg")));
		background.SetBounds(0, 0, 1024, 768);
		SECore.AdoptChild(background, true);

		BackgroundFadeImage = (CSEImage)SECore.CREATE_ORPHAN_GAME_WINDOW("BackgroundFadeImage", new CSEImage(null, 0, 0, false));
		BackgroundFadeImage.SetBounds(0, 0, 800, 600);
		BackgroundFadeDialog = new CSEDialog();
		BackgroundFadeDialog.SetBounds(0, 0, 800, 600);
		BackgroundFadeDialog.SetFadeSpeed(0.03f);
		SECore.AdoptChild(BackgroundFadeDialog);
		BackgroundFadeDialog.AdoptChild(BackgroundFadeImage);

		AddMenuLogo();
		AddMenuButtons();
		
		PauseDialog = (CSEDialog)SECore.CREATE_GAME_WINDOW("PauseDialog", new CSEDialog(), true);
		PauseDialog.SetBounds(200, 250, 400, 100);
		PauseBack = (CSEImage)SECore.CREATE_GAME_WINDOW("PauseBack", new CSEImage(), true);
		PauseBack.SetBounds(0, 0, 400, 100);
		PauseBack.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		// Screen coordinates 200,250 to 600,350 cover the same 400 × 100 area as PauseDialog's
		// bounds.
		PauseBack.SetBackgroundRect(new TRect(200, 250, 600, 350));
		PauseBack.SetBackgroundColor(0.6f, 0.0f, 0.0f, 0.0f);
		PauseLabel = (CSELabel)SECore.CREATE_GAME_WINDOW("PauseLabel", new CSELabel(), true);
		PauseLabel.SetFont(VerdanaMed, 48);
		PauseLabel.SetBounds(0, 0, 400, 60);
		// Vertical and horizontal alignment flags are combined with a bitwise OR.
		PauseLabel.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseLabel.SetCaption(SECore.GET_STRING("pauseTitle"));
		PauseLabel.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		PauseLabel.SetCaptionAutoFormat(false);
		PauseText = (CSELabel)SECore.CREATE_GAME_WINDOW("PauseText", new CSELabel(), true);
		PauseText.SetFont(VerdanaMed, 24);
		PauseText.SetBounds(0, 50, 400, 50);
		PauseText.SetAlignment(CSEFont.TextAlignment.kVAlignCenter.getValue() | CSEFont.TextAlignment.kHAlignCenter.getValue());
		PauseText.SetCaption(SECore.GET_STRING("pauseText"));
		PauseText.SetColor(1.0f, 1.0f, 1.0f, 1.0f);
		PauseText.SetCaptionAutoFormat(false);
		
		PauseBack.AdoptChild(PauseLabel);
		PauseBack.AdoptChild(PauseText);
		PauseDialog.AdoptChild(PauseBack);
		
		// The pause overlay is built in advance and stays hidden until it is enabled.
		PauseDialog.Disable();
		
		ShowMainMenu();
		// Runs only on the first menu load, because InitialLoad is cleared at the end of this
		// method. Returning from a game does not replay it.
		if (playGeneralSounds[CurrentPlayerID] && InitialLoad)
		    SESound.PlaySoundFX("sounds/title-glow.ogg");
		
		// Keeps the sliced dialog above the menu windows that were just created.
		if (SECore.IsChild(SlicedDialog))
			SlicedDialog.BringToFront();

		InitialLoad = false;
	}

	void InitializePaytable()
	{
		// Destroys any previous dialog, so calling this again does not stack a second paytable.
		SECore.DestroyGameWindow(PaytableDialog);
		PaytableDialog = null;

		Paytable = new CSEPaytable();
		Paytable.SetReelSet(reelSet1);
		Paytable.SetBackgroundImage(CSETexture.Get("graphics/paytable.jpg"));
		// Every channel is (byte)-1, which is 0xFF, so the text is fully opaque white whatever the
		// channel order.
		Paytable.SetFont(VerdanaMed, 22.0f, new TColor32((byte)-1, (byte)-1, (byte)-1, (byte)-1));
		Paytable.SetSymbolSize(128, 128);
		Paytable.SetHotspot(0.0f, 0.0f, 0.0f, 0.0f);

		CSEButton close = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
		INIT_OPTIONS_BUTTON(close, 23);
		close.SetBounds(434, 690, 156, 54);
		close.SetonClick(new SECore.CSEEvent()
		{
			public void Process()
			{
				RemovePaytable();
			}
		});

		PaytableDialog = (CSEDialog)SECore.CREATE_GAME_WINDOW("PaytableDialog", new CSEDialog(), true);
		PaytableDialog.SetBecomeOpaque(true);
		// Starts one screen height below the visible area and slides from bottom to top.
		PaytableDialog.SetBounds(0, 768, 1024, 768);
		PaytableDialog.SetPopupSpeed(45);
		PaytableDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);

		Paytable.SetSymbol(6, 714, 342, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(0, 714, 532, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(12, 714, 173, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(2, 388, 532, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(4, 63, 532, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(7, 388, 342, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(10, 63, 342, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(5, 389, 147, false, CSEFont.Text_AlignRight);
		Paytable.SetSymbol(8, 59, 147, false, CSEFont.Text_AlignRight);

		PaytableDialog.AdoptChild(Paytable);
		PaytableDialog.AdoptChild(close);

		CSEImage scatter = new CSEImage(CSETexture.Get("graphics/scatter.png"), 120, 107, false);
		scatter.SetBounds(361, 119, 175, 175);
		scatter.SetAnimation(true);
		scatter.SetAnimationSpeed(0.17f);
		PaytableDialog.AdoptChild(scatter);

		CSEImage wildcard = new CSEImage(CSETexture.Get("graphics/wildcardoverlay.png"), 120, 107, false);
		wildcard.SetBounds(23, 113, 184, 184);
		wildcard.SetAnimation(true);
		wildcard.SetAnimationSpeed(0.17f);
		PaytableDialog.AdoptChild(wildcard);

		PaytableDialog.Disable();
	}

	int doubleUpWon;
	float oldWins;
	void CheckGamblesWon() {
		// The counter is never reset here, so once it reaches 5 or 10 those achievements are
		// queued again on every later win.
		doubleUpWon++;
		if (doubleUpWon >= 5)
			CSEAchievements.QueueAchievement(45);
		if (doubleUpWon >= 10)
			CSEAchievements.QueueAchievement(46);
		// Only the highest tier is queued per win. With oldWins 5 and Winnings 20 the ratio is 4,
		// so achievement 48 is queued. If oldWins is 0, float division gives Infinity, which
		// reaches the top tier, or NaN for 0/0, which matches no tier.
		if (Winnings.value / oldWins >= 8)
			CSEAchievements.QueueAchievement(49);
		else if (Winnings.value / oldWins >= 4)
			CSEAchievements.QueueAchievement(48);		
		else if (Winnings.value / oldWins >= 2)
			CSEAchievements.QueueAchievement(47);			
		// The next win is measured against this amount, not against the stake the gamble started
		// from.
		oldWins = Winnings.value;
	}
	
	void InitializeDoubleUp2()
	{		
		this.DoubleUpDialog = new CSEDialog();
		// Starts one screen height above the visible area and slides from top to bottom.
		this.DoubleUpDialog.SetBounds(0, -768, 1024, 768);
		this.DoubleUpDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		this.DoubleUpDialog.SetPopupSpeed(45);
		this.DoubleUpDialog.SetBecomeOpaque(true);
		
		this.DoubleUpDialog.Disable();
		
		this.DoubleUp = new CSEDouble2(true, 1.0f);
		this.DoubleUp.SetFont(this.VerdanaMed, 24.0f);
		this.DoubleUp.SetOnDisableEvent(new SECore.CSEEvent()
		{
			public void Process()
			{
				DisableDoubleUp();
			}
		});
		this.DoubleUp.SetOnGambleWon(new SECore.CSEEvent()
		{
			public void Process()
			{
				SlotsGame.this.CheckGamblesWon();
			}
		});
		// Binds the counters of whichever player is current now. A later change of CurrentPlayerID
		// has no effect until this method runs again.
		this.DoubleUp.SetWinTrackingVariables(this.DoubleupsWon[CurrentPlayerID], this.DoubleupsLost[CurrentPlayerID]);
		SECore.AdoptChild(this.DoubleUpDialog);
		this.DoubleUpDialog.AdoptChild(this.DoubleUp);
		this.DoubleUpDialog.Disable();
	}

	void PlayRouletteOddEven()
	{
		// Only reached through PlayRouletteColor, so the number here is always above zero.
		if (Roulette.GetLastNumber() % 2 == 0)
		{
			SESound.PlaySoundFX("sounds/voice/even.ogg");
		}
		else
		{
			SESound.PlaySoundFX("sounds/voice/odd.ogg");
		}
	}
	void PlayRouletteColor()
	{
		// Colour 0 is announced as red and any other value as black.
		if (Roulette.GetLastColor() == 0)
		{
			SESound.PlaySoundFX("sounds/voice/red.ogg");
		}
		else
		{
			SESound.PlaySoundFX("sounds/voice/black.ogg");
		}
		SECore.RegisterGlobalEvent(new SECore.CSEEvent()
		{
			public void Process()
			{
				PlayRouletteOddEven();
			}
		}, 1000, false);
	}
	void PlayRouletteSounds()
	{

		// The voiceover setting is read only here. The colour and odd/even steps that follow do
		// not check it again.
		if (this.playVoiceovers[this.CurrentPlayerID])
		{
			// The clip name is built from the number, so there must be one file per number on the
			// wheel.
			SESound.PlaySoundFX("sounds/voice/" + Roulette.GetLastNumber() + ".ogg");
			// Zero stops the voice chain after the number, so it is never announced as a colour or
			// as even. Other numbers play number, then colour one second later, then odd or even a
			// second after that.
			if (Roulette.GetLastNumber() > 0)
			{
				SECore.RegisterGlobalEvent(new SECore.CSEEvent()
				{
					public void Process()
					{
						PlayRouletteColor();
					}
				}, 1000, false);
			}
		}	
	}
	void OnRouletteWin() {
		// Uses the same oldWins baseline as the double-up checks. A ratio of 36 or more queues
		// achievement 37.
		if (Winnings.value / oldWins >= 36)
			CSEAchievements.QueueAchievement(37);			    		
	}	

	boolean InitialLoad;
}
