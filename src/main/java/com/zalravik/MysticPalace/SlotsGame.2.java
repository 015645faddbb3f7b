package com.zalravik.MysticPalace;

import com.zalravik.SpinEngine.CSEAnimation;
import com.zalravik.SpinEngine.CSEButton;
import com.zalravik.SpinEngine.CSEImage;
import com.zalravik.SpinEngine.CSEReelSet;
import com.zalravik.SpinEngine.CSEShape;
import com.zalravik.SpinEngine.SECore;
import com.zalravik.SpinEngine.SESound;
import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import java.util.HashMap;
import java.util.Vector;

public class SlotsGame {
    CSEAnimation scatterOverlay, wildcardOverlay;

    CSEReelSet reelSet1 = null;
    int CurrentPlayerID = 0;
    /**
     * There is one flag per player ID. The FULL_ helpers build 10 entries, so CurrentPlayerID must
     * stay within 0 to 9.
     */
    boolean[] playGeneralSounds = FULL_TRUE();
    boolean FeatureActive = false;
    int scattersFound = 0;

    public String GAME_FILE(String x) {
        String slotsPath = "local:/";
        return slotsPath + x;
    }

    /**
     * Normal, disabled and mouseover all show pattern 0; only the pressed state shows pattern 1.
     */
    public void INIT_OPTIONS_BUTTON(CSEButton x, int pattern_height) {
        x.GetImageSet().SetPatternHeight(pattern_height);
        x.SetNormalID(0);
        x.SetDisabledID(0);
        x.SetMouseoverID(0);
        x.SetMousedownID(1);
    }

    public boolean[] FULL_TRUE() {
        return new boolean[]{true, true, true, true, true, true, true, true, true, true};
    }

    public boolean[] FULL_FALSE() {
        return new boolean[]{false, false, false, false, false, false, false, false, false, false};
    }

    public float[] FULL_ZERO() {
        return new float[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    public long[] FULL_ZERO_LONG() {
        return new long[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    }

    public SECore.LongPtr[] FULL_ZERO_LONGPTR() {
        return new SECore.LongPtr[]{
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr(),
                new SECore.LongPtr()
        };
    }

    boolean CodeIsProtected() {
        return true;
    }

    void OnReelLand(CSEReelSet reelset, int reelID) {
        // rotateContents and canRespin need an entry for every reelset that reaches this method,
        // because a missing key gives null and unboxing null throws. While contents are rotating,
        // a landing plays no sounds and triggers no respin.
        if (!rotateContents.get(reelset)) {
            if (playGeneralSounds[CurrentPlayerID]) {
                SESound.PlaySoundFX("sounds/reelsland.ogg");
            }
            boolean scatterOnReel = false;
            scattersFound = 0;
            // count scatters (symbol 5) on the reels that have already stopped
            for (int i = 0; i < reelset.GetReelCount(); i++) {
                // A reel counts as stopped once its remaining spin is not above zero.
                if (!(reelset.GetRemainingSpin(i) > 0.0f)) {
                    for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                        if (reelset.GetSymbolID(i, j) == 5) {
                            scattersFound++;
                        }
                    }
                }
            }
            for (int j = 0; j < reelset.GetVisibleSymbols(reelID); j++) {
                if (reelset.GetSymbolID(reelID, j) == 5) {
                    scatterOnReel = true;
                }
            }
            int scatterNeeded;
            // A 5-reel set needs 3 scatters; any other reel count needs 4.
            if (reelset.GetReelCount() == 5) {
                scatterNeeded = 3;
            } else {
                scatterNeeded = 4;
            }
            // Example: 5 reels, 1 scatter found and 2 reels still spinning gives 3 - 1 = 2 <= 2,
            // so the sound plays. With only 1 reel spinning it stays silent.
            int reelsSpinning = 0;
            for (int i = 0; i < reelset.GetReelCount(); i++) {
                if (reelset.GetRemainingSpin(i) > 0.0f) {
                    reelsSpinning++;
                }
            }
            // only announce the scatter while the feature can still be reached
            if (scatterOnReel && playGeneralSounds[CurrentPlayerID] && scatterNeeded - scattersFound <= reelsSpinning) {
                // The file index is capped at 5, so 6 or more scatters still play s5.
                SESound.PlaySoundFX("sounds/s" + Math.min(5, scattersFound) + ".ogg");
            }
            boolean shouldPlaySound = false;
            // With two or more scatters landed, every reel still spinning gets Spin(i, 10) to
            // extend its run. This is skipped while a feature is active or when canRespin is false
            // for this set.
            if (scattersFound >= 2 && canRespin.get(reelset) && !FeatureActive) {
                for (int i = 0; i < reelset.GetReelCount(); i++) {
                    if (reelset.GetRemainingSpin(i) > 0.0f) {
                        reelset.Spin(i, 10);
                        shouldPlaySound = true;
                    } else if (reelset.GetRemainingSpin(i) > 0.0f) {
                        reelset.Spin(i, -10);
                        shouldPlaySound = true;
                    }
                }
            }
            if (shouldPlaySound && playGeneralSounds[CurrentPlayerID]) {
                SESound.PlaySoundFX("sounds/reelwhirl.ogg");
            }
        }
    }

    void AddScatterUnderlays(CSEReelSet reelset) {
        // This is the same frame used by the wildcard methods and UpdateFlyingWins. Overlays line
        // up only while these rectangles match.
        TRect wildcard_frame = new TRect(22, 20, 97, 87);
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetReelHeight(); j++) {
                // symbol 5 is the scatter
                if (reelset.GetSymbolID(i, j) == 5) {
                    reelset.AddOverlay(i, j, scatterOverlay, wildcard_frame, 0, true, null, true, -1, null, 0, true, true, true);
                }
            }
        }
    }

    void DeleteWildcardOverlays(CSEReelSet reelset) {
        for (int i = 0; i < reelset.GetOverlayCount(); ++i) {
            TPoint pos = new TPoint();
            reelset.GetOverlayLocation(i, pos);
            // symbol 8 is the wildcard
            if (reelset.GetSymbolID(pos.x, pos.y) == 8) {
                reelset.DeleteOverlay(i);
            }
        }
    }

    void AddWildcardOverlays(boolean animated, CSEReelSet reelset) {
        TRect wildcard_frame = new TRect(22, 20, 97, 87);
        if (animated) {
            for (int i = 0; i < reelset.GetReelCount(); i++) {
                for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                    if (reelset.GetSymbolID(i, j) == 8) {
                        if (reelset.IsReelItemAnimated(i, j)) {
                            reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, 0.18f, false, null, true, 0, null, 0, false, true);
                        } else {
                            reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, 0.0f, false, null, true, 0, null, 0, false, true);
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < reelset.GetReelCount(); i++) {
                for (int j = 0; j < reelset.GetReelHeight(); j++) {
                    if (reelset.GetSymbolID(i, j) == 8) {
                        reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, 0, true, null, true, -1, null, 0, true, true);
                    }
                }
            }
            // LockedRespin needs an entry for this reelset, or unboxing null throws.
            if (LockedRespin.get(reelset)) {
                for (int i = 0; i < reelset.GetReelCount(); i++) {
                    for (int j = 0; j < reelset.GetVisibleSymbols(); j++) {
                        if (reelset.GetSymbolID(i, j) == 8) {
                            reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, 0, false, null, true, 0, null, 0, false, false);
                        }
                    }
                }
            }
        }
    }

    HashMap<CSEReelSet, Boolean> canRespin;
    HashMap<CSEReelSet, Vector<Vector<Integer>>> cloneReelset;

    /**
     * This reads the snapshot taken by MakeCloneReelset, not the live reels. A slot already
     * overwritten by an earlier landing in the same rotation therefore still yields its original
     * symbol.
     */
    int GetClone(CSEReelSet reelset, int reelID, int symbolID) {
        return cloneReelset.get(reelset).get(reelID).get(symbolID);
    }

    /**
     * This must run before any symbol of a rotation lands. Each landing copies from this snapshot
     * into a neighbour, and reading the live reels would pass an already moved symbol along a
     * second time. Only visible rows are copied.
     */
    void MakeCloneReelset(CSEReelSet reelset) {
        Vector<Vector<Integer>> clone = new Vector<Vector<Integer>>();
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            Vector<Integer> reel = new Vector<Integer>();
            for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                reel.add(reelset.GetSymbolID(i, j));
            }
            clone.add(reel);
        }
        cloneReelset.put(reelset, clone);
    }

    CSEShape BuildPathCW(TVec2 startPos, TVec2 center, float radius, float startAngle) {
        CSEShape path = new CSEShape();
        final int angle_steps = 50;
        // 50 steps of pi/50 sweep exactly half a circle. The path ends at the point opposite the
        // start, which MoveToCW places at the target symbol's centre.
        float angleInc = 3.14159265f / angle_steps;
        TVec2 start = new TVec2(startPos);
        for (int i = 0; i < angle_steps; i++) {
            startAngle -= angleInc;
            // This keeps the angle within 0 to 2π.
            if (startAngle < 0.0f) startAngle += 6.283185307179586;
            // The radius grows linearly toward 1.25 times at mid-path and shrinks back at both
            // ends. With radius 40, step 0 gives 40, step 25 gives 50 and step 49 gives 40.4.
            float eradius = radius + (0.25f * radius * (1.0f - (float) Math.abs(i - angle_steps / 2) / (angle_steps / 2)));
            TVec2 end = new TVec2(center.x + (float) Math.cos(startAngle) * eradius, center.y - (float) Math.sin(startAngle) * eradius);

            // Segments are relative to the start centre with y flipped, so movement up the screen
            // is positive in the path.
            path.AddSegment(new SECore.fSegment(new TVec2(start.x - startPos.x, startPos.y - start.y), new TVec2(end.x - startPos.x, startPos.y - end.y)));

            start = end;
        }
        return path;
    }

    CSEShape BuildPathCCW(TVec2 startPos, TVec2 center, float radius, float startAngle) {
        CSEShape path = new CSEShape();
        final int angle_steps = 50;
        float angleInc = 3.14159265f / angle_steps;
        TVec2 start = new TVec2(startPos);
        for (int i = 0; i < angle_steps; i++) {
            startAngle += angleInc;
            if (startAngle > 6.283185307179586) startAngle -= 6.283185307179586;
            float eradius = radius + (0.25f * radius * (1.0f - (float) Math.abs(i - angle_steps / 2) / (angle_steps / 2)));
            TVec2 end = new TVec2(center.x + (float) Math.cos(startAngle) * eradius, center.y - (float) Math.sin(startAngle) * eradius);

            path.AddSegment(new SECore.fSegment(new TVec2(start.x - startPos.x, startPos.y - start.y), new TVec2(end.x - startPos.x, startPos.y - end.y)));

            start = end;
        }
        return path;
    }

    void MoveToCW(CSEReelSet reelset, int start_id_x, int start_id_y, int end_id_x, int end_id_y) {
        TVec2 startCenter = new TVec2();
        TVec2 endCenter = new TVec2();
        TVec2 center = new TVec2();
        reelset.GetSymbolCenter(start_id_x, start_id_y, startCenter);
        reelset.GetSymbolCenter(end_id_x, end_id_y, endCenter);
        center.x = (startCenter.x + endCenter.x) * 0.5f;
        center.y = (startCenter.y + endCenter.y) * 0.5f;
        float xRad = (startCenter.x - endCenter.x) * 0.5f;
        float yRad = (startCenter.y - endCenter.y) * 0.5f;
        float radius = (float) Math.sqrt(xRad * xRad + yRad * yRad);
        // The y difference is taken as centre minus start because screen y grows downward.
        // BuildPathCW matches this by subtracting the sine term.
        float startAngle = (float) Math.atan2(center.y - startCenter.y, startCenter.x - center.x);
        if (startAngle < 0.0f) startAngle += 6.283185307179586;
        CSEShape path = BuildPathCW(startCenter, center, radius, startAngle);
        reelset.SetSymbolPositionOffset(start_id_x, start_id_y, path, 0.01f);
    }

    void MoveToCCW(CSEReelSet reelset, int start_id_x, int start_id_y, int end_id_x, int end_id_y) {
        TVec2 startCenter = new TVec2();
        TVec2 endCenter = new TVec2();
        TVec2 center = new TVec2();
        reelset.GetSymbolCenter(start_id_x, start_id_y, startCenter);
        reelset.GetSymbolCenter(end_id_x, end_id_y, endCenter);
        center.x = (startCenter.x + endCenter.x) * 0.5f;
        center.y = (startCenter.y + endCenter.y) * 0.5f;
        float xRad = (startCenter.x - endCenter.x) * 0.5f;
        float yRad = (startCenter.y - endCenter.y) * 0.5f;
        float radius = (float) Math.sqrt(xRad * xRad + yRad * yRad);
        float startAngle = (float) Math.atan2(center.y - startCenter.y, startCenter.x - center.x);
        if (startAngle < 0.0f) startAngle += 6.283185307179586;
        CSEShape path = BuildPathCCW(startCenter, center, radius, startAngle);
        reelset.SetSymbolPositionOffset(start_id_x, start_id_y, path, 0.01f);
    }

    HashMap<CSEReelSet, Boolean> rotateContents = new HashMap<CSEReelSet, Boolean>();
    HashMap<CSEReelSet, Boolean> LockedRespin = new HashMap<CSEReelSet, Boolean>();

    public static class ring_item {

        int reelID;
        int symbolID;

        public ring_item(int rID, int sID) {
            reelID = rID;
            symbolID = sID;
        }
    }

    private Vector<Vector<ring_item>> rings;
    private HashMap<CSEReelSet, Integer> movingSymbols;
    HashMap<CSEReelSet, Integer> convertedSymbol;

    /**
     * Rings exist only for 5x3 and 6x3 layouts. Any other layout leaves rings empty, so no
     * neighbour is ever found and a rotation moves nothing. On 5x3 the 12-cell border and the pair
     * (1,1)/(3,1) leave (2,1) fixed. On 6x3 the 14-cell border and two pairs cover all 18 cells.
     */
    void BuildRings() {
        rings.clear();

        if ((reelSet1.GetReelCount() == 5) && (reelSet1.GetVisibleSymbols() == 3)) {
            // Outside ring
            Vector<ring_item> ring1 = new Vector<ring_item>();
            ring1.add(new ring_item(0, 0));
            ring1.add(new ring_item(0, 1));
            ring1.add(new ring_item(0, 2));
            ring1.add(new ring_item(1, 2));
            ring1.add(new ring_item(2, 2));
            ring1.add(new ring_item(3, 2));
            ring1.add(new ring_item(4, 2));
            ring1.add(new ring_item(4, 1));
            ring1.add(new ring_item(4, 0));
            ring1.add(new ring_item(3, 0));
            ring1.add(new ring_item(2, 0));
            ring1.add(new ring_item(1, 0));
            rings.add(ring1);

            Vector<ring_item> ring2 = new Vector<ring_item>();
            ring2.add(new ring_item(1, 1));
            ring2.add(new ring_item(3, 1));
            rings.add(ring2);
        }

        if ((reelSet1.GetReelCount() == 6) && (reelSet1.GetVisibleSymbols() == 3)) {
            // Outside ring
            Vector<ring_item> ring1 = new Vector<ring_item>();
            ring1.add(new ring_item(0, 0));
            ring1.add(new ring_item(0, 1));
            ring1.add(new ring_item(0, 2));
            ring1.add(new ring_item(1, 2));
            ring1.add(new ring_item(2, 2));
            ring1.add(new ring_item(3, 2));
            ring1.add(new ring_item(4, 2));
            ring1.add(new ring_item(5, 2));
            ring1.add(new ring_item(5, 1));
            ring1.add(new ring_item(5, 0));
            ring1.add(new ring_item(4, 0));
            ring1.add(new ring_item(3, 0));
            ring1.add(new ring_item(2, 0));
            ring1.add(new ring_item(1, 0));
            rings.add(ring1);

            Vector<ring_item> ring2 = new Vector<ring_item>();
            ring2.add(new ring_item(1, 1));
            ring2.add(new ring_item(4, 1));
            rings.add(ring2);

            Vector<ring_item> ring3 = new Vector<ring_item>();
            ring3.add(new ring_item(2, 1));
            ring3.add(new ring_item(3, 1));
            rings.add(ring3);
        }
    }


    /**
     * Ring order sets the direction: the clockwise neighbour is the next entry, and the last entry
     * wraps to the first. In a two-entry ring both directions give the other entry, so the pair
     * swaps. nPos is left unchanged when the cell is in no ring.
     */
    void GetNeighbourCW(int reelID, int symbolID, TPoint nPos) {
        for (int i = 0; i < rings.size(); i++) {
            for (int j = 0; j < rings.get(i).size(); j++) {
                if ((reelID == rings.get(i).get(j).reelID) && (symbolID == rings.get(i).get(j).symbolID)) {
                    j++;
                    // Adding the size before the modulo keeps the index in range. The same form
                    // handles -1 in GetNeighbourCCW.
                    j += rings.get(i).size();
                    j %= rings.get(i).size();
                    nPos.x = rings.get(i).get(j).reelID;
                    nPos.y = rings.get(i).get(j).symbolID;
                    return;
                }
            }
        }
    }

    void GetNeighbourCCW(int reelID, int symbolID, TPoint nPos) {
        for (int i = 0; i < rings.size(); i++) {
            for (int j = 0; j < rings.get(i).size(); j++) {
                if ((reelID == rings.get(i).get(j).reelID) && (symbolID == rings.get(i).get(j).symbolID)) {
                    // From index 0 this gives -1 + size, the last entry, for example 11 in the
                    // 12-cell outer ring.
                    j--;
                    j += rings.get(i).size();
                    j %= rings.get(i).size();
                    nPos.x = rings.get(i).get(j).reelID;
                    nPos.y = rings.get(i).get(j).symbolID;
                    return;
                }
            }
        }
    }

    void RotateReelsetContentsCW(CSEReelSet reelset, int reelID, int symbolID, SECore.CSEOverlayEvent onGongAnimEnd) {
        TPoint nPos = new TPoint(-1, -1);
        GetNeighbourCW(reelID, symbolID, nPos);
        // The neighbour may already hold another moved symbol and this source slot may already be
        // overwritten, so the symbol is taken from the snapshot.
        reelset.SetReelItem(nPos.x, nPos.y, GetClone(reelset, reelID, symbolID));
        reelset.SetSymbolScaleOffset(nPos.x, nPos.y, 0.185f, 0.000f, 0.015f);
        reelset.DeleteAllOverlays();
        AddScatterUnderlays(reelset);
        AddWildcardOverlays(false, reelset);
        AddGongOverlays(reelset, onGongAnimEnd);
        // Each landing lowers the count that RotateCW set up. Paylines are checked once, when the
        // last moving symbol has landed.
        movingSymbols.put(reelset, movingSymbols.get(reelset) - 1);
        if (movingSymbols.get(reelset) == 0) {
            reelset.CheckValidPaylines();
            PaylineCheck(reelset, onGongAnimEnd);
        }
    }

    void RotateReelsetContentsCCW(CSEReelSet reelset, int reelID, int symbolID, SECore.CSEOverlayEvent onGongAnimEnd) {
        TPoint nPos = new TPoint(-1, -1);
        GetNeighbourCCW(reelID, symbolID, nPos);
        reelset.SetReelItem(nPos.x, nPos.y, GetClone(reelset, reelID, symbolID));
        reelset.SetSymbolScaleOffset(nPos.x, nPos.y, 0.185f, 0.000f, 0.015f);
        reelset.DeleteAllOverlays();
        AddScatterUnderlays(reelset);
        AddWildcardOverlays(false, reelset);
        AddGongOverlays(reelset, onGongAnimEnd);
        movingSymbols.put(reelset, movingSymbols.get(reelset) - 1);
        if (movingSymbols.get(reelset) == 0) {
            reelset.CheckValidPaylines();
            PaylineCheck(reelset, onGongAnimEnd);
        }
    }


    void RotateCW(CSEReelSet reelset, SECore.CSEAnimationEvent onComplete) {
        if (playGeneralSounds[this.CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/gongbonus-rotateright.ogg");
        }
        MakeCloneReelset(reelset);
        // The count restarts at 0 and rises once for each symbol given a path. The landing
        // handlers check paylines only when it falls back to 0.
        movingSymbols.put(reelset, 0);
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                TPoint nPos = new TPoint(-1, -1);
                GetNeighbourCW(i, j, nPos);
                // A cell in no ring leaves nPos at -1 and does not move, for example reel 2 row 1
                // on a 5x3 layout.
                if ((nPos.x != -1) && (nPos.y != -1) && (reelset.ValidSymbol(i, j))) {
                    reelset.SetSymbolScaleOffset(i, j, 0.000f, 0.200f, 0.0125f);
                    MoveToCW(reelset, i, j, nPos.x, nPos.y);
                    movingSymbols.put(reelset, movingSymbols.get(reelset) + 1);
                }
            }
        }
        // The callback is registered after all paths are set.
        reelset.SetOnSymbolTrajectoryComplete(onComplete);
    }

    void RotateCCW(CSEReelSet reelset, SECore.CSEAnimationEvent onComplete) {
        if (playGeneralSounds[this.CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/gongbonus-rotateleft.ogg");
        }
        MakeCloneReelset(reelset);
        movingSymbols.put(reelset, 0);
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                TPoint nPos = new TPoint(-1, -1);
                GetNeighbourCCW(i, j, nPos);
                if ((nPos.x != -1) && (nPos.y != -1) && (reelset.ValidSymbol(i, j))) {
                    reelset.SetSymbolScaleOffset(i, j, 0.000f, 0.200f, 0.0125f);
                    MoveToCCW(reelset, i, j, nPos.x, nPos.y);
                    movingSymbols.put(reelset, movingSymbols.get(reelset) + 1);
                }
            }
        }
        reelset.SetOnSymbolTrajectoryComplete(onComplete);
    }

    void UpdateFlyingWins(CSEReelSet reelset, Vector<CSEImage> wilds, SECore.CSEOverlayEvent onGongAnimEnd) {
        if (playGeneralSounds[this.CurrentPlayerID]) {
            SESound.PlaySoundFX("sounds/jackpot-foundgold.ogg");
        }
        // The existing wild images are destroyed and the list emptied, so the caller's vector ends
        // up empty.
        for (int i = 0; i < wilds.size(); i++) {
            CSEImage wild = wilds.get(i);
            SECore.DestroyGameWindow(wild);
        }
        wilds.clear();
        TRect wildcard_frame = new TRect(22, 20, 97, 87);

        // convertedSymbol must hold an entry for this reelset. Every visible match becomes symbol
        // 8, the wildcard, before paylines are checked again.
        int symbol = convertedSymbol.get(reelset);

        // turn every visible instance of the converted symbol into a wildcard
        for (int i = 0; i < reelset.GetReelCount(); i++) {
            for (int j = 0; j < reelset.GetVisibleSymbols(i); j++) {
                if (reelset.GetSymbolID(i, j) == symbol) {
                    reelset.SetReelItem(i, j, 8);
                    reelset.AddOverlay(i, j, wildcardOverlay, wildcard_frame, 0, false, null, true, 0, null, 0, false, false);
                }
            }
        }

        reelset.CheckValidPaylines();
        PaylineCheck(reelset, onGongAnimEnd);
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {
        }.GetInstance(), 500, false, false, false);
    }

    void UpdateShiftedWins(CSEReelSet reelset, SECore.CSEOverlayEvent onGongAnimEnd) {
        reelset.CheckValidPaylines();
        PaylineCheck(reelset, onGongAnimEnd);
        SECore.RegisterGlobalEvent(new SECore.FncPointer<ActivateTheGameTimer>() {
        }.GetInstance(), 500, false, false, false);
    }

    public static class ActivateTheGameTimer extends SECore.CSEEvent {

        @Override
        public void Process() {
            SlotsGame.m.mActivateTheGameTimer();
        }
    }
}
