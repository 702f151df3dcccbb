/*
 * Forwards single camera2 calls, each kept in a nested class named for the API level it needs, so
 * callers can invoke callbacks and close devices only after checking the running SDK level. The
 * nested classes hold no state, and each method passes its arguments straight to the platform
 * call.
 */
package camera.session.compat;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.RequiresApi;

/** Static helpers for camera2 callbacks and devices, grouped by the API level they need. */
public final class CameraCompat {

    /** Helpers for {@link android.hardware.camera2.CameraManager.AvailabilityCallback}. */
    @RequiresApi(29)
    public static class Api29Impl {

        /**
         * Calls the availability callback's access-priority hook directly; callers must be on API
         * 29 or later.
         */
        public static void notifyCameraAccessPrioritiesChanged(
                CameraManager.AvailabilityCallback callback) {
            callback.onCameraAccessPrioritiesChanged();
        }
    }

    /**
     * Helpers for {@link android.hardware.camera2.params.OutputConfiguration} and
     * {@link android.hardware.camera2.CameraCaptureSession.StateCallback}.
     */
    @RequiresApi(26)
    public static class Api26Impl {

        /**
         * Uses the OutputConfiguration constructor that takes a surface size and a surface class
         * instead of a Surface, so the surface can be attached later.
         */
        public static <T> android.hardware.camera2.params.OutputConfiguration
                createOutputConfiguration(Size surfaceSize, Class<T> klass) {
            return new android.hardware.camera2.params.OutputConfiguration(surfaceSize, klass);
        }

        public static void notifyCaptureQueueEmpty(CameraCaptureSession.StateCallback callback,
                CameraCaptureSession cameraCaptureSession) {
            callback.onCaptureQueueEmpty(cameraCaptureSession);
        }
    }

    /**
     * Helpers for {@link android.hardware.camera2.CameraCaptureSession.CaptureCallback}.
     */
    @RequiresApi(24)
    public static class Api24Impl {

        /**
         * Reports that the buffer for this request and surface was lost, passing frameNumber
         * through unchanged.
         */
        public static void notifyCaptureBufferLost(CameraCaptureSession.CaptureCallback callback,
                CameraCaptureSession cameraCaptureSession,
                CaptureRequest captureRequest, Surface surface,
                long frameNumber) {
            callback.onCaptureBufferLost(cameraCaptureSession, captureRequest,
                    surface, frameNumber);
        }
    }

    /**
     * Helpers for {@link android.hardware.camera2.CameraCaptureSession.StateCallback}.
     */
    @RequiresApi(23)
    public static class Api23Impl {

        public static void notifySurfacePrepared(CameraCaptureSession.StateCallback callback,
                CameraCaptureSession cameraCaptureSession,
                Surface surface) {
            callback.onSurfacePrepared(cameraCaptureSession, surface);
        }
    }

    /**
     * Closes a {@link CameraDevice}.
     */
    public static class Api21Impl {

        /**
         * Carries no API annotation, so it can be called on any API level.
         */
        public static void closeDevice(CameraDevice cameraDevice) {
            cameraDevice.close();
        }
    }
}
