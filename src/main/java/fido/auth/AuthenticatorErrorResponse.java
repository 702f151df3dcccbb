/*
 * Holds an authenticator's error result (an error code, an optional message and an internal code)
 * and converts it between three forms. The first is parcel fields 2 to 4, written by writeToParcel
 * and rebuilt through CREATOR into the annotated constructor. The second is a byte array produced
 * and read by ParcelSerializer. The third is a JSON object. Equality and hashing cover all three
 * fields, while toString and the JSON form leave out internalErrorCode.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.internal.Objects;
import parcel.ParcelSchema;
import parcel.ParcelSerializer;
import parcel.ParcelWriter;
import util.ToStringHelper;
import util.ToStringHelpers;

/**
 * Response returned by authenticators for any errors that occur.
 */
@ParcelSchema.Class(creator = "AuthenticatorErrorResponseCreator")
@ParcelSchema.Reserved(1)
public class AuthenticatorErrorResponse extends AuthenticatorResponse {
	@NonNull
	public static final Parcelable.Creator<AuthenticatorErrorResponse> CREATOR =
			new AuthenticatorErrorResponseCreator();
	/**
	 * Kept as the enum in memory but written to the parcel as its int code, which
	 * getErrorCodeAsInt supplies.
	 */
	@ParcelSchema.Field(getter = "getErrorCodeAsInt", id = 2, type = "int")
	@NonNull
	public final ErrorCode errorCode;
	@ParcelSchema.Field(getter = "getErrorMessage", id = 3)
	@Nullable
	public final String errorMessage;
	/**
	 * The schema declares 0 as the value used when field 4 is absent.
	 */
	@ParcelSchema.Field(defaultValue = "0", getter = "getInternalErrorCode", id = 4, type = "int")
	public final int internalErrorCode;

	@ParcelSchema.Constructor
	public AuthenticatorErrorResponse(@ParcelSchema.Param(id = 2) int errorCode, @ParcelSchema.Param(id = 3) @Nullable String errorMessage, @ParcelSchema.Param(id = 4) int internalErrorCode) {
		// An int that ErrorCode.fromInt rejects is rethrown as an IllegalArgumentException, so a
		// parcel with an unknown code fails to construct instead of producing an object.
		try {
			this.errorCode = ErrorCode.fromInt(errorCode);
		} catch (ErrorCode.InvalidErrorCodeException invalidErrorCodeException) {
			throw new IllegalArgumentException(invalidErrorCodeException);
		}
		this.errorMessage = errorMessage;
		this.internalErrorCode = internalErrorCode;
	}

	@NonNull
	public static AuthenticatorErrorResponse deserializeFromBytes(@NonNull byte[] bytes) {
		// Inverse of toByteArray: the bytes are parsed back through CREATOR and so through the
		// constructor's code check.
		return ParcelSerializer.deserializeFromBytes(bytes, CREATOR);
	}

	@NonNull
	@Override
	public byte[] getRawBytes() {
		// Always throws for error responses, so callers needing bytes must use toByteArray.
		throw new UnsupportedOperationException();
	}

	@NonNull
	@Override
	public byte[] toByteArray() {
		return ParcelSerializer.serializeToBytes(this);
	}

	public int getErrorCodeAsInt() {
		return this.errorCode.getCode();
	}

	@Nullable
	public String getErrorMessage() {
		return this.errorMessage;
	}

	@NonNull
	public final JSONObject toJsonObject() {
		try {
			JSONObject json = new JSONObject();
			// "code" is always present, "message" is added only when non-null, and
			// internalErrorCode is not part of the JSON form.
			json.put("code", this.errorCode.getCode());
			if (this.errorMessage != null) {
				json.put("message", this.errorMessage);
			}
			return json;
		} catch (JSONException e) {
			// Rewrapped unchecked so callers of toJsonObject need no JSONException handling.
			throw new RuntimeException("Error encoding AuthenticatorErrorResponse to JSON object", e);
		}
	}

	@NonNull
	public ErrorCode getErrorCode() {
		return this.errorCode;
	}

	@Override
	public boolean equals(@Nullable Object other) {
		if (!(other instanceof AuthenticatorErrorResponse)) {
			return false;
		}
		AuthenticatorErrorResponse response = (AuthenticatorErrorResponse)other;
		// internalErrorCode is autoboxed here, so the ints are compared by value.
		if (Objects.equal(this.errorCode, response.errorCode) && Objects.equal(this.errorMessage, response.errorMessage) && Objects.equal(this.internalErrorCode, response.internalErrorCode)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(new Object[]{this.errorCode, this.errorMessage, this.internalErrorCode});
	}

	@NonNull
	@Override
	public String toString() {
		ToStringHelper helper = ToStringHelpers.toStringHelper(this);
		// Like the JSON form, this omits internalErrorCode and skips a null message.
		helper.addInt("errorCode", this.errorCode.getCode());
		String message = this.errorMessage;
		if (message != null) {
			helper.add("errorMessage", message);
		}
		return helper.toString();
	}

	@Override
	public void writeToParcel(@NonNull Parcel parcel, int flags) {
		int header = ParcelWriter.beginObjectHeader(parcel);
		// The ids written here must stay equal to the @ParcelSchema ids and constructor params, or
		// the creator will place values in the wrong fields.
		ParcelWriter.writeInt(parcel, 2, this.getErrorCodeAsInt());
		ParcelWriter.writeString(parcel, 3, this.getErrorMessage(), false);
		ParcelWriter.writeInt(parcel, 4, this.internalErrorCode);
		// Closes the object opened by beginObjectHeader, so every field write must come before it.
		ParcelWriter.finishObjectHeader(parcel, header);
	}
}
