/*
 * Runs a related-articles search against the knowledge base as the user types. onTextChange stores
 * the text, starts a delayed search on an IO coroutine for non-blank text, and clears the shown
 * lists otherwise. fetchRelatedArticles sends the global search request, and KbSearchCallback
 * receives the results. The companion's extension functions expose the base binder's lists, gson,
 * search string and UI handler.
 */
package com.zoho.desk.asap.asap_tickets.databinders

import android.content.Context
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.repositorys.DeskBaseAPIRepository
import com.zoho.desk.asap.api.response.KBArticlesList
import com.zoho.desk.asap.common.databinders.RelatedArticlesBaseBinder
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.platform.binder.core.ZPDiffUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.HashMap

class RelatedArticlesSearchBinder(context: Context, deptId : String) :
    RelatedArticlesBaseBinder(context) {

    /**
     * Null or blank text sends no request and calls neither callback.
     */
    override fun fetchRelatedArticles(searchString: String?,onSuccess: ((KBArticlesList) -> Unit),onFailure: ((ZDPortalException?) -> Unit)) {
        if(!searchString.isNullOrBlank()){
            hideSideMenu = true
            val searchParams = HashMap<String,String>()
            // The request asks for the first five results from the solutions module, in the locale
            // the common util picks for the knowledge base.
            searchParams["from"] = "1"
            searchParams["limit"] = "5"
            searchParams["searchModule"] = "SOLUTIONS"
            searchParams["searchStr"] = searchString
            searchParams["locale"] = DeskCommonUtil.getInstance().getKBLocaleToSend(context)
            DeskBaseAPIRepository.getInstance(context).globalSearch(KbSearchCallback(onFailure,searchString,this,onSuccess), searchParams)
        }
    }

    override fun getDiffUtil(): ZPDiffUtil =
        RelatedArticlesDiffUtil(this)

    override fun onTextChange(recordId: String, fieldName: String, newTxt: String?) {
        // The raw text is kept, while the local copy below is null for blank input.
        searchString = newTxt
        val searchString = newTxt?.takeIf { it.isNotBlank() }
        // The right side of the || only starts the search; launch returns a Job, so the lists are
        // cleared just when the text is blank or null.
        if(searchString == null || CoroutineScope(Dispatchers.IO + Job()).launch { DelayedSearchCoroutine(this@RelatedArticlesSearchBinder, searchString).runDelayedSearch() } == null){
            oldListData.clear()
            currentListData.clear()
            uiHandler?.clearData()
        }
        // The raw text, including blank or null, is reported as a navigation result on every
        // change.
        navHandler?.setResult("navigateToKBArticle", Bundle().apply { putString("changedTxt",newTxt) })
    }

    /**
     * Extensions declared in the companion are usable only where the companion's members are in
     * scope.
     */
    companion object {
        fun RelatedArticlesSearchBinder.peekCurrentList() = currentListData

        fun RelatedArticlesSearchBinder.peekOldList() = oldListData

        fun RelatedArticlesSearchBinder.peekGson() = gson

        fun RelatedArticlesSearchBinder.peekSearchString() = searchString

        fun RelatedArticlesSearchBinder.peekUiHandler() = uiHandler
    }
}
