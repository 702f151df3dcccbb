/*
 * Reads a PinConfig back from the layout that PinConfig.writeToParcel writes: background color
 * under id 2, border color under id 3 and the glyph under id 4, decoded through
 * PinConfig.Glyph.CREATOR. Fields may arrive in any order, and unknown ids are skipped so that
 * extra fields do not break reading.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PinConfigCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        // Missing fields keep these defaults: the glyph stays null and both colors stay 0, which
        // is transparent black as an ARGB int, not the PinConfig default colors.
        PinConfig.Glyph glyph = null;
        int backgroundColor = 0;
        int borderColor = 0;
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            int fieldId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
                    } else {
                        glyph = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, PinConfig.Glyph.CREATOR);
                    }
                } else {
                    borderColor = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
                }
            } else {
                backgroundColor = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, header);
            }
        }
        // Throws if the read position does not land exactly on the end offset.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        return new PinConfig(backgroundColor, borderColor, glyph);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PinConfig[size];
    }

}
