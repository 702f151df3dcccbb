/*
 * Turns a string resource id and its format arguments into localized text, using StringUtils and
 * the FSM application context, and shows it as a short toast. It does nothing when the context is
 * null.
 */
package whatsapp

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.example.localization.utils.StringUtils
import com.zoho.platform.fsm.application.FSM

object ToastHelper {

    fun showToast(context: Context?, @StringRes stringRes: Int, vararg args: Any?) {
        if (context != null) {
            val message = getString(stringRes, *args)
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    fun getString(@StringRes stringRes: Int, vararg args: Any?): String {
        return StringUtils.getStringValue(FSM.getContext(), stringRes, *args)
    }
}
