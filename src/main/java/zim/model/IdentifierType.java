package zim.model;

/**
 * Identifier types for user identification.
 */
public enum IdentifierType {
    /**
     * Reordering constants changes ordinal() and the order values() returns.
     */
    UUID, PHONE_NUMBER, USERNAME, EMAIL, UNKNOWN
}
