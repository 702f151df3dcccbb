/*
 * Rebuilds a vi.s0_2 from a safe-parcel payload that carries one int under field id 2.
 * createFromParcel walks the field headers up to the end offset given by the object header, keeps
 * field 2, skips every other id, and then checks that reading stopped exactly at that end.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class CustomCapCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel( Parcel p ) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(p);
        // Stays 0 when field 2 is absent; if field 2 appears more than once, the last value read
        // wins.
        int resId = 0;
        while (p.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(p);
            if (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header) != 2) {
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(p, header);
            } else {
                resId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(p, header);
            }
        }
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(p, end);
        return new vi.s0_2(resId);
    }

    @Override
    public final Object[] newArray(int i) {
        return new vi.s0_2[i];
    }

}
