package app.db

import app.chat.model.SelectMetaForMessageId

object IdWrapperFactory : ((String?) -> SelectMetaForMessageId) {
    /**
     * meta is passed on unchanged, including null.
     */
    override fun invoke(meta: String?) = SelectMetaForMessageId(meta = meta)
}
