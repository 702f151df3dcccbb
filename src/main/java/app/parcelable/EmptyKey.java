/*
 * Options value with no data: equals treats any two EmptyKey instances as equal, and hashCode
 * depends only on the class.
 */
package app.parcelable;

import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;

public final class EmptyKey implements Api.ApiOptions.Optional {
   @Override
   public final boolean equals(@Nullable Object obj) {
      return obj instanceof EmptyKey;
   }

   @Override
   public final int hashCode() {
      return com.google.android.gms.common.internal.Objects.hashCode(EmptyKey.class);
   }
}
