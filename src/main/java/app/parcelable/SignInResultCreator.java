/*
 * Rebuilds a SignInResult from a safe-parcel encoded Parcel. Ids 1 to 3 are strings, 4 a string
 * list, 5 a GoogleSignInAccount and 6 a PendingIntent, the last two built by their own CREATORs.
 * Fields are collected into locals in whatever order they arrive. Then the end position is checked
 * and the constructor receives them in id order.
 */
package app.parcelable;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResultCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = SafeParcelReader.validateObjectHeader(parcel);
      // Every local starts as null, so any field missing from the parcel reaches SignInResult as
      // null, including the list.
      String firstValue = null;
      String secondValue = null;
      String thirdValue = null;
      ArrayList<String> stringList = null;
      GoogleSignInAccount account = null;
      PendingIntent pendingIntent = null;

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
               // Builds a new ArrayList from the encoded strings; a repeated id 4 replaces the
               // earlier list.
               stringList = SafeParcelReader.createStringList(parcel, header);
               break;
            }
            case 5: {
               account = SafeParcelReader.createParcelable(parcel, header, GoogleSignInAccount.CREATOR);
               break;
            }
            case 6: {
               pendingIntent = SafeParcelReader.createParcelable(parcel, header, PendingIntent.CREATOR);
               break;
            }
            default: {
               SafeParcelReader.skipUnknownField(parcel, header);
            }
         }
      }

      // Throws when the read position overshoots or falls short of end.
      SafeParcelReader.ensureAtEnd(parcel, end);
      return new SignInResult(firstValue, secondValue, thirdValue, stringList, account, pendingIntent);
   }

   @Override
   public final Object[] newArray(int size) {
      return new SignInResult[size];
   }
}
