/*
 * Particle whose start and end colors are each a base color multiplied by a tint, eased a little
 * closer on every update call, while its position snaps to or is pulled toward a shared target.
 * The static fields belong to the class, so changing targetX, targetY, targetZ or snapToTarget
 * affects every particle, and each new particle starts at the current target.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

import android.graphics.Color;

final class ColorParticle extends BaseParticle {

    /**
     * When true, update copies the target's x and y and skips the force step.
     */
    static boolean snapToTarget = true;
	static float gravityConstant = 100.0f;
	static float forceScale = 1200.0f;
	static float damping = 0.95f;
	static float minSpeed = 10.0f;
	static float maxSpeed = 3.402823466E+38f;
	static float minDistanceSq = 20.0f;
	/**
	 * Squared distance is clamped to 20..400 before computing the pull, which bounds its strength
	 * close to and far from the target.
	 */
	static float maxDistanceSq = 20.0f * 20.0f;
	static float timeStep = 0.001288f;
	static float targetX;
	static float targetY;
	static float targetZ;
	static float limitX;
	static float limitY;
	static float limitZ;
	static float radiusScale;
	static float speedScale;
	static float spreadScale;
	
	float velocityX;
	float velocityY;
	float velocityZ;

	float startRed;
	float startGreen;
	float startBlue;

	float endRed;
	float endGreen;
	float endBlue;
	
	boolean isSettled = false;

	float randomRed;
	float randomGreen;
	float randomBlue;
	float randomWeight;

	public ColorParticle(int in_startBase, int in_endBase, int in_startColor,
			int in_endColor) {
		super(in_startBase, in_endBase, in_startColor, in_endColor);

		setColors(in_startBase, in_endBase, in_startColor, in_endColor);
       
		this.randomRed = (float) (0.2 + Math.random() * 0.8);
		this.randomGreen = (float) (0.2 + Math.random() * 0.8);
		this.randomBlue = (float) (0.2 + Math.random() * 0.8);
		// randomWeight, in 0.5..1.0, scales this particle's pull so particles move at different
		// rates.
		this.randomWeight = (float) (0.5 + Math.random() * 0.5);

		this.posX = targetX;
		this.posY = targetY;
		this.posZ = targetZ;
	}

	/**
	 * 颜色分量相乘并归一化到 0..1
	 */
	public final void setColors(int in_startBase, int in_endBase, int in_startColor,
			int in_endColor) {
					// Example: channels 255 and 255 give 1.0, and 128 with 255 gives about 0.5.
					startRed = Color.red(in_startColor) * Color.red(in_startBase) * 0.003921569f * 0.003921569f;
					startGreen = Color.green(in_startColor) * Color.green(in_startBase) * 0.003921569f * 0.003921569f;
					startBlue = Color.blue(in_startColor) * Color.blue(in_startBase) * 0.003921569f * 0.003921569f;
					endRed = Color.red(in_endColor) * Color.red(in_endBase) * 0.003921569f * 0.003921569f;
					endGreen = Color.green(in_endColor) * Color.green(in_endBase) * 0.003921569f * 0.003921569f;
					endBlue = Color.blue(in_endColor) * Color.blue(in_endBase) * 0.003921569f * 0.003921569f;

	}

 
	@Override
	public final void update() {
		// Each call closes 10% of the remaining gap: from 0 toward 1 the value reads 0.1, 0.19,
		// 0.271.
		currentStartRed += ((startRed - currentStartRed) * 0.1f);
		currentStartGreen += ((startGreen - currentStartGreen) * 0.1f);
		currentStartBlue += ((startBlue - currentStartBlue) * 0.1f);
		currentEndRed += ((endRed - currentEndRed) * 0.1f);
		currentEndGreen += ((endGreen - currentEndGreen) * 0.1f);
		currentEndBlue += ((endBlue - currentEndBlue) * 0.1f);
		// Depth is set to gravityConstant on every call before the pull is computed.
		posZ = gravityConstant;

		if (snapToTarget) {
			posX = targetX;
			posY = targetY;
		} else {
			float vx = targetX - posX;
			float vy = targetY - posY;
			float vz = targetZ - posZ;
			float distanceSq = vx * vx + vy * vy + vz * vz;

			distanceSq = Math.max(minDistanceSq, Math.min(distanceSq,
					maxDistanceSq));

			// Scaling the offset by forceScale·weight/d³ gives a pull of forceScale·weight/d²
			// toward the target; d² of 100 and weight 1 give 1.2, so a 10-unit offset becomes a
			// step of 12.
			float magnitude = forceScale * randomWeight / distanceSq
					/ (float) Math.sqrt(distanceSq);
			vx *= magnitude;
			vy *= magnitude;
			vz *= magnitude;

			velocityX += vx;
			velocityY += vy;
			velocityZ += vz;

			velocityX *= damping;
			velocityY *= damping;
			velocityZ *= damping;

			float speed1 = (float) Math.sqrt(velocityX * velocityX
					+ velocityY * velocityY + velocityZ * velocityZ);
			// Speed is lifted to at least minSpeed; the upper bound is the largest float, so it
			// never lowers speed.
			float speed2 = Math.max(minSpeed, Math.min(speed1, maxSpeed));

			// Near-zero speed is skipped to avoid dividing by it.
			if (speed1 != speed2 && Math.abs(speed1) > 1e-06) {
				float multiple = speed2 / speed1;
				velocityX *= multiple;
				velocityY *= multiple;
				velocityZ *= multiple;
			}

			posX += velocityX;
			posY += velocityY;
			posZ += velocityZ;
		}
	}

}
