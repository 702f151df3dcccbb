/*
 * Holds a PendingIntent until the remote call runs. accept casts its first argument to the
 * location service and its second to a completion source, then calls submitPendingIntent with a
 * null third argument.
 */
package app.location;

import android.app.PendingIntent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Api;
import dh.RemoteCall;
import dj.CompletionSource;

public final class PendingIntentCallback implements RemoteCall {
    public final PendingIntent pendingIntent;

    public PendingIntentCallback(PendingIntent pendingIntent2) {
        this.pendingIntent = pendingIntent2;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        LocationService2 locationService2 = (LocationService2) obj;
        Api api = LocationConstants.API;
        locationService2.submitPendingIntent(this.pendingIntent, (CompletionSource) obj2, null);
    }
}
