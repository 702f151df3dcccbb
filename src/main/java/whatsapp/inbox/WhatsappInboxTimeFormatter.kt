/*
 * Turns a raw timestamp string into a short, locale-aware label for inbox lists.
 * formatRelativeTime parses the input, resolves the user's time zone, then picks one bucket: now,
 * minutes ago, clock time, yesterday, weekday name or full date. Relative phrases come from an ICU
 * formatter cached per locale, while absolute times and dates use patterns from DateUtils.
 */
package whatsapp.inbox

import android.icu.text.RelativeDateTimeFormatter
import app.notes.DateUtils
import app.notes.Pref
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Instant
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.TextStyle
import java.time.temporal.TemporalAdjusters
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object WhatsappInboxTimeFormatter {
    /**
     * A one-slot cache keyed by locale, where volatile makes the latest pair visible across
     * threads. Concurrent first calls may each build a formatter, and the last write is kept.
     */
    @Volatile
    private var formatterCache: Pair<Locale, RelativeDateTimeFormatter>? = null

    fun formatRelativeTime(raw: String): String {
        // Numeric input is treated as epoch time, so "1700000000" becomes 1700000000000 ms. Other
        // input is parsed as an ISO instant, then as a time with an offset, and if both fail the
        // raw text is returned unchanged.
        val epochMillis = raw.toLongOrNull()?.let { value ->
            // Values below 10^10 are epoch seconds rather than milliseconds
            if (value < 10_000_000_000L) value * 1000 else value
        } ?: runCatching {
            runCatching { Instant.parse(raw) }
                .getOrElse { OffsetDateTime.parse(raw).toInstant() }
                .toEpochMilli()
        }.getOrNull()
            ?: return raw

        val appLocale = Locale.getDefault()
        // If the stored zone id cannot be parsed, the device's default zone is used.
        val zoneId = runCatching { ZoneId.of(Pref.getString("USER_TIMEZONE", "").orEmpty()) }
            .getOrDefault(ZoneId.systemDefault())
        val formatter = getRelativeFormatter(appLocale)
        val now = System.currentTimeMillis()
        val zonedDate = Instant.ofEpochMilli(epochMillis).atZone(zoneId)
        val currentDate = Instant.ofEpochMilli(now).atZone(zoneId).toLocalDate()
        val targetDate = zonedDate.toLocalDate()
        val diffMillis = now - epochMillis
        val timeFormat = DateUtils.getTimePattern()
        val dateFormat = DateUtils.getUserDatePattern()
        val lastWeekStart = currentDate.with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY))
        // Branch order matters because the same-day cases are checked first. A future time today
        // has a negative difference, so it skips both relative cases and shows the clock time. A
        // difference of 150000 ms gives 150000 / 60000 = 2 minutes ago.
        return when {
            targetDate == currentDate && diffMillis in 0 until 60_000 ->
                formatter.format(RelativeDateTimeFormatter.Direction.PLAIN, RelativeDateTimeFormatter.AbsoluteUnit.NOW)
            targetDate == currentDate && diffMillis in 60_000 until 3_600_000 ->
                formatter.format((diffMillis / 60_000).toDouble(), RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.RelativeUnit.MINUTES)
            targetDate == currentDate ->
                formatDate(epochMillis, timeFormat, appLocale, zoneId)
            targetDate == currentDate.minusDays(1) ->
                formatter.format(RelativeDateTimeFormatter.Direction.LAST, RelativeDateTimeFormatter.AbsoluteUnit.DAY)
            // The window starts on the Sunday on or before today. Earlier days since then show the
            // weekday name, and older dates use the date pattern.
            targetDate < currentDate && !targetDate.isBefore(lastWeekStart) ->
                targetDate.dayOfWeek.getDisplayName(TextStyle.FULL, appLocale)
            else ->
                formatDate(epochMillis, dateFormat, appLocale, zoneId)
        }
    }

    private fun getRelativeFormatter(appLocale: Locale): RelativeDateTimeFormatter {
        val existing = formatterCache
        if (existing != null && existing.first == appLocale) {
            return existing.second
        }
        return RelativeDateTimeFormatter.getInstance(appLocale).also { formatter ->
            formatterCache = appLocale to formatter
        }
    }

    /**
     * A new SimpleDateFormat is built on each call, so no instance of that mutable class is
     * shared.
     */
    private fun formatDate(epochMillis: Long, pattern: String, appLocale: Locale, zoneId: ZoneId): String {
        return SimpleDateFormat(pattern, appLocale)
            .also { format ->
                format.timeZone = TimeZone.getTimeZone(zoneId)
            }
            .format(Date(epochMillis))
    }
}
