package events;

/**
 * The common type of the realtime (pubsub) request callbacks: message callbacks and event
 * handlers extend it with their own result methods.
 */
public interface BaseCallback {
}
