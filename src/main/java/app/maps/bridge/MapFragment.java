/*
 * Hosts a map in a platform Fragment by forwarding each lifecycle callback to a
 * FragmentMapInitializer. Map options travel as a parcelable under the "MapOptions" key, either in
 * the arguments set by newInstanceWithOptions or in the bundle that onInflate builds from XML
 * attributes. onDestroy, onDestroyView, onLowMemory, onPause and onStop reach the delegate before
 * super, while onCreate, onResume and onStart reach it after super. getMapAsync and the two
 * ambient methods must run on the main thread.
 */
package app.maps.bridge;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMapOptions;

public class MapFragment extends Fragment {
    /**
     * Created with the fragment itself and kept for the fragment's whole life; every lifecycle
     * method below goes through it.
     */
    public final FragmentMapInitializer delegate = new FragmentMapInitializer(this);

    @androidx.annotation.NonNull
    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @androidx.annotation.NonNull
    public static MapFragment newInstanceWithOptions(@androidx.annotation.Nullable GoogleMapOptions options) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        // A null options value is stored as a null entry under the key; the key must match the one
        // onInflate writes.
        args.putParcelable("MapOptions", options);
        fragment.setArguments(args);
        return fragment;
    }

    public void getMapAsync(@androidx.annotation.NonNull OnMapReadyCallback callback) {
        com.google.android.gms.common.internal.Preconditions.checkMainThread("getMapAsync must be called on the main thread.");
        com.google.android.gms.common.internal.Preconditions.checkNotNull(callback, "callback must not be null.");
        // Both checks above run before the callback reaches the initializer, so a null callback or
        // a call from a background thread fails here.
        delegate.forwardOrQueue(callback);
    }

    public final void onEnterAmbient(@androidx.annotation.Nullable Bundle args) {
        com.google.android.gms.common.internal.Preconditions.checkMainThread("onEnterAmbient must be called on the main thread.");
        wh.a_2 helper = this.delegate;
        // While no delegate has been created, the call does nothing; otherwise the bundle is
        // passed to onCreateMap on the MapFragmentDelegate.
        if (helper.b() != null) {
            ((MapFragmentDelegate) helper.b()).onCreateMap(args);
        }
    }

    public final void onExitAmbient() {
        com.google.android.gms.common.internal.Preconditions.checkMainThread("onExitAmbient must be called on the main thread.");
        wh.a_2 helper = this.delegate;
        if (helper.b() != null) {
            ((MapFragmentDelegate) helper.b()).onReleaseResources();
        }
    }

    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        ClassLoader loader = MapFragment.class.getClassLoader();
        // Setting this class's loader lets the bundle unmarshal parcelables such as
        // GoogleMapOptions; if the loader is null, the bundle is left as it is.
        if (savedInstanceState != null && loader != null) {
            savedInstanceState.setClassLoader(loader);
        }

        super.onActivityCreated(savedInstanceState);
    }

    public void onAttach(@androidx.annotation.NonNull Activity activity) {
        super.onAttach(activity);
        FragmentMapInitializer.attachActivity(this.delegate, activity);
    }

    public void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.delegate.d(savedInstanceState);
    }

    @androidx.annotation.NonNull
    public View onCreateView(@androidx.annotation.NonNull LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View result = this.delegate.e(inflater, container, savedInstanceState);
        // A clickable root view consumes touch events, so touches on the map do not fall through
        // to views beneath it.
        result.setClickable(true);
        return result;
    }

    public void onDestroy() {
        this.delegate.f();
        super.onDestroy();
    }

    public void onDestroyView() {
        this.delegate.g();
        super.onDestroyView();
    }

    public void onInflate(@androidx.annotation.NonNull Activity activity, @androidx.annotation.NonNull AttributeSet attrs, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Allow everything while inflating; the previous policy is restored afterwards.
        StrictMode.ThreadPolicy oldPolicy = StrictMode.getThreadPolicy();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(oldPolicy).permitAll().build());

        try {
            super.onInflate(activity, attrs, savedInstanceState);
            FragmentMapInitializer helper = this.delegate;
            // The activity is handed over here as well because, for a fragment from a layout,
            // onInflate runs before onAttach.
            FragmentMapInitializer.attachActivity(helper, activity);
            // Options come from the XML attributes and are stored under the same "MapOptions" key
            // that newInstanceWithOptions uses, then passed to h along with the saved state.
            GoogleMapOptions options = GoogleMapOptions.createFromAttributes(activity, attrs);
            Bundle optionsBundle = new Bundle();
            optionsBundle.putParcelable("MapOptions", options);
            helper.h(activity, optionsBundle, savedInstanceState);
        } finally {
            // The finally block restores the caller's policy even when inflation throws.
            StrictMode.setThreadPolicy(oldPolicy);
        }

    }

    public void onLowMemory() {
        this.delegate.i();
        super.onLowMemory();
    }

    public void onPause() {
        this.delegate.j();
        super.onPause();
    }

    public void onResume() {
        super.onResume();
        this.delegate.k();
    }

    public void onSaveInstanceState(@androidx.annotation.NonNull Bundle outState) {
        ClassLoader loader = MapFragment.class.getClassLoader();
        // outState is checked for null despite its annotation; the loader is set before super and
        // the initializer write into the bundle.
        if (outState != null && loader != null) {
            outState.setClassLoader(loader);
        }

        super.onSaveInstanceState(outState);
        this.delegate.l(outState);
    }

    public void onStart() {
        super.onStart();
        this.delegate.m();
    }

    public void onStop() {
        this.delegate.n();
        super.onStop();
    }

    public void setArguments(@androidx.annotation.Nullable Bundle args) {
        super.setArguments(args);
    }
}
