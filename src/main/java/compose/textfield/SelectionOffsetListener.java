/*
 * Callback that receives a selection offset as a single long value.
 */
package compose.textfield;

public interface SelectionOffsetListener {
    void onOffsetChanged(long selectionOffset);
}
