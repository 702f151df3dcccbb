/*
 * Rebuilds a TunnelServerIdExtension from a SafeParcelable Parcel by reading a string from field 1
 * and skipping other fields.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TunnelServerIdExtensionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null when field 1 is missing; the constructor then throws NullPointerException, so
        // such a parcel cannot be read.
        String host = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            final int readHeader = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(readHeader) != 1) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                host = SafeParcelReader.createString(parcel, readHeader);
            }
        }
        // Fails unless reading stopped exactly at the object's end offset.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new TunnelServerIdExtension(host);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new TunnelServerIdExtension[n];
    }
}
