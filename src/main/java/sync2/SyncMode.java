/*
 * Selects which sides a sync touches: both, only remote, or only local. No mode has both flags
 * false.
 */
package sync2;

public enum SyncMode {
    LOCAL_AND_REMOTE(true, true),
    REMOTE_ONLY(false, true),
    LOCAL_ONLY(true, false);

    public final boolean local;
    public final boolean remote;

    SyncMode(boolean local, boolean remote) {
        this.local = local;
        this.remote = remote;
    }

    public final boolean isLocal() {
        return local;
    }

    public final boolean isRemote() {
        return remote;
    }
}
