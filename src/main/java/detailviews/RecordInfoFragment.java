package detailviews;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.analytics3.ZennonixTracker;

import form.ReadFormView;

import org.json.JSONObject;

/**
 * A read-only page of one record: the read form draws its fields from the layout. The arguments
 * carry "module", "record" and "layout" (JSON text).
 */
public class RecordInfoFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        try {
            Bundle args = requireArguments();
            JSONObject record = new JSONObject(args.getString("record", "{}"));
            JSONObject layout = new JSONObject(args.getString("layout", "{}"));
            ReadFormView form = new ReadFormView(requireActivity(), record, layout, args.getString("module"));
            form.renderFlatFields();
            scroll.addView(form);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        return scroll;
    }
}
