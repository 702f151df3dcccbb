/*
 * Routes the three drag events (start, drag and end) from the internal MarkerDragListenerStub to
 * the matching methods of the GoogleMapWrapper.MarkerDragCallback. Each event wraps the Marker in
 * a new MarkerDelegate, so every event gets its own wrapper object.
 */
package app.maps.bridge;

import marker.Marker;
import maps.internal.MarkerDragListenerStub;
import maps.model.MarkerDelegate;

public final class MarkerDragAdapter extends MarkerDragListenerStub {
    public final GoogleMapWrapper.MarkerDragCallback callback;

    public MarkerDragAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.MarkerDragCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onMarkerDragEnd(Marker marker) {
        this.callback.onMarkerDragEnd(new MarkerDelegate(marker));
    }

    @Override
    public final void onMarkerDrag(Marker marker) {
        this.callback.onMarkerDrag(new MarkerDelegate(marker));
    }

    @Override
    public final void onMarkerDragStart(Marker marker) {
        this.callback.onMarkerDragStart(new MarkerDelegate(marker));
    }
}
