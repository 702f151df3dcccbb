package maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A polyline on the map, backed by a remote delegate. Remote failures are rethrown as
 * unchecked exceptions.
 */
public final class Polyline {

    /**
     * Every call goes to this delegate. Nothing is cached, and the delegate stays held even after
     * remove.
     */
    public final mi.s_2 delegate;

    public Polyline(mi.s_2 delegate) {
        this.delegate = com.google.android.gms.common.internal.Preconditions.r(delegate);
    }

    /**
     * Sets the width of this polyline.
     */
    public void setWidth(float width) {
        // No range check: a negative width is passed to the delegate as is.
        try {
            delegate.P0(width);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets this polyline's z-index.
     */
    public void setZIndex(float zIndex) {
        try {
            delegate.P(zIndex);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns this polyline's color.
     */
    public int getColor() {
        try {
            return delegate.e();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the cap at the end of the line.
     */
    @androidx.annotation.NonNull
    public f_2 getEndCap() {
        try {
            // The delegate's result has y3 called on it directly, so a null from the delegate
            // would end in a NullPointerException here rather than a null return.
            return delegate.h().y3();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the polyline's ID.
     */
    @androidx.annotation.NonNull
    public String getId() {
        try {
            return delegate.k();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the joint type of this polyline.
     */
    public int getJointType() {
        try {
            return delegate.d();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the pattern of the polyline.
     */
    @androidx.annotation.Nullable
    public List<d0_2> getPattern() {
        // As with Polygon's stroke pattern, the delegate's list passes through d0_2.y3 before
        // return, while setPattern passes the caller's list as given.
        try {
            return d0_2.y3(delegate.l());
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Equality is decided by the delegate. Anything not a Polyline, null included, returns false
     * without a remote call.
     */
    @Override
    public boolean equals(@androidx.annotation.Nullable Object o) {
        if (!(o instanceof Polyline)) return false;
        try {
            return delegate.w8(((Polyline) o).delegate);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the vertices of this polyline.
     */
    @androidx.annotation.NonNull
    public List<LatLng> getPoints() {
        try {
            return delegate.m();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the style spans of this polyline.
     *
     * @return a list of spans for the polyline.
     */
    @androidx.annotation.NonNull
    public List<u0_2> getSpans() {
        try {
            return delegate.n();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the cap at the start of the line.
     */
    @androidx.annotation.NonNull
    public f_2 getStartCap() {
        try {
            return delegate.j().y3();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * The hash comes from the delegate in step with equals. It can throw on a remote error, so a
     * Polyline used as a hash key can fail.
     */
    @Override
    public int hashCode() {
        try {
            return delegate.f();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the arbitrary data associated with this polyline.
     */
    @androidx.annotation.Nullable
    public Object getTag() {
        // Reads go through wh.f_2.z0 and setTag writes through wh.f_2.H5, so change them as a
        // pair.
        try {
            return wh.f_2.z0(delegate.g());
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns this polyline's width.
     */
    public float getWidth() {
        try {
            return delegate.a();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns this polyline's z-index.
     */
    public float getZIndex() {
        try {
            return delegate.c();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns whether this polyline is clickable.
     */
    public boolean isClickable() {
        try {
            return delegate.x();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns whether this polyline is geodesic.
     */
    public boolean isGeodesic() {
        try {
            return delegate.s();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns whether this polyline is visible.
     */
    public boolean isVisible() {
        try {
            return delegate.v();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Removes this polyline from the map.
     */
    public void remove() {
        try {
            delegate.B();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets whether this polyline is clickable.
     */
    public void setClickable(boolean clickable) {
        try {
            delegate.q4(clickable);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets this polyline's color.
     */
    public void setColor(int color) {
        try {
            delegate.z4(color);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the cap at the end of the line.
     */
    public void setEndCap(@androidx.annotation.NonNull f_2 endCap) {
        // The check runs before the try, so it is not wrapped and the delegate is not called when
        // it throws.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(endCap, "endCap must not be null");
        try {
            delegate.U3(endCap);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets whether this polyline is to be rendered as a geodesic.
     */
    public void setGeodesic(boolean geodesic) {
        try {
            delegate.P5(geodesic);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the joint type for the polyline.
     */
    public void setJointType(int jointType) {
        // The joint type is a plain int with no range check here. Any value goes to the delegate.
        try {
            delegate.B0(jointType);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the pattern of the polyline.
     *
     * @param pattern A list of pattern items, or {@code null}.
     */
    public void setPattern(@androidx.annotation.Nullable List<d0_2> pattern) {
        try {
            delegate.H2(pattern);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the vertices of this polyline.
     */
    public void setPoints(@androidx.annotation.NonNull List<LatLng> points) {
        // This is checked before the remote call, like the caps. setSpans and setPattern have no
        // such check and pass null on as is.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(points, "points must not be null");
        try {
            delegate.R(points);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the style spans of this polyline.
     *
     * @param spans a list of spans to apply to the polyline.
     */
    public void setSpans(@androidx.annotation.NonNull List<u0_2> spans) {
        try {
            delegate.m1(spans);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the cap at the start of the line.
     */
    public void setStartCap(@androidx.annotation.NonNull f_2 startCap) {
        com.google.android.gms.common.internal.Preconditions.checkNotNull(startCap, "startCap must not be null");
        try {
            delegate.r4(startCap);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the arbitrary data associated with this polyline.
     */
    public void setTag(@androidx.annotation.Nullable Object tag) {
        try {
            delegate.N0(wh.f_2.H5(tag));
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the visibility of this polyline.
     */
    public void setVisible(boolean visible) {
        try {
            delegate.Q1(visible);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }
}
