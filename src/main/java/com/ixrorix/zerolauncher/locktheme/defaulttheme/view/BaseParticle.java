package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

/**
 * A particle: a position and the two colours it shows, each channel 0..1. The colours start black
 * and update() moves them (and the position) on.
 */
abstract class BaseParticle {
	float posX;
	float posY;
	float posZ;

	float currentStartRed;
	float currentStartGreen;
	float currentStartBlue;
	float currentEndRed;
	float currentEndGreen;
	float currentEndBlue;

	/**
	 * The arguments are the base and target colours the subclass eases towards.
	 */
	BaseParticle(int in_startBase, int in_endBase, int in_startColor, int in_endColor) {
	}

	abstract void update();
}
