/*
 * Gives the two sort directions, ascending and descending.
 */
package zim.repository;

public enum SortOrder {
    ASC,
    DESC
}
