/*
 * Reads a KeyType written as a single bare int with no field header.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

public final class KeyTypeCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel parcel) {
		int value = parcel.readInt();
		try {
			return KeyType.fromInt(value);
		} catch (KeyType.InvalidKeyTypeException e) {
			// An unknown int is rethrown as an unchecked RuntimeException from createFromParcel.
			throw new RuntimeException(e);
		}
	}

	@Override
	public final Object[] newArray(int size) {
		return new KeyType[size];
	}
}
