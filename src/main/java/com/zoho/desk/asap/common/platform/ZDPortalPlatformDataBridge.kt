/*
 * Maps screen identifiers from the platform UI layer to data binder instances, and supplies that
 * layer with fonts, theme colors and the UI description streams read from assets. prepareBinder
 * either constructs a binder from this module directly or loads a feature-module binder class by
 * name through the class loader and calls its constructor; an unknown id or any exception gives
 * null. prepareFont and prepareThemeColorPalette read builders held by the DeskCommonUtil
 * singleton, so those builders must be set before the platform asks for fonts or colors.
 * prepareUIData opens the asset files given to the constructor, then two fixed assets, and hands
 * every stream it opened to onSuccess in that order.
 */
package com.zoho.desk.asap.common.platform

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle

import androidx.annotation.Keep

import com.zoho.desk.asap.common.databinders.ZDPBottomSheetPickListBinder
import com.zoho.desk.asap.common.databinders.DrawerNavigationBinder
import com.zoho.desk.asap.common.databinders.SideMenuListBinder
import com.zoho.desk.asap.common.databinders.GlobalSearchBinder
import com.zoho.desk.asap.common.databinders.AlertDialogBinder
import com.zoho.desk.asap.common.databinders.ImagePreviewBinder
import com.zoho.desk.asap.common.databinders.AttachmentPreviewBinder
import com.zoho.desk.asap.common.databinders.DocumentPreviewBinder
import com.zoho.desk.asap.common.databinders.ActionSheetBinder
import com.zoho.desk.asap.common.utils.DeskCommonUtil
import com.zoho.desk.platform.binder.core.ZPlatformBaseDataBridge
import com.zoho.desk.platform.binder.core.data.ZPlatformThemeColorPalette
import com.zoho.desk.platform.binder.core.util.ZPBaseBinder
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants
import com.zoho.desk.platform.sdk.provider.ZPlatformDataProvider
import com.zoho.desk.platform.sdk.util.ZPUIData

import java.io.InputStream

@Keep
open class ZDPortalPlatformDataBridge(private val context: Context,private val fileNames: List<String>) : ZPlatformDataProvider {

    /**
     * The shared DeskCommonUtil instance is fetched once when the object is built and is used by
     * prepareUIData for asset reads. prepareFont and prepareThemeColorPalette call getInstance
     * again instead of using this field.
     */
    val deskCommonUtil: DeskCommonUtil = DeskCommonUtil.getInstance()
    /**
     * Returns a new binder on every call, picked by screenRId. The bundle is read only for the
     * topic list screens, the participant screen and the lookup screen, where it chooses between
     * binder classes. Several ids share one class: for example, communityCategoryListParentScreen
     * and communityDetailScreen both get CommunityDashboardBinder, and ticketListScreen and
     * ticketChildListScreen both get TicketsListBinder.
     */
    override fun prepareBinder(
        screenRId: String,
        screenType: ZPlatformUIProtoConstants.ZPScreenType,
        module: String,
        bundle: Bundle?
    ): ZPBaseBinder? {
        // The catch below swallows every Exception. A binder class that is not on the classpath,
        // lacks the requested constructor or cannot be cast to ZPlatformBaseDataBridge therefore
        // ends in the final return null, with the same result as an unknown id.
        try {
            // Feature-module binders are loaded reflectively so that the modules stay optional
           return when (screenRId) {

                //Community
                "communityTopicCommentListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.TopicCommentsListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityTopicEditorScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.AddEditTopicBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityTopicDetailScreen" -> {
                    val isFromScreen = screenRId == "communityTopicDetailScreen"
                    // The binder is built with the context only, so nothing it receives here tells
                    // communityTopicDetailScreen apart from the view and preview ids below, which
                    // build the same class.
                    GlobalSearchBinder::class.java.classLoader
                        .loadClass("com.zoho.desk.asap.asap_community.databinders.TopicDetailsBinder")
                        .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                }

                "communityTopicCommentEditorScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.TopicReplyBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityTopicDetailViewScreen", "communityTopicDetailPreviewScreen" -> {
                    val isFromScreen = screenRId == "communityTopicDetailScreen"
                    // communityTopicDetailViewScreen and communityTopicDetailPreviewScreen both
                    // load the same TopicDetailsBinder class as communityTopicDetailScreen, with
                    // the same single Context argument.
                    GlobalSearchBinder::class.java.classLoader
                        .loadClass("com.zoho.desk.asap.asap_community.databinders.TopicDetailsBinder")
                        .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                }

                "communityTopicDraftListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.TopicDraftsListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityTopicChildListScreen",
                    "communityTopicCollapseListScreen", "communityTagsTopicListScreen", "communityGlobalSearchTopicListScreen" -> {
                    // The four list screens share one rule. A listType of "mostDiscussedTopics" or
                    // "mostPopularTopics" picks MostPopDisTopicsListBinder. Any other value, a
                    // missing key or a null bundle picks TopicsListBinder, because a null from
                    // bundle?.getString never equals either string.
                    if ("mostDiscussedTopics" == bundle?.getString("listType") ||
                        "mostPopularTopics" == bundle?.getString("listType")
                    )
                        GlobalSearchBinder::class.java.classLoader
                            .loadClass("com.zoho.desk.asap.asap_community.databinders.MostPopDisTopicsListBinder")
                            .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                    else
                        GlobalSearchBinder::class.java.classLoader
                            .loadClass("com.zoho.desk.asap.asap_community.databinders.TopicsListBinder")
                            .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                }

                "communityTopicListFilterScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.TopicsFilterBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityTopicParticipantListScreen" -> {
                    // A null bundle or a missing topicId key both leave topicId null.
                    val topicId = bundle?.getString("topicId")
                    // With a topicId present, the participant screen lists that topic's
                    // participants through a two-argument constructor. Without one, it falls back
                    // to CategoryFollowersBinder, which receives only the context.
                    if (topicId != null)
                        // getDeclaredConstructor must match the (Context, String) parameter list
                        // exactly. If CommunityParticipantsBinder has no such constructor, the
                        // NoSuchMethodException reaches the catch and the method returns null.
                        GlobalSearchBinder::class.java.classLoader
                            .loadClass("com.zoho.desk.asap.asap_community.databinders.CommunityParticipantsBinder")
                            .getDeclaredConstructor(Context::class.java, String::class.java)
                            .newInstance(context, topicId) as ZPlatformBaseDataBridge
                    else
                        GlobalSearchBinder::class.java.classLoader
                            .loadClass("com.zoho.desk.asap.asap_community.databinders.CategoryFollowersBinder")
                            .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                }

                "communityDashboardScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.UserDashboardBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityActivityScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.UserActivityBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityCategoryListParentScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.CommunityDashboardBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityDashboardParentScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.UserDashboardParentBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityDetailScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.CommunityDashboardBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communityCategoryListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.CategoriesListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "communitySubCategoryCollapseListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_community.databinders.CategoriesListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                //Tickets
                "ticketLayoutScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.LayoutsListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketDashboardScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketsListHolderBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketPropertyEditorScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.AddEditTicketBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketPropertyListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketPropertiesBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketDetailPreviewScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketDetailsBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketReplyEditorScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketReplyBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketFilterScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketFilterBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketDepartmentScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.DepartmentsListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "globalSearchAllChildListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.common.databinders.GlobalSearchAllChildListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketChildListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketsListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketConversationListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketConversationBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketDetailScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketDetailsBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketsListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketCommentEditorScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.TicketReplyBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "ticketNestedPickListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.asap_tickets.databinders.AddTicketNestedPickListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                //KB
                "kbArticleChildListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.kb.databinders.ArticlesListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "kbArticleFeedbackScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.kb.databinders.ArticleFeedbackBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "kbArticleCommentListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.kb.databinders.ArticleCommentsBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "kbCategoryListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.kb.databinders.CategoriesListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "kbSubCategoryListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.kb.databinders.CategoriesListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "kbArticleListScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.kb.databinders.ArticlesListBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "kbArticleDetailScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.kb.databinders.ArticleDetailsBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                //Common
                "globalSearch" -> GlobalSearchBinder(context)

                "asapDrawerNavigationScreen" -> DrawerNavigationBinder(context)

                "ASAPHomeWithHeaderScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.databinders.ASAPHomeWithHeaderBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "asapImagePreviewScreen" -> ImagePreviewBinder(context)

                "asapAttachmentUploadScreen" -> GlobalSearchBinder::class.java.classLoader
                    .loadClass("com.zoho.desk.asap.common.databinders.AttachmentUploadBinder")
                    .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge

                "asapAttachmentPreviewBaseScreen" -> AttachmentPreviewBinder(context)

                "asapAlertDialogScreen" -> AlertDialogBinder(context)

                "asapNonDismissibleAlertDialogScreen" -> AlertDialogBinder(context)

                "asapDocumentPreviewScreen" -> DocumentPreviewBinder(context)

                "asapMenuScreen" -> SideMenuListBinder(context)

                "asapActionSheetScreen" -> ActionSheetBinder(context)

                "asapLookupScreen" -> {
                    // This is false both when the key is missing, because getBoolean defaults to
                    // false, and when the bundle is null, because null == true is false.
                    val isLookup = bundle?.getBoolean("isLookup") == true
                    // fieldType is null when the bundle or the key is absent, and then the
                    // Multiselect test below fails.
                    val fieldType = bundle?.getString("fieldType")
                    // isNested is a nullable Boolean: false when the key is missing, and null when
                    // the bundle itself is null. This is why the branch below compares it with ==
                    // true.
                    val isNested = bundle?.getBoolean("isNested",false)
                    // The checks run in a fixed order and the first match wins. A bundle with
                    // isLookup true and fieldType "Multiselect" gets the lookup binder. A bundle
                    // with isNested true and a fieldApiName gets a nested pick-list binder, not
                    // the field pick list.
                    if (isLookup)
                        GlobalSearchBinder::class.java.classLoader
                            .loadClass("com.zoho.desk.asap.asap_tickets.databinders.AddEditTicketLookupBottomSheetBinder")
                            .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                    else if ("Multiselect" == fieldType) {
                        // The comparison is exact and case-sensitive, so only the fieldType
                        // "Multiselect" reaches the multi-select binder.
                        GlobalSearchBinder::class.java.classLoader
                            .loadClass("com.zoho.desk.asap.asap_tickets.databinders.AddEditTicketMultiSelectBottomSheetBinder")
                            .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                    }else if(isNested == true ){
                        // bundle!! cannot fail here, because isNested is true only when the bundle
                        // is non-null. A missing index reads as -1 and selects the parent nested
                        // list at the next branch. Any stored index, including 0, selects
                        // NestedPickListChildBinder.
                        if(bundle!!.getInt("index",-1) !=-1){
                            GlobalSearchBinder::class.java.classLoader
                                .loadClass("com.zoho.desk.asap.asap_tickets.databinders.NestedPickListChildBinder")
                                .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                        }else {
                            // This is the same class that ticketNestedPickListScreen loads
                            // directly.
                            GlobalSearchBinder::class.java.classLoader
                                .loadClass("com.zoho.desk.asap.asap_tickets.databinders.AddTicketNestedPickListBinder")
                                .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                        }
                    } else if(bundle?.getString("fieldApiName") != null){
                        // This branch is reached only when none of the lookup, multi-select or
                        // nested flags matched and the bundle carries a fieldApiName.
                        GlobalSearchBinder::class.java.classLoader
                            .loadClass("com.zoho.desk.asap.asap_tickets.databinders.ZDPTicketFieldPickListBaseBinder")
                            .getDeclaredConstructor(Context::class.java).newInstance(context) as ZPlatformBaseDataBridge
                    }
                    else{
                        // This is the fallback for every other lookup request, including a null
                        // bundle. It is also the binder that asapLanguageScreen gets.
                        ZDPBottomSheetPickListBinder(context)
                    }
                }

                "asapLanguageScreen" -> ZDPBottomSheetPickListBinder(context)

                else -> null

            }
        } catch (e: Exception) {
        }
        // The try block returns its when result directly, null for unknown ids included, so this
        // line runs only after an exception has been caught.
        return null
    }

    /**
     * Maps a weight to a Typeface from the shared fontBuilder. The result is null when no
     * fontBuilder is set and for any weight other than regular or medium.
     */
    override fun prepareFont(fontWeight: ZPlatformUIProtoConstants.ZPFontWeightType): Typeface? {
        val fontBuilder = DeskCommonUtil.getInstance().fontBuilder
        return when (fontWeight) {
            ZPlatformUIProtoConstants.ZPFontWeightType.regular -> {
                // Even with a builder present, regular or medium may itself be null, and that null
                // is returned as-is.
                fontBuilder?.regular
            }
            ZPlatformUIProtoConstants.ZPFontWeightType.medium -> {
                fontBuilder?.medium
            }
            else -> {
                // Every weight other than regular and medium gets no custom typeface.
                null
            }
        }
    }

    /**
     * Builds the palette from either the dark or the light theme builder held by DeskCommonUtil
     * and stores each color under a string key. The builder chosen here decides every value, so
     * both theme builders must be set before the platform asks for the matching palette.
     */
    override fun prepareThemeColorPalette(isDarkTheme: Boolean): ZPlatformThemeColorPalette {
        val zpThemePalette = ZPlatformThemeColorPalette.Builder()
        // isDarkTheme selects which builder is read. Nothing is mixed, so every color in one
        // palette comes from the same theme.
        val zdpTheme = if(isDarkTheme) {DeskCommonUtil.getInstance().darkThemeBuilder} else {DeskCommonUtil.getInstance().lightThemeBuilder}
        zpThemePalette.add("windowBackground", zdpTheme.windowBackground)
        zpThemePalette.add("colorAccent", zdpTheme.colorAccent)
        zpThemePalette.add("itemBackground", zdpTheme.itemBackground)
        zpThemePalette.add("textColorPrimary", zdpTheme.textColorPrimary)
        zpThemePalette.add("textColorSecondary", zdpTheme.textColorSecondary)
        zpThemePalette.add("colorOnPrimary", zdpTheme.colorOnPrimary)
        zpThemePalette.add("colorPrimary", zdpTheme.colorPrimary)
        zpThemePalette.add("colorPrimaryDark", zdpTheme.colorPrimaryDark)
        zpThemePalette.add("iconTint", zdpTheme.iconTint)
        zpThemePalette.add("divider", zdpTheme.divider)
        zpThemePalette.add("listSelector", zdpTheme.listSelector)
        zpThemePalette.add("hint", zdpTheme.hint)
        zpThemePalette.add("colorAccent", zdpTheme.colorAccent)
        zpThemePalette.add("formFieldBorder", zdpTheme.formFieldBorder)
        zpThemePalette.add("errorColor", zdpTheme.errorColor)
        // The derived inverse text color is added only when colorOnPrimary is not -1. In that
        // case, the result of DeskCommonUtil.adjustAlpha with colorOnPrimary and 80 is stored
        // under TextPrimaryInverse80. Otherwise that key is left out of the palette altogether.
        if (zdpTheme.colorOnPrimary != -1) {
            val colorWith80Alpha = DeskCommonUtil.adjustAlpha(zdpTheme.colorOnPrimary,80)
            zpThemePalette.add("TextPrimaryInverse80", colorWith80Alpha)
        }
        // build() turns everything added above into the palette returned to the platform.
        return zpThemePalette.build()
    }

    /**
     * Always reports success. onFail is never called, and an asset that cannot be opened is
     * skipped without notice. The stream order is the fileNames in list order, then
     * ASAP_COMMON.dat, then ASAP_STYLE.dat. For example, fileNames ["a.dat", "b.dat"] with b.dat
     * missing gives [a.dat, ASAP_COMMON.dat, ASAP_STYLE.dat]. If nothing can be opened, onSuccess
     * still receives an empty list.
     */
    override fun prepareUIData(
        onSuccess: (ZPUIData) -> Unit,
        onFail: () -> Unit,
    ) {

        // Streams are appended in the order they are opened, and that order is kept when the list
        // is wrapped in ZPUIData.
        var strInpStream: MutableList<InputStream> = mutableListOf()

        fileNames.forEach {
            // A null from readInputStreamFromAsset means the asset could not be opened, and the
            // next check drops that name.
            val inputStream = deskCommonUtil.readInputStreamFromAsset(context, it)
            if (inputStream != null) {
                strInpStream.add(inputStream)
            }
        }
        // The common asset goes after every caller-supplied file. It is added only if it can be
        // opened.
        val resources = deskCommonUtil.readInputStreamFromAsset(context, "ASAP_COMMON.dat")
        if (resources != null)
            strInpStream.add(resources)
        // The style asset is added last of all, again only if it can be opened.
        val draw = deskCommonUtil.readInputStreamFromAsset(context, "ASAP_STYLE.dat")
        if (draw != null)
            strInpStream.add(draw)

        // onSuccess runs synchronously on the calling thread. This method does not close any of
        // the streams; they stay open for whatever consumes the ZPUIData.
        onSuccess.invoke(ZPUIData.InputStream(strInpStream))
    }
}
