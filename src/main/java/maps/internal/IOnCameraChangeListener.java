/*
 * Binder interface with a single callback that receives the new CameraPosition;
 * CameraChangeListenerStub implements it.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface IOnCameraChangeListener extends IInterface {
    void onCameraChange(CameraPosition position) throws RemoteException;
}
