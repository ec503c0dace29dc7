package me.dm7.barcodescanner.core;

import android.hardware.Camera;

import java.util.List;

public class CameraUtils {
    
    /**
     * Opens the default camera picked below; returns null if it cannot be opened.
     */
    public static Camera getCameraInstance() {
        int cameraId = getDefaultCameraId();
        return getCameraInstance(cameraId);
    }

    // Returns the first back-facing camera, otherwise the last camera, or -1 if there is none
    public static int getDefaultCameraId() {
        int numCameras = Camera.getNumberOfCameras();
        int cameraId = -1;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numCameras; i++) {
            // Set before the facing check so that, without a back camera, the last index is kept;
            // with zero cameras it stays -1.
            cameraId = i;
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                break;
            }
        }

        return cameraId;
    }

    public static Camera getCameraInstance(int cameraId) {
		Camera c = null;
		
		try {
            // -1 means no camera was counted; the no-argument open is still tried, and any failure
            // ends in null.
            if (cameraId == -1) {
                c = Camera.open(); // attempt to get a Camera instance
            } else {
                c = Camera.open(cameraId); // attempt to get a Camera instance
            }
		}
		catch (Exception e){
            // Camera is not available (in use or does not exist)
		}
		
		// Every open failure is swallowed here, so callers must check for null before use.
		return c; // returns null if camera is unavailable
	}

    public static boolean isFlashSupported(Camera camera) {

        /* Do not use camera.getParameters().getFlashMode()
        if camera is null or there is any other issue
        calling camera.getParameters() this could throw an Exception.
        */
        if (camera != null){
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters.getFlashMode() == null){
                    // There is no flash on the device
                    // Function should return false
                    return false;
                }

                List<String> supportedFlashModes = parameters.getSupportedFlashModes();
                // A list holding only the off mode counts as no flash.
                if (supportedFlashModes == null || supportedFlashModes.isEmpty() ||
                        supportedFlashModes.size() == 1 && supportedFlashModes.get(0).equals(Camera.Parameters.FLASH_MODE_OFF)){
                    // There is no flash on the device
                    // Function should return false
                    return false;
                } else {
                    // The device has a flash!
                    // Function should return true
                    return  true;
                }
            } catch (Exception e){
                // Could not perform
                e.printStackTrace();
            }
        }

        // Could not perform the checks because the camera was null or an error occurred. Return false
        return false;

    }
}
