/*
 * Reads a Transport written as a single bare string.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class TransportCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		String value = parcel.readString();
		try {
			// Unlike ProtocolCreator, this passes a null string from the parcel straight to
			// fromString.
			return Transport.fromString(value);
		} catch (Transport.InvalidTransportException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final Object[] newArray(int size) {
		return new Transport[size];
	}
}
