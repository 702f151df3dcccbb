/*
 * Binder stub registered under the IOnMapLongClickListener descriptor. For transaction code 1 it
 * reads a LatLng and passes it to onMapClick from MapClickListener.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import remote.BinderStub;
import remote.ParcelUtils;

public abstract class MapLongClickListenerStub extends BinderStub implements MapClickListener {
    public MapLongClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnMapLongClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        switch(transactionCode) {
            case 1:
                LatLng latLng = (LatLng)ParcelUtils.readTypedObject(parcel, LatLng.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                this.onMapClick(latLng);
                parcel2.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
