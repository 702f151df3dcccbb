/*
 * Client-side binder proxy for the location manager service. Each method fills a fresh data parcel
 * with its arguments in a fixed order and sends it with a numeric transaction code that picks the
 * remote method. Calls with no result go through transact. The four that return a value use
 * transactWithReply, read the result out of the reply parcel, and recycle it before returning. The
 * code and the argument layout of each method must match the service's side, or the remote side
 * will misread the parcel.
 */
package app.location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.e_2;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;

import si.ActivityUpdatesRequest;
import si.BatchedUpdatesRequest;
import si.DeviceSettingsRequest;
import si.GeofenceRequest;
import si.LocationUpdatesRequest;
import si.LogTagRequest;
import si.ProviderRequest;
import si.SessionRequest;

public final class LocationServiceProxy extends RemoteServiceProxy implements LocationServiceApi {

    /**
     * The descriptor given to the superclass is the only place this proxy names the remote
     * interface.
     */
    public LocationServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public final gh.RemoteToken getFusedProvider(ProviderRequest providerRequest, RequestCallback requestCallback)
            throws RemoteException {
        // Both arguments go in as typed parcelables, and then code 92 is sent and the reply is
        // awaited.
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, providerRequest);
        ParcelUtils.writeTyped(data, requestCallback);
        Parcel reply = transactWithReply(92, data);
        // The binder must be read and wrapped before the reply is recycled. After recycling, the
        // parcel's contents can no longer be used.
        gh.RemoteToken token = gh.RemoteToken.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return token;
    }

    @Override
    public final void setBackgroundMode(boolean flag, e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        // Booleans travel as ints, with true sent as 1 and false as 0.
        data.writeInt(flag ? 1 : 0);
        ParcelUtils.writeInterface(data, callback);
        // Nothing is read back, so transact is enough here, unlike the getter methods, which use
        // transactWithReply.
        transact(84, data);
    }

    @Override
    public final gh.RemoteToken getCurrentProvider(ProviderRequest providerRequest, ResultCallback resultCallback)
            throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, providerRequest);
        // The callback is written as an interface here but as a typed parcelable in
        // getFusedProvider. The two calls therefore differ in layout even though both start with a
        // ProviderRequest.
        ParcelUtils.writeInterface(data, resultCallback);
        Parcel reply = transactWithReply(87, data);
        gh.RemoteToken token = gh.RemoteToken.Stub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return token;
    }

    @Override
    public final void registerListener(RequestCallback requestCallback, e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, requestCallback);
        ParcelUtils.writeInterface(data, callback);
        transact(89, data);
    }

    @Override
    public final Location getLastLocation() throws RemoteException {
        // There are no arguments. An empty data parcel is sent with code 7, and the location is
        // rebuilt from the reply through Location.CREATOR.
        Parcel reply = transactWithReply(7, obtainData());
        Location location = (Location) ParcelUtils.readTyped(reply, Location.CREATOR);
        // The reply is recycled only after the location has been read out of it.
        reply.recycle();
        return location;
    }

    @Override
    public final void setCallbackSink(ClientListener clientListener) throws RemoteException {
        Parcel data = obtainData();
        // The listener is sent as a typed parcelable, not as an interface.
        ParcelUtils.writeTyped(data, clientListener);
        transact(75, data);
    }

    @Override
    public final void setServiceCallback(SessionRequest sessionRequest, ResultCallback resultCallback)
            throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, sessionRequest);
        ParcelUtils.writeInterface(data, resultCallback);
        transact(82, data);
    }

    @Override
    public final void injectLocation(Location location) throws RemoteException {
        Parcel data = obtainData();
        // Same location layout as setLastLocation, which uses code 85. This call has no trailing
        // callback and uses code 13.
        ParcelUtils.writeTyped(data, location);
        transact(13, data);
    }

    @Override
    public final void requestDeviceLocation(PendingIntent pendingIntent, e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, pendingIntent);
        ParcelUtils.writeInterface(data, callback);
        transact(69, data);
    }

    @Override
    public final void setLastLocation(Location location, e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, location);
        ParcelUtils.writeInterface(data, callback);
        transact(85, data);
    }

    @Override
    public final void requestBatchedUpdates(BatchedUpdatesRequest batchedUpdatesRequest, PendingIntent pendingIntent,
            e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        // Request, then intent, then callback. requestGeofenceUpdates and requestPendingUpdates
        // use the same three-part layout.
        ParcelUtils.writeTyped(data, batchedUpdatesRequest);
        ParcelUtils.writeTyped(data, pendingIntent);
        ParcelUtils.writeInterface(data, callback);
        transact(70, data);
    }

    @Override
    public final void requestPendingUpdates(LocationUpdatesRequest updatesRequest, PendingIntent pendingIntent,
            e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        // Same layout as requestLocationIntentUpdates, which uses code 57, but with a different
        // callback type and code 97.
        ParcelUtils.writeTyped(data, updatesRequest);
        ParcelUtils.writeTyped(data, pendingIntent);
        ParcelUtils.writeInterface(data, callback);
        transact(97, data);
    }

    @Override
    public final void setServiceConfig(ServiceConfig serviceConfig) throws RemoteException {
        Parcel data = obtainData();
        // The config is the only payload and goes as an interface.
        ParcelUtils.writeInterface(data, serviceConfig);
        transact(67, data);
    }

    @Override
    public final void requestActivityUpdates(PendingIntent pendingIntent, ActivityUpdatesRequest activityUpdatesRequest,
            e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        // Here the intent comes before the request, the reverse of the batched, geofence and
        // pending-update calls.
        ParcelUtils.writeTyped(data, pendingIntent);
        ParcelUtils.writeTyped(data, activityUpdatesRequest);
        ParcelUtils.writeInterface(data, callback);
        transact(79, data);
    }

    @Override
    public final void registerCapability(CapabilityCallback capabilityCallback) throws RemoteException {
        Parcel data = obtainData();
        // A single interface argument, the same shape as setServiceConfig but with code 95.
        ParcelUtils.writeInterface(data, capabilityCallback);
        transact(95, data);
    }

    @Override
    public final void addLocationListener(ListenerHolder listenerHolder, ActivityCallback activityCallback)
            throws RemoteException {
        Parcel data = obtainData();
        // The holder goes as data and the callback as an interface. removeLocationListener uses
        // the same pairing with code 98.
        ParcelUtils.writeTyped(data, listenerHolder);
        ParcelUtils.writeInterface(data, activityCallback);
        transact(74, data);
    }

    @Override
    public final void requestLocationIntentUpdates(LocationUpdatesRequest updatesRequest, PendingIntent pendingIntent,
            ActivityCallback activityCallback) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, updatesRequest);
        ParcelUtils.writeTyped(data, pendingIntent);
        ParcelUtils.writeInterface(data, activityCallback);
        transact(57, data);
    }

    @Override
    public final void setLogTag(LogTagRequest logTagRequest, ParcelableOptions parcelableOptions, String str)
            throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, logTagRequest);
        ParcelUtils.writeInterface(data, parcelableOptions);
        // The string argument is not sent; the service always receives null.
        data.writeString(null);
        transact(63, data);
    }

    @Override
    public final void removeActivityUpdates(PendingIntent pendingIntent, e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        // Same intent-then-callback layout as requestDeviceLocation, but with code 73.
        ParcelUtils.writeTyped(data, pendingIntent);
        ParcelUtils.writeInterface(data, callback);
        transact(73, data);
    }

    @Override
    public final void removeLocationListener(ListenerHolder listenerHolder, e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, listenerHolder);
        ParcelUtils.writeInterface(data, callback);
        transact(98, data);
    }

    @Override
    public final void setDeviceSettings(DeviceSettingsRequest deviceSettingsRequest, RequestCallback requestCallback)
            throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, deviceSettingsRequest);
        // Both arguments are typed parcelables, the same pairing as attachSession but with code
        // 91.
        ParcelUtils.writeTyped(data, requestCallback);
        transact(91, data);
    }

    @Override
    public final void setMockMode(boolean flag) throws RemoteException {
        Parcel data = obtainData();
        // Written as an int, 1 or 0, with no callback following.
        data.writeInt(flag ? 1 : 0);
        transact(12, data);
    }

    @Override
    public final void setLocationPeriod(long period, boolean enabled, PendingIntent pendingIntent)
            throws RemoteException {
        Parcel data = obtainData();
        // The period is written as a 64-bit long ahead of the flag and the intent.
        data.writeLong(period);
        // The flag is always sent as true, whatever the caller passes.
        data.writeInt(1);
        ParcelUtils.writeTyped(data, pendingIntent);
        transact(5, data);
    }

    @Override
    public final void attachSession(SessionRequest sessionRequest, RequestCallback requestCallback)
            throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, sessionRequest);
        ParcelUtils.writeTyped(data, requestCallback);
        transact(90, data);
    }

    @Override
    public final void requestLocationRequestUpdates(RequestCallback requestCallback, LocationRequest locationRequest,
            e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        // Written in the declared order: callback, request, then the trailing interface.
        ParcelUtils.writeTyped(data, requestCallback);
        ParcelUtils.writeTyped(data, locationRequest);
        ParcelUtils.writeInterface(data, callback);
        transact(88, data);
    }

    @Override
    public final void setLowPowerMode(LowPowerModeRequest lowPowerModeRequest) throws RemoteException {
        Parcel data = obtainData();
        // The request is the only payload for code 59.
        ParcelUtils.writeTyped(data, lowPowerModeRequest);
        transact(59, data);
    }

    @Override
    public final void requestGeofenceUpdates(GeofenceRequest geofenceRequest, PendingIntent pendingIntent,
            e_2 callback) throws RemoteException {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, geofenceRequest);
        ParcelUtils.writeTyped(data, pendingIntent);
        ParcelUtils.writeInterface(data, callback);
        transact(72, data);
    }

    @Override
    public final void removeLocationUpdates(PendingIntent pendingIntent) throws RemoteException {
        Parcel data = obtainData();
        // Only the intent is sent. Code 6 carries no callback, so a failure shows up only as a
        // RemoteException.
        ParcelUtils.writeTyped(data, pendingIntent);
        transact(6, data);
    }

    @Override
    public final LocationAvailability getLocationAvailability(String str) throws RemoteException {
        Parcel data = obtainData();
        data.writeString(str);
        Parcel reply = transactWithReply(34, data);
        LocationAvailability locationAvailability =
                (LocationAvailability) ParcelUtils.readTyped(reply, LocationAvailability.CREATOR);
        reply.recycle();
        return locationAvailability;
    }
}
