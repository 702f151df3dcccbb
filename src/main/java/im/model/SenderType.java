/*
 * Lists sender roles, including UNKNOWN; getAll returns all five.
 */
package im.model;

public enum
SenderType {

	END_USER,
	AGENT,
	BOT,
	SYSTEM,
	UNKNOWN,
	;

	public static final SenderType[] getAll() {
		return new SenderType[] {
			END_USER,
			AGENT,
			BOT,
			SYSTEM,
			UNKNOWN,
		};
	}
}
