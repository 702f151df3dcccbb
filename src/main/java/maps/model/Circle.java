package maps.model;

import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A circle on the map, backed by a remote delegate. The circle is composed of a {@link LatLng}
 * center and a radius.
 */
public final class Circle {

    /**
     * Every call on the delegate is remote. Each method rethrows RemoteException as vi.m0_2, which
     * is unchecked since no method declares throws.
     */
    public final mi.o1_2 delegate;

    public Circle( mi.o1_2 delegate ) {
        // The delegate passes through com.google.android.gms.common.internal.Preconditions.r before it is stored, and it is never reassigned.
        this.delegate = com.google.android.gms.common.internal.Preconditions.r(delegate);
    }

    /** Returns the center point of this circle. */
    @androidx.annotation.NonNull
    public LatLng getCenter() {
        try {
            return delegate.j();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Returns the stroke color of this circle. */
    public int getStrokeColor() {
        try {
            return delegate.d();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    @androidx.annotation.NonNull
    public String getId() {
        try {
            return delegate.k();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Gets the radius. */
    public double getRadius() {
        try {
            return delegate.a();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Returns the fill color for the circle. */
    public int getFillColor() {
        try {
            return delegate.f();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Returns the pattern for stroke style of this circle, or null. */
    @androidx.annotation.Nullable
    public List<vi.d0_2> getStrokePattern() {
        try {
            // The delegate's result is passed through vi.d0_2.y3 before it is returned; null is a
            // permitted result.
            return vi.d0_2.y3(delegate.l());
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Returns the stroke width. */
    public float getStrokeWidth() {
        try {
            return delegate.c();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Returns the extra data of this circle.
     *
     * @return The tag object set by {@link #setTag}, or {@code null} if no extra data is set.
     */
    @androidx.annotation.Nullable
    public Object getTag() {
        try {
            // The tag comes back wrapped and is unwrapped with wh.f_2.z0. setTag wraps it with
            // wh.f_2.H5, so the two must change together.
            return wh.f_2.z0(delegate.h());
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Returns the z-index for the circle. */
    public float getZIndex() {
        try {
            return delegate.e();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Returns the visibility of the circle.
     *
     * @return True if the circle is visible.
     */
    public boolean isVisible() {
        try {
            return delegate.F();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Returns whether the circle is clickable.
     *
     * @return True if the circle is clickable.
     * @see #setClickable(boolean)
     */
    public boolean isClickable() {
        try {
            return delegate.u();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Removes this circle from the map. */
    public void remove() {
        try {
            delegate.m();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Sets the {@link LatLng} center of this circle.
     *
     * @param center The {@link LatLng} center of this circle.
     */
    public void setCenter( @androidx.annotation.NonNull LatLng center ) {
        try {
            // The check runs before the remote call, with the message that the center must not be
            // null.
            com.google.android.gms.common.internal.Preconditions.checkNotNull(center, "center must not be null.");
            delegate.m7(center);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Sets whether this circle is clickable. */
    public void setClickable( boolean clickable ) {
        try {
            delegate.E(clickable);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Sets the color of the stroke of this circle.
     *
     * @param strokeColor the color value for this circle
     */
    public void setStrokeColor( int strokeColor ) {
        try {
            delegate.m0(strokeColor);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Sets the radius of this circle.
     *
     * @param radius The radius of this circle.
     */
    public void setRadius( double radius ) {
        try {
            delegate.t4(radius);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Sets the color of this circle.
     *
     * @param fillColor the color value for this circle.
     */
    public void setFillColor( int fillColor ) {
        try {
            delegate.A5(fillColor);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Sets the pattern for stroke style of this circle. */
    public void setStrokePattern( @androidx.annotation.Nullable List<vi.d0_2> pattern ) {
        try {
            // The list goes to the delegate as given; the parameter annotation allows null.
            delegate.V(pattern);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Sets the width of this circle's stroke. */
    public void setStrokeWidth( float strokeWidth ) {
        try {
            delegate.R5(strokeWidth);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Sets the tag of this circle.
     *
     * @param tag Can be any object.
     */
    public void setTag( @androidx.annotation.Nullable Object tag ) {
        try {
            delegate.G0(wh.f_2.H5(tag));
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Sets the visibility of this circle. */
    public void setVisible( boolean visible ) {
        try {
            delegate.z6(visible);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Sets the z-index of this circle.
     *
     * @param zIndex The z-index of the circle.
     */
    public void setZIndex( float zIndex ) {
        try {
            delegate.I(zIndex);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /**
     * Checks whether the other circle is backed by the same delegate.
     *
     * @param obj Another {@link Object} to compare against for equality.
     * @return {@code true} if the other object is a {@link Circle} whose delegate matches this
     *     circle's. Otherwise {@code false}.
     */
    @Override
    public final boolean equals( @androidx.annotation.Nullable Object obj ) {
        // A non-Circle, including null, is never equal. For two Circles the delegate decides, so
        // equals makes a remote call and can throw vi.m0_2.
        if ( !( obj instanceof Circle ) ) {
            return false;
        }
        try {
            return delegate.R7( ( (Circle) obj ).delegate);
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

    /** Returns the hash code reported by the delegate. */
    @Override
    public final int hashCode() {
        try {
            // The hash is computed by the delegate, not locally. Every hashCode call is therefore
            // remote and can throw vi.m0_2, and using a Circle as a hash key costs a remote call
            // per lookup.
            return delegate.g();
        } catch ( RemoteException e ) {
            throw new vi.m0_2(e);
        }
    }

}
