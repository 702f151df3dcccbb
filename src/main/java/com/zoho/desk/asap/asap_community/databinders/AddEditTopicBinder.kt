/*
 * Drives a form that creates or edits a community topic. It loads the category list and the topic
 * type labels, binds each form row to the current* fields, and sends the result through
 * CommunityAPIRepo. Text, check and pick-list callbacks update those fields, and the helpers push
 * values back into rendered views cached in typeVsView and pickListHolderVsView. initialize reads
 * the bundle, where an existing topic arrives as JSON, and onListRendered then fills the form from
 * that topic or from the default sub-category list. sendAction validates the form, moves the topic
 * if needed, strips tags from the content and calls addEditTopic; small function-object handlers
 * report each outcome back.
 */
package com.zoho.desk.asap.asap_community.databinders

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.zoho.desk.asap.api.ZDPortalCallback
import com.zoho.desk.asap.api.ZDPortalCommunityAPI
import com.zoho.desk.asap.api.ZDPortalException
import com.zoho.desk.asap.api.response.ASAPAttachment
import com.zoho.desk.asap.api.response.ASAPUser
import com.zoho.desk.asap.api.response.CommunityTopic
import com.zoho.desk.asap.api.response.CommunityTopicTag
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity
import com.zoho.desk.asap.asap_community.entities.CommunityTopicEntity
import com.zoho.desk.asap.asap_community.entities.TopicEntity
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo
import com.zoho.desk.asap.asap_community.utils.CommunitySdk
import com.zoho.desk.asap.common.R
import com.zoho.desk.asap.common.databinders.ZDPortalEditListBinder
import com.zoho.desk.asap.common.databinders.ZDPortalWebViewBinder
import com.zoho.desk.asap.common.utils.ASAPDispatcherGroup
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.asap.common.utils.ZDPActionField
import com.zoho.desk.asap.common.utils.ZDPCommonConstants
import com.zoho.desk.asap.common.utils.ZDPContentData
import com.zoho.desk.asap.common.utils.ZDPEvents
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnEditListUIHandler
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import java.io.File

/**
 * Row ids below are matched against ZDPContentData.id and row uniqueIds. The category,
 * sub-category and type ids also serve as navigation request keys, so getBundle and onResultData
 * switch on the same strings.
 */
class AddEditTopicBinder(var c: Context) :
    ZDPortalEditListBinder(c) {

    /**
     * Changing any of these values changes which rows bindListItem recognises, which bundle
     * getBundle builds and which onResultData branch handles a lookup result.
     */
    private val ID_TITLE = "1"
    private val ID_CONTENT = "2"
    private val ID_CATEGORY = "3"
    private val ID_SUB_CATEGORY = "4"
    private val ID_TAGS = "5"
    private val ID_NOTIFY = "6"
    /**
     * Type, title and content are the rows that show the mandatory marker in bindListItem.
     */
    private val ID_TYPE_LABEL = "7"

    private var moreOption: ZPlatformViewData? = null

    //flags
    private var isTopicViewStarted = false

    //drafts
    var draftsCount: Int? = null
    /**
     * Set in bindTopNavigation; it is a reference to the badge view, refreshed on every top-bar
     * render.
     */
    var draftsCountView: ZPlatformViewData? = null
    /**
     * Kept so AddEditTopicFailureHandler can hide the drafts entry directly when loading a draft
     * fails.
     */
    var draftsHolder: ZPlatformViewData? = null

    /**
     * Read from the "reqKey" bundle entry in initialize.
     */
    var requestFromId: String? = null
    private val communityUtil = CommunitySdk.getInstance()
    /**
     * Every network call and local database lookup made by this binder goes through this
     * repository.
     */
    internal var communityRepository = CommunityAPIRepo.getInstance(c)

    //topicData
    internal var topicData: TopicEntity? = null
    /**
     * Topic returned by the last successful send. resumeFromBackStack hands it back again while
     * isTopicViewStarted is true, and ResetTopicFormAction clears both.
     */
    var topicDataAfterSumission: CommunityTopic? = null

    //local
    var currentTopicId: String? = null
    /**
     * Top-level category. sendAction sends to currentSubCategId when one is set, otherwise to this
     * id.
     */
    var currentCategId: String? = null
    /**
     * Comes from the bundle first. configureSubCategList then replaces it with an id from the
     * current category's child list, or with null when that category has no children.
     */
    var currentSubCategId: String? = null

    /**
     * Updated on every text change and validated only in isAllDataAvailable.
     */
    var currentTitle: String? = null
    var currentContent: String? = null
    /**
     * Type key such as "QUESTION". The type row whose id equals it renders checked, and
     * communityTypes maps it to the label shown in the ID_TYPE_LABEL row.
     */
    var currentType: String? = null
    var currentNotify: Boolean = false
    /**
     * True once a draft is picked from the drafts screen. Together with topicData it decides
     * whether the drafts entry and the save-as-draft option appear, and which text getToastMessage
     * picks.
     */
    var isDraft = false

    internal var currentCategName: String? = null
    internal var currentSubCategName: String? = null
    /**
     * Category id to name, in insertion order. CategoryListLoadedHandler fills it, and getBundle
     * passes it as the pick list for ID_CATEGORY.
     */
    var currentCateList = linkedMapOf<String, String>()
    /**
     * Rebuilt by configureSubCategList each time the chosen category changes.
     */
    private var currentSubCategList = linkedMapOf<String, String>()

    /**
     * Edit-field views keyed by row id, captured in bindListItem. The update helpers write into
     * these and ask uiHandler to redraw, so an update for a row that has not been bound yet is
     * skipped.
     */
    private val typeVsView = hashMapOf<String, ZPlatformViewData>()
    /**
     * Holder views keyed by row uniqueId. loadExistingTopic uses them to hide both category rows
     * when it loads a published topic.
     */
    private val pickListHolderVsView = hashMapOf<String, ZPlatformViewData>()

    //Implementations
    private val webViewHandler: ZDPortalWebViewBinder = ZDPortalWebViewBinder(
        context, null, false, false, null,
        R.string.DeskPortal_Label_content_hint, ContentChangeListener(this)
    )

    //Community
    val communityTypes = linkedMapOf<String, String>()

    //Tags
    val tagList = arrayListOf<CommunityTopicTag>()
    private var tagsView: ZPlatformViewData? = null
    /**
     * Assigned when the tags row binds. Before that, isAllDataAvailable treats tags as valid, and
     * triggerSendApi sends an empty tag list.
     */
    private var tagsBinder: TagListBinder? = null

    /**
     * uniqueId of the row whose lookup was opened last. It is an empty string when the action
     * carried no pattern data.
     */
    private var currentField = ""

    override fun getZPlatformEditListData(
        onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit
    ) {
        // Two loads run side by side: the community category list and the preference sync that
        // supplies topic type labels. CategoryListLoadedHandler calls leave() on both of its
        // paths, and TopicTypeLabelsLoader also receives the dispatcher. notify registers
        // EditListReadyHandler, which answers onSuccess.
        val dispatcher = ASAPDispatcherGroup()
        dispatcher.enter()
        // On failure the exception is mapped to a UI state type and passed to onFail.
        communityRepository.getCreateTopicCommunityList(CategoryListLoadedHandler(this, dispatcher), CategoryListFailureHandler(this, onFail))
        dispatcher.enter()
        communityRepository.syncPreferences(com.zoho.desk.asap.asap_community.databinders.TopicTypeLabelsLoader(this, dispatcher), AddEditTopicErrorCallback(this, onFail))
        dispatcher.notify(EditListReadyHandler(this, onSuccess))
    }


    override fun initialize(
        bundle: Bundle?,
        onSuccess: () -> Unit,
        onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit,
        editListUIHandler: ZPlatformOnEditListUIHandler,
        navigationHandler: ZPlatformOnNavigationHandler
    ) {
        super.initialize(bundle, onSuccess, onFail, editListUIHandler, navigationHandler)

        // A fresh start, with no saved state, sets isErrorShowing. bindTopNavigation reads that
        // flag to hide the more and send buttons and the drafts holder.
        if (uiHandler?.getSavedInstanceState() == null) {
            isErrorShowing = true
        }
        // Success is reported before the bundle is read. The remaining steps only fill fields and
        // request segment renders.
        onSuccess()

        requestFromId = bundle?.getString("reqKey")
        currentCategId = bundle?.getString("communityCategId")

        currentSubCategId = bundle?.getString("communitySubCategoryId")
        // The create title is the default. The block below switches it to the edit title only when
        // a topic is passed in.
        screenTitle = deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Community_Title_create_topic)
        bundle?.let {
            val topicDataString = it.getString("topicData")
            topicDataString?.let {
                // The topic arrives as Gson JSON under "topicData". A non-null topicData is what
                // the rest of the binder treats as edit mode, until ResetTopicFormAction clears
                // it.
                topicData = gson.fromJson(it, object : TypeToken<TopicEntity>() {}.type)
                screenTitle = deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Community_Title_edit_topic)
            }
        }
        // Renders the top bar, list and bottom bar after all bundle fields are set, so the first
        // bind sees the category ids and edit-mode state.
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.listItem)
        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.bottomNavigationBar)
    }

    override fun bindListItem(
        data: ZPlatformContentPatternData,
        items: ArrayList<ZPlatformViewData>
    ): ArrayList<ZPlatformViewData>? {
        // Every row is expected to carry ZDPContentData. Its id selects the branch in the
        // "zpmandatorylabel" and "zpeditfield" cases.
        val contentData: ZDPContentData = data.data as ZDPContentData
        items.forEach { viewData ->
            when (viewData.key) {
                "LookUp", "Label", "Boolean" -> {
                    // Holders are keyed by the row's uniqueId rather than by the field id.
                    pickListHolderVsView.put(data.uniqueId, viewData)
                }
                "warningHolder" -> {
                    errorViewHolderMap.put(data.uniqueId, viewData)
                }
                "zpwarning" -> {
                    errorViewMap.put(data.uniqueId, viewData)
                }
                "zpediticon" -> {
                    // Only lookup rows get the drop-down arrow. For any other field type, the icon
                    // view is returned unchanged.
                    if (contentData.fieldType == "LookUp") {
                        viewData.setBasicAccessibilityData(accessibilityStatus = ZPlatformViewData.AccessibilityStatus.DISABLE_ACCESSIBILITY)
                        viewData.setImageData(
                            placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_down_arrow)
                        )
                    }
                }
                "zplabel" -> {
                    viewData.setData(contentData.displayLabel)
                }
                "zpmandatorylabel" -> {
                    viewData.setBasicAccessibilityData(contentDescription = deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_Mandatory))
                    // Rows not listed here get the accessibility description, but their hide state
                    // and text are left as delivered.
                    when (contentData.id) {
                        ID_TYPE_LABEL, ID_TITLE, ID_CONTENT -> {
                            viewData.setHide(false)
                            viewData.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Label_madatory))
                        }
                    }
                }
                "zpeditfield" -> {
                    // Cached before the switch, so every edit field, including the type option
                    // rows, can later be updated through typeVsView.
                    typeVsView.put(contentData.id, viewData)
                    when (contentData.id) {
                        ID_CATEGORY -> {
                            viewData.setData(currentCategName)
                        }
                        ID_SUB_CATEGORY -> {
                            viewData.setData(currentSubCategName)
                        }
                        "QUESTION", "IDEA", "DISCUSSION", "PROBLEM" -> {
                            viewData.setData(rawData = currentType == contentData.id)
                        }
                        ID_TAGS -> {
                            tagsView = viewData
                            // A new TagListBinder is built each time this row binds and replaces
                            // tagsBinder. It works on the shared tagList and reports validation
                            // through TagSelectionHandler.
                            TagListBinder(context, tagList, TagSelectionHandler(this)).also {
                                tagsBinder = it
                                viewData.setListDataBridge(it)
                            }
                        }
                        ID_TITLE -> {
                            viewData.setData(currentTitle, placeHolderData = deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Community_typeSubject))
                        }
                        ID_CONTENT -> {
                            // The web view binder is refreshed with the latest content before
                            // being attached, so a rebind shows what was typed. Null content
                            // becomes an empty string.
                            webViewHandler.updateContent(currentContent.orEmpty())
                            viewData.setWebViewDataBridge(webViewHandler)
                        }
                        ID_NOTIFY -> {
                            viewData.setData(rawData = currentNotify)
                        }
                        ID_TYPE_LABEL -> {
                            // Shows null when currentType is null or has no entry in
                            // communityTypes.
                            viewData.setData(communityTypes.get(currentType))
                        }
                    }
                }
            }
        }
        return items
    }

    override fun bindTopNavigation(items: ArrayList<ZPlatformViewData>): ArrayList<ZPlatformViewData>? {
        super.bindTopNavigation(items)
        items.forEach {
            when (it.key) {
                "zpdraftcount" -> {
                    draftsCountView = it
                    // A zero count is treated like no count. For example, draftsCount 3 shows "3",
                    // while 0 or null hides the badge.
                    val count = draftsCount?.takeIf { count -> count != 0 }
                    if (count == null || it.setData(count.toString()) == null) {
                        it.setHide(true)
                    }
                }
                "zpdraftholder" -> {
                    // Apart from the rule below, the holder also hides while loading, while an
                    // error shows, and when the fetched count is exactly 0. A null count, meaning
                    // not fetched yet, does not hide it.
                    draftsHolder = it
                    //Drafts are shown only for a new topic or an ongoing draft
                    it.setHide(isErrorShowing || isdataloading || !(isDraft || topicData == null) || draftsCount == 0)
                }
                "zpmore" -> {
                    moreOption = it
                    it.setBasicAccessibilityData(contentDescription = deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_More))
                    // The more menu is hidden only while an error is showing.
                    it.setHide(isErrorShowing)
                    it.setImageData(placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_more_verti))
                }
                "zpdraft" -> {
                    it.setBasicAccessibilityData(
                        contentDescription = deskCommonUtil.getString(
                            context,
                            R.string.DeskPortal_Accessibility_Drafts
                        )
                    )
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_draft)
                    )
                }
                "zpsend" -> {
                    it.setBasicAccessibilityData(contentDescription = deskCommonUtil.getString(context, R.string.DeskPortal_Accessibility_AddTopic))
                    // Hidden while loading or while an error shows. For this reason, every change
                    // to isdataloading is followed by a top-bar re-render.
                    it.setHide(isdataloading || isErrorShowing)
                    it.setData(deskCommonUtil.getString(context, R.string.DeskPortal_Options_send))
                    it.setImageData(
                        placeHolderIcon = deskCommonUtil.getDrawable(context, R.drawable.zdp_ic_action_send)
                    )
                }
            }
        }
        return items
    }


    override fun onFocusChange(recordId: String, fieldName: String, hasFocus: Boolean) {
        super.onFocusChange(recordId, fieldName, hasFocus)
        when (recordId) {
            ID_TITLE -> {
                // The third argument is true while the field has focus or holds text, which clears
                // the error. For example, leaving an empty title passes false and shows the
                // add-title message.
                enableDisableError(recordId, deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Lable_add_title), hasFocus || currentTitle.isNullOrEmpty().not())
            }
            ID_CONTENT -> {
                enableDisableError(recordId, deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Errormsg_content_empty), hasFocus || currentContent.isNullOrEmpty().not())
            }
        }
    }

    override fun onTextChange(recordId: String, fieldName: String, chars: String?) {
        super.onTextChange(recordId, fieldName, chars)
        when (recordId) {
            ID_TITLE -> {
                // Stored as typed. Blank and length checks happen only in isAllDataAvailable.
                currentTitle = chars
            }
            ID_CONTENT -> {
                // Only a changed value is passed on. isValidContent stores it in currentContent
                // and checks its length.
                if (currentContent != chars) {
                    isValidContent(chars)
                }
            }
            // Keeps the displayed category name in step with the field text.
            ID_CATEGORY -> {
                currentCategName = chars
            }
            ID_SUB_CATEGORY -> {
                currentSubCategName = chars
            }
        }
    }

    override fun onCheckedChange(recordId: String, fieldName: String, hasChecked: Boolean) {
        super.onCheckedChange(recordId, fieldName, hasChecked)
        if (recordId == ID_NOTIFY) {
            // Read by triggerSendApi as the notify flag and restored from an existing topic in
            // loadExistingTopic.
            currentNotify = hasChecked
        }
    }

    override fun onListRendered() {
        super.onListRendered()
        // Runs after rows are bound, so typeVsView is populated. An existing topic fills the
        // fields; otherwise the sub-category list for the preselected category is set up.
        topicData?.let {
            loadExistingTopic(it)
        } ?: configureSubCategList()
    }

    override fun onBackKeyPressed() {
        // Only the cancel event is reported here.
        triggerAnEvent(ZDPEvents.EventName.COMMUNITY_TOPIC_FORM_CANCEL, ZDPEvents.EventScreen.TOPIC_EDITOR)
    }

    override fun doPerform(actionKey: String, data: ZPlatformPatternData?) {
        super.doPerform(actionKey, data)
        when (actionKey) {
            "onDraftClick", "onMoreClick" -> {
                // The action key doubles as the request key, so the drafts and more-menu results
                // return to onResultData under "onDraftClick" and "onMoreClick".
                navHandler?.startNavigation(ZPlatformNavigationData.invoke().setRequestKey(actionKey).add().passData(getBundle(actionKey)).build())
            }
            "openLookup" -> {
                // The row's uniqueId becomes the request key. Category, sub-category and type
                // lookups therefore come back under ID_CATEGORY, ID_SUB_CATEGORY and
                // ID_TYPE_LABEL.
                currentField = data?.uniqueId ?: ""
                navHandler?.startNavigation(ZPlatformNavigationData.invoke().setRequestKey(currentField).add().passData(getBundle(currentField)).build())
            }

        }
    }

    override fun resumeFromBackStack() {
        super.resumeFromBackStack()
        // After a successful send, returning to this screen hands the submitted topic back again
        // and finishes the form.
        if (isTopicViewStarted) {
            topicDataAfterSumission?.let {
                checkAndSetResultToPrevBinders(it)
            }
        }
    }

    override fun deleteFromServer(callback: ZDPortalCallback.AttachmentDeleteCallback, attachmentIdToDelete: String?, params: HashMap<String, String>?) {
        super.deleteFromServer(callback, attachmentIdToDelete, params)
        // Attachment deletes for topics go through the community API, after the superclass
        // handling, and are then logged as events.
        ZDPortalCommunityAPI.deleteAttachment(callback, attachmentIdToDelete, params)
        triggerAnEvent(ZDPEvents.EventName.ATTACHMENT_DELETE, ZDPEvents.EventScreen.TOPIC_EDITOR)
    }

    override fun uploadToServer(callback: ZDPortalCallback.UploadAttachmentCallback, file: File?, params: HashMap<String, String>?) {
        // Uploads go straight to the community API, and each call is logged as an upload event.
        ZDPortalCommunityAPI.uploadAttachment(callback, file, params)
        triggerAnEvent(ZDPEvents.EventName.ATTACHMENT_UPLOAD, ZDPEvents.EventScreen.TOPIC_EDITOR)
    }


    override fun retryAction() {
        // Refreshes the UI through uiHandler.
        uiHandler?.refresh()
    }

    override fun getBundle(actionKey: String): Bundle {
        val bundle = super.getBundle(actionKey)
        when (actionKey) {
            ID_CATEGORY -> {
                bundle.apply {
                    putString("screenTitle", deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Helpcenter_section_subheading))
                    putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID, currentCategId)
                    // The picker receives the id-to-name map under "pickListData" and the current
                    // id as the preselected entry.
                    putSerializable("pickListData", currentCateList)
                }
            }
            ID_SUB_CATEGORY -> {
                bundle.apply {
                    putString("screenTitle", deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Label_sub_categ_hint))
                    putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID, currentSubCategId)
                    putSerializable("pickListData", currentSubCategList)
                }
            }
            ID_TYPE_LABEL -> {
                bundle.apply {
                    putString("screenTitle", deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Community_Label_topic_type))
                    putSerializable("pickListData", communityTypes)
                    putString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID, currentType)
                }
            }
            "onMoreClick" -> {
                // Menu entries are built fresh on every open, so the attachment count and draft
                // option reflect the current state.
                val options = arrayListOf<ZDPActionField>()
                if (DeskCommonUtil.getInstance().isAttachmentUploadEnabled()) {
                    val label = deskCommonUtil.getString(context, R.string.DeskPortal_Label_add_atatchment)
                    val addedAttachmentCount = getUploadedAttachment().size
                    // The badge shows the uploaded attachment count, or null when there are none.
                    // For example, 2 uploads give "2".
                    options.add(ZDPActionField("topicAddAttachments", R.drawable.zdp_ic_action_attach, label, if (addedAttachmentCount == 0) null else addedAttachmentCount.toString()))
                }
                // Save-as-draft is offered only for a new topic or for an open draft, which is the
                // same rule as the drafts holder.
                if (topicData == null || isDraft) {
                    options.add(
                        ZDPActionField(
                            "topicSaveAsDraft",
                            R.drawable.zdp_ic_draft,
                            deskCommonUtil.getString(context, R.string.DeskPortal_Options_save_as_draft)
                        )
                    )
                }
                options.add(
                    ZDPActionField(
                        "topicPreview",
                        R.drawable.zdp_ic_topic_preview,
                        deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Community_Options_preview)
                    )
                )
                // The options travel as Gson JSON under "menuData". The chosen option comes back
                // as "selectedMenu" in onResultData.
                bundle.putString("menuData", gson.toJson(options))
            }
            "topicPreview" -> {
                bundle.putBoolean("isPreview", true)
                // Preview gets a snapshot built by getTopicData from the current fields, not the
                // topic originally loaded.
                bundle.putString("topicData", gson.toJson(getTopicData()))
            }
        }
        return bundle
    }

    override fun onResultData(requestKey: String, bundle: Bundle?) {
        super.onResultData(requestKey, bundle)
        when (requestKey) {
            "onDraftClick" -> {
                // The drafts screen asks for a recount through "isNeedRefreshDraftsCount", which
                // runs updateDraftsCount.
                if (bundle != null && bundle.getBoolean("isNeedRefreshDraftsCount")) {
                    updateDraftsCount()
                }
                // Picking a draft switches to draft mode and sets loading, which hides the send
                // button. It then fetches the full topic by id; a null id becomes an empty string.
                // The package-level AddEditTopicLoadHandler and the inner failure handler receive
                // the outcome.
                bundle?.getString("topicData")?.let { topicData ->
                    gson.fromJson(topicData, CommunityTopicEntity::class.java)?.let { communityTopic ->
                        isDraft = true
                        isdataloading = true
                        uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
                        showLoader()
                        communityRepository.getTopic(
                            communityTopic.id.orEmpty(),
                            false,
                            com.zoho.desk.asap.asap_community.databinders.AddEditTopicLoadHandler(this),
                            AddEditTopicFailureHandler(this)
                        )
                    }
                }
            }
            ID_CATEGORY -> {
                bundle?.let {
                    val selectedCateg = it.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)
                    selectedCateg?.let {
                        // Picking the category that is already selected changes nothing. For
                        // example, current "10" with pick "10" is ignored, while a pick of "12"
                        // updates the id and name and rebuilds the sub-category list.
                        val newSelectedCateg = if (selectedCateg.equals(currentCategId)) {
                            null
                        } else {
                            selectedCateg
                        }
                        if (newSelectedCateg != null) {
                            currentCategId = newSelectedCateg
                            // Cleared so configureSubCategList falls back to the first child of
                            // the newly chosen category.
                            currentSubCategId = null
                            currentCategName = bundle.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)
                            updateListItemField(ID_CATEGORY, currentCategName)
                            configureSubCategList()
                        }
                    }
                }
            }
            ID_SUB_CATEGORY -> {
                bundle?.let {
                    val selectedSubCateg = it.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)
                    selectedSubCateg?.let {

                        // As with categories, re-picking the current sub-category is ignored.
                        val newSelectedSubCateg = if (!selectedSubCateg.equals(currentSubCategId)) {
                            selectedSubCateg
                        } else {
                            null
                        }
                        if (newSelectedSubCateg != null) {
                            currentSubCategId = newSelectedSubCateg
                            currentSubCategName = bundle.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL)
                            updateListItemField(ID_SUB_CATEGORY, currentCategName)
                            checkAndUpdateSubCateg()
                        }
                    }
                }
            }
            ID_TYPE_LABEL -> {
                // A null bundle resets currentType to null and the label to null.
                currentType = bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_ID)
                updateListItemField(ID_TYPE_LABEL, bundle?.getString(ZDPCommonConstants.BUNDLE_KEY_SELECTED_VAL))
            }
            "onMoreClick" -> {
                bundle?.getString("selectedMenu")?.let { menu ->
                    when (menu) {
                        "topicSaveAsDraft" -> {
                            // Raises the inherited save-as-draft flag. triggerSendApi and
                            // getToastMessage read it once the superclass send path runs.
                            isSaveAsDraft = true
                            checkAttachmentsAndSend()
                        }
                        "topicAddAttachments" -> {
                            navHandler?.startNavigation(ZPlatformNavigationData.invoke().passOn().add().setNavigationKey("asapAttachmentUploadScreen").passData(getBundle("zpUploadAttachment")).build())
                        }
                        "topicPreview" -> {
                            // Preview opens only when validation passes; otherwise the field
                            // errors are shown and nothing navigates.
                            if (isAllDataAvailable()) {
                                triggerAnEvent(ZDPEvents.EventName.COMMUNITY_TOPIC_PREVIEW, ZDPEvents.EventScreen.TOPIC_EDITOR)
                                navHandler?.startNavigation(
                                    ZPlatformNavigationData.invoke().passOn().add().setRequestKey("topicPreview").setNavigationKey("communityTopicDetailPreviewScreen").passData(
                                        getBundle("topicPreview")
                                    ).build()
                                )
                            }
                        }
                    }
                }
            }
            "topicPreview" -> {
                // Any non-null value under this key continues to the send path.
                if (bundle?.getString("preivewRes") != null) {
                    checkAttachmentsAndSend()
                }
            }
        }
    }

    override fun needToShowAlert(): Boolean {
        // Only title text, content text after trimming, or an uploaded attachment triggers the
        // leave alert. Category, type, tags and the notify flag alone do not.
        return TextUtils.isEmpty(currentTitle?.trim()).not() ||
                (TextUtils.isEmpty(currentContent?.trim()).not()) ||
                getUploadedAttachment().size != 0
    }

    override fun sendAction() {
        super.sendAction()
        // Nothing is sent, and loading is not set, unless validation passes.
        if (isAllDataAvailable()) {
            val sendTopicSuccessHandler: (CommunityTopic) -> Unit = SendTopicSuccessHandler(this)
            val sendTopicErrorHandler: (ZDPortalException) -> Unit = SendTopicErrorHandler(this)
            isdataloading = true
            showLoader()
            uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            // The sub-category takes precedence over the category. For example, category "10" with
            // sub-category "11" sends to "11"; with no sub-category it sends to "10".
            val selectedCategId = (currentSubCategId ?: currentCategId)!!
            //Move topic if category changed.
            topicData?.let { data ->
                if (data.categoryId != selectedCategId && currentTopicId != null) {
                    // When an existing topic's category changed, the move is done first.
                    // MoveTopicCallback then continues with checkForTagRemoval, so the edit is
                    // sent only after the move succeeds.
                    communityRepository.moveTopic(
                        MoveTopicCallback(this, selectedCategId, sendTopicSuccessHandler, sendTopicErrorHandler),
                        sendTopicErrorHandler,
                        currentTopicId!!,
                        selectedCategId
                    )
                    // Returning here keeps the move path from also starting the direct send below.
                    return
                }
            }
            // New topics and unmoved edits go straight to content cleanup and the send.
            checkForTagRemoval(selectedCategId, sendTopicSuccessHandler, sendTopicErrorHandler)
        }
    }

    //Utils

    private fun checkForTagRemoval(selectedCategId: String, sendTopicSuccessHandler: (CommunityTopic) -> Unit, sendTopicErrorHandler: (ZDPortalException) -> Unit) {
        // The web view binder either returns the tag-stripped content to SendTopicAction or calls
        // AddEditTopicContentCallback. Both paths end in triggerSendApi with the same category and
        // handlers.
        webViewHandler.getContentAfterTagRemoval(SendTopicAction(this, selectedCategId, sendTopicSuccessHandler, sendTopicErrorHandler), AddEditTopicContentCallback(this, selectedCategId, sendTopicSuccessHandler, sendTopicErrorHandler))
    }


    private fun isAllDataAvailable(): Boolean {
        val title = currentTitle
        // A null or whitespace-only title shows the add-title error on the title row.
        if (title == null || title.isBlank()) {
            enableDisableError(ID_TITLE, deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Lable_add_title), false)
            return false
        } else if (title.length > 200) {
            // Titles longer than 200 characters are rejected; exactly 200 passes.
            enableDisableError(ID_TITLE, deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Errormsg_title_length_exceeds), false)
            return false
        }
        // Empty content shows the content-empty error. Whitespace-only content is not caught by
        // this check.
        if (TextUtils.isEmpty(currentContent)) {
            enableDisableError(ID_CONTENT, deskCommonUtil.getString(context, com.zoho.desk.asap.asap_community.R.string.DeskPortal_Errormsg_content_empty), false)
            return false
        }
        // A null argument re-checks the stored content without replacing it.
        if (!isValidContent(null)) {
            return false
        }
        // Tags are checked last, and only if the tags row has been bound. The binder's own
        // required flag is passed in.
        return tagsBinder.let {
            if (it == null) {
                true
            } else {
                it.validate(it.isRequired, true)
            }
        }
    }

    internal fun isValidContent(contentText: String?): Boolean {
        // Non-null text replaces currentContent first; null keeps the stored value.
        if (contentText != null) {
            currentContent = contentText
        }
        currentContent?.let {
            // Over 50000 characters fails with the length error. For example, 50001 characters
            // returns false, while null content returns true and clears the error.
            if (it.length > 50000) {
                enableDisableError(ID_CONTENT, deskCommonUtil.getString(context, R.string.DeskPortal_Errormsg_content_length_exceeds), false)
                return false
            }
        }
        enableDisableError(ID_CONTENT, "", true)
        return true
    }

    internal fun loadExistingTopic(topicEntity: TopicEntity) {
        // Kept for triggerSendApi and for the move check in sendAction.
        currentTopicId = topicEntity.id
        updateListItemField(ID_TITLE, topicEntity.subject)
        currentTitle = topicEntity.subject
        currentContent = topicEntity.content
        topicEntity.content?.let {
            webViewHandler.updateContent(it)
        }
        tagsBinder?.setTags(topicEntity.tag)
        currentNotify = topicEntity.notifyMe
        updateListItemCheckBox(ID_NOTIFY, currentNotify)
        // A draft's attachments replace any already listed, so switching between drafts does not
        // stack attachments from earlier ones.
        if (isDraft) {
            clearAttachments()
        }
        topicEntity.attachments?.let {
            setAttachments(it, topicData!!.id, null, 2)
        }
        currentType = topicEntity.type
        updateListItemField(ID_TYPE_LABEL, communityTypes.get(topicEntity.type))
        // For a published topic, both category rows are hidden and the topic's categoryId becomes
        // the sub-category id. selectedCategId in sendAction then equals the original category, so
        // no move is requested.
        if (topicEntity.isDraft.not()) {
            currentSubCategId = topicEntity.categoryId
            pickListHolderVsView.get(ID_CATEGORY)?.let {
                it.setHide(true)
                uiHandler?.updateListItemUI(ID_CATEGORY, it)
            }
            pickListHolderVsView.get(ID_SUB_CATEGORY)?.let {
                it.setHide(true)
                uiHandler?.updateListItemUI(ID_SUB_CATEGORY, it)
            }
            return
        }
        // For drafts, the category is looked up in the local database. One with no parent becomes
        // the top-level choice. One with a parent sets the parent as the category and itself as
        // the sub-category, for example parent "10" and child "11".
        communityRepository.communityDatabase.deskCommunityCategoryDAO().getCommunityCategory(topicEntity.categoryId)?.let { category ->
            if (category.parentCategoryId.isNullOrEmpty()) {
                currentSubCategId = null
                currentCategId = category.id
            } else {
                currentCategId = category.parentCategoryId
                currentSubCategId = category.id
            }
            // The sub-category list is rebuilt before the category name is redrawn. A stored
            // sub-category id that is no longer a child falls back to the first child.
            configureSubCategList()
            checkAndUpdateCateg()
        }
    }

    private fun checkAndUpdateCateg() {
        // The name is null when currentCateList has not been loaded or lacks the id.
        currentCategName = currentCateList.get(currentCategId)
        typeVsView.get(ID_CATEGORY)?.let {
            it.setData(currentCategName)
            uiHandler?.updateListItemUI(ID_CATEGORY, it)
        }
    }

    private fun checkAndUpdateSubCateg() {
        typeVsView.get(ID_SUB_CATEGORY)?.let {
            it.setData(currentSubCategName)
            uiHandler?.updateListItemUI(ID_SUB_CATEGORY, it)
        }
        // The visibility flag passed here is true exactly when no sub-category is selected.
        uiHandler?.updateListItemVisibility(ZPlatformContentPatternData(ID_SUB_CATEGORY), currentSubCategId == null)
    }

    private fun configureSubCategList() {
        // An empty child list is turned into null, so a single branch handles categories without
        // children.
        val subCategoryList = communityRepository.getPublicCommunityChildCategories(currentCategId).let {
            if (it.isEmpty()) {
                null
            } else {
                it
            }
        }
        subCategoryList?.let {
            currentSubCategList = toHashMap(it)
            // The current id is kept if it is still a child; otherwise the first child is used.
            // For children ["21","22"], "22" stays, "99" becomes "21", and null becomes "21".
            if (currentSubCategId != null) {
                currentSubCategId = it.find { category -> category.id == currentSubCategId }?.id ?: it[0].id
            } else {
                currentSubCategId = it[0].id
            }
            currentSubCategName = currentSubCategList.get(currentSubCategId!!)
        } ?: run {
            // With no children, both values are cleared and the topic goes to the top-level
            // category.
            currentSubCategId = null
            currentSubCategName = null
        }
        // Always redraws the sub-category row, including when the list was emptied.
        checkAndUpdateSubCateg()
    }

    internal fun toHashMap(collection: Collection<CommunityCategoryEntity>): LinkedHashMap<String, String> {
        // Insertion order follows the collection. A repeated id overwrites the name but keeps its
        // first position.
        return linkedMapOf<String, String>().also {
            for (entity in collection) {
                it.put(entity.id, entity.name)
            }
        }
    }

    internal fun triggerSendApi(
        selectedCategId: String,
        sendTopicSuccessHandler: (CommunityTopic) -> Unit,
        sendTopicErrorHandler: (ZDPortalException) -> Unit
    ) {
        // Attachments marked for deletion are removed before the topic request is built.
        getToDelete().forEach { toDeleteID ->
            deleteAttachments(toDeleteID)
        }
        val attachmentIds = arrayListOf<String>()
        // The server response ids of uploads are what the topic request refers to, not local
        // names.
        getUploadedAttachment().values.forEach {
            attachmentIds.add(it.responseId)
        }
        val selectedTags = arrayListOf<String>()
        // Only tag names are sent; no tags are sent when the tags row never bound.
        tagsBinder?.let {
            it.tags?.forEach { tags ->
                selectedTags.add(tags.getName())
            }
        }
        // currentTopicId is null for a new topic. Both the save-as-draft flag and the draft-mode
        // flag are passed through unchanged.
        communityRepository.addEditTopic(
            sendTopicSuccessHandler,
            sendTopicErrorHandler,
            currentTopicId,
            currentTitle!!,
            currentContent!!,
            currentType!!,
            selectedCategId,
            isSaveAsDraft,
            selectedTags,
            attachmentIds,
            currentNotify,
            isDraft
        )
    }

    private inner class AddEditTopicLoadHandler(private val addEditTopicBinder: AddEditTopicBinder) : (TopicEntity) -> Unit {
        override fun invoke(it: TopicEntity) {
            // Clears loading and re-renders the top bar to show send again, then stores and loads
            // the fetched topic.
            addEditTopicBinder.isdataloading = false
            addEditTopicBinder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            addEditTopicBinder.topicData = it
            addEditTopicBinder.loadExistingTopic(it)
        }
    }

    private inner class AddEditTopicFailureHandler(private val addEditTopicBinder: AddEditTopicBinder) : (ZDPortalException) -> Unit {
        override fun invoke(it: ZDPortalException) {
            // Leaves draft mode and hides the drafts entry, then shows the load-topic error.
            addEditTopicBinder.isDraft = false
            addEditTopicBinder.isdataloading = false
            addEditTopicBinder.draftsHolder?.setHide(true)
            addEditTopicBinder.handleError(addEditTopicBinder.deskCommonUtil.getString(addEditTopicBinder.context, R.string.DeskPortal_Community_Error_load_topic))
        }
    }

    private fun checkAndSetResultToPrevBinders(communityTopic: CommunityTopic) {
        val data = Bundle()
        // The topic travels as Gson JSON under "topicData" with the result key "addTopicRes", and
        // the form then finishes.
        data.putString("topicData", gson.toJson(communityTopic))
        navHandler?.setResult("addTopicRes", data)
        setResultAndFinishForm(data)
    }

    private inner class AddEditTopicErrorCallback(private val addEditTopicBinder: AddEditTopicBinder, private val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit) : (ZDPortalException) -> Unit {
        override fun invoke(it: ZDPortalException) {
            // Maps the exception to a UI state type for onFail.
            onFail(addEditTopicBinder.getErrorType(it))
        }
    }

    private inner class EditListReadyHandler(private val addEditTopicBinder: AddEditTopicBinder, private val onSuccess: (ArrayList<ZPlatformContentPatternData>) -> Unit) : () -> Unit {
        override fun invoke() {
            // Answers success with an empty list when the dispatcher notifies.
            onSuccess(arrayListOf())
        }
    }

    private inner class CategoryListFailureHandler(private val addEditTopicBinder: AddEditTopicBinder, private val onFail: (ZPlatformUIProtoConstants.ZPUIStateType) -> Unit) : (ZDPortalException) -> Unit {
        override fun invoke(it: ZDPortalException) {
            // Category load failures go straight to onFail as a mapped UI state.
            onFail(addEditTopicBinder.getErrorType(it))
        }
    }

    private inner class CategoryListLoadedHandler(private val addEditTopicBinder: AddEditTopicBinder, private val dispatcher: ASAPDispatcherGroup) : (List<CommunityCategoryEntity>?) -> Unit {
        override fun invoke(it: List<CommunityCategoryEntity>?) {
            // The map is cleared before refilling, so a reload does not keep categories from
            // earlier loads. A null list shows the remove-data error instead.
            it?.let { categories ->
                addEditTopicBinder.currentCateList.let {
                    it.clear()
                    it.putAll(addEditTopicBinder.toHashMap(categories))
                }
            } ?: run {
                addEditTopicBinder.handleError(
                    addEditTopicBinder.deskCommonUtil.getString(addEditTopicBinder.context, R.string.DeskPortal_Error_remove_data)
                )
            }
            // Called on both paths, so the list-ready notification is not held back by a null
            // result.
            dispatcher.leave()
        }
    }


    internal inner class SendTopicAction(private val addEditTopicBinder: AddEditTopicBinder, private val selectedCategoryId: String, private val sendTopicSuccessHandler: (CommunityTopic) -> Unit, private val sendTopicErrorHandler: (ZDPortalException) -> Unit) :
        ((String?) -> Unit) {
        override fun invoke(it: String?) {
            // Non-null cleaned content replaces currentContent before the send, and null keeps the
            // current text.
            if (addEditTopicBinder.currentContent != it) {
                it?.let {
                    addEditTopicBinder.currentContent = it
                }
            }
            addEditTopicBinder.triggerSendApi(selectedCategoryId, sendTopicSuccessHandler, sendTopicErrorHandler)
        }
    }

    private inner class AddEditTopicContentCallback(private val addEditTopicBinder: AddEditTopicBinder, private val selectedCategoryId: String, private val sendTopicSuccessHandler: (CommunityTopic) -> Unit, private val sendTopicErrorHandler: (ZDPortalException) -> Unit) :
        (() -> Unit) {
        override fun invoke() {
            // Sends with currentContent as it stands.
            addEditTopicBinder.triggerSendApi(selectedCategoryId, sendTopicSuccessHandler, sendTopicErrorHandler)
        }
    }

    private inner class SendTopicErrorHandler(private val addEditTopicBinder: AddEditTopicBinder) : (ZDPortalException) -> Unit {
        override fun invoke(it: ZDPortalException) {
            // Clears loading, re-renders the top bar so send reappears, and shows the exception
            // message, or an empty string if there is none.
            addEditTopicBinder.isdataloading = false
            addEditTopicBinder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            addEditTopicBinder.handleError(it.message.orEmpty())
        }
    }

    private inner class SendTopicSuccessHandler(private val addEditTopicBinder: AddEditTopicBinder) : (CommunityTopic) -> Unit {
        override fun invoke(it: CommunityTopic) {
            // isTopicViewStarted and the stored topic let resumeFromBackStack hand the same result
            // back when this screen resumes.
            addEditTopicBinder.isTopicViewStarted = true
            addEditTopicBinder.topicDataAfterSumission = it
            addEditTopicBinder.isdataloading = false
            addEditTopicBinder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
            addEditTopicBinder.checkAndSetResultToPrevBinders(it)
        }
    }

    /**
     * Runs once the move has succeeded and goes on with the send.
     */
    private inner class MoveTopicCallback(private val addEditTopicBinder: AddEditTopicBinder, private val selectedCategoryId: String, private val sendTopicSuccessHandler: (CommunityTopic) -> Unit,
        private val sendTopicErrorHandler: (ZDPortalException) -> Unit) : () -> Unit {
        override fun invoke() {
            // Uses the same category and handlers, so a moved topic's content goes through the
            // same cleanup as an unmoved edit.
            addEditTopicBinder.checkForTagRemoval(selectedCategoryId, sendTopicSuccessHandler, sendTopicErrorHandler)
        }
    }

    private inner class TagSelectionHandler(private val addEditTopicBinder: AddEditTopicBinder) : (String, Boolean) -> Unit {
        override fun invoke(message: String, isValid: Boolean) {
            // Shows or clears the tags row error with the message and validity reported by the tag
            // binder.
            addEditTopicBinder.enableDisableError(ID_TAGS, message, isValid)
        }
    }

    internal inner class DraftCountUpdater(private val addEditTopicBinder: AddEditTopicBinder) : (Int) -> Unit {
        override fun invoke(it: Int) {
            // The top-bar re-render updates the badge and drafts holder from the new count.
            addEditTopicBinder.draftsCount = it
            addEditTopicBinder.uiHandler?.renderSegmentUI(ZPlatformUIProtoConstants.ZPSegmentType.topNavigationBar)
        }
    }

    private inner class SaveTopicFailureHandler(private val userDraftsCountUpdater: DraftCountUpdater, private val addEditTopicBinder: AddEditTopicBinder, private val resetAction: ResetTopicFormAction) :
        (ZDPortalException) -> Unit {
        override fun invoke(it: ZDPortalException) {
            // On failure the count becomes 0, which hides the drafts entry, and the form is reset.
            userDraftsCountUpdater.invoke(0)
            resetAction()
        }
    }

    private inner class AddEditTopicSaveCallback(private val userDraftsCountUpdater: DraftCountUpdater, private val addEditTopicBinder: AddEditTopicBinder, private val resetAction: ResetTopicFormAction) :
        ((List<CommunityTopicEntity>?) -> Unit) {
        override fun invoke(it: List<CommunityTopicEntity>?) {
            // A null list counts as 0 drafts. The form is reset after the count is stored.
            userDraftsCountUpdater.invoke(it?.size ?: 0)
            resetAction.invoke()
        }
    }

    internal inner class ResetTopicFormAction(private val addEditTopicBinder: AddEditTopicBinder) : () -> Unit {
        override fun invoke() {
            // Clears the web view and every form field, tags and the post-submit state.
            // Attachments and isDraft are left as they are.
            addEditTopicBinder.webViewHandler.clearAll()
            addEditTopicBinder.currentCategId = null
            addEditTopicBinder.currentSubCategId = null
            addEditTopicBinder.currentType = null
            addEditTopicBinder.currentContent = null
            addEditTopicBinder.currentTitle = null
            addEditTopicBinder.currentNotify = false
            addEditTopicBinder.currentCategName = null
            addEditTopicBinder.currentSubCategName = null
            addEditTopicBinder.topicData = null
            addEditTopicBinder.tagsBinder?.clearTags()
            addEditTopicBinder.topicDataAfterSumission = null
            addEditTopicBinder.isTopicViewStarted = false
        }
    }

    private fun updateDraftsCount() {
        val draftCountUpdater = DraftCountUpdater(this)
        val resetAction = ResetTopicFormAction(this)
        // Requests the user's drafts with 1 as the first argument. The package-level
        // AddEditTopicSaveCallback receives the list, and SaveTopicFailureHandler sets the count
        // to 0 and resets the form.
        communityRepository.getMyDraftTopics(1, com.zoho.desk.asap.asap_community.databinders.AddEditTopicSaveCallback(draftCountUpdater, this, resetAction), SaveTopicFailureHandler(draftCountUpdater, this, resetAction))
    }

    private inner class ContentChangeListener(private val addEditTopicBinder: AddEditTopicBinder) : ZDPortalWebViewBinder.ContentChangeListener() {
        override fun onContentChanged(s: String) {
            super.onContentChanged(s)
            // Logs a content-update event for every change the web view reports, after the
            // superclass handling.
            addEditTopicBinder.triggerAnEvent(ZDPEvents.EventName.COMMUNITY_TOPIC_CONTENT_UPDATE, ZDPEvents.EventScreen.TOPIC_EDITOR)
        }
    }

    private fun updateListItemField(fieldId: String, fieldData: String?) {
        // Rows not yet bound are skipped without error.
        typeVsView.get(fieldId)?.let {
            it.setData(fieldData)
            uiHandler?.updateListItemUI(fieldId, it)
        }
    }

    private fun updateListItemCheckBox(fieldId: String, isChecked: Boolean) {
        typeVsView.get(fieldId)?.let {
            it.setData(rawData = isChecked)
            uiHandler?.updateListItemUI(fieldId, it)
        }
    }

    internal fun getToastMessage(defRes: Int, formNewDraftRes: Int, draftEditRes: Int, formSendRes: Int): String {
        // For a new topic, save-as-draft gives defRes and any other send gives formNewDraftRes.
        // Editing a published topic gives formSendRes. Editing a draft gives draftEditRes when
        // saved as draft, otherwise formNewDraftRes.
        return deskCommonUtil.getString(context, if (topicData == null) {
            if (isSaveAsDraft) defRes else formNewDraftRes
        } else {
            //Editing older topic.
            if (isDraft.not()) formSendRes else {
                if (isSaveAsDraft) draftEditRes else formNewDraftRes
            }
        })
    }

    private fun getTopicData(): TopicEntity {
        return TopicEntity().apply {
            // "-1" stands in for the id of a topic that has not been created yet.
            id = currentTopicId ?: "-1"
            subject = currentTitle
            content = currentContent
            // Tags are set only when at least one exists; otherwise tag keeps the TopicEntity
            // default.
            tagsBinder?.let { bridge ->
                bridge.tags?.let { tags ->
                    if (tags.isNotEmpty()) {
                        this@apply.tag = tags
                    }
                }
            }
            // Each uploaded attachment maps to an ASAPAttachment carrying its server response id
            // and name.
            attachments = getUploadedAttachment().values.map {
                ASAPAttachment().also { attachment ->
                    attachment.id = it.responseId
                    attachment.name = it.name
                }
            }.toCollection(ArrayList())
            type = currentType
            // The creator is the current user from stored preferences, so the preview shows who
            // will post the topic.
            creator = ASAPUser().also {
                it.id = prefUtil.getCurrentUserID()
                it.name = prefUtil.getCurrentUserName()
                it.photoURL = prefUtil.getCurrentUserPhotoURL()
            }
        }
    }

}
