/*
 * Passes the int reason received in u1 straight to a GoogleMapWrapper.CameraMoveStartedListener;
 * the map given to the constructor is not kept.
 */
package app.maps.bridge;

import maps.internal.j2_2;

public final class IntCallbackStub extends j2_2 {
    public final GoogleMapWrapper.CameraMoveStartedListener listener;

    public IntCallbackStub(GoogleMapWrapper map, GoogleMapWrapper.CameraMoveStartedListener listener) {
        super();
        this.listener = listener;
    }

    public final void u1(int reason) {
        this.listener.onCameraMoveStarted(reason);
    }
}
