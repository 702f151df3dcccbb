/*
 * Gathers shared constants: small integer codes for list, contact, item, filter, receiver, state,
 * source and view kinds, request codes, a timeout, and string keys, tags and channel names.
 * Nothing here is computed at run time; every int, long and String is a literal constant, so other
 * classes get the value inlined and must be rebuilt if one changes.
 */
package attachment;

import androidx.compose.runtime.internal.StabilityInferred;

import org.jetbrains.annotations.NotNull;

@StabilityInferred(parameters = 0)
public final class ChatConstants {

    /**
     * LIST_TYPE and CONTACT_TYPE share the values 1 and 2, so an int alone cannot tell which group
     * it came from; compare it only within the group that set it.
     */
    public static final int LIST_TYPE_0 = 0x0;
    public static final int CONTACT_TYPE_1 = 0x1;
    public static final int LIST_TYPE_1 = 0x1;
    public static final int CONTACT_TYPE_2 = 0x2;
    public static final int LIST_TYPE_2 = 0x2;

    /**
     * Item kinds run 0 through 6 without gaps; any stored or passed value keeps its meaning only
     * while these numbers stay fixed.
     */
    public static final int ITEM_TYPE_0 = 0x0;
    public static final int ITEM_TYPE_1 = 0x1;
    public static final int ITEM_TYPE_2 = 0x2;
    public static final int ITEM_TYPE_3 = 0x3;
    public static final int ITEM_TYPE_4 = 0x4;
    public static final int ITEM_TYPE_5 = 0x5;
    public static final int ITEM_TYPE_6 = 0x6;

    /**
     * Filter codes 0 to 2, receiver codes 0 to 1, states 0 to 3 and source types 0 to 5 are
     * separate ranges that overlap numerically, so a value is meaningful only together with its
     * group.
     */
    public static final int FILTER_TYPE_0 = 0x0;
    public static final int FILTER_TYPE_1 = 0x1;
    public static final int FILTER_TYPE_2 = 0x2;

    public static final int RECEIVER_TYPE_0 = 0x0;
    public static final int RECEIVER_TYPE_1 = 0x1;

    public static final int STABILITY_FLAGS = 0x0;

    /**
     * 0x640 is 1600 in decimal, well apart from the 100 to 103 request codes below, so it cannot
     * collide with them.
     */
    public static final int REQUEST_ATTACH_CODE = 0x640;

    public static final int STATE_0 = 0x0;
    public static final int STATE_1 = 0x1;
    public static final int STATE_2 = 0x2;
    public static final int STATE_3 = 0x3;

    public static final int SOURCE_TYPE_0 = 0x0;
    public static final int SOURCE_TYPE_1 = 0x1;
    public static final int SOURCE_TYPE_2 = 0x2;
    public static final int SOURCE_TYPE_3 = 0x3;
    public static final int SOURCE_TYPE_4 = 0x4;
    public static final int SOURCE_TYPE_5 = 0x5;
    public static final int REQUEST_CODE_100 = 100;
    public static final int REQUEST_CODE_101 = 101;
    public static final int REQUEST_CODE_102 = 102;
    public static final int REQUEST_CODE_103 = 103;
    /**
     * View types here start at 2; no constant for 0 or 1 is defined in this class.
     */
    public static final int VIEW_TYPE_2 = 2;
    public static final int VIEW_TYPE_3 = 3;
    public static final int VIEW_TYPE_4 = 4;
    public static final int VIEW_TYPE_5 = 5;
    /**
     * 15000 ms, that is 15 seconds.
     */
    public static final long TIMEOUT_MILLIS = 15000L;

    /**
     * Single shared instance; every member is static, so it carries no state.
     */
    @NotNull
    public static final ChatConstants INSTANCE = new ChatConstants();

    @NotNull
    public static final String AI_REFINED_MSG_TAG = "ai-refined-msg";

    @NotNull
    public static final String CHANNEL_IM_TALK = "IM_TALK";

    @NotNull
    public static final String CHANNEL_TELEGRAM = "TELEGRAM";

    @NotNull
    public static final String CHANNEL_WHATSAPP = "WHATSAPP";

    /**
     * These codes are strings, so they match by text such as "9", not by numeric value.
     */
    @NotNull
    public static final String CODE_NINE = "9";

    @NotNull
    public static final String CODE_THREE = "3";

    /**
     * Distinct from KEY_CONTACT_ID, whose value is "KEY_CONTACTID"; the two keys never match each
     * other.
     */
    @NotNull
    public static final String CONTACT_ID_KEY = "contactId";

    @NotNull
    public static final String IM_PREFIX = "IM";

    @NotNull
    public static final String IM_SDK_NAME = "IM SDK";

    /**
     * Each KEY_ constant's value is the exact text used as a key, and a lookup succeeds only with
     * that same text.
     */
    @NotNull
    public static final String KEY_ACTOR_EXT_ID = "KEY_ACTOR_EXTID";

    @NotNull
    public static final String KEY_ACTOR_EXT_ID_TYPE = "KEY_ACTOR_EXTID_TYPE";

    @NotNull
    public static final String KEY_ATTACH_OBJ = "KEY_ATTACHOBJ";

    @NotNull
    public static final String KEY_BOT_ID = "KEY_BOTID";

    @NotNull
    public static final String KEY_CANNED_DATA_MODEL = "KEY_CANNEDDATAMODEL";

    @NotNull
    public static final String KEY_CANNED_ID = "KEY_CANNEDID";

    @NotNull
    public static final String KEY_CHANNEL_ID = "KEY_CHANNELID";

    @NotNull
    public static final String KEY_CHANNEL_NAME = "KEY_CHANNEL_NAME";

    @NotNull
    public static final String KEY_CHANNEL_TYPE = "KEY_CHANNEL_TYPE";

    /**
     * The value, not the constant name, is what matches: here the text is spelled differently from
     * the name, as it also is for KEY_MESSAGE_OBJ, SELECTED_FILTER_KEY, SELECTED_VIEW_KEY and
     * SESSION_METRICS_TAG, and editing it breaks lookups made with the old text.
     */
    @NotNull
    public static final String KEY_CLIENT_CONTACT_ID = "KEY_CLEINT_CONTACTID";

    @NotNull
    public static final String KEY_CONTACT_ID = "KEY_CONTACTID";

    @NotNull
    public static final String KEY_DISABLE_MARKETING = "KEY_DISABLE_MARKETING";

    @NotNull
    public static final String KEY_DISPLAY_TEXT = "KEY_DISPLAY_TEXT";

    @NotNull
    public static final String KEY_FILE_ID = "KEY_FILE_ID";

    @NotNull
    public static final String KEY_FILE_NAME = "KEY_FILE_NAME";

    @NotNull
    public static final String KEY_FILE_SIZE = "KEY_FILE_SIZE";

    @NotNull
    public static final String KEY_FILE_TYPE = "KEY_FILE_TYPE";

    @NotNull
    public static final String KEY_FROM_BLUEPRINT = "KEY_FROMBLUEPRINT";

    @NotNull
    public static final String KEY_IM_COPY = "KEY_IM_COPY";

    @NotNull
    public static final String KEY_IS_ACTIVE_WHATSAPP = "KEY_IS_ACTIVE_WHATSAPP";

    @NotNull
    public static final String KEY_IS_PREVIEW_REQUIRED = "KEY_IS_PREVIEW_REQUIRED";

    @NotNull
    public static final String KEY_LANGUAGE = "KEY_LANGUAGE";

    @NotNull
    public static final String KEY_LAST_SEEN = "KEY_LAST_SEEN";

    @NotNull
    public static final String KEY_MESSAGE_OBJ = "KEY_MESSSAGEOBJ";

    @NotNull
    public static final String KEY_ORIGINAL_TEXT = "KEY_ORIGINAL_TEXT";

    @NotNull
    public static final String KEY_REPLY_STATUS = "KEY_REPLYSTATUS";

    @NotNull
    public static final String KEY_SELECTED_CANNED_ID = "KEY_SELECTED_CANNEDID";

    @NotNull
    public static final String KEY_SESSION_CREATED = "KEY_SESSION_CREATED";

    @NotNull
    public static final String KEY_SESSION_ID = "KEY_SESSIONID";

    @NotNull
    public static final String KEY_SESSION_STATUS = "KEY_SESSIONSTATUS";

    @NotNull
    public static final String KEY_TAGS = "KEY_TAGS";

    @NotNull
    public static final String KEY_TITLE = "KEY_TITLE";

    @NotNull
    public static final String KEY_TYPED_TEXT = "KEY_TYPEDTEXT";

    @NotNull
    public static final String KEY_UNREAD_COUNT = "KEY_UNREAD_COUNT";

    @NotNull
    public static final String MESSAGE_FRAGMENT_TAG = "messageFragment";

    @NotNull
    public static final String MOBILE_PRESENCE_ONLINE_KEY = "_mobile_presence_online";

    /**
     * Same text as PEX_TAG_PREFIX but a separate constant; changing one leaves the other as it is.
     */
    @NotNull
    public static final String PEX_LOG_PREFIX = "PEX: ";

    @NotNull
    public static final String PEX_TAG_PREFIX = "PEX: ";

    @NotNull
    public static final String PUBSUB_RECEIVER_NAME = "pubsubReceiver";

    @NotNull
    public static final String SELECTED_FILTER_KEY = "SEELCTED_FILTER";

    @NotNull
    public static final String SELECTED_VIEW_KEY = "SEELCTED_VIEW";

    @NotNull
    public static final String SERVICE_ORG_ID_KEY = "serviceOrgId";

    @NotNull
    public static final String SESSIONS_FRAGMENT_TAG = "sessionsFragment";

    @NotNull
    public static final String SESSION_METRICS_TAG = "SESSIOM_METRICS";

    /**
     * Differs from KEY_TYPED_TEXT, whose value is "KEY_TYPEDTEXT"; they are two separate keys.
     */
    @NotNull
    public static final String TYPED_TEXT_KEY = "TYPED_TEXT";

}
