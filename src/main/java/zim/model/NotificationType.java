/*
 * Six notification kinds, UN_IDENTIFIED among them, without fields or methods.
 */
package zim.model;

/**
 * Notification types.
 */
public enum NotificationType {
    CHAT_BLOCKED, CHAT_UNBLOCKED, NEW_FOLLOWER, GC_CONVERSATION_ENDED,
    ZIA_CONVERSATION_ENDED, UN_IDENTIFIED
}
