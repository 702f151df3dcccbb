/*
 * Shows each ZIMMessage attachment as one full-screen ViewPager2 page and picks an image, video or
 * generic file viewer from the attachment's MIME type string. createFragment asks getItemViewType
 * for an enum ordinal and maps it back to AttachmentType. It then passes the attachment's name,
 * type and id to the chosen fragment as Bundle strings under KEY_FILE_NAME, KEY_FILE_TYPE and
 * KEY_FILE_ID. updateItems replaces the whole list and increments a generation counter that is
 * packed into every item id, so FragmentStateAdapter drops all old pages and builds them again.
 */
package attachments2

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import zim.model.ZIMMessage

class AttachmentPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * Declaration order matters: getItemViewType returns ordinals and createFragment indexes
     * values() with them, so reordering the entries changes which fragment each type gets.
     */
    enum class AttachmentType {
        TYPE_ATTACHMENT,
        TYPE_IMAGE,
        TYPE_FILE,
        TYPE_VIDEO,
        TYPE_AUDIO
    }

    var items: ArrayList<ZIMMessage> = ArrayList()

    /**
     * Counts list replacements and is stored in the upper 32 bits of every item id.
     */
    private var generation = 0L

    /**
     * Puts generation in the high 32 bits and position in the low 32 bits; for example, generation
     * 2 and position 5 give 0x0000000200000005.
     */
    override fun getItemId(position: Int): Long = (generation shl 32) or position.toLong()

    /**
     * An id is live only if it carries the current generation and its low half is still a valid
     * position. After updateItems moves generation to 3, the id 0x0000000200000005 is rejected
     * even if position 5 exists, so its fragment is discarded.
     */
    override fun containsItem(itemId: Long): Boolean =
        (itemId ushr 32) == generation && (itemId and 0xFFFFFFFFL) < items.size

    override fun createFragment(position: Int): Fragment {
        val viewType = getItemViewType(position)
        return when (AttachmentType.values()[viewType]) {
            AttachmentType.TYPE_ATTACHMENT -> {
                FileAttachmentFragment().apply {
                    arguments = Bundle().apply {
                        putString("KEY_FILE_NAME", items[position].attachment?.name)
                        putString("KEY_FILE_TYPE", items[position].attachment?.type)
                        putString("KEY_FILE_ID", items[position].attachment?.id)
                    }
                }
            }
            AttachmentType.TYPE_VIDEO -> {
                VideoAttachmentFragment().apply {
                    arguments = Bundle().apply {
                        putString("KEY_FILE_NAME", items[position].attachment?.name)
                        putString("KEY_FILE_TYPE", items[position].attachment?.type)
                        putString("KEY_FILE_ID", items[position].attachment?.id)
                    }
                }
            }
            // Audio attachments reuse the generic file fragment, which shows an icon, the name and
            // an Open action.
            AttachmentType.TYPE_AUDIO -> {
                FileAttachmentFragment().apply {
                    arguments = Bundle().apply {
                        putString("KEY_FILE_NAME", items[position].attachment?.name)
                        putString("KEY_FILE_TYPE", items[position].attachment?.type)
                        putString("KEY_FILE_ID", items[position].attachment?.id)
                    }
                }
            }
            AttachmentType.TYPE_IMAGE -> {
                ImageAttachmentFragment().apply {
                    arguments = Bundle().apply {
                        putString("KEY_FILE_NAME", items[position].attachment?.name)
                        putString("KEY_FILE_TYPE", items[position].attachment?.type)
                        putString("KEY_FILE_ID", items[position].attachment?.id)
                    }
                }
            }
            AttachmentType.TYPE_FILE -> {
                FileAttachmentFragment().apply {
                    arguments = Bundle().apply {
                        putString("KEY_FILE_NAME", items[position].attachment?.name)
                        putString("KEY_FILE_TYPE", items[position].attachment?.type)
                        putString("KEY_FILE_ID", items[position].attachment?.id)
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // First match wins. "image/png" gives TYPE_IMAGE, and any "application/..." type gives
            // TYPE_FILE before the audio or video checks run. A null attachment or typeValue
            // throws a NullPointerException.
            items[position].attachment?.type!!.contains("image") ->  AttachmentType.TYPE_IMAGE.ordinal
            items[position].attachment?.type!!.contains("text") ||
            items[position].attachment?.type!!.contains("application")  ->  AttachmentType.TYPE_FILE.ordinal
            items[position].attachment?.type!!.contains("audio") ->  AttachmentType.TYPE_AUDIO.ordinal
            items[position].attachment?.type!!.contains("video") ->  AttachmentType.TYPE_VIDEO.ordinal
            else -> AttachmentType.TYPE_ATTACHMENT.ordinal
        }
    }
    /**
     * Keeps a reference to the passed list rather than a copy, so later changes to values show up
     * in the adapter. Generation is incremented before notifying, so no earlier item id passes
     * containsItem and every page is recreated.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(values: ArrayList<ZIMMessage>) {
        items = values
        generation++
        notifyDataSetChanged()
    }
}
