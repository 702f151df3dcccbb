/*
 * Wraps a possibly null Long in a MaxIndex, passing null through unchanged.
 */
package app.db

import app.chat.model.MaxIndex

object IdMapper : (Long?) -> MaxIndex {
    override fun invoke(id: Long?): MaxIndex = MaxIndex(id)
}
