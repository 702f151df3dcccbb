/*
 * Holds data for a session list item: a type, an optional default view and an optional bot.
 */
package attachment

import zim.model.ZIMBot

class SessionViewModels {
    data class SessionViewItemModel(val type: Int, val defaultViewData: SessionDefaultView?, val data: ZIMBot?)

    data class SessionDefaultView(val id: Int, val viewText: String?)
}
