/*
 * Shows a full-screen WebView dialog that opens an account session for a URL and watches for the
 * end of onboarding by polling a startup-status variable. onViewCreated prepares the window,
 * insets, toolbar and WebView, then launches a coroutine that passes the URL, the user, the extra
 * headers and the WebView to the accounts manager. While pages load, the WebView client schedules
 * a debounced check when a getting-started URL is requested, or when a users request succeeds
 * after being replayed over HttpURLConnection with the WebView's cookies. Each check fetches a
 * token, looks up an organization id on a single background thread if none is stored, then runs
 * FetchVariableUseCase on the main thread and dismisses with success once a guide process appears.
 * The dismissed flag means at most one of onSuccess, onCancel and onDismissed reaches the listener
 * for each instance.
 */
package app.onboarding

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import app.analytics3.ZennonixTracker
import app.model.IAMTokenCallback2
import app.model.IamToken
import app.model.ErrorCode
import app.notes.ApplicationUtil
import app.notes.EdgeToEdgeUtil
import app.notes.Pref
import app.notes.ZgidProvider
import app.remote.ApiClient
import app.ui.binding2.DialogBrowserBinding
import com.zoho.accounts.zohoaccounts.k_2
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM
import com.zoho.platform.fsm.usecase.FetchVariableUseCase
import com.zoho.platform.fsm.usecase.UseCaseHandler
import kotlinx.coroutines.launch
import okhttp3.Headers.Companion.toHeaders
import org.json.JSONObject
import request.FlagRequest
import androidx.core.view.ViewCompat
import v8.WindowUtils
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Full-screen WebView dialog that opens an authenticated session for a URL.
 *
 * ```kotlin
 * BrowserDialogFragment.newInstance(url)
 *     .setListener(object : BrowserCallback() { ... })
 *     .show(childFragmentManager, "TAG")
 * ```
 */
class BrowserDialogFragment : DialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; the `!!` uses throughout depend on
     * being called inside that window.
     */
    private var binding: DialogBrowserBinding? = null
    /**
     * Set through setListener, or in onCreate from the parent fragment or activity when still
     * null.
     */
    private var listener: BrowserCallback? = null
    /**
     * Main-thread queue for the debounced check and for results coming from background threads;
     * onDestroyView clears it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One thread, so organization lookups run one at a time off the main thread; after onDestroy
     * shuts it down, fetchIamToken skips the work.
     */
    private val executor = Executors.newSingleThreadExecutor()

    // Flags
    private val completed = AtomicBoolean(false)
    /**
     * Shared guard for dismissWithSuccess, dismissWithCancel and onDismiss: whichever wins
     * compareAndSet delivers its callback and the others do nothing.
     */
    private val dismissed = AtomicBoolean(false)
    /**
     * True while a status check is in flight, so a second debounced run does not start another
     * token fetch; the result callback or a token failure clears it.
     */
    private val loading = AtomicBoolean(false)

    // Arg accessors
    private val url: String by lazy { arguments?.getString(ARG_URL).orEmpty() }
    /**
     * A missing title reads as empty, and setupToolbar then leaves the layout's own title text.
     */
    private val title: String by lazy { arguments?.getString(ARG_TITLE).orEmpty() }
    /**
     * False when the argument is absent, although newInstance defaults it to true.
     */
    private val desktopMode: Boolean by lazy { arguments?.getBoolean(ARG_DESKTOP_MODE) ?: false }

    // Debounced startup-status check
    private val startupCheckRunnable = Runnable { loadStartupStatus() }

    // ─────────────────────────────────────────────────────────────────
    // Lifecycle
    // ─────────────────────────────────────────────────────────────────

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle)

        // Fallback sources for listener (parent → activity)
        if (listener == null) {
            // Only fills in a listener when none was set, for example when the fragment is
            // recreated and the field is lost.
            listener = (parentFragment as? BrowserCallback)
                ?: (activity as? BrowserCallback)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        super.onCreateDialog(savedInstanceState).apply {
            // Must be requested before the dialog's content is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBrowserBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The WebView must be configured before openAuthenticatedSession hands it to the accounts
        // manager.
        configureWindow()
        applyEdgeToEdge()
        setupToolbar()
        configureWebView()

        // openAuthenticatedSession suspends, so it runs in the fragment's lifecycle scope on the
        // main thread.
        lifecycleScope.launch {
            openAuthenticatedSession()
        }
    }

    override fun onStart() {
        super.onStart()
        // The full-size layout, transparent background and zero dim are applied again on each
        // start, since the window is only sized once the dialog is showing.
        dialog?.window?.apply {
            attributes?.windowAnimations = R.style.DialogAnimation
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setBackgroundDrawableResource(android.R.color.transparent)
            setDimAmount(0f)
            @Suppress("DEPRECATION")
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            WindowUtils.setLightStatusBar(this, isDarkTheme = false)

        }
        // Insets are asked for again after the window layout has changed.
        binding?.browserRoot?.let { ViewCompat.requestApplyInsets(it) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs only if neither dismissWithSuccess nor dismissWithCancel got there first, as with
        // the toolbar's back button.
        if (dismissed.compareAndSet(false, true)) listener?.onDismissed()
    }

    override fun onDestroyView() {
        // Drops the pending startup check and any posted results so none of them touch the binding
        // after it is cleared below.
        mainHandler.removeCallbacksAndMessages(null)
        try {
            // The clients are detached before destroy so late page callbacks cannot reach the
            // binding after it has been set to null.
            binding!!.webView.run {
                stopLoading()
                webChromeClient = null
                webViewClient = WebViewClient()
                destroy()
            }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logErrorWithMessage(e, "BrowserDialogFragment destroy WebView")
        }
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // shutdown lets a running lookup finish but rejects new tasks, which is why fetchIamToken
        // checks isShutdown first.
        executor.shutdown()
        super.onDestroy()
    }

    // ─────────────────────────────────────────────────────────────────
    // Window & Edge-to-Edge
    // ─────────────────────────────────────────────────────────────────

    private fun configureWindow() {
        dialog?.window?.apply {
            @Suppress("DEPRECATION")
            setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            WindowUtils.setLightStatusBar(this, isDarkTheme = false)

        }
    }

    private fun setupToolbar() {
        // Dismisses without a result, so onDismiss delivers onDismissed.
        binding!!.toolbar.setNavigationOnClickListener { dismissAllowingStateLoss() }
        if (title.isNotEmpty()) binding!!.title.text = title
    }

    private fun applyEdgeToEdge() {
        try {
            EdgeToEdgeUtil.enableEdgeToEdge(this)
            val b = binding!!
            // Padding follows the system insets: the spacer takes the status bar, the toolbar and
            // the main layout take their sides.
            EdgeToEdgeUtil.applyInsetPadding(
                parent = b.browserRoot,
                headerView = b.viewStatusBarSpacer,
                webViews = null,
                viewPagerViews = listOf(b.toolbar),
                bottomSheets = listOf(b.mainLay),
                fab = null
            )
            ViewCompat.requestApplyInsets(b.browserRoot)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logErrorWithMessage(e, "BrowserDialogFragment edge-to-edge")

        }
    }

    // ─────────────────────────────────────────────────────────────────
    // WebView
    // ─────────────────────────────────────────────────────────────────

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView() {
        binding!!.webView.apply {
            settings.apply {
                javaScriptEnabled = true
                domStorageEnabled = true
                mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                cacheMode = WebSettings.LOAD_DEFAULT
                setSupportZoom(true)
                builtInZoomControls = true
                displayZoomControls = false
                // Desktop mode sends a desktop user agent and lays the page out at its wide
                // viewport, zoomed out to fit.
                if (desktopMode) {
                    userAgentString = DESKTOP_USER_AGENT
                    useWideViewPort = true
                    loadWithOverviewMode = true
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, progress: Int) {
                    with(binding!!.progress) {
                        // The bar shows only for partial progress: 42 shows it, while 0 and 100
                        // hide it.
                        visibility = if (progress in 1..99) View.VISIBLE else View.GONE
                        this.progress = progress
                    }
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    binding!!.progress.visibility = View.GONE
                }

                override fun shouldInterceptRequest(
                    view: WebView?,
                    request: WebResourceRequest?
                ): WebResourceResponse? {
                    // WebView calls this off the main thread, so the check is only scheduled
                    // through the handler, and returning null lets WebView load the request
                    // itself.
                    if (request == null) return null
                    if (GuideRoutes.isGettingStartedUrl(request.url?.toString().orEmpty()))
                        scheduleStartupStatusCheck()
                    // Only users URIs are replayed here; every other request goes through WebView
                    // unchanged.
                    return if (GuideRoutes.isUsersUri(request.url)) interceptRequest(request) else null
                }
            }
        }
    }

    /**
     * Replays the request itself with the WebView's cookies so that a successful
     * response can trigger a startup-status check.
     */
    private fun interceptRequest(request: WebResourceRequest): WebResourceResponse? {
        return try {
            // The request is repeated by hand so this code can see the response code; any request
            // body is not forwarded.
            val connection = URL(request.url.toString()).openConnection() as HttpURLConnection
            val method = request.method.orEmpty()
            // An empty method becomes GET.
            connection.requestMethod = method.ifEmpty { "GET" }
            // Redirects are followed here, so the WebView receives the final response.
            connection.instanceFollowRedirects = true
            connection.connectTimeout = 30000
            connection.readTimeout = 30000
            connection.useCaches = false
            connection.doInput = true
            // Any Cookie header from WebView is dropped and replaced with the CookieManager
            // cookies for the same URL.
            request.requestHeaders?.forEach { (key, value) ->
                if (!key.equals("Cookie", ignoreCase = true)) connection.setRequestProperty(key, value)
            }
            val cookie = CookieManager.getInstance().getCookie(request.url.toString())
            if (!cookie.isNullOrEmpty()) connection.setRequestProperty("Cookie", cookie)

            // Reading the response code sends the request.
            val responseCode = connection.responseCode
            // For "application/json; charset=UTF-8" the MIME type is "application/json" and the
            // encoding "UTF-8"; for "text/html" the encoding falls back to "utf-8"; with no
            // Content-Type the defaults are "application/json" and "utf-8".
            val mimeType = connection.contentType
                ?.substringBefore(';')
                ?.trim()
                ?.ifEmpty { null }
                ?: "application/json"
            val encoding = connection.contentType
                ?.substringAfter("charset=", "")
                ?.substringBefore(';')
                ?.trim()
                ?.trim('"')
                ?.ifEmpty { null }
                ?: "utf-8"
            val success = responseCode in 200..299
            val stream = if (success) {
                connection.inputStream
            } else {
                // Error responses use errorStream; when that is null, inputStream is read instead,
                // and if it throws the catch below returns null.
                connection.errorStream ?: connection.inputStream
            }
            // The null key holding the status line is dropped, and repeated headers are joined, so
            // two Set-Cookie values a and b become "a,b".
            val headers: Map<String, String> = connection.headerFields
                ?.filterKeys { it != null }
                ?.mapKeys { it.key!! }
                ?.mapValues { it.value?.joinToString(",") ?: "" }
                ?: emptyMap()
            // Only a 2xx response counts as progress worth checking.
            if (success) scheduleStartupStatusCheck()
            WebResourceResponse(
                mimeType,
                encoding,
                responseCode,
                connection.responseMessage ?: "OK",
                headers,
                stream
            )
        } catch (e: Exception) {
            // On any failure WebView performs the request itself.
            ZennonixTracker.ERROR_LOGGER.logErrorWithMessage(e, "BrowserDialogFragment CurrentUser intercept")
            null
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // Auth & Session
    // ─────────────────────────────────────────────────────────────────

    private suspend fun openAuthenticatedSession() {

        // Without a URL there is nothing to open, so the caller gets onCancel.
        if (url.isEmpty()) {
            dismissWithCancel(); return
        }


        val accountsManager = k_2.a.a(FSM.instance)
        // If D() returns null there is no user, and the dialog cancels.
        val user = accountsManager.D() ?: run { dismissWithCancel(); return }

        val extraHeaders = mutableMapOf<String, String>()
        try {
            // A failure here is only logged; the session still opens with whatever headers were
            // collected.
            accountsManager.P(user)?.headers?.toHeaders()?.let { extraHeaders.putAll(it) }
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logErrorWithMessage(e, "BrowserDialogFragment MDM headers")
        }

        // Only failure is handled: the cancel is posted to the main thread and skipped if the
        // fragment is no longer attached.
        val cb = object : IAMTokenCallback2() {
            override fun onTokenFetchComplete(iamToken: IamToken) = Unit
            override fun onTokenFetchFailed(errorCode: ErrorCode) {
                errorCode.toString()
                mainHandler.post { if (isAdded) dismissWithCancel() }
            }

            override fun onTokenFetchStarted() = Unit
        }

        try {
            // binding is set because this coroutine starts from onViewCreated; a synchronous
            // failure cancels the dialog.
            accountsManager.C0(url, user, cb, binding!!.webView, extraHeaders)
        } catch (e: Exception) {
            ZennonixTracker.ERROR_LOGGER.logErrorWithMessage(e, "BrowserDialogFragment openWebSessionUrl")
            dismissWithCancel()
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // Startup Status
    // ─────────────────────────────────────────────────────────────────

    private fun scheduleStartupStatusCheck() {
        // Each call restarts the timer: requests at 0 ms and 300 ms give one check at 700 ms.
        // Nothing is scheduled after success.
        if (completed.get()) return
        mainHandler.removeCallbacks(startupCheckRunnable)
        mainHandler.postDelayed(startupCheckRunnable, DISMISS_DELAY_MS)
    }

    private fun loadStartupStatus() {
        // Runs only while attached, before success, and when no other check is in flight.
        if (!isAdded || completed.get() || !loading.compareAndSet(false, true)) return

         fetchIamToken { processes ->
            loading.set(false)
            if (!isAdded || completed.get()) return@fetchIamToken

            // A null result or one with no guide process leaves the dialog open, and the next
            // scheduled check tries again.
            if (processes?.let { GuideRoutes.hasGuideProcess(it) } == true) dismissWithSuccess()

        }
    }

    private fun fetchIamToken(callback: (processes: List<String>?) -> Unit) {
        k_2.a.a(FSM.instance).S(object : IAMTokenCallback2() {
            override fun onTokenFetchComplete(iamToken: IamToken) {
                val accessToken = iamToken.token
                // The fragment is being destroyed, so the check ends here and the flag is cleared.
                if (executor.isShutdown) {
                    loading.set(false); return
                }
                executor.execute {
                    try {
                        // The lookup runs only when no organization id is stored; if one is still
                        // missing afterwards the check gives up with null.
                        if (ZgidProvider.getZgid().isEmpty())
                            fetchOrganizationsFor(accessToken!!)
                        if (ZgidProvider.getZgid().isEmpty()) {
                            mainHandler.post { callback(null) }; return@execute
                        }
                        postStartupRequest(callback)
                    } catch (ex: Exception) {
                         // Any failure in the lookup or the request reports null, which clears the
                         // loading flag on the main thread.
                         ZennonixTracker.ERROR_LOGGER.logErrorWithMessage(ex, "BrowserDialogFragment ensureOrg")
                        mainHandler.post { callback(null) }
                    }
                }
            }

            override fun onTokenFetchFailed(errorCode: ErrorCode) {
                // A failed token fetch ends the check without a result; the next scheduled check
                // can try again.
                loading.set(false)
                errorCode.toString()
               }
            override fun onTokenFetchStarted() = Unit
        })
    }

    private fun postStartupRequest(callback: (processes: List<String>?) -> Unit) {
        // The use case is started on the main thread, and only while the fragment is attached;
        // otherwise null is reported so loading is cleared.
        mainHandler.post {
            if (!isAdded) {
                callback(null); return@post
            }
            UseCaseHandler.getInstance(FSM.instance).execute(
                FetchVariableUseCase(),
                FlagRequest.FlagBuilder()
                    .setEntityName("FETCH")
                    .setOfflineSync(false)
                    .setSortOrder(0)
                    .setDisplayText("ONLINE_ONLY")
                    .build(),
                FetchVariableUseCase.FetchVariableRequest("startup_status"),
                StartupStatusCallback(callback)
            )
        }
    }

    private fun fetchOrganizationsFor(accessToken: String) {

        // execute blocks until the response arrives, so this is only called from the executor
        // thread.
        val response = ApiClient.getBaseService()
            .getOrganizations("Bearer $accessToken")
            .execute()

        if (response.isSuccessful && response.body() != null) {
            val json = response.body().toString()
            val organizationsArray = JSONObject(json).optJSONArray("organizations")
            if (organizationsArray != null && organizationsArray.length() > 0) {
                Pref.putString("ORGANIZATIONS", organizationsArray.toString())
                // The first organization's id is used unless a later one has "default" true: for
                // [{id:"a"}, {id:"b", default:true}] the result is "b".
                var zgid = organizationsArray.getJSONObject(0).optString("id")
                for (i in 0 until organizationsArray.length()) {
                    val org = organizationsArray.getJSONObject(i)
                    if (org.optBoolean("default")) {
                        zgid = org.optString("id"); break
                    }
                }
                // An empty id leaves the stored values unchanged.
                if (zgid.isNotEmpty()) {
                    Pref.putString("CURRENT_ZGID", zgid)
                    Pref.putString("ZGID", zgid)
                }
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────
    // Result Delivery
    // ─────────────────────────────────────────────────────────────────

    fun dismissWithSuccess() {
        if (!dismissed.compareAndSet(false, true)) return

        // Setting completed stops scheduleStartupStatusCheck and loadStartupStatus from doing
        // further work.
        completed.set(true)

        listener?.onSuccess()
        dismissAllowingStateLoss()
    }

    fun dismissWithCancel() {
        // Returns early if a result was already delivered, so a late token failure after success
        // does nothing.
        if (!dismissed.compareAndSet(false, true)) return

        listener?.onCancel()
        dismissAllowingStateLoss()
    }



    // ─────────────────────────────────────────────────────────────────
    // Constants & Factories
    // ─────────────────────────────────────────────────────────────────

    companion object {
        const val TAG = "BrowserDialogFragment"

        // Arguments
        const val ARG_URL = "arg_url"

        const val ARG_TITLE = "arg_title"

        const val ARG_DESKTOP_MODE = "arg_desktop_mode"


        /**
         * Used as the debounce delay for the startup-status check.
         */
        const val DISMISS_DELAY_MS = 400L

        const val DESKTOP_USER_AGENT =
            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"

        @JvmStatic
        @JvmOverloads
        fun newInstance(
            url: String,
            title: String = "",

            desktopMode: Boolean = true
        ): BrowserDialogFragment = BrowserDialogFragment().apply {
            // Arguments survive recreation, which is why url, title and desktopMode are read from
            // them lazily.
            arguments = Bundle().apply {
                putString(ARG_URL, url)
                putString(ARG_TITLE, title)
                putBoolean(ARG_DESKTOP_MODE, desktopMode)

            }
        }

        @JvmStatic
        fun getBaseUrl(): String {
            val base = ApplicationUtil.getPreferenceValue("Base_url")
            val safe = base.ifEmpty { "http://app.example" }
            return if (safe.endsWith("/")) safe else "$safe/"
        }

        @JvmStatic
        @JvmOverloads
        fun show(
            fragmentManager: FragmentManager,
            title: String = "",

            callback: BrowserCallback? = null,
            tag: String = TAG
        ): BrowserDialogFragment {

            // An already attached dialog is reused and only its listener replaced; passing a null
            // callback clears it.
            val existing = fragmentManager.findFragmentByTag(tag) as? BrowserDialogFragment
            if (existing?.isAdded == true) {
                existing.setListener(callback)
                return existing
            }

            // A new dialog always opens the base URL in desktop mode.
            val fragment = newInstance(getBaseUrl(), title, true)
                .apply {
                    setListener(callback)
                }

            fragment.show(fragmentManager, tag)

            return fragment
        }

    }

    /**
     * Returns this for chaining; call it before show, since onCreate falls back to the parent or
     * activity only while the listener is null.
     */
    fun setListener(callback: BrowserCallback?): BrowserDialogFragment {
        listener = callback
        return this
    }

    /**
     * Every method defaults to doing nothing, so callers override only the results they need.
     */
    open class BrowserCallback {
        open fun onDismissed() {}

        open fun onSuccess() {}

        open fun onCancel() {}
    }

}
