/*
 * Builds each frame's matrix with a Camera created in initialize, which the framework calls before
 * applyTransformation.
 */
package com.ng.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕 Y 轴翻转：角度从 fromDegrees 到 toDegrees，深度从 fromDepth 到 toDepth，以 (centerX, centerY) 为轴心
 */
public class FlipAnimation extends Animation {

	private final float centerX, centerY, fromDegrees, toDegrees, fromDepth, toDepth;
	private Camera camera;

	public FlipAnimation(float centerX, float centerY, float fromDegrees, float toDegrees, float fromDepth,
			float toDepth) {
		this.centerX = centerX;
		this.centerY = centerY;
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.fromDepth = fromDepth;
		this.toDepth = toDepth;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		// save and restore stop each frame's translate and rotate from adding up across frames.
		camera.save();
		camera.translate(0.0F, 0.0F, fromDepth + (toDepth - fromDepth) * interpolatedTime);
		// Linear in time: going from 0 to 90 degrees, an interpolatedTime of 0.5 gives 45; depth
		// is blended the same way.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// The Camera rotates around the origin; shifting by -center before and +center after moves
		// the pivot to (centerX, centerY).
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
