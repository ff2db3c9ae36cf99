/*
 * Wave mesh that oscillates each vertex of a BaseWave grid around its rest position. The
 * constructor enlarges the grid 1.5 times, saves the rest coordinates and draws random speeds and
 * phases; update recomputes every vertex from those rest values and the given time, so no error
 * builds up between frames.
 */
package com.ixrorix.zerolauncher.locktheme.defaulttheme.view;

final class WaveLayer extends BaseWave {

	static float timeScale = 0.001248f;// 波的频率
	/**
	 * 波x轴偏移
	 */
    static float amplitudeX = 0.45f;
	/**
	 * 波y轴偏移
	 */
    static float amplitudeY = 0.2f;
	/**
	 * 波高
	 */
	static float waveScale = 1.0f;
	static float waveHeight = 10.0f;//波的高度
	
	static float widthScale = 1.5f;
    static float heightScale = 1.5f;
    

    /**
     * Rest copy of vertices, three floats per point.
     */
    float[] baseValues;
	float[] speeds;
	float[] phases;

	public WaveLayer(float width, float height, int xPoints, int yPoints) {
		super(width * widthScale, height * heightScale, xPoints, yPoints);

		baseValues = new float[vertices.length];
		speeds = new float[vertices.length];
		phases = new float[pointCount];
		
		System.arraycopy(vertices, 0, baseValues, 0, baseValues.length);

		for (int i = 0; i < speeds.length; i++) {
			speeds[i] = (float) (0.2 + Math.random() * 0.8);
		}
		for (int i = 0; i < phases.length; i++) {
			phases[i] = (float) (Math.random() * Math.PI * 2);
		}

	}

	@Override
	public final void update(float time) {
		float dx = amplitudeX * (width / referenceWidth);
		float dy = amplitudeY * (height / referenceHeight);
		// i walks the x, y and z floats of point j, so each point uses one phase but three
		// separate speeds.
		for (int i = 0, j = 0; j < pointCount;j++, i += 3) {
			float x = (float) Math.sin(speeds[i] * time * timeScale + phases[j]);
			float y = (float) Math.cos(speeds[i + 1] * time * timeScale + phases[j]);
			float z = (float) Math.sin(speeds[i + 2] * time * timeScale + phases[j]);

			vertices[i] =  baseValues[i] + x * dx;
			vertices[i + 1] =  baseValues[i + 1] + y * dy;
			// With waveScale 1 the depth offset runs from -waveHeight to 0: sin of 1 gives 0 and
			// sin of -1 gives -10.
			vertices[i + 2] =  baseValues[i + 2] + (z * waveScale - 1) * 0.5f * waveHeight;
		}
	}
}
