package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECheckBox;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESlider;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SECoreRendering;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class SlotsGame {
    CSEFont VerdanaMed;

    CSELabel versionLabel = null;

    CSEReelSet reelSet1 = null;

    CSEImage MenuRadial = null;
    CSEImage MenuLogo = null;
    CSEImage MenuLogoRays = null;
    CSEImage MenuFront = null;
    CSEButton playButton = null;
    CSEButton optionsButton = null;
    CSEButton highScoresButton = null;
    CSEButton helpButton = null;
    CSEButton paytableButton = null;

    CSEDialog RouletteDialog = null;
    CSEDialog DoubleUpDialog = null;
    CSEDialog BlackjackDialog = null;
    CSEDialog OptionsScreen = null;
    CSEDialog PaytableDialog = null;

    CSETimer MainMenuTimer = null;
    /**
     * Event that starts a ray flash. It is scheduled first from AddMenuLogo and then again from
     * UpdateLogoRays after each flash ends.
     */
    public static class ActivateLogoRays extends SECore.CSEEvent {
        @Override
        public void Process() {
            m.mActivateLogoRays();
        }
    };
    /**
     * Event that spawns a burst of stars. mAddShootingStars reschedules it each time, so it
     * repeats for as long as the events run.
     */
    public static class AddShootingStars extends SECore.CSEEvent {
        @Override
        public void Process() {
            m.mAddShootingStars();
        }
    };

    int GongsRemaining;

    boolean deleteRays;

    CSESlider MusicVolume = null;
    CSESlider SoundVolume = null;
    CSECheckBox LowPayout = null;
    CSECheckBox MediumPayout = null;
    CSECheckBox DreamPayout = null;
    CSECheckBox PlayMaxicash = null;
    CSECheckBox WinCounterOn = null;
    CSECheckBox Play5Reel = null;
    CSECheckBox Play6Reel = null;
    CSECheckBox Play6x4 = null;

    CSEImage Play6x4Locked = null;
    CSEImage DreamPayoutLocked = null;

    int CurrentPlayerID = 0;

    // Per-player settings
    boolean[] fullScreen = FULL_TRUE();
    boolean[] ultraFastMode = FULL_FALSE();
    boolean[] playGeneralSounds = FULL_TRUE();
    boolean[] playWinMusic = FULL_TRUE();
    boolean[] playFeatureMusic = FULL_TRUE();
    boolean[] playVoiceovers = FULL_TRUE();
    boolean[] playScatterLand = FULL_TRUE();
    boolean[] winCounterOn = FULL_TRUE();
    boolean[] autoplayOffAfterFeature = FULL_TRUE();

    int[] reelCount = {5,5,5,5,5,5,5,5,5,5};

    int[] soundVolume = {75,75,75,75,75,75,75,75,75,75};
    int[] musicVolume = {55,55,55,55,55,55,55,55,55,55};
    int[] FeatureTimerInterval = {60,60,60,60,60,60,60,60,60,60};
    String[] PlayerName = new String[10];
    int[] ActivePaylines = {25,25,25,25,25,25,25,25,25,25};

    boolean[] playMaxiCash = FULL_TRUE();
    boolean[] playMaxiCashOnline = FULL_FALSE();

    long[] achievedState = FULL_ZERO_LONG();

    boolean FeatureActive = false;
    boolean ActivateFeature = false;

    void LowPayoutOnClick() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");

        ItemSize.PayLevel = 0;
        LowPayout.SetChecked(true);
        MediumPayout.SetChecked(false);
        DreamPayout.SetChecked(false);
        UpdatePayoutSettings();
    }
    void MediumPayoutOnClick() {
        SESound.PlaySoundFX("sounds/buttonpress.ogg");

        ItemSize.PayLevel = 1;
        LowPayout.SetChecked(false);
        MediumPayout.SetChecked(true);
        DreamPayout.SetChecked(false);
        UpdatePayoutSettings();
    }
    void DreamPayoutOnClick() {
        // Below 20 achievements the click does nothing, with no sound. Keep this threshold equal
        // to the one in InitLockedOptions.
        if (CSEAchievements.GetAchievementsWon() >= 20) {
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

            ItemSize.PayLevel = 2;
            LowPayout.SetChecked(false);
            MediumPayout.SetChecked(false);
            DreamPayout.SetChecked(true);
            UpdatePayoutSettings();
        }
    }

    /**
     * Lock overlays sit over the dream payout and 6x4 items and are disabled once 20 and 30
     * achievements are won.
     */
    void InitLockedOptions() {
        CSETexture locked = CSETexture.Get("graphics/options-item-locked.png");

        Play6x4Locked = new CSEImage(locked);
        Play6x4Locked.SetBounds(715, 364, 234, 107);

        DreamPayoutLocked = new CSEImage(locked);
        DreamPayoutLocked.SetBounds(715, 244, 234, 107);

        OptionsScreen.AdoptChild(Play6x4Locked);
        OptionsScreen.AdoptChild(DreamPayoutLocked);

        if (CSEAchievements.GetAchievementsWon() >= 20) {
            DreamPayoutLocked.Disable();
        }
        if (CSEAchievements.GetAchievementsWon() >= 30) {
            Play6x4Locked.Disable();
        }

    }

    /**
     * reelCount is 5, 6 or 7, where 7 means the 6x4 layout. Any other value leaves all three reel
     * boxes unchecked.
     */
    void SetOptionScreenValues() {
        // Misc.
        WinCounterOn.SetChecked((winCounterOn[CurrentPlayerID]));

        // Reels
        Play5Reel.SetChecked((reelCount[CurrentPlayerID]) == 5);
        Play6Reel.SetChecked((reelCount[CurrentPlayerID]) == 6);
        Play6x4.SetChecked((reelCount[CurrentPlayerID]) == 7);

        // Payout
        PlayMaxicash.SetChecked((playMaxiCash[CurrentPlayerID]));

        // While a feature runs only the 5 and 6 reel choices are locked; 6x4 stays enabled.
        if (FeatureActive) {
            Play5Reel.Disable();
            Play6Reel.Disable();
        } else {
            Play5Reel.Enable();
            Play6Reel.Enable();
        }


        MusicVolume.SetPosition(musicVolume[CurrentPlayerID]);
        SoundVolume.SetPosition(soundVolume[CurrentPlayerID]);

        // Payout boxes act as a radio group: clear all, then check the one matching PayLevel (0
        // low, 1 medium, 2 dream). Any other PayLevel leaves none checked.
        LowPayout.SetChecked(false);
        MediumPayout.SetChecked(false);
        DreamPayout.SetChecked(false);

        switch (ItemSize.PayLevel) {
            case 0: {
                LowPayout.SetChecked(true);
                break;
            }
            case 1: {
                MediumPayout.SetChecked(true);
                break;
            }
            case 2: {
                DreamPayout.SetChecked(true);
                break;
            }
        }
    }

    void LoadOptionsData() {

        // Set some default names
        for (int i = 0; i < 10; i++) {
            PlayerName[i] = "Player";
        }

        TXmlNode root = new TXmlNode();
        if (root.ParseGameFile("mp-options.xml")) {

            TXmlNode options = root.GetChild("xml");

            if (options != null) {
                options.ResetChildren();

                // Only "player" entries take up a player slot
                int i = 0;
                while (i < 10) {

                    TXmlNode child = options.GetNextChild();

                    if (child == null) {
                        break;
                    }

                    if ("player".equals(child.GetName())) {

                        PlayerName[i] = child.GetAttribute("name");
                        // Integer.valueOf throws NumberFormatException on a non-numeric value.
                        // Nothing here catches it, so slots filled before the bad entry keep their
                        // loaded values.
                        reelCount[i] = Integer.valueOf(child.GetAttribute("reels"));
                        soundVolume[i] = Integer.valueOf(child.GetAttribute("sound"));
                        musicVolume[i] = Integer.valueOf(child.GetAttribute("music"));
                        FeatureTimerInterval[i] = Integer.valueOf(child.GetAttribute("autoplayTimer"));

                        // Flags are stored as "1"/"0"; any other number reads as false.
                        fullScreen[i] = (Integer.valueOf(child.GetAttribute("fullScreen")) == 1);
                        ultraFastMode[i] = (Integer.valueOf(child.GetAttribute("ultraFast")) == 1);

                        playGeneralSounds[i] = (Integer.valueOf(child.GetAttribute("generalSounds")) == 1);
                        playWinMusic[i] = (Integer.valueOf(child.GetAttribute("winMusic")) == 1);
                        playFeatureMusic[i] = (Integer.valueOf(child.GetAttribute("featureMusic")) == 1);
                        playVoiceovers[i] = (Integer.valueOf(child.GetAttribute("voiceovers")) == 1);
                        playScatterLand[i] = (Integer.valueOf(child.GetAttribute("scatterLand")) == 1);
                        winCounterOn[i] = (Integer.valueOf(child.GetAttribute("winCounter")) == 1);
                        autoplayOffAfterFeature[i] = (Integer.valueOf(child.GetAttribute("autoplayAfterFeature")) == 1);

                        // PayLevel is one shared value, not per player, so each player entry
                        // overwrites it and the last one parsed wins.
                        ItemSize.PayLevel = Integer.valueOf(child.GetAttribute("payLevel"));

                        ActivePaylines[i] = Integer.valueOf(child.GetAttribute("activePaylines"));

                        playMaxiCash[i] = (Integer.valueOf(child.GetAttribute("maxiCash")) == 1);
                        playMaxiCashOnline[i] = (Integer.valueOf(child.GetAttribute("maxiCashOnline")) == 1);

                        achievedState[i] = Long.valueOf(child.GetAttribute("achieved"));
                        i++;
                    }
                }
                // Sounds and music are only re-enabled when the file parsed and had an "xml" root.
                SESound.EnableSounds(true);
                SESound.EnableMusic(true);
            }
        }
    }

    void SaveOptionsData() {
        TXmlNode options = new TXmlNode();
        // Refresh the current player's achievements before writing, since the other slots only
        // change on load.
        achievedState[CurrentPlayerID] = CSEAchievements.GetAchievementsState();

        // All 10 slots are always written, including ones still holding the "Player" default name.
        for (int i = 0; i < 10; i++) {
            TXmlNode child = options.CreateChild("player");

            child.SetAttribute("name", PlayerName[i]);
            child.SetAttribute("reels", String.valueOf(reelCount[i]));
            child.SetAttribute("sound", String.valueOf(soundVolume[i]));
            child.SetAttribute("music", String.valueOf(musicVolume[i]));
            child.SetAttribute("autoplayTimer", String.valueOf(FeatureTimerInterval[i]));
            child.SetAttribute("fullScreen", fullScreen[i] ? "1" : "0");
            child.SetAttribute("ultraFast", ultraFastMode[i] ? "1" : "0");
            child.SetAttribute("generalSounds", playGeneralSounds[i] ? "1" : "0");
            child.SetAttribute("winMusic", playWinMusic[i] ? "1" : "0");
            child.SetAttribute("featureMusic", playFeatureMusic[i] ? "1" : "0");
            child.SetAttribute("voiceovers", playVoiceovers[i] ? "1" : "0");
            child.SetAttribute("scatterLand", playScatterLand[i] ? "1" : "0");
            child.SetAttribute("winCounter", winCounterOn[i] ? "1" : "0");
            child.SetAttribute("autoplayAfterFeature", autoplayOffAfterFeature[i] ? "1" : "0");
            // The same shared PayLevel goes into every entry, matching how load treats it.
            child.SetAttribute("payLevel", String.valueOf(ItemSize.PayLevel));
            child.SetAttribute("activePaylines", String.valueOf(ActivePaylines[i]));

            child.SetAttribute("maxiCash", playMaxiCash[i] ? "1" : "0");
            child.SetAttribute("maxiCashOnline", playMaxiCashOnline[i] ? "1" : "0");

            child.SetAttribute("achieved", String.valueOf(achievedState[i]));
        }

        try {
            // Opened with the Android Context MODE_PRIVATE mode. Any failure is logged and
            // swallowed, so the caller is never told the save failed.
            FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput("mp-options.xml", AppView.GetInstance().getContext().MODE_PRIVATE);

            PrintWriter f = new PrintWriter(stream);
            f.write(options.AsString());
            f.close();

            stream.close();
        } catch (Exception e) {
            AppDelegate.LogMessage("Couldn't save options data");
            AppDelegate.LogError(e.getMessage());
        }
    }

    /**
     * Only sets the flag and the gong count of 4; nothing here starts the feature itself.
     */
    void TriggerFeature() {
        ActivateFeature = true;
        GongsRemaining = 4;
    }

    void ExitGame() {
        AppDelegate.GetInstance().finish();
    }

    /**
     * A dialog is only protected while SECore.IsChild reports it attached. Because IsChild comes
     * first, Equals is never called on a detached one.
     */
    void RemoveWindow(TWindow window, Object data) {

        // never destroy the game dialogs, the reel set or the global timer
        if (
                (!SECore.IsChild(RouletteDialog) || !RouletteDialog.Equals(window))
                        && (!SECore.IsChild(DoubleUpDialog) || !DoubleUpDialog.Equals(window))
                        && (!SECore.IsChild(BlackjackDialog) || !BlackjackDialog.Equals(window))
                        && (!SECore.IsChild(PaytableDialog) || !PaytableDialog.Equals(window))
                        && (!SECore.IsChild(reelSet1) || !reelSet1.Equals(window))
                        && !SECore.GlobalTimer.Equals(window)
                ) {

            SECore.DestroyGameWindow(window);

        }
    }

    void AddMenuButtons() {
        playButton = new CSEButton();
        playButton.SetBounds(401, 458, 221, 75);
        playButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                PlayClick();
            };
        });

        optionsButton = new CSEButton();
        optionsButton.SetBounds(214, 561, 279, 70);
        optionsButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                OptionsClick();
            };
        });

        highScoresButton = new CSEButton();
        highScoresButton.SetBounds(538, 562, 279, 70);
        highScoresButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                HighScoresClick();
            };
        });

        helpButton = new CSEButton();
        helpButton.SetBounds(538, 649, 279, 70);
        helpButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                HelpClick();
            };
        });

        paytableButton = new CSEButton();
        paytableButton.SetBounds(214, 649, 279, 70);
        paytableButton.SetonClick(new SECore.CSEEvent() {
            @Override
            public void Process() {
                TriggerAchievements();
            };
        });

        // Only Error is caught here. If the label can't be built the menu carries on with
        // versionLabel null.
        try {
            versionLabel = new CSELabel("");
            versionLabel.SetFont(VerdanaMed, 23);
            versionLabel.SetBounds(95.0f, SECoreRendering.GetScreenWidth() - 30.0f, 128.0f, 37.0f);
            versionLabel.SetAlignment(CSEFont.Text_AlignLeft);
            versionLabel.SetCaption("9.94");

            SECore.AdoptChild(versionLabel);
        } catch (Error e) {
            versionLabel = null;
        }

        SECore.AdoptChild(playButton, true);
        SECore.AdoptChild(optionsButton, true);
        SECore.AdoptChild(highScoresButton, true);
        SECore.AdoptChild(helpButton, true);
        SECore.AdoptChild(paytableButton, true);
    }

    CSEImage splash2;

    /**
     * Needs a splash from ShowSplash2, since splash2 is nulled here and a second call would fail.
     * This also turns the main menu timer back on.
     */
    void CloseSplash2() {
        splash2.SetOpaque(false);
        MainMenuTimer.Enable();
        SECore.DestroyGameWindow(splash2);
        splash2 = null;
    }

    void ShowSplash2() {
        splash2 = SECore.CREATE_GAME_WINDOW("splash2", new CSEImage(CSETexture.Get("graphics/deleted-"+".jpg")), true);
        splash2.SetBounds(0, 0, 1024, 768);
        splash2.AddHotspot(ItemSize.splash2Rect, new SECore.CSEEvent() {
            @Override
            public void Process() {
                CloseSplash2();
            }
        });
        splash2.SetOpaque(true);
        // The menu timer stays off while the splash covers the screen.
        MainMenuTimer.Disable();
    }

    void RespinRadial()
    {
        MenuRadial.SetRotation(0, 360, 0.05f);
    }

    void mActivateLogoRays() {

        // Clearing deleteRays means the rays are only switched off after a full rise to 1.0 and
        // fall back to 0.0.
        MenuLogoRays.Enable();
        MenuLogoRays.SetFlashing(true, 0.01f);
        MenuLogoRays.SetAlpha(0.01f);

        deleteRays = false;
    }

    /**
     * The rays must reach alpha 1.0 before a return to 0.0 ends the flash. Both are exact float
     * comparisons, so they only fire if alpha lands on exactly those values.
     */
    void UpdateLogoRays() {

        if (MenuLogoRays.GetAlpha() == 1.0f) {

            deleteRays = true;

        }

        if (MenuLogoRays.GetAlpha() == 0.0f && deleteRays) {

            MenuLogoRays.Disable();
            // Re-arms the next flash after a delay of 6000 plus SECore.RANDOM(10000). This makes
            // the rays a repeating loop.
            SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateLogoRays>() {}.GetInstance(), (int)(6000 + SECore.RANDOM(10000)), false);

        }

    }

    void mAddShootingStars() {

        // Gives 4 plus SECore.RANDOM(6) stars per burst.
        int stars = (int)SECore.RANDOM(6) + 4;

        // Stars are children of this dialog, so they share its fade-out. The dialog is set to
        // auto-delete and is layered at MenuRadial's depth.
        CSEDialog owner = new CSEDialog();
        SECore.AdoptChild(owner);
        owner.SetBounds(0, 0, 1024, 768);
        owner.SetAutoDelete(true);
        owner.SetWindowDepth(MenuRadial);
        owner.SetFadeSpeed(0.005f);

        owner.FadeOut();

        for (int i = 0; i < stars; i++) {

            CSEImage star = new CSEImage(CSETexture.Get("graphics/star.png"));
            owner.AdoptChild(star);
            star.SetBounds(504, 198, 32, 32);
            star.SetColor(1, 1, 0.75f, 0.15f);
            star.SetBlendMode(TRenderer.EBlendMode.kBlendAdditiveAlpha);
            float angle = SECore.RANDOM((float) Math.PI * 2);

            // Each star travels 1024 units along a random angle from (504,198). The farthest
            // corner of the 1024x768 screen is about 771 away (to 1024,768), so every star leaves
            // the screen.
            star.SetScaling(new TRect(504, 198, 32, 32), new TRect(504 + (float) Math.cos(angle) * 1024, 198 + (float) Math.sin(angle) * 1024, 32, 32), 400.0f);
            star.SetRotation(0, 10000, 1.5f);
        }

        // Self-rescheduling: the next burst follows after 1000 plus SECore.RANDOM(2000).
        SECore.RegisterGlobalEvent(new SECore.FncPointer<AddShootingStars>() {}.GetInstance(), (int)(1000 + SECore.RANDOM(2000)), false);

    }
    boolean InitialLoad;

    void AddMenuLogo()
    {

        MenuRadial = new CSEImage(CSETexture.Get("graphics/menu-radial.png"), 0, 0, false);
        MenuRadial.SetBounds(57, -166, 910, 744);
        SECore.AdoptChild(MenuRadial);
        MenuRadial.SetRotation(0, 360, 0.05f);
        // Restarting the rotation when it ends keeps the radial spinning continuously.
        MenuRadial.SetOnTransformationEnd(new SECore.CSEEvent() {
            @Override
            public void Process() {
                RespinRadial();
            };
        });

        MenuLogo = new CSEImage(CSETexture.Get("graphics/menu-logo.png"), 0, 0, false);
        MenuLogo.GetAnimation().SetFrameBlending(true, true);
        CSEShape path = new CSEShape();

        // The first load drops the logo from above the screen and bounces it (657, 607, 507, 587,
        // 527) before settling. Later loads slide straight down. Both paths end at y 557.
        if (InitialLoad) {
            path.AddSegment(new SECore.fSegment(new TVec2(528, -100), new TVec2(528, 657)));

            path.AddSegment(new SECore.fSegment(new TVec2(528, 657), new TVec2(528, 607)));
            path.AddSegment(new SECore.fSegment(new TVec2(528, 607), new TVec2(528, 507)));
            path.AddSegment(new SECore.fSegment(new TVec2(528, 507), new TVec2(528, 587)));
            path.AddSegment(new SECore.fSegment(new TVec2(528, 587), new TVec2(528, 527)));
            path.AddSegment(new SECore.fSegment(new TVec2(528, 527), new TVec2(528, 557)));

            MenuLogo.SetTrajectorySpeed(0.010f);
        }
        else
        {

            path.AddSegment(new SECore.fSegment(new TVec2(528, 0), new TVec2(528, 557)));

            MenuLogo.SetTrajectorySpeed(0.015f);
        }

        MenuLogo.SetWindowSize(659, 542);
        MenuLogo.SetTrajectory(path);
        MenuLogo.SetOneShotTrajectory(true);
        SECore.AdoptChild(MenuLogo);



        MenuLogoRays = new CSEImage(CSETexture.Get("graphics/menu-logorays.png"), 0, 0, false);
        MenuLogoRays.SetBounds(-199, -15, 1024, 768);
        // The rays are a child of the logo so they follow its trajectory; their bounds are
        // relative to it.
        MenuLogo.AdoptChild(MenuLogoRays);
        MenuLogoRays.Disable();
        MenuLogoRays.SetOnPaint(new SECore.CSEEvent() {
            @Override
            public void Process() {
                UpdateLogoRays();
            };
        });

        MenuFront = new CSEImage(CSETexture.Get("graphics/menu-front.png"), 0, 0, false);
        MenuFront.SetBounds(0, 0, 1024, 768);
        SECore.AdoptChild(MenuFront);
        MenuFront.FadeIn();

        // The first ray flash and star burst start after 1000 plus SECore.RANDOM(1000); after that
        // they reschedule themselves.
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateLogoRays>() {}.GetInstance(), (int)(SECore.RANDOM(1000) + 1000), false);
        SECore.RegisterGlobalEvent(new SECore.FncPointer<AddShootingStars>() {}.GetInstance(), (int)(SECore.RANDOM(1000) + 1000), false);

    }
}
