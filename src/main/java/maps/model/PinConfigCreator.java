package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class PinConfigCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ih.b_2.i0(parcel);
        // Fields may arrive in any order, and a repeated id overwrites the earlier value. Absent
        // colors stay 0 and an absent glyph stays null, not the Builder defaults.
        PinConfig.Glyph glyph = null;
        int backgroundColor = 0;
        int borderColor = 0;
        while (parcel.dataPosition() < end) {
            int header = ih.b_2.X(parcel);
            int fieldId = ih.b_2.O(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        ih.b_2.h0(parcel, header);
                    } else {
                        glyph = ih.b_2.C(parcel, header, PinConfig.Glyph.CREATOR);
                    }
                } else {
                    borderColor = ih.b_2.Z(parcel, header);
                }
            } else {
                backgroundColor = ih.b_2.Z(parcel, header);
            }
        }
        ih.b_2.N(parcel, end);
        return new PinConfig(backgroundColor, borderColor, glyph);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PinConfig[size];
    }

}
