/*
 * Rebuilds an AccountHelper from a SafeParcelable-formatted Parcel by scanning tagged fields up to
 * the object's end offset. Each recognized value is kept in a local, and all of them go to the
 * constructor at the end. Fields 1 to 4 hold nested parcelables, each read through its own
 * CREATOR, and field 5 holds a string.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AuthenticatorExtensionsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's data ends;
        // the loop below stops there.
        final int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        String host = null;
        CompanyViewModel companyViewModel = null;
        AttachmentViewModel attachmentViewModel = null;
        NotesFragment notesFragment = null;
        ComponentPdfAttachmentBinding componentPdfAttachmentBinding = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            final int readHeader = SafeParcelReader.readHeader(parcel);
            final int fieldId = SafeParcelReader.getFieldId(readHeader);
            // Ids map to locals: 1 CompanyViewModel, 2 AttachmentViewModel, 3 NotesFragment, 4
            // ComponentPdfAttachmentBinding, 5 string. A field that never appears stays null, and
            // a repeated id overwrites the earlier value.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                // Unknown ids are skipped by their encoded size, so parcels
                                // carrying extra fields still load.
                                SafeParcelReader.skipUnknownField(parcel, readHeader);
                            } else {
                                host = SafeParcelReader.createString(parcel, readHeader);
                            }
                        } else {
                            componentPdfAttachmentBinding = SafeParcelReader.createParcelable(parcel, readHeader, ComponentPdfAttachmentBinding.CREATOR);
                        }
                    } else {
                        notesFragment = SafeParcelReader.createParcelable(parcel, readHeader, NotesFragment.CREATOR);
                    }
                } else {
                    attachmentViewModel = SafeParcelReader.createParcelable(parcel, readHeader, AttachmentViewModel.CREATOR);
                }
            } else {
                companyViewModel = SafeParcelReader.createParcelable(parcel, readHeader, CompanyViewModel.CREATOR);
            }
        }
        // Throws unless reading stopped exactly at the end offset, which catches a field whose
        // length overran the object.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        // The string from field 5 is passed last here, even though it has the highest id.
        return new AccountHelper(companyViewModel, attachmentViewModel, notesFragment, componentPdfAttachmentBinding, host);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new AccountHelper[n];
    }
}
