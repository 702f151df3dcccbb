package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

public final class StrokeStyleCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel( Parcel p ) {
        int end = ih.b_2.i0(p);
        vi.p0_2 stamp = null;
        int color = 0;
        int toColor = 0;
        float width = 0.0F;
        // Absent fields keep these defaults: width 0, both colors 0, visible false, stamp null.
        boolean visible = false;
        while (p.dataPosition() < end) {
            int header = ih.b_2.X(p);
            int fieldId = ih.b_2.O(header);
            switch (fieldId) {
                case 2:
                    width = ih.b_2.V(p, header);
                    break;
                case 3:
                    color = ih.b_2.Z(p, header);
                    break;
                case 4:
                    toColor = ih.b_2.Z(p, header);
                    break;
                case 5:
                    visible = ih.b_2.P(p, header);
                    break;
                case 6:
                    stamp = ih.b_2.C(p, header, vi.p0_2.CREATOR);
                    break;
                default:
                    ih.b_2.h0(p, header);
                    break;
            }
        }
        ih.b_2.N(p, end);
        // Arguments go in field-id order 2 to 6, not the order the locals are declared in.
        // Swapping color and toColor would still compile.
        return new vi.t0_2(width, color, toColor, visible, stamp);
    }

    @Override
    public final Object[] newArray( int i ) {
        return new vi.t0_2[i];
    }

}
