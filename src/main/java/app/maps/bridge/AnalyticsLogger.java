/*
 * Sends a named event by calling j4 on the result of r1_2.a(context, null), passing wh.f_2.H5 of
 * the context and the event name.
 */
package app.maps.bridge;

import android.content.Context;
import android.os.RemoteException;

import maps.internal.r1_2;

public final class AnalyticsLogger {
    public static final String TAG = "f";

    public static void logEvent(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull String eventName) {
        try {
            // An ah.j_2 or a RemoteException from this chain is caught and dropped, so neither
            // exception reaches the caller and the event is simply not logged.
            r1_2.a(context, null).j4(wh.f_2.H5(context), eventName);
        } catch (ah.j_2 | RemoteException e) {
        }
    }
}
