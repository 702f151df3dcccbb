package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class PolylineOptionsCreator implements Parcelable.Creator {

    // Reads fields by id until the end of the object; unknown ids are skipped.
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int validateObjectHeader = ih.b_2.i0(parcel);
        // Fields absent from the parcel keep these defaults: null lists and caps, zero numbers and
        // false flags.
        ArrayList points = null;
        f_2 firstCap = null;
        f_2 secondCap = null;
        ArrayList pattern = null;
        ArrayList spans = null;
        int firstInt = 0;
        boolean firstFlag = false;
        boolean secondFlag = false;
        boolean thirdFlag = false;
        int secondInt = 0;
        float firstFloat = 0.0f;
        float secondFloat = 0.0f;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = ih.b_2.X(parcel);
            // A repeated id overwrites the value read earlier, so the last one wins.
            switch (ih.b_2.O(readHeader)) {
                case 2:
                    points = ih.b_2.L(parcel, readHeader, LatLng.CREATOR);
                    break;
                case 3:
                    firstFloat = ih.b_2.V(parcel, readHeader);
                    break;
                case 4:
                    firstInt = ih.b_2.Z(parcel, readHeader);
                    break;
                case 5:
                    secondFloat = ih.b_2.V(parcel, readHeader);
                    break;
                case 6:
                    firstFlag = ih.b_2.P(parcel, readHeader);
                    break;
                case 7:
                    secondFlag = ih.b_2.P(parcel, readHeader);
                    break;
                case 8:
                    thirdFlag = ih.b_2.P(parcel, readHeader);
                    break;
                case 9:
                    firstCap = ih.b_2.C(parcel, readHeader, f_2.CREATOR);
                    break;
                case 10:
                    secondCap = ih.b_2.C(parcel, readHeader, f_2.CREATOR);
                    break;
                case 11:
                    secondInt = ih.b_2.Z(parcel, readHeader);
                    break;
                case 12:
                    pattern = ih.b_2.L(parcel, readHeader, d0_2.CREATOR);
                    break;
                case 13:
                    spans = ih.b_2.L(parcel, readHeader, u0_2.CREATOR);
                    break;
                default:
                    ih.b_2.h0(parcel, readHeader);
                    break;
            }
        }
        ih.b_2.N(parcel, validateObjectHeader);
        // Arguments are passed in id order, 2 through 13, matching the switch above. A new field
        // needs a case above and a slot at its place in this call. Ids 3 and 5 are both floats and
        // 6 to 8 are all booleans, so a swap among them still compiles.
        return new k0_2(points, firstFloat, firstInt, secondFloat, firstFlag, secondFlag, thirdFlag, firstCap, secondCap, secondInt, pattern, spans);
    }

    @Override
    public final Object[] newArray(int i) {
        return new k0_2[i];
    }
}
