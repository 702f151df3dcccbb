/*
 * Answers the internal info-window requests by wrapping each Marker in a new MarkerDelegate,
 * asking the GoogleMapWrapper.InfoWindowAdapterCallback for a view, and returning that result
 * through ObjectWrapperUtils.wrap. getInfoWindow and getInfoContents follow the same path to two
 * different callback methods.
 */
package app.maps.bridge;

import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperUtils;
import marker.Marker;
import maps.internal.OrgSession;
import maps.model.MarkerDelegate;

public final class InfoWindowAdapterBridge extends OrgSession {
    public final GoogleMapWrapper.InfoWindowAdapterCallback callback;

    public InfoWindowAdapterBridge(GoogleMapWrapper wrapper, GoogleMapWrapper.InfoWindowAdapterCallback callback) {
        this.callback = callback;
    }

    @Override
    public final ObjectWrapper getInfoWindow(Marker marker) {
        return ObjectWrapperUtils.wrap(this.callback.getInfoWindow(new MarkerDelegate(marker)));
    }

    @Override
    public final ObjectWrapper getInfoContents(Marker marker) {
        return ObjectWrapperUtils.wrap(this.callback.getInfoContents(new MarkerDelegate(marker)));
    }
}
