// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): screen size of the design
// space. The stand-in draws nothing, so the render calls do no work.
package com.zalravik.SpinEngine;

public class SECoreRendering {
	private static int width = 1024;
	private static int height = 768;

	public static void SetScreenDesignSize(int designWidth, int designHeight) {
		width = designWidth;
		height = designHeight;
	}

	public static float GetScreenWidth() { return width; }

	public static float GetScreenHeight() { return height; }

	public static void Flush() {}

	public static void ChangeTexture() {}

	public static void ChangeBlendMode() {}
}
