/*
 * Binder stub for the IOnStreetViewPanoramaClickListener descriptor. Transaction code 1 carries a
 * StreetViewPanoramaOrientation, which is decoded and handed to onStreetViewPanoramaClick in a
 * subclass.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.StreetViewPanoramaOrientation;

import remote.BinderStub;
import remote.ParcelUtils;

public abstract class StreetViewClickListenerStub extends BinderStub implements IOnStreetViewPanoramaClickListener {
    public StreetViewClickListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaClickListener");
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        switch(transactionCode) {
            case 1:
                StreetViewPanoramaOrientation orientation = (StreetViewPanoramaOrientation)ParcelUtils.readTypedObject(parcel,
                        StreetViewPanoramaOrientation.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                this.onStreetViewPanoramaClick(orientation);
                parcel2.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
