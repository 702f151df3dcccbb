/*
 * Selection state contract: a count LiveData, a current index and lists of attachments, ids and
 * names.
 */
package app.feedback2;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import app.feedback.model.Attachment;

public interface SelectionState {
    @NotNull
    MutableLiveData<Integer> getCountLiveData();

    int getIndex();

    @NotNull
    ArrayList<Attachment> getAttachments();

    @NotNull
    ArrayList<String> getIds();

    @NotNull
    ArrayList<String> getNames();

    void setIndex(int i);
}
