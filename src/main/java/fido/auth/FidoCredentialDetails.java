/*
 * Holds one FIDO credential's details as an immutable SafeParcelable: user name, display name,
 * user id, credential id, three flags, last-used time and owning account. The constructor takes
 * raw byte arrays and stores them as ByteData, and the array getters turn them back into byte
 * arrays. writeToParcel uses those getters, so each value travels under the same id that its
 * constructor parameter carries. serialize and deserialize use the same parcel format as a byte
 * array, with deserialize going through CREATOR. equals and hashCode cover all nine fields.
 */
package fido.auth;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.common.internal.Objects;
import ki.ByteData;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SafeParcelable.Class(creator = "FidoCredentialDetailsCreator")
public class FidoCredentialDetails extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<FidoCredentialDetails> CREATOR = new FidoCredentialDetailsCreator();
    /**
     * Defaults to 0 when field 7 is absent from the parcel.
     */
    @SafeParcelable.Field(defaultValue = "0", id = 7, getter = "getLastUsedTime")
    public final long lastUsedTime;
    @Nullable
    @SafeParcelable.Field(id = 1, getter = "getUserName")
    public final String userName;
    @Nullable
    @SafeParcelable.Field(id = 2, getter = "getUserDisplayName")
    public final String userDisplayName;
    @Nullable
    @SafeParcelable.Field(getter = "getUserId", id = 3, type = "byte[]")
    public final ByteData userId;
    /**
     * The constructor dereferences the credentialId array to read its length, so null input fails
     * with NullPointerException there.
     */
    @SafeParcelable.Field(getter = "getCredentialId", id = 4, type = "byte[]")
    @NonNull
    public final ByteData credentialId;
    @SafeParcelable.Field(id = 5, getter = "getIsDiscoverable")
    public final boolean isDiscoverable;
    @SafeParcelable.Field(id = 6, getter = "getIsPaymentCredential")
    public final boolean isPaymentCredential;
    @SafeParcelable.Field(getter = "getOwningAccount", id = 8)
    @Nullable
    public final Account owningAccount;
    @SafeParcelable.Field(id = 9, getter = "getIsCryptauthSigninCredentialForAccount")
    public final boolean isCryptauthSigninCredentialForAccount;

    @SafeParcelable.Constructor
    public FidoCredentialDetails(@SafeParcelable.Param(id = 1) @Nullable final String userName,
            @SafeParcelable.Param(id = 2) @Nullable final String userDisplayName,
            @SafeParcelable.Param(id = 3) @Nullable final byte[] userId,
            @SafeParcelable.Param(id = 4) @NonNull final byte[] credentialId,
            @SafeParcelable.Param(id = 5) final boolean isDiscoverable,
            @SafeParcelable.Param(id = 6) final boolean isPaymentCredential,
            @SafeParcelable.Param(id = 7) final long lastUsedTime,
            @SafeParcelable.Param(id = 8) @Nullable final Account owningAccount,
            @SafeParcelable.Param(id = 9) final boolean isCryptauthSigninCredentialForAccount) {
        // A null userId stays null; otherwise the whole array, from offset 0 to its length, is
        // wrapped as ByteData.
        final ByteData userIdBuffer = userId == null ? null : ByteData.copyFrom(userId, 0, userId.length);
        final ByteData emptyData = ByteData.EMPTY;
        // Unlike userId, there is no null check here.
        final ByteData credentialIdBuffer = ByteData.copyFrom(credentialId, 0, credentialId.length);
        this.userName = userName;
        this.userDisplayName = userDisplayName;
        this.userId = userIdBuffer;
        this.credentialId = credentialIdBuffer;
        this.isDiscoverable = isDiscoverable;
        this.isPaymentCredential = isPaymentCredential;
        this.lastUsedTime = lastUsedTime;
        this.owningAccount = owningAccount;
        this.isCryptauthSigninCredentialForAccount = isCryptauthSigninCredentialForAccount;
    }

    /**
     * Expects bytes produced by serialize; parsing goes through CREATOR, so the field ids written
     * in writeToParcel must match what that creator reads.
     */
    @NonNull
    public static FidoCredentialDetails deserialize(@NonNull final byte[] marshalledBytes) {
        return SafeParcelableSerializer.deserializeFromBytes(marshalledBytes, FidoCredentialDetails.CREATOR);
    }

    /**
     * Returns a byte[] from toByteArray, whereas getCredentialIdBuffer returns the stored ByteData
     * itself.
     */
    @NonNull
    public byte[] getCredentialId() {
        return this.credentialId.toByteArray();
    }

    public boolean getIsPaymentCredential() {
        return this.isPaymentCredential;
    }

    public long getLastUsedTime() {
        return this.lastUsedTime;
    }

    public ByteData getCredentialIdBuffer() {
        return credentialId;
    }

    @Nullable
    public String getUserDisplayName() {
        return this.userDisplayName;
    }

    @Nullable
    public byte[] getUserId() {
        // Returns null when no user id was given, and a byte array from the stored ByteData
        // otherwise.
        return this.userId == null ? null : this.userId.toByteArray();
    }

    @Nullable
    public ByteData getUserIdBuffer() {
        return this.userId;
    }

    @Nullable
    public String getUserName() {
        return this.userName;
    }

    /**
     * Writes the same fields as writeToParcel into a byte array that deserialize can read back.
     */
    @NonNull
    public byte[] serialize() {
        return SafeParcelableSerializer.serializeToBytes(this);
    }

    public boolean getIsDiscoverable() {
        return this.isDiscoverable;
    }

    @Override
    public boolean equals(@Nullable final Object other) {
        if (!(other instanceof FidoCredentialDetails)) {
            return false;
        }
        final FidoCredentialDetails that = (FidoCredentialDetails) other;
        // Two credentials are equal only when all nine fields match; Objects.equal compares the
        // ByteData and Account values through their own equals and treats two nulls as equal.
        return Objects.equal(this.userName, that.userName) && Objects.equal(this.userDisplayName, that.userDisplayName) && Objects.equal(this.userId, that.userId) && Objects.equal(this.credentialId, that.credentialId) && this.isDiscoverable == that.isDiscoverable && this.isPaymentCredential == that.isPaymentCredential && this.isCryptauthSigninCredentialForAccount == that.isCryptauthSigninCredentialForAccount && this.lastUsedTime == that.lastUsedTime && Objects.equal(this.owningAccount, that.owningAccount);
    }

    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal objects hash alike.
        return Objects.hashCode(this.userName, this.userDisplayName, this.userId, this.credentialId, this.isDiscoverable, this.isPaymentCredential, this.isCryptauthSigninCredentialForAccount, this.lastUsedTime, this.owningAccount);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel parcel, final int i) {
        // Returns the header position; finishObjectHeader later fills in the object length, so
        // every write must sit between the two calls.
        final int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // With the writeNull flag false, a null value is not written at all; the reader then sees
        // the field as absent and keeps its default.
        SafeParcelWriter.writeString(parcel, 1, this.getUserName(), false);
        SafeParcelWriter.writeString(parcel, 2, this.getUserDisplayName(), false);
        // getUserId yields null when userId is null, so field 3 is omitted in that case.
        SafeParcelWriter.writeByteArray(parcel, 3, this.getUserId(), false);
        SafeParcelWriter.writeByteArray(parcel, 4, this.getCredentialId(), false);
        SafeParcelWriter.writeBoolean(parcel, 5, this.getIsDiscoverable());
        SafeParcelWriter.writeBoolean(parcel, 6, this.getIsPaymentCredential());
        SafeParcelWriter.writeLong(parcel, 7, this.getLastUsedTime());
        // owningAccount and the field 9 flag are read from the fields directly, not through
        // getters; i passes the parcelable flags on to the Account.
        SafeParcelWriter.writeParcelable(parcel, 8, this.owningAccount, i, false);
        SafeParcelWriter.writeBoolean(parcel, 9, this.isCryptauthSigninCredentialForAccount);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
