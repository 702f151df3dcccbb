/*
 * Holds a location-updates request and its PendingIntent until the remote call runs. accept treats
 * its first argument as the location service and its second as the completion source, then
 * forwards both stored values to requestUpdates.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import dh.RemoteCall;
import dj.CompletionSource;
import si.LocationUpdatesRequest;

public final class LocationUpdateCallback implements RemoteCall {
    public final LocationUpdatesRequest request;
    public final PendingIntent intent;

    public LocationUpdateCallback(LocationUpdatesRequest updatesRequest, PendingIntent pendingIntent) {
        this.request = updatesRequest;
        this.intent = pendingIntent;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        ((LocationService2) obj).requestUpdates(this.request, this.intent, (CompletionSource) obj2);
    }
}
