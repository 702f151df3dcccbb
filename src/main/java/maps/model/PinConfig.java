package maps.model;

import android.graphics.Color;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/** Describes the visual appearance of a Pin. */
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "PinConfigCreator")
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Reserved(1)
public class PinConfig extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {

  /** Width of Pin. */
  public static final int PIN_WIDTH = 26;

  /** Height of Pin. */
  public static final int PIN_HEIGHT = 37;

  /** Default color for the Pin's background-fill. */
  public static final int DEFAULT_BACKGROUND_COLOR = 0xFFEA4335;

  /** Default color for the Pin's border. */
  public static final int DEFAULT_BORDER_COLOR = 0xFFC5221F;

  /** Default color for the Pin's default glyph. */
  public static final int DEFAULT_GLYPH_COLOR = 0xFFB31412;

  /**
   * Ids 2 to 4 tie each field to its parcel slot. writeToParcel writes them and PinConfigCreator
   * reads them under the same numbers, so an id changed in one place must change in all three.
   */
  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getBackgroundColor", id = 2)
  public final int backgroundColor;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getBorderColor", id = 3)
  public final int borderColor;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getGlyph", id = 4)
  public final Glyph glyph;

  /**
   * Stores the values as given, with no checks. PinConfigCreator calls this with 0 for a missing
   * color and null for a missing glyph, not with the DEFAULT_ constants.
   */
  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
  public PinConfig(
      @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) @androidx.annotation.ColorInt int backgroundColor,
      @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 3) @androidx.annotation.ColorInt int borderColor,
      @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 4) Glyph glyph) {
    this.backgroundColor = backgroundColor;
    this.borderColor = borderColor;
    this.glyph = glyph;
  }

  /** Returns a new {@link PinConfig.Builder}. */
  @androidx.annotation.NonNull
  public static Builder builder() {
    return new Builder();
  }

  /** Returns the color to use for the background-fill of the Pin. */
  public int getBackgroundColor() {
    return backgroundColor;
  }

  /** Returns the color to use for the border of the Pin. */
  public int getBorderColor() {
    return borderColor;
  }

  /** Returns the glyph to use for the center of the Pin. */
  @androidx.annotation.NonNull
  public Glyph getGlyph() {
    return glyph;
  }

  @Override
  public void writeToParcel(@androidx.annotation.NonNull Parcel out, int flags) {
    // start is what a returned and is passed to b after the last field; all fields are written
    // between the two calls.
    int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(out);
    com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(out, 2, getBackgroundColor());
    com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(out, 3, getBorderColor());
    // The glyph is written as a nested parcelable under id 4, with the same flags, and read back
    // through Glyph.CREATOR.
    com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(out, 4, getGlyph(), flags, false);
    com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(out, start);
  }

  /**
   * Describes the contents of the glyph to be used for the Pin. <code>Glyph</code> can have the
   * following data types:
   *
   * <ul>
   *   <li>primary color - a color for the default glyph.
   *   <li>text - the text, with its color.
   *   <li>bitmap - the provided bitmap.
   * </ul>
   */
  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "GlyphCreator")
  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Reserved(1)
  public static class Glyph extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final float TEXT_SIZE = 13f;
    public static final float GLYPH_SIZE = 13f;
    public static final float GLYPH_PADDING = 5f;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getText", id = 2)
    @androidx.annotation.Nullable
    public String text;

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getWrappedBitmapDescriptorBinder", id = 3, type = "android.os.IBinder")
    @androidx.annotation.Nullable
    public vi.c_2 wrappedBitmapDescriptor;

    /**
     * The text and bitmap constructors leave this default in place, so those glyphs still carry
     * DEFAULT_GLYPH_COLOR.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getGlyphColor", id = 4)
    public int glyphColor = PinConfig.DEFAULT_GLYPH_COLOR;

    /**
     * The color and bitmap constructors leave textColor at black; the one-argument text
     * constructor sets black explicitly.
     */
    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(getter = "getTextColor", id = 5)
    public @androidx.annotation.ColorInt int textColor = Color.BLACK;

    /**
     * Initializes an instance of Glyph with a primary color.
     *
     * @param glyphColor - A color integer with which to color the default glyph.
     */
    public Glyph(@androidx.annotation.ColorInt int glyphColor) {
      this.glyphColor = glyphColor;
    }

    /**
     * Initializes an instance of Glyph with text.
     *
     * @param text - A string indicating what text to add to the pin.
     */
    public Glyph(@androidx.annotation.NonNull String text) {
      this(text, Color.BLACK);
    }

    /**
     * Initializes an instance of Glyph with text.
     *
     * @param text - A string indicating what text to add to the pin.
     * @param textColor - A color integer with which to color the glyph text.
     */
    public Glyph(@androidx.annotation.NonNull String text, @androidx.annotation.ColorInt int textColor) {
      this.text = text;
      this.textColor = textColor;
    }

    /**
     * Initializes an instance of Glyph with a bitmap.
     *
     * @param bitmapDescriptor - The bitmap which will be added to the pin.
     */
    public Glyph(@androidx.annotation.Nullable vi.c_2 bitmapDescriptor) {
      this.wrappedBitmapDescriptor = bitmapDescriptor;
    }

    @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
    public Glyph(
        @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) String text,
        @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 3) IBinder wrappedBitmapDescriptorBinder,
        @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 4) int glyphColor,
        @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 5) int textColor) {
      this.text = text;
      // A null binder gives a null descriptor, matching writeToParcel, which writes null when no
      // descriptor is set. Otherwise the wrapper is rebuilt around the binder.
      this.wrappedBitmapDescriptor =
          wrappedBitmapDescriptorBinder == null
              ? null
              : new vi.c_2(wh.d_2.a_2.q0(wrappedBitmapDescriptorBinder));
      this.glyphColor = glyphColor;
      this.textColor = textColor;
    }

    public int getGlyphColor() {
      return glyphColor;
    }

    @androidx.annotation.Nullable
    public vi.c_2 getWrappedBitmapDescriptor() {
      return wrappedBitmapDescriptor;
    }

    @androidx.annotation.Nullable
    public String getText() {
      return text;
    }

    public int getTextColor() {
      return textColor;
    }

    @Override
    public boolean equals(@androidx.annotation.Nullable Object obj) {
      if (this == obj) {
        return true;
      }
      if (!(obj instanceof Glyph)) {
        return false;
      }

      Glyph other = (Glyph) obj;
      if (this.glyphColor != other.glyphColor
          || !Objects.equals(this.text, other.text)
          || this.textColor != other.textColor
          || (this.wrappedBitmapDescriptor == null && other.wrappedBitmapDescriptor != null)
          || (this.wrappedBitmapDescriptor != null && other.wrappedBitmapDescriptor == null)) {
        return false;
      }
      // Both descriptors are set here. They are compared by what wh.f_2.z0 returns for each a(),
      // not by the wrapper objects.
      if (this.wrappedBitmapDescriptor != null && other.wrappedBitmapDescriptor != null) {
        return Objects.equals(
            wh.f_2.z0(this.wrappedBitmapDescriptor.a()),
            wh.f_2.z0(other.wrappedBitmapDescriptor.a()));
      }
      return true;
    }

    @Override
    public int hashCode() {
      // textColor is left out, so glyphs that differ only in text color hash alike, which equals
      // permits.
      return Objects.hash(text, wrappedBitmapDescriptor, glyphColor);
    }

    @androidx.annotation.NonNull
    public static final Parcelable.Creator<Glyph> CREATOR = new GlyphCreator();

    @Override
    public void writeToParcel(@androidx.annotation.NonNull Parcel out, int flags) {
      int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(out);
      com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(out, 2, getText(), false);
      // The descriptor travels as the binder of its a(); the parcel constructor turns that binder
      // back into a wrapper.
      IBinder wrappedBitmapDescriptorBinder =
          wrappedBitmapDescriptor == null ? null : wrappedBitmapDescriptor.a().asBinder();
      com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeIBinder(out, 3, wrappedBitmapDescriptorBinder, false);
      com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(out, 4, getGlyphColor());
      com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeInt(out, 5, getTextColor());
      com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(out, start);
    }
  }

  /** Builds {@link PinConfig}. */
  public static class Builder {

    public int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    public int borderColor = DEFAULT_BORDER_COLOR;
    /**
     * Every build() of this Builder passes this same Glyph instance. Its fields are public and
     * mutable, so a change to it shows in every PinConfig built.
     */
    public Glyph glyph = new Glyph(DEFAULT_GLYPH_COLOR);

    /**
     * Sets the background-color for the {@link PinConfig}.
     *
     * @param backgroundColor - The color to use for the background-color of a {@link
     *     PinConfig}.
     * @return this Builder.
     */
    @androidx.annotation.NonNull
    public Builder setBackgroundColor(@androidx.annotation.ColorInt int backgroundColor) {
      this.backgroundColor = backgroundColor;
      return this;
    }

    /**
     * Sets the border-color for the {@link PinConfig}.
     *
     * @param borderColor The color to use for the border-color of a {@link PinConfig}.
     * @return this Builder.
     */
    @androidx.annotation.NonNull
    public Builder setBorderColor(@androidx.annotation.ColorInt int borderColor) {
      this.borderColor = borderColor;
      return this;
    }

    /**
     * Sets the glyph which will be placed in the center of the Pin referenced by {@link
     * PinConfig}.
     *
     * @param glyph the {@link Glyph} to use for drawing a {@link PinConfig}.
     * @return this Builder.
     */
    @androidx.annotation.NonNull
    public Builder setGlyph(@androidx.annotation.NonNull Glyph glyph) {
      this.glyph = glyph;
      return this;
    }

    /**
     * Constructs the {@link PinConfig} defined by this Builder object.
     *
     * @return {@link PinConfig} reflecting the values stored in this Builder.
     */
    @androidx.annotation.NonNull
    public PinConfig build() {
      return new PinConfig(backgroundColor, borderColor, glyph);
    }
  }

  @androidx.annotation.NonNull
  public static final Parcelable.Creator<PinConfig> CREATOR = new PinConfigCreator();
}
