/*
 * Forwards each info-window long click from the internal listener stub to the GoogleMapWrapper
 * callback, wrapping the Marker in a new MarkerDelegate for every event and returning nothing.
 */
package app.maps.bridge;

import marker.Marker;
import maps.internal.InfoWindowLongClickListenerStub;
import maps.model.MarkerDelegate;

public final class InfoWindowLongClickAdapter extends InfoWindowLongClickListenerStub {
    public final GoogleMapWrapper.InfoWindowLongClickCallback callback;

    public InfoWindowLongClickAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.InfoWindowLongClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onInfoWindowLongClick(Marker marker) {
        this.callback.onInfoWindowLongClick(new MarkerDelegate(marker));
    }
}
