package camera.session.compat;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.params.InputConfiguration;
import android.os.Handler;

import camera.session.InputConfigurationCompat;
import camera.session.OutputConfigurationCompat;
import camera.session.SessionConfigurationCompat;

import androidx.annotation.RequiresApi;

import androidx.core.util.Preconditions;

import java.util.List;

/**
 * Wrapper around a {@link CameraDevice} that creates capture sessions from output
 * configurations with the API 24 calls.
 */
@RequiresApi(24)
public class CameraDeviceCompatApi24 extends CameraDeviceCompatApi23 {

    /**
     * Creates the {@link CameraDeviceCompatApi24} instance.
     *
     * @param device CameraDevice instance to wrap
     * @param impl implementation parameters, a {@code HandlerHolder} or null.
     */
    public CameraDeviceCompatApi24(CameraDevice device, Object impl) {
        super(device, impl);
    }

    /**
     * Create a {@link CameraDeviceCompatApi24} for use in capture sessions.
     *
     * @param cameraDevice The camera device object
     * @param handler      The handler passed on when the capture sessions are created
     * @return The {@link CameraDeviceCompatApi24} instance for the given {@link CameraDevice}.
     */
    public static CameraDeviceCompatApi24 createApi24(CameraDevice cameraDevice, Handler handler) {
        return new CameraDeviceCompatApi24(cameraDevice, new HandlerHolder(handler));
    }

    @Override
    public void createCaptureSession(SessionConfigurationCompat sessionConfig)
            throws SessionException {
        // Validation runs before the handler or outputs are read, as in the API 23 path.
        CameraDeviceCompatBase.validateSessionConfiguration(mCameraDevice, sessionConfig);

        SessionCallbacks.StateCallbackWrapper callbackWrapper = new SessionCallbacks.StateCallbackWrapper(
                sessionConfig.getExecutor(), sessionConfig.getStateCallback());
        // Outputs are kept as configurations here, rather than reduced to surfaces up front. This
        // lets the by-configuration calls receive everything the configurations carry.
        List<OutputConfigurationCompat> outputConfigs = sessionConfig.getOutputConfigurations();
        Handler handler = Preconditions.checkNotNull((HandlerHolder) mImpl).mHandler;

        InputConfigurationCompat inputCompat = sessionConfig.getInputConfiguration();

        try {
            if (inputCompat != null) {
                // An input configuration still wins over the session type, now using the
                // by-configuration reprocessable call.
                InputConfiguration inputConfig = (InputConfiguration) inputCompat.unwrap();
                Preconditions.checkNotNull(inputConfig);
                mCameraDevice.createReprocessableCaptureSessionByConfigurations(inputConfig,
                        SessionConfigurationCompat.toOutputConfigurations(outputConfigs), callbackWrapper, handler);
            } else if (sessionConfig.getSessionType() == 1) {
                // The high-speed call has no configuration variant, so only this branch drops down
                // to surfaces.
                mCameraDevice.createConstrainedHighSpeedCaptureSession(
                        CameraDeviceCompatBase.toSurfaces(outputConfigs),
                        callbackWrapper, handler);
            } else {
                // This is the default session, built from the full output configurations.
                mCameraDevice.createCaptureSessionByOutputConfigurations(
                        SessionConfigurationCompat.toOutputConfigurations(outputConfigs),
                        callbackWrapper, handler);
            }
        } catch (CameraAccessException e) {
            throw SessionException.fromCameraAccessException(e);
        }
    }
}
