/*
 * Rebuilds StreetViewPanoramaOptions from a Parcel in SafeParcel format. It reads the object
 * header to learn where the object's data ends, then reads one field header at a time and
 * dispatches on its field id until that position, so fields may arrive in any order. Ids 2 to 11
 * fill the camera, panorama id, position, radius, five byte flags and a vi.s0_2 source, and any
 * other id is skipped. ensureAtEnd then checks that reading stopped exactly at the end.
 */
package app.maps.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.StreetViewPanoramaOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;

public final class StreetViewPanoramaOptionsCreator implements Parcelable.Creator {
    public StreetViewPanoramaOptionsCreator() {
    }

    public final Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults: null for the objects and 0 for the
        // five flags, which are passed on as raw bytes.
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

        // Each pass consumes one whole field; a parcel holding only ids 3 and 5, for example,
        // leaves camera, position and source null and all flags at 0.
        while(parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            // If an id appears twice, the later value overwrites the earlier one.
            switch(com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header)) {
                case 2:
                    camera = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, StreetViewPanoramaCamera.CREATOR);
                    break;
                case 3:
                    panoramaId = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    position = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, LatLng.CREATOR);
                    break;
                case 5:
                    // readIntegerObject yields a nullable Integer, so an absent or null radius
                    // stays null instead of becoming 0.
                    radius = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readIntegerObject(parcel, header);
                    break;
                case 6:
                    flag6 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readByte(parcel, header);
                    break;
                case 7:
                    flag7 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readByte(parcel, header);
                    break;
                case 8:
                    flag8 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readByte(parcel, header);
                    break;
                case 9:
                    flag9 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readByte(parcel, header);
                    break;
                case 10:
                    flag10 = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readByte(parcel, header);
                    break;
                case 11:
                    source = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createParcelable(parcel, header, vi.s0_2.CREATOR);
                    break;
                default:
                    // Skipping uses the size carried in the field header, so extra fields this
                    // reader does not know are stepped over without breaking the loop.
                    com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        // The argument order must match the constructor: the flags go in id order 6 to 10, and the
        // source read from id 11 goes last.
        return new StreetViewPanoramaOptions(camera, panoramaId, position, radius, flag6, flag7, flag8, flag9, flag10, source);
    }

    public final Object[] newArray(int size) {
        // Gives Parcelable a typed array of the requested size, with every slot null.
        return new StreetViewPanoramaOptions[size];
    }
}
