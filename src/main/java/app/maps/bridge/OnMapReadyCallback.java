/*
 * Receives a non-null GoogleMapWrapper; MapReadyStub builds it in h3 and calls this method.
 */
package app.maps.bridge;

public interface OnMapReadyCallback {
    void onMapReady(@androidx.annotation.NonNull GoogleMapWrapper googleMap);
}
