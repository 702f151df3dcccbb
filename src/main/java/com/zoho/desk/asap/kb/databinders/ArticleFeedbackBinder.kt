/*
 * Drives the article feedback form. initialize reads the article details from the launching bundle
 * and renders the screen. getZPlatformEditListData builds the rows: a header template, an optional
 * email field and a description field. bindListItem then fills each row's views. onTextChange and
 * onFocusChange keep currentEmail and currentDesc in step with the fields and toggle field errors,
 * and sendAction re-checks everything through isValid before posting the feedback through
 * KBAPIRepo. The row ids headerField, emailFieldId and descFieldId are the shared keys that link
 * rows, text callbacks and error views.
 */
package com.zoho.desk.asap.kb.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.zoho.desk.asap.api.util.ArticleFeedbackFormOnDislike
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.utils.ZDPContentData
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.asap.kb.repositorys.KBAPIRepo
import com.zoho.desk.asap.kb.utils.KBLocaleHelper
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPSegmentType
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants.ZPUIStateType

class ArticleFeedbackBinder internal constructor(c: Context) :
    ZDPortalEditListBinder(c) {

    var c: Context = c
    private var kbRepository: KBAPIRepo = KBAPIRepo.getInstance(c)
    /**
     * The article id defaults to "-1" and the locale to the helper's current locale. initialize
     * replaces both when the bundle carries values, and both are passed to the feedback request.
     */
    private var articleId = "-1"
    private var articleLocale = KBLocaleHelper.getInstance().getLocale(context)
    private var articleTitle: String? = null
    /**
     * Sent with the skip event in onBackKeyPressed; it stays null if the bundle has no permalink.
     */
    var articlePermalink: String? = null

    /**
     * Each data row uses one of these ids as its uniqueId, and the edit callbacks receive it back
     * as recordId. The comparisons in bindListItem, onFocusChange and onTextChange depend on the
     * ids staying distinct.
     */
    private val headerField = "1"
    private val emailFieldId = "2"
    private val descFieldId = "3"

    /**
     * Mirrors the email field through onTextChange. The empty default is what gets sent as email
     * when the email row is not shown.
     */
    private var currentEmail: String? = ""

    private var currentDesc: String? = ""

    /**
     * The description must be shorter than this. For example, 254 characters pass, while 255
     * trigger the length error both while typing and in isValid.
     */
    private val DESC_LIMIT = 255

    override fun initialize(
        extras: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(extras, onSuccess, onFail, editListUIHandler, navigationHandler)
        // extras must be non-null here; a missing article id falls back to "-1".
        articleId = extras!!.getString("articleIdFrmDetails", "-1")
        extras.getString("articleLocale")?.let {
            articleLocale = it
        }
        extras.getString("articleTitle")?.let {
            articleTitle = it
        }
        extras.getString("articlePermalink")?.let {
            articlePermalink = it
        }
        // Success is reported before the title is set and the three segments are rendered.
        onSuccess.invoke()
        val screenTitle = getDeskCommonUtil().getString(
            context,
            com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_feedback_title
        )
        setScreenTitle(screenTitle)
        uiHandler?.renderSegmentUI(ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPSegmentType.bottomNavigationBar)
    }

    override fun onBackKeyPressed() {
        //article feedback - skip triggered.
        triggerAnEvent(
            ZDPEvents.EventName.KB_FEEDBACK_SKIP,
            ZDPEvents.EventScreen.ARTICLE_FEEDBACK,
            null,
            articlePermalink
        )
        // The skip event is fired before the base back handling runs.
        super.onBackKeyPressed()
    }

    override fun getZPlatformEditListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPUIStateType) -> Unit
    ) {
        val data: ArrayList<ZPlatformContentPatternData> = arrayListOf()
        // The header row uses the template pattern, so its views are filled by the zpTemplate and
        // image branches of bindListItem.
        data.add(
            ZPlatformContentPatternData(
                headerField,
                ZDPContentData(headerField, "", "zpTemplateHolder"),
                "zpTemplateHolder"
            )
        )
        // The email row appears only for a signed-out user when the dislike form setting is SHOW.
        // isValid repeats the same condition, so the two must change together; otherwise
        // validation would check a hidden field or skip a shown one.
        if (!prefUtil.isUserSignedIn() &&
            prefUtil.showFeedbackFormOnDislike() == ArticleFeedbackFormOnDislike.SHOW.key
        ) {
            data.add(
                ZPlatformContentPatternData(
                    emailFieldId,
                    ZDPContentData(
                        emailFieldId,
                        getDeskCommonUtil().getString(context, R.string.DeskPortal_Label_email),
                        "Text"
                    ),
                    "Text"
                )
            )
        }

        data.add(
            ZPlatformContentPatternData(
                descFieldId,
                ZDPContentData(
                    descFieldId,
                    getDeskCommonUtil().getString(context, R.string.DeskPortal_Label_Description),
                    "Textarea"
                ),
                "Textarea"
            )
        )
        onSuccess.invoke(data)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        // This is null when the row's data is not a ZDPContentData, and the label is then set to
        // null.
        val zzContentData = data.data as? ZDPContentData
        for (viewData in items) {
            when (viewData.key) {
                "zplabel" -> {
                    viewData.setData(zzContentData?.getDisplayLabel())
                }
                "zpmandatorylabel" -> {
                    // Every row with a mandatory-label view gets the visible asterisk and the
                    // spoken label, since isValid requires both shown fields.
                    val mandatoryLabel: String = getDeskCommonUtil().getString(context, R.string.DeskPortal_Accessibility_Mandatory)
                    viewData.setBasicAccessibilityData(mandatoryLabel)
                    viewData.isHide = false
                    viewData.setData("*")
                }
                "warningHolder" -> {
                    // The warning holder and warning text views are remembered per row id in the
                    // inherited maps, for later error toggling.
                    errorViewHolderMap[data.uniqueId] = viewData
                }
                "zpwarning" -> {
                    errorViewMap[data.uniqueId] = viewData
                }
                "zpeditfield" -> {
                    val uniqueKey = data.uniqueId
                    if (uniqueKey == descFieldId) {
                        val contentHint: String =
                            getDeskCommonUtil().getString(context, R.string.DeskPortal_Label_content_hint)
                        // Rebinding restores the text typed so far from currentDesc or
                        // currentEmail instead of clearing the field.
                        viewData.setData(currentDesc, contentHint, false)
                    } else if (uniqueKey == emailFieldId) {
                        val emailHint =
                            getDeskCommonUtil().getString(context, R.string.DeskPortal_Label_email)
                        viewData.setData(currentEmail, emailHint)
                    }
                }
                "zpTemplateTitle" -> {
                    val title =
                        getDeskCommonUtil().getString(
                            context,
                            com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_article_feedback_title
                        )
                    viewData.setData(title)
                }
                "zpTemplateDescription" -> {
                    val desc =
                        getDeskCommonUtil().getString(context, com.zoho.desk.asap.kb.R.string.DeskPortal_Helpcenter_article_feedback_desc)
                    viewData.setData(desc)
                }
                "zpFeedbackTemplateImage" -> {
                    viewData.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    val feedbackDrawable = if (getDeskCommonUtil().isDarkTheme()) {
                        com.zoho.desk.asap.kb.R.drawable.zdp_ic_feedback_dark
                    } else {
                        com.zoho.desk.asap.kb.R.drawable.zdp_ic_feedback
                    }
                    viewData.setImageData(
                        placeHolderIcon = getDeskCommonUtil().getDrawable(
                            context,
                            feedbackDrawable
                        )
                    )
                }
                "zpSadEmojiImage" -> {
                    viewData.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                    val sadEmoji = com.zoho.desk.asap.kb.R.drawable.zdp_ic_sad_emoji
                    viewData.setImageData(
                        placeHolderIcon = getDeskCommonUtil().getDrawable(
                            context,
                            sadEmoji
                        )
                    )
                }
            }
        }
        return items
    }

    override fun onFocusChange(recordId: String, fieldName: String, hasFocus: Boolean) {
        super.onFocusChange(recordId, fieldName, hasFocus)
        // The last argument to enableDisableError is true while the field has focus or holds a
        // valid value, and false otherwise. This matches isValid, which passes false to flag a
        // failure. For example, leaving an empty description gives false.
        var errorMsg = ""
        var enable = false
        if (recordId == emailFieldId) {
            errorMsg = getDeskCommonUtil().getString(
                context,
                R.string.DeskPortal_Errormsg_invalid_email
            )
            enable = hasFocus || getDeskCommonUtil().isValidEmail(currentEmail)
        } else if (recordId == descFieldId) {
            errorMsg = getDeskCommonUtil().getString(
                context,
                com.zoho.desk.asap.kb.R.string.DeskPortal_Errormsg_feedback_empty
            )
            enable = hasFocus || !currentDesc.isNullOrEmpty()
        } else {
            // Other rows, such as the header, have no validation.
            return
        }
        enableDisableError(recordId, errorMsg, enable)
    }

    override fun onTextChange(recordId: String, fieldName: String, s: String?) {
        super.onTextChange(recordId, fieldName, s)
        if (recordId == emailFieldId) {
            // Email is only stored here; its format is checked on focus loss and in isValid.
            currentEmail = s
        } else if (recordId == descFieldId) {
            // Two checks run in order: first emptiness, then, for non-empty text, the length
            // against DESC_LIMIT. A 300-character entry passes the first check and is flagged by
            // the second. Unlike isValid, this does not trim, so whitespace-only text is rejected
            // only on submit.
            enableDisableError(
                    descFieldId,
            getDeskCommonUtil().getString(
                context,
                com.zoho.desk.asap.kb.R.string.DeskPortal_Errormsg_feedback_empty
            ), !s.isNullOrEmpty()
            )
            if (!s.isNullOrEmpty()) enableDisableError(
                descFieldId,
                getDeskCommonUtil().getString(
                    context,
                    R.string.DeskPortal_Errormsg_content_length_exceeds
                ), s!!.length < DESC_LIMIT
            )
            currentDesc = s
        }
    }

    override fun sendAction() {
        super.sendAction()
        // Nothing is sent unless isValid passes, and isValid itself shows the first failing error.
        if (isValid()) {
            // ArticleFeedbackErrorHandler undoes the loading flag, the top bar re-render and the
            // loader when the request fails.
            isdataloading = true
            uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            showLoader()
            val fields: HashMap<String, String> = HashMap()
            fields["email"] = currentEmail!!
            // isValid guarantees that currentDesc is non-null and non-blank at this point.
            fields["feedback"] = currentDesc!!
            kbRepository.articleFeedback(
                articleId,
                articleLocale,
                fields,
                ChatRepository(this),
                ArticleFeedbackErrorHandler(this)
            )
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one error is shown per submit.
     * The order is: the email, only when the email row is shown; then a blank description after
     * trimming; then a description length of at least DESC_LIMIT. For example, a signed-out user
     * with an invalid email and an empty description sees only the email error.
     */
    private fun isValid(): Boolean {
        val errorViewId: String
        val errorMsg: String
        if (prefUtil.showFeedbackFormOnDislike() == ArticleFeedbackFormOnDislike.SHOW.key &&
            !prefUtil.isUserSignedIn() && !getDeskCommonUtil().isValidEmail(currentEmail)
        ) {
            errorViewId = emailFieldId
            errorMsg = getDeskCommonUtil().getString(
                context,
                R.string.DeskPortal_Errormsg_invalid_email
            )
        } else if (TextUtils.isEmpty(currentDesc?.trim())) {
            errorViewId = descFieldId
            errorMsg = getDeskCommonUtil().getString(
                context,
                com.zoho.desk.asap.kb.R.string.DeskPortal_Errormsg_feedback_empty
            )
        } else if (currentDesc!!.length >= DESC_LIMIT){
            errorViewId = descFieldId
            errorMsg = getDeskCommonUtil().getString(
                context,
                R.string.DeskPortal_Errormsg_content_length_exceeds
            )
        }
        else {
            return true
        }
        enableDisableError(errorViewId, errorMsg, false)
        return false
    }

}
