/*
 * Single-method interface that reports a state as a plain int.
 */
package app.tracking;

public interface TrackingStateProvider {
    int getState();

}
