/*
 * Receives incoming binder calls for a camera-change listener and forwards them to onCameraChange,
 * which subclasses implement.
 */
package maps.internal;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

import remote.BinderStub;
import remote.ParcelUtils;

public abstract class CameraChangeListenerStub extends BinderStub implements IOnCameraChangeListener {
    public CameraChangeListenerStub() {
        // Passed to BinderStub as the interface descriptor this stub answers for.
        super("com.google.android.gms.maps.internal.IOnCameraChangeListener");
    }

    @Override
    public final boolean dispatchTransaction(int transactionCode, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
        switch(transactionCode) {
            case 1:
                CameraPosition cameraPosition = (CameraPosition)ParcelUtils.readTypedObject(parcel, CameraPosition.CREATOR);
                ParcelUtils.ensureFullyRead(parcel);
                this.onCameraChange(cameraPosition);
                parcel2.writeNoException();
                return true;
            default:
                return false;
        }
    }
}
