package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEScreenFade;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TTexture;

import java.io.DataInputStream;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
    boolean Reelmania;
    CSEFont VerdanaBig;
    CSEFont VerdanaMed;
    boolean canExplode;
    CSELabel versionLabel = null;
    CSEImage background = null, MenuRadial = null;
    CSEImage MenuLogo = null, MenuFront = null;
    CSEScreenFade fadeEffect = null;
    CSEDialog RouletteDialog = null;
    CSEDialog BlackjackDialog = null;
    CSERealRoulette Roulette = null;
    CSEBlackjack Blackjack = null;
    CSEImage FreeGamesBack = null;
    CSEImage jackpotCounterBack = null;
    CSECounter j1Counter = null;
    CSECounter j2Counter = null;
    CSECounter j3Counter = null;
    CSECounter j4Counter = null;
    CSEDialog FeatureTotalDialog = null;
    CSEDialog jackpotDialog = null;
    CSEImage achBack = null;
    CSETimer GameTimer = null;
    public enum TGameType {
        kRegularGames,
        kMysticSpins
    };
    int CurrentPlayerID = 0;
    float BankBalance[] = { -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000 };
    boolean playGeneralSounds[] = FULL_TRUE();
    boolean playVoiceovers[] = FULL_TRUE();
    int reelCount[] = { 5, 5, 5, 5, 5, 5, 5, 5, 5, 5 };
    boolean playMaxiCash[] = FULL_TRUE();
    boolean playMaxiCashOnline[] = FULL_FALSE();
    long achievedState[] = FULL_ZERO_LONG();
    long SessionStartTime[] = FULL_ZERO_LONG(), SessionRunningTime[] = FULL_ZERO_LONG(), GamesPlayed[] = FULL_ZERO_LONG();
    long FeaturesPlayed[] = FULL_ZERO_LONG(), AverageFeatureSpins[] = FULL_ZERO_LONG(), LastFeatureSpins[] = FULL_ZERO_LONG();
    float HistoricalWin[] = FULL_ZERO();
    SECore.LongPtr DoubleupsWon[] = FULL_ZERO_LONGPTR();
    SECore.LongPtr DoubleupsLost[] = FULL_ZERO_LONGPTR();
    float LargestWin[] = FULL_ZERO(), LargestFeatureWin[] = FULL_ZERO(), BetAmount[] = FULL_ZERO();
    boolean AutoPlay = false;
    boolean FeatureActive = false;
    boolean ActivateFeature = false;
    boolean ActivateJackpot = false;
    float CreditsSpent = 0;
    TGameType GameType = TGameType.kRegularGames;
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
    float WinMultiplier = 1.0f;
    HashMap<CSEReelSet, Vector<Integer>> validPaylines;
        //Feature Data
    float TeracottaJackpot;
    int GAME_PIN;
    int winingSpins;

    DataInputStream scoreFile; //Local storated variables

    public static class AddShootingStars extends SECore.CSEEvent {
        @Override
        public void Process() {
            m.mAddShootingStars();
        }
    };
    public static class ActivateLogoRays extends SECore.CSEEvent {
        @Override
        public void Process() {
            m.mActivateLogoRays();
        }
    };
    public static class ActivateTheGameTimer extends SECore.CSEEvent {
        @Override
        public void Process() {
            m.mActivateTheGameTimer();
        }
    }
    ;

    void InitializeRoulette()  {
        // If the file cannot be opened, scoreFile stays null and every saved statistic keeps its
        // in-memory default.
        try { scoreFile = new java.io.DataInputStream(AppView.GetInstance().getContext().openFileInput("mp-gamedata.dat")); } //Open the file
        catch (Exception e1) { scoreFile = null; };
		Roulette = new CSERealRoulette(true, 0.5f);
        Roulette.SetBounds(0, 0, 1024, 768);
        Roulette.SetOnSpinEnd(new SECore.CSEEvent() { public void Process() { PlayRouletteSounds(); } });
        Roulette.SetFont(VerdanaMed);
        Roulette.SetBigFont(VerdanaBig);
        Roulette.SetOnDisableEvent(new SECore.CSEEvent() { public void Process() { DisableRoulette(); } });
        Roulette.SetOnWinEvent(new SECore.CSEEvent() { public void Process() { OnRouletteWin(); } });
        // The current player's LongPtr objects are handed over before loading. This works because
        // the loop below assigns into their value fields instead of replacing the objects, so the
        // roulette sees the loaded counts.
        Roulette.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
        if (scoreFile != null) {
            try {
                // The read order is the file layout: ten longs each for games, features, average
                // and last feature spins, ten floats for historical win, ten longs each for
                // doubleups won and lost, ten floats each for largest win, largest feature win and
                // bet, then one float and one int. An exception part way through keeps the values
                // already read and leaves the rest untouched.
                if (Roulette.LoadResultsFromFile(scoreFile)) {
                    int i;
                    for (i = 0; i < GamesPlayed.length; i++) GamesPlayed[i] = scoreFile.readLong(); //And read all the varibles
                    for (i = 0; i < FeaturesPlayed.length; i++) FeaturesPlayed[i] = scoreFile.readLong();
                    for (i = 0; i < AverageFeatureSpins.length; i++) AverageFeatureSpins[i] = scoreFile.readLong();
                    for (i = 0; i < LastFeatureSpins.length; i++) LastFeatureSpins[i] = scoreFile.readLong();
                    for (i = 0; i < HistoricalWin.length; i++) HistoricalWin[i] = scoreFile.readFloat();
                    for (i = 0; i < DoubleupsWon.length; i++) DoubleupsWon[i].value = scoreFile.readLong();
                    for (i = 0; i < DoubleupsLost.length; i++) DoubleupsLost[i].value = scoreFile.readLong();
                    for (i = 0; i < LargestWin.length; i++) LargestWin[i] = scoreFile.readFloat();
                    for (i = 0; i < LargestFeatureWin.length; i++) LargestFeatureWin[i] = scoreFile.readFloat();
                    for (i = 0; i < BetAmount.length; i++) BetAmount[i] = scoreFile.readFloat();
                    TeracottaJackpot = scoreFile.readFloat();
                    GAME_PIN = scoreFile.readInt();
                }
                scoreFile.close(); //Close the file
            }
            catch (Exception e1) {}
        }
        RouletteDialog = new CSEDialog();
        RouletteDialog.SetBecomeOpaque(true);
        RouletteDialog.SetBounds(0, -768, 1024, 768);
        RouletteDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        RouletteDialog.SetPopupSpeed(35);
        SECore.AdoptChild(RouletteDialog);
        RouletteDialog.AdoptChild(Roulette);
        RouletteDialog.Disable();
	}

    void OnBlackjackWin() {
        if (Blackjack.GetPlayerTotal() == 21 && Blackjack.GetPlayerCards() == 2)
            CSEAchievements.QueueAchievement(53);
    }

    void InitializeBlackjack() {
        Blackjack = new CSEBlackjack(true, 1.0f);
        Blackjack.SetBounds(0, 0, 1024, 768);
        Blackjack.SetFont(VerdanaMed, VerdanaMed, 32);
        Blackjack.SetOnDisableEvent(new SECore.CSEEvent() { public void Process() { DisableBlackjack(); } });
        Blackjack.SetOnWinEvent(new SECore.CSEEvent() { public void Process() { OnBlackjackWin(); } });
        Blackjack.SetWinTrackingVariables(DoubleupsWon[CurrentPlayerID], DoubleupsLost[CurrentPlayerID]);
        Blackjack.SetPlaySounds(playGeneralSounds[CurrentPlayerID]);
        Blackjack.SetPlayVoiceovers(playVoiceovers[CurrentPlayerID]);
        Blackjack.Disable();

        BlackjackDialog = new CSEDialog();
        BlackjackDialog.SetBounds(0, -768, 1024, 768);
        BlackjackDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_TopToBottom);
        BlackjackDialog.SetPopupSpeed(45);
        SECore.AdoptChild(BlackjackDialog);
        BlackjackDialog.AdoptChild(Blackjack);
        BlackjackDialog.Disable();
    }

    void ActivateFade() {
        fadeEffect = new CSEScreenFade();
        SECore.AdoptChild(fadeEffect);
    }

    /**
     * An amount of zero is ignored. A counter at zero counts as never shown, so it starts 60 *
     * jspeed per second of poll interval below the amount and counts up. With jspeed 2 and a 5000
     * ms poll, it starts 600 below, clamped at 0.
     */
    void UpdateJackpotCounter(float JackpotAmount, CSECounter jCounter, float jspeed) {
        if (JackpotAmount != 0) {
            if (jCounter.GetCurrentValue() == 0 || jCounter.GetCurrentValue() > JackpotAmount) {
                if (jCounter.GetCurrentValue() == 0) {
                    jCounter.SetAdaptive(false);
                    jCounter.SetCurrentValue(Math.max(0.0f, JackpotAmount - 60.0f * jspeed * JackpotWeb.PollTime() / 1000.0f));
                    jCounter.SetTargetValue(JackpotAmount, jspeed);
                } else {
                    jCounter.SetAdaptive(true);
                    jCounter.SetCurrentValue(JackpotAmount);
                }
            } else {
                if (JackpotAmount != jCounter.GetCurrentValue()) {
                    jCounter.SetAdaptive(false);
                    // The speed is chosen so the gap closes over one poll interval. A gap of 300
                    // with a 5000 ms poll gives 300 / (5 * 60) = 1 per step.
                    jCounter.SetTargetValue(JackpotAmount, (JackpotAmount - jCounter.GetCurrentValue()) / (JackpotWeb.PollTime() * 60.0f / 1000));
                } else jCounter.SetAdaptive(true);
            }
        }
    }

    void UpdateJackpotCounters() {
        UpdateJackpotCounter(JackpotWeb.Jackpot1Amount(), j1Counter, ItemSize.j1speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot2Amount(), j2Counter, ItemSize.j2speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot3Amount(), j3Counter, ItemSize.j3speed);
        UpdateJackpotCounter(JackpotWeb.Jackpot4Amount(), j4Counter, ItemSize.j4speed);
    }

    /**
     * Runs on target reached and puts the counter back to adaptive until the next poll sets a new
     * target.
     */
    void StopJackpotCounter1() {
        j1Counter.SetAdaptive(true);
    }

    void StopJackpotCounter2() {
        j2Counter.SetAdaptive(true);
    }

    void StopJackpotCounter3() {
        j3Counter.SetAdaptive(true);
    }

    void StopJackpotCounter4() {
        j4Counter.SetAdaptive(true);
    }

    /**
     * Menu windows and their global events are torn down and all feature state is reset before the
     * game screen, reels and paytable are built.
     */
    void ShowGameScreen() {
        TTexture.Flush(0.0);
        SESound.StopMusic("music/menumusic.ogg");
        background.SetGraphic(CSETexture.Get("graphics/gamebg-back.jpg"));
        background.SetBounds(0, 0, 1024, 768);
        jackpotCounterBack = new CSEImage(null, 0, 0, false);
        jackpotCounterBack.SetBounds(0, 0, 1024, 84);
        background.AdoptChild(jackpotCounterBack);
        CSEImage back = new CSEImage(CSETexture.Get("graphics/gamebg-jackpots.png"), 0, 0, false);
        back.SetBounds(93, 0, 847, 84);
        jackpotCounterBack.AdoptChild(back);


        achBack = new CSEImage(null, 0, 0, true);
        achBack.SetBounds(813, 586, 143, 89);
        achBack.AddHotspot(new TRect(0, 0, 143, 89), new SECore.CSEEvent() { public void Process() {TriggerAchievements(); } });
        background.AdoptChild(achBack);
        SECore.DestroyGameWindow(MenuRadial);
        MenuRadial = null;
        SECore.DestroyGameWindow(MenuLogo);
        MenuLogo = null;
        SECore.DestroyGameWindow(MenuFront);
        MenuFront = null;
        SECore.DestroyGameWindow(versionLabel);
        versionLabel = null;
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<ActivateLogoRays>() {}.GetInstance());
        SECore.UnregisterGlobalEvent(new SECore.FncPointer<AddShootingStars>() {}.GetInstance());

        //Feature values
        FeatureActive = false;
        ActivateFeature = false;
        ActivateJackpot = false;
        AutoPlay = false;
        Winnings.value = 0.0f;
        validPaylines.clear();
        GameType = TGameType.kRegularGames;
        WinMultiplier = 1;
        winingSpins = 0;
        Reelmania = false;
        canExplode = false;
        FeatureTotalDialog = null;
        jackpotDialog = null;
        JackpotWeb.JackpotProcessed();

        LoadGameScreen();
        InitializeGameLabels();
        InitializeGameMenu();
        InitializeReelSet();
        InitializePaytable();
        CreditsSpent = 0;
        j1Counter = new CSECounter(false);
        j2Counter = new CSECounter(false);
        j3Counter = new CSECounter(false);
        j4Counter = new CSECounter(false);
        j1Counter.SetFont(VerdanaMed);
        j1Counter.SetFontSize(24);
        j1Counter.SetBoundsRect(146, 26, 260, 52);
        // Starting at exactly zero makes the first UpdateJackpotCounter call use the count-up ramp
        // instead of a jump.
        j1Counter.SetCurrentValue(0.0);
        j1Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j1Counter.SetColor(1.0f, 0.0f, 1.0f, 0.3f);
        j2Counter.SetFont(VerdanaMed);
        j2Counter.SetFontSize(24);
        j2Counter.SetBoundsRect(352, 26, 489, 52);
        j2Counter.SetCurrentValue(0.0);
        j2Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j3Counter.SetFont(VerdanaMed);
        j3Counter.SetFontSize(24);
        j3Counter.SetBoundsRect(569, 26, 703, 52);
        j3Counter.SetCurrentValue(0.0);
        j3Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j3Counter.SetColor(1, 0, 1, 1);
        j4Counter.SetFont(VerdanaMed);
        j4Counter.SetFontSize(24);
        j4Counter.SetBoundsRect(780, 26, 930, 52);
        j4Counter.SetCurrentValue(0.0);
        j4Counter.SetAlignment(CSEFont.TextAlignment.kHAlignLeft.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
        j4Counter.SetColor(1, 1, 0, 0);
        jackpotCounterBack.AdoptChild(j1Counter);
        jackpotCounterBack.AdoptChild(j2Counter);
        jackpotCounterBack.AdoptChild(j3Counter);
        jackpotCounterBack.AdoptChild(j4Counter);
        j1Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter1(); } });
        j2Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter2(); } });
        j3Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter3(); } });
        j4Counter.SetOnTargetReached(new SECore.CSEEvent() { public void Process() { StopJackpotCounter4(); } });

        FreeGamesBack.Disable();
        // The jackpot strip is hidden only when both jackpot options are off for this player.
        if (!playMaxiCash[CurrentPlayerID] && !playMaxiCashOnline[CurrentPlayerID]) jackpotCounterBack.Disable();
        // Registered only after all four counters exist, because the callback dereferences each of
        // them.
        JackpotWeb.RegisterUpdateEvent(new SECore.CSEEvent() { public void Process() { UpdateJackpotCounters(); } });
        CSEAchievements.SetGameTimer(GameTimer);
    }

    void ActivateTimer() {
        GameTimer.Enable();
    }
    void mActivateTheGameTimer() {
        // Re-registers itself one frame later until AllowSpin() is true, then enables the timer
        // once.
        if (!AllowSpin())
            SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance(), SECore.FRAME_DELAY, false, false, false);
        else ActivateTimer();
    }

    void UpdateStats() {
        SessionRunningTime[CurrentPlayerID] = TPlatform.GetInstance().Timer() - SessionStartTime[CurrentPlayerID];
        // Borrowing happens only when the score is exactly zero. It credits ten bets and charges
        // the bank, so a bet of 0.5 adds 5 to the score and takes 5 from BankBalance.
        if (Score[CurrentPlayerID].value == 0) { SESound.PlaySoundFX("sounds/borrowcash.ogg"); Score[CurrentPlayerID].value = 10 * BetAmount[CurrentPlayerID]; BankBalance[CurrentPlayerID] -= Score[CurrentPlayerID].value; }
    }

    CSETileDialog achievementsDialog = null;
    CSEDialog achievedContainer = null;
    int offset;
    void FreeAchievements() {
        if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
        achievementsDialog.PopOut();
    }
    void PopulateAchievements() {
        SECore.DestroyGameWindow(achievedContainer);
        achievedContainer = new CSEDialog();
        achievedContainer.SetBounds(0, 0, 1024, 768);
        achievementsDialog.AdoptChild(achievedContainer);
        // A page holds 15 items in 3 rows of 5, clamped to the achievement count. With offset 15
        // and 20 achievements, items 15 to 19 are shown.
        int maxItems = Math.min(CSEAchievements.GetAchievementCount(), offset + 3 * 5);
        int startX = 42;
        int startY = 80;
        int xpos, ypos;
        int i;
        for (i = offset; i < maxItems; i++) {
            // Cells are 183 apart across and 200 down. The eighth item on a page (i - offset = 7)
            // lands at column 2, row 1, which is x 408, y 280.
            xpos = startX + ((i - offset) % 5) * 183;
            ypos = startY + ((i - offset) / 5) * 200;
            if (CSEAchievements.GetAchievementState(i)) {
                // An earned achievement shows the whole 94x82 frame of its sprite sheet.
                CSEImage img = new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)), 94, 82, false);
                img.SetCurrentFrame(CSEAchievements.GetAchievementFrame(i));
                img.SetBounds(xpos, ypos, 201, 197);
                achievedContainer.AdoptChild(img);
            } else {
                CSEImage img = new CSEImage(CSETexture.Get(CSEAchievements.GetAchievementImage(i)), 0, 0, false);
                int frame = CSEAchievements.GetAchievementFrame(i);
                // The sheet holds 5 frames of 94x82 per row. For an unearned achievement only a
                // 12-pixel strip from 70 pixels down in its frame is shown, at the bottom of the
                // cell. Frame 7 gives left 188 and top 152.
                int left = (frame % 5) * 94;
                int top = (frame / 5) * 82 + 70;
                img.SetSubRect(true, left, top, left + 94, top + 12);
                img.SetBounds(xpos, ypos + 167, 201, 30);
                achievedContainer.AdoptChild(img);
            }
        }
        // The container starts almost transparent so FadeIn has something to fade from.
        achievedContainer.SetAlpha(0.01f);
        achievedContainer.FadeIn();

        // The previous and next handlers do no bounds check. offset stays within 0 and the last
        // page only through the active state set here.
        nextPage.SetActive(offset + 3*5 < CSEAchievements.GetAchievementCount());
        prevPage.SetActive(offset > 0);
    }
    void ShowPreviousAchievements() {
        if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
        offset -= 3*5;
        PopulateAchievements();
    }
    void ShowNextAchievements() {
        if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
        offset += 3*5;
        PopulateAchievements();
    }
    CSEButton prevPage; CSEButton nextPage;
    CSEImage clearBack; CSEDialog clearDialog;
    void ReleaseClearDialog() {
        // Runs at the end of the shrink animation so the parent dialog is not destroyed while
        // clearBack is still scaling.
        CSEDialog dialog = (CSEDialog)clearDialog.GetParent();
        SECore.DestroyGameWindow(dialog);
    }
    void HideClearDialog() {
        if (playGeneralSounds[CurrentPlayerID]) SESound.PlaySoundFX("sounds/buttonpress.ogg");
        ((CSEDialog)clearDialog.GetParent()).FadeBackground(0.5f, 1.0f);
        clearDialog.SetFadeSpeed(0.2f);
        clearDialog.FadeOut();

        clearBack.SetScaling(new TRect(264, 213, 497, 345), new TRect(488, 368, 50, 35), 15);
        clearBack.SetOnTransformationEnd(new SECore.CSEEvent() { public void Process() { ReleaseClearDialog(); } });
    }
    /**
     * Offset goes back to 0 because the page list is rebuilt from the start. A reel count of 7 is
     * dropped back to 6 and pay level 2 back to 1 along with the cleared state.
     */
    void ClearAchievements() {
        achievedState[CurrentPlayerID] = 0;
        CSEAchievements.SetAchievementsState(achievedState[CurrentPlayerID], true);
        offset = 0;
        PopulateAchievements();
        achWonLabel.SetCaption(CSEAchievements.GetAchievementsWon() + "/" + CSEAchievements.GetAchievementCount() + " achievements won");
        if (reelCount[CurrentPlayerID] == 7) Set6Reels();
        if (ItemSize.PayLevel == 2) { ItemSize.PayLevel = 1; UpdatePayoutSettings(); }
        HideClearDialog();
    }
    void ShowClearText() {
        // clearBack is raised first so clearDialog ends up above it.
        clearBack.BringToFront();
        clearDialog.BringToFront();
        clearDialog.FadeIn();
    }

    CSELabel achWonLabel;
}
