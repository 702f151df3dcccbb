package app.status;

/**
 * This object contains the possible statuses
 */
public final class StatusCodes {

    /**
     * Status None
     */
    public final static int STATUS_NONE = 0;

    /**
     * Status Pending
     */
    public final static int STATUS_PENDING = STATUS_NONE + 1;

    /**
     * Status Active
     */
    public final static int STATUS_ACTIVE = STATUS_PENDING + 1;

    /**
     * Status Done
     */
    public final static int STATUS_DONE = STATUS_ACTIVE + 1;

    /**
     * Status Failed
     */
    public final static int STATUS_FAILED = STATUS_DONE + 1;

    /**
     * Status Cancelled
     */
    public final static int STATUS_CANCELLED = STATUS_FAILED + 1;

    /**
     * Status Unknown
     */
    public final static int STATUS_UNKNOWN = STATUS_CANCELLED + 1;

    /**
     * Gets the status Pending
     *
     * @return status Pending
     */
    public static final int getPending() {
        // Codes count up by one from STATUS_NONE = 0: Pending 1, Active 2, Done 3, Failed 4,
        // Cancelled 5, Unknown 6. Inserting a status between two others shifts the number of every
        // later status.
        return STATUS_PENDING;
    }

    /**
     * Gets the status Failed
     *
     * @return status Failed
     */
    public static final int getFailed() {
        return STATUS_FAILED;
    }

    /**
     * Gets the status None
     *
     * @return status None
     */
    public static final int getNone() {
        return STATUS_NONE;
    }

    /**
     * Gets the status Active
     *
     * @return status Active
     */
    public static final int getActive() {
        return STATUS_ACTIVE;
    }

    /**
     * Gets the status Done
     *
     * @return status Done
     */
    public static final int getDone() {
        return STATUS_DONE;
    }

    /**
     * Gets the status Unknown
     *
     * @return status Unknown
     */
    public static final int getUnknown() {
        // Unknown is the largest code, 6. These getters only return constants; they never map or
        // check an incoming value.
        return STATUS_UNKNOWN;
    }

    /**
     * Gets the status Cancelled
     *
     * @return status Cancelled
     */
    public static final int getCancelled() {
        return STATUS_CANCELLED;
    }
}
