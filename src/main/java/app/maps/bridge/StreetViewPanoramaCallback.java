package app.maps.bridge;

/**
 * Receives the panorama wrapper that StreetViewPanoramaReadyStub builds on each ready call.
 */
public interface StreetViewPanoramaCallback {
    void onStreetViewPanoramaReady(@j.o0_2 GetInvoiceDetailUseCase panorama);
}
