/*
 * Binder interface whose remote calls set up the remote side, create map and Street View delegates
 * from a wrapped context (wh.d_2), and report an API version.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.StreetViewPanoramaOptions;

import mi.l1_2;

public interface MapCreator extends IInterface {
    /**
     * The two set-up calls differ only in their int argument: a type in one and a minimum version
     * in the other.
     */
    void initialize(wh.d_2 context, int type) throws RemoteException;
    void initializeWithVersion(wh.d_2 context, int minVersion) throws RemoteException;

    /**
     * mapOptions may be null, as may the options given to newStreetViewPanoramaDelegate.
     */
    e_2 newGoogleMap(wh.d_2 inflateFragment, @androidx.annotation.Nullable GoogleMapOptions mapOptions) throws RemoteException;

    h_2 newMapFragmentDelegate(wh.d_2 inflateFragment) throws RemoteException;

    a_2 newMapViewDelegate() throws RemoteException;

    void setMapId(wh.d_2 inflateFragment, String mapId) throws RemoteException;

    d_2 newStreetViewFragmentDelegate(wh.d_2 inflateFragment) throws RemoteException;

    i_2 newStreetViewPanoramaDelegate(wh.d_2 inflateFragment, @androidx.annotation.Nullable StreetViewPanoramaOptions options) throws RemoteException;

    l1_2 getBitmapDescriptorFactory() throws RemoteException;

    void initializeFromFragment(wh.d_2 inflateFragment) throws RemoteException;

    int getApiVersion() throws RemoteException;
}
