/*
 * Holds one list of feedback items that loadItems refills from the shared log store, taking either
 * its logs or its diagnostics.
 */
package app.feedback2;

import androidx.lifecycle.ViewModel;

import app.feedback.ZennonixLogs;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import app.feedback.model.FeedbackItem;

public final class ItemListViewModel extends ViewModel {
    @NotNull
    public final ArrayList<FeedbackItem> items = new ArrayList<>();

    @NotNull
    public final ArrayList<FeedbackItem> getItems() {
        return this.items;
    }

    public final void loadItems(boolean showLogs) {
        // Clearing first makes each call replace the list instead of appending to it.
        this.items.clear();
        if (showLogs) {
            this.items.addAll(ZennonixLogs.INSTANCE.getLogs());
        } else {
            this.items.addAll(ZennonixLogs.INSTANCE.getDiagnostics());
        }
    }
}
