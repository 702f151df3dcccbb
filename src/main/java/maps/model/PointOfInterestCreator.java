package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public final class PointOfInterestCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel p) {
        int end = ih.b_2.i0(p);
        // Each field defaults to null, so a parcel missing id 2, 3 or 4 yields a PointOfInterest
        // with that field null. A repeated id keeps the last value read.
        LatLng position = null;
        String title = null;
        String snippet = null;
        while (p.dataPosition() < end) {
            int header = ih.b_2.X(p);
            int fieldId = ih.b_2.O(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    if (fieldId != 4) {
                        ih.b_2.h0(p, header);
                    } else {
                        snippet = ih.b_2.G(p, header);
                    }
                } else {
                    title = ih.b_2.G(p, header);
                }
            } else {
                position = ih.b_2.C(p, header, LatLng.CREATOR);
            }
        }
        ih.b_2.N(p, end);
        return new PointOfInterest(position, title, snippet);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PointOfInterest[i];
    }

}
