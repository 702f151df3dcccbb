/*
 * Rebuilds a CircleOptions from a Parcel in the SafeParcelable layout: the object header gives the
 * end offset, then each field header is read in turn and its id picks which local to fill. Fields
 * may arrive in any order, absent ones keep their zero, false or null start values, and unknown
 * ids are skipped so parcels with extra fields still read.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class CircleOptionsCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the absolute position where this object's data ends, and the loop
        // stops there rather than at the end of the whole parcel.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        LatLng center = null;
        ArrayList pattern = null;
        int strokeColor = 0;
        int fillColor = 0;
        boolean visible = false;
        boolean clickable = false;
        float strokeWidth = 0.0F;
        float zIndex = 0.0F;
        double radius = 0.0D;

        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 2:
                    center = SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 3:
                    radius = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 4:
                    strokeWidth = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 5:
                    strokeColor = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    fillColor = SafeParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    zIndex = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 8:
                    visible = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 9:
                    clickable = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    pattern = SafeParcelReader.createTypedList(parcel, header, PatternItem.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws if reading stopped short of or ran past the declared end, so a malformed parcel
        // fails here instead of yielding a half-read circle.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Argument order differs from id order: radius (id 3) comes second and strokeWidth (id 4)
        // third.
        return new CircleOptions(center, radius, strokeWidth, strokeColor, fillColor, zIndex, visible, clickable, pattern);
    }

    @Override
    public final Object[] newArray(int size) {
        return new CircleOptions[size];
    }
}
