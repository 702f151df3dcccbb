/*
 * Wraps a request to set the location on the remote service. When run against the connected
 * client, it passes the location captured at construction and a callback created for this
 * operation.
 */
package app.location;

import android.location.Location;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import ch.ApiClient;

public final class SetLocationOp extends LocationOperation {
    public final Location location;

    public SetLocationOp(LocationClient locationClient, ApiClient apiClient, Location location2) {
        super(apiClient);
        this.location = location2;
    }

    @Override
    public final void run(Api.Client client) throws RemoteException {
        ((LocationService2) client).setLocation(this.location, LocationClient.createCallback(this));
    }
}
