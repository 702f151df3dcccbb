/*
 * Two callbacks, onStart and onStop, taking and returning nothing.
 */
package app.core;

public interface LifecycleListener {
    void onStart();
    void onStop();
}
