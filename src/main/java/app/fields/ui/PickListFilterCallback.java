/*
 * Fills a multi-pick bottom sheet from a JSONArray of records and saves the choice into the filter
 * model. Both onSuccess and onError post their work to the main looper, because results can arrive
 * on a background thread such as fetchTerritories' executor. On a successful load, records with
 * both an id and a name become id-to-name entries and the pre-selected ids are ticked. The save
 * button is wired to the adapter from that load. Saving joins the chosen names into the text field
 * and stores {"value": [ids], "comparator": "is"} under the field key in the model's local filter.
 */
package app.fields.ui;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;

import app.analytics3.ZennonixTracker;
import app.callback.ResultCallback;

import com.example.dynamicfields.bottomdialog.MultiPickListAdapter;
import com.example.dynamicfields.databinding.PicklistBottomSheetBinding;
import com.google.android.material.textfield.TextInputLayout;
import com.zoho.platform.fsm.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PickListFilterCallback implements ResultCallback<JSONArray> {
    public final FilterFragment filterFragment;
    public final PicklistBottomSheetBinding binding;
    public final ArrayList preSelectedIds;
    public final AutoCompleteTextView pickField;
    public final String fieldApi;
    public final TextInputLayout pickFieldLayout;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;

    public PickListFilterCallback(FilterFragment filterFragment, PicklistBottomSheetBinding binding,
                                  ArrayList preSelectedIds, AutoCompleteTextView pickField,
                                  String fieldApi, TextInputLayout pickFieldLayout,
                                  com.google.android.material.bottomsheet.BottomSheetDialog dialog
    ) {
        this.filterFragment = filterFragment;
        this.binding = binding;
        this.preSelectedIds = preSelectedIds;
        this.pickField = pickField;
        this.fieldApi = fieldApi;
        this.pickFieldLayout = pickFieldLayout;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONArray successObject) {
        // The fields are passed explicitly, so populateFilterList only uses its parameters.
        Runnable runnable = () -> populateFilterList(binding, successObject, preSelectedIds, pickField, fieldApi, pickFieldLayout, dialog);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    private void populateFilterList(PicklistBottomSheetBinding binding,
                                    JSONArray successObject, ArrayList preSelectedIds,
                                    AutoCompleteTextView pickField, String fieldApi,
                                    TextInputLayout pickFieldLayout, com.google.android.material.bottomsheet.BottomSheetDialog dialog) {
        try {
            // The loading indicator is hidden before the branch, so it disappears whether the list
            // is empty or not.
            binding.fieldLoading.setVisibility(View.GONE);
            // Only an empty array shows the empty state. An array whose entries all lack a name or
            // id still shows the list, with no rows.
            if (successObject.length() > 0) {
                binding.noList.setVisibility(View.GONE);
                binding.fieldList.setVisibility(View.VISIBLE);
                HashMap<String, String> dataSource = new HashMap<>();
                for (int i = 0; i < successObject.length(); i++) {
                    JSONObject object = successObject.getJSONObject(i);
                    // The name comes from "name", falls back to "Name" and then to "". Example:
                    // {"id":"7","Name":"North"} gives 7 → North, while {"id":"8"} has no name and
                    // is dropped. A repeated id keeps the last name seen.
                    String name = object.optString("name", object.optString("Name"));
                    String key = object.optString("id");
                    if (!name.isEmpty() && !key.isEmpty()) {
                        dataSource.put(key, name);
                    }
                }

                // requireActivity throws if the fragment is no longer attached. The catch below
                // only logs that, leaving the spinner hidden and the list unfilled.
                MultiPickListAdapter adapter = new MultiPickListAdapter(
                        filterFragment.requireActivity(),
                        R.layout.multi_pick_list_item,
                        dataSource);
                adapter.setSelected(preSelectedIds);
                binding.fieldList.setAdapter(adapter);
                // The listener captures this load's adapter and map, so a later load replaces both
                // together.
                binding.save.setOnClickListener(view -> saveFilter(adapter,
                        dataSource, pickField, fieldApi, pickFieldLayout, dialog, view));
            } else {
                binding.noList.setVisibility(View.VISIBLE);
                binding.fieldList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    @Override
    public void onError(ZennonixTracker error) {
        // The error details are not used; the sheet just switches to its empty state, with no
        // retry.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            binding.fieldLoading.setVisibility(View.GONE);
            binding.noList.setVisibility(View.VISIBLE);
            binding.fieldList.setVisibility(View.GONE);
        });
    }

    private void saveFilter(MultiPickListAdapter filterPickAdapter,
                            HashMap<String, String> dataSource, AutoCompleteTextView pickField,
                            String filterKey, TextInputLayout pickFieldLayout, com.google.android.material.bottomsheet.BottomSheetDialog dialog, View view) {
        try {
            ArrayList<String> selectedItems = filterPickAdapter.getSelected();
            JSONArray selectedIds = new JSONArray();
            StringBuilder displayValue = new StringBuilder();

            if (selectedItems != null) {
                for (String id : selectedItems) {
                    selectedIds.put(id);
                    // Every selected id is stored, but only ids found in the map add to the
                    // display text. Example: selected [7, 9] with only 7 → North known gives value
                    // ["7","9"] and text "North".
                    String name = dataSource.get(id);
                    if (name != null) {
                        if (displayValue.length() > 0) {
                            displayValue.append(", ");
                        }
                        displayValue.append(name);
                    }
                }
            }
            pickField.setText(displayValue.toString());
            // An existing entry for this key is reused and changed in place, so its other
            // properties survive. getLocalFilter creates the filter object if needed, so has()
            // never runs on null.
            JSONObject object = FilterFragment.getFilterViewModel(filterFragment).getLocalFilter().has(filterKey) ?
                    FilterFragment.getFilterViewModel(filterFragment).getLocalFilter().getJSONObject(filterKey)
                    : new JSONObject();
            object.put("value", selectedIds);
            object.put("comparator", "is");
            // Needed for a newly created entry. For an existing one it puts back the same object.
            FilterFragment.getFilterViewModel(filterFragment).getLocalFilter().put(filterKey, object);
            pickFieldLayout.setError("");
            // Reached only if every step above succeeds. An exception is logged and leaves the
            // dialog open.
            dialog.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
