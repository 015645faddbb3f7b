// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a texture handle. No image file is
// read; a handle only keeps the asset path it names.
package com.zalravik.SpinEngine;

public class CSETexture {
	final String file;

	private CSETexture(String file) { this.file = file; }

	public static CSETexture Get(String file) { return new CSETexture(file); }

	/** A screen-sized render target, used with CSEImage.CaptureScreen. */
	public static CSETexture CreateBuffer() { return new CSETexture(null); }

	/** Loads the atlas in steps of the given share, firing the event after each step. */
	public static void PreloadAtlasContent(float step, SECore.CSEEvent onProgress) {
		for (int i = Math.round(1.0f / step); i > 0; i--)
			onProgress.Process();
	}
}
