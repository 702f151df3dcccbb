/*
 * Bridges the internal map-ready callback to an OnMapReadyCallback, building a new
 * GoogleMapWrapper around each IGoogleMapDelegate it receives; MapFragmentDelegate.onLoad creates
 * one adapter per registration.
 */
package app.maps.bridge;

import android.os.RemoteException;

import maps.internal.IGoogleMapDelegate;
import maps.internal.MapReadyCallbackStub;

public final class MapReadyAdapter extends MapReadyCallbackStub {
    public final OnMapReadyCallback callback;

    public MapReadyAdapter(MapFragmentDelegate mapFragmentDelegate, OnMapReadyCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onMapReady(IGoogleMapDelegate iGoogleMapDelegate) throws RemoteException {
        this.callback.onMapReady(new GoogleMapWrapper(iGoogleMapDelegate));
    }
}
