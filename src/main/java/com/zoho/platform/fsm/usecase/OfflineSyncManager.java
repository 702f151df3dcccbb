/*
 * Replays requests that were saved while offline, one group and one record at a time. Pending
 * group ids come from the local store; for each group the stored records are loaded, the first
 * record's modified time becomes the group's, and each matching record's use case is rebuilt by
 * reflection and run through UseCaseHandler. Position is kept in one-element int arrays that the
 * asynchronous callbacks advance: a success deletes the record and moves to the next record or
 * group, an error skips to the next group. Records that fail stay stored.
 */
package com.zoho.platform.fsm.usecase;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zoho.platform.fsm.backgroundServices.NetworkChangeReceiver;
import com.zoho.platform.fsm.data.model.entity.OfflineData;

import app.analytics3.ZennonixTracker;
import app.datastore.LocalDataSourceImpl;
import app.datastore.OfflineDataStore;
import app.notes.Record;
import app.remote.ApiCallAdapter;
import app.remote.ResponseCallback;

import request.BaseRequest;

import app.callback.ResultCallback;

import java.util.List;

public class OfflineSyncManager {
    public final OfflineDataStore dataSource;
    public final ResponseCallback apiService;
    public static OfflineSyncManager instance;
    public final UseCaseScheduler scheduler;
    public static Context appContext;

    public OfflineSyncManager(UseCaseScheduler scheduler) {
        this.dataSource = LocalDataSourceImpl.INSTANCE;
        this.apiService = ApiCallAdapter.getInstance();
        this.scheduler = scheduler;
    }

    /**
     * The instance is created on the first call; every call replaces appContext with the context
     * passed, which isNetworkAvailable then uses.
     */
    public static OfflineSyncManager getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineSyncManager(new DefaultUseCaseScheduler());
        }
        appContext = context;
        return instance;
    }

    /**
     * False when no context has been stored yet.
     */
    public final Boolean isNetworkAvailable() {
        return appContext != null && NetworkChangeReceiver.isConnected(appContext);
    }

    /**
     * When online the whole sync runs on a new thread and syncCallback is not called here; when
     * offline it gets an error tracker at once.
     */
    public void syncIfOnline(ResultCallback<String> syncCallback) {
        if (isNetworkAvailable()) {
            new Thread(this::syncAllGroups).start();
        } else {
            syncCallback.onError(new ZennonixTracker(300));
        }
    }

    /**
     * groupIndex is a one-element array so every callback shares and advances the same position;
     * for ids [g1, g2] and groupIndex {0}, g1 is synced first and a callback later moves the index
     * to 1.
     */
    public final void pushGroupRecord(final List<String> groupIds, final int[] groupIndex) {
        String groupId = groupIds.get(groupIndex[0]);
        List<OfflineData> groupRecords = dataSource.getOfflineData(groupId);

        // The first record gives the group's modified time, and an empty group throws here.
        OfflineData group = groupRecords.get(0);

        String requestString = group.getRequestValues();
        Gson gson = new Gson();
        JsonObject data = gson.fromJson(requestString, JsonObject.class);
        ((JsonObject) data.get("zcrmRecord")).get("moduleAPIName").getAsString();
        // Each group starts with a fresh record index at 0.
        syncRecords(groupIds, groupIndex, group.getModifiedTime(), groupRecords, new int[]{0});
    }

    public final void syncAllGroups() {
        // With no pending ids nothing happens.
        List<String> groupIds = dataSource.getPendingIds();
        if (groupIds.size() > 0) {
            pushGroupRecord(groupIds, new int[]{0});
        }
    }

    public final List<OfflineData> getPendingRecords() {
        return dataSource.getAllOfflineData();
    }

    /**
     * Replays records[index] only when its modified time equals the group's; the first mismatch
     * abandons the rest of the group. For times [T1, T1, T2] with group time T1, two records are
     * replayed and the third makes the sync move to the next group.
     */
    public final void syncRecords(final List<String> groupIds, final int[] groupIndex,
                             final String groupModifiedTime, final List<OfflineData> records, final int[] index) {
        try {

            final OfflineData record = records.get(index[0]);
            String recordModifiedTime = record.getModifiedTime();
            String requestString = record.getRequestValues();

            if (recordModifiedTime.equals(groupModifiedTime)) {
                // the stored use case and its request values are rebuilt by reflection from the saved class name
                String className = record.getClassName();
                // The saved class needs a public no-argument constructor, and its request values
                // type is looked up as a nested class named RequestValues; a missing class or
                // constructor throws, is logged below and ends the run.
                Class<?> useCaseClass = Class.forName(className);
                UseCase<?, ?> useCase = (UseCase<?, ?>) useCaseClass.getConstructor().newInstance();
                Class<?> requestValuesClass = Class.forName(className + "$RequestValues");

                String configJson = record.getConfiguration();
                Gson gson = new Gson();
                BaseRequest config = gson.fromJson(configJson, BaseRequest.class);
                // The saved configuration is overridden so the replay is marked as an offline sync
                // and uses the ONLINE_ONLY display text.
                config.setOfflineSync(true);
                config.setDisplayText("ONLINE_ONLY");

                Gson responseGson = new Gson();
                // Gson maps the saved request string onto that nested class, so the stored JSON
                // has to match its fields.
                Object response = responseGson.fromJson(requestString, requestValuesClass);
                UseCaseHandler.getInstance(appContext).execute((UseCase) useCase,
                        config,
                        (UseCase.RequestValues) response, new UseCase.UseCaseCallback<RecordResult>() {
                            @Override
                            public void onSuccess(RecordResult response) {
                                Record data = response.getRecord();
                                // A record is deleted only after its replay succeeds; the delete
                                // runs on its own thread and advancing does not wait for it.
                                new Thread(() -> deleteRecord(record)).start();
                                // The next record starts only after the previous one succeeds.
                                // After the last record of a group, the next group starts.
                                if (index[0] < records.size() - 1) {
                                    index[0]++;
                                    advanceRecordIndex(OfflineSyncManager.this, groupIds, groupIndex, groupModifiedTime, records, index);
                                } else if (groupIndex[0] < groupIds.size() - 1) {
                                    groupIndex[0]++;
                                    advanceGroupIndex(OfflineSyncManager.this, groupIds, groupIndex);
                                }
                            }

                            @Override
                            public void onError(ZennonixTracker error) {
                                if (groupIndex[0] < groupIds.size() - 1) {
                                    groupIndex[0]++;
                                    advanceGroupIndex(OfflineSyncManager.this, groupIds, groupIndex);
                                }
                            }

                            public final void deleteRecord(OfflineData record) {
                                getDataSource(OfflineSyncManager.this).deleteOfflineData(record);
                            }
                        });
            } else {
                if (groupIndex[0] < groupIds.size() - 1) {
                    groupIndex[0]++;
                    pushGroupRecord(groupIds, groupIndex);
                }
            }
        } catch (Exception e) {
            // Any exception here ends the run with only a log entry; no callback is notified.
            ZennonixTracker.logThrowable(e);
        }

    }

    public static final class GroupRequest implements UseCase.RequestValues {
        public Record record;
        public Long groupId;

        public GroupRequest(Long groupId) {
            this.groupId = groupId;
        }

        public Record getRecord() {
            return record;
        }

        public void setGroupId(Long groupId) {
            this.groupId = groupId;
        }

        public void setRecord(Record response) {
            this.record = response;
        }

        @Override
        public Long getGroupId() {
            return groupId;
        }
    }


    /**
     * The replay success callback reads the record from this type, so replayed use cases are
     * expected to answer with it.
     */
    public static final class RecordResult implements UseCase.ResponseValues {
        public Record record;

        public RecordResult(Record record) {
            this.record = record;
        }

        public Record getRecord() {
            return record;
        }

        public void setRecord(Record res) {
            this.record = res;
        }
    }

    /**
     * Static bridges let the anonymous callback call back into the outer instance; the recordIds
     * parameter carries the group's modified time.
     */
    public static void advanceRecordIndex(OfflineSyncManager om,
                                           List<String> groupIds, int[] groupIndex, String recordIds, List<OfflineData> records, int[] index) {
        om.syncRecords(groupIds, groupIndex, recordIds, records, index);
    }

    public static void advanceGroupIndex(OfflineSyncManager om,
                                          List<String> groupIds, final int[] index) {
        om.pushGroupRecord(groupIds, index);
    }

    public static OfflineDataStore getDataSource(OfflineSyncManager om) {
        return om.dataSource;
    }
}
