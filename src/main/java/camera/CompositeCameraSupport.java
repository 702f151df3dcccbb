/*
 * Chains several CameraSessionSupport delegates and stops at the first with a nonzero status. When
 * every delegate returns 0, or the list is empty, it answers with a zero status, a zero second
 * field and a zero time.
 */
package camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.params.SessionConfiguration;

import java.util.List;

/**
 * Implements {@link CameraSessionSupport} by querying each {@link CameraSessionSupport} in order
 * and returning the first result whose status is not 0.
 */
public final class CompositeCameraSupport implements CameraSessionSupport {
    public final List<CameraSessionSupport> mSetups;

    public CompositeCameraSupport(List<CameraSessionSupport> setups) {
        mSetups = setups;
    }

    @Override
    public SupportResult checkSupport(CameraSessionConfig cameraSessionConfig) {
        // Scans the whole list before querying any delegate, so one CameraDeviceSetupSupport
        // anywhere makes checkSupport throw even when an earlier delegate could answer.
        for (CameraSessionSupport setup : mSetups) {
            if (setup instanceof CameraDeviceSetupSupport) {
                throw new IllegalStateException("This device supports CameraDeviceSetup. Please "
                        + "use Camera2 SessionConfiguration for querying instead.");
            }
        }

        for (CameraSessionSupport setup : mSetups) {
            SupportResult support = setup.checkSupport(cameraSessionConfig);
            if (support.getStatus() != 0) {
                return support;
            }
        }
        return new SupportResult(0, 0, 0L);
    }

    @Override
    public SupportResult checkSessionConfiguration(SessionConfiguration
            sessionConfiguration) throws CameraAccessException {
        for (CameraSessionSupport setup : mSetups) {
            // An exception from a delegate stops the loop and propagates; later delegates are not
            // asked.
            SupportResult support = setup.checkSessionConfiguration(sessionConfiguration);
            if (support.getStatus() != 0) {
                return support;
            }
        }
        return new SupportResult(0, 0, 0L);
    }
}
