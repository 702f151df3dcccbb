package address.ui;

import androidx.annotation.NonNull;

import app.maps.bridge.GoogleMapWrapper;

import maps.model.MarkerDelegate;

public class MarkerDragListener implements GoogleMapWrapper.OnMarkerDragListener {

    public final AddressLocationFragment fragment;

    public MarkerDragListener(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMarkerDragStart(@NonNull MarkerDelegate marker) {
        // Points the fragment's marker field at the marker being dragged, so saving and map taps
        // use it.
        fragment.marker = marker;
        marker.hideInfoWindow();
    }

    @Override
    public void onMarkerDrag(@NonNull MarkerDelegate marker) {

    }

    @Override
    public void onMarkerDragEnd(@NonNull MarkerDelegate marker) {
        marker.remove();
    }
}
