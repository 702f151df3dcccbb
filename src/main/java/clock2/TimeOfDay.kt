/*
 * Holds a wall-clock time as hours, minutes and seconds and maps it to seconds since midnight,
 * which drives equality, ordering and hashing. Instances are mutable: add() shifts the time with
 * wraparound at midnight, and the twelve- and twenty-four-hour conversions rewrite the hour in
 * place. It is written to and rebuilt from a Parcel field by field in hour, minute, second order,
 * and the CREATOR companion supplies the Android factory.
 */
package clock2

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField
import kotlin.jvm.JvmOverloads
import androidx.annotation.IntRange

class TimeOfDay @JvmOverloads constructor(
    @IntRange(from = 0, to = 23) hour: Int,
    @IntRange(from = 0, to = 59) minute: Int = 0,
    @IntRange(from = 0, to = 59) second: Int = 0
) : Parcelable, Comparable<TimeOfDay>{

    private var hours: Int
    private var minutes: Int
    private var seconds: Int
    init {
        // Out-of-range inputs wrap, so hour 25 becomes 1 and minute 75 becomes 15. Negative inputs
        // keep their sign under Kotlin's remainder.
        this.hours = hour % 24
        this.minutes = minute % 60
        this.seconds = second % 60
    }

    // values are taken from the parcel as they were written
    constructor(parcel: Parcel) : this(0) {
        // The wrap in init applied only to the placeholder 0, so these reads bypass it.
        hours = parcel.readInt()
        minutes = parcel.readInt()
        seconds = parcel.readInt()
    }

    constructor(time : TimeOfDay): this(time.hours, time.minutes, time.seconds)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(hours)
        parcel.writeInt(minutes)
        parcel.writeInt(seconds)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            // Two times are equal exactly when their seconds since midnight match, since hashCode
            // returns toSeconds().
            other != null && TimeOfDay::class.java == other.javaClass && (this.hashCode() == other.hashCode())
        }
    }

    fun add(type: TimeField, value: Int) {
        // The amount is first converted to seconds for the chosen field.
        var delta = value
        if (type == TimeField.MINUTE) {
            delta = 60 * delta
        }
        if (type == TimeField.HOUR) {
            delta = 3600 * delta
        }
        delta += this.toSeconds()
        // Adding before reducing handles both directions, and the double modulo keeps the result
        // in 0..86399 even for negative sums. Example: 23:30:00 plus 45 minutes gives 84600 + 2700
        // = 87300, reduced to 900, so the time becomes 00:15.
        delta = ((delta % 86400) + 86400) % 86400

        when (type) {
            // Only fields at or above the changed unit are rewritten: an HOUR add leaves minutes
            // and seconds untouched, and a MINUTE add leaves seconds untouched.
            TimeOfDay.TimeField.HOUR -> { hours = (delta / 3600) % 24 }
            TimeOfDay.TimeField.MINUTE -> {
                minutes = (delta % 3600) / 60
                if (minutes < 0) { minutes += 60; add(TimeField.HOUR, -1) }
                hours = (delta / 3600) % 24; }
            TimeOfDay.TimeField.SECOND -> {
                seconds = (delta % 3600) % 60
                if (seconds < 0) { seconds += 60; add(TimeField.MINUTE, -1) }
                minutes = (delta % 3600) / 60
                if (minutes < 0) { minutes += 60; add(TimeField.HOUR, -1) }
                hours = (delta / 3600) % 24; }
        }
        if(hours < 0) hours += 24;
    }

    override fun compareTo(other: TimeOfDay): Int {
        // Both values lie in 0..86399 for in-range fields, so the difference cannot overflow and
        // its sign gives the order.
        return this.hashCode() - other.hashCode()
    }

    override fun hashCode(): Int {
        return this.toSeconds()
    }

    fun matches(time : TimeOfDay?, resolution : TimeField) : Boolean{
        // A coarser resolution compares fewer fields: HOUR checks hours only, MINUTE adds minutes,
        // and SECOND checks all three.
        if (time == null) return false;

        when (resolution) {
            TimeField.SECOND -> {
                if (time.seconds != seconds) return false
                if (time.minutes != minutes) return false
                if (time.hours != hours) return false
            }
            TimeField.MINUTE -> {
                if (time.minutes != minutes) return false
                if (time.hours != hours) return false
            }
            TimeField.HOUR -> {
                if (time.hours != hours) return false
            }
        }
        return true
    }

    operator fun get(type : TimeField) : Int{
        return when(type){
            TimeField.HOUR -> hours
            TimeField.MINUTE -> minutes
            TimeField.SECOND -> seconds
        }
    }

    @IntRange(from = 0, to = 23)
    fun getHour(): Int {
        return hours
    }

    @IntRange(from = 0, to = 59)
    fun getMinute(): Int {
        return minutes
    }

    @IntRange(from = 0, to = 59)
    fun getSecond(): Int {
        return seconds
    }

    fun isAm(): Boolean {
        return hours < 12
    }

    fun isPm(): Boolean {
        return !isAm()
    }

    fun toTwelveHour() {
        // For example, 13 becomes 1 and 12 becomes 0. Hours below 12 are left alone.
        if (hours >= 12) {
            hours %= 12
        }
    }

    fun toTwentyFourHour() {
        // For example, 0 becomes 12 and 9 becomes 21. Hours of 12 and above are unchanged.
        if (hours < 12) {
            hours += 12
            hours %= 24
        }
    }

    override fun toString(): String {
        // The format looks like 7h 5m 0s, with no zero padding.
        return  "${hours}h" + " "+ "${minutes}m" + " "+ "${seconds}s"
    }

    enum class TimeField { HOUR, MINUTE, SECOND }

    fun toSeconds() : Int {
        // Seconds since midnight, in 0..86399 for in-range fields. Equality, hashing and ordering
        // all use it.
        return 3600 * hours + 60 * minutes + seconds;
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TimeOfDay> = object : Parcelable.Creator<TimeOfDay> {
            override fun createFromParcel(parcel: Parcel): TimeOfDay {
                return TimeOfDay(parcel)
            }

            override fun newArray(size: Int): Array<TimeOfDay?> {
                return arrayOfNulls(size)
            }
        }
    }
}
