// Plain stand-in for the maker's engine (com.zalravik.SpinEngine): a particle emitter of a fireworks
// window. It draws no particles; it lives for its lifetime, dies a particle lifetime after it is told
// to stop, and walks its trajectory step by step, firing the step event with the step's index.
package com.zalravik.SpinEngine;

import com.zalravik.iEngine.TVec2;

public class CSEEmitter {
	public enum EmitterType { EmitterType_Random }

	public enum TrajectoryType { Trajectory_Straight }

	private TVec2 position = new TVec2();
	private TVec2 path = new TVec2();
	private int steps;
	private int step = -1;
	private float stepAt;
	private float pathSpeed = 0.1f;
	private final CSEShape surface = new CSEShape();
	private int lifetime = 2000;
	private float particleLifetime = 500;
	private int age;
	private int stoppedFor = -1;
	private SECore.CSEEmitterEvent onTrajectoryStep;

	public CSEEmitter() {}

	/** An emitter at origin whose surface runs from left to the origin and on to right. */
	CSEEmitter(TVec2 origin, TVec2 left, TVec2 right) {
		position = new TVec2(origin);
		surface.AddSegment(new SECore.fSegment(left, new TVec2()));
		surface.AddSegment(new SECore.fSegment(new TVec2(), right));
	}

	/** A straight trajectory from the position along path, in the given number of steps. */
	void SetTrajectory(TVec2 path, int steps) {
		this.path = path;
		this.steps = steps;
	}

	public void SetOnTrajectoryStep(SECore.CSEEmitterEvent onTrajectoryStep) { this.onTrajectoryStep = onTrajectoryStep; }

	public int GetCurrentTrajectoryStep() { return step; }

	public TVec2 GetPosition() {
		float done = steps > 0 ? (step + 1) / (float) steps : 0;
		return new TVec2(position.x + path.x * done, position.y + path.y * done);
	}

	public void SetPosition(TVec2 position) { this.position = position; }

	public CSEShape GetEmitterSurface() { return surface; }

	public float GetLifetime() { return lifetime; }

	public void SetLifetime(int lifetime) { this.lifetime = lifetime; }

	public void SetParticleLifetime(float particleLifetime) { this.particleLifetime = particleLifetime; }

	/** The share of a trajectory step walked each frame. */
	public void SetPathSpeed(float pathSpeed) { this.pathSpeed = pathSpeed; }

	public void KillSlowly() { stoppedFor = Math.max(0, stoppedFor); }

	public void SetSingleShot() { KillSlowly(); }

	public void SetDirection(TVec2 direction) {}

	public void SetEmitterType(EmitterType type) {}

	public void SetTrajectoryType(TrajectoryType type) {}

	public void SetBurstCount(int count) {}

	public void SetMaxParticles(int count) {}

	public void SetParticleColor(float a, float r, float g, float b) {}

	public void SetParticleColorVariation(float r, float g, float b) {}

	public void SetParticleColorVariation(float r, float g, float b, int a) {}

	public void SetParticleImage(CSETexture image) {}

	public void SetParticleImage(CSETexture image, int width, int height, float scale) {}

	public void SetParticleSize(int size) {}

	public void SetPower(float power) {}

	public void SetSpeed(float speed) {}

	/** One frame; false once the emitter has died. */
	boolean Update() {
		age += SECore.FRAME_DELAY;
		if (stoppedFor >= 0)
			stoppedFor += SECore.FRAME_DELAY;
		else if (step < steps - 1 && (stepAt += pathSpeed) >= 1.0f) {
			stepAt -= 1.0f;
			step++;
			if (onTrajectoryStep != null)
				onTrajectoryStep.Process(this);
		}
		return age < lifetime && stoppedFor < particleLifetime;
	}
}
