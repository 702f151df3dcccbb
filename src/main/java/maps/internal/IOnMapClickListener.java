/*
 * Binder interface whose single callback receives the LatLng point of a map click.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

public interface IOnMapClickListener extends IInterface {
    void onMapClick(LatLng point) throws RemoteException;
}
