package com.zalravik.MysticPalace;
import android.content.Context;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEDouble2;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSEFont;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.CSESwipe;
import com.zalravik.SpinEngine.CSETexture;
import com.zalravik.SpinEngine.CSETileDialog;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.AppDelegate;
import com.zalravik.iEngine.AppView;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TXmlNode;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
    CSEFont ArialMed;
    boolean Mirror4;
    boolean MirroredReelsets;
    CSEImage swipeFire;
    CSEReelSet reelSet1 = null;
    CSEReelSet reelSet2 = null;
    CSEReelSet reelSet3 = null;
    CSEReelSet reelSet4 = null;
    CSEImage HighScoresBack = null;
    CSEFireworks gambleFireworks = null;
    CSEFireworks rouletteFireworks = null;
    CSEFireworks blackjackFireworks = null;
    CSEDialog HighScores = null;
    CSEDialog RouletteDialog = null;
    CSEDialog DoubleUpDialog = null;
    CSEDialog BlackjackDialog = null;
    CSELabel ScoreLabel = null;
    CSECounter WinningsCounter = null;
    CSEDialog PauseDialog = null;
    CSEDouble2 DoubleUp = null;
    CSERealRoulette Roulette = null;
    CSEBlackjack Blackjack = null;
    CSEDialog jackpotDialog = null;
    CSETimer GameTimer = null;
    int CurrentPlayerID = 0;
    /**
     * These values are per player, indexed by CurrentPlayerID from 0 to 9. LoadHighScore resets
     * each bank to -5000.
     */
    float[] BankBalance = {-1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000, -1000};
    boolean[] playGeneralSounds = FULL_TRUE();
    /**
     * The reel count per player must be 5, 6 or 7, because reelCount - 5 selects the high score
     * row.
     */
    int[] reelCount = {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};
    float[] BetAmount = FULL_ZERO();
    boolean FeatureActive = false;
    boolean ActivateJackpot = false;
    boolean canShowHighscores = true;
    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.f);
    /**
     * Rank starts at 20, one past the last slot, so the first qualifying win of the session always
     * inserts and never overwrites.
     */
    int Rank = 20;
    float PlayerHighScores[][];
    float PlayerHighScoreBet[];
    int ValidScores;
    HashMap<CSEReelSet, Vector<Integer>> validPaylines;
    int CurrentReelMode;
    CSESwipe jackpotSwipe;
    void ShowHighScores() {
        // The high scores open only when not already shown, when reelSet1 is disabled or idle,
        // when no feature is active, and when canShowHighscores allows it.
        if (!SECore.IsChild(HighScores) && (!reelSet1.IsEnabled() || !reelSet1.Running()) && !FeatureActive && canShowHighscores) {
            HighScores = new CSEDialog();
            // The dialog starts just below the 1024x768 screen and slides up into view.
            HighScores.SetBounds(0, 768, 1024, 768);
            HighScores.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
            HighScores.SetPopupSpeed(38);
            HighScores.SetModal(true);
            HighScoresBack = new CSEImage(CSETexture.Get("graphics/hsback.jpg"));
            HighScoresBack.SetBounds(0, 0, 1024, 768);
            SECore.AdoptChild(HighScores);
            CSELabel modeLabel = new CSELabel();
            modeLabel.SetCaptionAutoFormat(false);
            modeLabel.SetBoundsRect(840, 46, 986, 71);
            modeLabel.SetAlignment(CSEFont.TextAlignment.kHAlignCenter.getValue() | CSEFont.TextAlignment.kVAlignCenter.getValue());
            modeLabel.SetFont(ArialMed, 24);
            modeLabel.SetColor(1.f, 0.3725f, 0.1607f, 0.0117f);
            // Only 5, 6 and 7 reels set a caption; any other count leaves the label empty.
            switch (reelCount[CurrentPlayerID]) {
                case 5:
                    modeLabel.SetCaption(SECore.GET_STRING("mode5reel"));
                    break;
                case 6:
                    modeLabel.SetCaption(SECore.GET_STRING("mode6reel"));
                    break;
                case 7:
                    modeLabel.SetCaption(SECore.GET_STRING("modese"));
                    break;
            }
            HighScores.AdoptChild(HighScoresBack);
            HighScores.AdoptChild(modeLabel);
            CSEButton close = new CSEButton(CSETexture.Get("graphics/button-close-wide.png"));
            INIT_OPTIONS_BUTTON(close, 23);
            close.SetBounds(434, 690, 156, 54);
            close.SetonClick(new SECore.CSEEvent() {
                public void Process() {
                    HideHighScores();
                }
            });
            HighScores.AdoptChild(close);
            HighScores.PopIn();
            HighScores.SetOnTransitionEnd(new SECore.CSEEvent() {
                public void Process() {
                    HighScoreSliceLand();
                }
            });
        }
    }
    void TogglePause() {
        SECore.Pause();
        if (PauseDialog.IsEnabled()) {
            PauseDialog.SetModal(false);
            PauseDialog.Disable();
        } else {
            PauseDialog.SetModal(true);
            PauseDialog.Enable();
            PauseDialog.BringToFront();
            SECore.ForceDraw();
        }
    }
    void LoadHighScore() {
        int playerID = 0;
        ValidScores = 0;
        // These are the defaults when the file is missing or has fewer than 10 playerScore
        // entries: a score of 2000 and a bank of -5000 for each player.
        for (int i = 0; i < 10; i++) {
            Score[i].value = 2000.f;
            BankBalance[i] = -5000;
        }
        TXmlNode root = new TXmlNode();
        if (root.ParseGameFile("mp-scores.xml")) {
            TXmlNode highscores = root.GetChild("xml");
            if (highscores != null) {
                highscores.ResetChildren();
                // Reading goes on until both 10 player entries and 20 high scores are filled, or
                // the children run out. Nodes with other names are skipped.
                while (playerID < 10 || ValidScores < 20) {
                    TXmlNode child = highscores.GetNextChild();
                    if (child == null) {
                        break;
                    }
                    String childName = child.GetName();
                    if (!"playerScore".equals(childName) && !"highScore".equals(childName) && !"highScoreBet".equals(childName)) {
                        continue;
                    }
                    child.SetAttribute("checksum", "");
                    if ("highScoreBet".equals(childName)) {
                        // If several highScoreBet nodes appear, the last one wins. A non-numeric
                        // value throws NumberFormatException, which is not caught here.
                        PlayerHighScoreBet[0] = Float.parseFloat(child.GetAttribute("value0"));
                        PlayerHighScoreBet[1] = Float.parseFloat(child.GetAttribute("value1"));
                        PlayerHighScoreBet[2] = Float.parseFloat(child.GetAttribute("value2"));
                    }
                    if ("playerScore".equals(childName) && (playerID < 10)) {
                        Score[playerID].value = Float.valueOf(child.GetAttribute("score"));
                        BankBalance[playerID] = Float.valueOf(child.GetAttribute("bank"));
                        // Negative scores are clamped to 0 on load, but the bank is kept as read
                        // and may be negative.
                        if (Score[playerID].value < 0) {
                            Score[playerID].value = 0;
                        }
                        ++playerID;
                    } else if ("highScore".equals(childName) && (ValidScores < 20)) {
                        // One highScore node holds slot ValidScores for all three mode rows at
                        // once.
                        PlayerHighScores[0][ValidScores] = Float.parseFloat(child.GetAttribute("value0"));
                        PlayerHighScores[1][ValidScores] = Float.parseFloat(child.GetAttribute("value1"));
                        PlayerHighScores[2][ValidScores] = Float.parseFloat(child.GetAttribute("value2"));
                        ++ValidScores;
                    }
                }
            }
        }
    }
    public void ClearHighscores() {
        // ValidScores is left as it is, so a later save still writes that many rows, now zero.
        PlayerHighScoreBet[0] = 0;
        PlayerHighScoreBet[1] = 0;
        PlayerHighScoreBet[2] = 0;
        for (int i = 0; i < 20; i++) {
            PlayerHighScores[0][i] = 0;
            PlayerHighScores[1][i] = 0;
            PlayerHighScores[2][i] = 0;
        }
    }
    void SaveHighScores() {
        TXmlNode highscores = new TXmlNode();
        // The file order is the bet node, then 10 playerScore nodes, then ValidScores highScore
        // nodes. LoadHighScore matches nodes by name, so the order only matters within each kind.
        TXmlNode child = highscores.CreateChild("highScoreBet");
        child.SetAttribute("value0", "" + PlayerHighScoreBet[0]);
        child.SetAttribute("value1", "" + PlayerHighScoreBet[1]);
        child.SetAttribute("value2", "" + PlayerHighScoreBet[2]);
        for (int i = 0; i < 10; i++) {
            child = highscores.CreateChild("playerScore");
            child.SetAttribute("score", "" + Score[i].value);
            child.SetAttribute("bank", "" + BankBalance[i]);
        }
        for (int i = 0; i < ValidScores; i++) {
            child = highscores.CreateChild("highScore");
            child.SetAttribute("value0", "" + PlayerHighScores[0][i]);
            child.SetAttribute("value1", "" + PlayerHighScores[1][i]);
            child.SetAttribute("value2", "" + PlayerHighScores[2][i]);
        }
        try {
            // MODE_PRIVATE replaces any existing file in the app's private storage.
            FileOutputStream stream = AppView.GetInstance().getContext().openFileOutput("mp-scores.xml", Context.MODE_PRIVATE);
            PrintWriter f = new PrintWriter(stream);
            f.write(highscores.AsString());
            f.close();
            stream.close();
        } catch (Exception e) {
            AppDelegate.LogMessage("Couldn't save scores data");
            AppDelegate.LogError(e.getMessage());
        }
    }
    void UpdateHighScores() {
        if (Winnings.value > 0) {
            int i = 0;
            while (i < 20) {
                // The high score table keeps a descending list of up to 20 wins for each mode,
                // with row reelCount - 5, so 5, 6 and 7 reels use rows 0, 1 and 2. The walk stops
                // at the first slot the win beats.
                if (Winnings.value > PlayerHighScores[reelCount[CurrentPlayerID] - 5][i]) {
                    // A win equal to the entry just above the slot is not stored, so the table
                    // never holds two adjacent equal values from this path.
                    if ((i <= 0) || (Winnings.value != PlayerHighScores[reelCount[CurrentPlayerID] - 5][i - 1])) {
                        // Rank holds the slot this session last wrote. Landing on it again
                        // overwrites in place instead of shifting. For example, with [500, 300,
                        // 100] and Rank 20, a win of 400 shifts and gives [500, 400, 300] with
                        // Rank 1. A later 450 then replaces slot 1 with no shift, giving [500,
                        // 450, 300].
                        if (i != Rank) {
                            // Entries from i down are moved one place towards the end. The slot at
                            // min(19, ValidScores) is overwritten, so with a full table the lowest
                            // score drops off.
                            for (int j = Math.min(19, ValidScores); j > i; j--) {
                                PlayerHighScores[reelCount[CurrentPlayerID] - 5][j] = PlayerHighScores[reelCount[CurrentPlayerID] - 5][j - 1];
                            }
                            PlayerHighScores[reelCount[CurrentPlayerID] - 5][i] = Winnings.value;
                            if (i < Rank) {
                                Rank = i;
                            }
                            // ValidScores only grows here. It is also the count SaveHighScores
                            // writes, so only the first ValidScores slots survive a save.
                            ValidScores = Math.max(i + 1, ValidScores);
                            break;
                        } else {
                            PlayerHighScores[reelCount[CurrentPlayerID] - 5][Rank] = Winnings.value;
                            break;
                        }
                    } else {
                        break;
                    }
                }
                i++;
            }
            // This saves after every positive win, even when the win did not enter the table.
            SaveGameData(true, false);
        }
    }
    void Set2DMode() {
        CurrentReelMode = 1;
        // Mirrored layouts apply only while a feature is active. The four-set layout needs
        // reelSet1 to reelSet4 to be non-null, and the two-set layout needs reelSet1 and reelSet2.
        // Otherwise only reelSet1 is reconfigured.
        if (FeatureActive && MirroredReelsets) {
            if (Mirror4) {
                reelSet1.SetMaxBend(0);
                reelSet1.SetMinSize(1);
                reelSet1.SetBorderSize();
                reelSet1.SetBoundsRect(ItemSize.ReelsetRect4_1.x1, ItemSize.ReelsetRect4_1.y1, ItemSize.ReelsetRect4_1.x2, ItemSize.ReelsetRect4_1.y2);
                reelSet1.SetReelMask(null);
                reelSet1.SetSymbolDetail(1);
                reelSet2.SetMaxBend(0);
                reelSet2.SetMinSize(1);
                reelSet2.SetBorderSize();
                reelSet2.SetBoundsRect(ItemSize.ReelsetRect4_2.x1, ItemSize.ReelsetRect4_2.y1, ItemSize.ReelsetRect4_2.x2, ItemSize.ReelsetRect4_2.y2);
                reelSet2.SetReelMask(null);
                reelSet2.SetSymbolDetail(1);
                reelSet3.SetMaxBend(0);
                reelSet3.SetMinSize(1);
                reelSet3.SetBorderSize();
                reelSet3.SetBoundsRect(ItemSize.ReelsetRect4_3.x1, ItemSize.ReelsetRect4_3.y1, ItemSize.ReelsetRect4_3.x2, ItemSize.ReelsetRect4_3.y2);
                reelSet3.SetReelMask(null);
                reelSet3.SetSymbolDetail(1);
                reelSet4.SetMaxBend(0);
                reelSet4.SetMinSize(1);
                reelSet4.SetBorderSize();
                reelSet4.SetBoundsRect(ItemSize.ReelsetRect4_4.x1, ItemSize.ReelsetRect4_4.y1, ItemSize.ReelsetRect4_4.x2, ItemSize.ReelsetRect4_4.y2);
                reelSet4.SetReelMask(null);
                reelSet4.SetSymbolDetail(1);
                // The separator width depends on the layout: 2 for four sets, 3 for two and 4 for
                // one.
                reelSet1.SetReelSeparatorSize(2);
                reelSet2.SetReelSeparatorSize(2);
                reelSet3.SetReelSeparatorSize(2);
                reelSet4.SetReelSeparatorSize(2);
            } else {
                reelSet1.SetMaxBend(0);
                reelSet1.SetMinSize(1);
                reelSet1.SetBorderSize();
                reelSet1.SetBoundsRect(ItemSize.ReelsetRect2_1.x1, ItemSize.ReelsetRect2_1.y1, ItemSize.ReelsetRect2_1.x2, ItemSize.ReelsetRect2_1.y2);
                reelSet1.SetReelMask(null);
                reelSet1.SetSymbolDetail(1);
                reelSet2.SetMaxBend(0);
                reelSet2.SetMinSize(1);
                reelSet2.SetBorderSize();
                reelSet2.SetBoundsRect(ItemSize.ReelsetRect2_2.x1, ItemSize.ReelsetRect2_2.y1, ItemSize.ReelsetRect2_2.x2, ItemSize.ReelsetRect2_2.y2);
                reelSet2.SetReelMask(null);
                reelSet2.SetSymbolDetail(1);
                reelSet1.SetReelSeparatorSize(3);
                reelSet2.SetReelSeparatorSize(3);
            }
        } else {
            reelSet1.SetMaxBend(0);
            reelSet1.SetMinSize(1);
            reelSet1.SetBorderSize();
            reelSet1.SetBoundsRect(ItemSize.ReelsetRect.x1, ItemSize.ReelsetRect.y1, ItemSize.ReelsetRect.x2, ItemSize.ReelsetRect.y2);
            reelSet1.SetReelMask(null);
            reelSet1.SetSymbolDetail(1);
            reelSet1.SetReelSeparatorSize(4);
        }
    }
    void UnloadGambles() {
        // The dialogs are moved back to the root because the Disable* methods leave each one
        // inside a tile dialog.
        SECore.AdoptChild(RouletteDialog);
        SECore.AdoptChild(DoubleUpDialog);
        SECore.AdoptChild(BlackjackDialog);
        // Transition handlers are cleared so a later transition of these dialogs does not run a
        // stale callback.
        DoubleUpDialog.SetOnTransitionEnd(null);
        RouletteDialog.SetOnTransitionEnd(null);
        BlackjackDialog.SetOnTransitionEnd(null);
        DoubleUpDialog.Disable();
        RouletteDialog.Disable();
        BlackjackDialog.Disable();
        Roulette.Disable();
        DoubleUp.Disable();
        Blackjack.Disable();
        GameTimer.Enable();
    }
    void DisableRoulette() {
        // Modal and opaque are cleared before the dialog is placed under a full-screen 20x15 tile
        // dialog. Its pop-out calls UnloadGambles when it finishes.
        RouletteDialog.SetModal(false);
        RouletteDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        // One of 8 tile directions is picked at random for each exit.
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int) SECore.RANDOM(8)));
        tileDialog.AdoptChild(RouletteDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        // The counter jumps straight to the final winnings.
        WinningsCounter.SetCurrentValue(Winnings.value);
    }
    void DisableDoubleUp() {
        DoubleUpDialog.SetModal(false);
        DoubleUpDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int) SECore.RANDOM(8)));
        tileDialog.AdoptChild(DoubleUpDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        WinningsCounter.SetCurrentValue(Winnings.value);
    }
    void DisableBlackjack() {
        BlackjackDialog.SetModal(false);
        BlackjackDialog.SetOpaque(false);
        CSETileDialog tileDialog = new CSETileDialog();
        SECore.AdoptChild(tileDialog);
        tileDialog.SetBounds(0, 0, 1024, 768);
        tileDialog.SetNumberOfTiles(20, 15);
        tileDialog.SetTileDirection(CSETileDialog.TileDirection.forValue((int) SECore.RANDOM(8)));
        tileDialog.AdoptChild(BlackjackDialog);
        tileDialog.SetOnTransitionEnd(new SECore.CSEEvent() {
            public void Process() {
                UnloadGambles();
            }
        });
        tileDialog.PopOut();
        WinningsCounter.SetCurrentValue(Winnings.value);
        if (Score[CurrentPlayerID].value < 0) {
            if (playGeneralSounds[CurrentPlayerID]) {
                SESound.PlaySoundFX("sounds/borrowcash.ogg");
            }
            // Borrowing tops the score up to ten times the bet and takes the same amount from the
            // bank. For example, bet 5 and score -20 borrow 70, leaving score 50 and the bank 70
            // lower. The bank may go negative.
            float amount = (BetAmount[CurrentPlayerID] * 10) - Score[CurrentPlayerID].value;
            Score[CurrentPlayerID].value += amount;
            BankBalance[CurrentPlayerID] -= amount;
            ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
        }
    }
    void HighlightGamble() {
        gambleFireworks = new CSEFireworks();
        SECore.AdoptChild(gambleFireworks);
        CSEShape playShape = new CSEShape();
        playShape.LoadFromFile("resources/gamble.path");
        TVec2 playStart = new TVec2(0, 640);
        gambleFireworks.GeneratePathFollower(playStart, 15, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
    }
    void HighlightRoulette() {
        rouletteFireworks = new CSEFireworks();
        SECore.AdoptChild(rouletteFireworks);
        CSEShape playShape = new CSEShape();
        playShape.LoadFromFile("resources/roulette.path");
        TVec2 playStart = new TVec2(0, 640);
        rouletteFireworks.GeneratePathFollower(playStart, 15, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
    }
    void HighlightBlackjack() {
        blackjackFireworks = new CSEFireworks();
        SECore.AdoptChild(blackjackFireworks);
        CSEShape playShape = new CSEShape();
        playShape.LoadFromFile("resources/blackjack.path");
        TVec2 playStart = new TVec2(0, 640);
        blackjackFireworks.GeneratePathFollower(playStart, 15, CSETexture.Get("graphics/star3.png"), playShape).SetMaxParticles(50);
    }
    void GenerateFireworks() {
        Explode(15);
    }
    void GenerateFireworksInTheBack() {
        ExplodeInBack(20);
    }
    void FeatureScreenClick() {
        reelSet1.FullHighlight();
        // Paylines are cleared before the timer restarts and the next spin begins.
        validPaylines.clear();
        SECore.AdoptChild(GameTimer);
        GameTimer.Enable();
        SpinClick();
    }
    void TriggerJackpotFeature() {
        // This only sets the flag; nothing else happens here.
        ActivateJackpot = true;
    }
    void DestroyJackpotFeature() {
        // swipeFire was adopted by jackpotSwipe, so it is moved to the root before jackpotSwipe is
        // destroyed below. This lets it keep fading after the swipe is gone.
        SECore.AdoptChild(swipeFire);
        swipeFire.SetOnPaint(new SECore.CSEEvent() {
            public void Process() {
                RemoveSwipeFire();
            }
        });
        swipeFire.FadeOut();
        SECore.DestroyGameWindow(jackpotDialog);
        jackpotDialog = null;
        SECore.DestroyGameWindow(jackpotSwipe);
        jackpotSwipe = null;
        ActivateTimer();
    }
    void RemoveJackpotDialog() {
        // The dialog is disabled while the screen is captured into the swipe buffer. It is enabled
        // again only after the swipe and fire strip are set up.
        jackpotDialog.Disable();
        CSEImage buffer = new CSEImage(CSETexture.CreateBuffer());
        buffer.CaptureScreen();
        jackpotSwipe = SECore.CREATE_GAME_WINDOW("jackpotSwipe", new CSESwipe(buffer.GetGraphic()), true);
        jackpotSwipe.SetSwipeDirection(CSESwipe.Swipe_Direction.Swipe_TopToBottom);
        jackpotSwipe.SetFadeSize(25);
        jackpotSwipe.SetOnSwipeEnd(new SECore.CSEEvent() {
            public void Process() {
                DestroyJackpotFeature();
            }
        });
        jackpotSwipe.Swipe(7.68f);
        jackpotSwipe.SetModal(true);
        swipeFire = new CSEImage(CSETexture.Get("graphics/fire.png"), 0, 17, false);
        swipeFire.SetBounds(0, 0, 1024, 40);
        // The fire strip moves from y -20 to y 748 across the full width, following the
        // top-to-bottom swipe.
        swipeFire.SetScaling(new TRect(0, -20, 1024, 40), new TRect(0, 748, 1024, 40), 100);
        jackpotSwipe.AdoptChild(swipeFire);
        swipeFire.SetAnimation(true);
        swipeFire.SetAnimationSpeed(.4f);
        if (playGeneralSounds[CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/highscores-fire.ogg");
        }
        jackpotDialog.Enable();
    }
}
