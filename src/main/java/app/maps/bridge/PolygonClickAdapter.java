/*
 * Forwards each info-window close event from the internal InfoWindowCloseListenerStub to the
 * GoogleMapWrapper.InfoWindowCloseCallback, wrapping the Marker in a new MarkerDelegate.
 */
package app.maps.bridge;

import marker.Marker;
import maps.internal.InfoWindowCloseListenerStub;
import maps.model.MarkerDelegate;

public final class PolygonClickAdapter extends InfoWindowCloseListenerStub {
    public final GoogleMapWrapper.InfoWindowCloseCallback callback;

    public PolygonClickAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.InfoWindowCloseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onInfoWindowClose(Marker marker) {
        this.callback.onInfoWindowClose(new MarkerDelegate(marker));
    }
}
