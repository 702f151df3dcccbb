/*
 * Decodes a PointOfInterest from the layout that PointOfInterest.writeToParcel writes: the
 * position under id 2 through LatLng.CREATOR, the title under id 3 and the snippet under id 4. The
 * loop reads one field header at a time until the end offset from the object header, so field
 * order is free and unknown ids are skipped.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class PointOfInterestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(p);
        // Each stays null if its field is absent, and a repeated id keeps the last value read.
        LatLng position = null;
        String title = null;
        String snippet = null;
        while (p.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(p);
            int fieldId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(p, header);
                    } else {
                        snippet = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(p, header);
                    }
                } else {
                    title = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(p, header);
                }
            } else {
                position = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(p, header, LatLng.CREATOR);
            }
        }
        // The loop exits once the position reaches or passes end, so this throws only when the
        // last field ran past the end offset.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(p, end);
        return new PointOfInterest(position, title, snippet);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PointOfInterest[i];
    }

}
