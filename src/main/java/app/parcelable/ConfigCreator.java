/*
 * Rebuilds a Config from a safe-parcel encoded Parcel. createFromParcel reads the object header to
 * learn where the object ends. It then loops over field headers, dispatching on each field id to
 * the matching reader and keeping the value in a local. Nested Section, Entry, Detail and Extra
 * values are built by their own CREATORs. After the loop it checks the end position and passes all
 * eight locals to the Config constructor.
 */
package app.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ConfigCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // end is the absolute parcel position where this object's data stops; the loop must not read
      // past it.
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Fields absent from the parcel reach Config as false, 0 or null; a parcel holding only ids
      // 3 and 5 yields a Config with text and number set and everything else empty.
      boolean flag = false;
      int number = 0;
      boolean secondFlag = false;
      Config.Section section = null;
      Config.Entry entry = null;
      String text = null;
      Config.Detail detail = null;
      Config.Extra extra = null;

      // Each header carries a field id; unknown fields are skipped.
      while(parcel.dataPosition() < end) {
         // Fields may arrive in any order; if an id repeats, the later value overwrites the
         // earlier one.
         int header = SafeParcelReader.readHeader(parcel);
         switch(SafeParcelReader.getFieldId(header)) {
            case 1: {
               section = SafeParcelReader.createParcelable(parcel, header, Config.Section.CREATOR);
               break;
            }
            case 2: {
               entry = SafeParcelReader.createParcelable(parcel, header, Config.Entry.CREATOR);
               break;
            }
            case 3: {
               text = SafeParcelReader.createString(parcel, header);
               break;
            }
            case 4: {
               flag = SafeParcelReader.readBoolean(parcel, header);
               break;
            }
            case 5: {
               number = SafeParcelReader.readInt(parcel, header);
               break;
            }
            case 6: {
               detail = SafeParcelReader.createParcelable(parcel, header, Config.Detail.CREATOR);
               break;
            }
            case 7: {
               extra = SafeParcelReader.createParcelable(parcel, header, Config.Extra.CREATOR);
               break;
            }
            case 8: {
               secondFlag = SafeParcelReader.readBoolean(parcel, header);
               break;
            }
            default: {
               SafeParcelReader.skipUnknownField(parcel, header);
            }
         }
      }

      // Throws if the read position is not exactly end, so field sizes that disagree with the
      // object header are rejected.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new Config(section, entry, text, flag, number, detail, extra, secondFlag);
   }

   @Override
   public final Object[] newArray(int size) {
      return new Config[size];
   }
}
