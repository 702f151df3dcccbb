/*
 * Rebuilds a Config.Entry from a safe-parcel encoded Parcel. Booleans sit at ids 1, 4 and 7,
 * strings at 2, 3 and 5, and a string list at 6; each is read into a local, and other ids are
 * skipped. The constructor receives them in id order after the end check, and newArray also makes
 * Config.Entry arrays.
 */
package app.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TripleStringCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Missing fields keep these defaults; a parcel with only ids 2 and 7 gives firstValue and
      // thirdFlag, with the other flags false, the other strings null and the list null.
      boolean firstFlag = false;
      String firstValue = null;
      String secondValue = null;
      boolean secondFlag = false;
      String thirdValue = null;
      ArrayList<String> stringList = null;
      boolean thirdFlag = false;

      // Each header carries a field id; unknown fields are skipped.
      while(parcel.dataPosition() < end) {
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
            case 1: {
               firstFlag = SafeParcelReader.readBoolean(parcel, header);
               break;
            }
            case 2: {
               firstValue = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 3: {
               secondValue = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 4: {
               secondFlag = SafeParcelReader.readBoolean(parcel, header);
               break;
            }
            case 5: {
               thirdValue = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 6: {
               stringList = SafeParcelReader.createStringList(parcel, header);
               break;
            }
            case 7: {
               thirdFlag = SafeParcelReader.readBoolean(parcel, header);
               break;
            }
            default: {
               SafeParcelReader.skipUnknownField(parcel, header);
            }
         }
      }

      // Throws unless reading stopped exactly at end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new Config.Entry(firstFlag, firstValue, secondValue, secondFlag, thirdValue, stringList, thirdFlag);
   }

   @Override
   public final Object[] newArray(int size) {
      // The array type matches the objects that createFromParcel returns.
      return new Config.Entry[size];
   }
}
