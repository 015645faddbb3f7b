package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSESlicedDialog;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;

public class SlotsGame
{
    //This class should handle the game screen
    int helpPageID;

    CSEReelSet reelSet1;

    CSEImage ButtonsImage = null;
    CSEButton spinButton = null;
    CSEButton betUpButton = null;
    CSEButton betDownButton = null;
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSEButton autoplayButton = null;
    CSEButton menuButton = null, paysButton = null, blackjackButton = null, optsButton = null, helpCornerButton = null;
    CSESlicedDialog RulesDialog = null;
    CSEDialog OptionsScreen = null;
    CSELabel BetLabel = null, ScoreLabel = null, AchievementsLabel = null;
    CSECounter WinningsCounter = null;
    CSEImage FreeGamesBack = null, jackpotCounterBack = null;

    CSETimer GameTimer = null, MainMenuTimer = null;
    CSEButton CountWins = null;

    //Options related members
    CSESlider MusicVolume, SoundVolume;
    CSECheckBox PlayMaxicash, WinCounterOn, Play5Reel, Play6Reel, Play6x4;

    int CurrentPlayerID=0;

    /**
     * Per-player arrays hold 10 slots, indexed by CurrentPlayerID. Each bank starts at -1000.
     */
    float BankBalance[]={-1000, -1000, -1000,-1000,-1000,-1000,-1000,-1000,-1000,-1000};
    boolean playGeneralSounds[]=FULL_TRUE();
    boolean winCounterOn[]=FULL_TRUE();

    /**
     * 5 and 6 are reel counts. 7 stands for the 6x4 layout, as set in Play6x4Click.
     */
    int reelCount[]={5,5,5,5,5,5,5,5,5,5};
    int soundVolume[]={75,75,75,75,75,75,75,75,75,75};
    int musicVolume[]={55,55,55,55,55,55,55,55,55,55};

    boolean playMaxiCash[]=FULL_TRUE();
    boolean playMaxiCashOnline[]=FULL_FALSE();


    float SessionSpendings[]=FULL_ZERO(),SessionWins[]=FULL_ZERO();
    long FeaturesPlayed[]=FULL_ZERO_LONG(),AverageFeatureSpins[]=FULL_ZERO_LONG(),LastFeatureSpins[]=FULL_ZERO_LONG();
    SECore.LongPtr DoubleupsWon[]=FULL_ZERO_LONGPTR(), DoubleupsLost[]=FULL_ZERO_LONGPTR();
    float LargestWin[]=FULL_ZERO(),LargestFeatureWin[]=FULL_ZERO();

    float BetAmount[]=FULL_ZERO();
    boolean FeatureActive = false;

    float PlayerHighScores[][], PlayerHighScoreBet[];

    CSEImage rulesBackground;
    CSEDialog rulesTransition;
    CSEButton closeHelp;
    CSEButton prevHelpPage;
    CSEButton nextHelpPage;

    boolean enableButtons;


////////////////// MISC BUTTON HANDLERS ////////////////////////////////

    void LoadGameScreen()
    {
        helpCornerButton = new CSEButton();
        InitializeGameButton(helpCornerButton,"graphics/button-help.png",24);
        helpCornerButton.SetBounds(-6,616,54,58);
        helpCornerButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                HelpClick();
            }
        });

        ButtonsImage = new CSEImage(CSETexture.Get("graphics/buttons-back.png"),0,0);
        ButtonsImage.SetBounds(0, 694, 1024, 74);

        betUpButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betUpButton", new CSEButton());
        betUpButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                BetUpClick();
            }
        });

        InitializeGameButton(betUpButton,"graphics/buttons-betup.png",30);

        betDownButton = SECore.CREATE_ORPHAN_GAME_WINDOW("betDownButton", new CSEButton());
        betDownButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                BetDownClick();
            }
        });

        InitializeGameButton(betDownButton,"graphics/buttons-betdown.png",30);

        // Runs only after both bet buttons have been created.
        BetChangeCheck();

        CountWins = SECore.CREATE_ORPHAN_GAME_WINDOW("CountWins", new CSEButton());
        CountWins.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                InstaCountWins();
            }
        });


        gambleButton = SECore.CREATE_ORPHAN_GAME_WINDOW("gambleButton", new CSEButton());
        gambleButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                GambleClick();
            }
        });

        InitializeGameButton(gambleButton,"graphics/buttons-gamble.png",30);
        gambleButton.SetActive(false);

        blackjackButton = new CSEButton();
        blackjackButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                BlackJackClick();
            }
        });

        InitializeGameButton(blackjackButton,"graphics/buttons-blackjack.png",30);
        blackjackButton.SetActive(false);

        rouletteButton = SECore.CREATE_ORPHAN_GAME_WINDOW("rouletteButton", new CSEButton());
        rouletteButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RouletteClick();
            }
        });

        InitializeGameButton(rouletteButton,"graphics/buttons-roulette.png",30);
        rouletteButton.SetActive(false);

        autoplayButton = SECore.CREATE_ORPHAN_GAME_WINDOW("autoplayButton", new CSEButton());
        autoplayButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                AutoplayClick();
            }
        });

        InitializeGameButton(autoplayButton,"graphics/buttons-autoplay.png",30);

        spinButton = SECore.CREATE_ORPHAN_GAME_WINDOW("spinButton", new CSEButton());

        spinButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                SpinClick();
            }
        });

        InitializeGameButton(spinButton,"graphics/buttons-spin.png",34);

        menuButton = SECore.CREATE_ORPHAN_GAME_WINDOW("quitButton", new CSEButton());
        menuButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                ExitClick();
            }
        });

        InitializeGameButton(menuButton, "graphics/buttons-menu.png",43);

        paysButton = new CSEButton();

        paysButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                PaysClick();
            }
        });

        InitializeGameButton(paysButton,"graphics/buttons-pays.png",43);

        optsButton=new CSEButton();

        optsButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                OptionsClick();
            }
        });

        InitializeGameButton(optsButton,"graphics/buttons-opts.png",43);

        // The bottom strip is laid out across 1024 pixels. The side-game buttons are 147 wide and
        // follow each other, for example 131 + 147 = 278 and 278 + 147 = 425.
        gambleButton.SetBounds(131, 697, 147, 72);
        blackjackButton.SetBounds(278,697,147,72);
        rouletteButton.SetBounds(425,697,147,72);
        autoplayButton.SetBounds(571,697,147,72);

        // Bet down spans 718 to 799, and bet up starts right after it at 800.
        betUpButton.SetBounds(800, 697, 81, 72);
        betDownButton.SetBounds(718,697,81,72);

        spinButton.SetBounds(880,692,145,82);

        menuButton.SetBounds(0,696,50,75);
        paysButton.SetBounds(42,696,50,75);
        optsButton.SetBounds(83, 696, 50, 75);

        // The invisible CountWins button covers the win display area, so tapping it jumps the
        // counter to its target.
        CountWins.SetBoundsRect(ItemSize.WinRect.x1,ItemSize.WinRect.y1,ItemSize.WinRect.x2,ItemSize.WinRect.y2);
    }


    void HideGameRules()
    {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        RulesDialog.PopOut();
    }

    void UpdateHelpPage()
    {
        RulesDialog.SetOpaque(true);
        prevHelpPage.Enable();
        nextHelpPage.Enable();
        closeHelp.Enable();
        // The background is switched to the page that just slid in before the overlay is
        // destroyed, so the same image stays visible with no flicker back to the old page.
        rulesBackground.SetGraphic(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"));
        // Valid pages are 1 to 4. Prev appears only above page 1 and Next only below page 4.
        prevHelpPage.SetActive(helpPageID>1);
        nextHelpPage.SetActive(helpPageID<4);

        SECore.DestroyGameWindow(rulesTransition);
        rulesTransition=null;
    }

    void ShowNextHelpPage()
    {
        if(playGeneralSounds[CurrentPlayerID])
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

        helpPageID++;

        // Both nav buttons are hidden for the length of the slide. A second click would replace
        // rulesTransition, and UpdateHelpPage would then destroy only the newer one.
        prevHelpPage.SetActive(false);
        nextHelpPage.SetActive(false);

        rulesTransition=new CSEDialog();
        rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_RightToLeft);
        // Starts one screen-width off the right edge and slides to x = 0, so the new page covers
        // the old one from the right.
        rulesTransition.SetBounds(1024, 0, 1024, 768);
        rulesTransition.SetTargetCoordinate(0);
        rulesTransition.SetPopupSpeed(38);
        RulesDialog.AdoptChild(rulesTransition);

        CSEImage back=new CSEImage(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"),0,0,false);
        back.SetBounds(0,0,1024,768);
        rulesTransition.AdoptChild(back);
        rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent() {
            @Override
            public void Process() {
                UpdateHelpPage();
            }
        });
        rulesTransition.PopIn();
    }

    void ShowPrevHelpPage()
    {
        if(playGeneralSounds[CurrentPlayerID])
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

        helpPageID--;
        prevHelpPage.SetActive(false);
        nextHelpPage.SetActive(false);

        rulesTransition=new CSEDialog();
        rulesTransition.SetMovingDirection(CSEDialog.DialogDirection.Dialog_LeftToRight);
        // Mirror of the Next transition: it starts one screen-width off the left edge and slides
        // right to x = 0.
        rulesTransition.SetBounds(-1024, 0, 1024, 768);
        rulesTransition.SetTargetCoordinate(0);
        rulesTransition.SetPopupSpeed(38);
        RulesDialog.AdoptChild(rulesTransition);

        CSEImage back=new CSEImage(CSETexture.Get("graphics/howtoplay-page" + helpPageID + ".jpg"),0,0,false);
        back.SetBounds(0,0,1024,768);
        rulesTransition.AdoptChild(back);
        rulesTransition.SetOnTransitionEnd(new SECore.CSEEvent() {
            @Override
            public void Process() {
                UpdateHelpPage();
            }
        });
        rulesTransition.PopIn();
    }

    void HelpClick()
    {
        if(!SECore.IsChild(RulesDialog)) //Create rules dialog if it is not already on screen
        {
            // Starts at 0 because ShowNextHelpPage below increments it before loading, so the
            // first page shown is page 1.
            helpPageID=0;

            RulesDialog=SECore.CREATE_GAME_WINDOW("RulesDialog", new CSESlicedDialog(), true);
            RulesDialog.SetBecomeOpaque(true);

            rulesBackground = new CSEImage();
            rulesBackground.SetBounds(0,0,1024,768);

            RulesDialog.SetSliceDirection(CSESlicedDialog.SliceDirection.Slice_TopToBottomFromLeft);
            RulesDialog.SetBounds(0, 0, 1024, 768);
            RulesDialog.AdoptChild(rulesBackground);

            closeHelp=new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
            INIT_OPTIONS_BUTTON(closeHelp,23);
            closeHelp.SetBounds(410, 699, 156, 54);
            closeHelp.SetonClick(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    HideGameRules();
                }
            });
            RulesDialog.AdoptChild(closeHelp);

            prevHelpPage=new CSEButton(CSETexture.Get("graphics/button-previouspage.png"));
            prevHelpPage.GetImageSet().SetPatternHeight(23);
            prevHelpPage.SetDisabledID(2);
            prevHelpPage.SetNormalID(0);
            prevHelpPage.SetMouseoverID(0);
            prevHelpPage.SetMousedownID(1);

            prevHelpPage.SetBounds(16, 699, 156, 54);
            prevHelpPage.SetonClick(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    ShowPrevHelpPage();
                }
            });
            RulesDialog.AdoptChild(prevHelpPage);


            nextHelpPage=new CSEButton(CSETexture.Get("graphics/button-nextpage.png"));
            nextHelpPage.GetImageSet().SetPatternHeight(23);
            nextHelpPage.SetDisabledID(2);
            nextHelpPage.SetNormalID(0);
            nextHelpPage.SetMouseoverID(0);
            nextHelpPage.SetMousedownID(1);

            nextHelpPage.SetBounds(168, 699, 156, 54);
            nextHelpPage.SetonClick(new SECore.CSEEvent() {
                @Override
                public void Process() {
                    ShowNextHelpPage();
                }
            });
            RulesDialog.AdoptChild(nextHelpPage);

            // The nav and close buttons stay disabled until the opening slide finishes and
            // UpdateHelpPage enables them, so no second transition can start while this one is
            // still moving.
            prevHelpPage.SetActive(false);
            prevHelpPage.Disable();
            nextHelpPage.Disable();
            closeHelp.Disable();

            // This opens the first page through the same sliding path as the Next button.
            ShowNextHelpPage();
        }
    }


    ////////////////////// WINDOW HANDLERS ///////////////////////

    void InitializeGameMenu()
    {
        SECore.AdoptChild(ButtonsImage);

        SECore.AdoptChild(betUpButton);


        SECore.AdoptChild(betDownButton);

        SECore.AdoptChild(gambleButton);
        SECore.AdoptChild(blackjackButton);
        SECore.AdoptChild(rouletteButton);
        SECore.AdoptChild(autoplayButton);




        SECore.AdoptChild(spinButton);
        SECore.AdoptChild(menuButton);
        SECore.AdoptChild(paysButton);
        SECore.AdoptChild(optsButton);

        SECore.AdoptChild(AchievementsLabel);

        SECore.AdoptChild(BetLabel);
        SECore.AdoptChild(WinningsCounter);
        SECore.AdoptChild(ScoreLabel);
        SECore.AdoptChild(helpCornerButton);

        GameTimer = new CSETimer();
        GameTimer.SetOnTickEvent(new SECore.CSEEvent() {
            @Override
            public void Process() {
                GameTimerTick();
            }
        });

        SECore.AdoptChild(GameTimer);
    }

    void HideOptionsScreen()
    {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        // Settings are saved before the dialog leaves, while the option controls are still
        // available.
        SaveGameData(false,true);
        OptionsScreen.PopOut();
        OptionsScreen.FadeBackground(0.85f, 1.0f);

        OptionsScreen.SetAutoDelete(true);
        OptionsScreen.SetModal(true);

        // The dialog is set to auto-delete above, so only this reference is dropped here.
        OptionsScreen = null;
    }

    ////////////////// CHECK BOX HANDLERS ////////////////////

    void WinCounterOnClick()
    {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");
        winCounterOn[CurrentPlayerID]=WinCounterOn.GetChecked();
    }


    void Play5ReelClick() {
        // Layout changes are accepted only while the reels are disabled or stopped. Otherwise the
        // click is ignored.
        if(!reelSet1.IsEnabled() || !reelSet1.Running()) {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            if (Play5Reel.GetChecked()) {
                Set5Reels();

                reelCount[CurrentPlayerID] = 5;

                Play6Reel.SetChecked(false);
                Play6x4.SetChecked(false);
            } else {
                Play6Reel.SetChecked(true);
                Play6x4.SetChecked(false);
                Play6ReelClick();
            }
        }
    }

    void Play6ReelClick() {
        if(!reelSet1.IsEnabled() || !reelSet1.Running()) {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            if (Play6Reel.GetChecked()) {
                Set6Reels();

                reelCount[CurrentPlayerID] = 6;

                Play5Reel.SetChecked(false);
                Play6x4.SetChecked(false);
            } else {
                Play5Reel.SetChecked(true);
                Play6x4.SetChecked(false);
                Play5ReelClick();
            }
        }
    }

    void Play6x4Click() {
        // The 6x4 layout is available only after 30 or more achievements. Below that, the click
        // does nothing here.
        if(CSEAchievements.GetAchievementsWon()>=30)
        {
            if(!reelSet1.IsEnabled() || !reelSet1.Running()) {
                if(playGeneralSounds[CurrentPlayerID])
                    SESound.PlaySoundFX("sounds/buttonpress.ogg");
                if (Play6x4.GetChecked()) {
                    Set6x4();

                    // A reel count of 7 marks the 6x4 layout, not seven reels.
                    reelCount[CurrentPlayerID] = 7;

                    Play5Reel.SetChecked(false);
                    Play6Reel.SetChecked(false);
                } else {
                    Play5Reel.SetChecked(true);
                    Play6Reel.SetChecked(false);
                    Play5ReelClick();
                }
            }
        }
    }

    void PlayMaxicashClick()
    {
        if(playGeneralSounds[CurrentPlayerID])
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
        playMaxiCash[CurrentPlayerID]=PlayMaxicash.GetChecked();

        // Turning on the offline jackpot turns the online one off, so the two are never both on
        // from this handler.
        if(playMaxiCash[CurrentPlayerID])
            playMaxiCashOnline[CurrentPlayerID]=false;

        // The else below belongs to the inner if, so nothing changes while the reel set is
        // disabled. The jackpot counter shows only when either jackpot mode is on and no feature
        // is running.
        if(reelSet1.IsEnabled())
            if( (playMaxiCash[CurrentPlayerID] || playMaxiCashOnline[CurrentPlayerID]) && !FeatureActive )
            {
                FreeGamesBack.Disable();
                jackpotCounterBack.Enable();
            }
            else
            {
                FreeGamesBack.Disable();
                jackpotCounterBack.Disable();
            }
    }

    //------------------- Jump the winnings counter straight to its target value

    void InstaCountWins()
    {
        WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
    }


    void ResetStatsClick()
    {
        if(playGeneralSounds[CurrentPlayerID])
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

        SessionSpendings[CurrentPlayerID]=0;
        SessionWins[CurrentPlayerID]=0;
        FeaturesPlayed[CurrentPlayerID]=0;
        LastFeatureSpins[CurrentPlayerID]=0;

        // All three high-score rows (20 entries each) and their bets are cleared, whatever the
        // current player is.
        for(int i=0;i<20;i++)
            PlayerHighScores[0][i]=PlayerHighScores[1][i]=PlayerHighScores[2][i]=0f;

        DoubleupsWon[CurrentPlayerID].value = DoubleupsLost[CurrentPlayerID].value =0;

        LargestWin[CurrentPlayerID] = LargestFeatureWin[CurrentPlayerID] =0f;

        AverageFeatureSpins[CurrentPlayerID]=0;

        PlayerHighScoreBet[0]= PlayerHighScoreBet[1]=PlayerHighScoreBet[2]=0f;

        // The label is touched only when the main menu timer is not attached.
        if(!SECore.IsChild(MainMenuTimer))
            ScoreLabel.SetCaption("500.0");

    }

    void ResetBankClick()
    {
        // Returns the current credits to the bank and then borrows a fresh 2000, so the bank
        // carries the difference. For example, bank -1000 with a score of 350 becomes -650, then
        // -2650 once the 2000 is taken out.
        BankBalance[CurrentPlayerID]+=Score[CurrentPlayerID].value; //put back credits to bank
        Score[CurrentPlayerID].value =2000f; //default
        BankBalance[CurrentPlayerID]-=Score[CurrentPlayerID].value; //borrow new amount

        if(!SECore.IsChild(MainMenuTimer))
            ScoreLabel.SetCaption(Score[CurrentPlayerID].value);

        if(playGeneralSounds[CurrentPlayerID])
        {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");
            SESound.PlaySoundFX("sounds/borrowcash.ogg");
        }
    }


    //--------------- Watch for whether or not buttons should be enabled or disabled as score changes
    void ActivateScoreButton()
    {
        // The side-game buttons come back only when the reels are enabled and enableButtons allows
        // it.
        if(reelSet1.IsEnabled() && enableButtons)
        {
            rouletteButton.SetActive();
            gambleButton.SetActive();
            blackjackButton.SetActive();
        }
    }

    void MusicVolumeOnClick()
    {
        musicVolume[CurrentPlayerID] = MusicVolume.GetPosition();
        SESound.SetMusicVolume(musicVolume[CurrentPlayerID]);

        // Positions below 5 switch music off entirely instead of playing it very quietly.
        if(musicVolume[CurrentPlayerID]<5)
            SESound.EnableMusic(false);
        else {
            SESound.EnableMusic(true);

            if (SECore.IsChild(MainMenuTimer))
                SESound.PlayMusic("music/menumusic.ogg");
            // This runs after the menu check, so the feature music wins when both conditions hold.
            if (FeatureActive)
                SESound.PlayMusic("music/featuremusic.ogg");
        }
    }

    void SoundVolumeOnClick()
    {
        soundVolume[CurrentPlayerID] = SoundVolume.GetPosition();
        SESound.SetSoundVolume(soundVolume[CurrentPlayerID]);

        // As with music, positions below 5 turn sound effects off.
        if(soundVolume[CurrentPlayerID]<5)
            SESound.EnableSounds(false);
        else
            SESound.EnableSounds(true);
    }


    void UpdatePayoutSettings()
    {
        // Clamps the bet to the maximum for the current pay level. For example, a bet of 50 with a
        // level maximum of 20 becomes 20, and a bet of 10 stays 10.
        BetAmount[CurrentPlayerID]=Math.min(BetAmount[CurrentPlayerID],ItemSize.MaxBet[ItemSize.PayLevel]); //set bet properly

        if(!SECore.IsChild(MainMenuTimer))
        {
            BetChangeCheck();

            // Symbol limits are left alone during a feature, so a change of pay level takes effect
            // on the reels only after the feature ends.
            if(!FeatureActive)
            {
                reelSet1.SetSymbolMaxShowsOnReels(5,ItemSize.MaxScatters[ItemSize.PayLevel]);
                reelSet1.SetSymbolMaxShows(8,ItemSize.MaxWildcards[ItemSize.PayLevel]);
            }
        }


    }

}
