/*
 * Creates capture sessions on API 23 devices by translating a SessionConfigurationCompat into the
 * Surface-list calls of CameraDevice. Callbacks run on the Handler kept in a HandlerHolder, which
 * create supplies. createCaptureSession validates the config, wraps its state callback with its
 * executor, and then picks the reprocessable, high-speed or regular session call.
 */
package camera.session.compat;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.InputConfiguration;
import android.os.Handler;
import android.view.Surface;

import camera.session.InputConfigurationCompat;
import camera.session.SessionConfigurationCompat;

import androidx.annotation.RequiresApi;

import androidx.core.util.Preconditions;

import java.util.List;

/**
 * Wrapper around a {@link CameraDevice} that creates capture sessions with the API 23 calls.
 */
@RequiresApi(23)
public class CameraDeviceCompatApi23 extends CameraDeviceCompatBase {

    /**
     * impl must be a HandlerHolder, because createCaptureSession casts it: another type fails with
     * a ClassCastException and null fails the not-null check.
     */
    public CameraDeviceCompatApi23(CameraDevice device, Object impl) {
        super(device, impl);
    }

    /**
     * Create a {@link CameraDeviceCompatApi23} for use in capture sessions.
     *
     * @param device The camera device object
     * @param handler The handler passed on when the capture sessions are created
     *
     * @return The {@link CameraDeviceCompatApi23} instance for the given {@link CameraDevice}.
     */
    public static CameraDeviceCompatApi23 create(CameraDevice device, Handler handler) {
        return new CameraDeviceCompatApi23(device,
                new HandlerHolder(handler));
    }

    @Override
    public void createCaptureSession(SessionConfigurationCompat sessionConfig)
            throws SessionException {
        CameraDeviceCompatBase.validateSessionConfiguration(mCameraDevice, sessionConfig);

        SessionCallbacks.StateCallbackWrapper callbackWrapper = new SessionCallbacks.StateCallbackWrapper(
                sessionConfig.getExecutor(), sessionConfig.getStateCallback());

        // Output configurations are reduced to plain Surfaces, since the API 23 calls accept no
        // OutputConfiguration.
        List<Surface> outputSurfaces = CameraDeviceCompatBase.toSurfaces(sessionConfig.getOutputConfigurations());
        Handler handler = Preconditions.checkNotNull((HandlerHolder) mImpl).mHandler;

        InputConfigurationCompat inputCompat = sessionConfig.getInputConfiguration();

        try {
            // An input configuration takes priority over the session type; session type 1 selects
            // the constrained high-speed call, and any other type gets a regular session.
            if (inputCompat != null) {
                InputConfiguration inputConfig = (InputConfiguration) inputCompat.unwrap();
                Preconditions.checkNotNull(inputConfig);
                mCameraDevice.createReprocessableCaptureSession(inputConfig, outputSurfaces,
                        callbackWrapper, handler);
            } else if (sessionConfig.getSessionType() == 1) {
                mCameraDevice.createConstrainedHighSpeedCaptureSession(outputSurfaces,
                        callbackWrapper, handler);
            } else {
                createBaseCaptureSession(mCameraDevice, outputSurfaces, callbackWrapper, handler);
            }
        } catch (CameraAccessException e) {
            // Camera access failures reach the caller as SessionException.
            throw SessionException.fromCameraAccessException(e);
        }
    }
}
