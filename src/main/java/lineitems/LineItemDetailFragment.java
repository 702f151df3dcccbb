package lineitems;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.analytics3.ZennonixTracker;

import com.zoho.platform.fsm.ralriLor.viewmodel.RalriLorViewModel;

import form.ReadFormView;

import org.json.JSONObject;

/**
 * The appointment screen's page of one line item: the line item the view model holds
 * (lineItemDetail), drawn read-only from the layout in the arguments ("module", "layout"). The
 * host clears lineItemDetail when the page closes.
 */
public class LineItemDetailFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        try {
            RalriLorViewModel viewModel = new ViewModelProvider(requireActivity()).get(RalriLorViewModel.class);
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            JSONObject lineItem = viewModel.lineItemDetail != null ? viewModel.lineItemDetail : new JSONObject();
            JSONObject layout = new JSONObject(args.getString("layout", "{}"));
            ReadFormView form = new ReadFormView(requireActivity(), lineItem, layout,
                    args.getString("module", "Service_Line_Items"));
            form.renderFlatFields();
            scroll.addView(form);
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
        return scroll;
    }
}
