// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a sprite-sheet frame set. No image
// is read, so every sheet counts FRAME_COUNT frames.
package com.zalravik.SpinEngine;

public class CSEAnimation {
	static final int FRAME_COUNT = 16;

	public void SetImage(CSETexture image) {}

	public void SetPatternWidth(float width) {}

	public void SetPatternHeight(float height) {}

	public void SetUsedArea(int x, int y, int width, int height) {}

	public void SetFrameBlending(boolean blend, boolean loop) {}
}
