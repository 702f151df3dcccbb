/*
 * Binder stub that turns incoming transaction code 1 into a call to onMapLoaded, which subclasses
 * implement.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import remote.BinderStub;

public abstract class MapLoadedCallbackStub extends BinderStub implements IOnMapLoadedCallback {
    public MapLoadedCallbackStub() {
        super("com.google.android.gms.maps.internal.IOnMapLoadedCallback");
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        switch(transactionCode) {
            case 1:
                onMapLoaded();
                parcel2.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
