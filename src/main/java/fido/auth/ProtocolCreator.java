/*
 * Reads a Protocol written as a single bare string.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class ProtocolCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		String value = parcel.readString();
		try {
			// A null string from the parcel is replaced with "" so fromString is never called with
			// null. An unrecognised value is rethrown unchecked.
			return Protocol.fromString(value == null ? "" : value);
		} catch (Protocol.InvalidProtocolException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public final Object[] newArray(int size) {
		return new Protocol[size];
	}
}
