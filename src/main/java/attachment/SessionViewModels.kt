package attachment

import model.Bot

class SessionViewModels {
    /**
     * Both payloads are nullable, and nothing here ties either one to type.
     */
    data class SessionViewItemModel(val type: Int, val defaultViewData: SessionDefaultView?, val data: Bot?)

    data class SessionDefaultView(val id: Int, val viewText: String?)
}
