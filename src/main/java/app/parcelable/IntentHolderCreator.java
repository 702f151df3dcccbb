/*
 * Rebuilds an IntentHolder around a PendingIntent read from field 1 of a safe-parcel encoded
 * Parcel. It uses PendingIntent.CREATOR for the nested object and skips unknown fields.
 */
package app.parcelable;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntentHolderCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Passed as null when field 1 is missing, so IntentHolder can receive a null PendingIntent.
      PendingIntent pendingIntent = null;

      // Each header carries a field id; unknown fields are skipped.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
            case 1: {
               pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
               break;
            }
            default: {
               SafeParcelReader.skipUnknownField(parcel, header);
            }
         }
      }

      // Rejects the parcel if the fields did not end exactly at the header's end position.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new IntentHolder(pendingIntent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new IntentHolder[size];
   }
}
