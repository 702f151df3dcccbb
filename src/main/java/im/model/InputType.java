/*
 * Lists input field kinds, from TEXT to LOCATION; getAll returns a new array of all eleven in
 * declaration order.
 */
package im.model;

public enum
InputType {

	TEXT,
	EMAIL,
	URL,
	NUMBER,
	CURRENCY,
	SLIDER,
	DATE,
	TIME,
	DATETIME,
	FILE,
	LOCATION,
	;

	public static final InputType[] getAll() {
		return new InputType[] {
			TEXT,
			EMAIL,
			URL,
			NUMBER,
			CURRENCY,
			SLIDER,
			DATE,
			TIME,
			DATETIME,
			FILE,
			LOCATION,
		};
	}
}
