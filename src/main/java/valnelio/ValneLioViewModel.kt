/*
 * Holds picker state scoped to the fragment; currentPage is 0 for agents and 1 for bots.
 */
package valnelio

import androidx.lifecycle.ViewModel

class ValneLioViewModel : ViewModel() {

    lateinit var sessionId: String
    lateinit var channelId: String
    var enabled = true
    var currentPage = 0
}
