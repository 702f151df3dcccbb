/*
 * Binder interface whose single callback, onCameraIdle, takes no arguments and returns nothing.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraIdleListener extends IInterface {
    void onCameraIdle() throws RemoteException;
}
