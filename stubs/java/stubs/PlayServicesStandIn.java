package stubs;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * A plain stand-in for the device's Play services app, a host program that Robolectric lacks:
 * Robolectric shadows, which the start command and the tests that start a trip declare. It answers
 * what the app asks of Play services before a trip: that it is available, and that the location
 * settings are satisfied (the states read from the device's location providers). The app's own
 * location code is not replaced: its fixes come from the device's location provider.
 */
public final class PlayServicesStandIn {

    private PlayServicesStandIn() {
    }

    @Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
    public static class Availability {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(value = LocationServices.class, isInAndroidSdk = false)
    public static class Location {
        @Implementation
        protected static SettingsClient getSettingsClient(Context context) {
            return new Settings(context.getApplicationContext());
        }
    }

    /** The location settings check: satisfied, with the device's providers as its states */
    static final class Settings implements SettingsClient {
        private final Context context;

        Settings(Context context) {
            this.context = context;
        }

        @Override
        public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
            LocationManager manager = context.getSystemService(LocationManager.class);
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            boolean gpsPresent = manager.getAllProviders().contains(LocationManager.GPS_PROVIDER);
            boolean networkPresent = manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER);
            LocationSettingsStates states = new LocationSettingsStates(gps, network, false, gpsPresent, networkPresent, false);
            return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsResult(Status.RESULT_SUCCESS, states)));
        }

        /** Not asked by the app */
        @Override
        public Task<Boolean> isGoogleLocationAccuracyEnabled() {
            throw new UnsupportedOperationException();
        }

        /** Not asked by the app: no Play services connection on this host */
        @Override
        public ApiKey<Api.ApiOptions.NoOptions> getApiKey() {
            throw new UnsupportedOperationException();
        }
    }
}
