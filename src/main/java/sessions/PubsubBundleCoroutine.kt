/*
 * Pulls the PubSubModel out of the intent's nested bundle and passes it to the view model.
 */
package sessions

import android.content.Intent
import android.os.Bundle
import utils.PubSubModel

fun SessionsFragment.pubsubBundle(data: Intent?) {
    // Each non-null assertion throws if the intent, its "bundle" extra or its extras are missing.
    sessionsViewModel.onPubsubEvent((data?.extras!!.get("bundle")!! as Bundle).getSerializable("pubSubObj") as PubSubModel)
}
