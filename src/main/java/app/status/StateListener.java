package app.status;

/**
 * Interface definition of a callback to be invoked when the state changes
 */
public interface StateListener {

    /**
     * Invoked when the state is changed
     *
     * @param status is the new state
     */
    void onStateChanged(int status);

    /**
     * Invoked when the state is reset
     */
    void onReset();
}
