/*
 * Rebuilds a vi.i0_2 from a safe-parcel payload of up to eleven fields, ids 2 to 12, each read
 * with the reader that matches its type. The switch dispatches on the field id of every header
 * until the end offset from the object header and skips unknown ids. The collected values then go
 * to the vi.i0_2 constructor in ascending id order.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class PolylineDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel( Parcel p ) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(p);
        // points and pattern stay null when their fields are absent, and the scalars below keep
        // their zero or false defaults.
        ArrayList<LatLng> points = null;
        // spanList is created up front because readList appends into an existing list, so a parcel
        // without field 3 yields an empty list rather than null.
        ArrayList spanList = new ArrayList();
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
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(p);
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header)) {
                case 2:
                    points = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList(p, header, LatLng.CREATOR);
                    break;
                case 3:
                    // The span list's elements carry no CREATOR here, so their classes are
                    // resolved with this class's own class loader.
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readList(p, header, spanList, PolylineDataCreator.class.getClassLoader());
                    break;
                case 4:
                    width = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat(p, header);
                    break;
                case 5:
                    color = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(p, header);
                    break;
                case 6:
                    secondColor = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(p, header);
                    break;
                case 7:
                    zIndex = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat(p, header);
                    break;
                case 8:
                    visible = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(p, header);
                    break;
                case 9:
                    geodesic = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(p, header);
                    break;
                case 10:
                    clickable = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(p, header);
                    break;
                case 11:
                    jointType = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(p, header);
                    break;
                case 12:
                    // Pattern items are decoded through vi.d0_2.CREATOR, the same element type
                    // that Circle uses for its stroke pattern.
                    pattern = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList(p, header, vi.d0_2.CREATOR);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(p, header);
                    break;
            }
        }
        // Throws only if the last field ran past the end offset, since the loop stops as soon as
        // the position reaches end.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(p, end);
        return new vi.i0_2(points, spanList, width, color, secondColor, zIndex, visible, geodesic, clickable, jointType, pattern);
    }

    @Override
    public final Object[] newArray( int i ) {
        return new vi.i0_2[i];
    }

}
