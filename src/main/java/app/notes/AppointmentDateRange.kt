package app.notes

import java.time.LocalDate
import java.time.OffsetDateTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.TimeZone

/**
 * Data class to hold the start and end dates of the appointment range.
 */
data class AppointmentDateRange(
    val start: String, // The start date of the range
    val end: String    // The end date of the range
) {
    /**
     * Malformed strings throw DateTimeParseException. An end before the start throws
     * IllegalArgumentException, and equal instants are allowed. Offsets are compared as instants.
     */
    init {
        val startDate: OffsetDateTime = OffsetDateTime.parse(start)
        val endDate: OffsetDateTime = OffsetDateTime.parse(end)
        require(!startDate.isAfter(endDate))
    }

    /**
     * Returns the date text as written in the string's own offset, with no zone conversion.
     */
    val startDate: String get() = start.substringBefore('T')
    val endDate: String get() = end.substringBefore('T')

    companion object {
        /**
         * Factory method to create an AppointmentDateRange covering the whole day of the given date.
         *
         * @param date The date whose day the range covers.
         * @param timeZone The applicable time zone object.
         * @return An instance of AppointmentDateRange from the start to the last second of that day.
         */
        fun forDate(date: Date, timeZone: TimeZone): AppointmentDateRange {
            val javaZone: java.time.ZoneId = timeZone.toZoneId()

            val localDate: LocalDate = java.time.Instant.ofEpochMilli(date.time)
                .atZone(javaZone)
                .toLocalDate()

            // atStartOfDay gives the earliest valid time when midnight falls in a DST gap.
            val startDateTime: ZonedDateTime = localDate.atStartOfDay(javaZone)
            val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

            // The end is the next day's start minus one second. Instants within the day's final
            // second fall after it.
            return AppointmentDateRange(
                start = startDateTime.format(formatter),
                end = localDate
                    .plusDays(1)
                    .atStartOfDay(javaZone)
                    .minusSeconds(1)
                    .format(formatter)
            )
        }
    }
}
