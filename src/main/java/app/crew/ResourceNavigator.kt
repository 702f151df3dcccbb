/*
 * Turns crew, agent and equipment resource JSON into detail-screen launches. openCrew and
 * openCrewRecord build or pull out a resource object and pass it to openResource. openResource
 * validates it, maps its Type through PickListSingleton.getEngValue and getFolderForType to a
 * module path, and starts the intent that DetailIntentRouter builds. Resources without an id or a
 * known folder are dropped without feedback.
 */
package app.crew

import androidx.fragment.app.FragmentActivity
import app.analytics3.ZennonixTracker
import app.imageupload.DetailIntentRouter
import app.notes.AppointmentStatus
import app.notes.DataFormatter
import app.strings.PickListSingleton
import org.json.JSONObject

object ResourceNavigator {

    @JvmStatic
    fun getResourceId(resource: JSONObject): String {
        // Agent resources keep their nested record under the "User" key
        val type = resource.optString("Type", "").let {
            // The comparison ignores case, so any casing of the agent type reads the "User" key;
            // other types use their Type text as the key.
            if (it.equals(AppointmentStatus.ResourceType.AGENT.value(), true)) "User" else it
        }
        if (type.isNotEmpty()) {
            val obj = resource.optJSONObject(type)
            val id = obj?.optString("id", "") ?: ""
            if (id.isNotEmpty()) {
                return id
            }
        }
        // Reached when Type is empty, the nested object is missing, or its id is empty.
        return DataFormatter.getStringField(resource, "id", "")
    }

    @JvmStatic
    fun getResourceName(resource: JSONObject): String {
        return DataFormatter.getStringField(resource, "Name", "")
    }

    @JvmStatic
    fun openCrew(activity: FragmentActivity, crewId: String, crewName: String, callback: (() -> Unit)? = null) {
        if (crewId.isEmpty()) return
        val type = AppointmentStatus.ResourceType.CREW.value()
        // The nested copy under the Type key lets getResourceId find crewId the same way as in a
        // record from the server.
        val nested = JSONObject().put("id", crewId)
        val resource = JSONObject()
            .put("id", crewId)
            .put("Name", crewName)
            .put("Type", type)
            .put(type, nested)
        openResource(activity, resource, callback)
    }

    @JvmStatic
    fun openCrewRecord(activity: FragmentActivity, crew: JSONObject, callback: (() -> Unit)? = null) {
        val nestedResource = crew.optJSONObject("service_resource")
        // If service_resource is missing or invalid, a crew is built from detail_record_id
        // instead; an empty id makes openCrew do nothing.
        if (isValidResource(nestedResource)) {
            openResource(activity, nestedResource, callback)
            return
        }
        val crewId = crew.optString("detail_record_id", "")
        val crewName = crew.optString("resource_name", "")
        openCrew(activity, crewId, crewName, callback)
    }

    @JvmStatic
    fun openResource(activity: FragmentActivity, resource: JSONObject?, callback: (() -> Unit)? = null) {
        // The null check lets the compiler treat resource as non-null below.
        if (!isValidResource(resource) || resource == null) return
        try {
            val type = DataFormatter.getStringField(resource, "Type", "")
            val englishValue = PickListSingleton.getEngValue(type)
            val moduleApiPath = getFolderForType(englishValue) ?: return
            val intent = DetailIntentRouter.buildRouteIntent(
                activity,
                DetailIntentRouter.NewLaunchIntent(
                    moduleApiPath,
                    getResourceId(resource),
                    null,
                    null,
                    getResourceName(resource)
                )
            ) ?: return

            activity.startActivity(intent)
            // Runs only if startActivity did not throw; failures go to ZennonixTracker.e and skip
            // the callback.
            callback?.invoke()
        } catch (e: Exception) {
            ZennonixTracker.e(e)
        }
    }

    @JvmStatic
    fun isValidResource(resource: JSONObject?): Boolean {
        if (resource == null || resource == JSONObject.NULL) return false
        if (getResourceId(resource).isEmpty()) return false
        // Uses the same Type translation as openResource, so a resource that passes here also gets
        // a folder there.
        return getFolderForType(PickListSingleton.getEngValue(DataFormatter.getStringField(resource, "Type", ""))) != null
    }

    @JvmStatic
    fun getFolderForType(typeEng: String): String? {
        return when (typeEng) {
            AppointmentStatus.ResourceType.CREW.value() -> "Crews"
            AppointmentStatus.ResourceType.AGENT.value() -> "users"
            AppointmentStatus.ResourceType.EQUIPMENT.value() -> "Equipments"
            else -> null
        }
    }
}
