package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAchievements;
import com.zalravik.SpinEngine.CSEBlackjack;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSECounter;
import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSELabel;
import com.zalravik.SpinEngine.CSERealRoulette;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSETimer;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TTexture;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {

    public enum TGameType { kRegularGames, kMysticSpins }
	
	// objects
	CSEReelSet reelSet1=null, reelSet2=null, reelSet3=null, reelSet4=null;
	CSEButton spinButton=null, gambleButton=null, rouletteButton=null, autoplayButton=null, blackjackButton=null;
	CSEDialog RouletteDialog=null, BlackjackDialog=null;
	CSELabel ScoreLabel=null;
	CSECounter WinningsCounter=null;
	CSERealRoulette Roulette=null;
	CSEBlackjack Blackjack=null;
	CSEDialog FeatureTotalDialog=null;
	CSETimer GameTimer=null;
	int CurrentPlayerID=0;
    boolean MirroredReelsets, Mirror4;
    boolean Reelmania, Synced;
    int SyncedBonus;
	/**
	 * Indexed by CurrentPlayerID, and checked before each general sound effect.
	 */
	boolean[] playGeneralSounds=FULL_TRUE();
	long AutoClickStart=0L;
    boolean AutoPlay=false, AutoplayWasDown;
	boolean FeatureActive=false;
    /**
     * Each map must hold an entry for every reelset in use before it is read. get() on a missing
     * key returns null, and unboxing that null throws a NullPointerException.
     */
    HashMap<CSEReelSet,Boolean> CanEnable=new HashMap<CSEReelSet,Boolean>();
    HashMap<CSEReelSet,Boolean> CanStop=new HashMap<CSEReelSet,Boolean>();
    TGameType GameType = TGameType.kRegularGames;
    HashMap<CSEReelSet,Boolean> rotateContents=new HashMap<CSEReelSet,Boolean>();
    HashMap<CSEReelSet,Boolean> rotateClockwise=new HashMap<CSEReelSet,Boolean>();
    HashMap<CSEReelSet,Boolean> LockedRespin = new HashMap<CSEReelSet, Boolean>();
	SECore.FloatPtr Winnings=new SECore.FloatPtr(0.0f);
    HashMap<CSEReelSet, Vector<Integer>> validPaylines;
    HashMap<CSEReelSet, Integer> currentPayline;
    HashMap<CSEReelSet, Integer> cascadeLevel;
    HashMap<CSEReelSet,Boolean> canRespin;
    HashMap<CSEReelSet,Vector<CSEImage>> flyingWilds;
    HashMap<CSEReelSet,Long> flipping;
    boolean canExplode;
    float oldWins;

    //===========================================
    // MirrorReelsets
    //===========================================
    void MirrorReelsets()
    {
        // Mirroring happens only during the feature with mirrored reelsets on. Each reelset's gong
        // overlays report to its own AwardGongBonus handler.
        if(FeatureActive && MirroredReelsets)
        {
            // mirror reelset and apply highlights
            MirrorReelset(reelSet2,true,false);
            reelSet2.FullHighlight();

            // apply overlays
            reelSet2.DeleteAllOverlays();
            AddScatterUnderlays(reelSet2);
            AddWildcardOverlays(false, reelSet2);
            AddGongOverlays(reelSet2,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus2(overlayID); } });

            if(Mirror4)
            {
                // mirror reelset and apply highlights
                MirrorReelset(reelSet3, false, true);
                reelSet3.DeleteAllOverlays();
                reelSet3.FullHighlight();

                // apply overlays
                AddScatterUnderlays(reelSet3);
                AddWildcardOverlays(false, reelSet3);
                AddGongOverlays(reelSet3,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus3(overlayID); } });

                // mirror reelset and apply highlights
                MirrorReelset(reelSet4, true, true);
                reelSet4.DeleteAllOverlays();
                reelSet4.FullHighlight();

                // apply overlays
                AddScatterUnderlays(reelSet4);
                AddWildcardOverlays(false, reelSet4);
                AddGongOverlays(reelSet4,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus4(overlayID); } });
            }
        }
    }

    void RouletteClick()
    {
        // Ignored while autoplay runs.
        if(!AutoPlay)
        {
            SESound.StopAllMusic();
            SESound.PlaySoundFX("sounds/buttonpress.ogg");

            // The dialog starts one screen height above the view, at y -768, and moves to a target
            // of 0.
            RouletteDialog.SetBounds(0, -768, 1024, 768);
            RouletteDialog.SetTargetCoordinate(0.0f);
            RouletteDialog.Enable();
            RouletteDialog.BringToFront();
            RouletteDialog.PopIn();
            RouletteDialog.FadeIn();
            RouletteDialog.SetModal(true);
            TTexture.Flush(0.0);
            // Winnings are saved before the gamble so the result can be compared with them
            // afterwards.
            oldWins=Winnings.value;
            // The counter jumps to its target so the full amount shows before it is gambled.
            WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
            // Winnings is passed as its holder object, not as a copy of the float value.
            Roulette.Gamble(Winnings);

            gambleButton.SetActive(false);
            rouletteButton.SetActive(false);
            blackjackButton.SetActive(false);
            GameTimer.Disable();
            // The feature total dialog is closed and its field is cleared, so it is not reused
            // after the gamble.
            SECore.DestroyGameWindow(FeatureTotalDialog);
            FeatureTotalDialog=null;
        }
    }

    void BlackJackClick()
    {
        if(!AutoPlay)
        {
            SESound.StopAllMusic();
            if(playGeneralSounds[CurrentPlayerID])
                SESound.PlaySoundFX("sounds/buttonpress.ogg");

            BlackjackDialog.SetBounds(0, -768, 1024, 768);
            BlackjackDialog.SetTargetCoordinate(0.0f);
            BlackjackDialog.Enable();
            BlackjackDialog.BringToFront();
            BlackjackDialog.PopIn();
            BlackjackDialog.FadeIn();
            BlackjackDialog.SetModal(true);
            TTexture.Flush(0.0);
            oldWins=Winnings.value;
            WinningsCounter.SetCurrentValue(WinningsCounter.GetTargetValue());
            Blackjack.SetTotalBalance(Score[CurrentPlayerID], ScoreLabel);
            Blackjack.Gamble(Winnings);

            gambleButton.SetActive(false);
            rouletteButton.SetActive(false);
            blackjackButton.SetActive(false);
            GameTimer.Disable();
            SECore.DestroyGameWindow(FeatureTotalDialog);
            FeatureTotalDialog = null;
        }
    }

    void AutoplayClick()
    {
        // During the feature, only the remembered toggle and the button image change. AutoPlay
        // itself stays as it was.
        if (FeatureActive)
        {
            // remember the autoplay toggle while the feature runs
            AutoplayWasDown = !AutoplayWasDown;
            if (AutoplayWasDown)
            {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            }
            else
            {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }
        else // base game
        {
            AutoPlay = !AutoPlay;
            // Turning autoplay on starts a spin at once, but only if the spin button is currently
            // usable.
            if(AutoPlay && spinButton.IsActive())
                SpinClick();
            if (AutoPlay)
            {
                autoplayButton.SetNormalID(1);
                autoplayButton.SetMouseoverID(1);
            }
            else
            {
                autoplayButton.SetNormalID(0);
                autoplayButton.SetMouseoverID(0);
            }
        }
    }

    void PaysClick() { PaytableClick(); }

    void PrepareForSpin(CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd)
    {
        CanStop.put(reelset, true);
        canRespin.put(reelset, true);
    }

	void SpinReelset1() {
		for(int i=0; i < reelSet1.GetReelCount(); i++)
			reelSet1.Spin(i,18+i*9);
		PrepareForSpin(reelSet1,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus1(overlayID); } });
	}

    void SpinReelset2() {
        for(int i=0; i < reelSet2.GetReelCount(); i++)
            reelSet2.Spin(reelSet2.GetReelCount()-i-1,18+i*9);
        PrepareForSpin(reelSet2,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus2(overlayID); } });
    }

    void SpinReelset3() {
        for(int i=0; i < reelSet3.GetReelCount(); i++)
            reelSet3.Spin(i,-(18+i*9));
        PrepareForSpin(reelSet3,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus3(overlayID); } });
    }

    void SpinReelset4() {
        for(int i=0; i < reelSet4.GetReelCount(); i++)
            reelSet4.Spin(reelSet4.GetReelCount()-i-1,-(18+i*9));
        PrepareForSpin(reelSet4,new SECore.CSEOverlayEvent() { public void Process(int overlayID) { AwardGongBonus4(overlayID); } });
    }

    void SpinReelsets()
    {
        // Clears the autoplay click timestamp so a new wait starts from this spin.
        AutoClickStart=0;
        SpinReelset1();
        if(MirroredReelsets) {
            SpinReelset2();
            if(Mirror4) {
                SpinReelset3();
                SpinReelset4();
            }
        }
    }

	// Reset highlights, animations and overlays, then rotate the contents clockwise or counterclockwise
	void ROTATE_CONTENTS(CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd, SECore.CSEAnimationEvent rotateCW, SECore.CSEAnimationEvent rotateCCW)
	{
		reelset.FullHighlight();
		reelset.TerminateAnimations();
		DeleteNonGongs(reelset);
		for(int i=0; i < reelset.GetReelCount(); i++)
			for(int j=0; j < reelset.GetVisibleSymbols(i); j++)
				reelset.SetReelItemAnimation(i,j,false);
		AddScatterUnderlays(reelset);
		AddWildcardOverlays(false, reelset);
		validPaylines.get(reelset).clear();
		if(rotateClockwise.get(reelset))
			RotateCW(reelset, rotateCW);
		else
			RotateCCW(reelset, rotateCCW);
	}

    /**
     * Returns true when this press is used up by a pending step (stopping, cascading, rotating, a
     * gong or a locked respin) and no new spin should start. Returns false only once every check
     * passes, and then it leaves CanEnable true. Steps run in this order, and the first one that
     * applies ends the call.
     */
    boolean DelaySpin(final CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd, SECore.CSEAnimationEvent rotateCW, SECore.CSEAnimationEvent rotateCCW, SECore.CSEEvent spin, SECore.CSEReelItemEvent addExplosion, final SECore.CSEEvent removeExploded, int GONG_REEL_ID)
    {
        if(CSEAchievements.IsDialogShowing())
            return true;

        if(!CanEnable.get(reelset)) // reelset not ready yet
            return true;

        if(flyingWilds.get(reelset).size()>0)
        {
            CanEnable.put(reelset, false);
            return true;
        }

        // flipping holds a timer deadline. Until it passes, the press is held off; after that it
        // is cleared to 0.
        if(flipping.get(reelset)>TPlatform.GetInstance().Timer()) {
            CanEnable.put(reelset, false);
            return true;
        }
        flipping.put(reelset, 0L);

        if(reelset.Spinning()) // stop the spin
        {
            if(CanStop.get(reelset)) {
                // A spin stopped by the player cannot respin, and it cannot be stopped again until
                // PrepareForSpin sets CanStop once more.
                canRespin.put(reelset, false);
                reelset.Terminate(true);
                CanStop.put(reelset, false);
                spinButton.SetActive(false);
            }
            return true;
        }

        // Explosions happen only in Mystic Spins, and only with Reelmania on and canExplode set.
        if(GameType==TGameType.kMysticSpins && Reelmania && canExplode) {
            if(reelset.ForEachWinningItem(addExplosion)>0) // some items exploded
            {
                if(playGeneralSounds[CurrentPlayerID])
                    SESound.PlaySoundFX("sounds/vaporise.ogg");

                // cascade any explosions
                validPaylines.get(reelset).clear();
                currentPayline.put(reelset, 0);
                reelset.FullHighlight();
                // Cascades back by twice the visible symbol count, so fresh items fill the spaces
                // left by the exploded ones.
                reelset.RandomizeReelsBack(reelset.GetVisibleSymbols()*2);
                reelset.DeleteAllOverlays();
                AddScatterUnderlays(reelset);
                AddWildcardOverlays(false, reelset);
                AddGongOverlays(reelset,onGongAnimEnd);
                cascadeLevel.put(reelset, cascadeLevel.get(reelset)+1);
                // The removal delay scales with ItemSize.explosionspeed: 1500 * speed / 2000, so a
                // speed of 2000 gives 1500 and a speed of 1000 gives 750.
                SECore.RegisterGlobalEvent(removeExploded,(int)(1500.0f* ItemSize.explosionspeed /2000.0f),false);
                CanEnable.put(reelset, false);
                // A cascade breaks any sync between reelsets, so the synced bonus is cleared to
                // -1.
                Synced=false; SyncedBonus=-1;
                return true;
            }
            // No item exploded, so the cascade chain is over and its level starts again from 0.
            cascadeLevel.put(reelset, 0);
        }

        if(rotateContents.get(reelset)) {
            BuildRings();
            ROTATE_CONTENTS(reelset, onGongAnimEnd, rotateCW, rotateCCW);
            CanEnable.put(reelset, false);
            return true;
        }

        if(FeatureActive && !LockedRespin.get(reelset))
        {
            // look for gong (symbol 13) on this reel
            for(int row=reelset.GetVisibleSymbols(2)-1; row>=0; --row) {
                if(reelset.GetSymbolID(GONG_REEL_ID,row)==13) {
                    for(int i=0; i < reelset.GetOverlayCount(); i++)
                    {
                        TPoint pos=new TPoint();
                        reelset.GetOverlayLocation(i,pos);
                        if(pos.x==GONG_REEL_ID && pos.y==row) { // animate the gong overlays once
                            if(playGeneralSounds[CurrentPlayerID])
                                SESound.PlaySoundFX("sounds/gong-animate.ogg");
                            reelset.SetOverlayAnimationSpeed(i, 0.15f);
                            reelset.SetOverlayAnimationLoop(i, false);
                            // Relies on the overlay right after the matched one belonging to the
                            // same gong, so both play once at the same speed.
                            reelset.SetOverlayAnimationSpeed(i+1, 0.15f);
                            reelset.SetOverlayAnimationLoop(i+1, false);
                            GameTimer.Disable();
                            CanEnable.put(reelset, false);
                            return true;
                        }
                    }
                }
            }
        }

        if(LockedRespin.get(reelset))
        {
            reelset.RandomizeReelsBack();
            reelset.DeleteAllOverlays();

            // put the gongs back in place
            for(int i=0; i < reelset.GetReelCount(); i++)
                for(int j=0; j < reelset.GetVisibleSymbols(); j++)
                    if(reelset.GetSymbolID(i,j)==14)
                        reelset.SetReelItem(i,j,13);

            AddScatterUnderlays(reelset);
            AddWildcardOverlays(false, reelset);
            AddGongOverlays(reelset,onGongAnimEnd);
            spin.Process(); CanEnable.put(reelset, false);
            return true;
        }

        CanEnable.put(reelset, true);
        return false;
    }


    void STOP_REELSET(CSEReelSet reelset)
    {
        // Capped at 10 tries so the loop cannot hang if the reelset keeps reporting that it is
        // running.
        for(int i=0; i < 10; i++) {
            if(!reelset.Running())
                break;
            reelset.Stop();
            reelset.TerminateAnimations();
        }
    }

    void StopReelsets()
    {
        STOP_REELSET(reelSet1);
        if(FeatureActive && MirroredReelsets) {
            STOP_REELSET(reelSet2);
            if(Mirror4) {
                STOP_REELSET(reelSet3);
                STOP_REELSET(reelSet4);
            }
        }
    }

    /**
     * A new spin is allowed only when every reelset in use has no flying wilds, is not spinning
     * and is no longer marked stoppable.
     */
    boolean AllowSpin() // are all flying wilds and spins done?
    {
        if(flyingWilds.get(reelSet1).size()>0) return false;
        if(reelSet1.Spinning()) return false;
        if(CanStop.get(reelSet1)) return false;
        if(MirroredReelsets) {
            if(flyingWilds.get(reelSet2).size()>0)
                return false;
            if(reelSet2.Spinning())	return false;
            if(CanStop.get(reelSet2)) return false;
            if(Mirror4) {
                if(flyingWilds.get(reelSet3).size()>0)
                    return false;
                if(reelSet3.Spinning()) return false;
                if(CanStop.get(reelSet3)) return false;
                if(flyingWilds.get(reelSet4).size()>0)
                    return false;
                if(reelSet4.Spinning()) return false;
                if(CanStop.get(reelSet4)) return false;
            }
        }
        return true;
    }

    /**
     * The button is disabled only when no reelset in use can be enabled. EnableSpinButton below
     * needs all of them to be ready.
     */
    void DisableSpinButton()
    {
        if(!(CanEnable.get(reelSet1))) {
            if(!FeatureActive || !MirroredReelsets || !(CanEnable.get(reelSet2))) {
                if(FeatureActive && MirroredReelsets && Mirror4) {
                    if(!(CanEnable.get(reelSet3))) {
                        if(!(CanEnable.get(reelSet4))) {
                            spinButton.SetActive(false);
                        }
                    }
                }
                else
                    spinButton.SetActive(false);
            }
        }
    }

    void EnableSpinButton()
    {
        if((CanEnable.get(reelSet1))) {
            if(!FeatureActive || !MirroredReelsets || (CanEnable.get(reelSet2))) {
                if(FeatureActive && MirroredReelsets && Mirror4) {
                    if((CanEnable.get(reelSet3))) {
                        if((CanEnable.get(reelSet4))) {
                            spinButton.SetActive(true);
                        }
                    }
                }
                else
                    spinButton.SetActive(true);
            }
        }
    }
}
