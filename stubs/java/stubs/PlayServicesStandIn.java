package stubs;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ApiKey;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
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
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * A plain stand-in for the device's Play services app, a host program that Robolectric lacks:
 * Robolectric shadows, which the start command and the tests of a trip and of an appointment's page
 * declare. It answers what the app asks of Play services before a trip: that it is available, and
 * that the location settings are satisfied (the states read from the device's location providers), and its fused
 * location calls, answered from the device's location manager: its last fix (none when it has none) and the fixes its
 * providers report. The app's own location code is not replaced. Its maps
 * module (the map renderer, not rebuilt) gives each map view and map fragment a plain placeholder and a map that
 * takes the app's calls and draws nothing.
 */
public final class PlayServicesStandIn {

    private PlayServicesStandIn() {
    }

    /** Play services' availability check, which GoogleApiAvailability and the maps SDK (with its minimum version) ask */
    @Implements(value = GooglePlayServicesUtilLight.class, isInAndroidSdk = false)
    public static class Availability {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context, int minimumVersion) {
            return ConnectionResult.SUCCESS;
        }
    }

    /** Play services' modules: its maps module, whose class loader gives the maps SDK its creator; no other module is installed */
    @Implements(value = DynamiteModule.class, isInAndroidSdk = false)
    public static class Modules {
        @Implementation
        protected static DynamiteModule load(Context context, DynamiteModule.VersionPolicy policy, String module) throws DynamiteModule.LoadingException {
            if (!module.startsWith("com.google.android.gms.maps")) {
                return reflector(ModuleLoader.class).load(context, policy, module);
            }
            ClassLoader loader = new ClassLoader(PlayServicesStandIn.class.getClassLoader()) {
                @Override
                protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                    return name.equals("com.google.android.gms.maps.internal.CreatorImpl") ? MapsCreator.class : super.loadClass(name, resolve);
                }
            };
            Context moduleContext = new ContextWrapper(context.getApplicationContext()) {
                @Override
                public ClassLoader getClassLoader() {
                    return loader;
                }
            };
            return ReflectionHelpers.callConstructor(DynamiteModule.class, ReflectionHelpers.ClassParameter.from(Context.class, moduleContext));
        }
    }

    @ForType(DynamiteModule.class)
    interface ModuleLoader {
        @Static
        @Direct
        DynamiteModule load(Context context, DynamiteModule.VersionPolicy policy, String module) throws DynamiteModule.LoadingException;
    }

    /** The maps module's creator, as its binder: each delegate that the maps SDK asks of it */
    public static final class MapsCreator extends Binder {
        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return delegate(com.google.android.gms.maps.internal.zzf.class, null);
        }
    }

    /**
     * A delegate of the maps SDK's interface: a map view's delegate shows a plain placeholder and
     * hands its map to the app's callback; every other call is taken and gives a delegate, a handle
     * or nothing, as nothing is drawn.
     */
    @SuppressWarnings("unchecked")
    static <T> T delegate(Class<T> type, View[] view) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> answer = method.getReturnType();
            if (answer == com.google.android.gms.maps.internal.IMapViewDelegate.class) {
                return delegate(answer, new View[]{placeholder((Context) ObjectWrapper.unwrap((IObjectWrapper) args[0]))});
            }
            if (method.getName().equals("getView") && view != null) return ObjectWrapper.wrap(view[0]);
            if (type == com.google.android.gms.maps.internal.IMapFragmentDelegate.class && method.getName().equals("onCreateView")) {
                return ObjectWrapper.wrap(placeholder(((android.view.LayoutInflater) ObjectWrapper.unwrap((IObjectWrapper) args[0])).getContext()));
            }
            if (method.getName().equals("getMapAsync")) {
                Object map = delegate(com.google.android.gms.maps.internal.IGoogleMapDelegate.class, null);
                new Handler(Looper.getMainLooper()).post(() -> {
                    try {
                        ((com.google.android.gms.maps.internal.zzat) args[0]).zzb((com.google.android.gms.maps.internal.IGoogleMapDelegate) map);
                    } catch (android.os.RemoteException e) {
                        throw new IllegalStateException(e);
                    }
                });
                return null;
            }
            return answer(proxy, method, args, answer);
        });
    }

    /** A map's plain placeholder: a pale green area */
    private static View placeholder(Context context) {
        View placeholder = new View(context);
        placeholder.setBackgroundColor(Color.rgb(0xD8, 0xE6, 0xD0));
        return placeholder;
    }

    private static Object answer(Object proxy, Method method, Object[] args, Class<?> answer) {
        if (method.getDeclaringClass() == Object.class) {
            return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "maps delegate";
        }
        if (answer == IObjectWrapper.class) return ObjectWrapper.wrap(new Object());
        if (answer.isInterface() && IInterface.class.isAssignableFrom(answer)) return delegate(answer, null);
        if (answer == boolean.class) return Boolean.FALSE;
        if (answer == int.class) return 0;
        if (answer == float.class) return 0f;
        if (answer == double.class) return 0d;
        if (answer == long.class) return 0L;
        return null;
    }

    @Implements(value = LocationServices.class, isInAndroidSdk = false)
    public static class Location {
        @Implementation
        protected static SettingsClient getSettingsClient(Context context) {
            return new Settings(context.getApplicationContext());
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
            return fused(context.getApplicationContext().getSystemService(LocationManager.class));
        }

        @Implementation
        protected static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
            return getFusedLocationProviderClient((Context) activity);
        }
    }

    /**
     * The fused location client on the device's location manager: the last and the current location are a copy of its
     * newest known fix among its enabled providers (none when it has none); updates are the fixes that its enabled
     * providers report, each handed to the app's callback as a result on the looper given (the caller's when none).
     */
    static FusedLocationProviderClient fused(LocationManager manager) {
        Map<LocationCallback, List<LocationListener>> updates = new HashMap<>();
        return (FusedLocationProviderClient) Proxy.newProxyInstance(FusedLocationProviderClient.class.getClassLoader(),
                new Class<?>[]{FusedLocationProviderClient.class}, (proxy, method, args) -> {
                    int count = args == null ? 0 : args.length;
                    if ((method.getName().equals("getLastLocation") && count == 0) || method.getName().equals("getCurrentLocation") && args[0] instanceof Integer) {
                        android.location.Location newest = null;
                        for (String provider : manager.getProviders(true)) {
                            android.location.Location fix = manager.getLastKnownLocation(provider);
                            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) newest = fix;
                        }
                        return Tasks.forResult(newest == null ? null : new android.location.Location(newest));
                    }
                    if (method.getName().equals("requestLocationUpdates") && count == 3 && args[1] instanceof LocationCallback) {
                        LocationRequest request = (LocationRequest) args[0];
                        LocationCallback callback = (LocationCallback) args[1];
                        Looper looper = args[2] != null ? (Looper) args[2] : Looper.myLooper();
                        List<LocationListener> listeners = updates.computeIfAbsent(callback, c -> new ArrayList<>());
                        for (String provider : manager.getProviders(true)) {
                            if (provider.equals(LocationManager.PASSIVE_PROVIDER)) continue;
                            LocationListener listener = fix -> callback.onLocationResult(LocationResult.create(Collections.singletonList(new android.location.Location(fix))));
                            listeners.add(listener);
                            manager.requestLocationUpdates(provider, request.getIntervalMillis(), request.getMinUpdateDistanceMeters(), listener, looper);
                        }
                        return Tasks.forResult(null);
                    }
                    if (method.getName().equals("removeLocationUpdates") && args[0] instanceof LocationCallback) {
                        List<LocationListener> listeners = updates.remove(args[0]);
                        if (listeners != null) listeners.forEach(manager::removeUpdates);
                        return Tasks.forResult(null);
                    }
                    if (method.getDeclaringClass() == Object.class) return answer(proxy, method, args, method.getReturnType());
                    throw new UnsupportedOperationException(method.getName() + ": not asked by the app");
                });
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
