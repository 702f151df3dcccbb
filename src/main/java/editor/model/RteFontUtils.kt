/*
 * Converts a list of editor fonts into web font descriptors, pairing each font name with a source
 * path and keeping the input order.
 */
package editor.model

import android.content.Context
import editor.model.RTEWebFont as WebFont

/**
 * Fonts that are neither RteFontFile nor RteFontResource are skipped, so the result can be shorter
 * than the input. An empty input gives an empty list.
 */
fun List<RteFont>.toFontDescriptors(context: Context): List<WebFont> {
    val resources = context.resources
    val list: MutableList<WebFont> = mutableListOf()

    for (font in this) {
        if (font is RteFontFile) {
            val desc = WebFont(
                font.fontName,
                font.fontFilePath
            )
            list.add(desc)

        } else if (font is RteFontResource) {
            // The path is a fixed asset URL prefix, then the resource type name, a slash and the
            // entry name. For example, a resource of type font named roboto becomes the prefix
            // plus font/roboto.
            val filePath = "https://appassets.docs.example/res/" +
                    resources.getResourceTypeName(font.resId)  + "/" +
                    resources.getResourceEntryName(font.resId)

            val desc = WebFont(
                font.fontName,
                filePath
            )
            list.add(desc)
        }
    }
    return list
}
