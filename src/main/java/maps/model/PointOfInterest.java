/*
 * Immutable parcelable value that holds a position, a title and a snippet, each under its own
 * safe-parcel field id, with id 1 reserved. writeToParcel emits ids 2, 3 and 4 inside one object
 * header. PointOfInterestCreator, reached through CREATOR, reads the same ids back into the parcel
 * constructor, so any change to an id must be made on both sides.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/** A point of interest consists of a latitude and longitude, and a title. */
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Class(creator = "PointOfInterestCreator")
@com.google.android.gms.common.internal.safeparcel.SafeParcelable.Reserved(1)
public final class PointOfInterest extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {

  /**
   * A position (latitude and longitude) for this point of interest.
   */
  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 2)
  @androidx.annotation.NonNull
  public final LatLng position;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 3)
  @androidx.annotation.NonNull
  public final String title;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Field(id = 4)
  @androidx.annotation.NonNull
  public final String snippet;

  @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Constructor
  public PointOfInterest(
      @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 2) @androidx.annotation.NonNull LatLng position,
      @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 3) @androidx.annotation.NonNull String title,
      @com.google.android.gms.common.internal.safeparcel.SafeParcelable.Param(id = 4) @androidx.annotation.NonNull String snippet) {
    this.position = position;
    this.title = title;
    this.snippet = snippet;
  }

  /**
   * beginObjectHeader reserves a length slot and returns its offset, and finishObjectHeader later
   * fills in the size that the creator's validateObjectHeader uses to find the end.
   */
  @Override
  public void writeToParcel(@androidx.annotation.NonNull Parcel out, int flags) {
    int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(out);
    com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(out, 2, this.position, flags, false);
    // Because writeNull is false, a null title or snippet is left out of the parcel rather than
    // written, so the creator leaves that field null.
    com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(out, 3, this.title, false);
    com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(out, 4, this.snippet, false);
    com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(out, start);
  }

  @androidx.annotation.NonNull
  public static final Parcelable.Creator<PointOfInterest> CREATOR = new PointOfInterestCreator();
}
