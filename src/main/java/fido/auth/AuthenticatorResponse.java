/*
 * Base for parcelable authenticator responses that expose raw bytes and a serialized byte array.
 */
package fido.auth;

import androidx.annotation.NonNull;
import parcel.AbstractParcelable;

public abstract class AuthenticatorResponse extends AbstractParcelable {
	@NonNull
	public abstract byte[] getRawBytes();

	@NonNull
	public abstract byte[] toByteArray();
}
