/*
 * Rebuilds an IntHolder from a safe-parcel encoded Parcel by reading field 1 as an int and
 * skipping every other field id.
 */
package app.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class IntHolderCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Stays 0 when field 1 is absent; a repeated field 1 keeps its last value.
      int value = 0;

      // Each header carries a field id; unknown fields are skipped.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
            case 1: {
               value = SafeParcelReader.readInt(parcel, header);
               break;
            }
            default: {
               SafeParcelReader.skipUnknownField(parcel, header);
            }
         }
      }

      // Throws if reading did not stop exactly at the object's end position.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new IntHolder(value);
   }

   @Override
   public final Object[] newArray(int size) {
      return new IntHolder[size];
   }
}
