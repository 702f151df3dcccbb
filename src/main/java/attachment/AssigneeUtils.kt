/*
 * Helpers that compare a reply status with the signed-in user's zuid from the SDK, read department
 * and channel lists from the SDK's department map, and turn a sync target into a numeric code.
 * Every lookup goes through ZohoIMSDK.instance, so results follow the SDK's current state.
 */
package attachment

import app.core2.ZohoIMSDK
import sync2.SyncTarget
import zim.model.ZIMReplyStatus
import zim.model.ZIMMessage
import java.util.ArrayList

internal object AssigneeUtils {

    fun resolveReplyStatus(
        replyStatus: ZIMReplyStatus,
        assigneeId: String?,
        teamId: String?
    ): ZIMReplyStatus {

        // Only ACCEPTED and NOT_AN_ASSIGNEE are ever changed. For example, ACCEPTED with the
        // user's own zuid and a null team stays ACCEPTED. ACCEPTED with any non-null team becomes
        // NOT_AN_ASSIGNEE, even when the assignee is the user. ACCEPTED with neither an assignee
        // nor a team becomes UNASSIGNED.
        return when {

            replyStatus == ZIMReplyStatus.ACCEPTED &&
                    ((assigneeId != null && assigneeId != ZohoIMSDK.instance.zuid) ||
                            teamId != null) -> ZIMReplyStatus.NOT_AN_ASSIGNEE

            replyStatus == ZIMReplyStatus.ACCEPTED &&
                    assigneeId == null && teamId == null -> ZIMReplyStatus.UNASSIGNED

            replyStatus == ZIMReplyStatus.NOT_AN_ASSIGNEE &&
                    ( assigneeId != null && assigneeId == ZohoIMSDK.instance.zuid) -> ZIMReplyStatus.ACCEPTED

            else -> replyStatus
        }
    }

    /**
     * The departments the user may see: the keys of the SDK's department map, except "0", that
     * list at least one channel. Empty for a null map.
     */
    fun permittedDepartments(departmentMap: Map<String, ArrayList<String>>?): List<String> =
        departmentMap?.filter { (key, channels) -> key != "0" && !channels.isNullOrEmpty() }?.keys?.toList() ?: emptyList()

    fun collectChannelIds(
        departmentMap: Map<String, ArrayList<String>?>?
    ): ArrayList<String> {

        val list = ArrayList<String>()

        // The argument only decides whether the result is empty. The channels themselves come from
        // the SDK's map, under every key except "0", and are kept in key order with duplicates
        // included.
        if (departmentMap.isNullOrEmpty()) return list

        // Keys are taken from the SDK's own department map, not from the argument
        ZohoIMSDK.instance.departmentMap!!.keys.forEach { key ->

            if (!key.equals("0")) {

                list.addAll(
                    ZohoIMSDK.instance.departmentMap!![key]!!
                )
            }
        }

        return list
    }


    fun selectValue(primary: String?, fallback: String?): String? {

        return primary ?: fallback
    }

    fun getAssigneeName(message: ZIMMessage): String {
        val id = message.attachment?.id!!
        return id
    }

    /**
     * Returns the first key, in the map's iteration order, whose list holds the channel. Unlike
     * the helpers above, it also searches key "0". It gives null when the map is null or no list
     * matches.
     */
    fun  findGroupForChannel(channelId: String): String? {
        return if(ZohoIMSDK.instance.departmentMap==null) null
        else{
            for (key in ZohoIMSDK.instance.departmentMap!!.keys) {
                val list = ZohoIMSDK.instance.departmentMap!![key]!!
                if (list.contains(channelId)) return key
            }
            null
        }
    }

    fun SyncTarget.getSourceCode(): Int {
        // LOCAL gives 1, REMOTE gives 0, and any other target gives 4.
        return when(this){
            SyncTarget.LOCAL -> 1
            SyncTarget.REMOTE -> 0
            else -> 4
        }
    }
}
