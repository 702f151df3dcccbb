/*
 * Immutable link to another panorama, made of an id and a bearing normalised into the range [0,
 * 360). It writes its two fields under ids 2 and 3, with id 1 reserved, and compares links by both
 * fields.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

@SafeParcelable.Class(
        creator = "StreetViewPanoramaLinkCreator"
)
@SafeParcelable.Reserved({1})
public class PanoramaLink extends AbstractSafeParcelable {

    @NonNull
    public static final Parcelable.Creator<PanoramaLink> CREATOR = new StreetViewPanoramaLinkCreator();

    @SafeParcelable.Field(
            id = 2
    )

    @NonNull
    public final String panoId;

    @SafeParcelable.Field(
            id = 3
    )

    public final float bearing;

    @SafeParcelable.Constructor
    public PanoramaLink(@SafeParcelable.Param(id = 2) @NonNull String panoId, @SafeParcelable.Param(id = 3) float bearing) {
        this.panoId = panoId;
        // Shifts non-positive bearings up by a full turn so the modulo below gives a non-negative
        // result: -90 becomes 270 and 0 becomes 360. The final modulo then maps 270 to 270, 360 to
        // 0 and 450 to 90.
        if (bearing <= 0.0D) {
            bearing = bearing % 360.0F + 360.0F;
        }

        this.bearing = bearing % 360.0F;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PanoramaLink)) {
            return false;
        } else {
            PanoramaLink otherLink = (PanoramaLink) other;
            // Bits are compared rather than values, so NaN equals NaN, matching Float.hashCode on
            // the boxed bearing used in hashCode.
            return this.panoId.equals(otherLink.panoId) && Float.floatToIntBits(this.bearing) == Float.floatToIntBits(otherLink.bearing);
        }
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(new Object[]{this.panoId, this.bearing});
    }

    @Override
    @NonNull
    public String toString() {
        return Objects.toStringHelper(this).add("panoId", this.panoId).add("bearing", this.bearing).toString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        int headers = SafeParcelWriter.beginObjectHeader(out);
        // With writeNull false, a null panoId writes no field at all.
        SafeParcelWriter.writeString(out, 2, panoId, false);
        SafeParcelWriter.writeFloat(out, 3, bearing);
        SafeParcelWriter.finishObjectHeader(out, headers);
    }
}
