/*
 * Binder interface with two remote callbacks, onLoaded and onDestroyed, each of which may throw
 * RemoteException.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface LifecycleCallbacks extends IInterface {
    void onLoaded() throws RemoteException;

    void onDestroyed() throws RemoteException;
}
