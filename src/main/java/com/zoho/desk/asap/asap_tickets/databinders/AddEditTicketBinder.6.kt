package com.zoho.desk.asap.asap_tickets.databinders

import android.media.MediaPlayer
import android.os.Bundle
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.ZDPortalTicketsAPI
import com.zoho.desk.asap.api.response.ASAPImageCaptcha
import com.zoho.desk.asap.api.response.Ticket
import com.zoho.desk.asap.api.response.TicketCaptchaInfo
import com.zoho.desk.asap.api.response.TicketField
import com.zoho.desk.asap.api.response.ValidationRuleAction
import com.zoho.desk.asap.asap_tickets.R
import com.zoho.desk.asap.asap_tickets.repositorys.TicketComposeCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketCreateCallback
import com.zoho.desk.asap.asap_tickets.repositorys.TicketRepository
import com.zoho.desk.asap.asap_tickets.repositorys.TicketUpdateCallback
import com.zoho.desk.asap.asap_tickets.utils.AudioCaptchaPlayer
import com.zoho.desk.asap.asap_tickets.utils.PreFillTicketField
import com.zoho.desk.asap.asap_tickets.utils.TicketFieldHolder
import com.zoho.desk.asap.common.R as zdpR
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData

class AddEditTicketBinder: ZDPortalEditListBinder() {
	private lateinit var captchaLoaderHolder: ZPlatformViewData
	private lateinit var speeds: ArrayList<Float>
	private var currentSpeedIndex = 0
	private lateinit var audioSpeedController: ZPlatformViewData
	lateinit var captchaImageView: ZPlatformViewData
	lateinit var captchaOptionsView: ZPlatformViewData
	private lateinit var apiRepository: TicketRepository
	lateinit var fieldIdNameMap: LinkedHashMap<String, String>
	lateinit var patternDataMap: LinkedHashMap<String, ZPlatformContentPatternData>
	private var selectedCaptchaType = 0
	private lateinit var imageCaptchaHolder: ZPlatformViewData
	private lateinit var audioButton: ZPlatformViewData
	private var isPlaying = false
	private var isPaused = false
	private var isLayoutClosed = false
	private var isDeptClosed = false
	lateinit var audioPlayer: AudioCaptchaPlayer
	private lateinit var audioCaptchaHolder: ZPlatformViewData
	private lateinit var captchaData: ArrayList<ZPlatformContentPatternData>
	private lateinit var captchaRefreshView: ZPlatformViewData
	var oldCaptchaField: TicketField? = null
	var newCaptchaFieldInputViewData: ZPlatformViewData? = null
	var preFillTicketFieldsList: List<PreFillTicketField>? = null
	var isTicketEdit = false
	var captchaField: TicketField? = null
	lateinit var captchaProgressBar: ZPlatformViewData
	private var imageCaptcha: ASAPImageCaptcha? = null
	private var currentCaptchaInfo: TicketCaptchaInfo? = null
	private var oldCaptchaFieldViewData: ZPlatformViewData? = null
	private var oldCaptchaFieldInputViewData: ZPlatformViewData? = null
	private var oldCaptchaFieldWebViewData: ZPlatformViewData? = null
	private var shouldShowOldCaptcha = false
	private var ticketDetails: Ticket? = null

	private fun preFillValuesFromClient() {
		preFillTicketFieldsList?.let {
			preFillValues(it, false)
		}
	}

	fun refreshCaptcha() {
		if (captchaField != null) {
			// Type 0 is the image captcha, any other type the audio captcha
			if (selectedCaptchaType == 0) {
				showHideCaptchaViews(true)
				fetchImageCaptcha(CaptchaRefreshAction(this))
			} else {
				// The old clip is reset and its temp file deleted and cleared, and the player is
				// marked unprepared, so the next audio captcha is loaded new instead of replaying
				// the previous one.
				audioPlayer.mediaPlayer?.reset()
				audioPlayer.tempAudioFile?.delete()
				audioPlayer.tempAudioFile = null
				audioPlayer.isPrepared = false
				// Passing true clears both play flags and shows the play icon, so the button does
				// not stay on pause while the new clip loads.
				updatePlayPauseButton(true)
				fetchAndLoadAudioCaptcha()
			}
		}
	}

	fun refreshOldCaptcha(captchaData: TicketCaptchaInfo?) {
		// Stored even when null; the views change only when a URL and an old captcha field both
		// exist.
		currentCaptchaInfo = captchaData
		if (currentCaptchaInfo != null && currentCaptchaInfo?.captchaURL != null && oldCaptchaField != null) {
			shouldShowOldCaptcha = true
			oldCaptchaFieldWebViewData?.let {
				it.setData(null, null, currentCaptchaInfo?.captchaURL)
				uiHandler?.updateListItemUI("oldCaptchaText", it)
			}
			oldCaptchaFieldInputViewData?.let {
				// The typed answer is cleared because it belonged to the previous captcha image.
				it.setData("")
				uiHandler?.updateListItemUI("oldCaptchaText", it)
			}
			oldCaptchaFieldViewData?.let {
				it.setHide(!shouldShowOldCaptcha)
				uiHandler?.updateListItemUI("oldCaptchaText", it)
			}
		}
	}

	/**
	 * Keeps each captcha view by key for later updates. Audio is hidden for type 0, image for type
	 * 1.
	 */
	private fun renderCaptcha(it: ZPlatformViewData, holder: TicketFieldHolder) {
		when (it.key) {
			"audioCaptchaHolder" -> {
				audioCaptchaHolder = it
				it.setHide(selectedCaptchaType == 0)
			}
			"audioCaptchaPlay" -> {
				audioButton = it
				it.setImageData(
					null,
					deskCommonUtil.getDrawable(context, zdpR.drawable.zdp_ic_play),
					null,
					null)
			}
			"captchaImage" -> {
				captchaImageView = it
				decodeBase64andSetToImageView()
			}
			"imageCaptchaOptionList" -> {
				captchaOptionsView = it
				it.setListDataBridge(
					CaptchaOptionListBridge(
						imageCaptcha, ImageCaptchaOptionSelected(this, holder)
					),
				)
			}
			"audioCaptchaInputLabel" ->
				it.setData(
					deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_audio_inputview_desc),
				)
			"captchaGuidance" -> {
				it.setData(
					deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_audio_guidance))
			}
			"zpeditfieldAudioCaptchaInput" -> newCaptchaFieldInputViewData = it
			"imageCaptchaHolder" -> {
				imageCaptchaHolder = it
				it.setHide(selectedCaptchaType == 1)
			}
			"captchaRefreshIcon" -> {
				captchaRefreshView = it
				it.setImageData(
					null,
					deskCommonUtil.getDrawable(context, zdpR.drawable.ic_tts_retry),
					null,
					null
				)
			}
			"captchaTypeTabBar" -> {
				it.setListDataBridge(null, captchaData)
			}
			"audioSpeedController" -> {
				audioSpeedController = it
				// Needs speeds initialised and currentSpeedIndex inside it, or this throws.
				it.setData("${speeds[currentSpeedIndex]}x")
			}
			"loaderHolder" -> {
				captchaLoaderHolder = it
			}
			"captchaProgressBar" -> {
				captchaProgressBar = it
			}
			"imageCaptchaDescription" -> it.setData(
				deskCommonUtil.getString(context, R.string.DeskPortal_Ticket_Field_captcha_image_description),
			)
		}

	}

	/**
	 * Resolves the field id to its name, then to its pattern data. It clears the selection and
	 * restores the field's default value.
	 */
	private fun resetDependentItems(fieldId: String, isEdit: Boolean) {
		val contentPatternData = patternDataMap[fieldIdNameMap[fieldId]]
		val ticketFieldHolder = (contentPatternData?.data) as? TicketFieldHolder
		ticketFieldHolder?.ticketField?.let {
			ticketFieldHolder.selectedValue = null
			changeValueOfTicketProp(fieldIdNameMap[fieldId], it.defaultValue, false, isEdit)
		}
	}

	/**
	 * Both refresh results are published whether or not navigation follows. Navigation pops back
	 * to the department screen unless it was closed, then to the layout screen, else the form
	 * finishes.
	 */
	fun setResultToBinders(isNavigate: Boolean = false) {
		val bundle = Bundle()
		bundle.putBoolean("needRefresh", true)
		navHandler?.setResult("ticketsWidgetRefresh", bundle)
		navHandler?.setResult("addTicketRes", bundle)
		if(isNavigate){
			if (!isDeptClosed) {
				navHandler?.startNavigation(
					ZPlatformNavigationData.Builder().popUpTo("ticketDepartmentScreen").build()
				)
			} else if (!isLayoutClosed) {
				navHandler?.startNavigation(
					ZPlatformNavigationData.Builder().popUpTo("ticketLayoutScreen").build()
				)
			} else {
				setResultAndFinishForm(Bundle())
			}
		}
	}

	fun triggerSendAPI(seMap: HashMap<String, Any>, onSuccess: (Ticket) -> Unit, onFailure: (ZDPortalException) -> Unit, attachMap: HashMap<String, String>? = null) {
		if (isTicketEdit) {
			ZDPortalTicketsAPI.updateTicket(TicketUpdateCallback(onFailure, onSuccess), ticketDetails?.id, seMap, null)
		} else {
			val isUserSignedIn = prefUtil.isUserSignedIn()
			// A guest is inferred from the captcha field being present.
			val isGuest = captchaField != null
			val composeCallback = TicketComposeCallback(onSuccess, onFailure)
			// Sign-in is checked first, so a signed-in user uses createTicket even when a captcha
			// field exists. Only composeTickets receives attachMap.
			if (isUserSignedIn) {
				ZDPortalTicketsAPI.createTicket(TicketCreateCallback(onSuccess, onFailure), seMap, null)
			} else if (isGuest) {
				ZDPortalTicketsAPI.addGuestTicket(composeCallback, seMap, null)
			} else {
				ZDPortalTicketsAPI.composeTickets(composeCallback, seMap, attachMap)
			}
		}
	}

	/**
	 * Toggles playback. isFinished forces the idle state; otherwise a playing clip is paused and
	 * an idle or paused one is started.
	 */
	private fun updatePlayPauseButton(isFinished: Boolean = false) {
		val icon = if (isFinished) {
			isPlaying = false
			isPaused = false
			zdpR.drawable.zdp_ic_play
		} else if (isPlaying) {
			audioPlayer.isPlaying = true
			audioPlayer.mediaPlayer?.pause()
			isPlaying = false
			isPaused = true
			zdpR.drawable.zdp_ic_play
		} else {
			if (isPaused) {
				audioPlayer.startPlayback()
				isPlaying = true
				isPaused = false
			} else {
				audioPlayer.startPlayback()
				isPlaying = true
				// The completion listener is attached only on a first start; a resume after pause
				// keeps the one already set. On completion both flags reset and the play icon
				// returns.
				val completionListener = MediaPlayer.OnCompletionListener {
					updatePlayPauseButton(isFinished = true)
				}
				audioPlayer.mediaPlayer?.setOnCompletionListener(completionListener)
			}
			zdpR.drawable.zdp_ic_pause
		}

		uiHandler?.updateListItemUI(
			"captchaText", audioButton.setImageData(
				null,
				deskCommonUtil.getDrawable(context, icon),
				null,
				null
			)
		)
	}

	/**
	 * Returns "validationFailed", plus "errorEnabled" only when validity is true. With no rule, or
	 * no ticket field on the item, the result is not failed.
	 */
	private fun validateAndEnableError(
		validationItem: ZPlatformContentPatternData?,
		validity: Boolean,
		rule: ValidationRuleAction?
	): HashMap<String, Boolean> {
		val result = hashMapOf<String, Boolean>()
		if (rule == null) {
			result["validationFailed"] = false
			return result
		}
		val ticketFieldHolder = validationItem?.data as? TicketFieldHolder
		ticketFieldHolder?.ticketField?.let { field ->
			field.apiName?.let {
				enableDisableError(it, null, true)
			}
			result["validationFailed"] = validity
			if (validity) {
				result["errorEnabled"] = checkVisibilityAndEnableError(ticketFieldHolder, rule.alert)
			}
		} ?: run {
			result["validationFailed"] = false
		}
		return result
	}
}
