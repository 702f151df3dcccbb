/*
 * Stateless helpers for message templates and downloaded attachments. One regex defines three
 * placeholder shapes: extractPlaceholders collects them, replacePlaceholders swaps each for a
 * starred label from placeholderToLabel, and splitAroundPlaceholders recovers the substituted
 * values by cutting the template's literal text out of a rendered message. Separately,
 * extractFileName reads a Content-Disposition header, percent-decoding extended names through
 * decodePercentEncoding, and extensionForMimeType maps a media type to a file suffix.
 */
package zim.repository

object MessageTemplateUtils {
    /**
     * Three alternatives: "${X.Y}" with letters, digits, underscores or spaces on each side of
     * exactly one dot, "${!a.b}" with word characters and dots, and "{{...}}" with no closing
     * brace inside.
     */
    const val placeholderPattern = "\\$\\{([\\w\\s]+\\.[\\w\\s]+)\\}|\\$\\{!([\\w\\.]+)\\}|\\{\\{[^}]+\\}\\}"

    /**
     * Each "%XX" becomes one byte and the whole buffer is then read as UTF-8, e.g. "caf%C3%A9"
     * gives bytes 63 61 66 C3 A9 and decodes to "café".
     */
    fun decodePercentEncoding(input: String): String {
        // Output never has more bytes than the input has characters, so the input length is a big
        // enough buffer.
        val bytes = ByteArray(input.length)
        var i = 0
        var j = 0
        while (i < input.length) {
            // A '%' without two following characters is copied literally; non-hex digits after '%'
            // make toInt(16) throw NumberFormatException.
            if (input[i] == '%' && i + 2 < input.length) {
                val hex = input.substring(i + 1, i + 3)
                bytes[j++] = hex.toInt(16).toByte()
                i += 3
            } else {
                // Only the low byte of the character is kept, so only ASCII text passes through
                // unchanged.
                bytes[j++] = input[i].code.toByte()
                i++
            }
        }
        // endIndex drops the unused tail of the buffer; invalid UTF-8 sequences become replacement
        // characters instead of throwing.
        return bytes.decodeToString(endIndex = j)
    }

    /**
     * Tries the extended filename* form first, then a quoted filename, then an unquoted one; a
     * null or blank header gives null.
     */
    fun extractFileName(contentDisposition: String?): String? {
        if (contentDisposition.isNullOrBlank()) {
            return null
        }
        // The optional "UTF-8''" prefix is skipped and the value runs to the next semicolon, e.g.
        // filename*=UTF-8''r%C3%A9sum%C3%A9.pdf yields résumé.pdf.
        val utf8Match = Regex("filename\\*\\s*=\\s*(?:UTF-8'')?([^;]+)", RegexOption.IGNORE_CASE)
            .find(contentDisposition)
        if (utf8Match != null) {
            return decodePercentEncoding(utf8Match.groupValues[1])
        }
        val quotedMatch = Regex("filename\\s*=\\s*\"([^\"]+)\"", RegexOption.IGNORE_CASE)
            .find(contentDisposition)
        if (quotedMatch != null) {
            return quotedMatch.groupValues[1].trim()
        }
        // This pattern also catches filename="" (the quoted pattern needs at least one character),
        // and trimming the quotes then returns an empty string rather than null.
        val unquotedMatch = Regex("filename\\s*=\\s*([^;]+)", RegexOption.IGNORE_CASE)
            .find(contentDisposition)
        if (unquotedMatch != null) {
            return unquotedMatch.groupValues[1].trim().trim('"')
        }
        return null
    }

    fun extractPlaceholders(message: String): Set<String> {
        val pattern = Regex(placeholderPattern)
        // LinkedHashSet keeps first-seen order and drops repeated placeholders.
        return pattern.findAll(message).map { it.value }.toCollection(LinkedHashSet())
    }

    // Strips the literal text around each placeholder from the display message,
    // leaving the substituted values joined by a separator, then splits on it.
    fun splitAroundPlaceholders(originalMessage: String, displayMessage: String): List<String>? {
        // Identical texts mean nothing was substituted, so there are no values to recover.
        if (originalMessage == displayMessage) return null
        val pattern = Regex(placeholderPattern)
        val placeholders = pattern.findAll(originalMessage)
        // Plain-text marker: replaceFirst and split with String arguments match it literally, not
        // as a regex.
        val splitter = "\\\$\\{\\{\\}\\}"

        var result = displayMessage
        var previousEnd = 0
        // Example: template "Hi ${A.b}, bye ${C.d}!" and display "Hi Ann, bye Bob!"; "Hi " is
        // removed, ", bye " becomes the marker, the "!" suffix is dropped, and the split gives
        // ["Ann", "Bob"].
        placeholders.forEach { match ->
            val prefix = originalMessage.substring(
                if (previousEnd == 0) previousEnd else previousEnd,
                match.range.first
            )
            result = result.replaceFirst(prefix, if (previousEnd == 0) "" else splitter)
            // range.last is inclusive, so +1 points just past the placeholder, where the next
            // literal starts.
            previousEnd = match.range.last + 1
        }
        // A template ending in a placeholder has no trailing literal to strip; removeSuffix leaves
        // the text unchanged if it doesn't end with that literal.
        if (previousEnd < originalMessage.length) {
            val suffix = originalMessage.substring(previousEnd, originalMessage.length)
            result = result.removeSuffix(suffix)
        }
        return result.split(splitter)
    }

    /**
     * Known CRM-style placeholders map to labels wrapped in asterisks, with User fields rewritten
     * in lowercase words; any other placeholder keeps its raw syntax inside "*^...^*", e.g.
     * "{{x}}" becomes "*^{{x}}^*".
     */
    fun placeholderToLabel(placeholder: String): String {
        return when (placeholder) {
            "\${Contacts.Recipient Name}" -> "*Contacts.Recipient Name*"
            "\${Contact Owner.Phone}" -> "*Contact Owner.Phone*"
            "\${Contacts.Created Time}" -> "*Contacts.Created Time*"
            "\${User.Mobile}" -> "*user mobile*"
            "\${Contacts.Secondary Email}" -> "*Contacts.Secondary Email*"
            "\${Contacts.Facebook}" -> "*Contacts.Facebook*"
            "\${Contact Owner.First Name}" -> "*Contact Owner.First Name*"
            "\${Contacts.Mobile}" -> "*Contacts.Mobile*"
            "\${Contacts.First Name}" -> "*Contacts.First Name*"
            "\${Contacts.Total Revenue}" -> "*Contacts.Total Revenue*"
            "\${User.Support Rep Name}" -> "*user support rep name*"
            "\${Contacts.Twitter}" -> "*Contacts.Twitter*"
            "\${User.Last Name}" -> "*user last name*"
            "\${Contacts.Email}" -> "*Contacts.Email*"
            "\${Contact Owner.Mobile}" -> "*Contact Owner.Mobile*"
            "\${Contacts.Revenue Received}" -> "*Contacts.Revenue Received*"
            "\${Organization.Zip Code}" -> "*Organization.Zip Code*"
            "\${Organization.Organization Description}" -> "*Organization.Organization Description*"
            "\${Contacts.isPortalUser}" -> "*Contacts.isPortalUser*"
            "\${Contacts.Phone}" -> "*Contacts.Phone*"
            "\${Contacts.Account Name}" -> "*Contacts.Account Name*"
            "\${Contacts.Modified By}" -> "*Contacts.Modified By*"
            "\${Contacts.Title}" -> "*Contacts.Title*"
            "\${Organization.Mobile}" -> "*Organization.Mobile*"
            "\${Organization.Fax}" -> "*Organization.Fax*"
            "\${Contact Owner.Last Name}" -> "*Contact Owner.Last Name*"
            "\${Contacts.Created By}" -> "*Contacts.Created By*"
            "\${User.Email}" -> "*user email*"
            "\${User.First Name}" -> "*user first name*"
            "\${Organization.Website}" -> "*Organization.Website*"
            "\${Contacts.Contact Owner}" -> "*Contacts.Contact Owner*"
            "\${Contacts.Modified Time}" -> "*Contacts.Modified Time*"
            "\${Organization.Organization Logo}" -> "*Organization.Organization Logo*"
            "\${Organization.Organization Name}" -> "*Organization.Organization Name*"
            "\${Contacts.CRM Contact Type}" -> "*Contacts.CRM Contact Type*"
            "\${User.Phone}" -> "*user phone*"
            "\${Contacts.Last Name}" -> "*Contacts.Last Name*"
            "\${Contacts.Closing Date}" -> "*Contacts.Closing Date*"
            "\${Organization.Country}" -> "*Organization.Country*"
            "\${Contacts.Type}" -> "*Contacts.Type*"
            "\${Organization.Street}" -> "*Organization.Street*"
            "\${Organization.City}" -> "*Organization.City*"
            "\${Contacts.Customer Since}" -> "*Contacts.Customer Since*"
            "\${Contact Owner.Email}" -> "*Contact Owner.Email*"
            "\${Organization.Phone}" -> "*Organization.Phone*"
            "\${Organization.State}" -> "*Organization.State*"
            else -> "*^$placeholder^*"
        }
    }

    /**
     * Placeholders are applied in set order, and String.replace substitutes every occurrence of
     * each one, not only the first.
     */
    fun replacePlaceholders(placeholders: Set<String>, message: String): String {
        var result = message
        placeholders.forEach { placeholder ->
            result = result.replace(placeholder, placeholderToLabel(placeholder))
        }
        return result
    }

    fun extensionForMimeType(mimeType: String?): String {
        // Parameters after ';' and letter case are dropped first, so "Image/PNG; q=1" gives
        // ".png"; null or unlisted types give ".bin".
        return when (mimeType?.substringBefore(";")?.trim()?.lowercase()) {
            "image/jpeg" -> ".jpg"
            "image/png" -> ".png"
            "application/pdf" -> ".pdf"
            "text/plain" -> ".txt"
            "application/zip" -> ".zip"
            "video/avi" -> ".avi"
            "video/mp4" -> ".mp4"
            "video/x-msvideo" -> ".avi"
            "video/mpeg" -> ".mpeg"
            else -> ".bin"
        }
    }
}
