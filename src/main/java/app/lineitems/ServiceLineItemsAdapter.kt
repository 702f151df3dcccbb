/*
 * Binds service line-item JSON records to RecyclerView rows showing name, status, billing status,
 * optional asset and SKU, a quantity and list-price detail block, and an optional total.
 * ListAdapter diffs each submitted list with diffCallback, matching rows by "id" and redrawing
 * when one of a fixed set of string fields changes. onBindViewHolder reads one record and shows or
 * hides row sections from app settings, field metadata and module. For Service_Appointments it
 * wires the first line-item action and an overflow menu to OnItemClickListener. Estimate rows that
 * isOptionalLineItemIncluded reports as not included are recoloured and their total struck through
 * by applyStrikeStyle.
 */
package app.lineitems

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.ApplicationUtil
import app.notes.DataFormatter
import app.notes.Pref
import androidx.core.content.res.ResourcesCompat
import app.strings.FieldsSingleton
import app.util.AppSettings
import com.example.dynamicfields.ErrorResponse
import com.example.dynamicfields.utils.FormUtil
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * module is compared case-insensitively with "Estimates" and "Service_Appointments" in
 * onBindViewHolder to switch on optional-item styling or the action controls, and it keys the SKU
 * label lookup.
 */
class ServiceLineItemsAdapter(
    val module: String,
    val type: String,
    val onItemClickListener: OnItemClickListener
) :
    ListAdapter<JSONObject, ServiceLineItemsAdapter.ViewHolder>(
        diffCallback
    ) {
    /**
     * Prefixed, with a space, to the total and List_Price texts. It is read at bind time, so a new
     * value shows only on rows bound after the change, not on rows already on screen.
     */
    var currencySymbol = ""
    /**
     * Evaluated once at construction, so field metadata loaded later does not change whether asset
     * rows can appear.
     */
    val assetEnabled: Boolean = FieldsSingleton.hasField("Service_Line_Items", "Asset")

    /**
     * isApprovalPending is queried on every appointment bind to grey out the action controls, and
     * again when the overflow menu is tapped.
     */
    interface OnItemClickListener {
        fun onItemClick(item: JSONObject)
        // actions is the combined list built in onBindViewHolder (remaining line-item actions
        // followed by billing actions), and v is the menu button that was tapped.
        fun onActionClick(appointmentItem: JSONObject, actions: JSONArray, v: ImageButton)
        fun isApprovalPending(): Boolean
        fun onActionNameClicked(appointmentItem: JSONObject, action: String)
    }

    /**
     * Looks up the row views once per inflated view. overview_service must contain every id here,
     * because a missing id makes findViewById return null and the non-null property throws when
     * the holder is created.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productName: TextView = itemView.findViewById(R.id.product_name)
        val status: TextView = itemView.findViewById(R.id.status)
        val billingStatus: TextView = itemView.findViewById(R.id.billing_status)
        val divider: TextView = itemView.findViewById(R.id.divider)
        val totalLabel: TextView = itemView.findViewById(R.id.total_label)
        val totalLayout: RelativeLayout = itemView.findViewById(R.id.total_lay)
        val taxIncludes: TextView = itemView.findViewById(R.id.tax_includes)
        val totalSeparator: FrameLayout = itemView.findViewById(R.id.total_sep)
        val assetTitle: TextView = itemView.findViewById(R.id.asset_title)
        val assetValue: TextView = itemView.findViewById(R.id.asset_value)
        val taskAction: LinearLayout = itemView.findViewById(R.id.task_action)
        val actionLayout: LinearLayout = itemView.findViewById(R.id.action_lay)
        val menu: ImageButton = itemView.findViewById(R.id.menu)
        val actionName: TextView = itemView.findViewById(R.id.action_name)
        val actionIcon: ImageView = itemView.findViewById(R.id.action_icon)
        val productDetails: LinearLayout = itemView.findViewById(R.id.productDetails)
        val productServiceName: TextView = itemView.findViewById(R.id.product_service_name)
        val productRecommendText: TextView = itemView.findViewById(R.id.product_recommend_text)
        val productInfo: ImageView = itemView.findViewById(R.id.product_info)
        val productSku: LinearLayout = itemView.findViewById(R.id.productSku)
        val productSkuKey: TextView = itemView.findViewById(R.id.productSkuKey)
        val productSkuValue: TextView = itemView.findViewById(R.id.productSkuValue)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.overview_service, parent, false)
        return ViewHolder(view)
    }

    /**
     * Copies the array element by element in index order. It throws JSONException as soon as an
     * element is not an object; for example, [{...}, 5] fails at index 1.
     */
    @Throws(JSONException::class)
    fun convertToList(services: JSONArray): List<JSONObject> {
        return (0 until services.length()).map { services.getJSONObject(it) }
    }

    /**
     * Sets both the included and the excluded look, because recycled rows keep the colours and
     * paint flags of the record they showed before. Status and billing status are recoloured only
     * when excluded; otherwise they keep the colours set earlier in the bind.
     */
    private fun applyStrikeStyle(
        holder: ViewHolder,
        included: Boolean,
    ) {
        try {
            PartLineItemsAdapter.setTextColorRes(holder.actionName, PartLineItemsAdapter.getColorRes(included))
            PartLineItemsAdapter.setTextColorRes(holder.productName, PartLineItemsAdapter.getColorRes(included))
            PartLineItemsAdapter.setTextColorRes(holder.totalLabel, PartLineItemsAdapter.getColorRes(included),)
            PartLineItemsAdapter.setTextColorRes(holder.productServiceName, PartLineItemsAdapter.getColorRes(included))
            if (!included){
                PartLineItemsAdapter.setTextColorRes(holder.status, PartLineItemsAdapter.getColorRes(false))
                PartLineItemsAdapter.setTextColorRes(holder.billingStatus, PartLineItemsAdapter.getColorRes(false))
            }
            // Excluded items get their total struck through
            holder.totalLabel.paintFlags = if (included) {
                // Clearing with and-inv removes only the strike-through bit and leaves the other
                // paint flags, such as antialiasing, as they were.
                holder.totalLabel.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
            } else {
                holder.totalLabel.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            }
        } catch (e: Exception) {
            ErrorResponse.printErrorResponse(e)
        }
    }

    companion object {
        /**
         * Records are the same item when their "id" strings are equal. Two records that both lack
         * "id" read as "" and are therefore treated as the same item.
         */
        val diffCallback = object : DiffUtil.ItemCallback<JSONObject>() {
            override fun areItemsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean {
                return DataFormatter.getStringField(oldItem, "id", "") == DataFormatter.getStringField(newItem, "id", "")
            }

            // Compares only the listed fields, as strings. A change to a field outside this list,
            // such as Name, Asset or Is_Optional, does not trigger a rebind unless Modified_Time
            // or another listed field also changes.
            override fun areContentsTheSame(oldItem: JSONObject, newItem: JSONObject): Boolean {
                return DataFormatter.getStringField(oldItem, "Status", "") == DataFormatter.getStringField(newItem, "Status", "") &&
                        DataFormatter.getStringField(oldItem, "Quantity", "") == DataFormatter.getStringField(newItem, "Quantity", "") &&
                        DataFormatter.getStringField(oldItem, "Unit", "") == DataFormatter.getStringField(newItem, "Unit", "") &&
                        DataFormatter.getStringField(oldItem, "Billing_Status", "") == DataFormatter.getStringField(
                    newItem, "Billing_Status", ""
                ) &&
                        DataFormatter.getStringField(oldItem, ServiceTasks.totalTax, "0.00") == DataFormatter.getStringField(
                    newItem,
                    ServiceTasks.totalTax,
                    "0.00"
                ) &&
                        DataFormatter.getStringField(oldItem, "Description", "0.00") == DataFormatter.getStringField(
                    newItem,
                    "Description",
                    "0.00"
                ) &&
                        DataFormatter.getStringField(oldItem, "List_Price", "0.00") == DataFormatter.getStringField(
                    newItem,
                    "List_Price",
                    "0.00"
                ) &&
                        DataFormatter.getStringField(oldItem, "Discount", "0.00") == DataFormatter.getStringField(
                    newItem,
                    "Discount",
                    "0.00"
                ) &&
                        DataFormatter.getStringField(oldItem, "Discount_Type", "0.00") == DataFormatter.getStringField(
                    newItem,
                    "Discount_Type",
                    "0.00"
                ) &&
                        DataFormatter.getStringField(oldItem, "Amount", "0.00") == DataFormatter.getStringField(
                    newItem,
                    "Amount",
                    "0.00"
                ) &&
                        DataFormatter.getStringField(oldItem, "Service", "") == DataFormatter.getStringField(newItem, "Service", "") &&
                        DataFormatter.getStringField(
                            oldItem,
                            "Tax",
                            ""
                        ) == DataFormatter.getStringField(newItem, "Tax", "") &&
                        DataFormatter.getStringField(
                            oldItem,
                            "Modified_Time",
                            ""
                        ) == DataFormatter.getStringField(newItem, "Modified_Time", "") &&
                        DataFormatter.getStringField(
                            oldItem,
                            "\$lineitem_actions",
                            ""
                        ) == DataFormatter.getStringField(newItem, "\$lineitem_actions", "")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // An exception anywhere in the bind skips the remaining steps and is reported through
        // trackException. The row may then show a mix of new values and values left over from the
        // record it last displayed.
        try {
            val item = getItem(position)
            val context = holder.itemView.context
            val service = DataFormatter.getStringField(item, "Service", "")
            val asset = DataFormatter.getStringField(item, "Asset", "")
            val status = DataFormatter.getStringField(item, "Status", "")
            val billingStatus = DataFormatter.getStringField(item, "Billing_Status", "")
            val label = FieldsSingleton.getFieldLabel("Service_Line_Items", "Asset")

            // The asset label is written on every bind, even when the asset views are hidden
            // below.
            holder.assetTitle.text = "${label} : "

            // The total is shown only when prices are enabled, the field exists in metadata and
            // the record has the totalTax key. Each failing condition hides both the total layout
            // and its separator.
            if (AppSettings.isPriceShown()){
                if (FieldsSingleton.hasField("Service_Line_Items", ServiceTasks.totalTax)) {
                    if (item.has(ServiceTasks.totalTax)){
                        // The setting chooses between the subtotal and the tax-inclusive total,
                        // and the tax note is shown only with the latter. Presence is checked on
                        // totalTax, so a record missing subTotal shows the "0.00" default in
                        // without-tax mode.
                        val isShowAmountWithoutTax = AppSettings.getBooleanSetting("LINE_ITEM_AMOUNT_WITHOUT_TAX")
                        val amount = if (isShowAmountWithoutTax) {
                            DataFormatter.getStringField(item, ServiceTasks.subTotal, "0.00")
                        } else {
                            DataFormatter.getStringField(item, ServiceTasks.totalTax, "0.00")
                        }
                        holder.totalLayout.visibility = View.VISIBLE
                        holder.totalSeparator.visibility = View.VISIBLE
                        holder.totalLabel.text = "$currencySymbol ${
                            DataFormatter.formatCurrency(
                                amount,
                                currencySymbol,
                                false,
                                true
                            )
                        }"
                        holder.taxIncludes.isVisible = !isShowAmountWithoutTax
                    } else {
                        holder.totalLayout.visibility = View.GONE
                        holder.totalSeparator.visibility = View.GONE
                    }
                } else {
                    holder.totalLayout.visibility = View.GONE
                    holder.totalSeparator.visibility = View.GONE
                }
            } else {
                holder.totalLayout.visibility = View.GONE
                holder.totalSeparator.visibility = View.GONE
            }

            val name = DataFormatter.getStringField(item, "Name", "")
            var serviceName = ""
            if (service.isNotEmpty()) {
                // Service holds a JSON object string. If it does not parse, the constructor throws
                // to the outer catch and the rest of the bind is skipped. A Service object without
                // "name" falls back to the record's Name.
                val service1 = JSONObject(service)
                serviceName =
                    if (service1.has("name")) service1.getString("name") else DataFormatter.getStringField(
                        item,
                        "Name",
                        ""
                    )
            }
            // serviceName stays empty when Service is absent, so the service line is hidden for
            // that record.
            if (serviceName.isNotEmpty()) {
                holder.productServiceName.visibility = View.VISIBLE
                holder.productServiceName.text = serviceName
                DataFormatter.getStringField(item, "Name", "")
            } else {
                holder.productServiceName.visibility = View.GONE
            }

            // The asset value uses the lookup's "name"; when that key is missing, the literal
            // "Asset" is shown instead.
            if (assetEnabled && !asset.isNullOrEmpty()) {
                val jasset = JSONObject(asset)
                holder.assetTitle.visibility = View.VISIBLE
                holder.assetValue.visibility = View.VISIBLE
                holder.assetValue.text= jasset.optString("name","Asset")
                } else {
                holder.assetTitle.visibility = View.GONE
                holder.assetValue.visibility = View.GONE
            }

            holder.productName.text = name
            holder.status.text = status
            // Detail rows are rebuilt on every bind; without clearing them, a recycled row would
            // accumulate the detail rows of earlier records.
            holder.productDetails.removeAllViews()
            holder.productSku.visibility = View.GONE
            if (service.isNotEmpty()) {
                val product = JSONObject(service)
                // The uppercase "SKU" key is tried first, then "sku". The SKU row was reset to
                // GONE just above, so a record without a SKU does not show one left over from a
                // previous record.
                val sku = product.optString("SKU", product.optString("sku", ""))
                if (!FormUtil.isStringNullOrEmpty(sku)) {
                    holder.productSku.visibility = View.VISIBLE
                    holder.productSkuKey.text =
                        "${FieldsSingleton.getFieldLabel(module, "SKU")}:  "
                    holder.productSkuValue.text = sku
                }
            }
            val isEstimate = module.equals("Estimates", ignoreCase = true)
            // True only for Estimates records that isOptionalLineItemIncluded reports as not
            // included. It drives the detail colours, the strike style and the info icon.
            val isActiveEstimate = isEstimate &&
                    !DataFormatter.isOptionalLineItemIncluded(item)
            // Defaults to true when the record has no Is_Optional key.
            val isOptional = item.optBoolean("Is_Optional", true)
            // HashMap does not keep insertion order, so the Quantity and List_Price rows are not
            // guaranteed to appear in the order they are added.
            val map = HashMap<String, String>()
            map["Quantity"] =
                FieldsSingleton.getFieldLabel("Service_Line_Items", "Quantity")
            // This preference is read separately from AppSettings.isPriceShown, which controls the
            // total, so list price and total can be shown independently of each other.
            val isShowPriceValue = Pref.getString("showPrice", "")
            val shouldShowListPrice =
                isShowPriceValue != null && isShowPriceValue.equals("true", ignoreCase = true) && FieldsSingleton.hasField(
                    "Service_Line_Items",
                    "List_Price"
                )
            if (shouldShowListPrice) {
                map["List_Price"] =
                    FieldsSingleton.getFieldLabel("Service_Line_Items", "List_Price")
            }

            for ((key, fieldLabel) in map) {

                try {
                    // A nested object yields its "Name" or "name". Strings, doubles and ints are
                    // turned into text, and other types such as Long or Boolean become "", which
                    // skips the row.
                    var value: String = when (val any = item.opt(key)) {
                        is JSONObject -> any.optString("Name", any.optString("name", ""))
                        is String -> any
                        is Double -> any.toString()
                        is Int -> any.toString()
                        else -> ""
                    }
                    // The prefix is added before the emptiness check, so a List_Price key with no
                    // value still produces a row containing the symbol.
                    if (key == "List_Price") {
                        value = "$currencySymbol $value"
                    } else if (key == "Quantity") {
                        // optString returns the text "null" for a JSON null, which is why that
                        // value is excluded. For example, Quantity 2 with Unit "hrs" shows "2
                        // hrs".
                        val unit = item.optString("Unit")
                        if (unit.isNotEmpty() && unit != "null") {
                            value = "$value $unit"
                        }
                    }

                    if (value.isNotEmpty()) {
                        val detailView = LayoutInflater.from(context)
                            .inflate(R.layout.custom_field_item_layout, holder.productDetails, false)
                        // Converts 3dp to pixels for the current screen density; the results
                        // become the top and bottom padding of the detail row.
                        val margin1 = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            3f,
                            FSM.getAppContext().resources.displayMetrics
                        ).toInt()
                        val margin2 = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            3f,
                            FSM.getAppContext().resources.displayMetrics
                        ).toInt()
                        detailView.setPadding(0, margin1, 0, margin2)
                        detailView.findViewById<ImageView>(R.id.field_icon).visibility = View.GONE
                        val nameTextView = detailView.findViewById<TextView>(R.id.field_name)
                        val valueTextView = detailView.findViewById<TextView>(R.id.field_value)
                        nameTextView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            detailView.resources.getDimension(R.dimen.text_size_12)
                        )
                        valueTextView.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            detailView.resources.getDimension(R.dimen.text_size_12)
                        )
                        nameTextView.text = fieldLabel
                        detailView.findViewById<TextView>(R.id.field_separator).text = " : "
                        detailView.findViewById<TextView>(R.id.field_separator)
                            .setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                detailView.resources.getDimension(R.dimen.text_size_12)
                            )
                        valueTextView.text = value
                        // Uses the same colour rule as applyStrikeStyle, so the detail text
                        // matches the included or excluded look of the row.
                        PartLineItemsAdapter.setTextColorRes(nameTextView, PartLineItemsAdapter.getColorRes(!isActiveEstimate))
                        PartLineItemsAdapter.setTextColorRes(valueTextView, PartLineItemsAdapter.getColorRes(!isActiveEstimate))
                        holder.productDetails.addView(detailView)
                    }
                } catch (e: Exception) {
                    ErrorResponse.printErrorResponse(e)
                }
            }

            // The action controls are set only for Service_Appointments; for other modules
            // actionLayout is left as it was in the layout or the previous bind.
            if (module.equals("Service_Appointments", ignoreCase = true)) {
                try {
                    val lineItemActions = DataFormatter.getStringField(item, "\$lineitem_actions", "")

                    if (lineItemActions.isNotEmpty()) {
                        // getJSONArray throws if the non-empty value is not an array; the catch
                        // below then hides the action layout.
                        val actions = item.getJSONArray("\$lineitem_actions")
                        if (actions.length() > 0) {
                            // The first action becomes the inline button, and any further actions
                            // go to the overflow menu.
                            val action = actions.getJSONObject(0)
                            val actionName = DataFormatter.getStringField(action, "action_name", "")
                            holder.actionName.text = DataFormatter.getStringField(action, "name", "")

                            LineItemActions.setServiceActionIcon(holder.actionIcon, actionName)
                            // Both branches set colours and filters, so a recycled row does not
                            // keep the greyed look from a previous record once the user is active
                            // again and no approval is pending.
                            if (ApplicationUtil.isUserInactive || onItemClickListener.isApprovalPending()) {
                                holder.actionName.setTextColor(
                                    ResourcesCompat.getColor(
                                        FSM.getAppContext().resources,
                                        R.color.disable_icon,
                                        null
                                    )
                                )
                                holder.actionIcon.setColorFilter(Color.parseColor("#B1B1B1"))
                                holder.menu.setColorFilter(Color.parseColor("#B1B1B1"))
                            } else {
                                holder.actionName.setTextColor(
                                    ResourcesCompat.getColor(
                                        FSM.getAppContext().resources,
                                        R.color.secondary_text_color,
                                        null
                                    )
                                )
                                holder.actionIcon.clearColorFilter()
                                holder.menu.clearColorFilter()
                            }
                            // getJSONArray throws when $lineitem_billing_actions is missing. The
                            // whole action layout is then hidden, even when a first action exists.
                            val billingActions = item.getJSONArray("\$lineitem_billing_actions")
                            // The menu lists the actions after the first, then the billing
                            // actions. For example, actions [A, B, C] with billing [X] gives B, C,
                            // X; [A] with [X] gives X alone; and [A] with [] hides the menu.
                            if (actions.length() > 1) {
                                val displayActions = JSONArray()
                                for (index in 1 until actions.length()) {
                                    displayActions.put(actions.getJSONObject(index))
                                }
                                for (index in 0 until billingActions.length()) {
                                    displayActions.put(billingActions.getJSONObject(index))
                                }
                                holder.menu.visibility = View.VISIBLE
                                holder.menu.setOnClickListener {
                                    // The pending state is read when the menu is tapped, so an
                                    // approval change after binding is honoured.
                                    if (onItemClickListener.isApprovalPending()) {
                                        Toast.makeText(
                                            FSM.getAppContext(),
                                            StringUtils.getStringValue(FSM.getAppContext(), R.string.common_text_approval_pending_msg),
                                            Toast.LENGTH_LONG,
                                        ).show()
                                    } else {
                                        onItemClickListener.onActionClick(item, displayActions, holder.menu)
                                    }
                                }
                            } else if (billingActions.length() > 0) {
                                holder.menu.visibility = View.VISIBLE
                                holder.menu.setOnClickListener {
                                    onItemClickListener.onActionClick(item, billingActions, holder.menu)
                                }
                            } else {
                                holder.menu.visibility = View.GONE
                            }
                            // The listener receives action_name from the first action, not the
                            // displayed "name" text.
                            holder.taskAction.setOnClickListener {
                                onItemClickListener.onActionNameClicked(item, actionName)
                            }
                            holder.actionLayout.visibility = View.VISIBLE
                        } else {
                            holder.actionLayout.visibility = View.GONE
                        }
                    } else {
                        holder.actionLayout.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    // A malformed action payload hides the action controls instead of aborting the
                    // whole bind.
                    ZennonixTracker.trackException(e)
                    holder.actionLayout.visibility = View.GONE
                }
            }

            // The status colour is set here, before applyStrikeStyle, which overrides it for
            // excluded estimate items.
            LineItemActions.setStatusColor("Service_Line_Items", status, holder.status)

            // The divider is shown and hidden together with the billing status.
            if (billingStatus.isNotEmpty()) {
                holder.billingStatus.text = billingStatus
                LineItemActions.setBillingStatusColor(billingStatus, holder.billingStatus)
                holder.billingStatus.visibility = View.VISIBLE
                holder.divider.visibility = View.VISIBLE
            } else {
                holder.billingStatus.visibility = View.GONE
                holder.divider.visibility = View.GONE
            }

            // This writes into the record held by the adapter's list, so the listener receives it
            // with "module" set. diffCallback does not compare "module".
            item.put("module", "Service_Line_Items")
            holder.itemView.setOnClickListener {
                onItemClickListener.onItemClick(item)
            }
            // The recommend text and info icon are updated only for optional estimate items. Other
            // rows leave these two views in whatever state the recycled view already had.
            if (isOptional && isEstimate) {
                try {
                    holder.productRecommendText.isVisible = !isActiveEstimate
                    holder.productInfo.isVisible = isActiveEstimate
                    holder.productInfo.setOnClickListener {
                        Toast.makeText(
                            holder.itemView.context,
                            StringUtils.getStringValue(holder.itemView.context, R.string.sli_optional_unselected_toast_info_text),
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                } catch (e: Exception) {
                    ErrorResponse.printErrorResponse(e)
                }
            }
            // Runs last so that its colours win over the status and billing colours set above.
            applyStrikeStyle(holder, !isActiveEstimate)
        } catch (e: Exception) {
            // The outer failure is reported through trackException and the row is left as far as
            // binding had got.
            ZennonixTracker.trackException(e)
        }
    }
}
