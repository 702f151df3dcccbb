/*
 * Holds single shared shake-feedback objects, each built on first request. The observer pulls in
 * the manager, and the manager pulls in the detector, so each one is built when another first asks
 * for it.
 */
package app.feedback.di

import app.feedback.ShakeFeedbackManager
import app.feedback.ShakeFeedbackObserver
import app.di.ServiceLocator
import com.zoho.zennonix.feedback.ShakeDetector

object FeedbackModule {
    // All lazy
    private val serviceLazy = lazy {
        ShakeFeedbackObserver(getClient())
    }

    private val clientLazy = lazy {
        ShakeFeedbackManager(
            context = ServiceLocator.appContext,
            shakeDetector = getRepository()
        )
    }

    private val repositoryLazy = lazy {
        ShakeDetector()
    }

    // Providers
    fun getService() = serviceLazy.value
    fun getRepository() = repositoryLazy.value
    fun getClient() = clientLazy.value
}
