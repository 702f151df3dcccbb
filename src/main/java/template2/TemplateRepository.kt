/*
 * Fetches template languages through the SDK chat manager and turns them into IMDataPayload items
 * for a ListLoader caller, one item per language, with no header row.
 */
package template2

import ai.assist.ListLoader
import android.content.Context
import app.chat.ui.IMDataPayload
import app.chat.ui.ListItemView
import app.core2.ZohoIMSDK

class TemplateRepository : ListLoader {

    override fun createHeader(context: Context): ListItemView? {
        return null
    }
    override fun fetchList(
        pageIndex: Int,
        onSuccess: (items: List<IMDataPayload?>, pageIndex: Int) -> Unit,
        onFailure: (err: Int, msg: String) -> Unit
    ) {
        // When chatManager is null the request is skipped and neither callback fires. pageIndex is
        // not sent and is only returned with the results.
        ZohoIMSDK.instance.chatManager?.getTemplateLanguages({resp, syncTarget ->

            val dataList = mutableListOf<IMDataPayload>()
            for (language in resp) {

                dataList.add(
                    IMDataPayload(
                        language.language,
                        null,
                        null,
                        hashMapOf("languageObj" to language)
                    )
                )
            }

            onSuccess(dataList.toList(),pageIndex)


        },{error->
            onFailure(-1, error.toString())
        })

    }
}
