/*
 * A horizontal row that inflates item_job_cost into itself and shows an image, a title and a value
 * through three properties backed directly by the child views. The init block looks up the
 * children first and only then reads the JobCostAttr XML attributes, because those values are
 * applied through the same property setters that bindItem uses, and each setter writes to a child
 * view.
 */
package com.zoho.platform.fsm.jobCost

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zoho.platform.fsm.R
import kotlin.jvm.JvmOverloads

class JobCostItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView
    private val titleView: TextView
    private val valueView: TextView

    init {
        // Inflate XML layout
        LayoutInflater.from(context).inflate(R.layout.item_job_cost, this, true)

        orientation = HORIZONTAL

        // The !! makes construction throw if the inflated layout lacks any of these ids.
        imageView = findViewById<ImageView>(R.id.item_image)!!
        titleView = findViewById<TextView>(R.id.item_title)!!
        valueView = findViewById<TextView>(R.id.item_value)!!

        // Read XML attributes
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.JobCostAttr, 0, 0)

            typedArray.getString(R.styleable.JobCostAttr_titleText)?.let { title ->
                titleText = title
            }

            typedArray.getString(R.styleable.JobCostAttr_valueText)?.let { value ->
                valueText = value
            }

            // getResourceId yields 0 when imageSrc is absent, so 0 is dropped and the image is
            // left untouched.
            typedArray.getResourceId(R.styleable.JobCostAttr_imageSrc, 0).takeIf { it != 0 }?.let { resId ->
                imageSrc = resId
            }

            typedArray.recycle()
        }
    }

    /** Sets the image resource; the getter returns the image view's id */
    var imageSrc: Int
        get() = imageView.id
        set(value) = imageView.setImageResource(value)

    /** Set or get title text */
    var titleText: String
        get() = titleView.text.toString()
        set(value) {
            titleView.text = value
        }

    /** Set or get value text */
    var valueText: String
        get() = valueView.text.toString()
        set(value) {
            valueView.text = value
        }

    /** Optional helper to bind all data at once */
    fun bindItem(title: String, value: String, imageRes: Int = 0) {
        titleText = title
        valueText = value
        // Unlike the XML path, an imageRes of 0 is passed to setImageResource rather than skipped.
        imageSrc = imageRes
    }
}
