/*
 * Declares the calls the location manager service accepts across a binder. They cover updates by
 * listener, request or PendingIntent, activity and geofence updates, batched updates, reading and
 * setting the last location, mock and background modes, and service configuration.
 * LocationServiceProxy implements each one by writing the arguments into a Parcel in their
 * declared order. The remote side must read them back in that same order. Every method declares
 * RemoteException for a failed binder call. The deprecated methods are still implemented by the
 * proxy.
 */
package app.location;

import android.app.PendingIntent;
import android.location.Location;
import android.os.IInterface;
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

public interface LocationServiceApi extends IInterface {
    @Deprecated
    void addLocationListener(ListenerHolder listenerHolder, ActivityCallback activityCallback) throws RemoteException;

    /**
     * Both arguments are written as typed parcelables. Here the callback travels as data, while in
     * most other methods the callback is written as an interface.
     */
    void attachSession(SessionRequest sessionRequest, RequestCallback requestCallback) throws RemoteException;

    @Deprecated
    gh.RemoteToken getCurrentProvider(ProviderRequest providerRequest, ResultCallback resultCallback)
            throws RemoteException;

    /**
     * One of four methods that wait for a reply. The returned token is built from the binder the
     * service writes back.
     */
    gh.RemoteToken getFusedProvider(ProviderRequest providerRequest, RequestCallback requestCallback)
            throws RemoteException;

    /**
     * The string is written with Parcel.writeString, so a null argument is sent as a null string.
     */
    @Deprecated
    LocationAvailability getLocationAvailability(String str) throws RemoteException;

    @Deprecated
    Location getLastLocation() throws RemoteException;

    @Deprecated
    void injectLocation(Location location) throws RemoteException;

    /**
     * In this method and the other remove methods, the arguments match those used to register. The
     * service therefore gets the same intent or listener holder it was given earlier.
     */
    void removeActivityUpdates(PendingIntent pendingIntent, e_2 callback) throws RemoteException;

    void removeLocationListener(ListenerHolder listenerHolder, e_2 callback) throws RemoteException;

    void removeLocationUpdates(PendingIntent pendingIntent) throws RemoteException;

    void registerCapability(CapabilityCallback capabilityCallback) throws RemoteException;

    /**
     * The RequestCallback is sent as a typed parcelable and the second argument as an interface,
     * so the two arguments have different layouts on the wire.
     */
    void registerListener(RequestCallback requestCallback, e_2 callback) throws RemoteException;

    void requestActivityUpdates(PendingIntent pendingIntent, ActivityUpdatesRequest activityUpdatesRequest,
            e_2 callback) throws RemoteException;

    void requestBatchedUpdates(BatchedUpdatesRequest batchedUpdatesRequest, PendingIntent pendingIntent,
            e_2 callback) throws RemoteException;

    void requestDeviceLocation(PendingIntent pendingIntent, e_2 callback) throws RemoteException;

    void requestGeofenceUpdates(GeofenceRequest geofenceRequest, PendingIntent pendingIntent, e_2 callback)
            throws RemoteException;

    @Deprecated
    void requestLocationIntentUpdates(LocationUpdatesRequest updatesRequest, PendingIntent pendingIntent,
            ActivityCallback activityCallback) throws RemoteException;

    /**
     * The callback comes first, then the request. This differs from requestBatchedUpdates and
     * requestGeofenceUpdates, where the request leads.
     */
    void requestLocationRequestUpdates(RequestCallback requestCallback, LocationRequest locationRequest,
            e_2 callback) throws RemoteException;

    void requestPendingUpdates(LocationUpdatesRequest updatesRequest, PendingIntent pendingIntent, e_2 callback)
            throws RemoteException;

    void setBackgroundMode(boolean flag, e_2 callback) throws RemoteException;

    void setCallbackSink(ClientListener clientListener) throws RemoteException;

    void setDeviceSettings(DeviceSettingsRequest deviceSettingsRequest, RequestCallback requestCallback)
            throws RemoteException;

    void setLastLocation(Location location, e_2 callback) throws RemoteException;

    void setLocationPeriod(long period, boolean enabled, PendingIntent pendingIntent) throws RemoteException;

    void setLogTag(LogTagRequest logTagRequest, ParcelableOptions parcelableOptions, String str)
            throws RemoteException;

    @Deprecated
    void setLowPowerMode(LowPowerModeRequest lowPowerModeRequest) throws RemoteException;

    @Deprecated
    void setMockMode(boolean flag) throws RemoteException;

    @Deprecated
    void setServiceCallback(SessionRequest sessionRequest, ResultCallback resultCallback) throws RemoteException;

    /**
     * Sent only as an interface. No typed data goes with it.
     */
    void setServiceConfig(ServiceConfig serviceConfig) throws RemoteException;
}
