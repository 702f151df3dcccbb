package app.db

import app.chat.model.SelectMetaForMessageId

object IdWrapperFactory : ((String?) -> SelectMetaForMessageId) {
    /**
     * meta is passed as text unchanged, including null.
     */
    override fun invoke(meta: String?) = SelectMetaForMessageId(text = meta)
}
