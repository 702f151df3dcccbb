/*
 * Reads a pair of strings from a SafeParcelable-layout Parcel and returns them as a
 * ModulesListAdapter, with field 1 first and field 2 second.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class StringPairCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);

        String first = null;
        String second = null;
        // Either string stays null when its field is absent, and unknown ids are skipped so extra
        // fields do not break reading.
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch(SafeParcelReader.getFieldId(header)) {
                case 1:
                    first = SafeParcelReader.createString(parcel, header);
                    break;
                case 2:
                    second = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }

        // Throws unless the cursor is exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ModulesListAdapter(first, second);
    }

    @Override
    public final Object[] newArray(int size) {
        return new ModulesListAdapter[size];
    }

}
