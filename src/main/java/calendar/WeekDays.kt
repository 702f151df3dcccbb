package calendar

import app.calendar.model.WeekDay

/** The Monday-first index (MONDAY 0 … SUNDAY 6) of a java.util.Calendar day constant (SUNDAY 1 … SATURDAY 7). */
fun weekDayIndex(calendarDay: Int): Int = WeekDay.values()[calendarDay - 1].dayNumber - 1
