/*
 * Forwards each info-window click from the internal listener stub to the GoogleMapWrapper
 * callback, wrapping the clicked Marker in a new MarkerDelegate for every event.
 */
package app.maps.bridge;

import marker.Marker;
import maps.internal.InfoWindowClickListenerStub;
import maps.model.MarkerDelegate;

public final class InfoWindowClickAdapter extends InfoWindowClickListenerStub {
    public final GoogleMapWrapper.InfoWindowClickCallback callback;

    public InfoWindowClickAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.InfoWindowClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onInfoWindowClick(Marker marker) {
        this.callback.onInfoWindowClick(new MarkerDelegate(marker));
    }
}
