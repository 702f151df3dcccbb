package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CustomCapCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel( Parcel p ) {
        int end = ih.b_2.i0(p);
        int resId = 0;
        while (p.dataPosition() < end) {
            int header = ih.b_2.X(p);
            // Only field 2 is kept, as resId. Any other id goes to h0, and a missing field 2
            // leaves resId at 0.
            if (ih.b_2.O(header) != 2) {
                ih.b_2.h0(p, header);
            } else {
                resId = ih.b_2.Z(p, header);
            }
        }
        ih.b_2.N(p, end);
        return new vi.s0_2(resId);
    }

    @Override
    public final Object[] newArray(int i) {
        return new vi.s0_2[i];
    }

}
