/*
 * Gathers SDK-wide helpers: local pub/sub event broadcasts, presence subscription, string checks
 * for JSON and menu options, configuration-gated UI restrictions, and the initial channel-list
 * fetch. Its largest part installs window-inset listeners that pad views for system bars, display
 * cutouts and the keyboard. Each install method first records the view's original padding in the
 * shared weak map through getInitialPadding. It then registers a listener and calls
 * requestApplyInsets so the listener runs at once. Every pass recomputes padding from that stored
 * base, so repeated inset dispatches never stack padding.
 */
package attachment

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zoho.im.sdk.R
import com.zoho.pubsub.NetworkCallback
import com.zoho.pubsub.PubSub
import zim.repository.ErrorInfo
import zim.repository.StatusFilter
import zim.repository.HostingServiceType as ServiceType
import im.pubsub.PubSubType
import zim.model.ZIMChannel as Channel
import sync2.SyncTarget
import app.core2.ZohoIMSDK
import rooms.ChatRoom
import java.io.File
import utils.PubSubModel
import java.io.FileOutputStream
import java.util.HashMap
import java.util.WeakHashMap
import kotlin.math.max
import org.json.JSONArray
import org.json.JSONObject
import ui3.SdkException

/**
 * Holds no state except initialPaddings. Its weak keys let views that are gone be collected
 * without any cleanup call.
 */
internal object Utils {

    // Paddings of each view before any window insets were applied
    private val initialPaddings = WeakHashMap<View, Insets>()

    /**
     * Receivers must unpack in the same order: the intent extra "bundle", then the serializable
     * "pubSubObj" inside it. LocalBroadcastManager with the SDK app context delivers only to
     * receivers registered in this process.
     */
    fun broadcastPubSubEvent(type: PubSubType, data: Any?) {
        val intent = Intent("pubsubReceiver")
        val bundle = Bundle()
        bundle.putSerializable("pubSubObj", PubSubModel(type, data))
        intent.putExtra("bundle", bundle)
        LocalBroadcastManager.getInstance(
            ZohoIMSDK.getInstance().appContext
        ).sendBroadcast(intent)
    }

    /**
     * Returns true only when selection parses as an integer from 0 to 5. For example "3" gives
     * true, "6" gives false, and "abc", "" or " 3" make toInt throw, which gives false.
     */
    fun isValidOption(selection: String): Boolean {
        val validOptions = HashMap<Int, Int>()
        validOptions[0] = 0
        validOptions[1] = 1
        validOptions[2] = 2
        validOptions[3] = 3
        validOptions[4] = 4
        validOptions[5] = 5

        return try {
            validOptions.keys.contains(selection.toInt())
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Validity is tested by letting org.json parse the text. "[1]" gives true, while "{}" or
     * malformed text throws and gives false.
     */
    fun isJsonArray(jsonString: String): Boolean {
        return try {
            JSONArray(jsonString)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Uses the same parse-and-catch check as isJsonArray, so "{}" gives true and "[1]" gives
     * false.
     */
    fun isJsonObject(jsonString: String): Boolean {
        return try {
            JSONObject(jsonString)
            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Joins the two ids with '#', so zuid "42" and org "7" give "42#7". An empty value on either
     * side throws SdkException instead of building a partial key.
     */
    @Throws(SdkException::class)
    fun buildPresenceKey(zuid: String, imOrgId: String): String =
        if (TextUtils.isEmpty(zuid) || TextUtils.isEmpty(imOrgId)) {
            throw SdkException(" zuid or imOrgId should not be null while subscribing to PubSub")
        } else {
            "$zuid#$imOrgId"
        }
    /**
     * Parameter order differs from buildPresenceKey, which takes zuid first. The channel name is
     * imOrgId plus "_mobile_presence_online", and the remaining literals are passed through as
     * given. Any exception, including the SdkException for an empty id, is logged locally and to
     * the action handler if one is set, and is not rethrown.
     */
    fun subscribePresence(imOrgId: String, zuid: String) {
        try {
            PubSub.getInstance().subscribe(buildPresenceKey(zuid, imOrgId), PresenceSubscriptionCallback(), "${imOrgId}_mobile_presence_online", ChatRoom("IM"), imOrgId, "9", "3",
                15000
            )
        } catch (ex: Exception) {
            UiUtils.logWithTag("exception on subscribe : ${ex.message}","PEX: ")
            ZohoIMSDK.getInstance().imClientInterface.actionHandler?.logEvent("PEX: ", "im subscribe exception ${ex.message}")
        }
    }

    /**
     * Outcomes are only logged. Success goes to the local log, and failure goes to both the action
     * handler (if present) and the local log.
     */
    private class PresenceSubscriptionCallback:NetworkCallback{
        override fun onSuccess() {UiUtils.logWithTag("connection success on subscribe","PEX: ")}

        override fun onFailed(exception: Any) {
            ZohoIMSDK.getInstance().imClientInterface.actionHandler?.logEvent("PEX: ", "im subscribe failure $exception")
            UiUtils.logWithTag(" connection failure on subscribe $exception","PEX: ")
        }
    }
    /**
     * Returns false when there is no active network. It returns true only when the active network
     * reports itself connected.
     */
    fun Context.isNetworkConnected(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * The root padding and toolbar height are captured before the listener exists, so every later
     * pass adds insets to these fixed bases. A missing tool_bar, or one whose height is
     * WRAP_CONTENT or MATCH_PARENT (negative values), yields a value that applyToolbarInsets will
     * not grow.
     */
    fun installRootInsets(rootView: View) {
        val toolbarView = rootView.findViewById<View>(R.id.tool_bar)

        val toolbarHeightPx = toolbarView?.layoutParams?.height ?: 0
        val initialRootPadding = rootView.getInitialPadding()

        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, windowInsets ->
            applyToolbarInsets(
                rootInitialPadding = initialRootPadding,
                toolbarHeightPx = toolbarHeightPx,
                view = view,
                windowInsets = windowInsets
            )
        }
        // Forces a dispatch so the new listener runs even if insets were already delivered before
        // it was installed.
        ViewCompat.requestApplyInsets(rootView)
    }

    /**
     * Only the bottom edge changes; the other sides are reset to the recorded padding on each
     * pass.
     */
    fun installImePadding(view: View) {
        val initialPadding = view.getInitialPadding()

        ViewCompat.setOnApplyWindowInsetsListener(view) { target, windowInsets ->
            applyImePadding(
                initialPadding = initialPadding,
                view = target,
                windowInsets = windowInsets
            )
        }

        ViewCompat.requestApplyInsets(view)
    }

    private fun applyImePadding(
        initialPadding: Insets,
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val navBarHeight = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
        val gestureHeight = windowInsets.getInsets(WindowInsetsCompat.Type.tappableElement()).bottom
        // With a 48 px navigation bar, no tappable inset and no keyboard, bottom becomes initial +
        // 48. With a 300 px keyboard it stays at initial, because keyboard height itself is never
        // added here.
        val imeHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
        // Only pad for the navigation bar when neither tappable elements nor the keyboard cover the bottom
        val navBarFallbackPadding = if (gestureHeight != 0 || imeHeight != 0) {
            0
        } else {
            navBarHeight
        }


        view.updatePadding(
            left = initialPadding.left,
            top = initialPadding.top,
            right = initialPadding.right,
            bottom = initialPadding.bottom + navBarFallbackPadding
        )

        // Insets are returned untouched so child views still receive them.
        return windowInsets
    }

    /**
     * The toolbar must already have layout params. heightDp is read once here, so each pass adds
     * the status bar height to the original height rather than to an already enlarged one.
     */
    fun installToolbarInsets(toolbar: View) {
        val initialPadding = toolbar.getInitialPadding()
        val heightDp = toolbar.layoutParams.height
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view, windowInsets ->
            applyStatusBarInsets(
                initialPadding,
                heightDp,
                view,
                windowInsets
            )
        }
        ViewCompat.requestApplyInsets(toolbar)
    }

    private fun applyStatusBarInsets(
        initialPadding: Insets,
        heightDp: Int,
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
        val cutout = windowInsets.displayCutout

        // Each side takes the larger of the status bar and cutout safe inset. For example,
        // bars.left 0 with a cutout of 88 gives 88. The top uses the status bar alone.
        val leftPadding = max(bars.left, cutout?.safeInsetLeft ?: 0)
        val topPadding = bars.top
        val rightPadding = max(bars.right, cutout?.safeInsetRight ?: 0)

        view.updatePadding(
            left = initialPadding.left + leftPadding,
            top = initialPadding.top + topPadding,
            right = initialPadding.right + rightPadding,
            bottom = initialPadding.bottom
        )

        // Only a fixed positive height grows; for example, 56 with a 24 px status bar becomes 80,
        // so the content area keeps its size below the added top padding.
        if (heightDp > 0) {
            val params = view.layoutParams
            params.height = heightDp + topPadding
            view.layoutParams = params
        }

        return windowInsets
    }

    /**
     * With the default consume = false, insets keep propagating to the view's children after this
     * padding is applied.
     */
    fun applyBottomPadding(view: View, consume: Boolean = false) {
        val initialPadding = view.getInitialPadding()

        ViewCompat.setOnApplyWindowInsetsListener(view) { target, windowInsets ->
            applyBottomInsets(
                initialPadding = initialPadding,
                consume = consume,
                view = target,
                windowInsets = windowInsets
            )
        }

        ViewCompat.requestApplyInsets(view)
    }

    private fun applyBottomInsets(
        initialPadding: Insets,
        consume: Boolean,
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val cutout = windowInsets.displayCutout

        // Uses the largest of the bottom sources instead of their sum. A 48 px navigation bar with
        // a 300 px keyboard gives 300, so the keyboard replaces the bar padding rather than adding
        // to it.
        val bottomInset = max(bars.bottom, max(ime.bottom, cutout?.safeInsetBottom ?: 0))

        view.updatePadding(
            left = initialPadding.left,
            top = initialPadding.top,
            right = initialPadding.right,
            bottom = initialPadding.bottom + bottomInset
        )

        // CONSUMED stops descendants from padding again for the same insets.
        return if (consume) WindowInsetsCompat.CONSUMED else windowInsets
    }

    /**
     * Only forces portrait when the configuration asks for it; it never switches back to another
     * orientation.
     */
    fun lockPortrait(activity: Activity) {
        if (ZohoIMSDK.getInstance().imuiConfiguration.isPortraitLocked())
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    }

    /**
     * Splits insets between views. The root takes only the bottom, and the toolbar takes the top
     * and sides plus a taller height. Later siblings take the sides. Without a toolbar, the root
     * takes sides and bottom but no top.
     */
    private fun applyToolbarInsets(
        rootInitialPadding: Insets,
        toolbarHeightPx: Int,
        view: View,
        windowInsets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        val ime = windowInsets.getInsets(WindowInsetsCompat.Type.ime())
        val cutout = windowInsets.displayCutout

        val leftPadding = max(bars.left, cutout?.safeInsetLeft ?: 0)
        val topPadding = bars.top
        val rightPadding = max(bars.right, cutout?.safeInsetRight ?: 0)
        val bottomPadding = max(bars.bottom, max(ime.bottom, cutout?.safeInsetBottom ?: 0))

        view.updatePadding(
            left = rootInitialPadding.left,
            top = rootInitialPadding.top,
            right = rootInitialPadding.right,
            bottom = rootInitialPadding.bottom + bottomPadding
        )

        // The toolbar is looked up again on every pass, so it must keep the tool_bar id for this
        // branch to run.
        val toolbarView = view.findViewById<View>(R.id.tool_bar)
        if (toolbarView != null) {
            // The first pass caches the toolbar's pre-inset padding, so later passes add insets to
            // that base and not to already padded values.
            val toolbarInitialPadding = toolbarView.getInitialPadding()
            toolbarView.updatePadding(
                left = toolbarInitialPadding.left + leftPadding,
                top = toolbarInitialPadding.top + topPadding,
                right = toolbarInitialPadding.right + rightPadding,
                bottom = toolbarInitialPadding.bottom
            )

            // toolbarHeightPx was captured at install time, so the height becomes original +
            // status bar on every pass and never accumulates.
            if (toolbarHeightPx > 0) {
                val params = toolbarView.layoutParams
                params.height = toolbarHeightPx + topPadding
                toolbarView.layoutParams = params
            }

            // Views following the toolbar get the horizontal system bar insets as well
            val parentGroup = toolbarView.parent as? ViewGroup
            if (parentGroup != null) {
                // Only siblings after the toolbar in its parent are shifted horizontally; earlier
                // siblings keep their padding.
                val toolbarIndex = parentGroup.indexOfChild(toolbarView)
                val childCount = parentGroup.childCount

                for (index in (toolbarIndex + 1) until childCount) {
                    val child = parentGroup.getChildAt(index)
                    val initialPadding = child.getInitialPadding()
                    child.updatePadding(
                        left = initialPadding.left + leftPadding,
                        top = initialPadding.top,
                        right = initialPadding.right + rightPadding,
                        bottom = initialPadding.bottom
                    )
                }
            }
        } else {
            view.updatePadding(
                left = rootInitialPadding.left + leftPadding,
                top = rootInitialPadding.top,
                right = rootInitialPadding.right + rightPadding,
                bottom = rootInitialPadding.bottom + bottomPadding
            )
        }

        // Always consumes the insets, so views below the root get none from this dispatch;
        // everything is handled in this method.
        return WindowInsetsCompat.CONSUMED
    }


    /**
     * Does nothing for a null dialog or a dialog without a window. In a light theme it requests
     * dark icons on both the status and navigation bars.
     */
    fun setStatusBarAppearance(dialog: Dialog?) {
        val window = dialog?.window ?: return
        val context = window.context
        val useDarkContent = !UiUtils.isDarkTheme(context)

        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = useDarkContent
            isAppearanceLightNavigationBars = useDarkContent
        }
    }


    /**
     * Any failure from fromName is rewrapped as SdkException carrying the original message.
     */
    @Throws(SdkException::class)
    fun toServiceType(serviceName: String): ServiceType {
        return try {
            ServiceType.fromName(serviceName)
        } catch (e: Exception) {
            throw SdkException("IMSDK Exception : ${e.message}")
        }
    }

    /**
     * Overwrites the file at filePath with data. use closes the stream even when write throws, and
     * I/O errors propagate to the caller.
     */
    fun writeFile(filePath: String, data: ByteArray) {
        val file = File(filePath)
        file.canonicalPath
        FileOutputStream(filePath).use { output ->
            output.write(data)
        }
    }


    /**
     * Inflates the full menu, then removes items. Templates go unless showTemplates is set, and
     * suggested replies go unless bit 4 of the assist mode is set. AI refine goes unless an
     * assistant exists and is enabled. A mode of 5 keeps suggested replies, while 3 or a null
     * config (treated as 0) removes them.
     */
    fun createCannedMenu(context: Context, showTemplates: Boolean): Menu {
        val popupMenu: Menu = MenuBuilder(context)
            .let {
                MenuInflater(context).inflate(R.menu.menu_message_fragment_canned_menu, it)
                if (!showTemplates) {
                    it.removeItem(R.id.templateId)
                }

                val assistConfig = ZohoIMSDK.getInstance().imClientInterface.assistConfig
                // Suggested replies need flag 4 in the assist mode
                if (((assistConfig?.mode ?: 0) and 4) == 0) {
                    it.removeItem(R.id.suggestedReplyId)
                }

                val aiAssistant = ZohoIMSDK.getInstance().imClientInterface.aiAssistant
                if (aiAssistant == null || !aiAssistant.isEnabled()) {
                    it.removeItem(R.id.aiRefine)
                }


                it
            }
        return popupMenu
    }

    /**
     * Does nothing for a null field or when secure input is off. Otherwise it blocks long-press
     * and selection, drops keyboard suggestions, swaps the selection handle on API 29+ where the
     * resource setter exists, and installs the custom action-mode callback.
     */
    internal fun configureSecureEditText(target: EditText?) {
        if (target == null || !ZohoIMSDK.getInstance().imuiConfiguration.isSecureInput()) {
            return
        }

        target.setLongClickable(false)
        target.setTextIsSelectable(false)
        target.setInputType(
            InputType.TYPE_CLASS_TEXT or
                    InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE or
                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            target.setTextSelectHandle(R.drawable.popup_im_handle)
        }
        target.customSelectionActionModeCallback = ChatActionModeCallback()
    }

    /**
     * When downloads are hidden, the menu must contain an item with the download id.
     */
    internal fun hideDownloadItem(menu: Menu) {
        if (ZohoIMSDK.getInstance().imuiConfiguration.isDownloadHidden()) {
            menu.findItem(R.id.download).setVisible(false)
        }
    }

    /**
     * Applies the same input type, handle and action-mode callback as configureSecureEditText. It
     * leaves long-click and selectability as they are.
     */
    fun applyEditTextRestrictions(editText: EditText) {
        if (!ZohoIMSDK.getInstance().imuiConfiguration.isEditTextRestricted()) {
            return
        }
        editText.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextSelectHandle(R.drawable.popup_im_handle)
        }
        editText.setCustomSelectionActionModeCallback(ChatActionModeCallback())
    }

    /** Lets the window be captured again; enableSecureWindow then shields it when the SDK asks for that. */
    fun unShield(activity: Activity) {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    /**
     * When the setting is off, this returns without touching the flags, so a previously set
     * FLAG_SECURE stays until unShield clears it.
     */
    fun enableSecureWindow(activity: Activity) {
        if (!ZohoIMSDK.getInstance().imuiConfiguration.isSecureWindowEnabled()) {
            return
        }
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
    }

    /**
     * Skips null views and does nothing unless the configuration hides views. parentContainer's
     * layout params must be MarginLayoutParams, otherwise the cast throws. It then gets 16 dp
     * margins on the left, top and bottom and none on the right.
     */
    fun hideViewWithMargins(bubbleLayout: View?, parentContainer: ViewGroup?) {
        if (bubbleLayout == null || parentContainer == null) {
            return
        }
        if (!ZohoIMSDK.getInstance().imuiConfiguration.isViewHidden()) {
            return
        }

        bubbleLayout.visibility = View.GONE

        val marginParams = parentContainer.layoutParams as ViewGroup.MarginLayoutParams
        marginParams.setMargins(
            UiUtils.dpToPx(16),
            UiUtils.dpToPx(16),
            0,
            UiUtils.dpToPx(16)
        )
        parentContainer.layoutParams = marginParams
    }

    /**
     * The first call stores the view's current padding, and later calls return that stored value
     * even after updatePadding has changed it. This is what keeps inset passes from stacking.
     */
    private fun View.getInitialPadding(): Insets {
        return initialPaddings.getOrPut(this) {
            Insets.of(
                paddingLeft,
                paddingTop,
                paddingRight,
                paddingBottom
            )
        }
    }
    /**
     * Implemented as a Function2 so it can be passed where a (channels, target) callback is
     * expected. Each channel is stored in contactMap by id, and duplicates overwrite. onSuccess
     * runs whenever the map is non-empty afterwards, including for an empty response if earlier
     * entries exist.
     */
    private class ChannelListCallback(private val onSuccess: () -> Unit) :
        Function2<List<Channel>, SyncTarget, Unit> {
        fun storeResponses(response: List<Channel>, source: SyncTarget) {
            for (channel in response) {
                ZohoIMSDK.getInstance().contactMap.put(channel.id, channel)
            }
            if (ZohoIMSDK.getInstance().contactMap.size > 0) {
                onSuccess.invoke()
            }
        }

        override fun invoke(p1: List<Channel>, p2: SyncTarget) {
            storeResponses(p1, p2)
        }
    }

    /**
     * A single shared instance that only logs the error's message and type under a null tag.
     */
    private object ErrorHandler : Function1<ErrorInfo, Unit> {
        override fun invoke(error: ErrorInfo) {
            logError(error)
        }

        private fun logError(error: ErrorInfo) {
            UiUtils.logWithTag(" error : ${error.message} : ${error.type}", null)
        }
    }
    /**
     * Throws if serviceOrgId is null. If chatManager is null, nothing is fetched and no callback
     * runs. A failed fetch is logged and reaches onError with the error type's ordinal.
     */
    suspend fun initChannelList(onSuccess: () -> Unit, onError: (Int, String?) -> Unit) {
        val deptIdList = AssigneeUtils.collectChannelIds(ZohoIMSDK.getInstance().departmentMap)
        val eventHub = ZohoIMSDK.getInstance().eventHub

        // Without a stored value a new session timestamp is saved and all channels are fetched
        val threadId = if (TextUtils.isEmpty(eventHub.fetchChannel(ZohoIMSDK.getInstance().serviceOrgId!!))) {
            eventHub.saveSession(ZohoIMSDK.getInstance().serviceOrgId!!, UiUtils.formatIsoTimestamp(System.currentTimeMillis())!!)
            null
        } else {
            // Reads the stored value again to use as the starting point for an incremental fetch.
            eventHub.fetchChannel(ZohoIMSDK.getInstance().serviceOrgId!!)
        }


        // An empty or missing stored value is sent as "". The error lambda logs through
        // ErrorHandler and then forwards the error type's enum ordinal, which depends on the
        // enum's declaration order, along with the message.
        ZohoIMSDK.getInstance().chatManager?.fetchChannelsSince(
            StatusFilter.ALL,
            deptIdList,
            if (TextUtils.isEmpty(threadId)) "" else threadId!!,
            ChannelListCallback(onSuccess),

            { error: ErrorInfo -> ErrorHandler(error); onError(error.type.ordinal, error.message) }
        )
    }



}
