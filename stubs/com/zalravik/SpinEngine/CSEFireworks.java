// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a particle window that owns
// emitters and takes itself off the screen once they have all died.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TColor;
import com.zalravik.iEngine.TVec2;
import com.zalravik.iEngine.TWindow;

import java.util.ArrayList;
import java.util.List;

public class CSEFireworks extends TWindow {
	private final List<CSEEmitter> emitters = new ArrayList<CSEEmitter>();

	public void AddEmitter(CSEEmitter emitter) { emitters.add(emitter); }

	private CSEEmitter Add(CSEEmitter emitter) {
		emitters.add(emitter);
		return emitter;
	}

	public CSEEmitter GenerateFire(TVec2 origin, TVec2 left, TVec2 right, int count, CSETexture particle) {
		return Add(new CSEEmitter(origin, left, right));
	}

	public CSEEmitter GenerateFire(TVec2 origin, TVec2 left, TVec2 right, int count, CSETexture particle, TVec2 up, TVec2 down, int steps) {
		CSEEmitter emitter = GenerateFire(origin, left, right, count, particle);
		emitter.SetTrajectory(down, steps);
		return emitter;
	}

	public void GenerateFireworks(TVec2 position, CSETexture rocket, CSETexture particle, CSETexture star, CSETexture sparks) {
		GenerateFireworks(position, rocket, particle, star, sparks, null);
	}

	public CSEEmitter GenerateFireworks(TVec2 position, CSETexture rocket, CSETexture particle, CSETexture star, CSETexture sparks, String sound) {
		CSEEmitter emitter = Add(new CSEEmitter(position, new TVec2(), new TVec2()));
		emitter.SetSingleShot();
		return emitter;
	}

	public CSEEmitter GenerateFountain(TVec2 position, int count, float power, float angleFrom, float angleTo, int particles, CSETexture particle) {
		return Add(new CSEEmitter(position, new TVec2(), new TVec2()));
	}

	public CSEEmitter GeneratePathFollower(TVec2 start, int count, CSETexture particle, CSEShape path) {
		return Add(new CSEEmitter(start, new TVec2(), new TVec2()));
	}

	public CSEEmitter GeneratePathFollower(TVec2 start, int count, CSETexture particle, CSEShape path, TColor color) {
		return GeneratePathFollower(start, count, particle, path);
	}

	public void SetSingleShot(boolean singleShot) {}

	@Override
	protected void Update() {
		super.Update();
		boolean owned = !emitters.isEmpty();
		for (CSEEmitter emitter : new ArrayList<CSEEmitter>(emitters))
			if (!emitter.Update())
				emitters.remove(emitter);
		if (owned && emitters.isEmpty())
			Destroy();
	}
}
