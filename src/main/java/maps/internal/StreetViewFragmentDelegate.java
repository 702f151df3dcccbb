/*
 * Delegate interface a Street View fragment drives through its lifecycle: onInflate, onCreate and
 * onCreateView set it up, start, resume, pause, stop, destroy and detach follow, and
 * onSaveInstanceState fills a Bundle. The panorama is obtained directly or through a
 * StreetViewReadyCallback, and isReady reports a boolean.
 */
package maps.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.StreetViewPanoramaOptions;

public interface StreetViewFragmentDelegate extends IInterface {
    @androidx.annotation.NonNull
    StreetViewPanoramaDelegate getStreetViewPanorama() throws RemoteException;

    void getStreetViewPanoramaAsync(StreetViewReadyCallback streetViewReadyCallback) throws RemoteException;

    boolean isReady() throws RemoteException;

    void onCreate(@androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    /**
     * The inflater, container and returned view all cross as non-null wh.d_2 values.
     */
    @androidx.annotation.NonNull
    wh.d_2 onCreateView(@androidx.annotation.NonNull wh.d_2 inflater, @androidx.annotation.NonNull wh.d_2 container, @androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    void onDestroy() throws RemoteException;

    void onDetach() throws RemoteException;

    /**
     * Both the options and the Bundle may be null here, whereas onInflate on MapFragmentDelegate
     * requires a non-null Bundle.
     */
    void onInflate(@androidx.annotation.NonNull wh.d_2 context, @androidx.annotation.Nullable StreetViewPanoramaOptions streetViewPanoramaOptions, @androidx.annotation.Nullable Bundle bundle) throws RemoteException;

    void onLowMemory() throws RemoteException;

    void onPause() throws RemoteException;

    void onResume() throws RemoteException;

    void onSaveInstanceState(@androidx.annotation.NonNull Bundle bundle) throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;
}
