/*
 * Holds selection state for SelectionState: lists of ids, names and attachments, an index and a
 * count LiveData. The getters return these same objects, not copies, so callers change the lists
 * in place.
 */
package app.feedback2;

import androidx.lifecycle.MutableLiveData;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

import app.feedback.model.Attachment;

public final class SelectionStateImpl implements SelectionState {
    /**
     * Stays -1 until setIndex is called; setIndex stores any value without a range check.
     */
    public int index = -1;
    @NotNull
    public final ArrayList<String> ids = new ArrayList<>();
    @NotNull
    public final ArrayList<String> names = new ArrayList<>();
    @NotNull
    public final ArrayList<Attachment> attachments = new ArrayList<>();
    /**
     * Starts at 0; no method in this class updates it when the lists change.
     */
    @NotNull
    public final MutableLiveData<Integer> countLiveData = new MutableLiveData<>(0);

    @Override // app.feedback2.SelectionState
    @NotNull
    public ArrayList<String> getIds() {
        return this.ids;
    }

    @Override // app.feedback2.SelectionState
    @NotNull
    public MutableLiveData<Integer> getCountLiveData() {
        return this.countLiveData;
    }

    @Override // app.feedback2.SelectionState
    public void setIndex(int i) {
        this.index = i;
    }

    @Override // app.feedback2.SelectionState
    public int getIndex() {
        return this.index;
    }

    @Override // app.feedback2.SelectionState
    @NotNull
    public ArrayList<Attachment> getAttachments() {
        return this.attachments;
    }

    @Override // app.feedback2.SelectionState
    @NotNull
    public ArrayList<String> getNames() {
        return this.names;
    }
}
