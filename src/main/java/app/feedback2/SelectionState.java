package app.feedback2;

import androidx.lifecycle.d1_2;

import de0.l_2;

import java.util.ArrayList;

import feedbackmodel.Attachment2;

/**
 * In SelectionStateImpl the list getters return the stored lists, not copies.
 */
public interface SelectionState {
    @l_2
    d1_2<Integer> getCountLiveData();

    int getIndex();

    @l_2
    ArrayList<Attachment2> getAttachments();

    @l_2
    ArrayList<String> getIds();

    @l_2
    ArrayList<String> getNames();

    void setIndex(int i);
}
