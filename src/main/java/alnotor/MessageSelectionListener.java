/*
 * Receives callbacks when a canned message is selected or dismissed.
 */
package alnotor;

import org.jetbrains.annotations.NotNull;

public interface MessageSelectionListener {

    void onMessageSelected(@NotNull CannedDataModel message);

    void onMessageDismissed(@NotNull CannedDataModel message);
}
