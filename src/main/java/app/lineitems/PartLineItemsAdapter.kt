/*
 * Binds part line items (PLI) into RecyclerView rows. Each row shows the item name, the part name,
 * the SKU, a total amount that depends on price settings and field availability, and generated
 * rows for quantity and, optionally, list price. ListAdapter diffs each submitted list with
 * diffCallback to decide which rows to rebind. For estimates, onBindViewHolder works out whether
 * the item or its linked service line item (fetched through jsonProvider) is optional and
 * included, and bindOptionalState and applyStrikeStyle turn that into colours, strike-through and
 * an info toast. jsonProvider, flagProvider and currencySymbol are read at bind time, so set them
 * before submitting a list, or rebind after changing them.
 */
package app.lineitems

import android.annotation.SuppressLint
import android.graphics.Paint
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.analytics3.ZennonixTracker
import app.notes.DataFormatter
import app.notes.Pref
import app.strings.FieldsSingleton
import app.util.AppSettings
import com.example.dynamicfields.utils.FormUtil
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.data.model.entity.ServiceTasks
import com.zoho.platform.fsm.data.model.offline.source.main.PLI
import org.json.JSONObject

/**
 * parentType does two jobs: it turns on optional-item handling when it equals "Estimates" (case
 * ignored), and it is the module whose field label names the SKU row.
 */
class PartLineItemsAdapter(
    private val parentType: String?,
    private val itemClickListener: OnItemClickListener
) :
    ListAdapter<PLI, PartLineItemsAdapter.PartViewHolder>(diffCallback) {
    /**
     * Receives the id string taken from the item's Service_Line_Item object and returns that
     * service line item's JSON. If the provider is unset or returns null, the service line item
     * counts as not optional.
     */
    var jsonProvider: ((String) -> JSONObject?)? = null
    /**
     * Only a provider that is set and returns false disables the item's own Is_Optional flag. If
     * it is unset or returns true, Is_Optional is honoured.
     */
    var flagProvider: (() -> Boolean)? = null

    /**
     * Receives a JSONObject freshly parsed from the tapped item's rawJson, or an empty object when
     * rawJson is null.
     */
    interface OnItemClickListener {
        fun onClick(json: JSONObject);
    }

    /**
     * Looks up every child view once per inflated row; onBindViewHolder then reuses these
     * references across recycled bindings.
     */
    inner class PartViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productName: TextView = itemView.findViewById<TextView>(R.id.product_name)
        val totalLabel: TextView = itemView.findViewById<TextView>(R.id.total_label)
        val taxIncludes: TextView = itemView.findViewById<TextView>(R.id.tax_includes)
        val totalLayout: RelativeLayout = itemView.findViewById<RelativeLayout>(R.id.total_lay)
        val totalSeparator: FrameLayout = itemView.findViewById<FrameLayout>(R.id.total_sep)


        val amount: TextView = itemView.findViewById<TextView>(R.id.tax_includes)
        val taxSeparator: FrameLayout = itemView.findViewById<FrameLayout>(R.id.total_sep)
        val sliLayout: LinearLayout = itemView.findViewById<LinearLayout>(R.id.pli_sli_lay)
        val sliName: TextView = itemView.findViewById<TextView>(R.id.pli_sli_name)
        val sliDescription: TextView = itemView.findViewById<TextView>(R.id.pli_sli_description)
        val sliInfo: ImageView = itemView.findViewById<ImageView>(R.id.pli_sli_info)
        val productServiceName: TextView =
            itemView.findViewById<TextView>(R.id.product_service_name)
        val productDetails: LinearLayout =
            itemView.findViewById<LinearLayout>(R.id.productDetails)
        val productSku: LinearLayout = itemView.findViewById<LinearLayout>(R.id.productSku)
        val productSkuKey: TextView = itemView.findViewById<TextView>(R.id.productSkuKey)
        val productSkuValue: TextView = itemView.findViewById<TextView>(R.id.productSkuValue)


    }

    companion object {

        /**
         * Rows match when their ids are equal. A matched row is rebound only when one of the
         * listed fields differs, so changes to other fields such as name, part or SKU show only
         * when modifiedTime also changes.
         */
        private val diffCallback = object : DiffUtil.ItemCallback<PLI>() {
                override fun areItemsTheSame(oldItem: PLI, newItem: PLI): Boolean {
                    return oldItem.id == newItem.id
                }

                override fun areContentsTheSame(oldItem: PLI, newItem: PLI): Boolean {
                    return oldItem.modifiedTime == newItem.modifiedTime &&
                            oldItem.serviceLineItem?.id == newItem.serviceLineItem?.id &&
                            oldItem.amount == newItem.amount &&
                            oldItem.discountType == newItem.discountType &&
                            oldItem.discount == newItem.discount &&
                            oldItem.listPrice == newItem.listPrice &&
                            oldItem.description == newItem.description &&
                            oldItem.lineItemAmount == newItem.lineItemAmount &&
                            oldItem.unit == newItem.unit &&
                            oldItem.quantity == newItem.quantity
                }
            }

        /**
         * Called with isTextStrike values, so true gives normal black text and false gives the
         * disabled colour.
         */
        fun getColorRes(isEnabled: Boolean) =
            if (isEnabled) R.color.black_text_color else R.color.disabled_color

        /**
         * Resolves the colour from the application's resources with no theme, not from the view's
         * own context.
         */
        fun setTextColorRes(tv: TextView, colorRes: Int) {
            tv.setTextColor(FSM.getApplicationInstance().getResources().getColor(colorRes, null))
        }
    }

    /**
     * Prefixed with a space to the total and to list-price values. For example, "$" and 10 give "$
     * " followed by the formatted amount. The empty default leaves a leading space.
     */
    var currencySymbol: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.overview_part_item, parent, false)

        return PartViewHolder(view)
    }

    /**
     * Returns null when the input is null, when its "id" is missing or empty, or when no
     * jsonProvider is set. Otherwise it returns whatever the provider gives.
     */
    private fun resolveServiceLineItem(jsonObject: JSONObject?): JSONObject? {
        val sequence = jsonObject?.optString("id").orEmpty()
        if (sequence.isEmpty()) {
            return null
        }

        val provider = jsonProvider
        return provider?.let {
            provider.invoke(sequence)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: PartViewHolder, position: Int) {
        try{
            val item = getItem(position)
            // Settings are re-read on every bind, so a change takes effect for a row only when
            // that row is next bound.
            val isShownPrice = AppSettings.isPriceShown()

            // The total is hidden when prices are off or when the part line item module has no
            // total-tax field.
            if(!isShownPrice || !FieldsSingleton.hasField("Part_Line_Items", ServiceTasks.totalTax)){
                //  Hide the total layout
                holder.totalLayout.setVisibility(View.GONE)
                holder.totalSeparator.setVisibility(View.GONE)
                holder.taxSeparator.setVisibility(View.GONE)

            }else {
                //  Show the total layout
                val withoutTax = AppSettings.getBooleanSetting("LINE_ITEM_AMOUNT_WITHOUT_TAX")
                // The setting chooses the amount without tax or the line item amount; a null
                // choice falls back to "0.00". The tax-includes note is shown only when the amount
                // with tax is used.
                val amountToShow = (if(withoutTax) item.amount else item.lineItemAmount) ?: "0.00"
                holder.taxIncludes.setVisibility(if (withoutTax) View.GONE else View.VISIBLE)

                holder.totalLayout.setVisibility(View.VISIBLE)
                holder.totalSeparator.setVisibility(View.VISIBLE)
                holder.taxSeparator.setVisibility(View.VISIBLE)

                holder.totalLabel.setText((currencySymbol + " " + DataFormatter.formatCurrency(amountToShow, currencySymbol, false, true)))
            }



            holder.productName.setText(item.name)



            // The listener is reassigned on every bind because a recycled holder would otherwise
            // report the item it showed before.
            holder.itemView.setOnClickListener({ view -> this.notifyItemClicked(view, item) })

            if (item.part != null) {
                holder.productServiceName.setVisibility(View.VISIBLE)
                holder.productServiceName.setText(item.part?.name)
            } else {
                holder.productServiceName.setVisibility(View.GONE)
            }

            // A null rawJson becomes "{}", so every opt lookup below returns its default.
            // Malformed JSON throws here, and the outer catch leaves the row partly bound.
            val jsonObject = JSONObject(item.rawJson ?: "{}")
            val isEstimate = parentType.equals("Estimates", ignoreCase = true)
            // Example: with a provider that returns false, isSliUnChecked is true and
            // masterOptional is forced to false whatever Is_Optional says.
            val isSliUnChecked = flagProvider != null && flagProvider!!.invoke() != true
            var masterOptional =
                !isSliUnChecked && jsonObject.optBoolean("Is_Optional", false)
            val serviceLineItemJson = jsonObject.optJSONObject("Service_Line_Item")
            // The service line item is fetched only for estimates, so for other parents
            // sliOptional is always false.
            val sliJson = if (isEstimate) resolveServiceLineItem(serviceLineItemJson) else null
            val sliOptional = sliJson != null && sliJson.optBoolean("Is_Optional", false)
            // For estimates, a true result needs every optional party to be included. Example: the
            // item is optional, the service line item is not, and the item is not included, which
            // gives false, so the row is disabled and struck. Non-estimate rows are always true.
            var isTextStrike: Boolean? = if (isEstimate) {
                run {
                    if (masterOptional && sliOptional) {
                        DataFormatter.isOptionalLineItemIncluded(sliJson)
                                && DataFormatter.isOptionalLineItemIncluded(jsonObject)
                    } else if (masterOptional) {
                        DataFormatter.isOptionalLineItemIncluded(jsonObject)
                    } else if (sliOptional) {
                        DataFormatter.isOptionalLineItemIncluded(sliJson)
                    } else {
                        true
                    }
                }
            } else {
                true
            }
            try {
                // The layout is hidden first and shown again at once in the inner try, so any row
                // that reaches that point ends with the layout visible, even when sliName is null
                // and the text is empty.
                holder.sliLayout.visibility = View.GONE

                val sliName = serviceLineItemJson?.optString("name")
                    ?.takeIf { it.isNotEmpty() }
                try {
                    holder.sliLayout.visibility = View.VISIBLE

                    holder.sliName.text = sliName
                    holder.sliName.apply {
                        setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            holder.itemView.resources.getDimension(R.dimen.sixteen_dp)
                        )
                    }

                    // The item's own optional state is checked before the service line item's, so
                    // it wins when both are optional.
                    if(isEstimate && masterOptional){
                        // the part line item itself is optional
                        val isIncluded = DataFormatter.isOptionalLineItemIncluded(jsonObject)
                        // isTextStrike gets a non-null value on every path above, so the !! here
                        // and below never throws.
                        bindOptionalState(holder, isIncluded, isTextStrike!!)
                    }else if(isEstimate && sliOptional) {
                        // When only the service line item is optional, the recommend text is
                        // hidden and the info icon always shows the same fixed toast.
                        holder.sliDescription.visibility = View.GONE

                        holder.sliInfo.visibility = View.VISIBLE
                        holder.sliInfo.setOnClickListener {
                            Toast.makeText(
                                holder.itemView.context,
                                StringUtils.getStringValue(FSM.getApplicationInstance(), R.string.sli_part_toast_info_text),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        applyStrikeStyle(holder, isTextStrike!!)
                    }else{

                        // A recycled holder may keep the description, info icon and listener from
                        // an optional item, so they are cleared here.
                        holder.sliDescription.visibility = View.GONE

                        holder.sliInfo.visibility = View.GONE
                        holder.sliInfo.setOnClickListener(null)

                        // Regular styling is restored only when the recycled total label still
                        // carries a strike-through from an earlier binding.
                        if ((holder.totalLabel.getPaintFlags() and Paint.STRIKE_THRU_TEXT_FLAG) != 0) {
                            applyStrikeStyle(holder, true)
                        }
                    }

                } catch (exp: Exception) {
                    ZennonixTracker.delegate.logException(exp)
                }
            } catch (exp: Exception) {
                ZennonixTracker.delegate.logException(exp)
            }


            // The SKU row starts hidden on every bind and is shown only for a non-empty SKU. Its
            // label is the parent's "SKU" field label followed by ":  ".
            holder.productSku.setVisibility(View.GONE)
            if (item.part != null && item.part?.sku != null && item.part?.sku != "") {
                if (!FormUtil.isStringNullOrEmpty(item.part?.sku)) {
                    holder.productSku.setVisibility(View.VISIBLE)
                    holder.productSkuKey.setText(
                        FieldsSingleton.getFieldLabel(parentType, "SKU") + ":  "
                    )
                    holder.productSkuValue.setText(item.part?.sku)
                }
            }

            // HashMap does not keep insertion order, so the order of the Quantity and List_Price
            // rows follows the hash ordering, not the order of the put calls.
            val fieldsToExtract: MutableMap<String, String> =
                HashMap<String, String>()
            fieldsToExtract.put(
                "Quantity",
                FieldsSingleton.getFieldLabel("Service_Line_Items",
                    "Quantity")
            )

            // The list-price row uses the "showPrice" preference, compared with "true" ignoring
            // case, plus the List_Price field check; it does not use AppSettings.isPriceShown.
            var iString = Pref.getString("showPrice", "")

            if (iString != null && iString.equals("true", ignoreCase = true)
                && FieldsSingleton.hasField("Service_Line_Items",
                    "List_Price")
            ) {
                fieldsToExtract.put(
                    "List_Price",
                    FieldsSingleton.getFieldLabel("Service_Line_Items",
                        "List_Price")
                )
            }


            // A recycled holder still holds the detail rows of its previous item, so they are
            // removed before new ones are added.
            holder.productDetails.removeAllViews()
            for (entry in fieldsToExtract.entries) {
                val pliKey = entry.key
                val pliLabel = entry.value

                try {
                    // A JSONObject value shows "Name", falling back to "name"; strings and numbers
                    // are shown as text; any other type gives an empty value and no row.
                    val value = jsonObject.opt(pliKey)

                    var pliValue = ""
                    if (value is JSONObject) {
                        pliValue = value.optString("Name", value.optString("name", ""))
                    } else if (value is String) {
                        pliValue = value
                    } else if (value is Number) {
                        pliValue = value.toString()
                    }

                    // Example: symbol "€" with 12.5 gives "€ 12.5", and because the prefix is
                    // added first, even an empty price yields a non-empty value and a row.
                    // Quantity 3 with Unit "kg" gives "3 kg"; an empty Unit or the text "null"
                    // adds nothing.
                    if (pliKey == "List_Price") {
                        pliValue = currencySymbol + " " + pliValue
                    } else if (pliKey == "Quantity") {
                        val unit = jsonObject.optString("Unit")
                        if (unit.isNotEmpty() && !unit.equals("null")) {
                            pliValue = "$pliValue $unit"
                        }
                    }

                    if (pliValue.isNotEmpty()) {
                        val productDetailItem: View = LayoutInflater.from(holder.itemView.context)
                            .inflate(R.layout.custom_field_item_layout, holder.productDetails, false)
                        // Adds 3dp of top and bottom padding to each detail row, converted to
                        // pixels with the application's display metrics.
                        val topBottomPadding = 3f
                        val topBottomPaddingInPx = TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            topBottomPadding,
                            FSM.getApplicationInstance().getResources().getDisplayMetrics()
                        ).toInt()
                        productDetailItem.setPadding(
                            0,
                            topBottomPaddingInPx,
                            0,
                            topBottomPaddingInPx
                        )

                        // Set fsm text views in the layout with data
                        val icon: ImageView = productDetailItem.findViewById<ImageView>(R.id.field_icon)
                        icon.setVisibility(View.GONE)
                        val keyTextView: TextView = productDetailItem.findViewById<TextView>(R.id.field_name)
                        val valueTextView =
                            productDetailItem.findViewById<TextView>(R.id.field_value)
                        keyTextView.apply {
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                productDetailItem.resources.getDimension(R.dimen.text_size_12)
                            )
                        }
                        valueTextView.apply {
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                productDetailItem.resources.getDimension(R.dimen.text_size_12)
                            )
                        }
                        keyTextView.setText(pliLabel)
                        val separator: TextView =
                            productDetailItem.findViewById<TextView>(R.id.field_separator)
                        separator.setText(" : ")
                        separator.apply {
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                productDetailItem.resources.getDimension(R.dimen.text_size_12)
                            )
                        }
                        valueTextView.setText(pliValue)

                        // Detail rows follow the same enabled or disabled colour as the rest of
                        // the row.
                        setTextColorRes(keyTextView, getColorRes(isTextStrike!!))
                        setTextColorRes(valueTextView, getColorRes(isTextStrike!!))
                        // Add the inflated layout to the LinearLayout container for fields extracted
                        holder.productDetails.addView(productDetailItem)
                    }
                } catch (e: Exception) {
                    // Each field is caught separately, so one failing field drops only its own
                    // row.
                    ZennonixTracker.delegate.logException(e)
                }
            }
        }catch (e: Exception){
            // Any other failure is logged, and the holder keeps whatever was bound up to that
            // point.
            ZennonixTracker.delegate.logException(e)
        }
    }

    private fun notifyItemClicked(view: View?, item: PLI) {
        // rawJson is parsed again on each click, so the listener gets its own object, not the one
        // used during binding.
        itemClickListener.onClick(JSONObject(item.rawJson ?: "{}"))
    }

    /**
     * The recommend text, in a fixed blue, is shown only when the item is included. The info icon
     * shows only when the row is disabled, and its toast message depends on whether the item is
     * included. Strike styling is applied last.
     */
    private fun bindOptionalState(holder: PartViewHolder, isChecked: Boolean, isTextStrike: Boolean) {
        holder.sliDescription.setText(R.string.common_text_recommend_with_dash)
        holder.sliDescription.setTextColor(0xFF569DEF.toInt())

        holder.sliDescription.visibility =
            if (isChecked) View.VISIBLE else View.GONE

        holder.sliInfo.visibility = if (!isTextStrike) View.VISIBLE else View.GONE
        val msg =
            if (isChecked) R.string.sli_part_toast_info_text else R.string.sli_optional_unselected_toast_info_text

        holder.sliInfo.setOnClickListener {
            Toast.makeText(
                holder.itemView.context,
                StringUtils.getStringValue(FSM.getApplicationInstance(), msg),
                Toast.LENGTH_SHORT
            ).show()
        }

        applyStrikeStyle(holder, isTextStrike)
    }

    // isTextStrike true: regular colours without strike-through; false: disabled colours with strike-through
    private fun applyStrikeStyle(holder: PartViewHolder, isTextStrike: Boolean) {
        try{
            setTextColorRes(holder.sliName, getColorRes(isTextStrike))
            setTextColorRes(holder.productName, getColorRes(isTextStrike))
            setTextColorRes(holder.totalLabel, getColorRes(isTextStrike))
            setTextColorRes(holder.productServiceName, getColorRes(isTextStrike))
            setTextColorRes(holder.amount, getColorRes(isTextStrike))

            holder.totalLabel.paintFlags = if (isTextStrike) {
                Paint.DEV_KERN_TEXT_FLAG
            } else {
                Paint.STRIKE_THRU_TEXT_FLAG
            }
        }catch (exp: Exception){
            ZennonixTracker.delegate.logException(exp)
        }
    }
}
