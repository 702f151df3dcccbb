/*
 * Implementers may receive a result Bundle with its request code.
 */
package attachment

import android.os.Bundle

interface ResultListener {
    fun onBundleResult(requestCode: Int, bundle: Bundle) {}
}
