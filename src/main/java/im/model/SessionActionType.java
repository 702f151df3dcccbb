/*
 * Lists session actions such as accept, transfer, reopen and block, ending with UN_IDENTIFIED;
 * getAll returns all thirteen in declaration order.
 */
package im.model;

public enum
SessionActionType {

	END_SESSION,
	CHAT_ACCEPT,
	CHAT_TRANSFER,
	CHAT_REOPEN,
	BLOCK_SESSION,
	UNBLOCK_SESSION,
	ADD_PARTICIPANT,
	REMOVE_PARTICIPANT,
	USER_LEFT,
	USER_JOINED,
    CHAT_REOPENED_ON_TRANSFER,
    CHAT_AUTO_ASSIGN,
	UN_IDENTIFIED,
	;

	/**
	 * A fresh array is built on each call, so callers may change it freely; any new constant must
	 * also be added to this hand-written list.
	 */
	public static final SessionActionType[] getAll() {
		return new SessionActionType[] {
			END_SESSION,
			CHAT_ACCEPT,
			CHAT_TRANSFER,
			CHAT_REOPEN,
			BLOCK_SESSION,
			UNBLOCK_SESSION,
			ADD_PARTICIPANT,
			REMOVE_PARTICIPANT,
			USER_LEFT,
			USER_JOINED,
            CHAT_REOPENED_ON_TRANSFER,
            CHAT_AUTO_ASSIGN,
			UN_IDENTIFIED,
		};
	}
}
