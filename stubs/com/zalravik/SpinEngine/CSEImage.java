// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): an image window. It draws nothing
// but runs what the game watches: frame animation, flashing, scaling, rotation and trajectories with
// their events, a paint event each frame, and tap hotspots.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TPoint;
import com.zalravik.iEngine.TRect;
import com.zalravik.iEngine.TRenderer;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;

import java.util.ArrayList;
import java.util.List;

public class CSEImage extends TWindow {
	private final CSEAnimation animation = new CSEAnimation();
	private CSETexture graphic;
	private float frame;
	private float animationSpeed = 0.25f;
	private boolean animating;
	private boolean looping;
	private float flashSpeed;
	private boolean flashUp = true;
	private TRect scaleFrom;
	private TRect scaleTo;
	private int scaleStep;
	private int scaleSteps;
	private float angle;
	private float angleTo;
	private float rotationSpeed;
	private CSEShape trajectory;
	private float trajectoryAt;
	private float trajectorySpeed = 0.01f;
	private boolean oneShotTrajectory;
	private SECore.CSEEvent onPaint;
	private SECore.CSEEvent onAnimationEnd;
	private SECore.CSEEvent onTransform;
	private SECore.CSEEvent onTransformationEnd;
	private final List<TRect> hotspots = new ArrayList<TRect>();
	private final List<SECore.CSEEvent> hotspotEvents = new ArrayList<SECore.CSEEvent>();

	public CSEImage() {}

	public CSEImage(CSETexture graphic) { SetGraphic(graphic); }

	public CSEImage(CSETexture graphic, int frames) { SetGraphic(graphic); }

	public CSEImage(CSETexture graphic, int frameWidth, int frameHeight) { SetGraphic(graphic, frameWidth, frameHeight); }

	public CSEImage(CSETexture graphic, int frameWidth, int frameHeight, boolean filter) { SetGraphic(graphic, frameWidth, frameHeight); }

	public void SetGraphic(CSETexture graphic) {
		this.graphic = graphic;
		animation.SetImage(graphic);
	}

	public void SetGraphic(CSETexture graphic, int frameWidth, int frameHeight) {
		SetGraphic(graphic);
		animation.SetPatternWidth(frameWidth);
		animation.SetPatternHeight(frameHeight);
	}

	public CSETexture GetGraphic() { return graphic; }

	public CSEAnimation GetAnimation() { return animation; }

	public void CaptureScreen() {}

	public void Draw() {}

	public void Flip_Y() {}

	public void SetWindowSize(int width, int height) { SetBounds(x, y, width, height); }

	public void SetBackgroundColor(float a, float r, float g, float b) {}

	public void SetBackgroundRect(TRect rect) {}

	public void SetBlendMode(TRenderer.EBlendMode mode) {}

	public void SetShadow() {}

	public void SetShadow(boolean shadow) {}

	public void SetShadow(boolean shadow, float alpha, float x, float y) {}

	public void SetSubRect(boolean use, int left, int top, int right, int bottom) {}

	public float GetAlpha() { return alpha; }

	public void FadeIn(float speed) {
		fadeSpeed = speed;
		FadeIn();
	}

	public void FadeOut(float speed) {
		fadeSpeed = speed;
		FadeOut();
	}

	/** Flashing runs the alpha up to exactly 1 and down to exactly 0, by speed a frame. */
	public void SetFlashing(boolean flashing, float speed) { flashSpeed = flashing ? speed : 0; }

	public void SetAnimation(boolean animate) { SetAnimation(animate, true); }

	public void SetAnimation(boolean animate, boolean loop) {
		animating = animate;
		looping = loop;
	}

	public void SetAnimationSpeed(float speed) { animationSpeed = speed; }

	public float GetCurrentFrame() { return frame; }

	public void SetCurrentFrame(float frame) { this.frame = frame; }

	public void SetOnAnimationEnd(SECore.CSEEvent onAnimationEnd) { this.onAnimationEnd = onAnimationEnd; }

	public void SetOnPaint(SECore.CSEEvent onPaint) { this.onPaint = onPaint; }

	public void SetOnTransform(SECore.CSEEvent onTransform) { this.onTransform = onTransform; }

	public void SetOnTransformationEnd(SECore.CSEEvent onTransformationEnd) { this.onTransformationEnd = onTransformationEnd; }

	/** Moves the bounds from one (x, y, width, height) rectangle to another over the given frames. */
	public void SetScaling(TRect from, TRect to, float steps) {
		scaleFrom = from;
		scaleTo = to;
		scaleStep = 0;
		scaleSteps = Math.max(1, (int) steps);
		SetBounds(from.x1, from.y1, from.x2, from.y2);
	}

	/** Turns from one angle to another (degrees) by speed degrees a frame. */
	public void SetRotation(float from, float to, float speed) {
		angle = from;
		angleTo = to;
		rotationSpeed = speed;
	}

	public void SetTrajectory(CSEShape path) {
		trajectory = path;
		trajectoryAt = 0;
	}

	/** The share of the path covered each frame. */
	public void SetTrajectorySpeed(float speed) { trajectorySpeed = speed; }

	public void SetOneShotTrajectory(boolean oneShot) { oneShotTrajectory = oneShot; }

	public void AddHotspot(TRect rect, SECore.CSEEvent onClick) {
		hotspots.add(rect);
		hotspotEvents.add(onClick);
	}

	public void ClearHotspots() {
		hotspots.clear();
		hotspotEvents.clear();
	}

	@Override
	protected boolean Click(TPoint point, boolean down) {
		for (int i = 0; i < hotspots.size(); i++) {
			TRect rect = hotspots.get(i);
			if (point.x >= rect.x1 && point.y >= rect.y1 && point.x < rect.x1 + rect.x2 && point.y < rect.y1 + rect.y2) {
				if (!down)
					hotspotEvents.get(i).Process();
				return true;
			}
		}
		return false;
	}

	@Override
	protected void Update() {
		super.Update();
		if (flashSpeed > 0) {
			alpha = flashUp ? Math.min(1.0f, alpha + flashSpeed) : Math.max(0.0f, alpha - flashSpeed);
			if (alpha == 1.0f || alpha == 0.0f)
				flashUp = alpha == 0.0f;
		}
		if (animating) {
			frame += animationSpeed;
			if (frame >= CSEAnimation.FRAME_COUNT) {
				if (looping)
					frame -= CSEAnimation.FRAME_COUNT;
				else {
					frame = CSEAnimation.FRAME_COUNT - 1;
					animating = false;
					if (onAnimationEnd != null)
						onAnimationEnd.Process();
				}
			}
		}
		if (Transform()) {
			if (onTransform != null)
				onTransform.Process();
			if (scaleSteps == 0 && rotationSpeed == 0 && trajectory == null && onTransformationEnd != null)
				onTransformationEnd.Process();
		}
		if (onPaint != null)
			onPaint.Process();
	}

	/** Advances the running transformations by one frame; false if none was running. */
	private boolean Transform() {
		boolean transformed = false;
		if (scaleSteps > 0) {
			float t = (float) ++scaleStep / scaleSteps;
			SetBounds(scaleFrom.x1 + (scaleTo.x1 - scaleFrom.x1) * t, scaleFrom.y1 + (scaleTo.y1 - scaleFrom.y1) * t,
					scaleFrom.x2 + (scaleTo.x2 - scaleFrom.x2) * t, scaleFrom.y2 + (scaleTo.y2 - scaleFrom.y2) * t);
			if (scaleStep >= scaleSteps)
				scaleSteps = 0;
			transformed = true;
		}
		if (rotationSpeed > 0) {
			angle = angle < angleTo ? Math.min(angleTo, angle + rotationSpeed) : Math.max(angleTo, angle - rotationSpeed);
			if (angle == angleTo)
				rotationSpeed = 0;
			transformed = true;
		}
		if (trajectory != null) {
			trajectoryAt = Math.min(1.0f, trajectoryAt + trajectorySpeed);
			TVec2 point = trajectory.PointAt(trajectoryAt);
			SetBounds(point.x - width / 2, point.y - height / 2, width, height);
			if (trajectoryAt >= 1.0f) {
				if (oneShotTrajectory)
					trajectory = null;
				else
					trajectoryAt = 0;
			}
			transformed = true;
		}
		return transformed;
	}
}
