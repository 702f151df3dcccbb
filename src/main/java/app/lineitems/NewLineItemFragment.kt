package app.lineitems

import android.view.View
import app.forms.LineItemViewModel
import com.example.dynamicfields.FieldsForm
import com.example.dynamicfields.callbacks.LineItemCallback
import com.example.dynamicfields.callbacks.LookUpDetailCallback
import org.json.JSONObject
import workorder.lineitem.WoLineItemFragment

/**
 * The line item form of the work order's detail page: the new work order's line item form on the
 * detail page's line item view model (LineItemViewModel), with this page's form callbacks.
 */
class NewLineItemFragment : WoLineItemFragment() {

    val mainHandler get() = handler

    val vm: LineItemViewModel? get() = taskViewModel

    override fun screenModule(): String = "Line_Items"

    override fun lineItemListener(newForm: FieldsForm): LineItemCallback = LineItemFormCallback(itemKey, this, newForm)

    override fun lookUpDetailListener(): LookUpDetailCallback = DetailCallbackForwarder(this)

    /** The picked service: its tasks become this line item's. */
    fun onRecordLoaded(record: JSONObject) = handleLineItem(record)

    /** The picked service's work type: its parts are fetched. */
    fun apply(record: JSONObject?) = editRecord(record)

    fun evaluateProduct(itemId: String) = setModule(itemId)

    fun showForm(form: FieldsForm) = refreshForm(form)

    /** The form finished loading its line items: the loading state goes. */
    fun showEmptyLineItems() {
        binding?.loading?.visibility = View.GONE
    }

    companion object {
        @JvmStatic
        fun forwardLineItemUpdate(host: NewLineItemFragment, data: JSONObject?, tag: String?, moduleData: JSONObject?, isOptional: Boolean) =
            openLookUpDetail(host, data, tag, moduleData, isOptional)
    }
}
