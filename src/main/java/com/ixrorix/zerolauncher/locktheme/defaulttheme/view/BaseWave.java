package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

/**
 * A flat grid of xPoints by yPoints vertices (x,y,z triples, z 0), centred on the origin and
 * width by height in size. referenceWidth and referenceHeight count the grid cells, so
 * width / referenceWidth is the width of one cell.
 */
abstract class BaseWave {
	float[] vertices;
	int pointCount;
	float width;
	float height;
	float referenceWidth;
	float referenceHeight;

	BaseWave(float in_width, float in_height, int in_xPoints, int in_yPoints) {
		width = in_width;
		height = in_height;
		referenceWidth = Math.max(1, in_xPoints - 1);
		referenceHeight = Math.max(1, in_yPoints - 1);
		pointCount = in_xPoints * in_yPoints;
		vertices = new float[pointCount * 3];
		for (int y = 0, i = 0; y < in_yPoints; y++) {
			for (int x = 0; x < in_xPoints; x++, i += 3) {
				vertices[i] = x * width / referenceWidth - width / 2;
				vertices[i + 1] = y * height / referenceHeight - height / 2;
				vertices[i + 2] = 0;
			}
		}
	}

	abstract void update(float time);
}
