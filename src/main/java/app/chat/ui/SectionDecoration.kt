/*
 * An ItemDecoration with no overrides, so it adds no offsets or drawing.
 */
package app.chat.ui

import androidx.recyclerview.widget.RecyclerView
import attachment.RecyclerAdapter

class SectionDecoration(adapter: RecyclerAdapter<RecyclerView.ViewHolder>) : RecyclerView.ItemDecoration()
