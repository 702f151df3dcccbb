/*
 * A compound view that inflates ViewJobCostBinding into itself and takes its title, value and two
 * visibility flags from JobCostAttr XML attributes at construction. The properties read and write
 * the bound views directly, so the view holds no state of its own.
 */
package app.jobcost

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.ui.binding2.ViewJobCostBinding
import com.zoho.platform.fsm.R

class JobCostTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Passing true attaches the inflated layout as a child of this LinearLayout.
     */
    private val binding = ViewJobCostBinding.inflate(LayoutInflater.from(context), this, true)


    private var jobCostTitle: String?
        get() = binding.jobCostTittle.text.toString()
        set(value) = binding.jobCostTittle.setText(value)

    private var jobCostValue: String?
        get() = binding.JobCastValue.text.toString()
        set(value) = binding.JobCastValue.setText(value)

    /**
     * The setter is private, so the separator line's visibility comes only from XML attributes.
     */
    var isShowLine: Boolean
        get() = binding.jobCostLine.isVisible
        private set(value) {
            binding.jobCostLine.isVisible = value
        }

    var isShowEqual: Boolean
        get() = binding.jobCostEqual.isVisible
        private set(value) {
            binding.jobCostEqual.isVisible = value
        }


    init {

        // With no attrs, nothing is applied, and the layout's own defaults for text and visibility
        // stay.
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(
                it,
                R.styleable.JobCostAttr,
                0, 0
            )
            // Indices into R.styleable.JobCostAttr
            try {
                jobCostTitle = typedArray.getString(3)
                jobCostValue = typedArray.getString(4)
                // Defaults: the line is shown and the equal sign hidden when the attribute is
                // absent.
                isShowLine = typedArray.getBoolean(2, true)
                isShowEqual = typedArray.getBoolean(1, false)
            } finally {
                // The finally block recycles the TypedArray even if a read throws.
                typedArray.recycle()
            }
        }
    }

}
