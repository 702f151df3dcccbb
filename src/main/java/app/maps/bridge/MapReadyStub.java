/*
 * When h3 delivers a ui.b_2, wraps it in a new GoogleMapWrapper and passes that to the stored
 * OnMapReadyCallback; the CompanyViewModel owner given to the constructor is not kept.
 */
package app.maps.bridge;

import android.os.RemoteException;

public final class MapReadyStub extends ui.f0_2 {
    public final OnMapReadyCallback callback;

    public MapReadyStub(CompanyViewModel owner, OnMapReadyCallback callback) {
        this.callback = callback;
    }

    public final void h3(ui.b_2 delegate) throws RemoteException {
        GoogleMapWrapper map = new GoogleMapWrapper(delegate);
        this.callback.onMapReady(map);
    }
}
