/*
 * Rebuilds a u0_2 from a safe-parcel that holds a t0_2 under id 2 and a double under id 3, then
 * passes both values to the u0_2 constructor.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StyleSpanCreator implements Parcelable.Creator {

    // Reads fields by id until the end of the object; unknown ids are skipped.
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        // If id 2 is absent, the style stays null; if id 3 is absent, the amount stays 0.0. Both
        // reach the constructor unchanged.
        t0_2 style = null;
        double amount = 0.0d;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    style = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, readHeader, t0_2.CREATOR);
                    break;
                case 3:
                    amount = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readDouble(parcel, readHeader);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than the end position returned by
        // validateObjectHeader.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new u0_2(style, amount);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array elements all start as null.
        return new u0_2[i];
    }
}
