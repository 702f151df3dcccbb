package maps.internal;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

/**
 * Binder interface to a Street View panorama; every call can fail with RemoteException.
 */
public interface StreetViewPanoramaDelegate extends IInterface {
    void animateTo(@j.o0_2 StreetViewPanoramaCamera streetViewPanoramaCamera, long duration) throws RemoteException;

    void fetchPanoramaAt(@j.o0_2 LatLng latLng, @j.q0_2 vi.s0_2 options) throws RemoteException;

    /**
     * fetchPanoramaNear and setPositionWithRadius both take an int radius along with the position.
     */
    void fetchPanoramaNear(@j.o0_2 LatLng latLng, int radius, @j.q0_2 vi.s0_2 options) throws RemoteException;

    @j.o0_2
    StreetViewPanoramaCamera getPanoramaCamera() throws RemoteException;

    /**
     * getPanoramaIconFromLink and getPanoramaLink convert between a_2 links and wh.d_2 screen
     * values.
     */
    @j.q0_2
    wh.d_2 getPanoramaIconFromLink(@j.o0_2 com.google.android.gms.maps.model.a_2 link) throws RemoteException;

    @j.o0_2
    com.google.android.gms.maps.model.a_2 getPanoramaLink(@j.o0_2 wh.d_2 screenPoint) throws RemoteException;

    @j.o0_2
    vi.r0_2 getPanoramaLocation() throws RemoteException;

    boolean isPanningEnabled() throws RemoteException;

    boolean isStreetNamesEnabled() throws RemoteException;

    boolean isUserNavigationEnabled() throws RemoteException;

    boolean isZoomEnabled() throws RemoteException;

    /**
     * One setter for each event type; long-click events arrive through
     * StreetViewLongClickListenerStub.
     */
    void setOnStreetViewPanoramaCameraListener(@j.q0_2 StreetViewCameraChangeListener listener) throws RemoteException;

    void setOnStreetViewPanoramaChangeListener(@j.q0_2 StreetViewPanoramaChangeListener listener) throws RemoteException;

    void setOnStreetViewPanoramaClickListener(@j.q0_2 StreetViewClickListener streetViewClickListener) throws RemoteException;

    void setOnStreetViewPanoramaLongClickListener(@j.q0_2 StreetViewLongClickListener streetViewLongClickListener) throws RemoteException;

    /**
     * Each set...Enabled call has a matching is...Enabled getter.
     */
    void setPanningEnabled(boolean enabled) throws RemoteException;

    void setPanoramaId(@j.o0_2 String panoramaId) throws RemoteException;

    void setPosition(@j.o0_2 LatLng latLng) throws RemoteException;

    void setPositionWithRadius(@j.o0_2 LatLng latLng, int radius) throws RemoteException;

    void setStreetNamesEnabled(boolean enabled) throws RemoteException;

    void setUserNavigationEnabled(boolean enabled) throws RemoteException;

    void setZoomEnabled(boolean enabled) throws RemoteException;
}
