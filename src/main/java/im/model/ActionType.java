/*
 * Lists action kinds; getAll builds a fresh array of all six in declaration order.
 */
package im.model;

public enum
ActionType {

	REPLY,
	SELECT,
	REDIRECT,
	SKIP,
	FETCH,
	PHONE_NUMBER,
	;

	public static final ActionType[] getAll() {
		return new ActionType[] {
			REPLY,
			SELECT,
			REDIRECT,
			SKIP,
			FETCH,
			PHONE_NUMBER,
		};
	}
}
