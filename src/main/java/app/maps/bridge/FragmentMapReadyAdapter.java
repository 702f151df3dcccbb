/*
 * Receives the internal map-ready notification and passes the caller's OnMapReadyCallback a fresh
 * GoogleMapWrapper, built around the IGoogleMapDelegate it was given, once per notification.
 */
package app.maps.bridge;

import android.os.RemoteException;

import maps.internal.IGoogleMapDelegate;
import maps.internal.MapReadyCallbackStub;

public final class FragmentMapReadyAdapter extends MapReadyCallbackStub {
    public final OnMapReadyCallback callback;

    public FragmentMapReadyAdapter(SupportMapFragmentDelegate supportMapFragmentDelegate, OnMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onMapReady(IGoogleMapDelegate iGoogleMapDelegate) throws RemoteException {
        this.callback.onMapReady(new GoogleMapWrapper(iGoogleMapDelegate));
    }
}
