/*
 * Binder interface with one callback that takes no arguments, implemented by
 * MapLoadedCallbackStub.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IOnMapLoadedCallback extends IInterface {
    void onMapLoaded() throws RemoteException;
}
