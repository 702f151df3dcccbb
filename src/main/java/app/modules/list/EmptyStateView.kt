package app.modules.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.zoho.platform.fsm.R

/**
 * Fills a list page's empty layout (head, msg, create_btn, help) for one state of a module's list:
 * "EmptyPage", "SearchEmptyPage", "NoNetwork", "InternalError" or "NoPermission". The button
 * retries on an error and hands the page's message to the selection listener on an empty page;
 * help opens the module's help article.
 */
class EmptyStateView(
    private val errorData: String,
    private val emptyLay: ViewBinding,
    private val source: String,
    private val context: Activity
) {
    fun interface RetryListener {
        fun onRetry()
    }

    fun interface OnRetryListener {
        fun onRetry()
    }

    fun interface SelectionListener {
        fun onSelected(message: String)
    }

    @set:JvmName("assignRetryListener")
    var retryListener: RetryListener? = null
    private var selectionListener: SelectionListener? = null

    init {
        val root = emptyLay.root
        val head = root.findViewById<TextView>(R.id.head)
        val msg = root.findViewById<TextView>(R.id.msg)
        val button = root.findViewById<TextView>(R.id.create_btn)
        val (headText, msgText, buttonText) = when (source) {
            "NoNetwork" -> Triple(R.string.empty_state_no_network, R.string.empty_state_no_network_msg, R.string.empty_state_retry)
            "InternalError" -> Triple(R.string.empty_state_error, R.string.empty_state_error_msg, R.string.empty_state_retry)
            "NoPermission" -> Triple(R.string.empty_state_no_permission, R.string.empty_state_no_permission_msg, 0)
            "SearchEmptyPage" -> Triple(R.string.empty_state_no_matches, R.string.empty_state_no_matches_msg, 0)
            else -> Triple(R.string.empty_state_empty, R.string.empty_state_empty_msg, R.string.empty_state_create)
        }
        val module = errorData.replace('_', ' ')
        head?.text = context.getString(headText, module)
        msg?.text = context.getString(msgText, module)
        button?.visibility = if (buttonText == 0) View.GONE else View.VISIBLE
        if (buttonText != 0) button?.text = context.getString(buttonText)
        button?.setOnClickListener {
            if (source == "EmptyPage") selectionListener?.onSelected(msg?.text.toString()) else retryListener?.onRetry()
        }
        root.findViewById<TextView>(R.id.help)?.setOnClickListener { showHelp(context, errorData) }
    }

    fun setRetryListener(listener: RetryListener): EmptyStateView = apply { retryListener = listener }

    fun setOnRetryListener(listener: OnRetryListener): EmptyStateView =
        apply { retryListener = RetryListener { listener.onRetry() } }

    fun setSelectionListener(listener: SelectionListener): EmptyStateView = apply { selectionListener = listener }

    companion object {
        /** Opens the help article of a module or a screen in the browser */
        @JvmStatic
        fun showHelp(context: Context, key: String) {
            val uri = Uri.parse(context.getString(R.string.empty_state_help_url) + key.lowercase())
            context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
