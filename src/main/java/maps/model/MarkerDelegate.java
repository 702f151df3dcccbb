/*
 * Wraps a RemoteMarker and forwards each getter and setter to it one to one. Each turns the
 * checked RemoteException into the unchecked RuntimeRemoteException, so callers need no throws
 * clause. Tags cross as values wrapped by ObjectWrappers, and icons as the wrapper held by a
 * BitmapDescriptor. Equality and hashing are also answered by the remote side, so each of them
 * makes a remote call.
 */
package maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import binding.ObjectWrapper;
import binding.ObjectWrappers;

import com.google.android.gms.common.internal.Preconditions;

import internal.RemoteMarker;

/**
 * Forwards every call to a remote marker and rethrows remote failures as {@link RuntimeRemoteException}.
 */
public class MarkerDelegate {
    /**
     * No marker property is cached locally; every getter asks the remote marker again.
     */
    public final RemoteMarker delegate;

    public MarkerDelegate(RemoteMarker delegate) {
        // A null marker is rejected at construction, so no method needs its own null check on
        // delegate.
        this.delegate = Preconditions.checkNotNull(delegate);
    }

    public void setAlpha(float alpha) {
        try {
            // A failed remote call is rethrown unchecked with the RemoteException passed in, and
            // the same pattern repeats in every method below.
            delegate.setAlpha(alpha);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void hideInfoWindow() {
        try {
            // hideInfoWindow and showInfoWindow are separate remote calls; isInfoWindowShown asks
            // the remote marker for the current state.
            delegate.hideInfoWindow();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public float getAlpha() {
        try {
            // Alpha reads and writes both go to the remote marker; setAlpha forwards any float,
            // with no clamping on this side.
            return delegate.getAlpha();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public String getTitle() {
        try {
            return delegate.getTitle();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @NonNull
    public LatLng getPosition() {
        try {
            return delegate.getPosition();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public float getAnchorU() {
        try {
            return delegate.getAnchorU();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Nullable
    public String getSnippet() {
        try {
            return delegate.getSnippet();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Any object that isn't a MarkerDelegate, including null, is unequal without a remote
        // call. Two delegates are equal when the first remote marker says it equals the second.
        if (!(other instanceof MarkerDelegate)) {
            return false;
        }
        try {
            return delegate.isEqualTo(((MarkerDelegate) other).delegate);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Nullable
    public Object getTag() {
        try {
            // The tag comes back wrapped and is unwrapped here, mirroring setTag.
            return ObjectWrappers.unwrap(delegate.getTag());
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Nullable
    public String getId() {
        try {
            return delegate.getId();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public float getZIndex() {
        try {
            return delegate.getZIndex();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    @Override
    public int hashCode() {
        try {
            // The hash comes from the remote marker, so it pairs with the remote isEqualTo used by
            // equals.
            return delegate.getHashCode();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void remove() {
        try {
            delegate.remove();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isClickable() {
        try {
            return delegate.isClickable();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isVisible() {
        try {
            return delegate.isVisible();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isInfoWindowShown() {
        try {
            return delegate.isInfoWindowShown();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public boolean isDraggable() {
        try {
            return delegate.isDraggable();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void showInfoWindow() {
        try {
            delegate.showInfoWindow();
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setZIndex(float zIndex) {
        try {
            // The z-index is forwarded as given; no bound is applied here.
            delegate.setZIndex(zIndex);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setAnchor(float u, float v) {
        try {
            // u and v are passed through as given; no range is checked on this side.
            delegate.setAnchor(u, v);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setFlat(boolean flat) {
        try {
            delegate.setFlat(flat);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setDraggable(boolean draggable) {
        try {
            delegate.setDraggable(draggable);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sets the icon for the marker; null is passed on to the remote marker as is.
     */
    public void setIcon(@Nullable BitmapDescriptor icon) {
        try {
            if (icon == null) {
                delegate.setIcon(null);
            } else {
                // A BitmapDescriptor crosses as its ObjectWrapper, not as the descriptor itself.
                ObjectWrapper wrapper = icon.getWrapper();
                delegate.setIcon(wrapper);
            }
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setInfoWindowAnchor(float anchorU, float anchorV) {
        try {
            // As with setAnchor, both values are forwarded unchecked.
            delegate.setInfoWindowAnchor(anchorU, anchorV);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    /**
     * Sets the position of the marker.
     *
     * @param position the LatLng object that represents the marker position.
     * @throws IllegalArgumentException if position is null.
     */
    public void setPosition(@NonNull LatLng position) {
        // The null check runs before the try, so the IllegalArgumentException is thrown without
        // any remote call.
        if (position == null)
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        try {
            delegate.setPosition(position);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setRotation(float rotation) {
        try {
            // The rotation is forwarded without normalising, so values past 360 reach the remote
            // marker as given.
            delegate.setRotation(rotation);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setSnippet(@Nullable String snippet) {
        try {
            delegate.setSnippet(snippet);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setTag(@Nullable Object tag) {
        try {
            // The tag is wrapped as an ObjectWrapper before it crosses to the remote marker.
            delegate.setTag(ObjectWrappers.wrap(tag));
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setTitle(@Nullable String title) {
        try {
            // The title and snippet setters pass null through unchanged; no check happens on this
            // side.
            delegate.setTitle(title);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }

    public void setVisible(boolean visible) {
        try {
            // Visibility is forwarded as given; isVisible reads it back from the remote marker.
            delegate.setVisible(visible);
        } catch (RemoteException e) {
            throw new RuntimeRemoteException(e);
        }
    }
}
