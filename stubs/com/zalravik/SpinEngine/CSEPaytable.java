// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the paytable window. While it is
// shown it works out, for each symbol placed on it, what the reel set's pay callback gives for each
// number of symbols.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TColor32;
import com.zalravik.iEngine.TWindow;

import java.util.LinkedHashMap;
import java.util.Map;

public class CSEPaytable extends TWindow {
	private CSEReelSet reelSet;
	final Map<Integer, String> pays = new LinkedHashMap<Integer, String>();

	public void SetReelSet(CSEReelSet reelSet) { this.reelSet = reelSet; }

	public void SetSymbol(int symbolID, int x, int y, boolean frame, int alignment) { pays.put(symbolID, ""); }

	public void SetBackgroundImage(CSETexture image) {}

	public void SetFont(CSEFont font, float size, TColor32 color) {}

	public void SetHotspot(float x, float y, float width, float height) {}

	public void SetSymbolSize(int width, int height) {}

	@Override
	protected void Update() {
		super.Update();
		for (Integer symbolID : pays.keySet())
			pays.put(symbolID, reelSet.PayTable(symbolID));
	}
}
