package transport;

/**
 * Where a request that waits for the server's reply stands. Only PENDING moves on, and only once.
 */
public enum RequestState {
    PENDING, COMPLETED, FAILED, CANCELLED
}
