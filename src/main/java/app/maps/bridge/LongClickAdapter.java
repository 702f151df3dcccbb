/*
 * Forwards each long press on the map, with its LatLng, from the internal MapLongClickStub to the
 * GoogleMapWrapper.LongClickCallback unchanged.
 */
package app.maps.bridge;

import com.google.android.gms.maps.model.LatLng;

import maps.internal.MapLongClickStub;

public final class LongClickAdapter extends MapLongClickStub {
    public final GoogleMapWrapper.LongClickCallback callback;

    public LongClickAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.LongClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onMapLongClick(LatLng latLng) {
        this.callback.onMapLongClick(latLng);
    }
}
