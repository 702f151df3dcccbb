package app.calendar.model

import java.util.Calendar
import java.util.Locale

/**
 * dayNumber runs Monday 1 to Sunday 7; declaration order starts at Sunday.
 */
enum class WeekDay(val dayNumber: Int)
{
	SUNDAY(7),
	MONDAY(1),
	TUESDAY(2),
	WEDNESDAY(3),
	THURSDAY(4),
	FRIDAY(5),
	SATURDAY(6),
;

	// January 2023 starts on a Sunday, so day (ordinal + 1) falls on this weekday
	fun toCalendar(locale: Locale): Calendar
	{
		return Calendar.getInstance(locale).apply { set(2023, 0, ordinal + 1) }
	}
}
