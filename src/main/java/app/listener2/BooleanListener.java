package app.listener2;

/**
 * Callbacks for boolean listeners
 */
public interface BooleanListener {

    /**
     * Invoked when the value of the Boolean is changed
     *
     * @param value is the changed value of the boolean
     */
    void onToggled(boolean value);
}
