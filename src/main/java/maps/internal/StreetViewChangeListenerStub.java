/*
 * Binder stub that decodes a PanoramaLocation from transaction code 1 and hands it to
 * onStreetViewPanoramaChange, which subclasses implement.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import maps.model.PanoramaLocation;

import remote.BinderStub;
import remote.ParcelUtils;

public abstract class StreetViewChangeListenerStub extends BinderStub implements IOnStreetViewPanoramaChangeListener {
    public StreetViewChangeListenerStub() {
        super("com.google.android.gms.maps.internal.IOnStreetViewPanoramaChangeListener");
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        switch(transactionCode) {
            case 1:
                // Reads the PanoramaLocation with its CREATOR, and ensureFullyRead runs before the
                // listener is called.
                PanoramaLocation panoramaLocation = (PanoramaLocation)ParcelUtils.readTypedObject(parcel, PanoramaLocation.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                this.onStreetViewPanoramaChange(panoramaLocation);
                // Reached only if the callback did not throw; unknown codes skip all of this and
                // return false.
                parcel2.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
