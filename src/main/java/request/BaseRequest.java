/*
 * Describes a request as an entity name, display text, sort order and three nullable flags. These
 * are filled in through a generic builder and then copied into the request by its constructor.
 * BaseBuilder takes its own subclass as T, so each setter returns that subclass and a chain keeps
 * access to the subclass's extra setters; subclasses pass themselves as T and override build to
 * create their own request type. The constructor reads every field through the builder's static
 * read methods, so the request keeps the values the builder held when build was called, and later
 * builder calls do not change it.
 */
package request;

public class BaseRequest {
    /**
     * Plain string values; nothing in this class checks that the entity name or display text is
     * one of them.
     */
    public static final String ACTION_TYPE = "ACTION";
    public static final String FETCH_TYPE = "FETCH";
    public static final String ONLINE_ONLY_MODE = "ONLINE_ONLY";
    public static final String OFFLINE_ONLY_MODE = "OFFLINE_ONLY";
    public static final String OFFLINE_LAST_WITH_TIMEOUT_MODE = "OFFLINE_LAST_WITH_TIMEOUT";
    public static final String OFFLINE_FIRST_MODE = "OFFLINE_FIRST";
    public static final String FORM_DATA_TYPE = "FORM_DATA";

    public static final String BLUEPRINT_TRANSACTION_TYPE = "BLUEPRINT_TRANSACTION";
    public static final String RELATED_RECORD_TYPE = "RELATED_RECORD";
    /**
     * Final and without a setter on the request, so only the builder can set it; it is null when
     * setEntityName was never called.
     */
    public final String entityName;

    public String displayText;

    /**
     * An int, so it is 0 when the builder never set it, while the Boolean fields stay null.
     */
    public int sortOrder;

    public Boolean offlineSupport;

    public Boolean offlineSync;

    public Boolean sendBroadcast;


    public BaseRequest(BaseBuilder<?> builder) {
        entityName = BaseBuilder.readEntityName(builder);
        sortOrder = BaseBuilder.readSortOrder(builder);
        displayText = BaseBuilder.readDisplayText(builder);
        offlineSupport = BaseBuilder.readOfflineSupport(builder);
        offlineSync = BaseBuilder.readOfflineSync(builder);
        sendBroadcast = BaseBuilder.readSendBroadcast(builder);
    }

    public Boolean getOfflineSupport() {
        return offlineSupport;
    }

    public String getDisplayText() {
        return displayText;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Replaces a null flag with false and stores it, so after the first call this getter and the
     * field both read false instead of null; the other Boolean getters return null as is.
     */
    public Boolean getOfflineSync() {
        if (offlineSync == null) {
            offlineSync = false;
        }
        return offlineSync;
    }

    public Boolean getSendBroadcast() {
        return sendBroadcast;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setOfflineSupport(Boolean hasOfflineSupport) {
        this.offlineSupport = hasOfflineSupport;
    }

    public void setDisplayText(String val) {
        this.displayText = val;
    }

    public void setSortOrder(int val) {
        this.sortOrder = val;
    }

    public void setOfflineSync(Boolean v) {
        offlineSync = v;
    }

    public void setSendBroadcast(Boolean sendBroadcast) {
        this.sendBroadcast = sendBroadcast;
    }

    /**
     * The cast to T in each setter holds only when T is the builder's own runtime class, as in
     * FlagBuilder and PayloadRequest.Builder.
     */
    public static class BaseBuilder<T extends BaseBuilder<T>> {

        public String entityName;

        public String displayText;

        public int sortOrder;

        public Boolean offlineSupport;

        public Boolean offlineSync;

        public Boolean sendBroadcast;

        public static Boolean readOfflineSupport(BaseBuilder<?> builder) {
            return builder.offlineSupport;
        }

        public static Boolean readOfflineSync(BaseBuilder<?> builder) {
            return builder.offlineSync;
        }

        public static String readDisplayText(BaseBuilder<?> builder) {
            return builder.displayText;
        }

        public static int readSortOrder(BaseBuilder<?> builder) {
            return builder.sortOrder;
        }

        public static Boolean readSendBroadcast(BaseBuilder<?> builder) {
            return builder.sendBroadcast;
        }

        public static String readEntityName(BaseBuilder<?> builder) {
            return builder.entityName;
        }

        public BaseBuilder() {
        }

        public BaseRequest build() {
            return new BaseRequest(this);
        }

        public T setOfflineSupport(Boolean hasOfflineSupport) {
            this.offlineSupport = hasOfflineSupport;
            return (T) this;
        }

        public T setDisplayText(String val) {
            displayText = val;
            return (T) this;
        }

        public T setSortOrder(int val) {
            sortOrder = val;
            return (T) this;
        }

        public T setOfflineSync(Boolean offlineSync) {
            this.offlineSync = offlineSync;
            return (T) this;
        }

        public T setSendBroadcast(Boolean sendBroadcast) {
            this.sendBroadcast = sendBroadcast;
            return (T) this;
        }

        public T setEntityName(String val) {
            entityName = val;
            return (T) this;
        }

        // The names some callers give the same settings: the request, action or method type and the
        // operation are the entity name, the priority, timeout or request code the sort order, the
        // mode, sync mode or request policy the display text, and refresh, cache or persist result the offline sync flag.
        public T setRequestType(String val) {
            return setEntityName(val);
        }

        public T setOperation(String val) {
            return setEntityName(val);
        }

        public T setActionType(String val) {
            return setEntityName(val);
        }

        public T setMethodType(String val) {
            return setEntityName(val);
        }

        /**
         * These aliases write the same few fields, so the last of them to be called wins; for
         * example setTimeout(30) followed by setPriority(5) leaves sortOrder at 5.
         */
        public T setTimeout(int val) {
            return setSortOrder(val);
        }

        public T setRequestPolicy(String val) {
            return setDisplayText(val);
        }

        public T setSyncMode(String val) {
            return setDisplayText(val);
        }

        public T setPriority(int val) {
            return setSortOrder(val);
        }

        public T setRequestCode(int val) {
            return setSortOrder(val);
        }

        public T setMode(String val) {
            return setDisplayText(val);
        }

        /**
         * Each of these three names sets offlineSync, not offlineSupport, so a request built with
         * setRefresh(true) reports true from getOfflineSync and null from getOfflineSupport unless
         * that was set too.
         */
        public T setRefresh(Boolean refresh) {
            return setOfflineSync(refresh);
        }

        public T setCacheEnabled(Boolean cacheEnabled) {
            return setOfflineSync(cacheEnabled);
        }

        public T setPersistResult(Boolean persistResult) {
            return setOfflineSync(persistResult);
        }

    }

}
