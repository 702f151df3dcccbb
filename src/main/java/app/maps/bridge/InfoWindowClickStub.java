/*
 * Wraps each mi.h_2 marker passed to D4 in a vi.y_2 and reports it to a
 * GoogleMapWrapper.InfoWindowClickListener.
 */
package app.maps.bridge;

public final class InfoWindowClickStub extends ui.x_2 {
    public final GoogleMapWrapper.InfoWindowClickListener listener;

    /**
     * The map argument is unused; only the listener is stored.
     */
    public InfoWindowClickStub(GoogleMapWrapper map, GoogleMapWrapper.InfoWindowClickListener listener) {
        super();
        this.listener = listener;
    }

    public final void D4(mi.h_2 marker) {
        vi.y_2 wrapped = new vi.y_2(marker);
        this.listener.onInfoWindowClick(wrapped);
    }
}
