/*
 * Carries three optional byte fields (a COSE key agreement, an encrypted salt and a salt auth)
 * plus an int PIN/UV auth protocol number as a SafeParcelable. The byte fields are held as
 * ByteData, and the getters turn them into byte arrays. Both toString and writeToParcel use those
 * getters. Four shared LongValue constants for 1 to 4 are also exposed.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;
import th.Strings;
import ki.ByteData;
import ki.LongValue;
import j.RecentlyNonNull;
import androidx.annotation.Nullable;

@SafeParcelable.Class(creator = "HmacSecretExtensionCreator")
public final class HmacSecretExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<HmacSecretExtension> CREATOR = new HmacSecretExtensionCreator();
    /**
     * Constants wrapping the values 1, 2, 3 and 4 through LongValue.of.
     */
    @RecentlyNonNull
    public static final LongValue valueOne = LongValue.of(1L);
    @RecentlyNonNull
    public static final LongValue valueTwo = LongValue.of(2L);
    @RecentlyNonNull
    public static final LongValue valueThree = LongValue.of(3L);
    @RecentlyNonNull
    public static final LongValue valueFour = LongValue.of(4L);
    /**
     * Any of the three byte fields may be null; its getter then returns null and writeToParcel
     * leaves that field out.
     */
    @SafeParcelable.Field(getter = "getCoseKeyAgreement", id = 1, type = "byte[]")
    @Nullable
    public final ByteData coseKeyAgreement;
    @SafeParcelable.Field(getter = "getSaltEnc", id = 2, type = "byte[]")
    @Nullable
    public final ByteData saltEnc;
    @SafeParcelable.Field(getter = "getSaltAuth", id = 3, type = "byte[]")
    @Nullable
    public final ByteData saltAuth;
    /**
     * Written as an int under field 4 and compared in equals like the byte fields.
     */
    @SafeParcelable.Field(id = 4, getter = "getPinUvAuthProtocol")
    public final int pinUvAuthProtocol;

    /**
     * Takes ByteData rather than byte arrays and stores the given references unchanged.
     */
    public HmacSecretExtension(@Nullable final ByteData coseKeyAgreement, @Nullable final ByteData saltEnc, @Nullable final ByteData saltAuth, final int pinUvAuthProtocol) {
        this.coseKeyAgreement = coseKeyAgreement;
        this.saltEnc = saltEnc;
        this.saltAuth = saltAuth;
        this.pinUvAuthProtocol = pinUvAuthProtocol;
    }

    @Nullable
    public final byte[] getCoseKeyAgreement() {
        return (this.coseKeyAgreement == null) ? null : this.coseKeyAgreement.toByteArray();
    }

    @Nullable
    public final byte[] getSaltAuth() {
        return (this.saltAuth == null) ? null : this.saltAuth.toByteArray();
    }

    @Nullable
    public final byte[] getSaltEnc() {
        return (this.saltEnc == null) ? null : this.saltEnc.toByteArray();
    }

    @Override
    public final boolean equals(@Nullable final Object o) {
        if (!(o instanceof HmacSecretExtension)) {
            return false;
        }
        final HmacSecretExtension that = (HmacSecretExtension) o;
        // Equal only when all four fields match; a null byte field equals only another null.
        return Objects.equal(this.coseKeyAgreement, that.coseKeyAgreement) && Objects.equal(this.saltEnc, that.saltEnc) && Objects.equal(this.saltAuth, that.saltAuth) && this.pinUvAuthProtocol == that.pinUvAuthProtocol;
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(this.coseKeyAgreement, this.saltEnc, this.saltAuth, this.pinUvAuthProtocol);
    }

    @Override
    public final String toString() {
        // Each byte field is rendered through Strings.toDisplayString first, so its length is
        // known before the builder is sized.
        final String valueOf = String.valueOf(Strings.toDisplayString(this.getCoseKeyAgreement()));
        final String valueOf2 = String.valueOf(Strings.toDisplayString(this.getSaltEnc()));
        final String valueOf3 = String.valueOf(Strings.toDisplayString(this.getSaltAuth()));
        final int pinUvAuthProtocol = this.pinUvAuthProtocol;
        // The fixed text appended below is 82 characters (37+10+11+23+1), so 92 leaves 10
        // characters for the protocol number; a longer value just makes the builder grow.
        final StringBuilder sb = new StringBuilder(valueOf.length() + 92 + valueOf2.length() + valueOf3.length());
        sb.append("HmacSecretExtension{coseKeyAgreement=");
        sb.append(valueOf);
        sb.append(", saltEnc=");
        sb.append(valueOf2);
        sb.append(", saltAuth=");
        sb.append(valueOf3);
        // The label is getPinUvAuthProtocol, although the field is named pinUvAuthProtocol;
        // anything that parses this text depends on that spelling.
        sb.append(", getPinUvAuthProtocol=");
        sb.append(pinUvAuthProtocol);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Each byte field is written only when non-null, because the writeNull flag is false.
        SafeParcelWriter.writeByteArray(parcel, 1, this.getCoseKeyAgreement(), false);
        SafeParcelWriter.writeByteArray(parcel, 2, this.getSaltEnc(), false);
        SafeParcelWriter.writeByteArray(parcel, 3, this.getSaltAuth(), false);
        // An int is always written, so field 4 is present even when its value is 0.
        SafeParcelWriter.writeInt(parcel, 4, this.pinUvAuthProtocol);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
