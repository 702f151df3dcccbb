/*
 * Lists message content kinds, including UNKNOWN; getAll returns a new array of all nine in
 * declaration order.
 */
package im.model;

public enum
MessageType {

	TEXT,
	INFO,
	ATTACHMENT,
	LOCATION,
	LAYOUT,
	TEMPLATE,
	EXTERNAL_INFO,
	ACTION,
	UNKNOWN,
	;

	public static final MessageType[] getAll() {
		return new MessageType[] {
			TEXT,
			INFO,
			ATTACHMENT,
			LOCATION,
			LAYOUT,
			TEMPLATE,
			EXTERNAL_INFO,
			ACTION,
			UNKNOWN,
		};
	}
}
