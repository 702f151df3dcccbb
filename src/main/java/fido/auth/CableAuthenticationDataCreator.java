/*
 * Rebuilds a CableAuthenticationData from a parcel. It reads field headers until the object's end
 * position, dispatches on field ids 1 to 4, skips unknown ids, and then passes the collected
 * values to the constructor.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class CableAuthenticationDataCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int end = ParcelReader.validateObjectHeader(parcel);
		byte[] clientEid = null;
		byte[] authenticatorEid = null;
		byte[] sessionPreKey = null;
		// Stays 0 when field 1 is absent, whereas an absent array field stays null and makes the
		// constructor throw.
		long version = 0L;
		while (parcel.dataPosition() < end) {
			int header = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(header)) {
				case 4: {
					sessionPreKey = ParcelReader.createByteArray(parcel, header);
					continue;
				}
				case 3: {
					authenticatorEid = ParcelReader.createByteArray(parcel, header);
					continue;
				}
				case 2: {
					clientEid = ParcelReader.createByteArray(parcel, header);
					continue;
				}
				case 1: {
					version = ParcelReader.readLong(parcel, header);
					continue;
				}
				default: {
					// Skipping unknown ids lets parcels that carry extra fields still be read.
					ParcelReader.skipUnknownField(parcel, header);
				}
			}
		}
		// Checks the read position against end after the loop, before the object is built.
		ParcelReader.ensureAtEnd(parcel, end);
		return new CableAuthenticationData(version, clientEid, authenticatorEid, sessionPreKey);
	}

	@Override
	public final Object[] newArray(int size) {
		return new CableAuthenticationData[size];
	}
}
