/*
 * Receives the GetInvoiceDetailUseCase that StreetViewPanoramaReadyStub builds in o4.
 */
package app.maps.bridge;

public interface StreetViewPanoramaCallback {
    void onStreetViewPanoramaReady(@androidx.annotation.NonNull GetInvoiceDetailUseCase panorama);
}
