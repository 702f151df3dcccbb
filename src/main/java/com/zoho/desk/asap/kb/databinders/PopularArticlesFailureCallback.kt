package com.zoho.desk.asap.kb.databinders

import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup

/** Without popular articles the list shows the rest; the dispatch group is left. */
internal class PopularArticlesFailureCallback(
    private val subListDG: ASAPDispatcherGroup
) : (ZDPortalException) -> Unit {

    override fun invoke(exception: ZDPortalException) {
        subListDG.leave()
    }
}
