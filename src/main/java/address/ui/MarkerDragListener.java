/*
 * Keeps the fragment's marker reference on the marker being dragged and closes its info window
 * when a drag begins. Movement during the drag is ignored.
 */
package address.ui;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.model.Marker;

public class MarkerDragListener implements GoogleMap.OnMarkerDragListener {

    public final AddressLocationFragment fragment;

    public MarkerDragListener(AddressLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMarkerDragStart(@NonNull Marker marker) {
        // Stores the dragged marker in the fragment's marker field, which onSaveClicked and
        // moveMarker use.
        fragment.marker = marker;
        marker.hideInfoWindow();
    }

    @Override
    public void onMarkerDrag(@NonNull Marker marker) {

    }

    @Override
    public void onMarkerDragEnd(@NonNull Marker marker) {
        fragment.marker = marker;
    }
}
