/*
 * Pages through users fetched by a subclass and shows each one as a row with a photo (or initials)
 * and a name. getZPlatformListData calls triggerDataFetch, and its success callback turns the
 * users into rows, moves fromIdx forward and sets load-more. Its failure callback stops load-more
 * when rows are already shown and reports the error otherwise. onListLoaded runs after every shown
 * page, so subclasses can act on it.
 */
package com.zoho.desk.asap.asap_community.databinders;

import android.content.Context;

import com.zoho.desk.asap.api.ZDPortalException;
import com.zoho.desk.asap.api.response.ASAPUser;
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo;
import com.zoho.desk.asap.common.databinders.ZDPortalListBinder;
import com.zoho.desk.platform.binder.core.data.ZPlatformContentPatternData;
import com.zoho.desk.platform.binder.core.data.ZPlatformViewData;
import com.zoho.desk.platform.binder.core.handlers.ZPlatformOnListUIHandler;
import com.zoho.desk.platform.proto.ZPlatformUIProtoConstants;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Base of the community's user lists (a topic's participants, a category's followers): pages of
 * users fetched by the subclass, shown with their photo or name initials.
 */
public abstract class BaseListBinder extends ZDPortalListBinder {

    private final CommunityAPIRepo communityRepository;

    public BaseListBinder(Context context) {
        this(context, null);
    }

    public BaseListBinder(Context context, String moduleId) {
        // moduleId is null when the one-argument constructor is used.
        super(context, moduleId);
        this.communityRepository = CommunityAPIRepo.Companion.getInstance(context);
    }

    public CommunityAPIRepo getCommunityRepository() { return communityRepository; }

    /** Fetches the page of users that starts at fromIdx; the Boolean tells whether more follow. */
    public abstract void triggerDataFetch(Function2<List<ASAPUser>, Boolean, Unit> onSuccess,
                                          Function1<ZDPortalException, Unit> onFailure);

    /** Called after a page of users was shown. */
    public void onListLoaded() {
    }

    @Override
    public void getZPlatformListData(Function1<? super ArrayList<ZPlatformContentPatternData>, Unit> onSuccess,
                                     Function1<? super ZPlatformUIProtoConstants.ZPUIStateType, Unit> onFail,
                                     String searchKey, boolean isLoadMore) {
        // A call that is not load-more, made while rows are held, returns them without fetching.
        // Only load-more fetches once rows exist, and an empty list always fetches.
        if (!isLoadMore && !getCurrentListData().isEmpty()) {
            onSuccess.invoke(getCurrentListData());
            return;
        }
        triggerDataFetch((users, hasMore) -> {
            ArrayList<ZPlatformContentPatternData> rows = new ArrayList<>();
            for (ASAPUser user : users) {
                // A user without an id gets an empty row key.
                rows.add(new ZPlatformContentPatternData(user.getId() != null ? user.getId() : "", user, null, null));
            }
            // Example: a first fetch at fromIdx 1 with 15 users clears the list, adds 15 and moves
            // fromIdx to 16; a load-more of 15 appends and moves it to 31. Unlike the topic
            // binder, every page here moves fromIdx.
            if (getFromIdx() == 1) {
                getCurrentListData().clear();
            }
            getCurrentListData().addAll(rows);
            setFromIdx(getFromIdx() + rows.size());
            setListHasData(!getCurrentListData().isEmpty());
            ZPlatformOnListUIHandler uiHandler = getUiHandler();
            if (uiHandler != null) {
                uiHandler.enableLoadMore(hasMore);
            }
            // Only the new page reaches onSuccess, and onListLoaded runs after it.
            onSuccess.invoke(rows);
            onListLoaded();
            return Unit.INSTANCE;
        }, exception -> {
            // With rows already shown, the failure only turns off load-more and keeps the rows;
            // with none, it goes to onFail.
            if (getListHasData()) {
                ZPlatformOnListUIHandler uiHandler = getUiHandler();
                if (uiHandler != null) {
                    uiHandler.enableLoadMore(false);
                }
            } else {
                invokeOnFail(onFail, exception);
            }
            return Unit.INSTANCE;
        });
    }

    /** A user's row: the photo (or the name's initials) and the name. */
    @Override
    public ArrayList<ZPlatformViewData> bindListItem(ZPlatformContentPatternData data, ArrayList<ZPlatformViewData> items) {
        if (data.getData() instanceof ASAPUser) {
            ASAPUser user = (ASAPUser) data.getData();
            for (ZPlatformViewData item : items) {
                if ("zpUserImage".equals(item.getKey())) {
                    item.setImageData(getDeskCommonUtil().getPlaceHolderText(user.getName()), null, user.getPhotoURL(), null);
                } else if ("zpUserName".equals(item.getKey())) {
                    item.setData(user.getName(), null, null);
                }
            }
        }
        return items;
    }
}
