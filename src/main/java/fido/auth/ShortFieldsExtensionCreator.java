/*
 * Rebuilds a ContactsViewModel from a SafeParcelable Parcel that has an int under field 1 and
 * shorts under fields 2 and 3, passing them to the constructor in id order.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ShortFieldsExtensionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // All three values default to 0, so a missing field yields 0; for example, only field 1
        // present with 5 gives ContactsViewModel(5, 0, 0).
        int int1 = 0;
        short short1 = 0;
        short short2 = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            final int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                default: {
                    // Ids other than 1 to 3 are skipped by their encoded size, and a repeated id
                    // keeps the last value read.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    continue;
                }
                case 3: {
                    short2 = SafeParcelReader.readShort(parcel, readHeader);
                    continue;
                }
                case 2: {
                    short1 = SafeParcelReader.readShort(parcel, readHeader);
                    continue;
                }
                case 1: {
                    int1 = SafeParcelReader.readInt(parcel, readHeader);
                    continue;
                }
            }
        }
        // Fails unless reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new ContactsViewModel(int1, short1, short2);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new ContactsViewModel[n];
    }
}
