package app.feedback2;

import androidx.lifecycle.ViewModel;

import app.feedback.FeedbackLogs;

import de0.l_2;

import java.util.ArrayList;

import feedbackmodel.FeedbackItem;

/**
 * getItems hands out the stored list itself, so callers see every later reload in place.
 */
public final class ItemListViewModel extends ViewModel {
    @l_2
    public final ArrayList<FeedbackItem> items = new ArrayList<>();

    @l_2
    public final ArrayList<FeedbackItem> getItems() {
        return this.items;
    }

    public final void loadItems(boolean showLogs) {
        // Cleared first so repeated loads replace the contents rather than appending.
        this.items.clear();
        if (showLogs) {
            this.items.addAll(FeedbackLogs.INSTANCE.getLogs());
        } else {
            this.items.addAll(FeedbackLogs.INSTANCE.getDiagnostics());
        }
    }
}
