/*
 * Passes each vi.g0_2 received in f4, unchanged, to onPoiClick on a
 * GoogleMapWrapper.PoiClickListener; the map given to the constructor is not stored.
 */
package app.maps.bridge;

import android.os.RemoteException;

public final class StreetViewCallbackStub extends ui.s0_2 {
    public final GoogleMapWrapper.PoiClickListener listener;

    public StreetViewCallbackStub(GoogleMapWrapper map, GoogleMapWrapper.PoiClickListener listener) {
        super();
        this.listener = listener;
    }

    public final void f4(vi.g0_2 poi) throws RemoteException {
        this.listener.onPoiClick(poi);
    }
}
