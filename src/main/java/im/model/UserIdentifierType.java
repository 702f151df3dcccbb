/*
 * Lists the ways a user can be identified, including UNKNOWN; getAll returns all five.
 */
package im.model;

public enum
UserIdentifierType {

	UUID,
	PHONE_NUMBER,
	USERNAME,
	EMAIL,
	UNKNOWN,
	;

	public static final UserIdentifierType[] getAll() {
		return new UserIdentifierType[] {
			UUID,
			PHONE_NUMBER,
			USERNAME,
			EMAIL,
			UNKNOWN,
		};
	}
}
