/*
 * Maps zero-based month numbers (January is 0) to constants, with UNRECOGNIZED (-1) returned for
 * any unmatched number.
 */
package app.calendar.model

enum class Month(val number: Int)
{
	UNRECOGNIZED(-1),
	JAN(0),
	FEB(1),
	MAR(2),
	APR(3),
	MAY(4),
	JUN(5),
	JUL(6),
	AUG(7),
	SEP(8),
	OCT(9),
	NOV(10),
	DEC(11),
;

	 companion object MonthLookup {
		fun fromNumber(number: Int): Month {
			for (month in values()) {
				if (month.number == number) {
					return month
				}
			}
			return UNRECOGNIZED
		}
	}
}
