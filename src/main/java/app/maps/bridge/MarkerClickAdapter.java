/*
 * Forwards marker clicks to the GoogleMapWrapper.MarkerClickCallback, wrapping each Marker in a
 * new MarkerDelegate and returning the callback's boolean unchanged to the internal stub.
 */
package app.maps.bridge;

import marker.Marker;
import maps.internal.MarkerClickListenerStub;
import maps.model.MarkerDelegate;

public final class MarkerClickAdapter extends MarkerClickListenerStub {
    public final GoogleMapWrapper.MarkerClickCallback callback;

    public MarkerClickAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.MarkerClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        return this.callback.onMarkerClick(new MarkerDelegate(marker));
    }
}
