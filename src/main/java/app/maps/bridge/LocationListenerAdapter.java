/*
 * Passes each my-location click from the internal MyLocationClickListenerStub to the
 * GoogleMapWrapper.MyLocationCallback, handing over the same Location instance it received without
 * copying or checking it.
 */
package app.maps.bridge;

import android.location.Location;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import maps.internal.MyLocationClickListenerStub;

public final class LocationListenerAdapter extends MyLocationClickListenerStub {
    public final GoogleMapWrapper.MyLocationCallback callback;

    public LocationListenerAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.MyLocationCallback locationCallback) {
        this.callback = locationCallback;
    }

    @Override
    public final void onMyLocationClick(@NonNull Location location) throws RemoteException {
        this.callback.onMyLocationClick(location);
    }
}
