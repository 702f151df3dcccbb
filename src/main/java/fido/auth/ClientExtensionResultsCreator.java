/*
 * Reads a ClientExtensionResults from a parcel. It loops over field headers up to the object's
 * end, keeps field 2 as bytes and fields 3 to 5 as strings, skips any other id, and passes the
 * four values to the constructor in id order, with null for any field that is absent.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class ClientExtensionResultsCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.validateObjectHeader(parcel);
		byte[] field2Bytes = null;
		String field3String = null;
		String field4String = null;
		String field5String = null;
		while (parcel.dataPosition() < end) {
			int header = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(header)) {
				case 2: {
					field2Bytes = ParcelReader.createByteArray(parcel, header);
					break;
				}
				case 3: {
					field3String = ParcelReader.createString(parcel, header);
					break;
				}
				case 4: {
					field4String = ParcelReader.createString(parcel, header);
					break;
				}
				case 5: {
					field5String = ParcelReader.createString(parcel, header);
					break;
				}
				default: {
					// Unknown ids are consumed rather than rejected, so parcels with extra fields
					// still parse.
					ParcelReader.skipUnknownField(parcel, header);
				}
			}
		}
		// Checks the read position against end once all fields are consumed.
		ParcelReader.ensureAtEnd(parcel, end);
		return new ClientExtensionResults(field2Bytes, field3String, field4String, field5String);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ClientExtensionResults[size];
	}
}
