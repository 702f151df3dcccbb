package zim.model;

/**
 * Participant roles in a conversation.
 */
public enum ParticipantType {
    /**
     * Reordering constants changes ordinal() and the order values() returns.
     */
    END_USER, AGENT, BOT, SYSTEM, UNKNOWN
}
