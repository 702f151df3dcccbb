package camera;

import android.hardware.camera2.CameraAccessException;

import j.c1_2;

/** Creates {@link CameraSessionSupport} instances for camera ids. */
@c1_2(c1_2.a_2.LIBRARY_GROUP)
public interface CameraSetupFactory {

    /** Return a new CameraSessionSupport given the cameraId */
    CameraSessionSupport createSetup(String cameraId) throws CameraAccessException;
}
