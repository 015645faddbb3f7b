package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFireworks;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {

    public enum TGameType {
        kRegularGames,
        kMysticSpins
    }

    /**
     * A deferred reelset flip. SpinClick prepares the reelset and schedules onFlip one frame
     * later.
     */
    static public class FlipQueueItem {
        public SECore.CSEEvent onFlip;
        public CSEReelSet reelset;
        public boolean vertical;
    }

    CSEReelSet reelSet1 = null, reelSet2 = null, reelSet3 = null, reelSet4 = null;
    
    CSEButton spinButton = null;
    CSEButton gambleButton = null;
    CSEButton rouletteButton = null;
    CSEButton blackjackButton = null;
    
    CSEFireworks gambleFireworks = null;
    CSEFireworks rouletteFireworks = null;
    CSEFireworks blackjackFireworks = null;
    
    CSEDialog NewHighScoreDialog = null;
    CSELabel ScoreLabel = null;

    // feature wins
    CSECounter WinningsCounter = null;
    int GongsRemaining;
    HashMap<CSEReelSet, CSECounter> FeatureWins = new HashMap<CSEReelSet, CSECounter>();
    CSEDialog PaytableDialog = null;

    CSELabel FreeGamesLabel = null;
    CSEDialog FeatureTotalDialog = null;

    CSEDialog jackpotDialog = null;
    CSETimer GameTimer = null;
    
    int CurrentPlayerID = 0;
    
    /**
     * One slot per player, indexed by CurrentPlayerID (0 to 9). The balance starts at -1000 and
     * borrowing lowers it further.
     */
    float[] BankBalance = new float[] {-1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f, -1000.0f};
    
    // game options
    boolean[] ultraFastMode = FULL_FALSE();
    boolean[] playGeneralSounds = FULL_TRUE();
    int[] reelCount = new int[] {5, 5, 5, 5, 5, 5, 5, 5, 5, 5};

    boolean[] playMaxiCash = FULL_TRUE();
    boolean[] playMaxiCashOnline = FULL_FALSE();
    float[] SessionSpendings = FULL_ZERO();
    float[] SessionWins = FULL_ZERO();
    long[] GamesPlayed = FULL_ZERO_LONG();
    long[] LastFeatureSpins = FULL_ZERO_LONG();
    long CurrentFeatureSpins;
    boolean MirroredReelsets, Synced, Mirror4;
    int SyncedBonus;

    float[] BetAmount = FULL_ZERO();
    boolean AutoClick = false, FeatureActive = false, Reelmania;
    
    HashMap<CSEReelSet, Boolean> CanEnable = new HashMap<CSEReelSet, Boolean>();
    boolean ActivateFeature = false, ActivateJackpot = false;
    float CreditsSpent = 0.0f;

    TGameType GameType = TGameType.kRegularGames;
    float RemainingSpins = 0;
    int TargetSpins = -1, ExtraSpins = 0;

    SECore.FloatPtr Winnings = new SECore.FloatPtr(0.0f);
    float WinMultiplier = 1.0f;

    HashMap<CSEReelSet, Vector<Integer>> validPaylines;
    String[] WinMusic;
    boolean canExplode;

    /**
     * Per reelset: a platform timer value while a flip is pending or running, or 0 when idle.
     * SpinClick ignores clicks until the stored time has passed.
     */
    HashMap<CSEReelSet, Long> flipping;
    Vector<FlipQueueItem> FlipQueue;

    void SpinClick() {
        
        // Any of these states swallows the click. During a feature with a positive TargetSpins, a
        // spin is only accepted while TargetSpins still equals RemainingSpins; both are
        // decremented together further down.
        if (jackpotDialog != null || GameTimer.IsEnabled() == false || ActivateFeature == true || PaytableDialog.IsEnabled() || (FeatureActive == true && TargetSpins > 0 && TargetSpins != RemainingSpins))
            return;

        
        // A pending jackpot consumes this click in place of a spin and stops the game timer.
        if (ActivateJackpot == true && AllowSpin() == true) {
            GameTimer.Disable();            
            ActivateJackpot = false;            
            InitializeJackpotFeature();
            return;
        }

        // A reelset still flipping blocks the spin. Once its time has passed, a nonzero entry
        // marks the reelset as re-enableable and the entry is reset to 0, so this happens once per
        // flip.
        if (flipping.get(reelSet1) > TPlatform.GetInstance().Timer())
            return;
        else {
            if (flipping.get(reelSet1) != 0)
                CanEnable.put(reelSet1, true);
            flipping.put(reelSet1, 0L);

            // Reelsets 2 to 4 only take part while a mirrored feature is active; reelsets 3 and 4
            // also need Mirror4.
            if (FeatureActive == true && MirroredReelsets == true) {
                if (flipping.get(reelSet2) > TPlatform.GetInstance().Timer()) {

                    return;
                }
                else {
                    if (flipping.get(reelSet2) != 0)
                        CanEnable.put(reelSet2, true);

                    flipping.put(reelSet2, 0L);

                    if (Mirror4 == true) {
                        if (flipping.get(reelSet3) > TPlatform.GetInstance().Timer())
                            return;
                        else {
                            if (flipping.get(reelSet3) != 0)
                                CanEnable.put(reelSet3, true);
                            flipping.put(reelSet3, 0L);

                            if (flipping.get(reelSet4) > TPlatform.GetInstance().Timer())
                                return;
                            else {
                                if (flipping.get(reelSet4) != 0)
                                    CanEnable.put(reelSet4, true);
                                flipping.put(reelSet4, 0L);
                            }
                        }
                    }
                }
            }

            // Queued flips are played before any spin, one per click, taken from the end of the
            // queue (last in, first out).
            if (FlipQueue.size() > 0) {

                FlipQueueItem item = FlipQueue.lastElement();
                PrepareForFlip(item.reelset);
                SECore.RegisterGlobalEvent(item.onFlip, SECore.FRAME_DELAY, true);
                FlipQueue.remove(FlipQueue.size() - 1);
            }
            else {
                // If any active reelset reports true from DelaySpin, the spin is postponed and the
                // spin button is disabled.
                boolean shouldReturn1 = false, shouldReturn2 = false, shouldReturn3 = false, shouldReturn4 = false;

                shouldReturn1 = DelaySpin(reelSet1, new SECore.CSEOverlayEvent() {
                    public void Process(int overlayID) {
                        AwardGongBonus1(overlayID);
                    }
                }, new SECore.CSEAnimationEvent() {
                    public void Process(int value1, int value2) {
                        RotateReelsetContentsCW1(value1, value2);
                    }
                }, new SECore.CSEAnimationEvent() {
                    public void Process(int value1, int value2) {
                        RotateReelsetContentsCCW1(value1, value2);
                    }
                }, new SECore.CSEEvent() {
                    public void Process() {
                        SpinReelset1();
                    }
                }, new SECore.CSEReelItemEvent() {
                    public void Process(int reel, int item) {
                        AddSymbolExplosion1(reel, item);
                    }
                }, new SECore.CSEEvent() {
                    public void Process() {
                        RemoveWinningItems1();
                    }
                }, 2);
                if (FeatureActive == true && MirroredReelsets == true) {
                    shouldReturn2 = DelaySpin(reelSet2, new SECore.CSEOverlayEvent() {
                        public void Process(int overlayID) {
                            AwardGongBonus2(overlayID);
                        }
                    }, new SECore.CSEAnimationEvent() {
                        public void Process(int value1, int value2) {
                            RotateReelsetContentsCW2(value1, value2);
                        }
                    }, new SECore.CSEAnimationEvent() {
                        public void Process(int value1, int value2) {
                            RotateReelsetContentsCCW2(value1, value2);
                        }
                    }, new SECore.CSEEvent() {
                        public void Process() {
                            SpinReelset2();
                        }
                    }, new SECore.CSEReelItemEvent() {
                        public void Process(int reel, int item) {
                            AddSymbolExplosion2(reel, item);
                        }
                    }, new SECore.CSEEvent() {
                        public void Process() {
                            RemoveWinningItems2();
                        }
                    }, reelSet2.GetReelCount() - 3);

                    if (Mirror4 == true) {
                        shouldReturn3 = DelaySpin(reelSet3, new SECore.CSEOverlayEvent() {
                            public void Process(int overlayID) {
                                AwardGongBonus3(overlayID);
                            }
                        }, new SECore.CSEAnimationEvent() {
                            public void Process(int value1, int value2) {
                                RotateReelsetContentsCW3(value1, value2);
                            }
                        }, new SECore.CSEAnimationEvent() {
                            public void Process(int value1, int value2) {
                                RotateReelsetContentsCCW3(value1, value2);
                            }
                        }, new SECore.CSEEvent() {
                            public void Process() {
                                SpinReelset3();
                            }
                        }, new SECore.CSEReelItemEvent() {
                            public void Process(int reel, int item) {
                                AddSymbolExplosion3(reel, item);
                            }
                        }, new SECore.CSEEvent() {
                            public void Process() {
                                RemoveWinningItems3();
                            }
                        }, 2);
                        shouldReturn4 = DelaySpin(reelSet4, new SECore.CSEOverlayEvent() {
                            public void Process(int overlayID) {
                                AwardGongBonus4(overlayID);
                            }
                        }, new SECore.CSEAnimationEvent() {
                            public void Process(int value1, int value2) {
                                RotateReelsetContentsCW4(value1, value2);
                            }
                        }, new SECore.CSEAnimationEvent() {
                            public void Process(int value1, int value2) {
                                RotateReelsetContentsCCW4(value1, value2);
                            }
                        }, new SECore.CSEEvent() {
                            public void Process() {
                                SpinReelset4();
                            }
                        }, new SECore.CSEReelItemEvent() {
                            public void Process(int reel, int item) {
                                AddSymbolExplosion4(reel, item);
                            }
                        }, new SECore.CSEEvent() {
                            public void Process() {
                                RemoveWinningItems4();
                            }
                        }, reelSet2.GetReelCount() - 3);
                    }
                }

                // Counters jump to their target values before the early return below, so a
                // postponed spin still ends any counting animation.
                WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
                if (FeatureActive == true && MirroredReelsets == true) {
                    CSECounter o = FeatureWins.get(reelSet1);
                    o.SetCurrentValue(o.GetTargetValue());
                    o = FeatureWins.get(reelSet2);
                    o.SetCurrentValue(o.GetTargetValue());
                    if (Mirror4 == true) {
                        o = FeatureWins.get(reelSet3);
                        o.SetCurrentValue(o.GetTargetValue());
                        o = FeatureWins.get(reelSet4);
                        o.SetCurrentValue(o.GetTargetValue());
                    }
                }

                if (shouldReturn1 == true || shouldReturn2 == true || shouldReturn3 == true || shouldReturn4 == true) {

                    DisableSpinButton();
                    return;
                }

                SECore.DestroyGameWindow(FeatureTotalDialog);
                FeatureTotalDialog = null;

                // The feature ends on the first click after the free spins run out. The cast
                // truncates, so 0.5 remaining spins counts as none.
                if (FeatureActive == true && (int)RemainingSpins <= 0) {

                    spinButton.SetActive(false);
                    DeactivateGongFeature();
                    return;
                }

                // The high-score dialog slides out if it is still on screen. The reference is
                // dropped either way, so it is never animated twice.
                if (SECore.IsChild(NewHighScoreDialog))
                {
                    NewHighScoreDialog.PopOut();
                    NewHighScoreDialog.FadeBackground(0.5f, 1.0f);
                    NewHighScoreDialog.SetMovingDirection(CSEDialog.DialogDirection.Dialog_BottomToTop);
                    NewHighScoreDialog.SetOnTransitionEnd(null);
                    NewHighScoreDialog = null;
                }
                else
                    NewHighScoreDialog = null;

                if (playGeneralSounds[CurrentPlayerID] == true && FeatureActive == false)
                    SESound.PlaySoundFX("sounds/buttonpress.ogg");

                int i;
                for (i = 0; i < 4; i++)
                    SESound.StopMusic(WinMusic[i]);

                SECore.DestroyGameWindow(gambleFireworks);
                gambleFireworks = null;
                SECore.DestroyGameWindow(rouletteFireworks);
                rouletteFireworks = null;
                SECore.DestroyGameWindow(blackjackFireworks);
                blackjackFireworks = null;

                // Outside a feature, the previous spin's Winnings are credited to Score and
                // SessionWins here, at the start of the next spin, and then zeroed.
                if (FeatureActive == false) {
                    FreeGamesLabel.SetCaption("");
                    WinningsCounter.SetCurrentValue(0.0);
                    WinningsCounter.SetTargetValue(0.0);

                    Score[CurrentPlayerID].value += Winnings.value;
                    SessionWins[CurrentPlayerID] += Winnings.value;
                    Winnings.value = 0.0f;

                    reelSet1.SetSpinSpeed(reelSet1.GetVisibleSymbols() == 3 ? 58.0f : 44.0f);
                }
                else {
                    // Each feature spin costs one free game. TargetSpins only counts down while
                    // positive; -1 means no target.
                    RemainingSpins--;
                    if (TargetSpins > 0)
                        TargetSpins--;

                    FreeGamesLabel.SetCaption(Integer.toString((int)RemainingSpins) + " " + SECore.GET_STRING("freeGames"));
                }

                // Data is saved after the winnings are credited but before this spin's bet is
                // deducted.
                SaveGameData(true, false);
                StopReelsets();
                if (FeatureActive == false) {
                    // If the bet takes the score below zero, ten times the bet is borrowed from
                    // the bank. Example: score 1, bet 2 gives -1, then +20 = 19 on the score and
                    // -20 on BankBalance.
                    Score[CurrentPlayerID].value -= BetAmount[CurrentPlayerID];

                    if (Score[CurrentPlayerID].value < 0.0f)
                    {
                        if (playGeneralSounds[CurrentPlayerID] == true)
                            SESound.PlaySoundFX("sounds/borrowcash.ogg");

                        Score[CurrentPlayerID].value += (BetAmount[CurrentPlayerID] * 10.0f);
                        BankBalance[CurrentPlayerID] -= (BetAmount[CurrentPlayerID] * 10.0f);
                    }

                    SessionSpendings[CurrentPlayerID] += BetAmount[CurrentPlayerID];
                    // CreditsSpent grows only while either MaxiCash option is on for the current
                    // player.
                    if (playMaxiCash[CurrentPlayerID] == true || playMaxiCashOnline[CurrentPlayerID] == true)
                        CreditsSpent += BetAmount[CurrentPlayerID];

                    ScoreLabel.SetCaption(Score[CurrentPlayerID].value);
                }

                // Outside a feature, symbols beyond the first 13 are removed. The reels are
                // re-randomized only if something was actually removed.
                if (FeatureActive == false) {
                    boolean found = false;
                    while (reelSet1.GetSymbolCount() > 13) {
                        reelSet1.RemoveSymbol(reelSet1.GetSymbolCount() - 1);
                        found = true;
                    }

                    if (found == true)
                        reelSet1.RandomizeReels();
                }

                reelSet1.RandomizeReelsBack();
                reelSet1.FullHighlight();

                reelSet1.DeleteAllOverlays();
                // Visible symbol 14 is replaced by symbol 13 before the overlays are rebuilt.
                for (i = 0; i < reelSet1.GetReelCount(); i++)
                    for (int j = 0; j < reelSet1.GetVisibleSymbols(); j++)
                        if (reelSet1.GetSymbolID(i, j) == 14)
                            reelSet1.SetReelItem(i, j, 13);

                AddScatterUnderlays(reelSet1);
                AddWildcardOverlays(false, reelSet1);
                AddGongOverlays(reelSet1, new SECore.CSEOverlayEvent() {
                    public void Process(int overlayID) {
                        AwardGongBonus1(overlayID);
                    }
                });
                MirrorReelsets();
                SpinReelsets();

                canExplode = Reelmania;
                AutoClick = false;
                validPaylines.clear();

                GamesPlayed[CurrentPlayerID]++;

                // Per-spin state reset: Synced starts true and SyncedBonus at -1 for each spin.
                Synced = true;
                SyncedBonus = -1;
                ExtraSpins = 0;
                if (FeatureActive == false)
                    LastFeatureSpins[CurrentPlayerID]++;
                else
                    CurrentFeatureSpins++;

                DisableButtons();
                gambleButton.SetActive(false);
                rouletteButton.SetActive(false);
                blackjackButton.SetActive(false);

                // In ultra-fast mode, reelsets are stopped at once, except during Reelmania in
                // Mystic Spins. Reelsets 3 and 4 are stopped whenever MirroredReelsets and Mirror4
                // are set, whether or not a feature is active.
                if (ultraFastMode[CurrentPlayerID] == false || (Reelmania == true && GameType == TGameType.kMysticSpins)) {

                    return;
                }
                else {
                    reelSet1.Terminate();
                    if (MirroredReelsets == true) {
                        reelSet2.Terminate();

                        if (Mirror4 == true) {
                            reelSet3.Terminate();
                            reelSet4.Terminate();
                        }
                    }
                }
            }
        }
    }

    boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings) {
        return GetSymbolPayout(symbolID, apparitions, winnings, true);
    }
    boolean GetSymbolPayout(int symbolID, int apparitions, SECore.FloatPtr winnings, boolean divide) {
        // Symbol IDs above 12 pay as symbol 12. apparitions must be at least 1 and at most the
        // table's length, because it indexes apparitions - 1.
        symbolID = Math.min(12, symbolID);
        float amount = BetAmount[CurrentPlayerID];
        // With divide, the payout is per 1/25 of the bet. Example: bet 25, multiplier 1 gives
        // amount 1, so the win equals the table entry.
        if (divide == true)
            amount /= 25.0f;

        winnings.value = WinMultiplier * amount * ItemSize.SymbolPayouts[ItemSize.PayLevel][symbolID][apparitions - 1];
        // Returns true only for a positive win. A zero table entry reports no win.
        return winnings.value > 0.0f;
    }

    boolean Symbol1Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(0, apparitions, winnings); }
    boolean Symbol2Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(1, apparitions, winnings); }
    boolean Symbol3Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(2, apparitions, winnings); }
    boolean Symbol4Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(3, apparitions, winnings); }
    boolean Symbol5Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(4, apparitions, winnings); }

    boolean Symbol6Callback(int apparitions, SECore.FloatPtr winnings) {
        // The bet is divided by 25 only while the paytable dialog is shown. During play, symbol 6
        // pays on the full bet.
        return GetSymbolPayout(5, apparitions, winnings, PaytableDialog.IsEnabled());
    }

    /**
     * Paytable mode only reports whether the trigger count is reached and changes no state. The
     * trigger count is 3, or 4 with seven reels.
     */
    boolean Symbol6FeatureCallback(int apparitions, SECore.FloatPtr winnings) {
        boolean flag = false;

        if (PaytableDialog.IsEnabled()) {
            flag = apparitions >= (reelCount[CurrentPlayerID] != 7 ? 3 : 4);
        }
        else {
            if (apparitions >= (reelCount[CurrentPlayerID] != 7 ? 3 : 4)) {
                // Reaching the trigger outside a feature arms it: GongsRemaining is the pay
                // level's minimum plus the number of apparitions. During a feature, the method
                // returns false and TargetSpins is left untouched.
                if (FeatureActive == false) {
                    ActivateFeature = true;
                    GongsRemaining = ItemSize.MinGongSelections[ItemSize.PayLevel] + apparitions;
                }
                else
                    return false;
            }
            TargetSpins = -1;
            // This uses 3 regardless of reel count, so with seven reels three apparitions return
            // true without arming the feature.
            flag = apparitions >= 3;
        }

        return flag;
    }

    boolean Symbol7Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(6, apparitions, winnings); }
    boolean Symbol8Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(7, apparitions, winnings); }
    boolean Symbol9Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(8, apparitions, winnings); }
    boolean Symbol10Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(9, apparitions, winnings); }
    boolean Symbol11Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(10, apparitions, winnings); }
    boolean Symbol12Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(11, apparitions, winnings); }
    boolean Symbol13Callback(int apparitions, SECore.FloatPtr winnings) { return GetSymbolPayout(12, apparitions, winnings); }
}
