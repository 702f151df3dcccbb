/*
 * Pairs a year with a Month, giving its day count and ordering by year, then by month number.
 */
package app.calendar.model

class YearMonth(val year: Int, val month: Month) : Comparable<YearMonth>
{
	constructor(year: Int, monthNumber: Int):this(year, Month.fromNumber(monthNumber))

	 fun daysInMonth(): Int
	{
		// (year and 3) == 0 tests divisibility by 4, so February gets 28 days in 1900 and 29 in
		// 2000.
		val leapYear = (year and 3) == 0 && (year % 100 != 0 || year % 400 == 0)
		return when (month) {
			Month.FEB -> if (leapYear) 29 else 28
			Month.APR, Month.JUN, Month.SEP, Month.NOV -> 30
			else -> 31
		}
	}

	override fun equals(other: Any?): Boolean
	{
		return other is YearMonth && other.year == year && other.month.number == month.number
	}

	override fun hashCode(): Int
	{
		return 31 * year + month.number
	}

	override fun compareTo(other: YearMonth): Int
	{
		val y = year - other.year
		return if (y == 0) {
			month.number - other.month.number
		} else {
			y
		}
	}
}
