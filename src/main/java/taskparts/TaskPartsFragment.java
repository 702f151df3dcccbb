/*
 * The page is built in code: a scroll view holding a vertical list, which showParts rebuilds each
 * time the shared view model's selections change. The task record and details are read only at
 * that moment, not observed; setTaskRecord starts a fresh selections array, so a new task still
 * redraws the page. Add does not start the new part screen itself; it sets launchIntent for the
 * host.
 */
package taskparts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.servicepart.create.NewProductActivity;

import app.analytics3.ZennonixTracker;
import app.notes.DataFormatter;

import org.json.JSONArray;
import org.json.JSONObject;

import servicetask.ServiceTaskViewModel;

/**
 * The parts page of one service task on the appointment screen: the task's name, the parts its
 * details list, and the products and assets picked for it since the page opened. The host clears
 * the task's record and details when the page closes. Add opens the new part screen through the
 * host; the part it saves comes back as the picked product.
 */
public class TaskPartsFragment extends Fragment {

    private ServiceTaskViewModel viewModel;
    private LinearLayout list;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so the host and this page share the same state.
        viewModel = new ViewModelProvider(requireActivity()).get(ServiceTaskViewModel.class);
        ScrollView scroll = new ScrollView(requireContext());
        list = new LinearLayout(requireContext());
        list.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels; at a density of 2.0 that is 32.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        list.setPadding(padding, padding, padding, padding);
        scroll.addView(list);
        // The selections live data starts with a value, so observing it draws the page at once.
        viewModel.getSelections().observe(getViewLifecycleOwner(), picked -> showParts());
        return scroll;
    }

    private void showParts() {
        try {
            // Each change redraws every row from scratch.
            list.removeAllViews();
            JSONObject task = viewModel.taskRecord;
            if (task != null) {
                TextView title = addRow(DataFormatter.getStringField(task, "Name", ""));
                title.setTextSize(18);
            }
            JSONArray parts = viewModel.taskDetails != null ? viewModel.taskDetails.optJSONArray("Part_Line_Items") : null;
            // No details or no part list gives no part rows; a part without a quantity shows "x
            // 1".
            for (int i = 0; parts != null && i < parts.length(); i++) {
                JSONObject part = parts.getJSONObject(i);
                addRow(DataFormatter.getStringField(part, "Name", "") + "  x "
                        + DataFormatter.getStringField(part, "Quantity", "1"));
            }
            TextView add = addRow(StringUtils.getStringValue(FSM.instance, R.string.common_action_add));
            // The host launches the intent and clears it.
            add.setOnClickListener(v -> viewModel.getLaunchIntent().setValue(
                    new Intent(requireContext(), NewProductActivity.class).putExtra("Type", "Goods")));
            JSONArray picked = viewModel.getSelections().getValue();
            for (int i = 0; picked != null && i < picked.length(); i++) {
                JSONObject item = picked.getJSONObject(i);
                addRow(item.optString("type") + ": " + item.optString("id"));
            }
        } catch (Exception e) {
            ZennonixTracker.log(e);
        }
    }

    private TextView addRow(String text) {
        TextView row = new TextView(requireContext());
        row.setText(text);
        // 8 raw pixels, not dp like the list's padding.
        row.setPadding(0, 8, 0, 8);
        list.addView(row);
        return row;
    }
}
