/*
 * Holds mutable assist settings: an integer mode and two optional factories, each wrapping a
 * DataSetObservable for a conversation filter, one given a suggestion state and the other a state
 * holder.
 */
package ai.assist

import android.database.DataSetObservable
import app.ui2.StateHolder
import com.zoho.im.sdk.ui.conversation.ConversationFilter
import com.zoho.im.sdk.ui.conversation.SuggestionState

class AssistConfig {
    interface ObserverFactory {
        fun create(filter: ConversationFilter, observable: DataSetObservable, state: SuggestionState): DataSetObservable
    }

    interface SecondaryObserverFactory {
        fun create(filter: ConversationFilter, observable: DataSetObservable, holder: StateHolder): DataSetObservable
    }

    var mode:Int =0
    var observerFactory:ObserverFactory?=null
    var secondaryObserverFactory:SecondaryObserverFactory?=null

    companion object {
        /**
         * Each flag is a distinct single bit (1, 2, 4, 8), so any set of them can be joined with
         * or into one Int and tested with and.
         */
        const val FLAG_FIRST = 1 shl 0   // 0001
        const val FLAG_SECOND = 1 shl 1  // 0010
        const val FLAG_THIRD  = 1 shl 2  // 0100
        const val FLAG_FOURTH = 1 shl 3  // 1000
    }

}
