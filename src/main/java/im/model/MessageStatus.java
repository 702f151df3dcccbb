/*
 * Lists message delivery states, including UNKNOWN; getAll returns a new array of all nine in
 * declaration order.
 */
package im.model;

public enum
MessageStatus {

	DELETED,
	SAVED,
	QUEUED,
	DELIVERED,
	READ,
	FAILED,
	DEvalED,
	SENT,
	UNKNOWN,
	;

	public static final MessageStatus[] getAll() {
		return new MessageStatus[] {
			DELETED,
			SAVED,
			QUEUED,
			DELIVERED,
			READ,
			FAILED,
			DEvalED,
			SENT,
			UNKNOWN,
		};
	}
}
