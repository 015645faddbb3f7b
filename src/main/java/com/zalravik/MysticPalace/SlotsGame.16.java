package com.zalravik.MysticPalace;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEEmitter;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlicedDialog.SliceDirection;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECore.CSEEmitterEvent;
import com.zalravik.SpinEngine.SECore.CSEEvent;
import com.zalravik.SpinEngine.SECore.CSEReelEvent;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TVec2;

/**
 * Holds the menu screens (exit, options, credits, high scores and stats) and their click handlers.
 * The credits play page by page, with each name revealed at a firework trajectory step.
 */
public class SlotsGame {

	CSEReelSet reelSet1 = null;
    CSEDialog HighScores = null;
    CSEDialog ExitGameDialog = null;
	CSEDialog OptionsScreen = null;
	CSEImage OptionsBackground = null;
	CSESlicedDialog CreditsScreen = null;
	CSEImage CreditsBackground = null;
	CSELabel[] CreditsNamesLabels = new CSELabel[16];
	CSETexture sparksGraphic;
	CSEDialog StatsScreen = null;
    CSETimer MainMenuTimer = null;
    CSESlider MusicVolume = null;
    CSESlider SoundVolume = null;
    
    // Payout type
    CSECheckBox LowPayout = null;
    CSECheckBox MediumPayout = null;
    CSECheckBox DreamPayout = null;

    CSECheckBox PlayMaxicash = null;
    CSECheckBox WinCounterOn = null;
    CSECheckBox Play5Reel = null;
    CSECheckBox Play6Reel = null;
    CSECheckBox Play6x4 = null;
    CSEButton ViewStats = null;
    CSEButton ResetBank = null;
    CSEButton  CloseOptions = null;
    boolean FeatureActive = false;
    boolean canShowHighscores = true;
    
    // Credits
    CSETimer CreditsTimer;
    CSEEmitter CreditsEmitter;
    int currentCreditsSlice;
    String[][] CreditsNames;
    int[] NamesCount;
    int CategoryCount;
    int CurrentCategory;
    int CurrentName;
    CSEFireworks CreditsFireworks;
	String MenuClickSound;
    CSEFont VerdanaMed;

	void ExitClick(){
		// Keeps a second exit dialog from opening while one is shown.
		if (SECore.IsChild(ExitGameDialog)){
			return;
		}
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		ExitGameDialog = new CSEDialog(true);
		// Starts fully left of the screen (x -565, width 565) and pops in toward coordinate 229.
		ExitGameDialog.SetBounds(-565, 154, 565, 460);
		ExitGameDialog.SetBorder(13, 13);
		ExitGameDialog.SetModal(true);
		ExitGameDialog.SetAutoDelete();
		SECore.AdoptChild(ExitGameDialog);

		CSEImage dialogBack = new CSEImage(CSETexture.Get("graphics/quitscreen.png"));
		dialogBack.SetBounds(0, 0, 565, 460);
		dialogBack.SetShadow(true);

		// The "quit to menu" button is only offered while not already in the main menu
		CSEButton quitToMenu = null;
		// When the main menu timer is active, this button stays null.
		if (!SECore.IsChild(MainMenuTimer)){
			quitToMenu = new CSEButton(CSETexture.Get("graphics/quittomenu.png"));
			quitToMenu.GetImageSet().SetPatternHeight(42f);
			quitToMenu.SetNormalID(0);
			quitToMenu.SetDisabledID(0);
			quitToMenu.SetMouseoverID(0);
			quitToMenu.SetMousedownID(1);
			quitToMenu.SetBounds(130, 166, 280, 100);
			quitToMenu.SetonClick(new CSEEvent(){
				@Override
				public void Process() {
					QuitToMenu();
				}
			});
		}

		CSEButton continueGame = new CSEButton(CSETexture.Get("graphics/continuegame.png"));
		continueGame.GetImageSet().SetPatternHeight(42f);
		continueGame.SetNormalID(0);
		continueGame.SetDisabledID(0);
		continueGame.SetMouseoverID(0);
		continueGame.SetMousedownID(1);
		continueGame.SetBounds(130, 64, 280, 100);
		continueGame.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				ContinueGame();
			}
		});

		CSEButton terminateGame = new CSEButton(CSETexture.Get("graphics/quitgame.png"));
		terminateGame.GetImageSet().SetPatternHeight(42f);
		terminateGame.SetNormalID(0);
		terminateGame.SetMouseoverID(0);
		terminateGame.SetMousedownID(1);
		terminateGame.SetDisabledID(2);
		terminateGame.SetBounds(130, 302, 280, 100);
		terminateGame.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				ExitGame();
			}
		});

		ExitGameDialog.AdoptChild(dialogBack);
		// This must repeat the condition above, or a null button would be adopted.
		if (!SECore.IsChild(MainMenuTimer)){
			ExitGameDialog.AdoptChild(quitToMenu);
		}
		ExitGameDialog.AdoptChild(continueGame);
		ExitGameDialog.AdoptChild(terminateGame);
		ExitGameDialog.SetPopupSpeed(27);
		ExitGameDialog.SetTargetCoordinate(229f);
		ExitGameDialog.FadeIn();
		ExitGameDialog.PopIn();
		ExitGameDialog.FadeBackground();
	}

	void OptionsClick(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		OptionsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("OptionsBackground", new CSEImage(CSETexture.Get("graphics/options.png")));
		OptionsBackground.SetBounds(0, 0, 1003, 768);
		OptionsBackground.SetShadow();

		WinCounterOn = new CSECheckBox();
		Play5Reel = new CSECheckBox();
		Play6Reel = new CSECheckBox();
		Play6x4 = new CSECheckBox();
		PlayMaxicash = new CSECheckBox();
		CSETexture checkBox = CSETexture.Get("graphics/optionscheckbox.png");
		WinCounterOn.SetCheckBoxImage(checkBox, 0, 0);
		Play5Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play6Reel.SetCheckBoxImage(checkBox, 0, 0);
		Play6x4.SetCheckBoxImage(checkBox, 0, 0);
		PlayMaxicash.SetCheckBoxImage(checkBox, 0, 0);

		LowPayout = new CSECheckBox();
		LowPayout.SetCheckBoxImage(checkBox, 0, 0);
		LowPayout.SetBounds(308, 258, 70, 79);
		LowPayout.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				LowPayoutOnClick();
			}
		});
		MediumPayout = new CSECheckBox();
		MediumPayout.SetCheckBoxImage(checkBox, 0, 0);
		MediumPayout.SetBounds(520, 258, 70, 79);
		MediumPayout.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				MediumPayoutOnClick();
			}
		});
		DreamPayout = new CSECheckBox();
		DreamPayout.SetCheckBoxImage(checkBox, 0, 0);
		DreamPayout.SetBounds(733, 258, 70, 79);
		DreamPayout.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				DreamPayoutOnClick();
			}
		});

		Play5Reel.SetBounds(394, 378, 70, 79);
		Play6Reel.SetBounds(563, 378, 70, 79);
		Play6x4.SetBounds(732, 378, 70, 79);
		WinCounterOn.SetBounds(413, 494, 70, 79);
		PlayMaxicash.SetBounds(883, 494, 70, 79);
		WinCounterOn.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				WinCounterOnClick();
			}
		});
		Play5Reel.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				Play5ReelClick();
			}
		});
		Play6Reel.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				Play6ReelClick();
			}
		});
		Play6x4.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				Play6x4Click();
			}
		});
		PlayMaxicash.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				PlayMaxicashClick();
			}
		});

		CloseOptions = new CSEButton(CSETexture.Get("graphics/button-closebig.png"));
		ViewStats = new CSEButton(CSETexture.Get("graphics/button-view-stats.png"));
		ResetBank = new CSEButton(CSETexture.Get("graphics/button-reset-balance.png"));
		INIT_OPTIONS_BUTTON(CloseOptions, 54);
		INIT_OPTIONS_BUTTON(ViewStats, 54);
		INIT_OPTIONS_BUTTON(ResetBank, 54);
		ResetBank.SetBounds(39, 597, 317, 123);
		ViewStats.SetBounds(371, 597, 312, 123);
		CloseOptions.SetBounds(696, 597, 264, 123);
		CloseOptions.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				HideOptionsScreen();
			}
		});
		ViewStats.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				ShowStatsScreen();
			}
		});
		ResetBank.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
				ResetBankClick();
			}
		});

		SoundVolume = new CSESlider();
		SoundVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		// Both volume sliders run from 0 to 100.
		SoundVolume.SetMaxPosition(100);
		SoundVolume.SetBounds(352, 75, 507, 57);
		SoundVolume.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				SoundVolumeOnClick();
			}
		});
		MusicVolume = new CSESlider();
		MusicVolume.SetSliderImage(CSETexture.Get("graphics/optionsslider.png"));
		MusicVolume.SetMaxPosition(100);
		MusicVolume.SetBounds(352, 168, 507, 57);
		MusicVolume.SetOnClick(new CSEEvent(){
			@Override
			public void Process() {
				MusicVolumeOnClick();
			}
		});

		OptionsScreen = new CSEDialog(true);
		OptionsScreen.SetModal(true);
		// Starts one screen height above the top and moves down to y 0.
		OptionsScreen.SetBounds(10, -768, 1024, 768);
		SECore.AdoptChild(OptionsScreen);
		OptionsScreen.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
		OptionsScreen.SetTargetCoordinate(0f);
		OptionsScreen.SetPopupSpeed(35);
		OptionsScreen.FadeBackground(1.0f, 0.5f);
		OptionsScreen.AdoptChild(OptionsBackground);
		OptionsScreen.AdoptChild(Play5Reel);
		OptionsScreen.AdoptChild(Play6Reel);
		OptionsScreen.AdoptChild(Play6x4);
		OptionsScreen.AdoptChild(WinCounterOn);
		OptionsScreen.AdoptChild(PlayMaxicash);
		OptionsScreen.AdoptChild(MusicVolume);
		OptionsScreen.AdoptChild(SoundVolume);
		OptionsScreen.AdoptChild(LowPayout);
		OptionsScreen.AdoptChild(MediumPayout);
		OptionsScreen.AdoptChild(DreamPayout);
		OptionsScreen.AdoptChild(CloseOptions);
		OptionsScreen.AdoptChild(ViewStats);
		OptionsScreen.AdoptChild(ResetBank);
		// Runs after every control exists and is attached, so the stored values and locks apply to
		// the live widgets.
		SetOptionScreenValues();
		InitLockedOptions();
		OptionsScreen.PopIn();
	}

	void OnCreditsSliceLand(final int arg){
		// Setup waits for slice 4 to bounce back. Labels created in CreditsClick are attached only
		// now.
		if (arg == 4){
			CreditsScreen.FadeBackground();
			CreditsTimer = new CSETimer();
			CreditsScreen.AdoptChild(CreditsTimer);
			CreditsTimer.SetInterval(2000);
			CreditsTimer.SetOnTickEvent(new CSEEvent(){
				@Override
				public void Process() {
					OnCreditsTimerTick();
				}
			});
			for (int nameIndex = 0; nameIndex < 15; nameIndex++){
				CreditsScreen.AdoptChild(CreditsNamesLabels[nameIndex]);
			}
			CurrentCategory = 0;
			CurrentName = 0;
			// Runs the first page at once instead of waiting for the first 2000 ms tick.
			OnCreditsTimerTick();
		}
	}
	
	void OnCreditsTimerTick(){
		// A new page starts only once the previous firework has left the screen. Ticks that arrive
		// while it is still running do nothing.
		if (!SECore.IsChild(CreditsFireworks)){
			// CurrentName is always a multiple of 15 here, so a category with 20 names shows two
			// pages (counter 30) before moving on. The modulo wraps back to the first category and
			// needs CategoryCount above zero, which CreditsClick ensures.
			if (CurrentName >= NamesCount[CurrentCategory]){
				CurrentName = 0;
				CurrentCategory = (CurrentCategory + 1) % CategoryCount;
			}
			// All labels are cleared before each page, so a short page leaves no names from the
			// one before.
			for (int lblNo = 0; lblNo < 15; lblNo++){
				CreditsNamesLabels[lblNo].Disable();
			}
			CreditsFireworks = new CSEFireworks();
			CreditsScreen.AdoptChild(CreditsFireworks);
			TVec2 fireworksOrigin = new TVec2(264, 70);
			TVec2 leftDir = new TVec2(-224,0);
			TVec2 rightDir = new TVec2(394,0);
			TVec2 upDir = new TVec2(0,0);
			TVec2 downDir = new TVec2(0,407);
			CreditsEmitter =  CreditsFireworks.GenerateFire(fireworksOrigin, leftDir, rightDir, 50, sparksGraphic, upDir, downDir, 15);
			CreditsEmitter.SetLifetime(1000000);
			CreditsEmitter.SetParticleLifetime(250);
			CreditsEmitter.SetMaxParticles(400);
			CreditsEmitter.SetBurstCount(20);
			CreditsEmitter.SetPathSpeed(0.2f);
			CreditsEmitter.SetOnTrajectoryStep(new CSEEmitterEvent(){

				@Override
				public void Process(CSEEmitter emitter) {
				    ShowCreditsName(emitter);
				}});
		}
	}
	
	void ShowCreditsName(CSEEmitter emitter){
		int labelID = (CurrentName % 15);
		// A page holds 15 labels, and label 0 of each page shows entry 0 of the category again, so
		// the shown limit adds one slot per full page. With 20 names the limit is 20 + 20/15 = 21.
		if (CurrentName < (NamesCount[CurrentCategory] + NamesCount[CurrentCategory]/15)){ // We take into account the blank lines, each time after a full set of 15
			CreditsNamesLabels[labelID].Enable();
			if (labelID == 0){
				CreditsNamesLabels[labelID].SetColor(1f, 1f, 0f, 0f);
				CreditsNamesLabels[labelID].SetCaption(CreditsNames[CurrentCategory][0]);
			}
			else{
				// Subtracting one per finished page keeps entries continuous across pages. At
				// CurrentName 16 the label is 1 and the entry is 16 - 1 = 15, right after entry 14
				// on the first page.
				int nameID = CurrentName - (CurrentName / 15); // Formula to take into account the blank lines
				CreditsNamesLabels[labelID].SetCaption(CreditsNames[CurrentCategory][nameID]);
			}
		}

		CurrentName++;
		// The last label of a page ends the page. The counter still advances past the limit,
		// leaving later labels disabled, until it reaches 14. Killing the emitter lets the next
		// timer tick start a fresh firework, and the 3000 ms interval holds the finished page on
		// screen longer.
		if (labelID == 14){
			SECore.ResetActivityTimer();
			CreditsTimer.SetInterval(3000);
			CreditsEmitter.KillSlowly();
		}
	}
	
	void CreditsClick() {
	    // Without categories, the credits tick would divide by zero.
	    if (CategoryCount == 0){
	        return;
	    }
        if (SECore.IsChild(CreditsScreen)){
		    return;
		}
		CurrentCategory = 0;
		CurrentName = 0;

		CreditsScreen = new CSESlicedDialog();
    	CreditsScreen.SetBounds(128,99,768, 584);
    	CreditsScreen.SetOnSliceBouncedBack(new CSEReelEvent(){
            @Override
            public void Process(int reelIndex) {
            	OnCreditsSliceLand(reelIndex);
            }
		});
    	CreditsScreen.SetBorder(13, 13);
    	SECore.AdoptChild(CreditsScreen);
    	
    	CreditsBackground = SECore.CREATE_ORPHAN_GAME_WINDOW("CreditsBackground", new CSEImage(CSETexture.Get("graphics/dialog.png")));
    	CreditsBackground.SetBounds(0, 10, 768, 549);
    	CreditsBackground.SetShadow(true, 0.75f, 0f, 35.0f);

    	CSELabel nukeCredits = new CSELabel();
    	nukeCredits.SetCaptionAutoFormat(false);
    	nukeCredits.SetCaption(SECore.GET_STRING("credits_title"));
    	nukeCredits.SetFont(VerdanaMed, 32);
    	nukeCredits.SetBounds(51, 0, 307, 36);
    	

		// Only 15 of the array's slots are used, one per line. Each line sits 26 px below the one
		// before, starting at y 64.
		for (int nameIndex = 0; nameIndex < 15; nameIndex++){
			CreditsNamesLabels[nameIndex] = new CSELabel("");
			CreditsNamesLabels[nameIndex].SetFont(VerdanaMed, 28);
			CreditsNamesLabels[nameIndex].SetBounds(64, nameIndex * 26 + 64, 384, 38);
		}

    	CreditsScreen.AdoptChild(CreditsBackground);
    	CreditsScreen.AdoptChild(nukeCredits);
    	
    	CSEButton close = new CSEButton(CSETexture.Get("graphics/button-closeoptions.png"));
    	INIT_OPTIONS_BUTTON(close, 23);
    	close.SetonClick(new CSEEvent(){
			@Override
			public void Process() {
                CloseCreditsClick();
			}
    	});
    	
    	close.SetBounds(310, 450, 94, 54);
    	CreditsScreen.AdoptChild(close);
    	
		// Picks one of 8 slice directions at random.
		CreditsScreen.SetSliceDirection(SliceDirection.forValue((int)SECore.RANDOM(8)));
		CreditsScreen.PopIn();
		currentCreditsSlice = 0;
	}

	void HighScoresClick() {
	    if (SECore.IsChild(HighScores)) {
            return;
        }

        // A click is ignored while the reels spin, while a feature is active or while high scores
        // are blocked. The sound plays only when the table actually opens.
        if (reelSet1.IsEnabled() && reelSet1.Running()){
            return;
        }
        
        if (FeatureActive || !canShowHighscores){
            return;
        }
        SESound.PlaySoundFX(MenuClickSound);
        ShowHighScores();
	}
	
	void HideStatsScreen(){
		SESound.PlaySoundFX("sounds/buttonpress.ogg");
		StatsScreen.PopOut();
		StatsScreen.FadeBackground(1.0f, 1.0f);
		// PopOut and the fade are requested first. The reference is dropped only afterwards.
		StatsScreen = null;
	}
}
