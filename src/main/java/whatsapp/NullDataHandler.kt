/*
 * Satisfies TagLoader with no data: each call reports success at once, with null tags and 0.
 */
package whatsapp

import ai.assist.TagLoader

class NullDataHandler : TagLoader {

    override fun loadTags(
        i: Int,
        serviceOrgId: String,
        onSuccess: (Map<String, ArrayList<String>>?, Int) -> Unit,
        onFailure: (Int, String?) -> Unit
    ) {
        onSuccess.invoke(null, 0)
    }

}
