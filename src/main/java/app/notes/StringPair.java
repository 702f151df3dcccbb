/*
 * Holds two final strings and lets them travel through a Parcel, for example inside an Intent or a
 * Bundle. CREATOR rebuilds an instance through the Parcel constructor and builds arrays through
 * newArray.
 */
package app.notes;

import android.os.Parcel;
import android.os.Parcelable;

public class StringPair implements Parcelable {
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    /**
     * Reads the strings in the order writeToParcel writes them, first then second. Changing one
     * order without the other swaps the two values.
     */
    public StringPair(Parcel in) {
        first = in.readString();
        second = in.readString();
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(first);
        dest.writeString(second);
    }

    public static final Creator<StringPair> CREATOR = new Creator<StringPair>() {
        @Override
        public StringPair createFromParcel(Parcel in) {
            return new StringPair(in);
        }

        @Override
        public StringPair[] newArray(int size) {
            return new StringPair[size];
        }
    };
}
