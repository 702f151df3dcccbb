/*
 * Names a single side a sync can act on.
 */
package sync2;

public enum SyncTarget {
    LOCAL,
    REMOTE
}
