/*
 * Inflates layout_im_messageinput into itself from every constructor, so the inflated views become
 * this LinearLayout's own children whichever constructor is used.
 */
package com.zoho.im.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.zoho.im.sdk.R

class IMMessageInputLayout : LinearLayout {
    constructor(context: Context) : super(context) {
        // Passing this as the root attaches the inflated views directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_im_messageinput, this)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_im_messageinput, this)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_im_messageinput, this)
    }
}
