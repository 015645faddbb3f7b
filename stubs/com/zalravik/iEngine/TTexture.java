// Plain stand-in for the maker's engine (com.zalravik.iEngine): no texture memory exists, so there is nothing to flush.
package com.zalravik.iEngine;

public class TTexture {
	public static void Flush(double amount) {}
}
