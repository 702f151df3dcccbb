/*
 * Binder callback interface whose onMapReady receives a GoogleMapDelegate.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface MapReadyCallback extends IInterface {
    void onMapReady(GoogleMapDelegate map) throws RemoteException;
}
