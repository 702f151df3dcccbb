/*
 * Message direction, IN or OUT; getAll returns both.
 */
package im.model;

public enum
Direction {

	IN,
	OUT,
	;

	public static final Direction[] getAll() {
		return new Direction[] {
			IN,
			OUT,
		};
	}
}
