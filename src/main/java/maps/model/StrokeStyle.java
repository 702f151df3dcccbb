/*
 * Describes how a stroke is drawn: width, start and end colors for a gradient (equal for a solid
 * color), visibility and an optional stamp image. Instances are immutable and come from the parcel
 * constructor or from StrokeStyleBuilder. Blank builders come from the static factories, since the
 * builder's no-argument constructor is private, and a builder can also copy an existing style so
 * it can be changed. writeToParcel emits fields 2 to 6 in order, with id 1 reserved.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(
    creator = "StrokeStyleCreator"
)
@SafeParcelable.Reserved({1})
public final class StrokeStyle extends AbstractSafeParcelable {

    @NonNull
    public static final Parcelable.Creator<StrokeStyle> CREATOR = new StrokeStyleCreator();

    @SafeParcelable.Field(
            getter = "getWidth",
            id = 2
    )

    public final float width;

    @SafeParcelable.Field(
            getter = "getColor",
            id = 3
    )

    public final int color;

    @SafeParcelable.Field(
            getter = "getToColor",
            id = 4
    )

    public final int toColor;

    @SafeParcelable.Field(
            getter = "isVisible",
            id = 5
    )

    public final boolean visible;

    @SafeParcelable.Field(
            getter = "getStamp",
            id = 6
    )

    @Nullable
    public final StampStyle stamp;

    @SafeParcelable.Constructor
    public StrokeStyle(@SafeParcelable.Param(id = 2) float width, @SafeParcelable.Param(id = 3) int color, @SafeParcelable.Param(id = 4) int toColor, @SafeParcelable.Param(id = 5) boolean visible, @SafeParcelable.Param(id = 6) @Nullable StampStyle stamp) {
        this.width = width;
        this.color = color;
        this.toColor = toColor;
        this.visible = visible;
        this.stamp = stamp;
    }

    /**
     * Returns an initial {@link StrokeStyleBuilder} with color 0.
     */
    @NonNull
    public static StrokeStyle.StrokeStyleBuilder builder() {
        // Starts from solid color 0 at both ends, width 0, not visible and no stamp, because the
        // builder's other fields keep their Java defaults.
        return new StrokeStyleBuilder().setColor(0);
    }

    /**
     * Returns an initial {@link StrokeStyleBuilder} with the provided gradient colors.
     */
    @NonNull
    public static StrokeStyle.StrokeStyleBuilder builderWithColors(int fromColor, int toColor) {
        // Gives a gradient whose ends may differ; passing the same value twice acts like
        // builderWithColor.
        return new StrokeStyleBuilder().setColors(fromColor, toColor);
    }

    /**
     * Returns an initial {@link StrokeStyleBuilder} with the provided color.
     */
    @NonNull
    public static StrokeStyle.StrokeStyleBuilder builderWithColor(int color) {
        return new StrokeStyleBuilder().setColor(color);
    }

    /**
     * Returns the optional {@link StampStyle} for this StrokeStyle.
     */
    @Nullable
    public StampStyle getStamp() {
        return stamp;
    }

    /**
     * Returns the width of this StrokeStyle.
     */
    public final float getWidth() {
        return width;
    }

    /**
     * Returns the start and end colors of this StrokeStyle.
     */
    @NonNull
    public final Pair getColors() {
        // Boxes both ints into a new Pair on each call, with the start color first and the end
        // color second.
        return new Pair(color, toColor);
    }

    /**
     * Returns the visibility setting of this StrokeStyle.
     */
    public boolean isVisible() {
        return visible;
    }

    @Override
    public final void writeToParcel(@NonNull Parcel out, int flags) {
        int headers = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeFloat(out, 2, getWidth());
        SafeParcelWriter.writeInt(out, 3, color);
        SafeParcelWriter.writeInt(out, 4, toColor);
        SafeParcelWriter.writeBoolean(out, 5, isVisible());
        // With writeNull false, a null stamp writes no field at all, so field 6 is absent from the
        // parcel.
        SafeParcelWriter.writeParcelable(out, 6, getStamp(), flags, false);
        SafeParcelWriter.finishObjectHeader(out, headers);
    }

    public static final class StrokeStyleBuilder {

        public float width;

        public int color;
        public int toColor;

        public boolean visible;

        @Nullable
        public StampStyle stamp;

        private StrokeStyleBuilder() {
        }

        public StrokeStyleBuilder(@NonNull StrokeStyle strokeStyle) {
            this.width = strokeStyle.getWidth();
            Pair pair = strokeStyle.getColors();
            // Unboxes the Pair built by getColors, whose entries are always Integer values, so
            // both casts hold.
            this.color = (Integer) pair.first;
            this.toColor = (Integer) pair.second;
            this.visible = strokeStyle.isVisible();
            this.stamp = strokeStyle.getStamp();
        }

        /**
         * Builds a {@link StrokeStyle} instance.
         */
        @NonNull
        public StrokeStyle build() {
            // Copies the current field values, so the builder can still be changed and reused for
            // further styles.
            return new StrokeStyle(width, color, toColor, visible, stamp);
        }

        /**
         * Sets the stamp.
         */
        @NonNull
        public StrokeStyle.StrokeStyleBuilder setStamp(@NonNull StampStyle stamp) {
            this.stamp = stamp;
            return this;
        }

        @NonNull
        public final StrokeStyle.StrokeStyleBuilder setColor(int color) {
            // Sets both ends so a solid color replaces any earlier gradient; for example,
            // setColors(1, 2) then setColor(3) leaves color and toColor both 3.
            this.color = color;
            this.toColor = color;
            return this;
        }

        @NonNull
        public final StrokeStyle.StrokeStyleBuilder setColors(int fromColor, int toColor) {
            this.color = fromColor;
            this.toColor = toColor;
            return this;
        }

        @NonNull
        public final StrokeStyle.StrokeStyleBuilder setVisible(boolean visible) {
            this.visible = visible;
            return this;
        }

        @NonNull
        public final StrokeStyle.StrokeStyleBuilder setWidth(float width) {
            // Stored as given, with no range check, so negative widths pass through to the built
            // style.
            this.width = width;
            return this;
        }
    }
}
