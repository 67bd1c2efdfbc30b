/*
 * The state lives in one static Camera, so every caller shares the same light and each call flips
 * it. Turning the light on opens the camera, sets torch mode and starts the preview. Turning it
 * off reverses those steps and releases the camera.
 */
package com.fentalix.screensaver.tool;

import android.hardware.Camera;

/**
 * The night light: the camera's flash held on as a torch. Each call switches it on or off again.
 */
public class LightControl {
	// Open while the light is on, null while it is off.
	private static Camera mCamera;

	public static void changeLightStatus() {
		if (mCamera == null) {
			mCamera = Camera.open();
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
			mCamera.setParameters(parameters);
			mCamera.startPreview();
		} else {
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(parameters);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}
}
