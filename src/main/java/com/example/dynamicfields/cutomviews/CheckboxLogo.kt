/*
 * A titled view that shows logo checkboxes in a two-column grid and preselects the ones already
 * stored on a record. initialize reads the label and api name from the field JSON and collects the
 * chosen names from the record. It marks matching items from CheckboxLogoActions and passes them
 * to setCheckboxes, which builds a CheckboxLogoAdapter. The adapter and this view share the same
 * CheckboxItem objects, so getSelectedGateways and clearSelections work on the flags the adapter
 * writes. Toggles go from the adapter lambda to whatever listener is stored when the toggle
 * happens, so the listener may be set before or after initialize.
 */
package com.example.dynamicfields.cutomviews

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.example.dynamicfields.databinding.ViewLogoCheckboxesBinding
import kotlin.jvm.JvmOverloads
import org.json.JSONObject

class CheckboxLogo @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned once in init; every other member relies on it being inflated first.
     */
    private val binding: ViewLogoCheckboxesBinding
    private var adapter: CheckboxLogoAdapter? = null
    private var actions: CheckboxLogoActions? = null
    /**
     * module and apiName are set only when the api name splits on "___" into at least two parts.
     * For example, "Deals___payment_gateway" gives module "Deals" and apiName "payment_gateway".
     * Otherwise they stay null, or keep their values from an earlier initialize call.
     */
    private var module: String? = null
    private var apiName: String? = null

    /**
     * Supplies the checkbox items and the directory of locally stored logos
     */
    interface CheckboxLogoActions {
        fun getLists(): List<CheckboxItem>
        fun hasLists(): Boolean
        /**
         * Path prefix that the adapter uses to decide whether a logoUrl is a local file.
         */
        fun getFsmFileDir(): String
    }

    /**
     * Lambda listener for selection changes
     */
    private var onSelectionChangeListener: ((List<CheckboxItem>) -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewLogoCheckboxesBinding.inflate(inflater, this, true)

        // Must run after binding is inflated, because it configures the inflated RecyclerView.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val layoutManager = GridLayoutManager(context, 2)
        binding.rvLogoCheckboxes.layoutManager = layoutManager
    }

    /**
     * Initialize component with field data and callbacks
     */
    fun initialize(
        fieldJson: JSONObject,
        recordData: JSONObject,
        actions: CheckboxLogoActions?,
    ) {

        this.actions = actions

        // Title, with a red asterisk for required fields
        val label = fieldJson.optString("fsm_field_label").takeIf { it.isNotEmpty() }
        // An empty label leaves the title text unchanged.
        if (label != null) {
            val required = fieldJson.optBoolean("required")
            binding.tvTitle.text = if (required) Html.fromHtml("<font color=red>*</font>  $label") else label
        }

        // Parse API name
        val fieldApiName = fieldJson.optString("fsm_field_api_name")
        val split = fieldApiName.split("___")
        if (split.size >= 2) {
            module = split[0]
            apiName = split[1]
        }

        // Get selected values from form data
        val selectedValues = mutableSetOf<String>()

        // Lookup order: first the array stored under apiName. If there is none, apiName is
        // payment_gateway (any case) and the record has payment_options, it uses
        // payment_options.payment_gateways, or payment_options itself when that is an array.
        // Otherwise the result is null and nothing is preselected.
        val selectedArray = apiName?.let { recordData.optJSONArray(it) }
            ?: if (apiName?.equals(
                    "payment_gateway",
                    ignoreCase = true
                ) == true && recordData.has("payment_options")
            ) {
                recordData
                    .optJSONObject("payment_options")
                    ?.optJSONArray("payment_gateways")
                    ?: recordData.optJSONArray("payment_options")
            } else {
                null
            }

        val optionsArray = selectedArray

        optionsArray?.let {
            for (i in 0 until it.length()) {
                // An object element comes back from optString as its JSON text, so containing
                // GATEWAY_NAME marks it as an object entry. For example, {"gateway_name":"Stripe"}
                // yields "Stripe", while a plain string is used as is.
                val s = it.optString(i)
                val gn1 = if (s.contains(GATEWAY_NAME)) {
                    val objA = it.optJSONObject(i)
                    objA.optString(GATEWAY_NAME)
                } else { it.optString(i) }
                selectedValues.add(gn1)
            }
        }

        // Mark items as selected based on form data
        actions?.let { act ->
            val lists = act.getLists()
            // Items match by name, not id, and this only sets flags to true; earlier selections on
            // the same items are never cleared here.
            lists.forEach { item ->
                if (selectedValues.contains(item.name)) {
                    item.isSelected = true
                }
            }
            // Only reached when actions is non-null; without actions the grid gets no adapter and
            // stays empty.
            setCheckboxes(lists)
        }
    }

    /**
     * Set checkboxes data source
     */
    fun setCheckboxes(checkboxes: List<CheckboxItem>) {
        // Each call replaces the previous adapter. With no actions, fileDir is empty, which turns
        // off the local-file branch in the adapter.
        adapter = CheckboxLogoAdapter(
            checkboxList = checkboxes,
            fileDir = actions?.getFsmFileDir() ?: "",
            onSelectionChanged = { checkboxes ->
                onSelectionChangeListener?.invoke(checkboxes)
            }
        )
        binding.rvLogoCheckboxes.adapter = adapter
    }

    /**
     * Set selection change listener using lambda
     */
    fun setOnSelectionChangeListener(listener: (List<CheckboxItem>) -> Unit) {
        onSelectionChangeListener = listener
    }

    /**
     * Get currently selected checkboxes
     */
    fun getSelectedGateways(): List<CheckboxItem> {
        // Returns an empty list until setCheckboxes has run.
        return adapter?.getSelectedCheckboxes() ?: emptyList()
    }

    /**
     * Clear all selections
     */
    fun clearSelections() {
        adapter?.getSelectedCheckboxes()?.forEach { it.isSelected = false }
        // Rebinding sets each checkbox from the cleared flags. bind detaches the listener first,
        // so clearing does not notify the selection listener.
        adapter?.notifyDataSetChanged()
    }

    /**
     * Set title for the component
     */
    fun setTitle(title: String) {
        // Plain text: this replaces any required asterisk set by initialize.
        binding.tvTitle.text = title
    }

    companion object {
        const val ACCOUNT_STATUS:String = "account_status"
        const val GATEWAY_ID:String = "gateway_id"
        /**
         * Key read from object-shaped entries in the record's selected array.
         */
        const val GATEWAY_NAME:String = "gateway_name"
        const val GATEWAY_STATUS:String = "gateway_status"
    }
}
