/*
 * Parcelable wrapper around a single boolean uvm flag. It is read back through
 * UserVerificationMethodExtensionCreator and written by writeToParcel as field 1 inside an object
 * header. Two instances are equal exactly when their flags match, and the hash is derived from
 * that flag alone.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.Objects;
import parcel.AbstractParcelable;
import parcel.ParcelSchema;
import parcel.ParcelWriter;

@ParcelSchema.Class(creator = "UserVerificationMethodExtensionCreator")
public class UserVerificationMethodExtension extends AbstractParcelable {
	@NonNull
	public static final Parcelable.Creator<UserVerificationMethodExtension> CREATOR =
			new UserVerificationMethodExtensionCreator();
	@ParcelSchema.Field(getter = "getUvm", id = 1)
	public final boolean uvm;

	@ParcelSchema.Constructor
	public UserVerificationMethodExtension(@ParcelSchema.Param(id = 1) boolean uvm) {
		this.uvm = uvm;
	}

	@Override
	public boolean equals(@Nullable Object other) {
		// The instanceof check also makes null compare unequal.
		if (other instanceof UserVerificationMethodExtension && this.uvm == ((UserVerificationMethodExtension)other).uvm) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Hashing only uvm keeps the hash consistent with equals, which compares nothing else.
		return Objects.hashCode(new Object[]{this.uvm});
	}

	@Override
	public void writeToParcel(@NonNull Parcel parcel, int flags) {
		int header = ParcelWriter.beginObjectHeader(parcel);
		// Field id 1 must match the @ParcelSchema annotation and the constructor param so the
		// creator restores the flag.
		ParcelWriter.writeBoolean(parcel, 1, this.getUvm());
		ParcelWriter.finishObjectHeader(parcel, header);
	}

	public boolean getUvm() {
		return this.uvm;
	}
}
