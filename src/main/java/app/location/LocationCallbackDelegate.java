/*
 * Passes location events from the remote service on to the owning client. Each incoming event is
 * wrapped in its own task object, which holds this delegate and the event data, and is then handed
 * to the client's dispatcher. disconnect clears that same dispatcher. addCallback registers a
 * callback on the client and returns this delegate so calls can be chained.
 */
package app.location;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.f_2;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationResult;

import si.LocationCallbackStub;

public final class LocationCallbackDelegate extends LocationCallbackStub {

    public final LocationApiClient client;

    public LocationCallbackDelegate(LocationApiClient gmsCoreLocationApiClient) {
        this.client = gmsCoreLocationApiClient;
    }

    public final LocationApiClient getClient() {
        return this.client;
    }

    @Override
    public final void onLocationAvailability(LocationAvailability locationAvailability) throws RemoteException {
        this.client.getDispatcher().dispatch(new LocationAvailabilityNotifier(this, locationAvailability));
    }

    @Override
    public final void onLocationResult(LocationResult locationResult) throws RemoteException {
        this.client.getDispatcher().dispatch(new TemplateMenuAdapter(this, locationResult));
    }

    @Override
    public final void onRemoved() {
        this.client.getDispatcher().dispatch(new ObservableValue(this));
    }

    public final void disconnect() {
        this.client.getDispatcher().clear();
    }

    /**
     * Returning this allows a register call to be chained onto construction.
     */
    public final LocationCallbackDelegate addCallback(f_2 callback) {
        this.client.register(callback);
        return this;
    }
}
