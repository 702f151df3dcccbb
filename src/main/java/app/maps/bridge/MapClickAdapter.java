/*
 * Forwards each onMapClick call from the internal listener stub to the
 * GoogleMapWrapper.MapClickCallback, passing along the same LatLng instance.
 */
package app.maps.bridge;

import com.google.android.gms.maps.model.LatLng;

import maps.internal.MapLongClickListenerStub;

public final class MapClickAdapter extends MapLongClickListenerStub {
    public final GoogleMapWrapper.MapClickCallback callback;

    public MapClickAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.MapClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        this.callback.onMapClick(latLng);
    }
}
