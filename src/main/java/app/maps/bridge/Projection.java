package app.maps.bridge;

import android.graphics.Point;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

/**
 * Every call goes remote; RemoteException is rethrown as vi.m0_2, which must be unchecked since no
 * method declares throws.
 */
public final class Projection {
    public final ui.f_2 delegate;

    public Projection(ui.f_2 delegate) {
        this.delegate = delegate;
    }

    @j.o0_2
    public final LatLng fromScreenLocation(@j.o0_2 Point point) {
        gh.z_2.r(point);

        try {
            return this.delegate.J7(wh.f_2.H5(point));
        } catch (RemoteException e) {
            throw new vi.m0_2(e);
        }
    }

    @j.o0_2
    public final vi.b1_2 getVisibleRegion() {
        try {
            return this.delegate.G5();
        } catch (RemoteException e) {
            throw new vi.m0_2(e);
        }
    }

    @j.o0_2
    public final Point toScreenLocation(@j.o0_2 LatLng latLng) {
        gh.z_2.r(latLng);

        try {
            // The result comes back wrapped and is unwrapped, then cast to Point.
            return (Point)wh.f_2.z0(this.delegate.z5(latLng));
        } catch (RemoteException e) {
            throw new vi.m0_2(e);
        }
    }
}
