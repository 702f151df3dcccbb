/*
 * Rebuilds a k0_2 from a safe-parcel. The object header gives the end position of the object; the
 * loop then reads one field at a time, storing each value in a local chosen by its field id. All
 * twelve locals are then passed to the k0_2 constructor. Fields absent from the parcel keep their
 * defaults: null lists and caps, zero numbers and false flags.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

public final class PolylineOptionsCreator implements Parcelable.Creator {

    // Reads fields by id until the end of the object; unknown ids are skipped.
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the position where this object's data ends; both the loop bound and the final
        // ensureAtEnd check use it.
        int validateObjectHeader = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        // A parcel that holds only id 2, for example, leaves both floats and both ints at zero,
        // all three flags false, and the caps, pattern and spans null.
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
        // Each field header carries the field id and the field size, so each reader advances past
        // exactly its own data.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            switch (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    // Ids 2, 12 and 13 are lists, built element by element with the CREATOR of
                    // their element type.
                    points = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList(parcel, readHeader, LatLng.CREATOR);
                    break;
                case 3:
                    firstFloat = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat(parcel, readHeader);
                    break;
                case 4:
                    firstInt = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 5:
                    secondFloat = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readFloat(parcel, readHeader);
                    break;
                case 6:
                    firstFlag = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 7:
                    secondFlag = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 8:
                    thirdFlag = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 9:
                    // Ids 9 and 10 share the f_2 type and differ only by id, so swapping these two
                    // cases would silently swap the caps.
                    firstCap = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, readHeader, f_2.CREATOR);
                    break;
                case 10:
                    secondCap = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, readHeader, f_2.CREATOR);
                    break;
                case 11:
                    secondInt = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 12:
                    pattern = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList(parcel, readHeader, d0_2.CREATOR);
                    break;
                case 13:
                    spans = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createTypedList(parcel, readHeader, u0_2.CREATOR);
                    break;
                default:
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if reading stopped anywhere other than the end position from the header.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // Arguments are passed in ascending field id order, 2 through 13.
        return new k0_2(points, firstFloat, firstInt, secondFloat, firstFlag, secondFlag, thirdFlag, firstCap, secondCap, secondInt, pattern, spans);
    }

    @Override
    public final Object[] newArray(int i) {
        // The array elements all start as null.
        return new k0_2[i];
    }
}
