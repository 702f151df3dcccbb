/*
 * Holds two process-wide mutable int indexes, a default starting at 1 and a current starting at 0,
 * behind plain static getters and setters.
 */
package app.chat.ui;

public final class SelectionState {

    public static int defaultIndex = 1;
    public static int currentIndex = 0;

    public static final void setDefaultIndex(int idx) { defaultIndex = idx; }
    public static final void setCurrentIndex(int idx) { currentIndex = idx; }

    public static final int getDefaultIndex() { return defaultIndex; }
    public static final int getCurrentIndex() { return currentIndex; }
}
