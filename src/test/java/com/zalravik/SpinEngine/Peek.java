/*
 * Reads package-private fields of the engine's label, sound, paytable and core classes, so tests
 * can assert what would be shown or played. It can also seed the engine's random source so draws
 * repeat.
 */
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TWindow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/** Lets the tests see what the engine stand-in would show or play. */
public class Peek {
	public static String Caption(CSELabel label) { return label.caption; }

	public static boolean MusicOn() { return SESound.musicOn; }

	public static boolean SoundsOn() { return SESound.soundsOn; }

	public static String Music() { return SESound.music; }

	public static Map<Integer, String> Pays(CSEPaytable paytable) { return paytable.pays; }

	/**
	 * Replacing the shared Random makes every later engine draw repeat for the same seed.
	 */
	public static void Seed(long seed) { SECore.random = new Random(seed); }

	/** The captions of the enabled labels in a window's subtree. */
	public static List<String> Captions(TWindow window) {
		final List<String> captions = new ArrayList<String>();
		CSEWindowSpider spider = new CSEWindowSpider();
		spider.OnProcess = new SECore.CSEWindowEvent() {
			public void Process(TWindow child, Object caller) {
				// A disabled window hides its whole subtree, so recursion goes only into enabled
				// children.
				if (child.IsEnabled()) {
					if (child instanceof CSELabel)
						captions.add(((CSELabel) child).caption);
					// Recursing per child keeps captions in tree order, each label before its
					// descendants.
					captions.addAll(Captions(child));
				}
			}
		};
		window.ForEachChild(spider, false);
		return captions;
	}
}
