/*
 * Wraps a request to turn a remote location setting on or off. The flag captured at construction
 * decides whether run calls enable or disable on the service, and either call gets a callback
 * created for this operation.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import ch.ApiClient;

public final class BooleanLocationOp extends LocationOperation {
    public final boolean enabled;

    public BooleanLocationOp(LocationClient locationClient, ApiClient apiClient, boolean enabled) {
        super(apiClient);
        this.enabled = enabled;
    }

    @Override
    public final void run(Api.Client client) throws RemoteException {
        boolean isEnabled = this.enabled;
        LocationService2 locationService2 = (LocationService2) client;
        if (isEnabled) {
            locationService2.enable(LocationClient.createCallback(this));
        } else {
            locationService2.disable(LocationClient.createCallback(this));
        }
    }
}
