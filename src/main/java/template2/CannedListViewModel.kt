/*
 * Holds template languages in live data; loadItems fetches them through the chat manager and
 * publishes them.
 */
package template2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core2.ZohoIMSDK
import zim.model.ZIMTemplateLanguage as TemplateLanguage

class CannedListViewModel : ViewModel()
{
    open var  items     = MutableLiveData<List<TemplateLanguage>>()
    /**
     * Does nothing when chatManager is null; the callback's items parameter shadows the field,
     * hence this.items.
     */
    suspend fun loadItems()
    {
        val repository = ZohoIMSDK.instance.chatManager
        // errors are ignored
        repository?.getTemplateLanguages({ items, source ->
            this.items.value = items.toMutableList()
        }, { })

    }
}
