/*
 * Wraps one required string, the tunnel server id, as a SafeParcelable under field id 1;
 * TunnelServerIdExtensionCreator rebuilds it. The constructor rejects null, so every instance
 * holds a non-null id. equals, hashCode and writeToParcel can therefore use the id without a null
 * check.
 */
package fido.auth;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.Preconditions;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SafeParcelable.Class(creator = "GoogleTunnelServerIdExtensionCreator")
public final class TunnelServerIdExtension extends AbstractSafeParcelable {
    public static final Parcelable.Creator<TunnelServerIdExtension> CREATOR = new TunnelServerIdExtensionCreator();
    @SafeParcelable.Field(id = 1, getter = "getTunnelServerId")
    @NonNull
    public final String tunnelServerId;

    @SafeParcelable.Constructor
    public TunnelServerIdExtension(@SafeParcelable.Param(id = 1) @NonNull final String tunnelServerId) {
        // checkNotNull throws NullPointerException on null, so construction fails rather than
        // storing a null id.
        this.tunnelServerId = Preconditions.checkNotNull(tunnelServerId);
    }

    @Override
    public final boolean equals(@Nullable final Object o) {
        if (!(o instanceof TunnelServerIdExtension)) {
            return false;
        }
        // Plain String equality on the id; the constructor's check means this.tunnelServerId is
        // never null here.
        if (!this.tunnelServerId.equals(((TunnelServerIdExtension) o).tunnelServerId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashes only the id, matching equals.
        return Objects.hashCode(this.tunnelServerId);
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int n) {
        final String serverId = this.tunnelServerId;
        final int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // The id is never null, so field 1 is always written even though the writeNull flag is
        // false.
        SafeParcelWriter.writeString(parcel, 1, serverId, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
