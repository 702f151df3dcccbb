/*
 * Backs a RecyclerView list of work orders, drawing each row in one of four layouts: contact,
 * asset, custom-field or default. The constructor reads the saved list-view theme once, and for
 * custom themes it keeps the field definitions the row builder needs. Each bind rebuilds a row
 * view with the static builders, which other screens can also call directly. Paging puts a
 * placeholder item at the end of the shared list while more data loads. Tapping any row opens the
 * work-order detail screen.
 */
package app.workorder.list;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.google.android.material.card.MaterialCardView;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.responses.WorkOrderList;
import com.zoho.platform.fsm.workorder.detail.WoDetailActivity;

import app.analytics3.ZennonixTracker;
import app.billing.LineItemTaxUtil;
import app.lineitems.LineItemActions;
import app.notes.DataFormatter;
import app.notes.FieldUtil2;
import app.notes.LayoutPatternUtil;
import app.notes.Pref;
import app.notes.AppointmentStatus;
import app.strings.FieldsSingleton;
import app.strings.PickListSingleton;
import app.ui.binding2.CustomFieldItemLayoutBinding;
import app.ui.binding2.SaCustomThemeBinding;
import app.ui.binding2.WoContactThemeBinding;
import app.ui.binding2.WoDefaultBinding;
import app.util.AppSettings;

import asset.ListUtils;

import customview2.ThemeConstants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import androidx.core.content.res.ResourcesCompat;

/**
 * The items list, loadingFooter and the placeholder must stay in step: getItemViewType treats the
 * last element as the loading row only while loadingFooter is true, so callers should remove the
 * footer before adding the next page.
 */
public class WorkOrderListAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on in onCreateViewHolder; only
     * these two are ever produced.
     */
    public static final int TYPE_LOADING = 0;
    public static final int TYPE_ITEM = 1;

    /**
     * True while a placeholder WorkOrderList sits at the end of items. Set by addLoadingFooter and
     * cleared by removeLoadingFooter.
     */
    public boolean loadingFooter = false;
    public final FragmentActivity activity;
    /**
     * When the caller passes a non-null list, this holds a reference to it rather than a copy, so
     * clear, add and remove here also change the caller's list.
     */
    public List<WorkOrderList> items = new ArrayList<>();
    /**
     * Field definitions for the custom theme, each a JSON object with "api_name" and optionally
     * "data_type". The constructor filters it to fields the module still defines, and
     * buildCustomRow renders them in array order.
     */
    public JSONArray customFields = new JSONArray();
    /**
     * Theme id from preferences, or the default view name when nothing usable is stored;
     * ItemViewHolder.bind picks the row builder from it.
     */
    public String viewTheme = ThemeConstants.ViewType.DefaultView.name();

    /**
     * A parse failure anywhere in the stored theme is logged, and viewTheme and customFields keep
     * whatever values were assigned before the failure.
     */
    public WorkOrderListAdapter(List<WorkOrderList> postItems, FragmentActivity activity) {

        if (postItems != null)
            items = postItems;


        try {

            // Expected shape: {"Work_Orders":{"theme_id":"...","fields":"[...]"}}, where "fields"
            // holds JSON array text that is parsed a second time below.
            String viewThemes = Pref.getString("LIST_VIEW_THEMES", "");

            if (viewThemes != null && !viewThemes.isEmpty()) {

                JSONObject viewThemesJson = new JSONObject(viewThemes);

                JSONObject model = viewThemesJson.optJSONObject("Work_Orders");

                if (model != null && model.length() > 0) {
                    // getString throws when theme_id is absent; the outer catch then leaves the
                    // default theme in place.
                    viewTheme = model.getString("theme_id");

                    // A prefix test, so any theme id beginning with the custom view name counts as
                    // custom. bind uses the same test, so the two stay consistent.
                    if (viewTheme.startsWith(ThemeConstants.ViewType.CustomView.name())) {
                        String fieldsData = DataFormatter.getStringField(model, "fields", "");
                        if (fieldsData != null && !fieldsData.isEmpty()) {
                            JSONArray array = new JSONArray(fieldsData);
                            customFields = array;
                        }
                    }
                    // Keep only the custom view fields that the module still has
                    try {
                        // Also runs for non-custom themes, where the empty array yields an empty
                        // result. If an entry lacks "api_name", getString throws before the
                        // reassignment and customFields stays unfiltered.
                        JSONArray jsonArray = new JSONArray();
                        for (int i = 0; i < customFields.length(); i++) {
                            JSONObject object = customFields.getJSONObject(i);
                            if (FieldsSingleton.hasField("Work_Orders", object.getString("api_name")))
                                jsonArray.put(object);
                        }
                        customFields = jsonArray;
                    } catch (Exception ex) {
                        ZennonixTracker.logThrowable(ex);
                    }
                }

            }

        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }


        // Assigned after the try blocks, so the activity is set even when theme parsing fails.
        this.activity = activity;
    }

    public void clearItems() {
        try {
            items.clear();
            notifyDataSetChanged();
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list; removeLoadingFooter's
     * catch depends on this when the list is empty.
     */
    public WorkOrderList getItem(int postition) {
        return items.get(postition);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Stays null only for an unknown view type, which getItemViewType never returns.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
                View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_work_order, viewGroup, false);
                viewHolder = new ItemViewHolder(v);
                break;
            case TYPE_LOADING:
                View vi = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.loading, viewGroup, false);
                viewHolder = new LoadingViewHolder(vi);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int position) {
        viewHolder.bind(position);
        // The listener is replaced on every bind, so a recycled view opens the position it was
        // last bound to.
        viewHolder.itemView.setOnClickListener(view -> onItemClick(position, view));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Example: 20 work orders plus the placeholder give size 21, so position 20 is the loading
        // row and positions 0 to 19 are item rows.
        return loadingFooter && position == items.size() - 1 ? TYPE_LOADING : TYPE_ITEM;
    }

    private void onItemClick(int position, View view) {
        openDetail(items, position);
    }

    /**
     * Shows only the progress bar from the loading layout; it has no per-item data.
     */
    public static class LoadingViewHolder extends BaseViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar1);
        }

        @Override
        public void clear() {

        }
    }

    /**
     * Inner rather than static because bind reads the adapter's viewTheme, customFields, activity
     * and items.
     */
    public class ItemViewHolder extends BaseViewHolder {
        public RelativeLayout rowContainer;

        public ItemViewHolder(View view) {
            super(view);
            rowContainer = view.findViewById(R.id.rowFG);

            // Mirror the background row for right-to-left layouts
            try {
                LinearLayout rowBg = view.findViewById(R.id.rowBG);
                // In right-to-left layouts the background row is re-anchored from the parent's end
                // to its start. A non-RelativeLayout parent would make the cast throw, which is
                // logged and leaves the layout unchanged.
                if (FSM.instance.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rowBg.getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
                    layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                    rowBg.setLayoutParams(layoutParams);
                }
            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }

        }

        @Override
        public void bind(int position) {
            super.bind(position);
            // Clears the previous row first, so a recycled holder never shows two stacked rows.
            rowContainer.removeAllViews();

            try {

                // Contact and asset themes match ignoring case, the custom theme matches by
                // case-sensitive prefix, and every other value falls back to the default row.
                if (viewTheme.equalsIgnoreCase(ThemeConstants.ViewType.ContactView.name())) {
                    rowContainer.addView(buildContactOrAssetRow(activity, items.get(position), true));
                } else if (viewTheme.equalsIgnoreCase(ThemeConstants.ViewType.AssetView.name())) {
                    rowContainer.addView(buildContactOrAssetRow(activity, items.get(position), false));
                } else if (viewTheme.startsWith(ThemeConstants.ViewType.CustomView.name())) {
                    rowContainer.addView(buildCustomRow(activity, items.get(position), customFields));
                } else {
                    rowContainer.addView(buildDefaultRow(activity, items.get(position)));
                }

            } catch (Exception ex) {
                ZennonixTracker.logThrowable(ex);
            }

        }

        @Override
        public void clear() {

        }

    }

    /**
     * The flag is set before the notify call, so the position just inserted reports TYPE_LOADING
     * when RecyclerView asks for its type.
     */
    public void addLoadingFooter() {
        try {
            loadingFooter = true;
            items.add(new WorkOrderList());
            notifyItemInserted(items.size() - 1);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

    }

    /**
     * Appends after whatever is last, including a placeholder if one is present. A null argument
     * throws from addAll, which is logged and leaves the list unchanged.
     */
    public void addItems(List<WorkOrderList> postItems) {
        try {
            items.addAll(postItems);
            notifyDataSetChanged();
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

    }

    /**
     * Removes the last element without checking that it is the placeholder. On an empty list
     * getItem(-1) throws, which is caught with loadingFooter already set to false.
     */
    public void removeLoadingFooter() {
        try {
            loadingFooter = false;
            int position = items.size() - 1;
            WorkOrderList item = getItem(position);

            if (item != null) {
                items.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

    }

    /**
     * Passes the work order's id and name as the "WO_ID" and "WO_NAME" extras. A bad position or
     * an intent failure is logged and nothing is started.
     */
    public final void openDetail(List<WorkOrderList> items, int position) {
        try {
            WorkOrderList item = items.get(position);
            Intent intent = new Intent(activity, WoDetailActivity.class);
            intent.putExtra("WO_ID", item.getId());
            intent.putExtra("WO_NAME", item.getName());
            activity.startActivity(intent);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

    }

    /**
     * Builds the contact- or asset-titled row. On an exception it still returns the inflated root,
     * with only the fields set before the failure filled in.
     */
    public static View buildContactOrAssetRow(FragmentActivity activity, WorkOrderList item, boolean isContact) {
        WoContactThemeBinding binding = WoContactThemeBinding.inflate(activity.getLayoutInflater());

        try {
            String woTitle = "";
            if (isContact) {
                // Contact types "11" and "31" use the company name and "21" uses the contact name.
                // Any other type tries the company first and falls back to the contact when that
                // name is null or empty.
                String contactType = LineItemTaxUtil.getContactType();
                if (contactType.equals("11") || contactType.equals("31")) {
                    if (item.company != null)
                        woTitle = item.company.getName();
                } else if (contactType.equals("21")) {
                    if (item.contact != null)
                        woTitle = item.contact.getName();
                } else {
                    if (item.company != null)
                        woTitle = item.company.getName();
                    if (woTitle == null || woTitle.isEmpty()) {
                        if (item.contact != null)
                            woTitle = item.contact.getName();
                    }
                }
            } else {
                if (item.asset != null)
                    woTitle = item.asset.getName();
            }

            // The title view is hidden when no company, contact or asset name was found.
            if (woTitle == null || woTitle.isEmpty())
                binding.contactName.setVisibility(View.GONE);
            else {
                binding.contactName.setText(woTitle);
                binding.contactName.setVisibility(View.VISIBLE);
            }

            String name = item.getName();
            String desc = item.getSummary();
            String status = item.getStatus();

            binding.woName.setText(name);
            if (desc != null && !desc.isEmpty()) {
                binding.summary.setText(desc);
                binding.summary.setVisibility(View.VISIBLE);
            } else
                binding.summary.setVisibility(View.GONE);

            if (status != null && !status.isEmpty()) {
                binding.woStatus.setText(status);
                LineItemActions.setStatusColor("Work_Orders", status, binding.woStatus);
                binding.woStatus.setVisibility(View.VISIBLE);
            } else
                binding.woStatus.setVisibility(View.GONE);

            // The billing chip and its divider are shown together, and only when the billing
            // status is non-empty and is not "null" or "-None-", ignoring case.
            if (item.getBillingStatus() != null && !item.getBillingStatus().isEmpty() && !item.getBillingStatus().equalsIgnoreCase("null") && !item.getBillingStatus().equalsIgnoreCase("-None-")) {
                binding.billingStatus.setText(item.getBillingStatus());
                LineItemActions.setBillingStatusColor(item.getBillingStatus(), binding.billingStatus);
                binding.billingStatus.setVisibility(View.VISIBLE);
                binding.statusDivider.setVisibility(View.VISIBLE);
            } else {
                binding.billingStatus.setVisibility(View.GONE);
                binding.statusDivider.setVisibility(View.GONE);
            }

            bindPriority(binding.priorityLay, binding.priorityLabel, binding.priority, binding.priorityIcon, item.getPriority());

            // The amount shows only for a non-zero grand total when price display is enabled. The
            // text is the currency symbol, a space and the formatted value, or just the formatted
            // value when the symbol is null.
            if (item.getGrandTotal() != 0 && AppSettings.isPriceShown()) {
                String value = String.valueOf(item.getGrandTotal());
                value = DataFormatter.formatCurrency(value, item.getCurrencySymbol(), true, true);

                if (item.getCurrencySymbol() != null)
                    binding.amount.setText(item.getCurrencySymbol().concat(" ").concat(value));
                else binding.amount.setText(value);

                // The label is the module's Grand_Total field label followed by " - ".
                String label = FieldsSingleton.getFieldLabel("Work_Orders", "Grand_Total") + " - ";

                binding.amountLabel.setText(label);
                binding.amountLay.setVisibility(View.VISIBLE);
            } else binding.amountLay.setVisibility(View.GONE);
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return binding.getRoot();
    }

    /**
     * Builds the custom-theme row. Name and status always appear. Each configured field is then
     * added in order, except Billing_Status, which drives the header chip instead of adding a
     * line.
     */
    public static View buildCustomRow(FragmentActivity activity, WorkOrderList item, JSONArray customViewFieldsList) {
        SaCustomThemeBinding customBinding = SaCustomThemeBinding.inflate(activity.getLayoutInflater());

        try {
            String name = item.getName();
            String status = item.getStatus();

            customBinding.saName.setText(name);
            if (status != null && !status.isEmpty()) {
                customBinding.saStatus.setText(status);
                LineItemActions.setStatusColor("Work_Orders", status, customBinding.saStatus);
                customBinding.saStatus.setVisibility(View.VISIBLE);
            } else
                customBinding.saStatus.setVisibility(View.GONE);

            // startsIn and overlapCount are always hidden here. The billing chip starts hidden, so
            // it appears only when Billing_Status is configured and has a value.
            customBinding.startsIn.setVisibility(View.GONE);
            customBinding.overlapCount.setVisibility(View.GONE);
            customBinding.fieldsLay.removeAllViews();

            customBinding.billingStatus.setVisibility(View.GONE);
            customBinding.statusDivider.setVisibility(View.GONE);

            if (customViewFieldsList != null && customViewFieldsList.length() > 0) {
                for (int i = 0; i < customViewFieldsList.length(); i++) {
                    // Each field has its own try, so a malformed entry or a failed render is
                    // logged and skipped while the remaining fields still render.
                    try {
                        JSONObject field = customViewFieldsList.getJSONObject(i);
                        String apiName = field.getString("api_name");

                        if (apiName.equalsIgnoreCase("Billing_Status")) {
                            if (!FormUtil.isStringNullOrEmpty(item.getBillingStatus()) && !item.getBillingStatus().equalsIgnoreCase("-None-")) {
                                customBinding.billingStatus.setText(item.getBillingStatus());
                                LineItemActions.setBillingStatusColor(item.getBillingStatus(), customBinding.billingStatus);
                                customBinding.billingStatus.setVisibility(View.VISIBLE);
                                customBinding.statusDivider.setVisibility(View.VISIBLE);
                            }
                        } else {
                            CustomFieldItemLayoutBinding fieldBinding = CustomFieldItemLayoutBinding.inflate(activity.getLayoutInflater());

                            // Summary is drawn as an unlabelled, two-line value that ends in an
                            // ellipsis, with its name, icon and separator hidden.
                            if (apiName.equalsIgnoreCase("Summary")) {
                                fieldBinding.fieldValue.setText(item.getSummary());
                                fieldBinding.fieldValue.setMaxLines(2);
                                fieldBinding.fieldValue.setTextColor(FSM.instance.getResources().getColor(R.color.secondary_color));
                                fieldBinding.fieldValue.setEllipsize(TextUtils.TruncateAt.END);

                                fieldBinding.fieldName.setVisibility(View.GONE);
                                fieldBinding.fieldIcon.setVisibility(View.GONE);
                                fieldBinding.fieldSeparator.setVisibility(View.GONE);

                                customBinding.fieldsLay.addView(fieldBinding.getRoot());

                            } else {
                                fieldBinding.fieldName.setVisibility(View.VISIBLE);
                                fieldBinding.fieldIcon.setVisibility(View.VISIBLE);
                                fieldBinding.fieldSeparator.setVisibility(View.VISIBLE);

                                ThemeConstants.FieldRenderer.render(item.getRawJson(), field, fieldBinding.fieldValue, "-", false);

                                // The Owner label comes from a localized string resource, while
                                // other labels come from the module's field metadata.
                                if (apiName.equalsIgnoreCase("Owner"))
                                    fieldBinding.fieldName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_owner));
                                else
                                    fieldBinding.fieldName.setText(FieldsSingleton.getFieldLabel("Work_Orders", apiName));

                                String dataType = field.optString("data_type");
                                LayoutPatternUtil.setFieldIcon(fieldBinding.fieldIcon, field.getString("api_name"), dataType);

                                // Only picklist-like types get a color swatch, and the value for
                                // the swatch is read from the raw JSON by api name. Other types
                                // leave pickListColor as inflated.
                                List<String> typeList = ListUtils.listOf("currencypicklist", "picklist", "radiochoice");
                                if (typeList.contains(dataType)) {
                                    String value = DataFormatter.getStringField(item.getRawJson(), apiName, "");
                                    if (!TextUtils.isEmpty(value))
                                        bindPickList(fieldBinding.pickListColor, "Work_Orders", value, apiName);
                                }
                                customBinding.fieldsLay.addView(fieldBinding.getRoot());
                            }
                        }
                    } catch (Exception ex) {
                        ZennonixTracker.logThrowable(ex);
                    }
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }

        return customBinding.getRoot();
    }

    /**
     * Builds the default row. Unlike the contact row, setStatusColor is called outside the status
     * check, so it also runs with a null or empty status.
     */
    public static View buildDefaultRow(FragmentActivity activity, WorkOrderList item) {
        WoDefaultBinding binding = WoDefaultBinding.inflate(activity.getLayoutInflater());

        try {
            String name = item.getName();
            String desc = item.getSummary();
            String status = item.getStatus();

            binding.woName.setText(name);
            if (desc != null && !desc.isEmpty()) {
                binding.summary.setText(desc);
                binding.summary.setVisibility(View.VISIBLE);
            } else
                binding.summary.setVisibility(View.GONE);

            if (status != null && !status.isEmpty()) {
                binding.woStatus.setText(status);
                binding.woStatus.setVisibility(View.VISIBLE);
            } else
                binding.woStatus.setVisibility(View.GONE);

            LineItemActions.setStatusColor("Work_Orders", status, binding.woStatus);

            // Uses the same billing-status test as the contact row: it must be non-empty and not
            // "null" or "-None-", ignoring case.
            if (item.getBillingStatus() != null && !item.getBillingStatus().isEmpty() && !item.getBillingStatus().equalsIgnoreCase("null") && !item.getBillingStatus().equalsIgnoreCase("-None-")) {
                binding.billingStatus.setText(item.getBillingStatus());
                LineItemActions.setBillingStatusColor(item.getBillingStatus(), binding.billingStatus);
                binding.billingStatus.setVisibility(View.VISIBLE);
                binding.statusDivider.setVisibility(View.VISIBLE);
            } else {
                binding.billingStatus.setVisibility(View.GONE);
                binding.statusDivider.setVisibility(View.GONE);
            }

            bindPriority(binding.priorityLay, binding.priorityLabel, binding.priority, binding.priorityIcon, item.getPriority());

            // Same amount rule as the contact row: the symbol and a space come before the
            // formatted value, under the " - " suffixed Grand_Total label.
            if (item.getGrandTotal() != 0.0 && AppSettings.isPriceShown()) {
                String value = String.valueOf(item.getGrandTotal());
                value = DataFormatter.formatCurrency(value, item.getCurrencySymbol(), true, true);

                if (item.getCurrencySymbol() != null)
                    binding.amount.setText(item.getCurrencySymbol().concat(" ").concat(value));
                else binding.amount.setText(value);

                String label = FieldsSingleton.getFieldLabel("Work_Orders", "Grand_Total") + " - ";

                binding.amountLabel.setText(label);
                binding.amountLay.setVisibility(View.VISIBLE);
            } else
                binding.amountLay.setVisibility(View.GONE);

        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
        return binding.getRoot();
    }

    /**
     * Hides the swatch first, so reusing a view never leaves a stale color. It is shown only when
     * a non-empty color code exists for this module, field and value. Color.parseColor accepts
     * forms such as "#FF5722".
     */
    public static void bindPickList(MaterialCardView pickListColor, String moduleApiName, String fieldValue, String fieldApiName) {
        try {
            pickListColor.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(fieldValue)) {
                String colorCode = FieldUtil2.getColorCode(moduleApiName, fieldValue, fieldApiName);
                if (!TextUtils.isEmpty(colorCode)) {
                    pickListColor.setVisibility(View.VISIBLE);
                    pickListColor.setCardBackgroundColor(ColorStateList.valueOf(Color.parseColor(colorCode)));
                }
            }
        } catch (Exception ex) {
            ZennonixTracker.logThrowable(ex);
        }
    }

    /**
     * Not wrapped in a try, so exceptions reach the callers' catch blocks. When the module has no
     * Priority field, the whole priority layout is hidden and nothing else is set.
     */
    public static void bindPriority(View priorityLay, TextView priorityLabel, TextView priority, ImageView priorityIcon, String value) {
        if (!FieldsSingleton.hasField("Work_Orders", "Priority")) {
            priorityLay.setVisibility(View.GONE);
            return;
        }

        priorityLay.setVisibility(View.VISIBLE);
        // The label is the module's Priority field label followed by " - ".
        priorityLabel.setText(FieldsSingleton.getFieldLabel("Work_Orders", "Priority") + " - ");

        if (value != null && !value.isEmpty()) {
            // The displayed text keeps the original value, while the icon is chosen from its
            // English form. Example: a value whose English form matches HIGH's value, ignoring
            // case, gets priority_high. A value matching none of the four gets no icon.
            String engValue = PickListSingleton.getEngValue(value);
            priority.setText(value);

            int priorityDrawable = 0;
            if (engValue.equalsIgnoreCase(AppointmentStatus.Priority.LOW.getValue()))
                priorityDrawable = R.drawable.priority_low;
            else if (engValue.equalsIgnoreCase(AppointmentStatus.Priority.MEDIUM.getValue()))
                priorityDrawable = R.drawable.priority_medium;
            else if (engValue.equalsIgnoreCase(AppointmentStatus.Priority.HIGH.getValue()))
                priorityDrawable = R.drawable.priority_high;
            else if (engValue.equalsIgnoreCase(AppointmentStatus.Priority.CRITICAL.getValue()))
                priorityDrawable = R.drawable.priority_critical;

            if (priorityDrawable == 0) {
                priorityIcon.setVisibility(View.GONE);
            } else {
                priorityIcon.setVisibility(View.VISIBLE);
                priorityIcon.setImageDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), priorityDrawable, null));
            }
        } else {
            // An empty or null priority shows "--", hides the icon and clears any compound
            // drawables on the text view.
            priority.setText("--");
            priorityIcon.setVisibility(View.GONE);
            priority.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

}
