/*
 * Gives a form a fixed record: the transition copy passed in at construction is returned as the
 * record data. No save listener is offered, since getOnDataCallback returns null.
 */
package app.appointment.overview;

import app.conflict.FormPresenter;

import org.json.JSONObject;

public class TransitionCopyRecord implements FormPresenter.FormDataProvider{
    public final JSONObject transitionCopy;
    public final RalriLorOverviewFragment fragment;

    public TransitionCopyRecord(final RalriLorOverviewFragment fragment, final JSONObject transitionCopy)
    {
        this.fragment=fragment;
        this.transitionCopy=transitionCopy;
    }
    @Override
    public FormPresenter.FormSaveListener getOnDataCallback()
    {
        // Callers get no listener here and must cope with null.
        return null;
    }

    @Override
    public JSONObject getRecordData()
    {
        return transitionCopy;
    }
}
