/*
 * Binder interface whose single callback receives a PanoramaLocation; StreetViewChangeListenerStub
 * implements it.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import maps.model.PanoramaLocation;

public interface IOnStreetViewPanoramaChangeListener extends IInterface {
    void onStreetViewPanoramaChange(PanoramaLocation location) throws RemoteException;
}
