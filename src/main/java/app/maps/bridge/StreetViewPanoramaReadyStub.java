/*
 * When o4 delivers a ui.g_2, wraps it in a new GetInvoiceDetailUseCase and passes it to the stored
 * StreetViewPanoramaCallback; the AppStorage owner given to the constructor is not kept.
 */
package app.maps.bridge;

import android.os.RemoteException;

public final class StreetViewPanoramaReadyStub extends ui.g1_2 {
    public final StreetViewPanoramaCallback listener;

    public StreetViewPanoramaReadyStub(AppStorage owner, StreetViewPanoramaCallback listener) {
        this.listener = listener;
    }

    public final void o4(ui.g_2 delegate) throws RemoteException {
        GetInvoiceDetailUseCase panorama = new GetInvoiceDetailUseCase(delegate);
        this.listener.onStreetViewPanoramaReady(panorama);
    }
};
