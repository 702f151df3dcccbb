/*
 * Receives callbacks when a canned message is updated (with an optional old string), removed or
 * marked read.
 */
package alnotor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MessageUpdateListener {

    void onMessageUpdated(@Nullable String oldItem, @NotNull CannedDataModel item);

    void onMessageRemoved(@NotNull CannedDataModel item);

    void onMessageRead(@NotNull CannedDataModel oldItem);
}
