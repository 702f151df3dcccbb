package generativeai.view.compose

import androidx.compose.runtime.saveable.SaverScope

/** Saves a drop-down item as its tag text. */
internal object StringSaver : (SaverScope, DropDownMenuItem?) -> String? {
    override fun invoke(value: SaverScope, dropDownMenuItem: DropDownMenuItem?): String? {
        // Only the tag text is kept; a null item saves as null.
        return dropDownMenuItem?.tag
    }
}
