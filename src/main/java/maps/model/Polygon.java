package maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A polygon on the map, backed by a remote delegate. Remote failures are rethrown as
 * unchecked exceptions.
 */
public final class Polygon {
    /**
     * Every getter and setter calls this delegate anew. Nothing is cached here, so two reads in a
     * row can differ if the delegate changed between them.
     */
    public final mi.p_2 delegate;

    public Polygon(mi.p_2 delegate) {
        this.delegate = com.google.android.gms.common.internal.Preconditions.r(delegate);
    }

    /**
     * Returns the fill color.
     */
    public int getFillColor() {
        try {
            return delegate.e();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the interior boundary (or "holes") specified for this polygon.
     */
    @androidx.annotation.NonNull
    public List<List<LatLng>> getHoles() {
        try {
            return delegate.k();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the polygon's ID.
     */
    @androidx.annotation.NonNull
    public String getId() {
        try {
            return delegate.j();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the vertices of this polygon.
     */
    @androidx.annotation.NonNull
    public List<LatLng> getPoints() {
        try {
            return delegate.l();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the stroke color.
     */
    public int getStrokeColor() {
        try {
            return delegate.d();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Equality is decided by the delegate comparing both delegates. Anything that is not a
     * Polygon, null included, returns false without calling the delegate.
     */
    @Override
    public boolean equals(@androidx.annotation.Nullable Object o) {
        if (!(o instanceof Polygon)) return false;
        try {
            return delegate.j2(((Polygon) o).delegate);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the joint type of this polygon.
     */
    public int getStrokeJointType() {
        try {
            return delegate.f();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the pattern of the polygon's outline.
     */
    @androidx.annotation.Nullable
    public List<d0_2> getStrokePattern() {
        // The setter passes its list to the delegate as given, while this getter converts the
        // delegate's result through d0_2.y3. Keep the two in step when changing the list type.
        try {
            return d0_2.y3(delegate.m());
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the width of the polygon's outline.
     */
    public float getStrokeWidth() {
        try {
            return delegate.a();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * The hash also comes from the delegate, in step with equals. It can throw instead of
     * returning, so using a Polygon as a hash key can fail on a remote error.
     */
    @Override
    public int hashCode() {
        try {
            return delegate.g();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns the arbitrary data associated with this polygon.
     */
    @androidx.annotation.Nullable
    public Object getTag() {
        // Reads pass through wh.f_2.z0 and writes in setTag pass through wh.f_2.H5, so change them
        // as a pair.
        try {
            return wh.f_2.z0(delegate.h());
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns this polygon's z-index.
     */
    public float getZIndex() {
        try {
            return delegate.c();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns whether this polygon is clickable.
     */
    public boolean isClickable() {
        try {
            return delegate.N();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns whether this polygon is geodesic.
     */
    public boolean isGeodesic() {
        try {
            return delegate.w();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Returns whether this polygon is visible.
     */
    public boolean isVisible() {
        try {
            return delegate.x();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Removes the polygon from the map.
     */
    public void remove() {
        // The delegate is still held after this call, and later calls on this object still go to
        // it.
        try {
            delegate.n();
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets whether this polygon is clickable.
     *
     * @param clickable {@code true} to make this polygon clickable; {@code false} to make it
     *                  non-clickable.
     */
    public void setClickable(boolean clickable) {
        try {
            delegate.E(clickable);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the fill color for this polygon.
     *
     * @param color A color int, with alpha, specifying the fill color.
     */
    public void setFillColor(int color) {
        try {
            delegate.m0(color);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets whether this polygon is to be rendered as a geodesic.
     *
     * @param geodesic {@code true} to render each edge as a geodesic; {@code false} otherwise.
     */
    public void setGeodesic(boolean geodesic) {
        try {
            delegate.s0(geodesic);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Changes the holes specified for this polygon.
     */
    public void setHoles(@androidx.annotation.NonNull List<? extends List<LatLng>> holes) {
        // Unlike setPoints, holes gets no check here. Whatever list arrives, null included, is
        // handed to the delegate as is.
        try {
            delegate.x2(holes);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the vertices of this polygon.
     */
    public void setPoints(@androidx.annotation.NonNull List<LatLng> points) {
        try {
            // The check sits before the delegate call, so if it throws, the delegate is left
            // untouched.
            com.google.android.gms.common.internal.Preconditions.checkNotNull(points, "points must not be null.");
            delegate.V(points);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the stroke color of this polygon.
     */
    public void setStrokeColor(int color) {
        try {
            delegate.B0(color);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the stroke joint type of this polygon.
     */
    public void setStrokeJointType(int type) {
        try {
            delegate.l5(type);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the pattern of the polygon's outline.
     *
     * @param pattern A list of pattern items, or {@code null}.
     */
    public void setStrokePattern(@androidx.annotation.Nullable List<d0_2> pattern) {
        // A null pattern is accepted and passed on unchanged.
        try {
            delegate.R(pattern);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the width of the polygon's outline.
     *
     * @param width The width of the polygon outline.
     */
    public void setStrokeWidth(float width) {
        try {
            delegate.I(width);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets the arbitrary data associated with this polygon.
     */
    public void setTag(@androidx.annotation.Nullable Object tag) {
        try {
            delegate.E8(wh.f_2.H5(tag));
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets whether this polygon is visible.
     *
     * @param visible {@code true} to make this polygon visible; {@code false} to make it invisible.
     */
    public void setVisible(boolean visible) {
        try {
            delegate.i6(visible);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }

    /**
     * Sets this polygon's z-index.
     *
     * @param zIndex The z-index of the polygon.
     */
    public void setZIndex(float zIndex) {
        try {
            delegate.P1(zIndex);
        } catch (RemoteException e) {
            throw new m0_2(e);
        }
    }
}
