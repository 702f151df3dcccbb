/*
 * Reads a MapStyleOptions back from a header-framed parcel, taking field 2 as the JSON and
 * skipping every other id.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class MapStyleOptionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        // Stays null when field 2 is absent, so the MapStyleOptions constructor then throws
        // NullPointerException.
        String json = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    json = ParcelReader.readString(parcel, header);
                    break;
                default:
                    // Skipped fields include reserved id 1, should it appear.
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new MapStyleOptions(json);
    }

    @Override
    public final Object[] newArray(int size) {
        return new MapStyleOptions[size];
    }
}
