/*
 * Lifecycle-driven delegate interface for a fragment: callers forward create, start, resume,
 * pause, stop, destroy, low-memory and save-state events, fetch the view as a wh.d_2, and get the
 * map either directly through getMap or later through a MapReadyCallback passed to getMapAsync.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface FragmentDelegate extends IInterface {
    @androidx.annotation.NonNull
    GoogleMapDelegate getMap() throws RemoteException;

    void getMapAsync(MapReadyCallback mapReadyCallback) throws RemoteException;

    /**
     * Unlike onCreateView on MapFragmentDelegate, this view getter takes no inflater or container.
     */
    @androidx.annotation.NonNull
    wh.d_2 getView() throws RemoteException;

    void onCreate(@androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDestroyView() throws RemoteException;

    void onInitialize(@androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(@androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
