// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): the falling confetti window. It
// draws nothing, so its settings do no work.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

public class CSEMoney extends TWindow {
	public void SetImage(CSETexture image, int width, int height) {}

	public void SetItemSize(int width, int height) {}

	public void SetItemsCount(int count) {}

	public void SetItemAcceleration(float acceleration) {}

	public void Reset(int rows) {}

	public void SetSingleShot(boolean singleShot) {}

	public void SetFlutter(boolean flutter, float amount) {}

	public void SetBoundary(float left, float right) {}
}
