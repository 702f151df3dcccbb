/*
 * Rebuilds GoogleMapOptions from a SafeParcel. It reads the object header to learn where the
 * object ends, then loops over field headers, storing each recognised field id into a local and
 * skipping any other id. After ensureAtEnd confirms that reading stopped exactly at that end, the
 * locals go to the GoogleMapOptions constructor in a fixed order. newArray supplies typed arrays
 * to the Parcelable machinery.
 */
package app.maps.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class GoogleMapOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // End position of this object in the parcel; the loop below reads fields until
        // dataPosition reaches it.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // The two int fields and the object fields default to 0 and null when the parcel omits
        // them.
        int i = 0;
        int i2 = 0;
        CameraPosition cameraPosition = null;
        Float f = null;
        Float f2 = null;
        LatLngBounds latLngBounds = null;
        Integer num = null;
        String str = null;
        // -1 marks an option that was not present in the parcel
        byte b = -1;
        byte b2 = -1;
        byte b3 = -1;
        byte b4 = -1;
        byte b5 = -1;
        byte b6 = -1;
        byte b7 = -1;
        byte b8 = -1;
        byte b9 = -1;
        byte b10 = -1;
        byte b11 = -1;
        byte b12 = -1;
        // Fields may arrive in any order; each header carries the field id and size, and a
        // repeated id simply overwrites the earlier value.
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            // Ids 13 and 22 have no case, so they fall to the default branch like any other
            // unrecognised id.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 2:
                    b = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 3:
                    b2 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 4:
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 5:
                    cameraPosition = SafeParcelReader.createParcelable(parcel, readHeader, CameraPosition.CREATOR);
                    break;
                case 6:
                    b3 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 7:
                    b4 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 8:
                    b5 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 9:
                    b6 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 10:
                    b7 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 11:
                    b8 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 12:
                    b9 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 14:
                    b10 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 15:
                    b11 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 16:
                    f = SafeParcelReader.readFloat(parcel, readHeader);
                    break;
                case 17:
                    f2 = SafeParcelReader.readFloat(parcel, readHeader);
                    break;
                case 18:
                    latLngBounds = SafeParcelReader.createParcelable(parcel, readHeader, LatLngBounds.CREATOR);
                    break;
                case 19:
                    b12 = SafeParcelReader.readByte(parcel, readHeader);
                    break;
                case 20:
                    num = SafeParcelReader.readIntegerObject(parcel, readHeader);
                    break;
                case 21:
                    str = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 23:
                    i2 = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                default:
                    // Skipping by the size in the header keeps the reader aligned, so an
                    // unrecognised field does not derail parsing of the fields after it.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws if the position does not land exactly on the recorded end, which rejects a
        // malformed or truncated object.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // Argument order follows the field ids: bytes 2 and 3, int 4, camera 5, bytes 6 to 12 and
        // 14 to 15, floats 16 and 17, bounds 18, byte 19, Integer 20, String 21, int 23. Example:
        // a parcel holding only field 17 yields f2 set, f null, every byte option -1 and both ints
        // 0.
        return new GoogleMapOptions(b, b2, i, cameraPosition, b3, b4, b5, b6, b7, b8, b9, b10, b11, f, f2, latLngBounds, b12,
                num, str, i2);
    }

    /**
     * Gives the Parcelable framework a GoogleMapOptions array of the requested length, with every
     * slot null.
     */
    @Override
    public final Object[] newArray(int i) {
        return new GoogleMapOptions[i];
    }
}
