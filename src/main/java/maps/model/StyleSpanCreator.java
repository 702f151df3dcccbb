package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StyleSpanCreator implements Parcelable.Creator {

    // Reads fields by id until the end of the object; unknown ids are skipped.
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ih.b_2.i0(parcel);
        // A field missing from the parcel keeps its default here: no style and an amount of 0.0.
        // If an id repeats, the last value read wins.
        t0_2 style = null;
        double amount = 0.0d;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = ih.b_2.X(parcel);
            switch (ih.b_2.O(readHeader)) {
                case 2:
                    style = ih.b_2.C(parcel, readHeader, t0_2.CREATOR);
                    break;
                case 3:
                    amount = ih.b_2.T(parcel, readHeader);
                    break;
                default:
                    ih.b_2.h0(parcel, readHeader);
                    break;
            }
        }
        ih.b_2.N(parcel, validateObjectHeader);
        return new u0_2(style, amount);
    }

    @Override
    public final Object[] newArray(int i) {
        return new u0_2[i];
    }
}
