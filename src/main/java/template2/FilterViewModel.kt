/*
 * Holds a template filter and its fetched results for a screen. filterName must be set before
 * selectFilterByName, and that call must find a match before observeFilterResults uses filter.
 */
package template2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.ui.IMDataPayload
import app.chat.ui.TemplateFilter
import app.core2.ZohoIMSDK

class FilterViewModel : ViewModel() {
    lateinit var filterName : String
    lateinit var filter: TemplateFilter
    var invoiceList: MutableLiveData<List<IMDataPayload>> = MutableLiveData()
    var selectedInvoice: IMDataPayload? = null


    fun observeFilterResults() {
        // Success posts a copy of the list to invoiceList.
        filter.filterInterface.fetchList(11, { list: List<IMDataPayload>, _: Int ->
            invoiceList.setValue(list.toMutableList())
        }, { _: Int, _: String ->
            // A failed fetch gives an empty list, so the empty state replaces the progress.
            invoiceList.setValue(emptyList())
        })
    }

    fun selectFilterByName(){
        // The double-bang throws if pendingTasks is null. With duplicate names, the last match
        // wins.
        val filters = ZohoIMSDK.getInstance().pendingTasks!!
        for( f in filters){
            if(filterName == f.filterName)
                filter = f
        }
    }
}
