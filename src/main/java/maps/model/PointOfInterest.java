package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

/** A point of interest consists of a latitude and longitude, and a title. */
@ih.d_2.a_2(creator = "PointOfInterestCreator")
@ih.d_2.g_2(1)
public final class PointOfInterest extends ih.a_2 {

  /**
   * A position (latitude and longitude) for this point of interest.
   */
  @ih.d_2.c_2(id = 2)
  @androidx.annotation.NonNull
  public final LatLng position;

  @ih.d_2.c_2(id = 3)
  @androidx.annotation.NonNull
  public final String title;

  @ih.d_2.c_2(id = 4)
  @androidx.annotation.NonNull
  public final String snippet;

  @ih.d_2.b_2
  public PointOfInterest(
      @ih.d_2.e_2(id = 2) @androidx.annotation.NonNull LatLng position,
      @ih.d_2.e_2(id = 3) @androidx.annotation.NonNull String title,
      @ih.d_2.e_2(id = 4) @androidx.annotation.NonNull String snippet) {
    this.position = position;
    this.title = title;
    this.snippet = snippet;
  }

  @Override
  public void writeToParcel(@androidx.annotation.NonNull Parcel out, int flags) {
    // Ids 2, 3 and 4 here must match the constructor annotations and the cases read by
    // PointOfInterestCreator. The fields are written directly, with no getters.
    int start = ih.c_2.a(out);
    ih.c_2.S(out, 2, this.position, flags, false);
    ih.c_2.Y(out, 3, this.title, false);
    ih.c_2.Y(out, 4, this.snippet, false);
    ih.c_2.b(out, start);
  }

  @androidx.annotation.NonNull
  public static final Parcelable.Creator<PointOfInterest> CREATOR = new PointOfInterestCreator();
}
