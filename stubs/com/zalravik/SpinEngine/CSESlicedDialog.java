// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a dialog that comes in as slices,
// each firing the slice event (its index) as it settles. Once it has gone out it is taken off the screen.
package com.zalravik.SpinEngine;

public class CSESlicedDialog extends CSEDialog {
	public enum SliceDirection {
		Slice_TopToBottomFromLeft, Slice_TopToBottomFromRight, Slice_BottomToTopFromLeft, Slice_BottomToTopFromRight,
		Slice_LeftToRightFromTop, Slice_LeftToRightFromBottom, Slice_RightToLeftFromTop, Slice_RightToLeftFromBottom;

		public static SliceDirection forValue(int value) { return values()[value]; }
	}

	private static final int FRAMES_PER_SLICE = 4;
	private int slices = 5;
	private SECore.CSEReelEvent onSliceBouncedBack;

	public void SetNumberOfSlices(int slices) { this.slices = slices; }

	public void SetSliceDirection(SliceDirection direction) {}

	public void SetOnSliceBouncedBack(SECore.CSEReelEvent onSliceBouncedBack) { this.onSliceBouncedBack = onSliceBouncedBack; }

	@Override
	protected boolean Transit(boolean in) {
		if (in && transitionFrame % FRAMES_PER_SLICE == 0 && onSliceBouncedBack != null)
			onSliceBouncedBack.Process(transitionFrame / FRAMES_PER_SLICE - 1);
		boolean done = transitionFrame >= slices * FRAMES_PER_SLICE;
		if (done && !in)
			Destroy();
		return done;
	}
}
