package app.filter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.compat.resources.ResourceCompat
import com.zoho.platform.fsm.R
import com.zoho.platform.fsm.application.FSM

class SkeletonUtil {
    companion object {
        /**
         * This function convert the dp to pixel using the application context
         */
        @JvmStatic
        fun dpToPx(dp: Int): Int {
            // Uses the application context, so no Context argument is needed and the density comes
            // from the app-wide resources.
            val context = FSM.instance
            return dpToPixels(dp, context)
        }

        /**
         * This function creates the skeleton view
         *
         * @return View
         */
        fun createSkeletonView(
            context: Context, widthDp: Int, heightDp: Int, marginDp: Int = 4
        ): View {
            // Returns a view that is not attached to anything. The caller adds it to a parent.
            // Width, height and margin are given in dp.
            val skeletonView = View(context)
            // Convert dp to pixels
            val widthPx = dpToPixels(widthDp, context)
            val heightPx = dpToPixels(heightDp, context)
            val marginPx = dpToPixels(marginDp, context)

            // Set layout parameters
            val layoutParams = ViewGroup.MarginLayoutParams(widthPx, heightPx)
            val chipsMargin = ((marginPx).toInt())
            // The same margin goes on all four sides. It defaults to 4 dp.
            layoutParams.setMargins(chipsMargin, chipsMargin, chipsMargin, chipsMargin)
            // Apply layout parameters
            skeletonView.layoutParams = layoutParams

            // Set background drawable
            skeletonView.background =
                ResourceCompat.getDrawable(context, R.drawable.skeleton_border)
            return skeletonView
        }

        /**
         * This function converts to dp to pixel
         *
         * @return pixel
         */
        fun dpToPixels(dp: Int, context: Context): Int {
            val scale = context.resources.displayMetrics.density
            // The result is truncated toward zero. For example, 5 dp at density 1.5 gives 7.5, so
            // 7 px. 1 dp at density 0.75 gives 0 px.
            val pixels = (dp * scale).toInt()
            return pixels
        }
    }
}
