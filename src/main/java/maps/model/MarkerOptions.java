/*
 * Extends BaseMarkerOptions with setters that each delegate to the base class and then return
 * this. Options can therefore be built in one chained expression, such as new
 * MarkerOptions().setPosition(p).setTitle("A").setZIndex(2f). It adds an info window view and an
 * anchor mode, both kept by the base class, with getters that read them back.
 */
package maps.model;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Marker options whose setters return this instance, so that calls can be chained.
 */
public class MarkerOptions extends BaseMarkerOptions {
    @Override
    @NonNull
    public MarkerOptions setAnchor(float u, float v) {
        // The override narrows the return type to MarkerOptions, so a chain keeps access to the
        // methods added here.
        super.setAnchor(u, v);
        return this;
    }

    @NonNull
    public MarkerOptions setInfoWindowAnchorMode(@InfoWindowAnchorMode int infoWindowAnchorMode) {
        // No range check happens here; any int, not only the three InfoWindowAnchorMode values,
        // reaches the base class.
        super.infoWindowAnchorMode(infoWindowAnchorMode);
        return this;
    }

    /**
     * Sets the custom info window view for this marker option.
     *
     * @param view the View to be used as a custom info window, or null.
     */
    @NonNull
    public MarkerOptions setInfoWindow(@Nullable View view) {
        // The view is handed to the base class as is. Null is accepted, and getInfoWindow returns
        // whatever was stored.
        infoWindowView(view);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setRotation(float rotation) {
        super.setRotation(rotation);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setFlat(boolean flat) {
        super.setFlat(flat);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setClickable(boolean clickable) {
        super.setClickable(clickable);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setDraggable(boolean draggable) {
        super.setDraggable(draggable);
        return this;
    }

    public int getInfoWindowAnchorMode() {
        // Reads the same base-class value that setInfoWindowAnchorMode writes.
        return super.infoWindowAnchorMode();
    }

    @Nullable
    public View getInfoWindow() {
        return super.infoWindowView();
    }

    @Override
    @NonNull
    public MarkerOptions setIcon(@Nullable BitmapDescriptor icon) {
        super.setIcon(icon);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setInfoWindowAnchor(float u, float v) {
        super.setInfoWindowAnchor(u, v);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setPosition(@NonNull LatLng position) {
        // Null handling for the position is left to the base class; this override adds only the
        // chaining.
        super.setPosition(position);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setAlpha(float alpha) {
        super.setAlpha(alpha);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setSnippet(@Nullable String snippet) {
        super.setSnippet(snippet);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setTitle(@Nullable String title) {
        super.setTitle(title);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setDescription(@Nullable String description) {
        super.setDescription(description);
        return this;
    }

    @Override
    @NonNull
    public MarkerOptions setZIndex(float zIndex) {
        super.setZIndex(zIndex);
        return this;
    }

    /**
     * Values accepted by {@link #setInfoWindowAnchorMode(int)}.
     */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface InfoWindowAnchorMode {
        /**
         * Retention RUNTIME keeps the annotation visible to reflection, but the compiler doesn't
         * restrict annotated ints to these three values.
         */
        int INFO_WINDOW_ANCHOR_MODE_DEFAULT = 0;
        int INFO_WINDOW_ANCHOR_MODE_ANCHOR = 1;
        int INFO_WINDOW_ANCHOR_MODE_FRAME = 2;
    }
}
