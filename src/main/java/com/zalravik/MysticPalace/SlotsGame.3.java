package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEDialog;
import com.zalravik.SpinEngine.CSEFlip;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPlatform;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import java.util.HashMap;
import java.util.Vector;

/**
 * Holds the two reel sets and drives their shift, swap and flip animations; each per-reel-set
 * method below is a wrapper that binds reelSet1 or reelSet2 to the shared logic.
 */
public class SlotsGame {
    CSEReelSet reelSet1 = null;
    CSEReelSet reelSet2 = null;
    CSEDialog OptionsScreen = null;
    boolean Mirror4;
    boolean MirroredReelsets;
    /**
     * Index into playGeneralSounds, so it must stay within that array's length.
     */
    int CurrentPlayerID = 0;
    boolean[] playGeneralSounds = FULL_TRUE();
    /**
     * Count of symbol animations still running per reel set; the shift or swap runs only when the
     * last one reports back.
     */
    private HashMap<CSEReelSet, Integer> movingSymbols;

    /**
     * Each event class forwards to the matching m method so it can be registered by type through
     * SECore.FncPointer.
     */
    public static class ActivateTheGameTimer extends SECore.CSEEvent {
        public void Process() {
            m.mActivateTheGameTimer();
        }
    }
    public static class UpdateReelset1 extends SECore.CSEEvent {
        public void Process() {
            m.mUpdateReelset1();
        }
    }
    public static class UpdateReelset2 extends SECore.CSEEvent {
        public void Process() {
            m.mUpdateReelset2();
        }
    }

    HashMap<CSEReelSet, Vector<CSEImage>> flyingWilds;
    HashMap<CSEReelSet, Integer> reelsetSteps;
    HashMap<CSEReelSet, Integer> flipReelID;
    HashMap<CSEReelSet, Boolean> flipVertical;
    HashMap<CSEReelSet, TRect> reelsetTarget;
    HashMap<CSEReelSet, TRect> reelsetCurrent;
    HashMap<CSEReelSet, Float> reelsetGap;
    HashMap<CSEReelSet, Float> reelsetGapTarget;
    HashMap<CSEReelSet, CSEFlip> reelsetFlip;
    HashMap<CSEReelSet, Long> flipping;

    /**
     * Moves every column one step left, with column 0 wrapping to the last reel; for example, with
     * 5 reels column 0 goes to 4 and column 3 goes to 2.
     */
    void ShiftReelContents(final CSEReelSet reelset, int reelID, int symbolID, final SECore.CSEEvent onComplete, final SECore.CSEOverlayEvent onGongAnimEnd) {
        // The map must already hold a count for this reel set, or unboxing the missing value
        // throws.
        movingSymbols.put(reelset, movingSymbols.get(reelset) - 1);
        // Only the call that brings the count to exactly zero does the work; earlier calls just
        // decrement.
        if (movingSymbols.get(reelset) == 0) {
            // Overlays are handled before the symbols move, so GetSymbolID at the old position
            // still reads the symbol the overlay sat on.
            for (int i = 0; i < reelset.GetOverlayCount(); i++) {
                TPoint pos = new TPoint();
                reelset.GetOverlayLocation(i, pos);
                if (pos.x == 0) {
                    reelset.SetOverlayLocation(i, reelset.GetReelCount() - 1, pos.y);
                } else {
                    reelset.SetOverlayLocation(i, pos.x - 1, pos.y);
                }
                // symbol IDs from 13 up are gongs
                if (reelset.GetSymbolID(pos.x, pos.y) >= 13) {
                    reelset.SetOverlayAnimationFrame(i, 0);
                    reelset.SetOverlayAnimationSpeed(i, 0);
                }
            }
            for (int i = 0; i < reelset.GetVisibleSymbols(); i++) {
                int corner = reelset.GetSymbolID(0, i);
                for (int j = 0; j < reelset.GetReelCount() - 1; j++) {
                    reelset.SetReelItem(j, i, reelset.GetSymbolID(j + 1, i));
                    reelset.SetSymbolScaleOffset(j, i, 0.185f, 0.0f, 0.015f);
                }
                reelset.SetReelItem(reelset.GetReelCount() - 1, i, corner);
                reelset.SetSymbolScaleOffset(reelset.GetReelCount() - 1, i, 0.185f, 0.0f, 0.015f);
            }
            // The 750 ms delay lets the moved symbols show before wins are checked again.
            SECore.RegisterGlobalEvent(onComplete, 750, false, false, false);
        }
    }

    /**
     * Re-evaluates paylines after a swap and starts the game timer 500 ms later.
     */
    void UpdateSwapedWins(CSEReelSet reelset, final SECore.CSEOverlayEvent onGongAnimEnd) {
        reelset.CheckValidPaylines();
        PaylineCheck(reelset, onGongAnimEnd);
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance(), 500, false, false, false);
    }

    /**
     * Exchanges the first and last columns and leaves the middle ones alone; with 5 reels, x 0
     * becomes 4 and x 4 becomes 0.
     */
    void SwapReelContents(final CSEReelSet reelset, int reelID, int symbolID, final SECore.CSEEvent onComplete, final SECore.CSEOverlayEvent onGongAnimEnd) {
        movingSymbols.put(reelset, movingSymbols.get(reelset) - 1);
        if (movingSymbols.get(reelset) == 0) {
            for (int i = 0; i < reelset.GetOverlayCount(); i++) {
                TPoint pos = new TPoint();
                reelset.GetOverlayLocation(i, pos);
                if (pos.x == 0) {
                    reelset.SetOverlayLocation(i, reelset.GetReelCount() - 1, pos.y);
                }
                // Both tests use the unchanged pos.x, so an overlay moved by the first test is not
                // sent back by the second.
                if (pos.x == reelset.GetReelCount() - 1) {
                    reelset.SetOverlayLocation(i, 0, pos.y);
                }
                // Contents are swapped only after this loop, so this still reads the symbol under
                // the overlay.
                if (reelset.GetSymbolID(pos.x, pos.y) >= 13) {
                    reelset.SetOverlayAnimationFrame(i, 0);
                    reelset.SetOverlayAnimationSpeed(i, 0);
                }
            }
            for (int i = 0; i < reelset.GetVisibleSymbols(); i++) {
                int corner = reelset.GetSymbolID(0, i);
                reelset.SetReelItem(0, i, reelset.GetSymbolID(reelset.GetReelCount() - 1, i));
                reelset.SetSymbolScaleOffset(0, i, 0.185f, 0.0f, 0.015f);
                reelset.SetReelItem(reelset.GetReelCount() - 1, i, corner);
                reelset.SetSymbolScaleOffset(reelset.GetReelCount() - 1, i, 0.185f, 0.0f, 0.015f);
            }
            SECore.RegisterGlobalEvent(onComplete, 750, false, false, false);
        }
    }

    /**
     * Mirrors rows top to bottom; with 3 visible rows, row 0 and row 2 trade places and row 1
     * stays.
     */
    void FlipContentsVertical(CSEReelSet reelset, final SECore.CSEOverlayEvent onGongAnimEnd) {
        for (int i = 0; i < reelset.GetOverlayCount(); i++) {
            TPoint pos = new TPoint();
            reelset.GetOverlayLocation(i, pos);
            reelset.SetOverlayLocation(i, pos.x, reelset.GetVisibleSymbols() - 1 - pos.y);
            if (reelset.GetSymbolID(pos.x, pos.y) >= 13) {
                reelset.SetOverlayAnimationFrame(i, 0);
                reelset.SetOverlayAnimationSpeed(i, 0);
            }
        }
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(); j++) {
                // The source cell is read through GetClone rather than the live grid, which this
                // loop overwrites in place.
                reelset.SetReelItem(i, j, GetClone(reelset, i, reelset.GetVisibleSymbols() - 1 - j));
            }
        }
    }

    /**
     * Mirrors reels left to right; with 5 reels, reel 0 and reel 4 trade places and reel 2 stays.
     */
    void FlipContentsHorizontal(CSEReelSet reelset, final SECore.CSEOverlayEvent onGongAnimEnd) {
        for (int i = 0; i < reelset.GetOverlayCount(); i++) {
            TPoint pos = new TPoint();
            reelset.GetOverlayLocation(i, pos);
            reelset.SetOverlayLocation(i, reelset.GetReelCount() - 1 - pos.x, pos.y);
            if (reelset.GetSymbolID(pos.x, pos.y) >= 13) {
                reelset.SetOverlayAnimationFrame(i, 0);
                reelset.SetOverlayAnimationSpeed(i, 0);
            }
        }
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(); j++) {
                reelset.SetReelItem(i, j, GetClone(reelset, reelset.GetReelCount() - 1 - i, j));
            }
        }
    }

    /**
     * Starts the 10-step return from the shrunken flip size back to the full layout, then destroys
     * the flip window.
     */
    void ReturnFromFlip(CSEReelSet reelset, SECore.CSEEvent update, TRect target) {
        reelset.Enable();
        reelsetSteps.put(reelset, 10);
        // These gap values must match those in PrepareForFlip, or the separators jump at the end
        // of the return.
        reelsetGapTarget.put(reelset, MirroredReelsets ? (Mirror4 ? 2.0f : 3.0f) : 4.0f);
        reelsetTarget.get(reelset).x1 = target.x1;
        reelsetTarget.get(reelset).y1 = target.y1;
        // In these rectangles x2 and y2 hold width and height, matching how PrepareForFlip builds
        // them and how SetBounds takes them.
        reelsetTarget.get(reelset).x2 = target.GetWidth();
        reelsetTarget.get(reelset).y2 = target.GetHeight();
        SECore.RegisterGlobalEvent(update, SECore.FRAME_DELAY, true);
        CSEFlip flip = reelsetFlip.get(reelset);
        SECore.DestroyGameWindow(flip);
        reelsetFlip.put(reelset, null);
    }

    /**
     * Runs once per frame and moves the bounds and gap 1/steps of the remaining distance. Because
     * steps shrinks each frame, the motion is linear and the last step lands exactly on target; a
     * gap going from 4 to 0 over 20 steps falls by 0.2 each frame.
     */
    void UpdateReelset(CSEReelSet reelset, SECore.CSEEvent update, SECore.CSEEvent onComplete, final SECore.CSEOverlayEvent onGongAnimEnd) {
        TRect current = reelsetCurrent.get(reelset);
        TRect target = reelsetTarget.get(reelset);
        // The step count must be at least 1 here; PrepareForFlip and ReturnFromFlip set it to 20
        // and 10.
        int steps = reelsetSteps.get(reelset);
        current.x1 = (int) (current.x1 + (target.x1 - current.x1) / (float) steps);
        current.y1 = (int) (current.y1 + (target.y1 - current.y1) / (float) steps);
        current.x2 = (int) (current.x2 + (target.x2 - current.x2) / (float) steps);
        current.y2 = (int) (current.y2 + (target.y2 - current.y2) / (float) steps);
        reelsetCurrent.put(reelset, current);
        reelsetGap.put(reelset, reelsetGap.get(reelset) + (reelsetGapTarget.get(reelset) - reelsetGap.get(reelset)) / (float) steps);
        reelset.SetBounds(current.x1, current.y1, current.x2, current.y2);
        reelset.SetReelSeparatorSize(reelsetGap.get(reelset));
        reelsetSteps.put(reelset, --steps);
        if (steps == 0) {
            SECore.UnregisterGlobalEvent(update);
            // A value of 2 or more means the flip is still due. The inward pass takes this branch
            // and the return pass takes the other one.
            if (flipReelID.get(reelset) >= 2) {
                CSEFlip flip = new CSEFlip();
                reelsetFlip.put(reelset, flip);
                boolean options = (OptionsScreen != null);
                if (options) {
                    OptionsScreen.Disable();
                }
                flip.SetBounds(current.x1, current.y1, current.x2, current.y2);
                // The front is captured before the contents are mirrored and the back after, so
                // the flip turns from the old grid to the new one.
                flip.CaptureFront();
                if (flipVertical.get(reelset)) {
                    if (playGeneralSounds[CurrentPlayerID]) {
                        SESound.PlaySoundFX("sounds/reel-flip-vertical.ogg");
                    }
                    FlipContentsVertical(reelset, onGongAnimEnd);
                    flip.SetFlipDirection(CSEFlip.FlipDirection.Flip_Vertical);
                    flip.SetFlipSpeed(2.5f);
                } else {
                    if (playGeneralSounds[CurrentPlayerID]) {
                        SESound.PlaySoundFX("sounds/reel-flip-horizontal.ogg");
                    }
                    FlipContentsHorizontal(reelset, onGongAnimEnd);
                    flip.SetFlipDirection(CSEFlip.FlipDirection.Flip_Horizontal);
                    flip.SetFlipSpeed(2.5f);
                }
                // Cleared so that when ReturnFromFlip restarts this update, the second pass ends
                // in the payline check instead of flipping again.
                flipReelID.put(reelset, -1);
                flip.CaptureBack();
                // Once the flip finishes, onComplete runs ReturnFromFlip for this reel set.
                flip.SetOnFlipEnd(onComplete);
                reelset.Disable();
                SECore.AdoptChild(flip);
                flip.Flip();
                if (options) {
                    OptionsScreen.Enable();
                }
            } else {
                // The deadline is pulled in to 500 ms from now, the same delay as the timer event
                // registered next.
                flipping.put(reelset, TPlatform.GetInstance().Timer() + 500L);
                SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {}.GetInstance(), 500, false, false, false);
                reelset.CheckValidPaylines();
                PaylineCheck(reelset, onGongAnimEnd);
            }
        }
    }

    /**
     * Sets up the inward animation to 70% size, centred; for w = 500, the target x is offset by 75
     * and the width is 350.
     */
    void PrepareForFlip(CSEReelSet reelset) {
        MakeCloneReelset(reelset);
        TPoint pos = reelset.GetWindowPos();
        float w = reelset.GetWindowWidth();
        float h = reelset.GetWindowHeight();
        TRect current = new TRect(pos.x, pos.y, w, h);
        reelsetCurrent.put(reelset, current);
        TRect target = new TRect(pos.x + w * 0.15f, pos.y + 0.15f * h, w * 0.7f, 0.7f * h);
        reelsetTarget.put(reelset, target);
        // The separator gap is 2 with Mirror4, 3 with two mirrored reel sets and 4 otherwise, and
        // it shrinks to 0 during the shrink.
        reelsetGap.put(reelset, MirroredReelsets ? (Mirror4 ? 2.0f : 3.0f) : 4.0f);
        reelsetGapTarget.put(reelset, 0.0f);
        reelsetSteps.put(reelset, 20);
        // 25000 ms is set as the flipping deadline for the whole animation; UpdateReelset shortens
        // it once the return ends.
        flipping.put(reelset, TPlatform.GetInstance().Timer() + 25000L);
    }

    /**
     * Keeps gong overlays, with their animation reset to frame 0 and stopped, and deletes all
     * other overlays.
     */
    void DeleteNonGongs(CSEReelSet reelset) {
        for (int i = 0; i < reelset.GetOverlayCount(); i++) {
            TPoint pos = new TPoint();
            reelset.GetOverlayLocation(i, pos);
            if (reelset.GetSymbolID(pos.x, pos.y) < 13) {
                reelset.DeleteOverlay(i);
            } else {
                reelset.SetOverlayAnimationFrame(i, 0);
                reelset.SetOverlayAnimationSpeed(i, 0);
            }
        }
    }

    // 2.5% chance of bonus 8, otherwise a random bonus from 0 to 7
    int GenerateGongBonus() {
        return (SECore.RANDOM(1000.0f) < 25.0f) ?
                8 : (int) SECore.RANDOM(8.0f);
    }

    /**
     * These anonymous callbacks carry no reel-set argument, which is why each reel set has its own
     * set of wrappers.
     */
    void AwardGongBonus1(int overlayID) {
        AwardGongBonus(reelSet1, overlayID, new SECore.CSEEvent() {public void Process() { UpdateFlyingWins1();}},
            new SECore.CSEAnimationEvent() {public void Process(int reelID, int symbolID) {ShiftReelContents1(reelID, symbolID);}},
            new SECore.FncPointer<UpdateReelset1>(){}.GetInstance(),
            new SECore.CSEAnimationEvent() {public void Process(int reelID, int symbolID) {SwapReelContents1(reelID, symbolID);}});
    }

    void UpdateFlyingWins1() {
        UpdateFlyingWins(reelSet1, flyingWilds.get(reelSet1), new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }

    void PaylineCheck1() {
        PaylineCheck(reelSet1, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }

    void RotateReelsetContentsCW1(int reelID, int symbolID) {
        RotateReelsetContentsCW(reelSet1, reelID, symbolID, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }

    void RotateReelsetContentsCCW1(int reelID, int symbolID) {
        RotateReelsetContentsCCW(reelSet1, reelID, symbolID, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }

    void UpdateShiftedWins1() {
        UpdateShiftedWins(reelSet1, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }

    void ShiftReelContents1(int reelID, int symbolID) {
        ShiftReelContents(reelSet1, reelID, symbolID, new SECore.CSEEvent() {public void Process() {UpdateShiftedWins1();}},
                new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }

    void UpdateSwapedWins1() {
        UpdateSwapedWins(reelSet1, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }

    void SwapReelContents1(int reelID, int symbolID) {
        SwapReelContents(reelSet1, reelID, symbolID, new SECore.CSEEvent() {public void Process() {UpdateSwapedWins1();}},
                new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }

    void ReturnFromFlip1() {
        ReturnFromFlip(reelSet1, new SECore.FncPointer<UpdateReelset1>(){}.GetInstance(),
            MirroredReelsets ? (Mirror4 ? ItemSize.ReelsetRect4_1 : ItemSize.ReelsetRect2_1) : ItemSize.ReelsetRect);
    }

    void mUpdateReelset1() {
        UpdateReelset(reelSet1, new SECore.FncPointer<UpdateReelset1>(){}.GetInstance(), new SECore.CSEEvent() {public void Process() {ReturnFromFlip1();}},
            new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus1(overlayID);}});
    }

    void OnReelLand1(int reelID) {
        OnReelLand(reelSet1, reelID);
    }

    void AddSymbolExplosion1(int reelID, int symbolID) {
        AddSymbolExplosion(reelSet1, reelID, symbolID);
    }

    void RemoveWinningItems1() {
        RemoveWinningItems(reelSet1);
    }

    void AwardGongBonus2(int overlayID) {
        AwardGongBonus(reelSet2, overlayID, new SECore.CSEEvent() {public void Process() { UpdateFlyingWins2();}},
                new SECore.CSEAnimationEvent() {public void Process(int reelID, int symbolID) {ShiftReelContents2(reelID, symbolID);}},
                new SECore.FncPointer<UpdateReelset2>(){}.GetInstance(),
                new SECore.CSEAnimationEvent() {public void Process(int reelID, int symbolID) {SwapReelContents2(reelID, symbolID);}});
    }

    void UpdateFlyingWins2() {
        UpdateFlyingWins(reelSet2, flyingWilds.get(reelSet2), new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }

    void PaylineCheck2() {
        PaylineCheck(reelSet2, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }

    void RotateReelsetContentsCW2(int reelID, int symbolID) {
        RotateReelsetContentsCW(reelSet2, reelID, symbolID, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }

    void RotateReelsetContentsCCW2(int reelID, int symbolID) {
        RotateReelsetContentsCCW(reelSet2, reelID, symbolID, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }

    void UpdateShiftedWins2() {
        UpdateShiftedWins(reelSet2, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }

    void ShiftReelContents2(int reelID, int symbolID) {
        ShiftReelContents(reelSet2, reelID, symbolID, new SECore.CSEEvent() {public void Process() {UpdateShiftedWins2();}},
                new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }

    void UpdateSwapedWins2() {
        UpdateSwapedWins(reelSet2, new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }

    void SwapReelContents2(int reelID, int symbolID) {
        SwapReelContents(reelSet2, reelID, symbolID, new SECore.CSEEvent() {public void Process() {UpdateSwapedWins2();}},
                new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }

    void ReturnFromFlip2() {
        ReturnFromFlip(reelSet2, new SECore.FncPointer<UpdateReelset2>(){}.GetInstance(),
            MirroredReelsets ? (Mirror4 ? ItemSize.ReelsetRect4_2 : ItemSize.ReelsetRect2_2) : ItemSize.ReelsetRect);
    }

    void mUpdateReelset2() {
        UpdateReelset(reelSet2, new SECore.FncPointer<UpdateReelset2>(){}.GetInstance(), new SECore.CSEEvent() {public void Process() {ReturnFromFlip2();}},
            new SECore.CSEOverlayEvent() {public void Process(int overlayID) {AwardGongBonus2(overlayID);}});
    }

    void OnReelLand2(int reelID) {
        OnReelLand(reelSet2, reelID);
    }

    void AddSymbolExplosion2(int reelID, int symbolID) {
        AddSymbolExplosion(reelSet2, reelID, symbolID);
    }

    void RemoveWinningItems2() {
        RemoveWinningItems(reelSet2);
    }
}
