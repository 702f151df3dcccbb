/*
 * Lists chat event kinds, including UN_IDENTIFIED; getAll returns a new array of all six in
 * declaration order.
 */
package im.model;

public enum
ChatEventType {

	CHAT_BLOCKED,
	CHAT_UNBLOCKED,
	NEW_FOLLOWER,
	GC_CONVERSATION_ENDED,
	ZIA_CONVERSATION_ENDED,
	UN_IDENTIFIED,
	;

	public static final ChatEventType[] getAll() {
		return new ChatEventType[] {
			CHAT_BLOCKED,
			CHAT_UNBLOCKED,
			NEW_FOLLOWER,
			GC_CONVERSATION_ENDED,
			ZIA_CONVERSATION_ENDED,
			UN_IDENTIFIED,
		};
	}
}
