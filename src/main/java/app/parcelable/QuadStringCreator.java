/*
 * Rebuilds a QuadString from a safe-parcel encoded Parcel, matching fields by id rather than by
 * position: ids 1 to 4 are strings, 5 a boolean and 6 an int. Values are gathered in locals during
 * the loop and handed to the constructor in id order once the end check passes.
 */
package app.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class QuadStringCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Absent fields fall back to false, 0 or null; a parcel holding only ids 1 and 6 gives
      // firstValue and number, with the other three strings null.
      boolean flag = false;
      int number = 0;
      String firstValue = null;
      String secondValue = null;
      String thirdValue = null;
      String fourthValue = null;

      // Each header carries a field id; unknown fields are skipped.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
            case 1: {
               firstValue = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 2: {
               secondValue = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 3: {
               thirdValue = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 4: {
               fourthValue = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 5: {
               flag = SafeParcelReader.readBoolean(parcel, header);
               break;
            }
            case 6: {
               number = SafeParcelReader.readInt(parcel, header);
               break;
            }
            default: {
               // Unknown ids, such as 7, are stepped over by their encoded size, so parcels
               // carrying extra fields still parse.
               SafeParcelReader.skipUnknownField(parcel, header);
            }
         }
      }

      SafeParcelReader.ensureAtEnd(parcel, end);
      return new QuadString(firstValue, secondValue, thirdValue, fourthValue, flag, number);
   }

   @Override
   public final Object[] newArray(int size) {
      return new QuadString[size];
   }
}
