/*
 * Binder interface whose single callback, onCameraMoveCanceled, takes no arguments and returns
 * nothing.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface CameraMoveCanceledListener extends IInterface {
    void onCameraMoveCanceled() throws RemoteException;
}
