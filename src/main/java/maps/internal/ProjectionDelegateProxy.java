/*
 * Client-side proxy for ProjectionDelegate: each method writes its arguments into the Parcel from
 * q0, sends it with e0 under a fixed code, reads the single result from the reply and recycles the
 * reply. The codes are 1 for fromScreenLocation, 2 for toScreenLocation, 3 for getVisibleRegion
 * and 4 for toScreenLocationScaled, and they must match the numbering the receiving side uses.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public final class ProjectionDelegateProxy extends mi.a_2 implements ProjectionDelegate {
    public ProjectionDelegateProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.maps.internal.IProjectionDelegate");
    }

    @Override
    public final LatLng fromScreenLocation(wh.d_2 screenPoint) throws RemoteException {
        Parcel data = q0();
        mi.c1_2.g(data, screenPoint);
        // Code 1 selects fromScreenLocation; the point was written by mi.c1_2.g just before.
        Parcel reply = e0(1, data);
        LatLng latLng = (LatLng) mi.c1_2.a(reply, LatLng.CREATOR);
        // Recycling comes only after the LatLng is read out, since a recycled Parcel must not be
        // read again.
        reply.recycle();
        return latLng;
    }

    @Override
    public final vi.b1_2 getVisibleRegion() throws RemoteException {
        // No arguments are written into the q0 Parcel before it is sent under code 3.
        Parcel reply = e0(3, q0());
        vi.b1_2 visibleRegion = (vi.b1_2) mi.c1_2.a(reply, vi.b1_2.CREATOR);
        reply.recycle();
        return visibleRegion;
    }

    @Override
    public final wh.d_2 toScreenLocation(LatLng latLng) throws RemoteException {
        Parcel data = q0();
        mi.c1_2.e(data, latLng);
        Parcel reply = e0(2, data);
        // The result arrives as a binder, which wh.d_2.a_2.q0 turns into a wh.d_2 rather than
        // being read as a Parcelable.
        wh.d_2 screenPoint = wh.d_2.a_2.q0(reply.readStrongBinder());
        reply.recycle();
        return screenPoint;
    }

    @Override
    public final wh.d_2 toScreenLocationScaled(LatLng latLng, float scale) throws RemoteException {
        Parcel data = q0();
        mi.c1_2.e(data, latLng);
        // The float comes after the LatLng, so the receiver must read them in that same order.
        data.writeFloat(scale);
        Parcel reply = e0(4, data);
        wh.d_2 screenPoint = wh.d_2.a_2.q0(reply.readStrongBinder());
        reply.recycle();
        return screenPoint;
    }
}
