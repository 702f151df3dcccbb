/*
 * Obtains the device location in several ways. Results go to a ResultCallback, or are cached under
 * the Pref key USER_LAT_LONG. fetchLocation and requestCurrentLocation ask the fused location
 * provider. getLocationFromProviders asks the platform LocationManager for a single update.
 * cacheLastKnownLocation reads the last known fixes and keeps a GPS listener registered. Each
 * method that requests updates first checks that fine or coarse location permission is granted.
 * The static gpsListener is the only state shared between calls.
 */
package app.notes;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.pricing.PricingUtil;

import java.net.HttpURLConnection;
import java.util.List;

import app.callback.ResultCallback;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import logging.Logger;
import app.analytics3.ZennonixTracker;
import androidx.core.content.ContextCompat;

/**
 * Location helpers. Every fix handed out or cached has its latitude and longitude passed
 * through LocationUtil.roundToMicro first. Results go to a ResultCallback, except in
 * cacheLastKnownLocation, which writes to Pref.
 */
public class LocationHelper {
    /**
     * Static, so it outlives the short-lived helper instances that getLocation creates.
     * cacheLastKnownLocation reads it to unregister the listener it registered on an earlier call.
     */
    private static LocationListener gpsListener;

    /**
     * Asks for one current fix rather than a stream. The callback gets onError at once if
     * permission is missing; otherwise it gets either onSuccess or onError when the task
     * completes.
     */
    public void fetchLocation(Context context, final ResultCallback<Location> callback) {
        FusedLocationProviderClient apiResult = LocationServices.getFusedLocationProviderClient(context);
        // Either permission is enough. onError comes only when both fine and coarse are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onError(new ZennonixTracker("Location permission not granted"));
            return;
        }

        // Passes priority 100 and no cancellation token. A null result is reported as an error
        // instead of being passed on.
        apiResult.getCurrentLocation(100, null).addOnSuccessListener(location -> {
            if (location != null) {
                // The rounding is written into the Location object itself, so the callback
                // receives those same rounded coordinates.
                location.setLatitude(LocationUtil.roundToMicro(location.getLatitude()));
                location.setLongitude(LocationUtil.roundToMicro(location.getLongitude()));
                callback.onSuccess(location);
            } else {
                callback.onError(new ZennonixTracker("Unable to get location"));
            }
        }).addOnFailureListener(e -> callback.onError(new ZennonixTracker("Location error")));
    }

    /**
     * Builds a new helper on each call; only the GPS listener of cacheLastKnownLocation carries
     * over between calls.
     */
    public static void getLocation(ResultCallback<Location> callback) {
        LocationHelper helper = new LocationHelper();
        helper.getCurrentLocation(callback);
    }

    /**
     * Delegates to PricingUtil with the flag name User_Locations. It makes no permission or
     * provider check.
     */
    public static boolean isUserLocationEnabled() {
        return PricingUtil.Companion.isFeatureEnabledOrTrue("User_Locations");
    }

    /**
     * Uses the application context from FSM.instance, so no activity is needed. An exception
     * thrown while the request is starting is logged and turned into onError with the message
     * "error".
     */
    public void getCurrentLocation(ResultCallback<Location> resultCallback) {
        try {
            Application app = FSM.instance;
            fetchLocation(app.getApplicationContext(), resultCallback);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            resultCallback.onError(new ZennonixTracker("error"));
        }
    }

    /**
     * Has no callback. Results land only in Pref under USER_LAT_LONG: once now, from the best last
     * known fix, and again on each later GPS update.
     */
    public void cacheLastKnownLocation() {
        try {
            Context context = FSM.instance.getApplicationContext();
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager != null) {
                // Passing true limits the list to enabled providers, so disabled ones are never
                // queried.
                List<String> providers = locationManager.getProviders(true);
                Location location = null;
                // Keep the most accurate last known location among the enabled providers
                for (String provider : providers) {
                    Location l = locationManager.getLastKnownLocation(provider);
                    if (l == null)
                        continue;
                    // A lower accuracy value means a tighter radius. With gps at 12 m and network
                    // at 40 m, gps is kept. A provider without a last fix is skipped.
                    if (location == null || l.getAccuracy() < location.getAccuracy())
                        location = l;
                }

                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Updates come at most every 100 ms and only after 10 m of movement. The
                    // listener from a previous call is removed before a new one is registered.
                    if (gpsListener != null) {
                        locationManager.removeUpdates(gpsListener);
                    }
                    gpsListener = new LocationListener() {
                        @Override
                        public void onLocationChanged(Location newLocation) {
                            if (newLocation != null) {
                                // A mocked fix is not written to Pref. A stack trace taken at this
                                // point is logged instead.
                                if (!newLocation.isFromMockProvider()) {
                                    String formattedLocation = LocationUtil.roundToMicro(newLocation.getLatitude()) + "," + LocationUtil.roundToMicro(newLocation.getLongitude());
                                    // Stored as the two rounded numbers joined by a comma,
                                    // latitude first, replacing the previous value.
                                    Pref.putString("USER_LAT_LONG", formattedLocation);
                                } else {
                                    try {
                                        String stackTraceString = Log.getStackTraceString(new Exception());
                                        new Logger("CurrentLocation").forMethod("getCurrentLocation").log("Location is mocked. StackTrace: " + stackTraceString + " - Line No 62");
                                    } catch (Exception e) {
                                        new Logger("CurrentLocation").forMethod("getCurrentLocation").logError("Location is mocked - Line No 62", e);
                                        ZennonixTracker.logThrowable(e);
                                    }
                                }

                            }
                        }

                        @Override
                        public void onStatusChanged(String s, int i, Bundle bundle) {

                        }

                        @Override
                        public void onProviderEnabled(String s) {

                        }

                        @Override
                        public void onProviderDisabled(String s) {

                        }
                    };
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 100, 10, gpsListener);
                }

                // The best last known fix is cached after the listener is set up. If no provider
                // had a fix, location is null here and Pref stays unchanged.
                if (location != null) {
                    if (!location.isFromMockProvider()) {
                        String formattedLocation = LocationUtil.roundToMicro(location.getLatitude()) + "," + LocationUtil.roundToMicro(location.getLongitude());
                        Pref.putString("USER_LAT_LONG", formattedLocation);
                    } else {
                        try {
                            String stackTraceString = Log.getStackTraceString(new Exception());
                            new Logger("CurrentLocation").forMethod("getCurrentLocation").log("Location is mocked. StackTrace: " + stackTraceString + " - Line No 91");
                        } catch (Exception e) {
                            new Logger("CurrentLocation").forMethod("getCurrentLocation").logError("Location is mocked - Line No 91", e);
                            ZennonixTracker.logThrowable(e);
                        }
                    }
                }

            }
        } catch (Exception ignore) {
            // Any exception in this method is logged and swallowed. Pref keeps whatever the steps
            // before the failure had written.
            ZennonixTracker.logThrowable(ignore);
        }
    }

    /**
     * Prefers the network provider with coarse accuracy and falls back to GPS with fine accuracy.
     * If neither provider is enabled, the callback gets onError. Unlike fetchLocation, a null
     * location is passed to onSuccess.
     */
    @Deprecated
    public void getLocationFromProviders(final ResultCallback<Location> callback) {
        Context context = FSM.instance.getApplicationContext();
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // Define the criteria how to select the location provider
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_COARSE);

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                callback.onError(new ZennonixTracker("error"));
                return;
            }
            locationManager.requestSingleUpdate(criteria, new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {
                    // The listener unregisters itself on its first fix, so it receives no further
                    // updates.
                    locationManager.removeUpdates(this);
                    if (location != null) {
                        location.setLatitude(LocationUtil.roundToMicro(location.getLatitude()));
                        location.setLongitude(LocationUtil.roundToMicro(location.getLongitude()));
                    }
                    callback.onSuccess(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) { }

                @Override
                public void onProviderEnabled(String provider) { }

                @Override
                public void onProviderDisabled(String provider) { }
            }, null);
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Criteria criteria = new Criteria();
            criteria.setAccuracy(Criteria.ACCURACY_FINE);
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                callback.onError(new ZennonixTracker("error"));
                return;
            }
            locationManager.requestSingleUpdate(criteria, new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {
                    locationManager.removeUpdates(this);
                    if (location != null) {
                        location.setLatitude(LocationUtil.roundToMicro(location.getLatitude()));
                        location.setLongitude(LocationUtil.roundToMicro(location.getLongitude()));
                    }
                    callback.onSuccess(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) { }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            }, null);
        } else {
            // Neither provider is enabled, so no request is made.
            callback.onError(new ZennonixTracker("error"));
        }
    }
    /**
     * Starts a continuous fused-provider request and removes it after the first result, which
     * yields a single fix. Because setWaitForAccurateLocation is set, that first delivery can wait
     * until an accurate fix is available.
     */
    public static void requestCurrentLocation(ResultCallback<Location> callback) {
        try {
            // 100 ms is the requested interval. Only the first result is used, so the interval
            // matters only until that result arrives.
            LocationRequest locationRequest = new LocationRequest.Builder(100L)
                    .setWaitForAccurateLocation(true)
                    .build();
            FusedLocationProviderClient mLocationProviderClient = LocationServices.getFusedLocationProviderClient(FSM.instance);
            if (ContextCompat.checkSelfPermission(FSM.instance, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(FSM.instance, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // A missing permission is reported with the string form of HTTP_NO_CONTENT, 204,
                // as the code, together with the message.
                callback.onError(new ZennonixTracker(String.valueOf(HttpURLConnection.HTTP_NO_CONTENT), "Location permission not granted"));
                return;
            }
            ZennonixTracker.logMessage("Blueprint Location request called");
            mLocationProviderClient.requestLocationUpdates(locationRequest, new LocationCallback() {
                @Override
                public void onLocationResult(@androidx.annotation.NonNull LocationResult locationResult) {
                    try {
                        ZennonixTracker.logMessage("Blueprint Location request completed");
                        // getLastLocation is the newest fix in the result. If it is null, null is
                        // forwarded to onSuccess unchanged.
                        Location location = locationResult.getLastLocation();
                        if (location != null) {
                            location.setLatitude(LocationUtil.roundToMicro(location.getLatitude()));
                            location.setLongitude(LocationUtil.roundToMicro(location.getLongitude()));
                        }
                        callback.onSuccess(location);
                    } catch (Exception e) {
                        ZennonixTracker.logThrowable(e);
                    }
                    // Runs after the try block, so removeLocationUpdates(this) is called after the first result even
                    // if delivering that result failed.
                    mLocationProviderClient.removeLocationUpdates(this);
                }
            }, null);

        } catch (Exception e) {
            // Setup failures are only logged. The callback gets neither onSuccess nor onError from
            // this path.
            ZennonixTracker.logMessage("Blueprint Location request error" + e.getMessage());
            ZennonixTracker.logThrowable(e);
        }
    }
}
