/*
 * Callback with one method that receives a non-null ActionItem result.
 */
package app.core2;

import org.jetbrains.annotations.NotNull;

public interface ResultListener {
    void onResult(@NotNull ActionItem result);
}
