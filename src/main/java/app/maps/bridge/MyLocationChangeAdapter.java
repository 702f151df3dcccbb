/*
 * Receives location changes as an ObjectWrapper, unwraps the payload, casts it to Location and
 * passes it to the callback's onLocationChange. A payload that is not a Location makes the cast
 * throw ClassCastException.
 */
package app.maps.bridge;

import android.location.Location;

import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperUtils;
import maps.internal.MyLocationChangeListenerStub;

public final class MyLocationChangeAdapter extends MyLocationChangeListenerStub {
    public final GoogleMapWrapper.MyLocationChangeCallback callback;

    public MyLocationChangeAdapter(GoogleMapWrapper wrapper, GoogleMapWrapper.MyLocationChangeCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onMyLocationChange(ObjectWrapper objectWrapper) {
        this.callback.onLocationChange((Location) ObjectWrapperUtils.unwrap(objectWrapper));
    }
}
