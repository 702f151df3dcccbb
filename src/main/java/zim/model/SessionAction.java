package zim.model;

/**
 * Session lifecycle actions within a conversation.
 */
public enum SessionAction {
    /**
     * Reordering constants changes ordinal() and the order values() returns.
     */
    END_SESSION, CHAT_ACCEPT, CHAT_TRANSFER, CHAT_REOPEN, BLOCK_SESSION,
    UNBLOCK_SESSION, ADD_PARTICIPANT, REMOVE_PARTICIPANT, USER_LEFT, USER_JOINED,
    CHAT_REOPENED_ON_TRANSFER, CHAT_AUTO_ASSIGN, UN_IDENTIFIED
}
