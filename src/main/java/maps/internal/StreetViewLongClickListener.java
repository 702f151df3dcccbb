/*
 * Binder callback whose onStreetViewLongClick receives one com.google.android.gms.maps.model.a_2
 * value.
 */
package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface StreetViewLongClickListener extends IInterface {
    void onStreetViewLongClick(com.google.android.gms.maps.model.a_2 clicked) throws RemoteException;
}
