// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the slot machine. Each reel is a
// strip of symbol IDs (in the order the symbols were added); item 0 is the strip position at the top
// of the window and the strip wraps. A reel spins by whole symbols at the spin speed (pixels a frame)
// and lands; when every reel has landed the 25 pay lines are counted through the symbols' pay
// callbacks, the scatter's feature callback is told how many reels show it, and the spin end event
// fires. Overlays sit on strip positions and move with them. Nothing is drawn.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CSEReelSet extends TWindow {
	public static class PaylineInfo {
		public boolean Active;
		public float PayAmount;
	}

	/** The row of each reel on the 25 pay lines, for 3 and for 4 visible rows. */
	private static final String[] LINES_3 = {
		"111111", "000000", "222222", "012210", "210012", "001100", "221122", "100001", "122221", "011110",
		"211112", "101101", "121121", "010010", "212212", "000111", "222111", "110011", "112211", "020020",
		"202202", "120021", "102201", "021120", "201102"};
	private static final String[] LINES_4 = {
		"111111", "222222", "000000", "333333", "012321", "321012", "001122", "332211", "112233", "221100",
		"010101", "232323", "101010", "323232", "123321", "210012", "011110", "322223", "122221", "211112",
		"000333", "333000", "012012", "321321", "120120"};
	private static final int PAYLINE_FLASH_FRAMES = 60;

	private static class Symbol {
		int maxShows;
		int maxOnReels = Integer.MAX_VALUE;
		final Map<Integer, Integer> reelMaxShows = new HashMap<Integer, Integer>();
		SECore.CSESymbolEvent onPay;
		SECore.CSESymbolEvent onFeature;
		boolean scatter;
		boolean wild;
	}

	private static class Overlay {
		int reel;
		int position;
		float frame;
		float speed;
		boolean loop;
		SECore.CSEOverlayEvent onFrameChange;
	}

	private final List<Symbol> symbols = new ArrayList<Symbol>();
	private int reelCount = 5;
	private int visible = 3;
	private int reelHeight = 20;
	private int[][] strips = new int[reelCount][reelHeight];
	private double[] position = new double[reelCount];
	private double[] remaining = new double[reelCount];
	private boolean[] landed = new boolean[reelCount];
	private boolean spinning;
	private float speed = 58;
	private float border;
	private final Map<TPoint, Integer> permanent = new HashMap<TPoint, Integer>();
	private PaylineInfo[] paylines = new PaylineInfo[0];
	private final Set<Integer> winningItems = new LinkedHashSet<Integer>();
	private final Set<Integer> animatedItems = new LinkedHashSet<Integer>();
	private final Map<Integer, Integer> flashingPaylines = new HashMap<Integer, Integer>();
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final List<int[]> movingSymbols = new ArrayList<int[]>();
	private int explodeFrames;
	private SECore.CSEEvent onSpinEnd;
	private SECore.CSEReelEvent onReelLand;
	private SECore.CSEReelEvent onReelSpinEnd;
	private SECore.CSEAnimationEvent onSymbolTrajectoryComplete;

	// ----- symbols

	public void AddSymbol(CSETexture texture, int x, int y, int maxShows) {
		AddSymbol(texture, x, y, maxShows, null, null, false, false, 0, null, 0, false);
	}

	public void AddSymbol(CSETexture texture, int x, int y, int maxShows, SECore.CSESymbolEvent onPay) {
		AddSymbol(texture, x, y, maxShows, onPay, null, false, false, 0, null, 0, false);
	}

	public void AddSymbol(CSETexture texture, int x, int y, int maxShows, SECore.CSESymbolEvent onPay, SECore.CSESymbolEvent onFeature, boolean scatter) {
		AddSymbol(texture, x, y, maxShows, onPay, onFeature, scatter, false, 0, null, 0, false);
	}

	public void AddSymbol(CSETexture texture, int x, int y, int maxShows, SECore.CSESymbolEvent onPay, SECore.CSESymbolEvent onFeature, boolean scatter,
			boolean wild, int size, Object mask, float animationSpeed, boolean animated) {
		Symbol symbol = new Symbol();
		symbol.maxShows = maxShows;
		symbol.onPay = onPay;
		symbol.onFeature = onFeature;
		symbol.scatter = scatter;
		symbol.wild = wild;
		symbols.add(symbol);
	}

	public void RemoveSymbol(int symbolID) { symbols.remove(symbolID); }

	public int GetSymbolCount() { return symbols.size(); }

	/** Caps how often a symbol is on each reel strip. */
	public void SetSymbolMaxShows(int symbolID, int maxShows) { symbols.get(symbolID).maxShows = maxShows; }

	/** Caps how often a symbol is on the strip of one reel. */
	public void SetSymbolMaxShows(int symbolID, int reel, int maxShows) { symbols.get(symbolID).reelMaxShows.put(reel, maxShows); }

	/** Caps how often a symbol shows at once on a reel. */
	public void SetSymbolMaxShowsOnReels(int symbolID, int maxShows) { symbols.get(symbolID).maxOnReels = maxShows; }

	public void SetSymbolBounds(int symbolID, float x, float y, float width, float height) {}

	public void SetSymbolBackground(CSETexture texture) {}

	public void SetSymbolDetail(int detail) {}

	public void SetSymbolPadding(int padding) {}

	public void SetSymbolScaleOffset(int reel, int item, float from, float to, float speed) {}

	// ----- layout

	public void SetReelCount(int reelCount) { Resize(reelCount, reelHeight); }

	public void SetReelHeight(int reelHeight) { Resize(reelCount, reelHeight); }

	private void Resize(int newReelCount, int newHeight) {
		int[][] newStrips = new int[newReelCount][newHeight];
		for (int reel = 0; reel < Math.min(reelCount, newReelCount); reel++)
			System.arraycopy(strips[reel], 0, newStrips[reel], 0, Math.min(reelHeight, newHeight));
		reelCount = newReelCount;
		reelHeight = newHeight;
		strips = newStrips;
		position = new double[reelCount];
		remaining = new double[reelCount];
		landed = new boolean[reelCount];
		spinning = false;
	}

	public void SetVisibleSymbols(int visible) { this.visible = visible; }

	public int GetReelCount() { return reelCount; }

	public int GetReelHeight() { return reelHeight; }

	public int GetVisibleSymbols() { return visible; }

	public int GetVisibleSymbols(int reel) { return visible; }

	public void SetBorderSize() { border = 0; }

	public void SetBorderSize(float border) { this.border = border; }

	public float GetBorderSize() { return border; }

	public float GetSymbolHeight() { return (height - 2 * border) / visible; }

	public float GetSymbolWidth() { return width / reelCount; }

	public int GetSymbolSize(int reel, int item) { return 1; }

	public void GetSymbolCenter(int reel, int item, TVec2 center) {
		center.x = x + (reel + 0.5f) * GetSymbolWidth();
		center.y = y + border + (item + 0.5f) * GetSymbolHeight();
	}

	public void SetReelSeparatorSize(float size) {}

	public void SetReelMask(Object mask) {}

	public void SetMaxBend(float bend) {}

	public void SetMinSize(float size) {}

	public void SetFallSpeed(float speed) {}

	public void SetBouncebackSpeed(float speed) {}

	public void SetSafetyLimit(int limit) {}

	public void SetShadow(boolean shadow, TPoint offset) {}

	// ----- items

	private int Position(int reel, int item) { return Math.floorMod((int) Math.floor(position[reel]) + item, reelHeight); }

	public int GetSymbolID(int reel, int item) { return strips[reel][Position(reel, item)]; }

	public void SetReelItem(int reel, int item, int symbolID) { strips[reel][Position(reel, item)] = symbolID; }

	public boolean ValidSymbol(int reel, int item) { return GetSymbolID(reel, item) >= 0 && GetSymbolID(reel, item) < symbols.size(); }

	public int GetStartSymbol(int reel) { return Position(reel, 0); }

	/** Fills every strip with random symbols within the caps. */
	public void RandomizeReels() { Randomize(0, reelHeight); }

	/** Draws new symbols for every strip position out of view. */
	public void RandomizeReelsBack() { Randomize(visible, reelHeight - visible); }

	/** Draws new symbols for the given number of strip positions above the view. */
	public void RandomizeReelsBack(int count) {
		count = Math.min(count, reelHeight - visible);
		Randomize(-count, count);
	}

	private void Randomize(int firstItem, int count) {
		for (int reel = 0; reel < reelCount; reel++) {
			for (int item = firstItem; item < firstItem + count; item++)
				SetReelItem(reel, item, -1);
			for (int item = firstItem; item < firstItem + count; item++)
				SetReelItem(reel, item, Draw(reel, Position(reel, item)));
		}
	}

	private int Draw(int reel, int at) {
		List<Integer> allowed = new ArrayList<Integer>();
		for (int id = 0; id < symbols.size(); id++) {
			Symbol symbol = symbols.get(id);
			Integer cap = symbol.reelMaxShows.get(reel);
			int shows = 0;
			int near = 0;
			for (int i = 0; i < reelHeight; i++) {
				if (strips[reel][i] == id) {
					shows++;
					int distance = Math.abs(i - at);
					if (Math.min(distance, reelHeight - distance) < visible)
						near++;
				}
			}
			if (shows < (cap != null ? cap : symbol.maxShows) && near < symbol.maxOnReels)
				allowed.add(id);
		}
		return allowed.isEmpty() ? 0 : allowed.get((int) SECore.RANDOM(allowed.size()));
	}

	/** Keeps the symbol now at (reel, item) there when the next spin lands. */
	public void StorePermanentSymbol(int reel, int item) { permanent.put(new TPoint(reel, item), GetSymbolID(reel, item)); }

	public void DeleteAllPermanentSymbols() { permanent.clear(); }

	// ----- spinning

	public void SetSpinSpeed(float speed) { this.speed = speed; }

	public float GetSpinSpeed() { return speed; }

	/** Adds whole symbols to the reel's spin; negative steps spin the other way. */
	public void Spin(int reel, int steps) {
		remaining[reel] += steps;
		spinning |= remaining[reel] != 0;
	}

	public void SpinAdjust(int reel, float pixels) {
		remaining[reel] += pixels / GetSymbolHeight();
		spinning |= remaining[reel] != 0;
	}

	/** The spin still to go, in pixels. */
	public float GetRemainingSpin(int reel) { return (float) (remaining[reel] * GetSymbolHeight()); }

	public float GetReelOffset(int reel) { return (float) ((position[reel] - Math.floor(position[reel])) * GetSymbolHeight()); }

	public boolean Spinning() { return spinning; }

	public boolean Running() { return spinning || !movingSymbols.isEmpty() || explodeFrames > 0; }

	public void Stop() { Terminate(); }

	public void Terminate() {
		for (int reel = 0; reel < reelCount; reel++) {
			if (remaining[reel] != 0) {
				position[reel] = Math.rint(position[reel] + remaining[reel]);
				remaining[reel] = 0;
				landed[reel] = true;
			}
		}
	}

	public void Terminate(boolean byPlayer) { Terminate(); }

	public void SetOnReelLand(SECore.CSEReelEvent onReelLand) { this.onReelLand = onReelLand; }

	public void SetOnReelSpinEnd(SECore.CSEReelEvent onReelSpinEnd) { this.onReelSpinEnd = onReelSpinEnd; }

	public void SetOnSpinEnd(SECore.CSEEvent onSpinEnd) { this.onSpinEnd = onSpinEnd; }

	@Override
	protected void Update() {
		super.Update();
		double step = GetSymbolHeight() > 0 ? speed / GetSymbolHeight() : Double.MAX_VALUE;
		for (int reel = 0; reel < reelCount; reel++) {
			if (remaining[reel] != 0) {
				double move = Math.signum(remaining[reel]) * Math.min(step, Math.abs(remaining[reel]));
				position[reel] += move;
				remaining[reel] -= move;
				if (Math.abs(remaining[reel]) < 1e-9) {
					position[reel] = Math.rint(position[reel]);
					remaining[reel] = 0;
					landed[reel] = true;
				}
			}
		}
		for (int reel = 0; reel < reelCount; reel++) {
			if (landed[reel]) {
				landed[reel] = false;
				if (onReelLand != null)
					onReelLand.Process(reel);
				if (onReelSpinEnd != null)
					onReelSpinEnd.Process(reel);
			}
		}
		if (spinning && !Moving()) {
			spinning = false;
			for (Map.Entry<TPoint, Integer> item : permanent.entrySet())
				SetReelItem(item.getKey().x, item.getKey().y, item.getValue());
			permanent.clear();
			EndSpin();
		}
		if (explodeFrames > 0 && --explodeFrames == 0)
			EndSpin();
		UpdateOverlays();
		UpdateMovingSymbols();
		for (Map.Entry<Integer, Integer> payline : flashingPaylines.entrySet())
			payline.setValue(payline.getValue() + 1);
	}

	private boolean Moving() {
		for (int reel = 0; reel < reelCount; reel++)
			if (remaining[reel] != 0 || landed[reel])
				return true;
		return false;
	}

	private void EndSpin() {
		CheckValidPaylines();
		for (int id = 0; id < symbols.size(); id++)
			if (symbols.get(id).onFeature != null)
				symbols.get(id).onFeature.Process(ReelsShowing(id), new SECore.FloatPtr(0));
		if (onSpinEnd != null)
			onSpinEnd.Process();
	}

	// ----- pays

	public int GetPaylineCount() { return LINES_3.length; }

	public PaylineInfo GetPaylineInfo(int payline) { return payline < paylines.length ? paylines[payline] : null; }

	/** Counts the pay lines again for the items now in view. */
	public void CheckValidPaylines() {
		String[] lines = visible == 4 ? LINES_4 : LINES_3;
		paylines = new PaylineInfo[lines.length];
		winningItems.clear();
		for (int i = 0; i < lines.length; i++) {
			paylines[i] = new PaylineInfo();
			paylines[i].Active = true;
			int paid = -1;
			int count = 0;
			for (int reel = 0; reel < reelCount; reel++) {
				int id = GetSymbolID(reel, lines[i].charAt(reel) - '0');
				boolean wild = IsWild(id);
				if (paid < 0 && !wild) {
					if (id < 0 || id >= symbols.size() || symbols.get(id).scatter)
						break;
					paid = id;
				}
				if (!wild && id != paid)
					break;
				count++;
			}
			if (paid < 0)
				paid = count > 0 ? GetSymbolID(0, lines[i].charAt(0) - '0') : -1;
			paylines[i].PayAmount = Pay(paid, count);
			if (paylines[i].PayAmount > 0)
				for (int reel = 0; reel < count; reel++)
					winningItems.add(reel * 100 + lines[i].charAt(reel) - '0');
		}
		animatedItems.clear();
		animatedItems.addAll(winningItems);
		for (int id = 0; id < symbols.size(); id++)
			if (symbols.get(id).scatter && GetSymbolPayInfo(id) > 0)
				for (int reel = 0; reel < reelCount; reel++)
					for (int item = 0; item < visible; item++)
						if (GetSymbolID(reel, item) == id)
							animatedItems.add(reel * 100 + item);
	}

	private boolean IsWild(int id) { return id >= 0 && id < symbols.size() && symbols.get(id).wild; }

	/** What the symbol's pay callback gives for count symbols; 0 if it gives no win. */
	private float Pay(int id, int count) {
		if (id < 0 || id >= symbols.size() || count == 0 || symbols.get(id).onPay == null)
			return 0;
		SECore.FloatPtr winnings = new SECore.FloatPtr(0);
		return symbols.get(id).onPay.Process(count, winnings) ? winnings.value : 0;
	}

	private int ReelsShowing(int id) {
		int reels = 0;
		for (int reel = 0; reel < reelCount; reel++) {
			for (int item = 0; item < visible; item++) {
				if (GetSymbolID(reel, item) == id) {
					reels++;
					break;
				}
			}
		}
		return reels;
	}

	/** The pay of a symbol that pays wherever it shows, by the number of reels that show it. */
	public float GetSymbolPayInfo(int symbolID) { return Pay(symbolID, ReelsShowing(symbolID)); }

	/** The paytable's text for a symbol: its pay for each number of symbols that wins. */
	String PayTable(int symbolID) {
		StringBuilder text = new StringBuilder();
		for (int count = reelCount; count > 0; count--) {
			float pay = Pay(symbolID, count);
			if (pay > 0)
				text.append(count).append(": ").append(String.format(Locale.US, "%.2f", pay)).append('\n');
		}
		return text.toString();
	}

	public int ForEachWinningItem(SECore.CSEReelItemEvent onItem) {
		for (int item : new ArrayList<Integer>(winningItems))
			onItem.Process(item / 100, item % 100);
		return winningItems.size();
	}

	/** Takes the winning items away; the items above fall into their place and the pays are counted again. */
	public void ExplodeWinningItems(float speed) {
		for (int reel = 0; reel < reelCount; reel++) {
			List<Integer> column = new ArrayList<Integer>();
			for (int item = 0; item < visible; item++)
				if (!winningItems.contains(reel * 100 + item))
					column.add(GetSymbolID(reel, item));
			for (int item = -1; column.size() < visible; item--)
				column.add(0, GetSymbolID(reel, item));
			for (int item = 0; item < visible; item++)
				SetReelItem(reel, item, column.get(item));
		}
		winningItems.clear();
		explodeFrames = Math.max(1, (int) speed / SECore.FRAME_DELAY);
	}

	// ----- highlights and animations

	public void AnimatePayline(int payline) { flashingPaylines.put(payline, 0); }

	public void StopPaylineAnimation(int payline) { flashingPaylines.remove(payline); }

	public boolean PaylineAnimationCompleted(int payline) {
		Integer frames = flashingPaylines.get(payline);
		return frames == null || frames >= PAYLINE_FLASH_FRAMES;
	}

	public boolean IsReelItemAnimated(int reel, int item) { return animatedItems.contains(reel * 100 + item); }

	public void SetReelItemAnimation(int reel, int item, boolean animate) {
		if (!animate)
			animatedItems.remove(reel * 100 + item);
	}

	public void TerminateAnimations() { animatedItems.clear(); }

	public void SetAnimationLoop(int reel, int item, boolean loop) {}

	public void HighlightSymbol(int reel, int item) {}

	public void FullHighlight() {}

	// ----- symbol trajectories

	/** Moves the symbol at (reel, item) along the path, by speed of the path a frame. */
	public void SetSymbolPositionOffset(int reel, int item, CSEShape path, float speed) {
		movingSymbols.add(new int[] {reel, item, (int) Math.ceil(1.0f / speed)});
	}

	public void SetOnSymbolTrajectoryComplete(SECore.CSEAnimationEvent onComplete) { onSymbolTrajectoryComplete = onComplete; }

	private void UpdateMovingSymbols() {
		for (int[] moving : new ArrayList<int[]>(movingSymbols)) {
			if (--moving[2] <= 0) {
				movingSymbols.remove(moving);
				if (onSymbolTrajectoryComplete != null)
					onSymbolTrajectoryComplete.Process(moving[0], moving[1]);
			}
		}
	}

	// ----- overlays

	public void AddOverlay(int reel, int item, CSEAnimation animation, TRect frame, float speed) {
		AddOverlay(reel, item, animation, frame, speed, true, null, false, 0, null, 0, false, false);
	}

	public void AddOverlay(int reel, int item, CSEAnimation animation, TRect frame, float speed, boolean loop, Object mask, boolean under,
			int startFrame, SECore.CSEOverlayEvent onFrameChange, float delay, boolean a, boolean b) {
		Overlay overlay = new Overlay();
		overlay.reel = reel;
		overlay.position = Position(reel, item);
		overlay.speed = speed;
		overlay.loop = loop;
		overlay.frame = Math.max(0, startFrame);
		overlay.onFrameChange = onFrameChange;
		overlays.add(overlay);
	}

	public void AddOverlay(int reel, int item, CSEAnimation animation, TRect frame, float speed, boolean loop, Object mask, boolean under,
			int startFrame, SECore.CSEOverlayEvent onFrameChange, float delay, boolean a, boolean b, boolean c) {
		AddOverlay(reel, item, animation, frame, speed, loop, mask, under, startFrame, onFrameChange, delay, a, b);
	}

	public int GetOverlayCount() { return overlays.size(); }

	public void DeleteOverlay(int overlayID) { overlays.remove(overlayID); }

	public void DeleteAllOverlays() { overlays.clear(); }

	/** Writes the overlay's reel and item (relative to the reel's top) into pos. */
	public void GetOverlayLocation(int overlayID, TPoint pos) {
		Overlay overlay = overlays.get(overlayID);
		pos.x = overlay.reel;
		pos.y = Math.floorMod(overlay.position - GetStartSymbol(overlay.reel), reelHeight);
	}

	public void SetOverlayLocation(int overlayID, int reel, int item) {
		overlays.get(overlayID).reel = reel;
		overlays.get(overlayID).position = Position(reel, item);
	}

	public int GetOverlayAnimationFrame(int overlayID) { return (int) overlays.get(overlayID).frame; }

	public void SetOverlayAnimationFrame(int overlayID, int frame) { overlays.get(overlayID).frame = frame; }

	public void SetOverlayAnimationSpeed(int overlayID, float speed) { overlays.get(overlayID).speed = speed; }

	public void SetOverlayAnimationLoop(int overlayID, boolean loop) { overlays.get(overlayID).loop = loop; }

	/** The overlay's event for each new frame of its animation. */
	public void SetOnOverlayFrameChange(int overlayID, SECore.CSEOverlayEvent onFrameChange) { overlays.get(overlayID).onFrameChange = onFrameChange; }

	private void UpdateOverlays() {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			if (overlay.speed <= 0 || !overlays.contains(overlay))
				continue;
			int frame = (int) overlay.frame;
			overlay.frame += overlay.speed;
			if (overlay.frame >= CSEAnimation.FRAME_COUNT) {
				if (overlay.loop)
					overlay.frame -= CSEAnimation.FRAME_COUNT;
				else {
					overlay.frame = CSEAnimation.FRAME_COUNT - 1;
					overlay.speed = 0;
				}
			}
			if ((int) overlay.frame != frame && overlay.onFrameChange != null)
				overlay.onFrameChange.Process(overlays.indexOf(overlay));
		}
	}
}
