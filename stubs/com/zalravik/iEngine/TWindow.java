// Plain stand-in for the maker's engine (com.zalravik.iEngine): the window tree. Each window has
// bounds in 1024x768 design pixels relative to its parent, an enabled state and an alpha. Frame()
// updates the enabled windows once per frame and Tap() hands a touch to the topmost window that
// takes it. Nothing is drawn.
package com.zalravik.iEngine;

import com.zalravik.SpinEngine.CSEWindowSpider;

import java.util.ArrayList;
import java.util.List;

public class TWindow {
	public enum EDepth { kOneHigher }

	protected TWindow parent;
	protected final List<TWindow> children = new ArrayList<TWindow>();
	protected boolean enabled = true;
	protected float x, y, width, height;
	protected float alpha = 1.0f;
	protected float fadeTarget = 1.0f;
	protected float fadeSpeed = 0.05f;
	protected boolean fading;
	protected String name;

	public void AdoptChild(TWindow child) {
		child.Destroy();
		child.parent = this;
		children.add(child);
	}

	/** Engine-internal: takes the window off the screen (DestroyGameWindow). */
	public void Destroy() {
		if (parent != null)
			parent.children.remove(this);
		parent = null;
	}

	public TWindow GetParent() { return parent; }

	public boolean Equals(TWindow other) { return this == other; }

	public void ForEachChild(CSEWindowSpider spider, boolean recursive) {
		for (TWindow child : new ArrayList<TWindow>(children))
			spider.OnProcess.Process(child, spider.Caller);
	}

	public void BringToFront() { MoveAmongSiblings(Integer.MAX_VALUE); }

	/** Puts the window at the given place among its siblings (0 is the back). */
	protected void MoveAmongSiblings(int index) {
		if (parent != null) {
			parent.children.remove(this);
			parent.children.add(Math.min(index, parent.children.size()), this);
		}
	}

	public void SetWindowDepth(TWindow reference) {
		if (parent != null && reference.parent == parent && reference != this) {
			parent.children.remove(this);
			parent.children.add(parent.children.indexOf(reference), this);
		}
	}

	public void SetWindowDepth(EDepth depth) {
		if (parent != null)
			MoveAmongSiblings(parent.children.indexOf(this) + 1);
	}

	public void Enable() { enabled = true; }

	public void Disable() { enabled = false; }

	public boolean IsEnabled() { return enabled; }

	public void SetName(String name) { this.name = name; }

	/** The first window of this subtree with the given name. */
	protected TWindow FindChild(String name) {
		for (TWindow child : children) {
			TWindow found = name.equals(child.name) ? child : child.FindChild(name);
			if (found != null)
				return found;
		}
		return null;
	}

	public void SetBounds(float x, float y, float width, float height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void SetBoundsRect(int left, int top, int right, int bottom) {
		SetBounds(left, top, right - left, bottom - top);
	}

	public TPoint GetWindowPos() { return new TPoint((int) x, (int) y); }

	public int GetWindowWidth() { return (int) width; }

	public int GetWindowHeight() { return (int) height; }

	public void SetAlpha(float alpha) { this.alpha = alpha; }

	public void FadeIn() {
		fadeTarget = 1.0f;
		fading = true;
	}

	public void FadeOut() {
		fadeTarget = 0.0f;
		fading = true;
	}

	public void SetColor(float a, float r, float g, float b) {}

	public void SetOpaque(boolean opaque) {}

	/** Per-frame work of an enabled window on the screen. */
	protected void Update() {
		if (fading) {
			alpha = alpha < fadeTarget ? Math.min(fadeTarget, alpha + fadeSpeed) : Math.max(fadeTarget, alpha - fadeSpeed);
			fading = alpha != fadeTarget;
		}
	}

	/** Takes a tap at a point relative to this window; true if the window handles taps. */
	protected boolean Click(TPoint point, boolean down) { return false; }

	/** A modal window takes every tap that reaches it, so windows behind it get none. */
	protected boolean IsModal() { return false; }

	/** Engine-internal: runs one frame for the enabled windows of this tree. */
	public void Frame() {
		List<TWindow> shown = new ArrayList<TWindow>();
		Collect(shown);
		for (TWindow window : shown)
			if (window.IsShownUnder(this))
				window.Update();
	}

	private void Collect(List<TWindow> shown) {
		shown.add(this);
		for (TWindow child : children)
			if (child.enabled)
				child.Collect(shown);
	}

	private boolean IsShownUnder(TWindow root) {
		TWindow window = this;
		while (window != root) {
			if (window == null || !window.enabled)
				return false;
			window = window.parent;
		}
		return true;
	}

	/** Engine-internal: hands a tap at a point in the parent's coordinates to this subtree. */
	public boolean Tap(float px, float py, boolean down) {
		float lx = px - x;
		float ly = py - y;
		for (int i = children.size() - 1; i >= 0; i--) {
			TWindow child = children.get(i);
			if (child.enabled && child.Tap(lx, ly, down))
				return true;
		}
		if (lx >= 0 && ly >= 0 && lx < width && ly < height && Click(new TPoint((int) lx, (int) ly), down))
			return true;
		return IsModal();
	}
}
