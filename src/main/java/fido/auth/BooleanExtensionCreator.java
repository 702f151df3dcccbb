/*
 * Rebuilds a NotesFragment from a SafeParcelable Parcel whose only recognized field, id 1, is a
 * boolean.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class BooleanExtensionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Stays false when field 1 is absent, so an empty object yields NotesFragment(false).
        boolean thatCompanyViewModel = false;
        while (parcel.dataPosition() < validateObjectHeader) {
            final int readHeader = SafeParcelReader.readHeader(parcel);
            // Any other id is skipped, and a repeated id 1 leaves the last value read.
            if (SafeParcelReader.getFieldId(readHeader) != 1) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                thatCompanyViewModel = SafeParcelReader.readBoolean(parcel, readHeader);
            }
        }
        // Fails unless reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new NotesFragment(thatCompanyViewModel);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new NotesFragment[n];
    }
}
