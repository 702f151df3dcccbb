/*
 * Forwards my-location button clicks from the internal stub to the
 * GoogleMapWrapper.MyLocationButtonCallback and returns its boolean answer unchanged to the stub.
 */
package app.maps.bridge;

import android.os.RemoteException;

import maps.internal.MyLocationButtonClickListenerStub;

public final class MyLocationButtonAdapter extends MyLocationButtonClickListenerStub {
    public final GoogleMapWrapper.MyLocationButtonCallback callback;

    public MyLocationButtonAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.MyLocationButtonCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onMyLocationButtonClick() throws RemoteException {
        return this.callback.onMyLocationButtonClick();
    }
}
