/*
 * Shows a JSONArray of line item records as cards in a RecyclerView, lets the user reorder them by
 * drag, and checks them for missing tax or warehouse data before they are saved. The host passes
 * the array, module name, currency and a LineItemListener to a constructor, then plugs in optional
 * callbacks for layout, tax details, warehouse data, fetch state, sequence offset and service line
 * item lookup through setters or package fields. The array reference is stored, not copied, so
 * reordering, preference toggles and removals change the host's records in place and are reported
 * back through the listener. Each LineItemViewHolder reads its record by position in bind and
 * routes clicks back to the listener. The row at expandedPosition is inflated as a shimmer
 * skeleton instead of a card.
 */
package com.zoho.platform.fsm.workorder.create;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics3.ZennonixTracker;
import app.billing.LineItemTaxUtil;
import app.notes.DataFormatter;
import app.notes.Pref;
import app.ui.binding2.LineItemBinding;
import app.strings.FieldsSingleton;
import app.strings.ModulesSingleton;
import app.util.AppSettings;
import app.workorder.list.BaseViewHolder;

import com.example.dynamicfields.utils.FormUtil;
import com.example.localization.utils.StringUtils;
import com.zoho.platform.fsm.R;
import com.zoho.platform.fsm.application.FSM;
import com.zoho.platform.fsm.data.model.entity.ServiceTasks;
import com.zoho.platform.fsm.pricing.PricingUtil;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also receives drag start, move and finish callbacks through ItemTouchCallback.DragEventListener,
 * and uses them to restyle the dragged card and renumber Sequence values.
 */
public class LineItemAdapter extends RecyclerView.Adapter<BaseViewHolder> implements ItemTouchCallback.DragEventListener {
    /**
     * Used to look up bound holders by stable id in refreshLineItem and to swap the list
     * background while a drag is in progress.
     */
    protected final RecyclerView recyclerView;
    /**
     * JSON text with the discount configuration; updateDiscountVisibility parses it into
     * discountSettings on the first bind that needs it.
     */
    private final String config;
    private final LineItemListener listener;
    /**
     * The default returns null, so isTaxRequired fails its requireNonNull, logs the error and
     * treats tax as not required until a real provider is set.
     */
    LayoutProvider layoutProvider = () -> null;
    TaxDetailsProvider taxDetailsProvider;
    /**
     * Defaults to enabled, so optional parts under Estimates show the recommend row unless the
     * host disables it.
     */
    OptionalSectionCheck optionalSectionEnabled = () -> true;
    /**
     * The default returns null, which makes hasStockInWarehouse return false, so no warehouse
     * error appears until a provider is set.
     */
    WarehouseDataProvider warehouseDataProvider = object -> null;
    /**
     * The default reports that no item is loading, so isItemValidForInventory never shows the
     * loading toast unless the host replaces it.
     */
    WarehouseFetchChecker warehouseFetchChecker = s -> false;
    Boolean validateInventory;
    /**
     * Records are read by adapter position, so index i in this array is always row i on screen.
     */
    private JSONArray lineItems;
    private final String module;
    /**
     * Holds the activity; it inflates row layouts and serves as the Toast context in the
     * validation methods.
     */
    private FragmentActivity layoutInflater;
    private String currency;
    private LastItemListener scrollEndListener;
    /**
     * -1 means no row is expanded; any other value makes getItemViewType return 1 for that row, so
     * it renders as a skeleton.
     */
    private int expandedPosition = -1;
    private final int skeletonViewType = 1;
    private SequenceOffsetProvider sequenceOffsetProvider;
    /**
     * Stays null until a tax field is found in the layout; after that the stored required flag is
     * returned without rescanning.
     */
    private Boolean taxRequiredCache = null;

    /**
     * When this equals "Estimates", bind and onItemClick switch on optional and recommendation
     * handling for service and part line items.
     */
    private String parentModule;
    /**
     * Set by onItemMoved and consumed by onDragFinished, so onDataCleared fires once per drag that
     * actually moved rows.
     */
    private Boolean needsRefresh = false;
    private ServiceLineItemResolver serviceLineItemResolver;
    /**
     * Parsed from config once; a parse failure stores an empty object, so the failing text is not
     * parsed again on later binds.
     */
    private JSONObject discountSettings;

    /**
     * Same as the seven-argument constructor but also records parentModule, which enables the
     * Estimates-only behaviour in bind and onItemClick.
     */
    public LineItemAdapter(RecyclerView recyclerView, JSONArray lineItems, String module, FragmentActivity activity, String currency, String config, LineItemListener itemClickListener, String parentModule) {
        this(recyclerView, lineItems, module, activity, currency, config, itemClickListener);
        this.parentModule = parentModule;
    }

    /**
     * taxDetailsProvider stays null here, so isTaxMissing cannot consult FormUtil.checkTaxMandate.
     * Stable ids are turned on, which requires getItemId to return a distinct value for each
     * record.
     */
    public LineItemAdapter(RecyclerView recyclerView, JSONArray lineItems, String module, FragmentActivity activity, String currency, String config, LineItemListener itemClickListener) {
        this.lineItems = lineItems;
        this.module = module;
        layoutInflater = activity;
        this.currency = currency;
        listener = itemClickListener;
        this.recyclerView = recyclerView;
        this.config = config;
        setHasStableIds(true);

    }

    /**
     * Variant that takes a TaxDetailsProvider so isTaxMissing can check the tax mandate;
     * parentModule stays null, so no Estimates handling applies.
     */
    public LineItemAdapter(RecyclerView recyclerView, JSONArray lineItems, String module, FragmentActivity activity, String currency, String string, LineItemListener itemTouchHelperCallback, TaxDetailsProvider taxDetailsProvider) {
        this.lineItems = lineItems;
        this.module = module;
        this.layoutInflater = activity;
        this.currency = currency;
        this.listener = itemTouchHelperCallback;
        this.recyclerView = recyclerView;
        this.taxDetailsProvider = taxDetailsProvider;
        this.config = string;
        setHasStableIds(true);
    }

    public ServiceLineItemResolver getServiceLineItemResolver() {
        return serviceLineItemResolver;
    }

    /**
     * Linear scan comparing "id" case-insensitively; entries that are not JSON objects are
     * skipped, and -1 is returned when nothing matches.
     */
    public int indexOfLineItem(String lineItemId) {
        for (int i = 0; i < lineItems.length(); ++i) {
            JSONObject item = lineItems.optJSONObject(i);
            if (item != null && item.optString("id").equalsIgnoreCase(lineItemId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Walks the layout's sections, looking for one whose fsm_section_type is "parasub" (any case)
     * and which has fields. The first field whose fsm_data_type is "tax" decides the answer, and
     * its "required" flag is cached. When no such field exists the result is false and is not
     * cached, so the layout is scanned again on every call. A null layout, or any field without
     * fsm_data_type, throws; the error is logged and false is returned.
     */
    private boolean isTaxRequired() {
        try {
            if (taxRequiredCache != null) return taxRequiredCache;
            // requireNonNull turns a missing layout into an exception, which the catch below logs,
            // giving false.
            JSONArray sections = Objects.requireNonNull(layoutProvider.getLayout()).getJSONObject("layout").getJSONArray("sections");
            int sectionIndex = 0;
            JSONObject o;
            JSONArray fields;
            JSONObject field;
            while (sectionIndex < sections.length()) {
                o = (JSONObject) sections.get(sectionIndex);
                if (o.has("fsm_section_type") && o.getString("fsm_section_type").equalsIgnoreCase("parasub") && o.has("fields")) {
                    fields = o.getJSONArray("fields");
                    for (int x = 0; x < fields.length(); x++) {
                        field = fields.getJSONObject(x);
                        if (field.getString("fsm_data_type").equalsIgnoreCase("tax")) {
                            // The assignment stores the flag and returns it in one step; later
                            // calls return from the check at the top.
                            return taxRequiredCache = field.getBoolean("required");
                        }
                    }
                }
                sectionIndex++;
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, final int i) {
        holder.bind(i);
        if (holder instanceof SkeletonViewHolder) {
            ((SkeletonViewHolder) holder).shimmerLayout.startShimmerAnimation();
            return;
        }
        if (holder instanceof LineItemViewHolder) {
            updateDiscountVisibility((LineItemViewHolder) holder);
        }
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        if (i == 1) {
            View view = layoutInflater.getLayoutInflater().inflate(R.layout.layout_lineitem_list_skeleton, viewGroup, false);
            return new SkeletonViewHolder(view);
        }
        View view = layoutInflater.getLayoutInflater().inflate(R.layout.lineitem_view_list, viewGroup, false);
        return new LineItemViewHolder(view);
    }

    /**
     * Returns early on an empty list. If a row was expanded, the expansion is cleared and every
     * row from position onward is rebound, because their positions and view types shifted.
     */
    public void removeItem(int position) {
        try {
            if (lineItems.length() == 0) return;
            lineItems.remove(position);
            notifyItemRemoved(position);
            if (expandedPosition != -1) {
                expandedPosition = -1;
                notifyItemRangeChanged(position, lineItems.length());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * Returns early on an empty list; unlike removeItem, this leaves expandedPosition as it is.
     */
    public void removeItems(List<Integer> integerArrayList) {
        try {
            if (lineItems.length() == 0) return;
            for (int position : integerArrayList) {
                lineItems.remove(position);
                notifyItemRemoved(position);
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    public void setWarehouseFetchChecker(WarehouseFetchChecker isWareHouseFetching) {
        warehouseFetchChecker = isWareHouseFetching;
    }

    public void setValidateInventory(boolean validateInventory) {
        this.validateInventory = validateInventory;
    }

    public void setServiceLineItemResolver(ServiceLineItemResolver serviceLineItemResolver) {
        this.serviceLineItemResolver = serviceLineItemResolver;
    }

    public void setLayoutProvider(LayoutProvider layoutProvider) {
        this.layoutProvider = layoutProvider;
    }

    /**
     * Replaces the array reference, clears any expansion and rebinds all rows, since positions and
     * stable ids may all have changed.
     */
    public void setLineItems(JSONArray lineItems) {
        expandedPosition = -1;
        this.lineItems = lineItems;
        notifyDataSetChanged();
    }

    public void setScrollEndListener(LastItemListener scrollEndListener) {
        this.scrollEndListener = scrollEndListener;
    }

    public void setSequenceOffsetProvider(SequenceOffsetProvider provider) {
        this.sequenceOffsetProvider = provider;
    }

    public void setOptionalSectionEnabled(OptionalSectionCheck check) {
        this.optionalSectionEnabled = check;
    }

    public void setWarehouseDataProvider(WarehouseDataProvider provider) {
        this.warehouseDataProvider = provider;
    }

    /**
     * Returns true only when the line item has no Warehouse_Id and the warehouse data has an
     * "item" whose "locations" array (checked first) or "warehouses" array is non-empty. Callers
     * treat true as "a warehouse must still be chosen". Example: {"Warehouse_Id":""} with
     * {"item":{"locations":[{}]}} gives true; the same data with Warehouse_Id "12" gives false.
     * Null or empty warehouse data, a missing "item", or any exception all give false.
     */
    private boolean hasStockInWarehouse(JSONObject jSONObject, JSONObject jSONObject2) {
        try {
            if (!DataFormatter.getStringField(jSONObject, "Warehouse_Id", "").isEmpty()) {
                return false;
            }
            if (jSONObject2 != null && jSONObject2.length() != 0) {
                if (!jSONObject2.has("item")) {
                    return false;
                }
                JSONObject item = jSONObject2.getJSONObject("item");
                JSONArray optJSONArray = item.has("locations") ? item.getJSONArray("locations") : item.has("warehouses") ? item.getJSONArray("warehouses") : null;
                return (optJSONArray == null || optJSONArray.length() == 0) ? false : true;
            }
            return false;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return false;
        }
    }

    @Override
    public long getItemId(int position) {
        // Stable ids come from the record's "id" string parsed as a long. A non-numeric id makes
        // Long.parseLong throw, and refreshLineItem relies on the same parsing to find holders.
        JSONObject obj = lineItems.optJSONObject(position);
        return Long.parseLong(obj.optString("id"));
    }

    @Override
    public int getItemCount() {
        return lineItems.length();
    }

    /**
     * Only the row at expandedPosition gets type 1, which onCreateViewHolder maps to the skeleton
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position == expandedPosition ? 1 : 0;
    }

    /**
     * Renumbers Sequence for the two rows involved, passes a Sequence-sorted result to the
     * listener, then swaps the two array entries and animates the move. Sequence is 1-based and
     * shifted by the provider's offset. Example with offset 0 and a move from 1 to 2 where row 2
     * has Sequence 3: row 1 gets Sequence 3, row 2 drops to 2, and then the entries at 1 and 2
     * swap places.
     */
    @Override
    public void onItemMoved(int fromPos, int toPos) {
        try {
            int offset = 0;
            if (sequenceOffsetProvider != null) {
                offset = sequenceOffsetProvider.getSequenceOffset();
            }
            JSONArray newJSArray = lineItems;
            if (newJSArray.length() > 0) {
                // Moving down gives the displaced row one less Sequence; moving up (else branch)
                // gives it one more, so the two rows trade places in numbering.
                if (fromPos < toPos) {
                    newJSArray.getJSONObject(fromPos).put("Sequence", toPos + 1 + offset);
                    JSONObject obj = newJSArray.getJSONObject(toPos);
                    obj.put("Sequence", obj.optInt("Sequence") - 1);
                } else {
                    newJSArray.getJSONObject(fromPos).put("Sequence", toPos + 1 + offset);
                    JSONObject obj = newJSArray.getJSONObject(toPos);
                    obj.put("Sequence", obj.optInt("Sequence") + 1);
                }
                // The listener receives the records ordered by Sequence, before the in-place swap
                // below changes the adapter's own array.
                JSONArray sortedArray = DataFormatter.sortRecordsByField(newJSArray, "Sequence");
                listener.onItemsReordered(sortedArray);
            }
            // The swap runs even when the array is empty; getJSONObject then throws JSONException,
            // which is logged and skips notifyItemMoved.
            JSONObject JSObj = newJSArray.getJSONObject(fromPos);
            JSONObject toPosObj = newJSArray.getJSONObject(toPos);
            newJSArray.put(toPos, JSObj);
            newJSArray.put(fromPos, toPosObj);
            notifyItemMoved(fromPos, toPos);
        } catch (JSONException e) {
            ZennonixTracker.logThrowable(e);
        }
        // Set even when the move failed, so the next onDragFinished still calls onDataCleared.
        needsRefresh=true;
    }

    private boolean isWarehouseEnabled(JSONObject jSONObject) {
        return LineItemTaxUtil.isSerialNumberTracked(jSONObject);
    }

    /**
     * Both the previously expanded row and the new one are rebound, so the old one returns to a
     * normal card and the new one becomes a skeleton. Nothing is rebound twice when the same
     * position is expanded again.
     */
    public void setExpandedPosition(int position) {
        int previous = expandedPosition;
        expandedPosition = position;
        if (previous != -1 && previous != position) notifyItemChanged(previous);
        notifyItemChanged(position);
    }

    /**
     * Returns true only when tax is required by the layout and the record's tax is not set. A
     * missing Tax object counts as missing. A non-empty Tax_Exemption_Id, or a non-empty Tax_Id,
     * counts as present; the text "null" in any case counts as empty. With neither set,
     * FormUtil.checkTaxMandate decides, using the org version and the provider's tax details, and
     * only when a taxDetailsProvider exists. Without a provider, and on any exception, the result
     * is false.
     */
    private Boolean isTaxMissing(JSONObject jSONObject) {
        try {
            if (!isTaxRequired()) return false;
            JSONObject tax = jSONObject.optJSONObject("Tax");
            if (tax == null) return true;
            String taxExemptionId = tax.optString("Tax_Exemption_Id");
            String taxId = tax.optString("Tax_Id");
            if (taxExemptionId.isEmpty() || taxExemptionId.equalsIgnoreCase("null")) {
                if (!taxId.isEmpty() && !taxId.equalsIgnoreCase("null")) return false;
                if (taxDetailsProvider != null) {
                    JSONObject taxDetails = taxDetailsProvider.getTaxDetails();
                    return !FormUtil.checkTaxMandate(tax, LineItemTaxUtil.getOrgVersion(), taxDetails);
                }
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
        return false;
    }

    /**
     * Parses config lazily, then shows the discount label and value only for "item_level" or
     * "multi_discount" (any case) and hides them for any other type. An empty or null config
     * leaves discountSettings null, so the visibility that bind chose stays.
     */
    private void updateDiscountVisibility(LineItemViewHolder holder) {
        try {
            if (discountSettings == null && config != null && !config.isEmpty()) {
                try {
                    discountSettings = new JSONObject(config);
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                    discountSettings = new JSONObject();
                }
            }
            // Without either key the visibility set in bind is kept.
            if (discountSettings == null || (!discountSettings.has("discount_type") && !discountSettings.has("discount_setting")))
                return;
            // Presence is tested with "discount_type" or "discount_setting", and the value is read
            // from "discount_type", then "discount_setting".
            String type = discountSettings.optString("discount_type", discountSettings.optString("discount_setting", ""));
            boolean visible = type.equalsIgnoreCase("item_level") || type.equalsIgnoreCase("multi_discount");
            holder.binding.discountTitle.setVisibility(visible ? View.VISIBLE : View.GONE);
            holder.binding.discountValue.setVisibility(visible ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }


    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Rebinds only the row whose holder is currently bound for this id. If the id is not numeric,
     * or the holder is a skeleton (failed cast), the exception is logged and every row is rebound
     * instead.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void refreshLineItem(String id) {
        LineItemViewHolder linev;
        try {
            linev = (LineItemViewHolder) recyclerView.findViewHolderForItemId(Long.parseLong(id));
            if (linev != null) {
                notifyItemChanged(linev.getAbsoluteAdapterPosition());
            }
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the record at position with the given object and rebinds that row; errors from
     * JSONArray.put are logged and the row is not refreshed.
     */
    public void updateLineItem(int position, JSONObject item) {
        try {
            lineItems.put(position, item);
            notifyItemChanged(position);
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
        }
    }

    /**
     * The holder is cast to LineItemViewHolder, so skeleton rows must not be dragged. The drag
     * handle, dotted card border and blue-filled list background set here are reverted in
     * onDragFinished.
     */
    @Override
    public void onDragStarted(RecyclerView.ViewHolder viewHolder) {
        ((LineItemViewHolder) viewHolder).getBinding().dragImage.setVisibility(View.VISIBLE);
        ((LineItemViewHolder) viewHolder).getBinding().cardView.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.dotted_border, null));
        recyclerView.setBackgroundDrawable(ResourcesCompat.getDrawable(FSM.instance.getResources(), R.drawable.dotted_border_fill_blue, null));
    }

    /**
     * Returns the index of the first invalid record, or -1 for a null, empty or fully valid array.
     * Each record is checked for missing tax first. The inventory check runs only when the
     * INVENTORY_ENABLED preference, the Inventory feature and isValidateInventory are all on. Only
     * the first failure produces a toast; the scan stops there.
     */
    public int findFirstInvalidItem(JSONArray lineItemsArray, boolean isValidateInventory) {
        if (lineItemsArray != null && lineItemsArray.length() > 0) {
            for (int i = 0; i < lineItemsArray.length(); i++) {
                JSONObject lineItem = lineItemsArray.optJSONObject(i);

                if (isTaxMissing(lineItem)) {
                    String errorMsg = StringUtils.getStringValue(FSM.instance, R.string.form_info_missing_error, ModulesSingleton.getModuleName("Part_Line_Items", false));
                    Toast.makeText(layoutInflater, errorMsg, Toast.LENGTH_SHORT).show();
                    return i;
                } else if (Pref.getBoolean("INVENTORY_ENABLED", false) && PricingUtil.Companion.isFeatureEnabledOrTrue("Inventory") && isValidateInventory && !isItemValidForInventory(lineItem)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns false with a loading toast while this item's warehouse data is still being fetched.
     * Returns false with an empty-warehouse toast when hasStockInWarehouse reports a warehouse
     * still to be chosen. Any exception is logged and the item is treated as valid.
     */
    private boolean isItemValidForInventory(JSONObject lineItem) {
        try {
            if (warehouseFetchChecker.isFetching(lineItem.optString("id"))) {
                String errorMsg = StringUtils.getStringValue(FSM.instance, R.string.common_info_loading);
                Toast.makeText(layoutInflater, errorMsg, Toast.LENGTH_SHORT).show();
                return false;
            }

            JSONObject warehouseData = warehouseDataProvider.getWarehouseData(lineItem);
            boolean hasStock = hasStockInWarehouse(lineItem, warehouseData);
            if (hasStock) {
                String errorMsg = StringUtils.getStringValue(FSM.instance, R.string.form_info_warehouse_empty_error);
                Toast.makeText(layoutInflater, errorMsg, Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        } catch (Exception e) {
            ZennonixTracker.logThrowable(e);
            return true;
        }
    }

    /**
     * Reverts the drag styling set in onDragStarted. onDataCleared is called only if onItemMoved
     * ran during this drag, and the flag is reset so a drag without moves does not call it.
     */
    @Override
    public void onDragFinished(RecyclerView.ViewHolder myViewHolder){
        ((LineItemViewHolder)myViewHolder).getBinding().cardView.setBackgroundDrawable(null);
        recyclerView.setBackgroundDrawable(null);
        ((LineItemViewHolder)myViewHolder).getBinding().dragImage.setVisibility(View.GONE);
        if(needsRefresh){
            listener.onDataCleared();
            needsRefresh=false;
        }
    }

    /**
     * Its value is added to the 1-based target position when onItemMoved renumbers Sequence.
     */
    public interface SequenceOffsetProvider {
        int getSequenceOffset();
    }

    public interface OptionalSectionCheck {
        boolean isEnabled();
    }

    /**
     * Supplies the tax details that isTaxMissing passes to FormUtil.checkTaxMandate.
     */
    public interface TaxDetailsProvider {
        JSONObject getTaxDetails();
    }

    /**
     * Callbacks from row taps, drag and reorder events, and recommendation toggles back to the
     * screen that owns the records.
     */
    public interface LineItemListener {
        void onItemClick(JSONObject item);

        void onItemLongClick(RecyclerView.ViewHolder holder);

        void onDeleteClick(JSONObject item, int position, ImageView imageView);

        /**
         * Receives the Sequence-sorted records after a drag move, and the adapter's own live array
         * after a recommendation toggle.
         */
        void onItemsReordered(JSONArray lineItems);

        /**
         * Called from onDragFinished once per drag in which rows were moved.
         */
        void onDataCleared();

        /**
         * The default does nothing, so only Estimates screens need to implement it.
         */
        default void onOptionalChanged(JSONObject item, boolean recommend) {
        }
    }

    /**
     * Returns warehouse data for a record; hasStockInWarehouse reads its "item" object's locations
     * or warehouses.
     */
    public interface WarehouseDataProvider {
        JSONObject getWarehouseData(JSONObject lineItem);
    }

    /**
     * Reports whether warehouse data for an item id is still loading; while true the item fails
     * inventory validation.
     */
    public interface WarehouseFetchChecker {
        boolean isFetching(String itemId);
    }

    /**
     * Supplies the form layout JSON that isTaxRequired scans for the tax field.
     */
    public interface LayoutProvider {
        JSONObject getLayout();
    }

    /**
     * Called whenever the last row is bound.
     */
    public interface LastItemListener {
        void onLastItemBound();
    }

    /**
     * Maps an embedded service line item (by id and partial object) to a fuller record, used when
     * binding and clicking part rows.
     */
    public interface ServiceLineItemResolver {
        JSONObject resolve(String id,JSONObject object);
        void clearData();
    }

    /**
     * Inner class, so it reads the adapter's lineItems, module, parentModule, listener and
     * providers directly.
     */
    public class LineItemViewHolder extends BaseViewHolder {
        private final LineItemBinding binding;

        public LineItemViewHolder(@NonNull View itemView) {
            super(itemView);
            binding = LineItemBinding.bind(itemView);
        }

        public LineItemBinding getBinding() {
            return binding;
        }

        /**
         * Shown from the info icon when a part is linked to an optional service but the part
         * itself has no recommend row.
         */
        private void showPartToast(View v) {
            Toast.makeText(itemView.getContext(), StringUtils.getStringValue(FSM.instance, R.string.sli_part_toast_info_text), Toast.LENGTH_SHORT).show();
        }

        private void bindUnblockedPart(final int position, final JSONObject item) {
            bindOptionalPart(position, item, false);
        }

        /**
         * Shows the recommend row with its checkbox and info icon, and hides the description
         * (callers may show it afterwards). The row counts as selected only when it is not blocked
         * and User_Preference is true. A blocked row gets a disabled checkbox at 40% opacity and
         * no-op click handlers. The info icon stays clickable either way.
         */
        private void bindOptionalPart(final int position, final JSONObject item, final boolean isBlocked) {
            binding.pliSliLay.setVisibility(View.VISIBLE);
            binding.pliSliCheckbox.setVisibility(View.VISIBLE);
            binding.pliSliInfo.setVisibility(View.VISIBLE);
            binding.pliSliDescription.setVisibility(View.GONE);
            binding.pliSliName.setTextSize(TypedValue.COMPLEX_UNIT_PX, FSM.instance.getResources().getDimension(R.dimen.text_size_14));
            ((LinearLayout.LayoutParams) binding.pliSliName.getLayoutParams()).leftMargin = 15;
            boolean isSelected = !isBlocked && item.optBoolean("User_Preference", false);
            setTextColorRes(binding.pliSliName, isSelected ? R.color.colorPrimary : R.color.disabled_color);
            updateRecommendStyle(isSelected);
            binding.pliSliName.setText(StringUtils.getStringValue(FSM.instance, R.string.common_text_recommend));
            binding.pliSliCheckbox.setEnabled(!isBlocked);
            binding.pliSliCheckbox.setAlpha(isBlocked ? 0.4f : 1.0f);
            // Empty listeners replace handlers left from an earlier bind of this recycled view, so
            // a blocked row cannot toggle.
            if (isBlocked) {
                binding.pliSliName.setOnClickListener(v -> {
                });
                binding.pliSliCheckbox.setOnClickListener(v -> {
                });
            } else {
                // Tapping the label forwards to the checkbox's handler through onCheckboxClick, so
                // both toggle the preference.
                binding.pliSliName.setOnClickListener(this::onCheckboxClick);
                binding.pliSliCheckbox.setOnClickListener(v -> onRecommendClick(position, item, v));
            }
            binding.pliSliInfo.setOnClickListener(v -> onOptionalInfoClick(item, v));
        }

        /**
         * Looks up the current index by id instead of using the bound position, which can be stale
         * after drags; nothing happens if the id is no longer present. Flips User_Preference on
         * the shared record, restyles immediately, rebinds the row, then tells the listener twice:
         * onOptionalChanged with the new state and onItemsReordered with the full live array.
         */
        private void toggleRecommendation(final int position, final JSONObject item) {
            try {
                int listIndex = indexOfLineItem(item.optString("id"));
                if (listIndex != -1) {
                    boolean isOn = item.optBoolean("User_Preference", false);
                    item.put("User_Preference", !isOn);
                    updateRecommendStyle(!isOn);
                    setTextColorRes(binding.pliSliName, !isOn ? R.color.colorPrimary : R.color.disabled_color);
                    LineItemAdapter.this.updateLineItem(listIndex, item);
                    listener.onOptionalChanged(item, !isOn);
                    listener.onItemsReordered(lineItems);
                }
            } catch (JSONException e) {
                ZennonixTracker.logThrowable(e);
            }
        }


        /**
         * For part line items under Estimates, an embedded Service_Line_Item with fewer than five
         * keys is swapped for the resolver's record before the listener runs. The result is
         * deep-copied through its JSON text, so later edits do not change the resolver's object,
         * and it takes the original name when it has none. Example: original {"id":"7","name":"A"}
         * resolved to {"id":"7","Service":{}} becomes {"id":"7","Service":{},"name":"A"}. A null
         * or empty result puts the original back.
         */
        private void onItemClick(final JSONObject jsonObject, final View v) {
            if (parentModule != null && parentModule.equalsIgnoreCase("Estimates") && module.equalsIgnoreCase("Part_Line_Items")) {
                try {
                    final JSONObject original = jsonObject.optJSONObject("Service_Line_Item");
                    if (original != null && original.length() < 5 && LineItemAdapter.this.getServiceLineItemResolver() != null) {
                        JSONObject resolved = LineItemAdapter.this.getServiceLineItemResolver().resolve(original.optString("id"), original);
                        if (resolved != null && resolved.length() > 0) {
                            JSONObject copied = new JSONObject(resolved.toString());
                            if (copied.length() > 0 && !copied.has("name")) {
                                copied.put("name", original.optString("name", ""));
                            }
                            resolved = copied;
                        }
                        jsonObject.put("Service_Line_Item", (resolved != null && resolved.length() > 0) ? resolved : original);
                    }
                } catch (JSONException e) {
                    ZennonixTracker.logThrowable(e);
                }
            }
            listener.onItemClick(jsonObject);
        }

        /**
         * Uses the holder's current adapter position rather than the bound one, and passes the
         * delete icon so the listener can anchor UI to it.
         */
        private void onDeleteClick(final JSONObject jsonObject, final View v) {
            listener.onDeleteClick(jsonObject, getAbsoluteAdapterPosition(), binding.deleteLineitem);
        }

        /**
         * Returning false leaves the long press unconsumed by this handler.
         */
        private boolean onItemLongClick(final View v) {
            listener.onItemLongClick(this);
            return false;
        }

        private void onRecommendClick(final int position, final JSONObject item, final View v) {
            toggleRecommendation(position, item);
        }

        private void onOptionalInfoClick(final JSONObject item, final View v) {
            String infoMsg = item.optBoolean("User_Preference", false) ? StringUtils.getStringValue(FSM.instance, R.string.sli_optional_selected_toast_info_text) : StringUtils.getStringValue(FSM.instance, R.string.sli_optional_unselected_toast_info_text);
            Toast.makeText(itemView.getContext(), infoMsg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Runs the checkbox's click handler, so label taps follow the same path and blocked state
         * as checkbox taps.
         */
        private void onCheckboxClick(final View v) {
            binding.pliSliCheckbox.callOnClick();
        }

        /**
         * On uses the normal colours and plain total text; off greys out the total and tax labels
         * and strikes the total through. setPaintFlags replaces all flags, so passing
         * DEV_KERN_TEXT_FLAG also clears an earlier strike-through.
         */
        private void updateRecommendStyle(final boolean isOn) {
            try {
                setTextColorRes(binding.totalTitle, isOn ? R.color.secondary_color : R.color.disabled_color);
                setTextColorRes(binding.totalLabel, isOn ? R.color.black_text_color : R.color.disabled_color);
                setTextColorRes(binding.taxIncludes, isOn ? R.color.black_text_color : R.color.disabled_color);
                int flag = isOn ? Paint.DEV_KERN_TEXT_FLAG : Paint.STRIKE_THRU_TEXT_FLAG;
                binding.totalLabel.setPaintFlags(flag);
                binding.pliSliCheckbox.setImageResource(isOn ? R.drawable.checkbox_selected : R.drawable.checkbox_notselected);
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }

        /**
         * Resolves the colour from the application resources with no theme.
         */
        void setTextColorRes(TextView tv, int colorId) {
            tv.setTextColor(FSM.instance.getResources().getColor(colorId, null));
        }

        @Override
        public void clear() {
        }

        /**
         * Fills one card from the record at position. Every visibility is set explicitly on each
         * branch that handles it, because the view may be recycled from another row. Failures are
         * logged per section, so one bad field does not stop the listeners from being attached.
         */
        @Override
        public void bind(int position) {
            super.bind(position);
            // Set to 1 when the missing-tax error is shown, so the inventory check below does not
            // overwrite that message.
            int onClickListenerEnabled;
            try {
                // A non-object entry throws here; the outer catch logs it and the row keeps its
                // earlier content.
                final JSONObject jsonObject = lineItems.getJSONObject(position);
                // Field labels are looked up per module and suffixed with " : " for display.
                final String discountCurrency = FieldsSingleton.getFieldLabel(LineItemAdapter.this.module, "Discount");
                binding.discountTitle.setText(discountCurrency.concat(" : "));
                final String quantity = FieldsSingleton.getFieldLabel(LineItemAdapter.this.module, "Quantity");
                binding.qtyTitle.setText(quantity.concat(" : "));
                final String listPrice = FieldsSingleton.getFieldLabel(LineItemAdapter.this.module, "List_Price");
                binding.priceTitle.setText(listPrice.concat(" : "));
                final String serialNumber = FieldsSingleton.getFieldLabel(LineItemAdapter.this.module, "Serial_Numbers");
                binding.serialNumberTitle.setText(serialNumber.concat(" : "));
                String warehouseString = FieldsSingleton.getFieldLabel(LineItemAdapter.this.module, "Warehouse_Id");
                binding.warehouseTitle.setText(warehouseString.concat(" : "));
                binding.assetTitle.setText(FieldsSingleton.getFieldLabel(LineItemAdapter.this.module, "Asset").concat(" : "));

                // Service line items name their product under "Service"; every other module uses
                // "Part".
                final JSONObject product = module.equalsIgnoreCase("Service_Line_Items") ? jsonObject.optJSONObject("Service") : jsonObject.optJSONObject("Part");

                // Serial numbers and warehouse are shown only for modules other than
                // Service_Line_Items.
                if (!(module.equalsIgnoreCase("Service_Line_Items"))) {
                    final String serialNumbers = DataFormatter.getStringField(jsonObject, "Serial_Numbers", "");
                    if (!serialNumbers.isEmpty()) {
                        binding.serialNumberValue.setText(serialNumbers);
                        binding.serialNumberValue.setVisibility(View.VISIBLE);
                        binding.serialNumberTitle.setVisibility(View.VISIBLE);
                    } else {
                        binding.serialNumberValue.setVisibility(View.GONE);
                        binding.serialNumberTitle.setVisibility(View.GONE);
                    }
                    final String warehouseId = DataFormatter.getStringField(jsonObject, "Warehouse_Id", "");
                    // An empty id, the text "null", or an id with no known warehouse name all hide
                    // the warehouse row.
                    if (!warehouseId.isEmpty() && !warehouseId.equalsIgnoreCase("null")) {
                        final String warehouseValue = DataFormatter.getWarehouseName(warehouseId);
                        if (!warehouseValue.isEmpty()) {
                            binding.warehouseValue.setText(warehouseValue);
                            binding.warehouseValue.setVisibility(View.VISIBLE);
                            binding.warehouseTitle.setVisibility(View.VISIBLE);
                        } else {
                            binding.warehouseValue.setVisibility(View.GONE);
                            binding.warehouseTitle.setVisibility(View.GONE);
                        }
                    } else {
                        binding.warehouseValue.setVisibility(View.GONE);
                        binding.warehouseTitle.setVisibility(View.GONE);
                    }
                }

                // Uses "name", falling back to "label"; with no product the name view is left as
                // it was.
                final String moduleString = product != null ? DataFormatter.getStringField(product, "name", DataFormatter.getStringField(product, "label", "")) : null;
                if (moduleString != null) {
                    binding.productName.setText(moduleString);
                    binding.productName.setVisibility(View.VISIBLE);
                    itemView.setVisibility(View.VISIBLE);
                }
                // Quantity defaults to "0", and a non-empty unit is appended after a space, e.g.
                // "2" and "pcs" give "2 pcs".
                final String quantityValue = DataFormatter.getStringField(jsonObject, "Quantity", "0");
                final String unit = DataFormatter.getStringField(jsonObject, "Unit", "");
                if (!unit.isEmpty()) {
                    binding.qtyValue.setText(quantityValue.concat(" ").concat(unit));
                } else {
                    binding.qtyValue.setText(quantityValue);
                }
                final JSONObject assetObj = jsonObject.optJSONObject("Asset");
                binding.assetTitle.setVisibility(assetObj!=null && assetObj.length() > 0 ? View.VISIBLE : View.GONE);
                binding.assetValue.setVisibility(assetObj!=null && assetObj.length() > 0 ? View.VISIBLE : View.GONE);
                if (assetObj != null && assetObj.length() > 0) {
                    String assetName;
                    // Prefers "name" and falls back to "Name"; an empty result hides both asset
                    // views even though the object is present.
                    if (assetObj.has("name"))
                        assetName = assetObj.optString("name");
                    else
                        assetName = assetObj.optString("Name");
                    if (!assetName.isEmpty()) {
                        binding.assetValue.setText(assetName);
                    } else {
                        binding.assetTitle.setVisibility(View.GONE);
                        binding.assetValue.setVisibility(View.GONE);
                    }
                }
                // "SKU" is preferred over "sku"; the row is hidden when both are empty or the
                // product is missing.
                if (product != null && !FormUtil.isStringNullOrEmpty(product.optString("SKU", product.optString("sku", "")))) {
                    binding.productSku.setVisibility(View.VISIBLE);
                    String skuDisplayName = FieldsSingleton.getFieldLabel(LineItemAdapter.this.module, "SKU");
                    binding.productSkuKey.setText(skuDisplayName.concat(":  "));
                    binding.productSkuValue.setText(product.optString("SKU", product.optString("sku", "")));
                } else {
                    binding.productSku.setVisibility(View.GONE);
                }

                if (AppSettings.isPriceShown()) {
                    // When the setting is on, the total shows Amount and the "tax includes" label
                    // is hidden; otherwise it shows the ServiceTasks.totalTax field and the label
                    // is shown.
                    final boolean excludeTax = AppSettings.getBooleanSetting("LINE_ITEM_AMOUNT_WITHOUT_TAX");
                    final String price = DataFormatter.getStringField(jsonObject, "List_Price", "0.00");
                    final String amount = excludeTax ? DataFormatter.getStringField(jsonObject, "Amount", "0.00") : DataFormatter.getStringField(jsonObject, ServiceTasks.totalTax, "0.00");
                    final String discountType = DataFormatter.getStringField(jsonObject, "Discount_Type", "");
                    final String priceValue, taxvalue;
                    priceValue = DataFormatter.formatCurrency(price, currency, false, true);
                    taxvalue = DataFormatter.formatCurrency(amount, currency, false, true);
                    // A non-empty currency is prefixed with a space before the formatted value; an
                    // empty one leaves the value alone.
                    if (!currency.isEmpty()) {
                        binding.priceValue.setText(currency.concat(" ").concat(priceValue));
                        binding.totalLabel.setText(currency.concat(" ").concat(taxvalue));
                    } else {
                        binding.priceValue.setText(priceValue);
                        binding.totalLabel.setText(taxvalue);
                    }
                    binding.taxIncludes.setVisibility(excludeTax ? View.GONE : View.VISIBLE);

                    // "currency" formats the discount as money, "percent" appends "%" (e.g. "10"
                    // shows "10%"), and any other type shows the raw value.
                    if (discountType.equalsIgnoreCase("currency")) {
                        final String discount = DataFormatter.getStringField(jsonObject, "Discount", "0.00");
                        final String discountValue = DataFormatter.formatCurrency(discount, currency, false, true);
                        if (!currency.isEmpty()) {
                            binding.discountValue.setText(currency.concat(" ").concat(discountValue));
                        } else {
                            binding.discountValue.setText(discountValue);
                        }
                    } else if (discountType.equalsIgnoreCase("percent")) {
                        final String discount = DataFormatter.getStringField(jsonObject, "Discount", "0");
                        binding.discountValue.setText(discount.concat("%"));
                    } else {
                        final String discount = DataFormatter.getStringField(jsonObject, "Discount", "0");
                        binding.discountValue.setText(discount);
                    }

                    // Discount and total views follow whether the module defines those fields;
                    // onBindViewHolder may then override the discount views from the discount
                    // configuration.
                    final boolean isTaxSupported = FieldsSingleton.hasField(module, ServiceTasks.totalTax);
                    final boolean isDiscountSupported = FieldsSingleton.hasField(module, "Discount");
                    binding.discountValue.setVisibility(isDiscountSupported ? View.VISIBLE : View.GONE);
                    binding.discountTitle.setVisibility(isDiscountSupported ? View.VISIBLE : View.GONE);
                    binding.totalLay.setVisibility(isTaxSupported ? View.VISIBLE : View.GONE);
                    binding.totalTitle.setVisibility(isTaxSupported ? View.VISIBLE : View.GONE);
                    binding.priceValue.setVisibility(View.VISIBLE);
                    binding.priceTitle.setVisibility(View.VISIBLE);
                    binding.lineItemError.setVisibility(View.GONE);
                    // Replaces the error line just cleared above with an "add tax" message when
                    // tax is required but missing.
                    if (isTaxMissing(jsonObject)) {
                        String msg = String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_add), StringUtils.getStringValue(FSM.instance, R.string.common_text_tax));
                        binding.lineItemError.setText(msg);
                        binding.lineItemError.setVisibility(View.VISIBLE);
                        onClickListenerEnabled = 1;
                    } else {
                        onClickListenerEnabled = 0;
                    }
                } else {
                    binding.totalLay.setVisibility(View.GONE);
                    binding.totalTitle.setVisibility(View.GONE);
                    binding.discountValue.setVisibility(View.GONE);
                    binding.discountTitle.setVisibility(View.GONE);
                    binding.priceValue.setVisibility(View.GONE);
                    binding.priceTitle.setVisibility(View.GONE);
                    onClickListenerEnabled = 0;
                }
                try {
                    // Service line items on Estimates: optional ones get an active recommend row,
                    // and all others hide it.
                    if (parentModule != null && parentModule.equalsIgnoreCase("Estimates") && module.equalsIgnoreCase("Service_Line_Items")) {
                        boolean isOptional = jsonObject.optBoolean("Is_Optional", false);
                        if (isOptional) {
                            bindUnblockedPart(position, jsonObject);
                        } else {
                            binding.pliSliLay.setVisibility(View.GONE);
                            binding.pliSliCheckbox.setVisibility(View.GONE);
                            binding.pliSliInfo.setVisibility(View.GONE);
                            binding.pliSliDescription.setVisibility(View.GONE);
                        }
                    } else {
                        // Hide the linked service line item views when the item has none
                        if (jsonObject.optString("Service_Line_Item", "").isEmpty()) {
                            binding.pliSliLay.setVisibility(View.GONE);
                            binding.pliSliCheckbox.setVisibility(View.GONE);
                            binding.pliSliInfo.setVisibility(View.GONE);
                            binding.pliSliDescription.setVisibility(View.GONE);
                            binding.pliSliName.setOnClickListener(v -> {
                            });
                            binding.pliSliCheckbox.setOnClickListener(v -> {
                            });
                            binding.pliSliInfo.setOnClickListener(v -> {
                            });
                        } else {
                            // optString returns an object's JSON text, so this branch is taken
                            // whenever Service_Line_Item has any value.
                            JSONObject serviceLineItem = jsonObject.optJSONObject("Service_Line_Item");
                            if (serviceLineItem != null) {
                                binding.pliSliLay.setVisibility(View.VISIBLE);
                                try {
                                    // Without a resolver the embedded object is used as is. A null
                                    // resolver result makes the name lookup throw, which is caught
                                    // below and hides the name.
                                    final JSONObject resolvedServiceData = LineItemAdapter.this.getServiceLineItemResolver() != null ? LineItemAdapter.this.getServiceLineItemResolver().resolve(serviceLineItem.optString("id"), serviceLineItem) : serviceLineItem;
                                    String serviceName = "";
                                    try {
                                        // Takes Service.name when a nested Service exists,
                                        // otherwise the top-level name; when empty, Service.Name
                                        // is tried.
                                        String name = resolvedServiceData.optJSONObject("Service") !=null? resolvedServiceData.optJSONObject("Service").optString("name", "") : resolvedServiceData.optString("name", "");
                                        if (!name.isEmpty()) {
                                            serviceName = name;
                                        } else if (resolvedServiceData.optJSONObject("Service") != null) {
                                            serviceName = resolvedServiceData.optJSONObject("Service").optString("Name", "");
                                        }
                                        binding.pliSliName.setText(serviceName);
                                        binding.pliSliName.setVisibility(View.VISIBLE);
                                    } catch (Exception e) {
                                        ZennonixTracker.logThrowable(e);
                                        binding.pliSliName.setVisibility(View.GONE);
                                    }
                                    binding.pliSliCheckbox.setVisibility(View.GONE);
                                    // For Estimates there are three cases. If the part is optional
                                    // and the optional section is enabled, it gets a recommend
                                    // row, blocked when its service is optional but not chosen by
                                    // the user, with the service name as description. Otherwise,
                                    // if the service is optional, the info icon explains the link
                                    // and the total is styled from the service's User_Preference.
                                    // In all other cases the row is styled as selected.
                                    if (parentModule != null && parentModule.equalsIgnoreCase("Estimates")) {
                                        if (jsonObject.optBoolean("Is_Optional", false) && optionalSectionEnabled.isEnabled()) {
                                            // Example: service Is_Optional true and
                                            // User_Preference false gives a blocked row with a
                                            // greyed checkbox and a struck-through total.
                                            boolean isUserSelected = resolvedServiceData.optBoolean("Is_Optional", false) && !resolvedServiceData.optBoolean("User_Preference", false);
                                            bindOptionalPart(position, jsonObject, isUserSelected);
                                            binding.pliSliDescription.setText(serviceName);
                                            binding.pliSliDescription.setVisibility(View.VISIBLE);
                                        } else if (resolvedServiceData != null && resolvedServiceData.optBoolean("Is_Optional", false)) {
                                            boolean isOptional = resolvedServiceData.optBoolean("Is_Optional", false);
                                            binding.pliSliDescription.setVisibility(isOptional ? View.VISIBLE : View.GONE);
                                            binding.pliSliInfo.setVisibility(isOptional ? View.VISIBLE : View.GONE);
                                            boolean isUserSelected = resolvedServiceData.optBoolean("User_Preference", false);
                                            updateRecommendStyle(isUserSelected);
                                            binding.pliSliInfo.setOnClickListener(this::showPartToast);
                                        } else {
                                            binding.pliSliDescription.setVisibility(View.GONE);
                                            binding.pliSliInfo.setVisibility(View.GONE);
                                            updateRecommendStyle(true);
                                        }
                                    } else {
                                        binding.pliSliDescription.setVisibility(View.GONE);
                                        binding.pliSliInfo.setVisibility(View.GONE);
                                        updateRecommendStyle(true);
                                    }
                                } catch (Exception e) {
                                    ZennonixTracker.logThrowable(e);
                                    binding.pliSliLay.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
                try {
                    // True only when the INVENTORY_ENABLED preference and the Inventory feature
                    // are on and the module is Part_Line_Items.
                    final boolean isInvoiceOrBillModule = Pref.getBoolean("INVENTORY_ENABLED", false) && PricingUtil.Companion.isFeatureEnabledOrTrue("Inventory") && module.equalsIgnoreCase("Part_Line_Items");
                    // Skipped when the tax error was shown, so only one error message occupies the
                    // line.
                    if (isInvoiceOrBillModule && onClickListenerEnabled == 0) {
                        final JSONObject warehouse = warehouseDataProvider.getWarehouseData(jsonObject);
                        final boolean hasStock = hasStockInWarehouse(jsonObject, warehouse);
                        if (hasStock) {
                            String m = hasStock ? "Warehouse_Id" : "Serial_Numbers";
                            // The message asks for the module's label of the warehouse field.
                            String msg = String.format(StringUtils.getStringValue(FSM.instance, R.string.common_action_record_add), FieldsSingleton.getFieldLabel(LineItemAdapter.this.module, m));
                            binding.lineItemError.setText(msg);
                            binding.lineItemError.setVisibility(View.VISIBLE);
                        } else {
                            binding.lineItemError.setVisibility(View.GONE);
                        }
                    }
                    // Listeners are reattached on every bind so they capture this bind's record,
                    // not the one a recycled view held before.
                    itemView.setOnClickListener(v -> onItemClick(jsonObject, v));
                    binding.deleteLineitem.setOnClickListener(v -> onDeleteClick(jsonObject, v));
                    itemView.setOnLongClickListener(this::onItemLongClick);
                    itemView.setClickable(true);
                    // Fires every time the last position binds, including rebinds, not only the
                    // first time it appears.
                    if (position == getItemCount() - 1 && scrollEndListener != null) {
                        scrollEndListener.onLastItemBound();
                    }
                } catch (Exception e) {
                    ZennonixTracker.logThrowable(e);
                }
            } catch (Exception e) {
                ZennonixTracker.logThrowable(e);
            }
        }
    }

    /**
     * Placeholder row for the expanded position; its shimmer animation is started in
     * onBindViewHolder.
     */
    public static class SkeletonViewHolder extends BaseViewHolder {
        public ShimmerLayout shimmerLayout;

        public SkeletonViewHolder(View itemView) {
            super(itemView);
            shimmerLayout = itemView.findViewById(R.id.shimmer_lay);
        }

        @Override
        public void clear() {
        }
    }

}
