package maps.model;

import android.os.RemoteException;
import android.view.View;

import androidx.annotation.Nullable;

import binding.ObjectWrappers;

import internal.RemoteMarker;

/**
 * A marker whose information view can be read and replaced.
 */
public class Marker extends MarkerDelegate {
    public Marker(RemoteMarker marker) {
        super(marker);
    }

    @Nullable
    public View getInfoWindow() {
        try {
            // The remote marker returns a wrapped object, which is expected to be a View here.
            return (View) ObjectWrappers.unwrap(delegate.getInfoWindow());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sets an information view.
     *
     * @param view the View to be used as an information view, or null.
     * @throws IllegalArgumentException if the view is not null and has a parent.
     */
    public void setInfoWindow(@Nullable View view) {
        // A View can have only one parent, so a view that already has one is rejected before any
        // remote call.
        if (view != null && view.getParent() != null) {
            throw new IllegalArgumentException("View already has a parent, can not be used as Marker");
        }
        try {
            // Null is wrapped as well and passed to the remote marker.
            delegate.setInfoWindow(ObjectWrappers.wrap(view));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
