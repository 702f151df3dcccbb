/*
 * Rebuilds a BlueprintEvents from a SafeParcelable Parcel holding up to twelve nested parcelables
 * under field ids 2 through 13. The loop reads each field header and dispatches on the id to the
 * matching type's CREATOR, storing the result in a local. After the end check, all twelve locals
 * go to the constructor in id order.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ResponseDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // End offset of this object; the loop reads headers until the position reaches it.
        final int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // Every local starts null, and one whose field never appears is passed to the constructor
        // as null.
        FirstExtension firstExtension = null;
        AuthenticatorResponse authenticatorResponse = null;
        FragmentHelper fragmentHelper = null;
        AddFieldsViewModel addFieldsViewModel = null;
        RegisterNewCompanyStep1ViewModel registerNewCompanyStep1ViewModel = null;
        AuthenticatorAttestationResponse authenticatorAttestationResponse = null;
        AuthenticatorAssertionResponse authenticatorAssertionResponse = null;
        TunnelServerIdExtension tunnelServerIdExtension = null;
        ThirdPartyPaymentExtension thirdPartyPaymentExtension = null;
        ResidentKeyExtension residentKeyExtension = null;
        RecentlyNonNullShortFieldsExtension recentlyNonNullShortFieldsExtension = null;
        HmacSecretExtension hmacSecretExtension = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            final int readHeader = SafeParcelReader.readHeader(parcel);
            // Each case ends with continue, which goes straight to the next header, so no case
            // falls through.
            switch (SafeParcelReader.getFieldId(readHeader)) {
                default: {
                    // Id 1 and any id above 13 land here and are skipped by their encoded size.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    continue;
                }
                // Mapping: 2 FirstExtension, 3 AuthenticatorResponse, 4 FragmentHelper, 5
                // AddFieldsViewModel, 6 RegisterNewCompanyStep1ViewModel, 7
                // AuthenticatorAttestationResponse, 8 AuthenticatorAssertionResponse, 9
                // TunnelServerIdExtension, 10 ThirdPartyPaymentExtension, 11 ResidentKeyExtension,
                // 12 RecentlyNonNullShortFieldsExtension, 13 HmacSecretExtension. A repeated id
                // keeps the last value read.
                case 13: {
                    hmacSecretExtension = SafeParcelReader.createParcelable(parcel, readHeader, HmacSecretExtension.CREATOR);
                    continue;
                }
                case 12: {
                    recentlyNonNullShortFieldsExtension = SafeParcelReader.createParcelable(parcel, readHeader, RecentlyNonNullShortFieldsExtension.CREATOR);
                    continue;
                }
                case 11: {
                    residentKeyExtension = SafeParcelReader.createParcelable(parcel, readHeader, ResidentKeyExtension.CREATOR);
                    continue;
                }
                case 10: {
                    thirdPartyPaymentExtension = SafeParcelReader.createParcelable(parcel, readHeader, ThirdPartyPaymentExtension.CREATOR);
                    continue;
                }
                case 9: {
                    tunnelServerIdExtension = SafeParcelReader.createParcelable(parcel, readHeader, TunnelServerIdExtension.CREATOR);
                    continue;
                }
                case 8: {
                    authenticatorAssertionResponse = SafeParcelReader.createParcelable(parcel, readHeader, AuthenticatorAssertionResponse.CREATOR);
                    continue;
                }
                case 7: {
                    authenticatorAttestationResponse = SafeParcelReader.createParcelable(parcel, readHeader, AuthenticatorAttestationResponse.CREATOR);
                    continue;
                }
                case 6: {
                    registerNewCompanyStep1ViewModel = SafeParcelReader.createParcelable(parcel, readHeader, RegisterNewCompanyStep1ViewModel.CREATOR);
                    continue;
                }
                case 5: {
                    addFieldsViewModel = SafeParcelReader.createParcelable(parcel, readHeader, AddFieldsViewModel.CREATOR);
                    continue;
                }
                case 4: {
                    fragmentHelper = SafeParcelReader.createParcelable(parcel, readHeader, FragmentHelper.CREATOR);
                    continue;
                }
                case 3: {
                    authenticatorResponse = SafeParcelReader.createParcelable(parcel, readHeader, AuthenticatorResponse.CREATOR);
                    continue;
                }
                case 2: {
                    firstExtension = SafeParcelReader.createParcelable(parcel, readHeader, FirstExtension.CREATOR);
                    continue;
                }
            }
        }
        // Throws unless the position is exactly at the end offset, which catches a field length
        // that overran the object.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // Arguments follow field ids 2 to 13 in order, so a new field needs both a case above and
        // an argument in the matching position.
        return new BlueprintEvents(firstExtension, authenticatorResponse, fragmentHelper, addFieldsViewModel, registerNewCompanyStep1ViewModel, authenticatorAttestationResponse, authenticatorAssertionResponse, tunnelServerIdExtension, thirdPartyPaymentExtension, residentKeyExtension, recentlyNonNullShortFieldsExtension, hmacSecretExtension);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new BlueprintEvents[n];
    }
}
