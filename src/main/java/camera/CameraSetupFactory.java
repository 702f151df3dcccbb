package camera;

import android.hardware.camera2.CameraAccessException;

import androidx.annotation.RestrictTo;

/** Creates {@link CameraSessionSupport} instances for camera ids. */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface CameraSetupFactory {

    /** Return a new CameraSessionSupport given the cameraId */
    CameraSessionSupport createSetup(String cameraId) throws CameraAccessException;
}
