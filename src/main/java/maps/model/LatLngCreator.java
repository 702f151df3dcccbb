/*
 * Rebuilds a LatLng from a header-framed parcel: field 2 is the latitude, field 3 the longitude,
 * and any other field is skipped.
 */
package maps.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

import parcel.ParcelReader;

public final class LatLngCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        // A missing field stays 0. For example, a parcel carrying only field 2 = 48.5 yields
        // LatLng(48.5, 0).
        double lat = 0;
        double lng = 0;
        // A repeated id overwrites the earlier value, so the last one wins.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 2:
                    lat = ParcelReader.readDouble(parcel, header);
                    break;
                case 3:
                    lng = ParcelReader.readDouble(parcel, header);
                    break;
                default:
                    ParcelReader.skipField(parcel, header);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new LatLng(lat, lng);
    }

    @Override
    public final Object[] newArray(int size) {
        return new LatLng[size];
    }
}
