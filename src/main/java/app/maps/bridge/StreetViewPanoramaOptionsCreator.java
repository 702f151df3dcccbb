package app.maps.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public final class StreetViewPanoramaOptionsCreator implements Parcelable.Creator {
    public StreetViewPanoramaOptionsCreator() {
    }

    /**
     * Fields are read by id in whatever order they appear; a repeated id overwrites the earlier
     * value.
     */
    public final Object createFromParcel(Parcel parcel) {
        int end = ih.b_2.i0(parcel);
        // Absent fields keep these defaults: null for objects and 0 for the five byte flags.
        StreetViewPanoramaCamera camera = null;
        String panoramaId = null;
        LatLng position = null;
        Integer radius = null;
        vi.s0_2 source = null;
        byte flag6 = 0;
        byte flag7 = 0;
        byte flag8 = 0;
        byte flag9 = 0;
        byte flag10 = 0;

        while(parcel.dataPosition() < end) {
            int header = ih.b_2.X(parcel);
            switch(ih.b_2.O(header)) {
                case 2:
                    camera = ih.b_2.C(parcel, header, StreetViewPanoramaCamera.CREATOR);
                    break;
                case 3:
                    panoramaId = ih.b_2.G(parcel, header);
                    break;
                case 4:
                    position = ih.b_2.C(parcel, header, LatLng.CREATOR);
                    break;
                case 5:
                    radius = ih.b_2.a0(parcel, header);
                    break;
                case 6:
                    flag6 = ih.b_2.R(parcel, header);
                    break;
                case 7:
                    flag7 = ih.b_2.R(parcel, header);
                    break;
                case 8:
                    flag8 = ih.b_2.R(parcel, header);
                    break;
                case 9:
                    flag9 = ih.b_2.R(parcel, header);
                    break;
                case 10:
                    flag10 = ih.b_2.R(parcel, header);
                    break;
                case 11:
                    source = ih.b_2.C(parcel, header, vi.s0_2.CREATOR);
                    break;
                // Ids outside 2 to 11 are handed to h0 instead of being stored.
                default:
                    ih.b_2.h0(parcel, header);
            }
        }

        ih.b_2.N(parcel, end);
        // The constructor takes source last even though it has id 11, after the flags with ids 6
        // to 10.
        return new StreetViewPanoramaOptions(camera, panoramaId, position, radius, flag6, flag7, flag8, flag9, flag10, source);
    }

    public final Object[] newArray(int size) {
        return new StreetViewPanoramaOptions[size];
    }
}
