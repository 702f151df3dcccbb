/*
 * Registers activity lifecycle callbacks that adjust chat SDK activities once the first layout
 * work has been posted. An activity is matched by package prefix, full class name or simple class
 * name. ZohoIMActivity only gets its toolbar navigation button wired to the back dispatcher. Every
 * other matched activity is set to draw behind the system bars, and an insets listener pads its
 * root view. When a vertical LinearLayout is found, a tinted spacer view takes the status bar
 * height instead. A weak set records activities already set up so a repeat pass skips them, and
 * destruction removes them.
 */
package whatsapp

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.analytics3.ZennonixTracker
import com.zoho.applock.R as AppLockR
import com.zoho.im.sdk.ui.ZohoIMActivity
import com.zoho.platform.fsm.R
import java.util.Collections
import java.util.WeakHashMap
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

internal object ImEdgeToEdgeCallbacks : Application.ActivityLifecycleCallbacks {

    private const val PACKAGE_PREFIX = "com.zoho.im.sdk."
    private const val STATUS_BAR_SPACER_TAG = "fsm_zoho_im_status_bar_spacer"
    private val ALLOWED_ACTIVITY_CLASS_NAMES = setOf(
        "com.zoho.im.sdk.ui.ZohoIMActivity",
        "com.zoho.im.sdk.ui.attachment.AttachmentActivity",
        "com.zoho.im.sdk.ui.attachment.UploadAttachmentActivity",
        "com.zoho.im.sdk.ui.chatinfo.ChatInfoActivity",
        "com.zoho.im.sdk.ui.alnotor.CannedPreviewActivity",
        "com.zoho.im.sdk.ui.template.TemplatePreviewActivity",
        "com.zoho.im.sdk.ui.conversation.IMUIAIAnalysisActivity",
        "com.zoho.im.sdk.ui.ai.IMUIAIRefineActivity",
        "com.zoho.im.sdk.ui.externalutils.LogsActivity",
        "com.zoho.im.sdk.ui.externalutils.PubSubActivity",
    )
    private val ALLOWED_ACTIVITY_SIMPLE_NAMES = setOf(
        "ZohoIMActivity",
        "AttachmentActivity",
        "UploadAttachmentActivity",
        "ChatInfoActivity",
        "CannedPreviewActivity",
        "TemplatePreviewActivity",
        "IMUIAIAnalysisActivity",
        "IMUIAIRefineActivity",
        "LogsActivity",
        "PubSubActivity",
    )

    /**
     * Guards install so the callbacks are registered only once; any later call returns early,
     * whatever application it passes.
     */
    private var registered: Boolean = false

    /**
     * Weak keys let activities be collected even if they stay in the set; the set is used only to
     * skip activities already set up.
     */
    private val edgeToEdgeActivities: MutableSet<Activity> = Collections.newSetFromMap(WeakHashMap())

    @JvmStatic
    fun install(application: Application) {
        if (registered) return
        registered = true
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!shouldApplyEdgeToEdge(activity)) return
        // Posting to the decor view runs the setup after onCreate has set the content view, so
        // findViewById can see the layout; a null window or decor view skips it.
        activity.window?.decorView?.post {
            setupToolbar(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        edgeToEdgeActivities.remove(activity)
    }

    private fun shouldApplyEdgeToEdge(activity: Activity): Boolean {
        val cls = activity.javaClass
        // The simple-name set also matches classes with the same names outside this package.
        if (cls.name.startsWith(PACKAGE_PREFIX)) return true
        if (cls.name in ALLOWED_ACTIVITY_CLASS_NAMES) return true
        return cls.simpleName in ALLOWED_ACTIVITY_SIMPLE_NAMES
    }

    private fun setupToolbar(activity: Activity) {
        // The posted work runs later, so the activity may have been closed in the meantime.
        if (activity.isFinishing || activity.isDestroyed) return
        if (activity is ZohoIMActivity) {
            val toolbar = activity.findViewById<Toolbar>(R.id.tool_bar) ?: return
            toolbar.setNavigationOnClickListener {
                activity.onBackPressedDispatcher.onBackPressed()
            }
            return
        }
        applyEdgeToEdge(activity)
    }

    private fun applyEdgeToEdge(activity: Activity) {
        if (activity in edgeToEdgeActivities) return
        try {
            val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
            // Without a ViewGroup as the first child of content, nothing is changed and the
            // activity is not recorded.
            val root = content.getChildAt(0) as? ViewGroup ?: return
            (activity as? ComponentActivity)?.enableEdgeToEdge()
            WindowCompat.setDecorFitsSystemWindows(activity.window, false)
            val dialogContentLayout = findContentLinearLayout(root)
            val statusBarSpacer = dialogContentLayout?.let { getOrCreateSpacer(activity, it) }
            // The listener keeps the spacer, or null, found once here, and requestApplyInsets then
            // triggers the first pass.
            ViewCompat.setOnApplyWindowInsetsListener(root) { view, windowInsets ->
                applyEdgeToEdgeInsets(statusBarSpacer, view, windowInsets)
            }
            ViewCompat.requestApplyInsets(root)
            // The activity is recorded only after every step succeeds; an exception is tracked and
            // leaves it unrecorded.
            edgeToEdgeActivities.add(activity)
        } catch (e: Exception) {
            ZennonixTracker.log(e)
        }
    }

    // Zero-height view at the top of the layout, resized to the status bar height and tinted with the primary color.
    private fun getOrCreateSpacer(activity: Activity, parent: ViewGroup): View {
        // The tag lookup reuses an existing spacer, so the parent never gets two.
        parent.findViewWithTag<View>(STATUS_BAR_SPACER_TAG)?.let { return it }
        val spacer =
            View(activity).apply {
                tag = STATUS_BAR_SPACER_TAG
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    0,
                )
                setBackgroundColor(getPrimaryColor(activity))
            }
        // Index 0 puts the spacer above every other child, which in a vertical layout is the top
        // edge.
        parent.addView(spacer, 0)
        return spacer
    }

    /**
     * Returns the container itself if it is a vertical LinearLayout, else the first direct child
     * that is one; nested groups are searched for a Toolbar whose parent is a vertical
     * LinearLayout, and the first match in child order wins.
     */
    private fun findContentLinearLayout(container: ViewGroup): ViewGroup? {
        if (container is LinearLayout && container.orientation == LinearLayout.VERTICAL) {
            return container
        }
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is LinearLayout && child.orientation == LinearLayout.VERTICAL) {
                return child
            }
            if (child is ViewGroup) {
                findToolbarParentLayout(child)?.let { return it }
            }
        }
        return null
    }

    private fun getPrimaryColor(activity: Activity): Int {
        val typedValue = TypedValue()
        // resolveRefs is true so references are followed to the final value; if the theme lacks
        // the attribute, R.color.colorPrimary is used.
        return if (
            activity.theme.resolveAttribute(AppLockR.attr.colorPrimary, typedValue, true)
        ) {
            typedValue.data
        } else {
            ContextCompat.getColor(activity, R.color.colorPrimary)
        }
    }

    /**
     * Depth-first and in child order: a Toolbar is checked for a vertical LinearLayout parent
     * before the search descends into any group.
     */
    private fun findToolbarParentLayout(container: ViewGroup): LinearLayout? {
        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)
            if (child is Toolbar) {
                val parent = child.parent as? LinearLayout
                if (parent != null && parent.orientation == LinearLayout.VERTICAL) {
                    return parent
                }
            }
            if (child is ViewGroup) {
                findToolbarParentLayout(child)?.let { return it }
            }
        }
        return null
    }

    // Pads the root for system bars and keyboard; when a spacer exists it takes the top inset instead of the padding.
    private fun applyEdgeToEdgeInsets(
        statusBarSpacer: View?,
        view: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat {
        val systemBars =
            insets.getInsets(
                WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout(),
            )
        val ime = insets.getInsets(WindowInsetsCompat.Type.ime())
        // Takes the larger of nav bar and keyboard, e.g. a nav bar of 48 and a keyboard of 800
        // give 800, so content stays above the keyboard.
        val bottomInset = maxOf(systemBars.bottom, ime.bottom)
        if (statusBarSpacer != null) {
            val layoutParams = statusBarSpacer.layoutParams
            // Layout params are reassigned only when the height changes, so repeated insets passes
            // with the same top inset do not request a new layout.
            if (layoutParams.height != systemBars.top) {
                layoutParams.height = systemBars.top
                statusBarSpacer.layoutParams = layoutParams
            }
            view.setPadding(systemBars.left, 0, systemBars.right, bottomInset)
        } else {
            view.setPadding(
                systemBars.left,
                systemBars.top,
                systemBars.right,
                bottomInset,
            )
        }
        // The returned insets have the applied amounts subtracted, so children do not apply them a
        // second time.
        return insets.inset(systemBars.left, systemBars.top, systemBars.right, bottomInset)
    }


}
