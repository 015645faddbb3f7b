// Plain stand-in for the maker's engine (com.zalravik.iEngine): the renderer. The stand-in draws nothing.
package com.zalravik.iEngine;

public class TRenderer {
	public enum EBlendMode { kBlendAdditiveAlpha }

	private static final TRenderer instance = new TRenderer();

	public static TRenderer GetInstance() { return instance; }

	public void BeginDraw(boolean clear) {}

	public void Begin2d() {}

	public void End2d() {}

	public void EndDraw(boolean present) {}
}
