/*
 * Receives the index of a selected tab.
 */
package attachment;

public interface TabListener {
    void onTabSelected(int index);
}
