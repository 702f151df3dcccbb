/*
 * Rebuilds a vi.t0_2 from a safe-parcel payload: width under id 2, color under 3, toColor under 4,
 * visible under 5, and a vi.p0_2 stamp under 6 decoded through vi.p0_2.CREATOR. The switch
 * consumes one field header at a time until the end offset read from the object header and skips
 * unknown ids. The values reach the vi.t0_2 constructor in that same id order.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StrokeStyleCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel( Parcel p ) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(p);
        // Absent fields keep these defaults, so a payload holding only id 2 gives a null stamp,
        // both colors 0 and visible false.
        vi.p0_2 stamp = null;
        int color = 0;
        int toColor = 0;
        float width = 0.0F;
        boolean visible = false;
        while (p.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(p);
            int fieldId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header);
            switch (fieldId) {
                case 2:
                    width = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat(p, header);
                    break;
                case 3:
                    color = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(p, header);
                    break;
                case 4:
                    toColor = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(p, header);
                    break;
                case 5:
                    visible = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(p, header);
                    break;
                case 6:
                    stamp = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(p, header, vi.p0_2.CREATOR);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(p, header);
                    break;
            }
        }
        // Throws only when the last field ran past the end offset.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(p, end);
        return new vi.t0_2(width, color, toColor, visible, stamp);
    }

    @Override
    public final Object[] newArray( int i ) {
        return new vi.t0_2[i];
    }

}
