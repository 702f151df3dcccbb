/*
 * Converts between screen points and LatLng coordinates, and returns the visible region, by
 * calling a ui.f_2 delegate. Every call turns a RemoteException into an unchecked vi.m0_2, so
 * callers handle no checked exception.
 */
package app.maps.bridge;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    public final ui.f_2 delegate;

    public Projection(ui.f_2 delegate) {
        this.delegate = delegate;
    }

    @androidx.annotation.NonNull
    public final LatLng fromScreenLocation(@androidx.annotation.NonNull Point point) {
        // A null point fails here, before any call reaches the delegate.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(point);

        try {
            // The point passes through wh.f_2.H5 before it reaches J7, and J7's LatLng is returned
            // as it is.
            return this.delegate.J7(wh.f_2.H5(point));
        } catch (RemoteException e) {
            throw new vi.m0_2(e);
        }
    }

    @androidx.annotation.NonNull
    public final vi.b1_2 getVisibleRegion() {
        try {
            return this.delegate.G5();
        } catch (RemoteException e) {
            throw new vi.m0_2(e);
        }
    }

    @androidx.annotation.NonNull
    public final Point toScreenLocation(@androidx.annotation.NonNull LatLng latLng) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(latLng);

        try {
            // The result of z5 is passed to wh.f_2.z0, and the returned object is cast to Point;
            // any other type fails the cast with a ClassCastException.
            return (Point)wh.f_2.z0(this.delegate.z5(latLng));
        } catch (RemoteException e) {
            throw new vi.m0_2(e);
        }
    }
}
