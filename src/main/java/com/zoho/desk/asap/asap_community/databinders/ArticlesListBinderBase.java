/*
 * Holds the state shared by community topic lists and turns fetched pages of topics into rows for
 * the platform list. Subclasses fill the setters and pass each fetched page to
 * convertDataAndRenderList, or its error to handleOnFailure. fromIdx, held by the parent binder,
 * moves forward with each server page and goes back to 1 in handleSilentRefresh. A tapped topic is
 * stored before navigation starts because getBundle reads it to build the detail screen's
 * arguments, and the same getBundle carries the two search scopes for the search action.
 */
package com.zoho.desk.asap.asap_community.databinders;

import android.content.Context;
import android.os.Bundle;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.asap_community.entities.CommunityCategoryEntity;
import com.zoho.desk.asap.asap_community.entities.TopicBaseEntity;
import com.zoho.desk.asap.asap_community.entities.TopicEntity;
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase;
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo;
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder;
import com.zoho.desk.asap.common.utils.ZDPCommonConstants;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformNavigationData;
import com.zoho.desk.platform.binder.core.data.ZPlatformPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnNavigationHandler;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Base of the community's topic lists: the category and topic type shown, the tapped topic, the
 * paging state, the search scopes handed to the search screen, and turning a page of topics into
 * list rows.
 */
public abstract class ArticlesListBinderBase extends ZDPortalListBinder {

    /**
     * Taken from CommunityAPIRepo.getInstance at construction; getCommunityDB reaches the database
     * through it.
     */
    private final CommunityAPIRepo communityRepository;
    /**
     * Optional hook run on a list tap before navigation; it is null with the one-argument
     * constructor, and doPerform then skips it.
     */
    private final Function0<Unit> onArticleClicked;

    /**
     * Set in doPerform when the tapped row holds a TopicEntity and read by getBundle; a tapped row
     * of another type leaves the earlier value in place.
     */
    private TopicEntity selectedTopic;
    private String selectedTag;
    private String categoryId;
    private String parentCategoryId;
    private CommunityCategoryEntity categData;
    private String currentTopicType;
    private String listType;
    private boolean locked = false;
    /**
     * Overwritten from hasMore by every page, and cleared by a failed page while rows are shown.
     */
    private boolean loadMoreAvailable = false;
    /**
     * These two scopes are read only by getBundle for the zpsearch action; a null scope goes into
     * the bundle as null.
     */
    private String currentCommunitySearchCategory;
    private String currentKBSearchCategory;

    public ArticlesListBinderBase(Context c) {
        this(c, null);
    }

    public ArticlesListBinderBase(Context c, Function0<Unit> onArticleClicked) {
        // Every instance is built for the community module id, so getCurrentModuleId returns the
        // same value given here.
        super(c, ZDPCommonConstants.Companion.getCOMMUNITY_ID());
        this.communityRepository = CommunityAPIRepo.Companion.getInstance(c);
        this.onArticleClicked = onArticleClicked;
    }

    public CommunityAPIRepo getCommunityRepository() { return communityRepository; }
    public DeskCommunityDatabase getCommunityDB() { return communityRepository.getCommunityDatabase(); }

    public TopicEntity getSelectedTopic() { return selectedTopic; }
    public void setSelectedTopic(TopicEntity selectedTopic) { this.selectedTopic = selectedTopic; }
    public String getSelectedTag() { return selectedTag; }
    public void setSelectedTag(String selectedTag) { this.selectedTag = selectedTag; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
    public String getParentCategoryId() { return parentCategoryId; }
    public void setParentCategoryId(String parentCategoryId) { this.parentCategoryId = parentCategoryId; }
    public CommunityCategoryEntity getCategData() { return categData; }
    public void setCategData(CommunityCategoryEntity categData) { this.categData = categData; }
    public String getCurrentTopicType() { return currentTopicType; }
    public void setCurrentTopicType(String currentTopicType) { this.currentTopicType = currentTopicType; }
    public String getListType() { return listType; }
    public void setListType(String listType) { this.listType = listType; }
    public boolean isLocked() { return locked; }
    public void setLocked(boolean locked) { this.locked = locked; }
    public boolean isLoadMoreAvailable() { return loadMoreAvailable; }
    public void setLoadMoreAvailable(boolean loadMoreAvailable) { this.loadMoreAvailable = loadMoreAvailable; }
    public String getCurrentCommunitySearchCategory() { return currentCommunitySearchCategory; }
    public void setCurrentCommunitySearchCategory(String categoryId) { this.currentCommunitySearchCategory = categoryId; }
    public String getCurrentKBSearchCategory() { return currentKBSearchCategory; }
    public void setCurrentKBSearchCategory(String categoryId) { this.currentKBSearchCategory = categoryId; }

    /** The module id this binder was made for (the community's). */
    public String getCurrentModuleId() { return ZDPCommonConstants.Companion.getCOMMUNITY_ID(); }

    /** Tells the side menu which category (and sub-category) the list shows. */
    public void syncCategIdToSideMenu(String parentCategoryId, String categoryId) {
        ZPlatformOnNavigationHandler navHandler = getNavHandler();
        if (navHandler == null) return;
        Bundle bundle = new Bundle();
        // With a parent, (P, C) sends communityCategId P and communitySubCategoryId C; without
        // one, (null, C) sends communityCategId C and a null sub-category. The first key therefore
        // always holds the top-level category.
        bundle.putString("communityCategId", parentCategoryId != null ? parentCategoryId : categoryId);
        bundle.putString("communitySubCategoryId", parentCategoryId != null ? categoryId : null);
        navHandler.setResult("reqCommunityCategId", bundle);
    }

    /**
     * Turns a page of topics into rows and hands them on: the first page (fromIdx 1) and rows read
     * from the local table replace the held list, later pages are appended; a page from the
     * server moves fromIdx past it, and load-more follows hasMore.
     */
    public void convertDataAndRenderList(List<?> topics, Function1 onListSuccess, boolean hasMore, boolean isFromLocal) {
        ArrayList<ZPlatformContentPatternData> rows = new ArrayList<>();
        for (Object item : topics) {
            // Every item must be a TopicBaseEntity; any other type fails this cast with a
            // ClassCastException.
            TopicBaseEntity topic = (TopicBaseEntity) item;
            // A topic without a server id falls back to its local row id as the row key.
            rows.add(new ZPlatformContentPatternData(topic.getId() != null ? topic.getId() : String.valueOf(topic.getRowId()), topic, null, null));
        }
        // Example: at fromIdx 1 a server page of 20 replaces the list and moves fromIdx to 21, and
        // the next page of 20 is appended and moves it to 41. A local read clears and refills the
        // list but leaves fromIdx alone, so the next server page starts where the last server page
        // stopped.
        if (getFromIdx() == 1 || isFromLocal) {
            getCurrentListData().clear();
        }
        getCurrentListData().addAll(rows);
        if (!isFromLocal) {
            setFromIdx(getFromIdx() + rows.size());
        }
        setLoadMoreAvailable(hasMore);
        // listHasData follows the whole held list, not this page, so an empty later page leaves it
        // true; handleOnFailure relies on this flag.
        setListHasData(!getCurrentListData().isEmpty());
        ZPlatformOnListUIHandler uiHandler = getUiHandler();
        if (uiHandler != null) {
            uiHandler.enableLoadMore(hasMore);
        }
        if (onListSuccess != null) {
            // onListSuccess receives only this page's rows, not the whole held list.
            onListSuccess.invoke(rows);
        }
    }

    /**
     * A failed page: while rows are shown only load-more stops; an empty list shows the error
     * state.
     */
    public void handleOnFailure(ZDPortalException exception, Function1 onListSuccess, Function1 onFail) {
        // listHasData alone picks the path. onListSuccess is not used, and with an empty list and
        // a null onFail nothing happens at all.
        if (getListHasData()) {
            setLoadMoreAvailable(false);
            ZPlatformOnListUIHandler uiHandler = getUiHandler();
            if (uiHandler != null) {
                uiHandler.enableLoadMore(false);
            }
        } else if (onFail != null) {
            invokeOnFail(onFail, exception, false);
        }
    }

    /** Reloads the list from its first page without showing the loading state. */
    public void handleSilentRefresh() {
        // Clearing the list and resetting fromIdx to 1 sends the next page down the replace path
        // of convertDataAndRenderList.
        getCurrentListData().clear();
        setFromIdx(1);
        ZPlatformOnListUIHandler uiHandler = getUiHandler();
        if (uiHandler != null) {
            // The reload itself comes from the handler's refresh; without a handler the list is
            // only emptied.
            uiHandler.refresh();
        }
    }

    /** A topic's row shows its subject. */
    @Override
    public ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
        if (data.getData() instanceof TopicBaseEntity) {
            for (ZPlatformViewData item : items) {
                // Only the title view is filled; views under other keys come back unchanged.
                if ("zpTopicTitle".equals(item.getKey())) {
                    item.setData(((TopicBaseEntity) data.getData()).getSubject(), null, null);
                }
            }
        }
        return items;
    }

    /** A tapped topic opens its detail screen. */
    @Override
    public void doPerform(String actionKey, ZPlatformPatternData data) {
        // The parent's handling runs first for every action; the topic handling below only adds to
        // it.
        super.doPerform(actionKey, data);
        if ("zpListAction".equals(actionKey)) {
            if (data instanceof ZPlatformContentPatternData && ((ZPlatformContentPatternData) data).getData() instanceof TopicEntity) {
                // This must happen before navigation, because getBundle, called while the
                // navigation data is built, reads selectedTopic for the topic id and subject.
                selectedTopic = (TopicEntity) ((ZPlatformContentPatternData) data).getData();
            }
            if (onArticleClicked != null) {
                onArticleClicked.invoke();
            }
            ZPlatformOnNavigationHandler navHandler = getNavHandler();
            if (navHandler != null) {
                navHandler.startNavigation(ZPlatformNavigationData.Companion.invoke().add()
                        .setNavigationKey("communityTopicDetailScreen").passData(getBundle(actionKey)).build());
            }
        }
    }

    @Override
    public Bundle getBundle(String actionKey) {
        // The parent's bundle is extended, not replaced, and other action keys get it unchanged.
        Bundle bundle = super.getBundle(actionKey);
        if ("zpsearch".equals(actionKey)) {
            bundle.putString("communitySearchCategoryId", currentCommunitySearchCategory);
            bundle.putString("kbSearchCategoryId", currentKBSearchCategory);
        } else if ("zpListAction".equals(actionKey) && selectedTopic != null) {
            bundle.putString("topicId", selectedTopic.getId());
            bundle.putString("topicSubject", selectedTopic.getSubject());
        }
        return bundle;
    }
}
