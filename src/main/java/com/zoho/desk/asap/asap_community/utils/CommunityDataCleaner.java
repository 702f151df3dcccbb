/*
 * Empties the community's locally cached data when the API layer asks for a clear: categories,
 * topics and widget topics are deleted from the in-memory database, then the community API
 * repository drops its old data.
 */
package com.zoho.desk.asap.asap_community.utils;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.content.Context;

import com.zoho.desk.asap.api.util.APIProviderContract;
import com.zoho.desk.asap.asap_community.localdata.DeskCommunityDatabase;
import com.zoho.desk.asap.asap_community.localdata.DeskTopicDAO_Impl;
import com.zoho.desk.asap.asap_community.repositorys.CommunityAPIRepo;

public final class CommunityDataCleaner implements APIProviderContract.ClearDataContract {

    public final CommunitySdk community;

    public CommunityDataCleaner(CommunitySdk community) {
        this.community = community;
    }

    @Override
    public void clearData(Context context) {
        DeskCommunityDatabase.getInMemoryDatabase(context).deskCommunityCategoryDAO().deleteAll();
        // Delete all topics within a single transaction
        DeskTopicDAO_Impl topicDAO = (DeskTopicDAO_Impl) DeskCommunityDatabase.getInMemoryDatabase(context).deskTopicDAO();
        topicDAO.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = topicDAO.__preparedStmtOfDeleteTopics.acquire();
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction in
        // the finally block rolls the topic delete back; the acquired statement is then released
        // to the DAO for reuse either way.
        topicDAO.__db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            topicDAO.__db.setTransactionSuccessful();
        } finally {
            topicDAO.__db.endTransaction();
            topicDAO.__preparedStmtOfDeleteTopics.release(statement);
        }
        DeskCommunityDatabase.getInMemoryDatabase(context).deskWidgetTopicDAO().deleteWidgetTopics();
        CommunityAPIRepo.Companion.getInstance(context).clearOldData();
    }
}
