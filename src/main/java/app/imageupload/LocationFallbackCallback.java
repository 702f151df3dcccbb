/*
 * Adapts a location fetch result to the caller's Kotlin function: a success passes the location
 * on, and a failure shows a toast and passes null, so the trip still starts without a location.
 */
package app.imageupload;

import android.location.Location;
import android.widget.Toast;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;

import kotlin.jvm.functions.Function1;

/**
 * Hands the fetched location to the callback; on failure shows a toast and passes null.
 */
public class LocationFallbackCallback implements ResultCallback<Location> {

    /**
     * Raw Function1; it is called with either a Location or null.
     */
    private final Function1 callback;
    private final FsmBaseActivity activity;

    public LocationFallbackCallback(final FsmBaseActivity activity,final Function1 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * An exception from the callback is logged, not thrown back into the location fetch.
     */
    @Override
    public void onSuccess(Location result) {
        try {
            callback.invoke(result);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onError(ZennonixTracker error) {
        Toast.makeText(activity,
                "Failed to get current location. Starting trip without location.",
                Toast.LENGTH_SHORT).show();
        callback.invoke(null);
    }
}
