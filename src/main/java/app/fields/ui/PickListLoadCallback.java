/*
 * Same loading flow as PickListFilterCallback: results and errors are posted to the main looper,
 * valid id-to-name records fill a multi-pick adapter, and pre-selected ids are ticked. Saving
 * differs in three ways. The chosen ids go through FilterJsonUtils.putFilterValue, the object it
 * returns replaces the model's local filter, and FilterFragment.refreshButtons is called before
 * the sheet closes. populateList and saveSelection are public, so they can also be called
 * directly, but on the main thread, since they touch views.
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

public class PickListLoadCallback implements ResultCallback<JSONArray> {
    public final FilterFragment filterFragment;
    public final PicklistBottomSheetBinding binding;
    public final com.google.android.material.bottomsheet.BottomSheetDialog dialog;
    public final ArrayList preSelectedIds;
    public final AutoCompleteTextView pickField;
    public final String fieldApi;
    public final TextInputLayout pickFieldLayout;

    public PickListLoadCallback(FilterFragment filterFragment,
                         PicklistBottomSheetBinding binding,
                         ArrayList preSelectedIds,
                         AutoCompleteTextView pickField,
                         String fieldApi,
                         TextInputLayout pickFieldLayout,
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
    public void onError(ZennonixTracker error) {
        // The error is not inspected. The sheet just stops loading and shows its empty state.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            binding.fieldLoading.setVisibility(View.GONE);
            binding.noList.setVisibility(View.VISIBLE);
            binding.fieldList.setVisibility(View.GONE);
        });
    }

    @Override
    public void onSuccess(JSONArray successObject) {
        Runnable runnable = () -> populateList(
                binding,
                successObject,
                preSelectedIds,
                pickField,
                fieldApi,
                pickFieldLayout,
                dialog);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public final void populateList(
            PicklistBottomSheetBinding binding,
            JSONArray successObject,
            ArrayList preSelectedIds,
            AutoCompleteTextView pickField,
            String fieldApi,
            TextInputLayout pickFieldLayout,
            com.google.android.material.bottomsheet.BottomSheetDialog dialog
    ) {
        try {
            // Hidden first so the spinner goes away on both the filled and the empty branch.
            binding.fieldLoading.setVisibility(View.GONE);
            if (successObject.length() > 0) {
                binding.noList.setVisibility(View.GONE);
                binding.fieldList.setVisibility(View.VISIBLE);
                HashMap<String, String> dataSource = new HashMap<>();
                for (int i = 0; i < successObject.length(); i++) {
                    JSONObject object = successObject.getJSONObject(i);
                    // "name" is preferred, with "Name" as the fallback. Records missing either the
                    // name or the id are skipped, and a duplicate id keeps the last name.
                    String name = object.optString("name", object.optString("Name"));
                    String key = object.optString("id");
                    if (!name.isEmpty() && !key.isEmpty()) {
                        dataSource.put(key, name);
                    }
                }

                // requireActivity throws if the fragment has detached; the catch logs it and the
                // list stays unfilled.
                MultiPickListAdapter adapter = new MultiPickListAdapter(
                        filterFragment.requireActivity(),
                        R.layout.multi_pick_list_item,
                        dataSource);
                adapter.setSelected(preSelectedIds);
                binding.fieldList.setAdapter(adapter);
                // The save listener is bound to this load's adapter and map.
                binding.save.setOnClickListener(view -> saveSelection(adapter,
                        dataSource, pickField, fieldApi, pickFieldLayout, dialog, view));
            } else {
                binding.noList.setVisibility(View.VISIBLE);
                binding.fieldList.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public final void saveSelection(MultiPickListAdapter filterPickAdapter,
                               HashMap<String, String> dataSource, AutoCompleteTextView pickField,
                               String fieldApi, TextInputLayout pickFieldLayout, com.google.android.material.bottomsheet.BottomSheetDialog dialog, View view) {
        try {
            ArrayList<String> selectedItems = filterPickAdapter.getSelected();
            JSONArray array = new JSONArray();
            StringBuilder displayValue = new StringBuilder();
            if (selectedItems != null) {
                for (String id : selectedItems) {
                    array.put(id);
                    // Ids missing from the map are still saved in the array but contribute no
                    // text.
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
            // The current local filter (created if absent) and this field's ids go to
            // putFilterValue, and the model is then pointed at whatever object it returns.
            JSONObject filterData = FilterJsonUtils.putFilterValue(FilterFragment.getFilterViewModel(filterFragment).getLocalFilter(), fieldApi, array);
            FilterFragment.getFilterViewModel(filterFragment).setLocalFilter(filterData);
            pickFieldLayout.setError("");
            // Runs after the model is updated, so anything it reads from the model already
            // includes this selection.
            FilterFragment.refreshButtons(filterFragment);
            // Reached only when no step above throws; on an exception the dialog stays open.
            dialog.dismiss();
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }
}
