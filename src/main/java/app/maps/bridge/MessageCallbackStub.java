/*
 * Wraps each mi.s_2 received in S7 in a vi.j0_2 and passes it to onPolylineAdded on a
 * GoogleMapWrapper.PolylineListener; the map argument is ignored.
 */
package app.maps.bridge;

public final class MessageCallbackStub extends ui.w0_2 {
    public final GoogleMapWrapper.PolylineListener listener;

    public MessageCallbackStub(GoogleMapWrapper map, GoogleMapWrapper.PolylineListener listener) {
        super();
        this.listener = listener;
    }

    public final void S7(mi.s_2 polyline) {
        vi.j0_2 wrapped = new vi.j0_2(polyline);
        this.listener.onPolylineAdded(wrapped);
    }
}
