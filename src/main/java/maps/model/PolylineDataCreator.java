package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class PolylineDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel( Parcel p ) {
        int end = ih.b_2.i0(p);
        ArrayList<LatLng> points = null;
        // Only spanList starts as an empty list. A missing field 3 gives an empty list, while
        // missing points or pattern stay null.
        ArrayList spanList = new ArrayList();
        // Missing scalar fields keep these defaults: 0 for the numbers and jointType, false for
        // the three flags.
        float width = 0.0F;
        int color = 0;
        int secondColor = 0;
        float zIndex = 0.0F;
        boolean visible = false;
        boolean geodesic = false;
        boolean clickable = false;
        int jointType = 0;
        ArrayList<vi.d0_2> pattern = null;
        while (p.dataPosition() < end) {
            int header = ih.b_2.X(p);
            switch (ih.b_2.O(header)) {
                case 2:
                    points = ih.b_2.L(p, header, LatLng.CREATOR);
                    break;
                case 3:
                    // Field 3 is filled into spanList in place, using this class's loader, rather
                    // than assigned.
                    ih.b_2.b0(p, header, spanList, PolylineDataCreator.class.getClassLoader());
                    break;
                case 4:
                    width = ih.b_2.V(p, header);
                    break;
                case 5:
                    color = ih.b_2.Z(p, header);
                    break;
                case 6:
                    secondColor = ih.b_2.Z(p, header);
                    break;
                case 7:
                    zIndex = ih.b_2.V(p, header);
                    break;
                case 8:
                    visible = ih.b_2.P(p, header);
                    break;
                case 9:
                    geodesic = ih.b_2.P(p, header);
                    break;
                case 10:
                    clickable = ih.b_2.P(p, header);
                    break;
                case 11:
                    jointType = ih.b_2.Z(p, header);
                    break;
                case 12:
                    pattern = ih.b_2.L(p, header, vi.d0_2.CREATOR);
                    break;
                default:
                    ih.b_2.h0(p, header);
                    break;
            }
        }
        ih.b_2.N(p, end);
        // Constructor arguments follow field ids 2 to 12 in order.
        return new vi.i0_2(points, spanList, width, color, secondColor, zIndex, visible, geodesic, clickable, jointType, pattern);
    }

    @Override
    public final Object[] newArray( int i ) {
        return new vi.i0_2[i];
    }

}
