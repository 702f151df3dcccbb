/*
 * Shows a list of attachments for one chat session. newInstance stores a session id and a type
 * string in the fragment arguments, and onCreate reads them back. onViewCreated builds a fixed
 * list of name and date pairs and hands it to the nested AttachmentListAdapter. The adapter then
 * binds each pair to a row. The adapter keeps a plain list and does no change notification, so it
 * shows whatever list it holds when the RecyclerView first lays out.
 */
package com.zoho.im.sdk.ui.chatinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zoho.im.sdk.R

class ChatInfoAttachmentListFragment : Fragment() {
    /**
     * Both fields are lateinit and set only when arguments exist. Reading them when the fragment
     * was created without arguments throws UninitializedPropertyAccessException.
     */
    private lateinit var sessionId: String
    private lateinit var type: String

    companion object {
        @JvmStatic
        fun newInstance(sessionId: String, type: String): ChatInfoAttachmentListFragment {
            return ChatInfoAttachmentListFragment().apply {
                arguments = Bundle().apply {
                    putString("KEY_SESSIONID", sessionId)
                    putString("type", type)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A missing key falls back to "0" for the session and "all" for the type. Note that
            // the pager passes capitalised types such as "All".
            sessionId = it.getString("KEY_SESSIONID", "0")
            type = it.getString("type", "all")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_info_attachment_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Initialize RecyclerView
        val recyclerView: RecyclerView = view.findViewById(R.id.attachmentsList)
        // A vertical linear layout, so rows appear in list order, one below another.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        
        // Create adapter and load dummy data
        val adapter = AttachmentListAdapter()
        
        // Dummy attachment data
        val dummyAttachments = listOf(
            AttachmentListAdapter.AttachmentItemData(
                name = "image.jpg",
                dateCreated = "13 Jun 2021 2:09 AM"
            ),
            AttachmentListAdapter.AttachmentItemData(
                name = "image_1.jpg",
                dateCreated = "25 May 2021 1:12 AM"
            ),
            AttachmentListAdapter.AttachmentItemData(
                name = "image_2.jpg",
                dateCreated = "7 May 2021 12:18 AM"
            ),
            AttachmentListAdapter.AttachmentItemData(
                name = "image_3.jpg",
                dateCreated = "5 May 2021 12:12 AM"
            ),
            AttachmentListAdapter.AttachmentItemData(
                name = "image_4.jpg",
                dateCreated = "31 May 2021 1:30 AM"
            )
        )
        
        // Items are set before the adapter is attached, so the first layout pass already sees all
        // five rows without a notify call.
        adapter.setItems(dummyAttachments)
        recyclerView.adapter = adapter
    }

    class AttachmentListAdapter : RecyclerView.Adapter<AttachmentListAdapter.AttachmentViewHolder>() {
        
        /**
         * Dates are preformatted display strings, shown as given and not parsed or sorted.
         */
        data class AttachmentItemData(
            val name: String,
            val dateCreated: String
        )
        
        /**
         * Starts empty, so getItemCount is zero and nothing is bound until setItems is called.
         */
        private var items: List<AttachmentItemData> = emptyList()

        /**
         * inner gives the holder access to the adapter instance. It looks up its three child views
         * once per inflated row, and recycled rows reuse them.
         */
        inner class AttachmentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var thumbnail: ImageView = itemView.findViewById(R.id.attachmentThumbnail)
            var nameView: TextView = itemView.findViewById(R.id.attachmentName)
            var dateView: TextView = itemView.findViewById(R.id.dateCreated)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_chat_info_attachment_list_item, parent, false)
            return AttachmentViewHolder(view)
        }

        override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
            // position is always within 0 until getItemCount. With five items, position 4 binds
            // "image_4.jpg".
            val item = items[position]
            holder.nameView.text = item.name
            holder.dateView.text = item.dateCreated
        }

        override fun getItemCount(): Int = items.size

        fun setItems(newItems: List<AttachmentItemData>) {
            // Replaces the list reference without notifying observers, so a later call would not
            // redraw rows already on screen.
            items = newItems
        }

    }
}
