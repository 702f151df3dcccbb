/*
 * Chooses between showing all items or only the active ones.
 */
package zim.repository;

public enum StatusFilter {
    ALL,
    ONLY_ACTIVE
}
