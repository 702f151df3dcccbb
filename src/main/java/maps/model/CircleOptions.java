package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Options for a circle: center, radius, stroke width and color, fill color, z-index,
 * visibility, clickability and stroke pattern. Written to and read from a parcel.
 */
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "CircleOptionsCreator")
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Reserved(1)
public final class CircleOptions extends  com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {

    /**
     * Android finds the reader through this public static field named CREATOR. Renaming it breaks
     * unparceling.
     */
    @androidx.annotation.NonNull
    public static final Parcelable.Creator<CircleOptions> CREATOR = new CircleOptionsCreator();

    /**
     * Each id here must match the id on the constructor parameter and the id written in
     * writeToParcel. A mismatch sends a value to the wrong field.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getCenter", id = 2)
    @androidx.annotation.Nullable
    public LatLng center = null;

    /**
     * No range check anywhere in this class: a negative or NaN radius is stored and written as
     * given.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getRadius", id = 3)
    public double radius = 0;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getStrokeWidth", id = 4)
    public float strokeWidth = 10;

    /**
     * Opaque black: alpha 0xFF with zero red, green and blue, which as a signed int is -16777216.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getStrokeColor", id = 5)
    public int strokeColor = 0xFF000000;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getFillColor", id = 6)
    public int fillColor = 0;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getZIndex", id = 7)
    public float zIndex = 0;

    /**
     * Visible defaults to true while clickable defaults to false. The no-argument constructor
     * relies on these initializers.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "isVisible", id = 8)
    public boolean visible = true;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "isClickable", id = 9)
    public boolean clickable = false;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getStrokePattern", id = 10)
    @androidx.annotation.Nullable
    public List strokePattern = null;

    /**
     * Creates options with default values: stroke width 10, black stroke color, transparent
     * fill color, no center, zero radius, z-index 0, visible and not clickable.
     */
    public CircleOptions() {
    }

    /**
     * This constructor stores every value as given with no checks, so center may stay null, unlike
     * through setCenter. The pattern list is kept by reference, not copied.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
    public CircleOptions(@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) LatLng center, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 3) double radius, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 4) float strokeWidth, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 5) int strokeColor, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 6) int fillColor,
                         @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 7) float zIndex, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 8) boolean visible, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 9) boolean clickable, @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 10) @androidx.annotation.Nullable List strokePattern) {
        this.center = center;
        this.radius = radius;
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
        this.fillColor = fillColor;
        this.zIndex = zIndex;
        this.visible = visible;
        this.clickable = clickable;
        this.strokePattern = strokePattern;
    }

    /**
     * Specifies whether this circle is clickable. A circle is non clickable by default.
     *
     * @param clickable if true then the circle will be clickable.
     * @return this CircleOptions object.
     */
    @androidx.annotation.NonNull
    public CircleOptions setClickable(boolean clickable) {
        // Each setter returns this so calls can be chained.
        this.clickable = clickable;
        return this;
    }

    /**
     * Gets the circle's fill color.
     *
     * @return the fill color.
     */
    public int getFillColor() {
        return fillColor;
    }

    /**
     * Gets the circle's radius.
     *
     * @return the radius of the circle.
     */
    public double getRadius() {
        return radius;
    }

    /**
     * Sets the circle's fill color.
     * <p>
     * The default is 0, transparent, so the circle will be drawn with no fill color.
     *
     * @param fillColor for the circle.
     * @return this CircleOptions object
     */
    @androidx.annotation.NonNull
    public CircleOptions setFillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * Gets the circle's stroke color.
     *
     * @return the stroke color.
     */
    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * Gets the circle's stroke pattern for the circle outline.
     *
     * @return a list of pattern items describing the stroke pattern.
     */
    @androidx.annotation.Nullable
    public List<d0_2> getStrokePattern() {
        return strokePattern;
    }

    /**
     * Gets the circle's stroke width. The default value is 10.
     *
     * @return the stroke width of the circle.
     */
    public float getStrokeWidth() {
        return strokeWidth;
    }

    /**
     * Gets the circle's z-index. The default is 0.
     *
     * @return this circle's zIndex
     */
    public float getZIndex() {
        return zIndex;
    }

    /**
     * Returns whether this circle is clickable.
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * Returns the visibility of this circle, true if the circle is visible false otherwise.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the circle's radius.
     *
     * @param radius the radius.
     * @return this CircleOptions object
     */
    @androidx.annotation.NonNull
    public CircleOptions setRadius(double radius) {
        this.radius = radius;
        return this;
    }

    /**
     * Sets the circle's stroke color.
     * <p>
     * The default stroke color is black =0xff000000.
     *
     * @param color the stroke color and opacity
     * @return this CircleOptions object
     */
    @androidx.annotation.NonNull
    public CircleOptions setStrokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    /**
     * Sets the pattern of the circle's stroke.
     *
     * @param pattern describes the stroke pattern, or null.
     * @return this CircleOptions object
     */
    @androidx.annotation.NonNull
    public CircleOptions setStrokePattern(@androidx.annotation.Nullable List<d0_2> pattern) {
        // The list is stored by reference. Later changes to the caller's list show up here and in
        // the next writeToParcel.
        this.strokePattern = pattern;
        return this;
    }

    /**
     * Sets the circle's stroke width. The default value is 10.
     *
     * @return this CircleOptions object
     */
    @androidx.annotation.NonNull
    public CircleOptions setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        return this;
    }

    /**
     * Sets the visibility of the circle.
     *
     * @param visible false to make this circle invisible.
     * @return this CircleOptions object
     */
    @androidx.annotation.NonNull
    public CircleOptions setVisible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Sets the z-index of the circle. The default is 0.
     *
     * @param zIndex the zIndex to set for the circle.
     * @return this CircleOptions object
     */
    @androidx.annotation.NonNull
    public CircleOptions setZIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /**
     * Gets the circle's center point.
     *
     * @return the center of the circle.
     */
    @androidx.annotation.Nullable
    public LatLng getCenter() {
        return center;
    }

    /**
     * Fields are written through the getters with the ids declared on the fields. Everything
     * written between the opening call and the closing call at the end makes up this object.
     */
    @Override
    public final void writeToParcel(@androidx.annotation.NonNull Parcel parcel, int flags) {
        int beginObjectHeader = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 2, this.getCenter(), flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeDouble(parcel, 3, this.getRadius());
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeFloat(parcel, 4, this.getStrokeWidth());
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 5, this.getStrokeColor());
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(parcel, 6, this.getFillColor());
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeFloat(parcel, 7, this.getZIndex());
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(parcel, 8, this.isVisible());
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeBoolean(parcel, 9, this.isClickable());
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeTypedList(parcel, 10, this.getStrokePattern(), false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    /**
     * Sets the location of the center of the circle. The center defaults to null.
     *
     * @return this CircleOptions object
     */
    @androidx.annotation.NonNull
    public CircleOptions setCenter(@androidx.annotation.NonNull LatLng center) {
        // Only this setter checks for null. The check runs before the assignment, so if it throws
        // the old center stays.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(center, "center must not be null.");
        this.center = center;
        return this;
    }
}
