/*
 * Immutable parcelable record of a version number and three byte strings: clientEid,
 * authenticatorEid and sessionPreKey. The constructor is also the path
 * CableAuthenticationDataCreator uses when reading a parcel. It null-checks each array and wraps
 * it in a ByteString. writeToParcel emits fields 1 to 4 under the same ids the creator reads,
 * turning each ByteString back into a byte array. equals and hashCode use all four fields.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import parcel.AbstractParcelable;
import parcel.ParcelSchema;
import parcel.ParcelWriter;
import util.ByteString;

@ParcelSchema.Class(creator = "CableAuthenticationDataCreator")
public final class CableAuthenticationData extends AbstractParcelable {
	public static final Parcelable.Creator<CableAuthenticationData> CREATOR =
			new CableAuthenticationDataCreator();
	@ParcelSchema.Field(getter = "getVersion", id = 1)
	public final long version;
	@ParcelSchema.Field(getter = "getClientEid", id = 2, type = "byte[]")
	@NonNull
	public final ByteString clientEid;
	@ParcelSchema.Field(getter = "getAuthenticatorEid", id = 3, type = "byte[]")
	@NonNull
	public final ByteString authenticatorEid;
	@ParcelSchema.Field(getter = "getSessionPreKey", id = 4, type = "byte[]")
	@NonNull
	public final ByteString sessionPreKey;

	@ParcelSchema.Constructor
	public CableAuthenticationData(@ParcelSchema.Param(id = 1) long version, @ParcelSchema.Param(id = 2) @NonNull byte[] clientEid, @ParcelSchema.Param(id = 3) @NonNull byte[] authenticatorEid, @ParcelSchema.Param(id = 4) @NonNull byte[] sessionPreKey) {
		super();
		// If a parcel lacks field 2, 3 or 4, the creator passes null here and
		// Preconditions.checkNotNull throws, so every instance holds three non-null byte strings.
		byte[] clientEidBytes = Preconditions.checkNotNull(clientEid);
		ByteString empty = ByteString.EMPTY;
		ByteString clientEidString = ByteString.copyFrom(clientEidBytes, 0, clientEidBytes.length);
		byte[] authenticatorEidBytes = Preconditions.checkNotNull(authenticatorEid);
		ByteString authenticatorEidString = ByteString.copyFrom(authenticatorEidBytes, 0, authenticatorEidBytes.length);
		byte[] sessionPreKeyBytes = Preconditions.checkNotNull(sessionPreKey);
		ByteString sessionPreKeyString = ByteString.copyFrom(sessionPreKeyBytes, 0, sessionPreKeyBytes.length);
		this.version = version;
		this.clientEid = Preconditions.checkNotNull(clientEidString);
		this.authenticatorEid = Preconditions.checkNotNull(authenticatorEidString);
		this.sessionPreKey = Preconditions.checkNotNull(sessionPreKeyString);
	}

	@Override
	public final boolean equals(@Nullable Object object) {
		if (!(object instanceof CableAuthenticationData)) {
			return false;
		}
		CableAuthenticationData other = (CableAuthenticationData)object;
		// version is a primitive long compared with ==, and the three byte strings go through
		// Objects.equal.
		if (this.version == other.version && Objects.equal(this.clientEid, other.clientEid) && Objects.equal(this.authenticatorEid, other.authenticatorEid) && Objects.equal(this.sessionPreKey, other.sessionPreKey)) {
			return true;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// The hash uses the same four fields as equals, keeping equal objects at equal hashes.
		return Objects.hashCode(new Object[]{this.version, this.clientEid, this.authenticatorEid, this.sessionPreKey});
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		long version = this.version;
		int header = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeLong(parcel, 1, version);
		// Each ByteString is converted back to a plain array because the parcel stores fields 2 to
		// 4 as byte[].
		ParcelWriter.writeByteArray(parcel, 2, this.clientEid.toByteArray(), false);
		ParcelWriter.writeByteArray(parcel, 3, this.authenticatorEid.toByteArray(), false);
		ParcelWriter.writeByteArray(parcel, 4, this.sessionPreKey.toByteArray(), false);
		ParcelWriter.finishObjectHeader(parcel, header);
	}
}
