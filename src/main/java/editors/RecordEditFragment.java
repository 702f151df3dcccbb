package editors;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.analytics3.ZennonixTracker;

import com.example.dynamicfields.FieldsForm;
import com.example.dynamicfields.callbacks.SearchCallback;

import org.json.JSONObject;

/**
 * Edits one record on the app's dynamic form. The arguments carry "module", "record" and
 * "layout" (JSON text). A save hands the form's values to the host as the fragment result
 * "record_edit" (module, record) and closes the page; on back the host asks hasChanges() and,
 * when the user leaves anyway, discardChanges() and clearState().
 */
public class RecordEditFragment extends Fragment {

    public static final String RESULT_KEY = "record_edit";

    protected final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected FieldsForm form;
    protected String module;
    /** The record as the form first showed it; the form's data is compared with it. */
    protected String originalRecord;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        try {
            Bundle args = requireArguments();
            module = args.getString("module");
            JSONObject record = new JSONObject(args.getString("record", "{}"));
            JSONObject layout = readLayout(args);
            form = new FieldsForm("recordEdit", requireActivity(), record, layout, false, false);
            form.setLayoutPattern(layout);
            form.setEdit(record.has("id"));
            form.sendListener(new SearchCallback() {
                @Override
                public void saveForm(JSONObject values) {
                    mainHandler.post(() -> onSaved(values));
                }

                @Override
                public String calculateSpecialFields(String format) {
                    return null;
                }

                @Override
                public JSONObject getCustomer(String recordId) {
                    return new JSONObject();
                }
            });
            FieldsForm built = form;
            form.createLayout(isShow -> mainHandler.post(() -> {
                if (isShow && built.getParent() == null) {
                    // Taken once the form is drawn, so the values the form fills in itself are
                    // not counted as the user's changes.
                    originalRecord = built.getRecordData().toString();
                    scroll.addView(built);
                }
            }));
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        return scroll;
    }

    /** The layout the form is drawn from. */
    protected JSONObject readLayout(Bundle args) throws Exception {
        return new JSONObject(args.getString("layout", "{}"));
    }

    private void onSaved(JSONObject values) {
        Bundle result = new Bundle();
        result.putString("module", module);
        result.putString("record", values.toString());
        getParentFragmentManager().setFragmentResult(RESULT_KEY, result);
        clearState();
        getParentFragmentManager().popBackStack();
    }

    public boolean hasChanges() {
        return form != null && originalRecord != null && !originalRecord.equals(form.getRecordData().toString());
    }

    /** Puts the record back as the page got it. */
    public void discardChanges() {
        try {
            if (form != null && originalRecord != null) {
                form.setRecordData(new JSONObject(originalRecord));
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    /** Drops the form and the record the page held. */
    public void clearState() {
        form = null;
        originalRecord = null;
    }
}
