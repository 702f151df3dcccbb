/*
 * Client-side proxy that sends IUiSettingsDelegate calls to a remote binder, with one transaction
 * code for each method. Each setter writes its flag as an int into a parcel from q0() and sends it
 * with z0. Each getter sends a parcel from q0(), with nothing added, through e0 and reads a
 * boolean back from the reply. Setters use codes 1–8, 16, 18 and 20, and getters use 9–15, 17, 19
 * and 21, so these numbers must match the numbering the remote side expects.
 */
package maps.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import mi.c1_2;

/**
 * Implements j_2; every method is final, and the class declares no fields of its own.
 */
public final class UiSettingsProxy extends mi.a_2 implements j_2 {

    /**
     * remote is the binder the calls are sent to; the descriptor string is handed to the base
     * class along with it.
     */
    public UiSettingsProxy(IBinder remote) {
        super(remote, "com.google.android.gms.maps.internal.IUiSettingsDelegate");
    }

    /**
     * An example of the setter pattern: C7(true) writes int 1 and sends code 5, while C7(false)
     * writes 0 on the same code.
     */
    @Override
    public final void C7(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        // Because the flag is written with writeInt, it travels as 1 for true and 0 for false.
        data.writeInt(enabled ? 1 : 0);
        z0(5, data);
    }

    /**
     * An example of the getter pattern: L1 sends code 11 with a fresh parcel from q0() and returns
     * the flag that c1_2.h reads from the reply.
     */
    @Override
    public final boolean L1() throws RemoteException {
        Parcel reply = e0(11, q0());
        boolean enabled = c1_2.h(reply);
        // The reply is recycled only after its value has been copied into enabled, so nothing
        // reads the parcel afterwards.
        reply.recycle();
        return enabled;
    }

    @Override
    public final void L6(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        // Code 16 falls outside the 1–8 run used by most setters, so each code has to be checked
        // against the remote numbering rather than assumed to be sequential.
        z0(16, data);
    }

    @Override
    public final void N7(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        z0(1, data);
    }

    @Override
    public final boolean S2() throws RemoteException {
        Parcel reply = e0(9, q0());
        boolean enabled = c1_2.h(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final void Z6(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        z0(2, data);
    }

    @Override
    public final void a7(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        z0(20, data);
    }

    @Override
    public final void e4(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        z0(7, data);
    }

    @Override
    public final boolean f6() throws RemoteException {
        Parcel reply = e0(17, q0());
        boolean enabled = c1_2.h(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final void g6(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        z0(18, data);
    }

    @Override
    public final boolean h4() throws RemoteException {
        Parcel reply = e0(19, q0());
        boolean enabled = c1_2.h(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final boolean h5() throws RemoteException {
        Parcel reply = e0(21, q0());
        boolean enabled = c1_2.h(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final boolean i0() throws RemoteException {
        Parcel reply = e0(13, q0());
        boolean enabled = c1_2.h(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final void i8(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        z0(4, data);
    }

    @Override
    public final void m5(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        z0(3, data);
    }

    @Override
    public final void o2(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        z0(8, data);
    }

    @Override
    public final boolean o3() throws RemoteException {
        Parcel reply = e0(15, q0());
        boolean enabled = c1_2.h(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final boolean r8() throws RemoteException {
        Parcel reply = e0(12, q0());
        boolean enabled = c1_2.h(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final boolean x3() throws RemoteException {
        Parcel reply = e0(14, q0());
        boolean enabled = c1_2.h(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final boolean x7() throws RemoteException {
        Parcel reply = e0(10, q0());
        boolean enabled = c1_2.h(reply);
        reply.recycle();
        return enabled;
    }

    @Override
    public final void z7(boolean enabled) throws RemoteException {
        Parcel data = q0();
        int i = c1_2.b;
        data.writeInt(enabled ? 1 : 0);
        z0(6, data);
    }
}
