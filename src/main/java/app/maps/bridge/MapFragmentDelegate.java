/*
 * Binds a platform Fragment to an IMapFragmentDelegate and relays each lifecycle step to it,
 * turning every RemoteException into the unchecked RuntimeRemoteException. Methods that carry
 * state first fill a fresh Bundle from the caller's Bundle with LookupFragment.copyBundle and pass
 * that Bundle to the delegate. They then copy it back, so the delegate is never handed the
 * caller's own Bundle object. onCreate also injects the fragment's MapOptions argument, and onLoad
 * registers map-ready callbacks through a MapReadyAdapter.
 */
package app.maps.bridge;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMapOptions;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.Preconditions;
import dynamic.ObjectWrapper;
import dynamic.ObjectWrapperUtils;
import maps.internal.IMapFragmentDelegate;
import maps.internal.LookupFragment;
import maps.internal.MapLoadListener;
import maps.model.RuntimeRemoteException;

@Keep
public final class MapFragmentDelegate implements MapLoadListener {
    /**
     * Remote side that receives every forwarded call; it is fixed at construction and never null.
     */
    public final IMapFragmentDelegate delegate;
    public final Fragment fragment;

    public MapFragmentDelegate(Fragment fragment, IMapFragmentDelegate mapFragmentDelegate) {
        // Both arguments are required: a null delegate or fragment throws here, before any
        // lifecycle call. The delegate is checked first.
        this.delegate = Preconditions.checkNotNull(mapFragmentDelegate);
        this.fragment = Preconditions.checkNotNull(fragment);
    }

    @Override
    public final void onLoad(OnMapReadyCallback onMapReadyCallback) {
        try {
            // Each call registers a new MapReadyAdapter, so every callback receives its own
            // GoogleMapWrapper when the delegate reports readiness.
            this.delegate.getMapAsync(new MapReadyAdapter(this, onMapReadyCallback));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onCreate(@Nullable Bundle bundle) {
        try {
            // The delegate works on this fresh Bundle; its results reach the caller only through
            // the copyBundle call after onInitialize.
            Bundle bundle2 = new Bundle();
            LookupFragment.copyBundle(bundle, bundle2);
            // Pass the map options given as fragment arguments on to the delegate.
            Bundle arguments = this.fragment.getArguments();
            // Without arguments, or without the MapOptions key, bundle2 holds only the state
            // copied from the caller.
            if (arguments != null && arguments.containsKey("MapOptions")) {
                LookupFragment.putParcelable(bundle2, "MapOptions", arguments.getParcelable("MapOptions"));
            }
            this.delegate.onInitialize(bundle2);
            LookupFragment.copyBundle(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Uses the same copy-in, call, copy-out sequence as onCreate but injects no MapOptions, and
     * calls the delegate's onCreate.
     */
    public final void onCreateMap(@Nullable Bundle bundle) {
        try {
            Bundle bundle2 = new Bundle();
            LookupFragment.copyBundle(bundle, bundle2);
            this.delegate.onCreate(bundle2);
            LookupFragment.copyBundle(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        try {
            Bundle bundle2 = new Bundle();
            LookupFragment.copyBundle(bundle, bundle2);
            // The inflater and parent are wrapped for the remote call. The returned wrapper is
            // unwrapped and cast to View, so a result that is not a View throws
            // ClassCastException.
            ObjectWrapper onCreateView = this.delegate.onCreateView(ObjectWrapperUtils.wrap(layoutInflater), ObjectWrapperUtils.wrap(viewGroup), bundle2);
            LookupFragment.copyBundle(bundle2, bundle);
            return (View) ObjectWrapperUtils.unwrap(onCreateView);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * onResume, onPause, onStart, onStop, onLowMemory and onDestroy carry no state; they forward
     * the call and only translate the RemoteException.
     */
    @Override
    public final void onResume() {
        try {
            this.delegate.onResume();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onPause() {
        try {
            this.delegate.onPause();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onStart() {
        try {
            this.delegate.onStart();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onStop() {
        try {
            this.delegate.onStop();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Forwards to the delegate's onDestroyView; the delegate field itself is left unchanged.
     */
    public final void onReleaseResources() {
        try {
            this.delegate.onDestroyView();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onInflate(Activity activity, Bundle bundle, @Nullable Bundle bundle2) {
        // bundle is read before the try, so it must be non-null. A MapOptions entry that is not a
        // GoogleMapOptions makes the cast throw, and a missing key passes null options to the
        // delegate.
        GoogleMapOptions googleMapOptions = (GoogleMapOptions) bundle.getParcelable("MapOptions");
        try {
            Bundle bundle3 = new Bundle();
            LookupFragment.copyBundle(bundle2, bundle3);
            this.delegate.onInflate(ObjectWrapperUtils.wrap(activity), googleMapOptions, bundle3);
            LookupFragment.copyBundle(bundle3, bundle2);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onLowMemory() {
        try {
            this.delegate.onLowMemory();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            this.delegate.onDestroy();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        try {
            // The delegate writes its state into this fresh Bundle, and copyBundle then transfers
            // it into the caller's Bundle.
            Bundle bundle2 = new Bundle();
            LookupFragment.copyBundle(bundle, bundle2);
            this.delegate.onSaveInstanceState(bundle2);
            LookupFragment.copyBundle(bundle2, bundle);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public final void onExitAmbient() {
        try {
            this.delegate.onDetach();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
