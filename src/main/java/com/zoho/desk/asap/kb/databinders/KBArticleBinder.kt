/*
 * Base for binders that show articles. It keeps the repository and locale, records the article
 * behind each action, and navigates for the show-more action.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import com.zoho.desk.asap.kb.entities.KBArticleEntity
import com.zoho.desk.asap.kb.repositorys.KBAPIRepo
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData

abstract class KBArticleBinder internal constructor(c: Context, articleLocale: String) :
    KBBaseBinder(c) {

    var kbRepository: KBAPIRepo = KBAPIRepo.getInstance(c)

    var articleLocale = articleLocale

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        val zpContentPatternData = data as? ZPlatformContentPatternData
        // This is set for every action, not just show-more, and becomes null when the row data is
        // not a KBArticleEntity.
        selectedArticle = (zpContentPatternData?.data) as? KBArticleEntity

        if (actionKey == "zpShowMoreActionClicked") {
            navHandler?.startNavigation(
                ZPlatformNavigationData.Builder()
                    .add()
                    .passData(getBundle(actionKey)).build()
            )
        }

    }

    override fun retryAction() {
        super.retryAction()
        // After the base retry handling, the whole UI is refreshed.
        uiHandler?.refresh()
    }

}
