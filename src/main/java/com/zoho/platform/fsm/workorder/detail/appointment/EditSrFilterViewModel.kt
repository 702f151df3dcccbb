/*
 * Holds the state of a filter sheet as LiveData toggles plus a list of selected skills. It looks
 * up skills by name through a COQL query sent with the API client. Searches run on viewModelScope
 * and hand their results to a callback. reset restores the toggles from the default availability
 * settings, and setSkills enforces a cap on the selection.
 */
package com.zoho.platform.fsm.workorder.detail.appointment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.remote.Remote
import app.remote.ApiClient
import app.notes.ZgidProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONObject

class EditSrFilterViewModel : ViewModel() {
  var loading = false

  val selectedFilter = MutableLiveData<SrFilter.MetaData>()

  val skillsEnabled = MutableLiveData(true)
  val filterVisible = MutableLiveData(false)
  val dateEnabled = MutableLiveData(true)
  val priorityEnabled = MutableLiveData(true)
  val searchEnabled = MutableLiveData(true)
  val statusEnabled = MutableLiveData(true)
  val ownerEnabled = MutableLiveData(true)
  val skills = MutableLiveData<MutableList<SrFilter.Skills>>(mutableListOf())

  /**
   * The launch is tied to viewModelScope, so it is cancelled when the ViewModel is cleared, and
   * onResult runs on that scope's main dispatcher.
   */
  fun fetchSkills(query: String, onResult: (List<SrFilter.Skills>) -> Unit) {
    viewModelScope.launch {
      val result = try {
        Repository.getSkills(query)
      } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine actually stops. Any other failure, including
        // the !! on the response, turns into an empty list, so onResult still gets called.
        throw e
      } catch (e: Exception) {
        emptyList()
      }
      onResult(result)
    }
  }

  object Repository {

    suspend fun getSkills(query: String): List<SrFilter.Skills> {
      // Only active skills whose Name contains the query are selected, sorted by Name. The text
      // typed by the user is escaped before it goes inside the quoted literal.
      val selectQuery =
        "select Name from Skills where ( isActive='true') and (Name like '%${escapeCoqlLiteral(query)}%') order by Name"
      val coqlQuery = JSONObject().put("select_query", selectQuery).toString()
      val result = ApiClient.getBaseService().runCoqlQuery(Remote.getAuthToken(), ZgidProvider.getZgid(), coqlQuery.toRequestBody("application/json".toMediaTypeOrNull()))!!
      if (result.isSuccessful && result.body() != null) {
        val json = JSONObject(result.body()!!.string())
        val skillsJsonArray = json.optJSONArray("data")
        val list = ArrayList<SrFilter.Skills>()
        if (skillsJsonArray != null) {
          for (i in 0 until skillsJsonArray.length()) {
            val skillJson = skillsJsonArray.getJSONObject(i)
            // optString gives an empty string for a missing key rather than throwing.
            val name = skillJson.optString("Name")
            val id = skillJson.optString("id")
            list.add(SrFilter.Skills(id, name))
          }
        }

        // When "data" is absent the result is an empty list, not an error.
        return list
      } else return emptyList()
    }

    /**
     * Backslashes are doubled first, so the backslash later added before a quote is not doubled
     * again. For example, O'Neil becomes O\'Neil.
     */
    private fun escapeCoqlLiteral(value: String): String =
      value.replace("\\", "\\\\").replace("'", "\\'")
  }

  fun reset() {
    val defaultAvailability = AvailabilityPrefs.defaultAvailability()

    skillsEnabled.value = defaultAvailability.considerAppointments
    filterVisible.value = defaultAvailability.considerShifts
    dateEnabled.value = defaultAvailability.considerTimeOff
    priorityEnabled.value = defaultAvailability.considerCrews
    searchEnabled.value = true
    statusEnabled.value = true
    ownerEnabled.value = true
    skills.value = mutableListOf()
  }

  fun setSkills(skills: List<SrFilter.Skills>) {
    // More than 10 skills throws before any assignment, so the current selection stays unchanged.
    // Exactly 10 is accepted.
    if (skills.size > 10) throw EditSrFilterBottomSheet.MaxSkillsExceededException()
    this.skills.value = skills.toMutableList()
  }
}
