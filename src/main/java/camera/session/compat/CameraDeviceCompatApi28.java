/*
 * Creates capture sessions on API 28 and later by handing the unwrapped platform
 * SessionConfiguration straight to CameraDevice and converting access failures to
 * SessionException.
 */
package camera.session.compat;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.SessionConfiguration;

import camera.session.SessionConfigurationCompat;

import androidx.annotation.RequiresApi;

import androidx.core.util.Preconditions;

/**
 * Wrapper around a {@link CameraDevice} that creates capture sessions directly from a
 * {@link SessionConfiguration}.
 */
@RequiresApi(28)
public class CameraDeviceCompatApi28 extends CameraDeviceCompatApi24 {

    /**
     * No HandlerHolder is stored, since the session call here takes no Handler; a null device
     * fails at once.
     */
    public CameraDeviceCompatApi28(CameraDevice device) {
        super(Preconditions.checkNotNull(device), null);
    }

    @Override
    public void createCaptureSession(SessionConfigurationCompat sessionConfig)
            throws SessionException {
        // Unlike the lower API levels, no validation or callback wrapping runs here; a null unwrap
        // result is rejected.
        SessionConfiguration configuration =
                (SessionConfiguration) sessionConfig.unwrap();
        Preconditions.checkNotNull(configuration);
        try {
            mCameraDevice.createCaptureSession(configuration);
        } catch (CameraAccessException e) {
            throw SessionException.fromCameraAccessException(e);
        }
    }
}
