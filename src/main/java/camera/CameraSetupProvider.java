/*
 * Factory that makes a CameraDeviceSetupSupport per camera id from one CameraManager looked up at
 * construction.
 */
package camera;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.annotation.RequiresApi;

/** Provides {@link CameraDeviceSetupSupport} instances. */
@RequiresApi(api = 35)
public class CameraSetupProvider implements CameraSetupFactory {
    public final CameraManager cameraManager;

    public CameraSetupProvider(Context context) {
        cameraManager = context.getSystemService(CameraManager.class);
    }

    @Override
    public CameraSessionSupport createSetup(String cameraId)
            throws CameraAccessException {
        // Creates a new wrapper on each call; a CameraAccessException from the lookup reaches the
        // caller.
        return new CameraDeviceSetupSupport(cameraManager, cameraId);
    }
}
