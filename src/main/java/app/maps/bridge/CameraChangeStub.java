/*
 * Forwards each camera position received in l6, unchanged, to a
 * GoogleMapWrapper.CameraChangeListener.
 */
package app.maps.bridge;

import com.google.android.gms.maps.model.CameraPosition;

import maps.internal.b2_2;

public final class CameraChangeStub extends b2_2 {
    public final GoogleMapWrapper.CameraChangeListener listener;

    /**
     * Only the listener is kept; the map argument is ignored.
     */
    public CameraChangeStub(GoogleMapWrapper map, GoogleMapWrapper.CameraChangeListener listener) {
        this.listener = listener;
    }

    public final void l6(CameraPosition position) {
        this.listener.onCameraChange(position);
    }
}
