/*
 * Turns a view about its vertical axis through a given center while moving it along Z, so the view
 * flips into or out of sight. The direction picks the start and end angles and whether depth
 * shrinks or grows. Each frame builds its matrix with a Camera that initialize creates.
 */
package com.galvolin.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
	private final float centerX;
	private final float centerY;
	//direction: 0 and 2 rotate into view, 1 and 3 rotate out of view, each pair in opposite senses
	private final int direction;

	private Camera camera;

	public Rotate3dAnimation(float centerX, float centerY, int direction) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.direction = direction;
		setDuration(350);
	}

	@Override
	public void initialize(int parentWidth, int parentHeight, int width, int height) {
		super.initialize(parentWidth, parentHeight, width, height);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float depthZ, fromDegrees, toDegrees;
		switch (direction) {
			case 0:
				fromDegrees = 90;
				toDegrees = 0;
				// Depth falls from 400 to 0 as the view turns flat. For example, at
				// interpolatedTime 0.5 the depth is 200 and the angle is 45.
				depthZ = 400 * (1 - interpolatedTime);
				break;
			case 1:
				fromDegrees = 0;
				toDegrees = -90;
				depthZ = 400 * interpolatedTime;
				break;
			case 2:
				fromDegrees = -90;
				toDegrees = 0;
				depthZ = 400 * (1 - interpolatedTime);
				break;
			case 3:
				fromDegrees = 0;
				toDegrees = 90;
				depthZ = 400 * interpolatedTime;
				break;
			// An unknown direction gives zero angle and zero depth, so the view is not
			// transformed.
			default:
				fromDegrees = 0;
				toDegrees = 0;
				depthZ = 0;
				break;
		}
		final float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
		final Matrix matrix = t.getMatrix();
		camera.save();
		camera.translate(0, 0, depthZ);
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Camera rotates about the origin, so the center is moved to the origin before the camera
		// matrix and moved back after it; the turn then pivots on (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
