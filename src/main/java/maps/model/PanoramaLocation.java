/*
 * Immutable description of a panorama: its id, its position and the links to neighbouring
 * panoramas. Equality, hashing and toString use only the id and position, so two locations with
 * different link arrays compare equal. The links travel only through the parcel, written as field
 * 2 ahead of position and id.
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
import com.google.android.gms.maps.model.LatLng;

@SafeParcelable.Class(
        creator = "StreetViewPanoramaLocationCreator"
)
@SafeParcelable.Reserved({1})
public class PanoramaLocation extends AbstractSafeParcelable {

    @NonNull
    public static final Parcelable.Creator<PanoramaLocation> CREATOR = new StreetViewPanoramaLocationCreator();

    @SafeParcelable.Field(
            id = 2
    )

    @NonNull
    public final PanoramaLink[] links;

    @SafeParcelable.Field(
            id = 3
    )

    @NonNull
    public final LatLng position;

    @SafeParcelable.Field(
            id = 4
    )

    @NonNull
    public final String panoId;

    @SafeParcelable.Constructor
    public PanoramaLocation(@SafeParcelable.Param(id = 2) @NonNull PanoramaLink[] links, @SafeParcelable.Param(id = 3) @NonNull LatLng latLng, @SafeParcelable.Param(id = 4) @NonNull String panoId) {
        // Keeps a reference to the caller's array, so later changes to that array show through
        // this object.
        this.links = links;
        this.position = latLng;
        this.panoId = panoId;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof PanoramaLocation)) {
            return false;
        } else {
            PanoramaLocation otherLocation = (PanoramaLocation) other;
            return this.panoId.equals(otherLocation.panoId) && this.position.equals(otherLocation.position);
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal locations always produce equal
        // hash codes.
        return Objects.hashCode(new Object[]{this.position, this.panoId});
    }

    @Override
    @NonNull
    public String toString() {
        return Objects.toStringHelper(this).add("panoId", this.panoId).add("position", this.position.toString()).toString();
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        int headers = SafeParcelWriter.beginObjectHeader(out);
        // Each link is written by its own writeToParcel under field 2; with writeNull false, a
        // null array writes no field.
        SafeParcelWriter.writeTypedArray(out, 2, links, flags, false);
        SafeParcelWriter.writeParcelable(out, 3, position, flags, false);
        SafeParcelWriter.writeString(out, 4, panoId, false);
        SafeParcelWriter.finishObjectHeader(out, headers);
    }
}
