/*
 * Rebuilds a ThirdPartyPaymentExtension from a SafeParcelable Parcel, reading the boolean from
 * field 1 and skipping any other field.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ThirdPartyPaymentExtensionCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Stays false when field 1 is absent, so an empty object yields an extension with
        // thirdPartyPayment false.
        boolean thirdPartyPayment = false;
        while (parcel.dataPosition() < validateObjectHeader) {
            final int readHeader = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(readHeader) != 1) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                thirdPartyPayment = SafeParcelReader.readBoolean(parcel, readHeader);
            }
        }
        // Fails unless reading stopped exactly at the end offset given by the header.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new ThirdPartyPaymentExtension(thirdPartyPayment);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new ThirdPartyPaymentExtension[n];
    }
}
