// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a bitmap font. No font file is
// read; nothing is drawn with it.
package com.zalravik.SpinEngine;

public class CSEFont {
	public static final int Text_AlignLeft = 1;
	public static final int Text_AlignRight = 2;

	public enum TextAlignment {
		kHAlignLeft(1), kHAlignCenter(4), kVAlignCenter(16);

		private final int value;

		TextAlignment(int value) { this.value = value; }

		public int getValue() { return value; }
	}

	public void Create(String file) {}
}
