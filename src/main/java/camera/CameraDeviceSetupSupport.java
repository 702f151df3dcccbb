/*
 * Answers session-support queries on API 35 by asking the platform CameraDeviceSetup for one
 * camera whether a Camera2 SessionConfiguration is supported. Only checkSessionConfiguration gives
 * an answer; checkSupport always throws, so callers must build a SessionConfiguration first. Each
 * result is stamped with the build time from getBuildDateMillis.
 */
package camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.SessionConfiguration;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** Wraps {@link CameraDevice.CameraDeviceSetup} providing API to check for support. */
@RequiresApi(api = 35)
public class CameraDeviceSetupSupport
        implements CameraSessionSupport {
    /**
     * Obtained once per camera id in the constructor and reused for every query.
     */
    public final CameraDevice.CameraDeviceSetup mCameraDeviceSetup;

    /**
     * Construct the wrapper.
     *
     * @throws CameraAccessException      If the camera device has been disconnected.
     */
    public CameraDeviceSetupSupport(CameraManager cameraManager,
            String cameraId)
            throws CameraAccessException {
        mCameraDeviceSetup = cameraManager.getCameraDeviceSetup(cameraId);
    }


    /** Not supported. Instead please use {@link #checkSessionConfiguration}. */
    @Override
    public SupportResult checkSupport(CameraSessionConfig cameraSessionConfig) {
        // Thrown on every call regardless of argument; CompositeCameraSupport checks for this
        // class up front and throws the same message.
        throw new IllegalStateException("This device supports CameraDeviceSetup. Please "
                + "use Camera2 SessionConfiguration for querying instead.");
    }

    @Override
    public SupportResult checkSessionConfiguration(
            SessionConfiguration sessionConfiguration)
            throws CameraAccessException {
        boolean isSupported =
                mCameraDeviceSetup.isSessionConfigurationSupported(sessionConfiguration);

        // Status is 1 when the platform reports support and 2 otherwise; the second field is
        // always 2.
        return new SupportResult(
                isSupported ? 1 : 2,
                2,
                getBuildDateMillis());
    }

    public static long getBuildDateMillis() {
        // Build.TIME is in milliseconds, so dividing and then multiplying by 1000 truncates to
        // whole seconds: 12345 becomes "12" and then 12000. A TIME of zero or below gives 0.
        String dateStr = Build.TIME > 0 ? String.valueOf(Build.TIME / 1000L) : null;
        if (dateStr != null) {
            try {
                return Long.parseLong(dateStr) * 1000L;
            } catch (NumberFormatException e) {
                return 0L;
            }
        }
        return 0L;
    }
}
