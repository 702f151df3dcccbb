/*
 * Wraps one boolean, thirdPartyPayment, as a SafeParcelable written under field id 1 and read back
 * by ThirdPartyPaymentExtensionCreator through CREATOR. Equality and hashing depend on that
 * boolean alone.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SafeParcelable.Class(creator = "GoogleThirdPartyPaymentExtensionCreator")
public class ThirdPartyPaymentExtension extends AbstractSafeParcelable {
    /**
     * Parcels are turned back into instances through this creator, which reads the boolean from
     * field 1.
     */
    @NonNull
    public static final Parcelable.Creator<ThirdPartyPaymentExtension> CREATOR = new ThirdPartyPaymentExtensionCreator();
    @SafeParcelable.Field(id = 1, getter = "getThirdPartyPayment")
    public final boolean thirdPartyPayment;

    @SafeParcelable.Constructor
    public ThirdPartyPaymentExtension(@SafeParcelable.Param(id = 1) final boolean thirdPartyPayment) {
        this.thirdPartyPayment = thirdPartyPayment;
    }

    @Override
    public boolean equals(@Nullable final Object o) {
        if (!(o instanceof ThirdPartyPaymentExtension)) {
            return false;
        }
        // Compares through the other object's getter, which returns that object's field.
        if (this.thirdPartyPayment != ((ThirdPartyPaymentExtension) o).getThirdPartyPayment()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Objects.hashCode boxes the boolean into a one-element array, so there are only two
        // possible hash values, one for true and one for false.
        return Objects.hashCode(this.thirdPartyPayment);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel parcel, final int n) {
        final int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Id 1 here must match the id the creator reads.
        SafeParcelWriter.writeBoolean(parcel, 1, this.getThirdPartyPayment());
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    public boolean getThirdPartyPayment() {
        return this.thirdPartyPayment;
    }
}
