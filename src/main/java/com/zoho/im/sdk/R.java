package com.zoho.im.sdk;

public final class R {
    private R() {
    }

    public static final class id {

      public static final int FragmentContainer;

      public static final int actorName;

      public static final int agentAndBotTab;

      public static final int agentEmptyContainer;

      public static final int agentListRecyclerView;

      public static final int agentName;

      public static final int agentProgressContainer;

      public static final int agentUserImage;

      public static final int agentsViewPager;

      public static final int aiChat;

      public static final int aiRefine;

      public static final int assigneeFilterRecyclerView;

      public static final int assigneeFilterText;

      public static final int assigneeImage;

      public static final int assigneeSelection;

      public static final int attachButton;

      public static final int attachReplyTextContainer;

      public static final int attachmentAudioContainer;

      public static final int attachmentContainer;

      public static final int attachmentItemContainer;

      public static final int attachmentName;

      public static final int attachmentSenderImage;

      public static final int attachmentSize;

      public static final int attachmentText;

      public static final int attachmentThumbnail;

      public static final int attachmentThumbnailCard;

      public static final int attachmentTime;

      public static final int attachmentTime2;

      public static final int attachmentView;

      public static final int attachmentsList;

      public static final int audioContainer;

      public static final int audioSeekBar;

      public static final int audioText;

      public static final int backIcon;

      public static final int blockUser;

      public static final int borderLine;

      public static final int botAgentListRecyclerView;

      public static final int botEmptyContainer;

      public static final int botIcon;

      public static final int botName;

      public static final int botProgressContainer;

      public static final int botsProgress;

      public static final int botsRecylerView;

      public static final int bottomContainer;

      public static final int cancelIcon;

      public static final int cancelReplyButton;

      public static final int canedTags;

      public static final int cannedBottomContainer;

      public static final int cannedButton;

      public static final int cannedContainerHolder;

      public static final int cannedDataContainer;

      public static final int cannedEmptyContainer;

      public static final int cannedId;

      public static final int cannedLayoutContainer;

      public static final int zensaRioRecyclerView;

      public static final int zensaRioText;

      public static final int cannedProgressContainer;

      public static final int cannedTitle;

      public static final int channelAccountName;

      public static final int channelHeader;

      public static final int channelIconInCard;

      public static final int channelLogo;

      public static final int channelNameText;

      public static final int channelRecyclerView;

      public static final int channelSelection;

      public static final int channelTitle;

      public static final int channelTypeImage;

      public static final int chatInfo;

      public static final int chatInfoTitle;

      public static final int chatLayout;

      public static final int chatTranscript;

      public static final int contactImageInCard;

      public static final int contactLayoutContainer;

      public static final int contactNameInCard;

      public static final int contactNumberInCard;

      public static final int container;

      public static final int contentContainer;

      public static final int coordinatorRoot = 2131362645;

      public static final int copy;

      public static final int currecyId;

      public static final int dataContainer;

      public static final int dateCreated;

      public static final int delete;

      public static final int dialogFragment;

      public static final int divider;

      public static final int documentContainer;

      public static final int documentName;

      public static final int documentSize;

      public static final int documentViewer;

      public static final int download;

      public static final int downloadProgress;

      public static final int downloadStatusContainer;

      public static final int download_progress;

      public static final int emailId;

      public static final int emptyImage;

      public static final int emptyView;

      public static final int endChat;

      public static final int endlessLoader;

      public static final int expandMessage;

      public static final int expandTemplateMessage;

      public static final int fileContainer;

      public static final int fileIcon;

      public static final int fileNameText;

      public static final int fileSize;

      public static final int fileTypeThumb;

      public static final int filterEmptyContainer;

      public static final int filterIcon;

      public static final int filterProgressContainer;

      public static final int filterRecyclerView;

      public static final int firstLine;

      public static final int fragmentContainer;

      public static final int fragmentTitle;

      public static final int header;

      public static final int headerChannelLogo;

      public static final int headerContainer;

      public static final int highNumber;

      public static final int highText;

      public static final int homeFragment;

      public static final int imItemName;

      public static final int im_toolbar;

      public static final int imageContainer;

      public static final int imageDownloadIcon;

      public static final int imageThumb;

      public static final int imageThumbContainer;

      public static final int imageView;

      public static final int imageViewContainer = 2131363333;

      public static final int imageViewer;

      public static final int infoButton;

      public static final int infoText;

      public static final int infocontainer;

      public static final int inputContent;

      public static final int insertButton;

      public static final int itemContainer;

      public static final int itemPreviewIcon;

      public static final int itemSelection;

      public static final int languageContainer;

      public static final int languageEmptyContainer;

      public static final int languageName;

      public static final int languageProgressContainer;

      public static final int languageRecyclerView;

      public static final int languageText;

      public static final int lastSeenInCard;

      public static final int layoutContainer;

      public static final int lineView;

      public static final int listContainer;

      public static final int loadingProgress;

      public static final int loadingView;

      public static final int locationChatLayout;

      public static final int locationText;

      public static final int locationTime;

      public static final int locationcontainer;

      public static final int logsContent;

      public static final int logsContent2;

      public static final int lowNumber;

      public static final int lowText;

      public static final int mapIconContainer;

      public static final int mapImage;

      public static final int menuIcon;

      public static final int menuList;

      public static final int menuTitle;

      public static final int message;

      public static final int messageContainer;

      public static final int messageEmptyContainer;

      public static final int messageHeader;

      public static final int messageInputView;

      public static final int messageItemContainer;

      public static final int messageTextcontainer;

      public static final int messageTitle;

      public static final int messageTitleContainer;

      public static final int message_id = 2131363723;

      public static final int messagesRecyclerView;

      public static final int moduleList;

      public static final int moduleName;

      public static final int moreOptionsItem;

      public static final int nameContainer;

      public static final int newMessageHeader;

      public static final int openButton;

      public static final int orgIdText;

      public static final int orgRecyclerView;

      public static final int organisationTitle;

      public static final int pager;

      public static final int parentContainer = 2131364116;

      public static final int playOrPause;

      public static final int portalnameText;

      public static final int progressBar;

      public static final int progressView;

      public static final int recyclerContainer;

      public static final int refresh;

      public static final int reopenChat;

      public static final int reply;

      public static final int replyContainer;

      public static final int replyImage;

      public static final int replyMessage;

      public static final int replySender;

      public static final int replyTextContainer;

      public static final int replyTextImage;

      public static final int replyTextMessage;

      public static final int replyTextSender;

      public static final int resend;

      public static final int sandboxImage;

      public static final int scrollToLastButton;

      public static final int searchContainer;

      public static final int searchField;

      public static final int searchIcon;

      public static final int searchText;

      public static final int sendButton;

      public static final int sendContainer;

      public static final int sendOrInsert;

      public static final int senderImage;

      public static final int sessionDetailsList;

      public static final int sessionEmptyContainer;

      public static final int sessionFieldName;

      public static final int sessionFieldValue;

      public static final int sessionFilterContainer;

      public static final int sessionFilterName;

      public static final int sessionFilterRecyclerView;

      public static final int sessionFragmentContainer;

      public static final int sessionProgressContainer;

      public static final int sessionStatusFilter;

      public static final int sessionUserImage;

      public static final int sessionView;

      public static final int sessionViewHeader;

      public static final int sessionViewItems;

      public static final int session_error_description;

      public static final int session_error_icon;

      public static final int session_error_retry;

      public static final int session_error_retry_progress;

      public static final int session_error_title;

      public static final int sessionsPager;

      public static final int sessionsRecyclerView;

      public static final int sessionsTab;

      public static final int sessionsTabBottom;

      public static final int sliderTextId;

      public static final int statusContainer;

      public static final int statusImage;

      public static final int stickyMessageHeader;

      public static final int subject;

      public static final int subscribe;

      public static final int suggestedReplyId;

      public static final int summary;

      public static final int swipeContainer;

      public static final int tabLayout;

      public static final int tabTitle = 2131365136;

      public static final int tagId;

      public static final int templateId;

      public static final int textContainer;

      public static final int textInputLayout;

      public static final int tickContainer;

      public static final int tickIcon;

      public static final int time;

      public static final int timeText;

      public static final int titleContainer;

      public static final int tool_bar;

      public static final int toolbarTitle;

      public static final int topPaddingView;

      public static final int unBlockUser;

      public static final int unhandledTextInfo;

      public static final int unreadAndAssigneeContainer;

      public static final int unreadCount;

      public static final int unsubscribe;

      public static final int uploadAttachmentContainer;

      public static final int uploadFile;

      public static final int uploadImage;

      public static final int userImage;

      public static final int videDownloadIcon;

      public static final int videoContainer;

      public static final int videoPlayIcon;

      public static final int videoViewContainer = 2131365597;

      public static final int videoViewer;

      public static final int viedeoView;

      public static final int viewPager;

      public static final int viewTicket;

      public static final int viewsContainer;

      static {
        FragmentContainer = 2131361807;
        actorName = 2131361911;
        agentAndBotTab = 2131361982;
        agentEmptyContainer = 2131361983;
        agentListRecyclerView = 2131361984;
        agentName = 2131361985;
        agentProgressContainer = 2131361986;
        agentUserImage = 2131361987;
        agentsViewPager = 2131361993;
        aiChat = 2131362004;
        aiRefine = 2131362005;
        assigneeFilterRecyclerView = 2131362106;
        assigneeFilterText = 2131362107;
        assigneeImage = 2131362108;
        assigneeSelection = 2131362109;
        attachButton = 2131362115;
        attachReplyTextContainer = 2131362125;
        attachmentAudioContainer = 2131362145;
        attachmentContainer = 2131362146;
        attachmentItemContainer = 2131362151;
        attachmentName = 2131362155;
        attachmentSenderImage = 2131362157;
        attachmentSize = 2131362158;
        attachmentText = 2131362160;
        attachmentThumbnail = 2131362161;
        attachmentThumbnailCard = 2131362162;
        attachmentTime = 2131362163;
        attachmentTime2 = 2131362164;
        attachmentView = 2131362165;
        attachmentsList = 2131362187;
        audioContainer = 2131362195;
        audioSeekBar = 2131362196;
        audioText = 2131362197;
        backIcon = 2131362229;
        blockUser = 2131362267;
        borderLine = 2131362284;
        botAgentListRecyclerView = 2131362285;
        botEmptyContainer = 2131362286;
        botIcon = 2131362287;
        botName = 2131362288;
        botProgressContainer = 2131362289;
        botsProgress = 2131362290;
        botsRecylerView = 2131362291;
        bottomContainer = 2131362294;
        cancelIcon = 2131362370;
        cancelReplyButton = 2131362371;
        canedTags = 2131362380;
        cannedBottomContainer = 2131362381;
        cannedButton = 2131362382;
        cannedContainerHolder = 2131362383;
        cannedDataContainer = 2131362384;
        cannedEmptyContainer = 2131362385;
        cannedId = 2131362386;
        cannedLayoutContainer = 2131362387;
        zensaRioRecyclerView = 2131362388;
        zensaRioText = 2131362389;
        cannedProgressContainer = 2131362390;
        cannedTitle = 2131362391;
        channelAccountName = 2131362441;
        channelHeader = 2131362442;
        channelIconInCard = 2131362443;
        channelLogo = 2131362444;
        channelNameText = 2131362445;
        channelRecyclerView = 2131362446;
        channelSelection = 2131362447;
        channelTitle = 2131362448;
        channelTypeImage = 2131362449;
        chatInfo = 2131362453;
        chatInfoTitle = 2131362454;
        chatLayout = 2131362455;
        chatTranscript = 2131362456;
        contactImageInCard = 2131362600;
        contactLayoutContainer = 2131362601;
        contactNameInCard = 2131362602;
        contactNumberInCard = 2131362603;
        container = 2131362629;
        contentContainer = 2131362632;
        copy = 2131362647;
        currecyId = 2131362710;
        dataContainer = 2131362750;
        dateCreated = 2131362760;
        delete = 2131362792;
        dialogFragment = 2131362840;
        divider = 2131362872;
        documentContainer = 2131362876;
        documentName = 2131362877;
        documentSize = 2131362878;
        documentViewer = 2131362879;
        download = 2131362884;
        downloadProgress = 2131362885;
        downloadStatusContainer = 2131362886;
        download_progress = 2131362890;
        emailId = 2131362980;
        emptyImage = 2131362995;
        emptyView = 2131362996;
        endChat = 2131363004;
        endlessLoader = 2131363014;
        expandMessage = 2131363066;
        expandTemplateMessage = 2131363067;
        fileContainer = 2131363121;
        fileIcon = 2131363123;
        fileNameText = 2131363125;
        fileSize = 2131363126;
        fileTypeThumb = 2131363127;
        filterEmptyContainer = 2131363141;
        filterIcon = 2131363142;
        filterProgressContainer = 2131363144;
        filterRecyclerView = 2131363145;
        firstLine = 2131363172;
        fragmentContainer = 2131363215;
        fragmentTitle = 2131363216;
        header = 2131363267;
        headerChannelLogo = 2131363268;
        headerContainer = 2131363269;
        highNumber = 2131363297;
        highText = 2131363298;
        homeFragment = 2131363303;
        imItemName = 2131363324;
        im_toolbar = 2131363325;
        imageContainer = 2131363327;
        imageDownloadIcon = 2131363328;
        imageThumb = 2131363329;
        imageThumbContainer = 2131363330;
        imageView = 2131363332;
        imageViewer = 2131363334;
        infoButton = 2131363358;
        infoText = 2131363360;
        infocontainer = 2131363369;
        inputContent = 2131363371;
        insertButton = 2131363374;
        itemContainer = 2131363413;
        itemPreviewIcon = 2131363414;
        itemSelection = 2131363416;
        languageContainer = 2131363492;
        languageEmptyContainer = 2131363493;
        languageName = 2131363494;
        languageProgressContainer = 2131363495;
        languageRecyclerView = 2131363496;
        languageText = 2131363497;
        lastSeenInCard = 2131363503;
        layoutContainer = 2131363518;
        lineView = 2131363551;
        listContainer = 2131363575;
        loadingProgress = 2131363594;
        loadingView = 2131363595;
        locationChatLayout = 2131363604;
        locationText = 2131363605;
        locationTime = 2131363606;
        locationcontainer = 2131363612;
        logsContent = 2131363630;
        logsContent2 = 2131363631;
        lowNumber = 2131363636;
        lowText = 2131363637;
        mapIconContainer = 2131363657;
        mapImage = 2131363658;
        menuIcon = 2131363707;
        menuList = 2131363708;
        menuTitle = 2131363709;
        message = 2131363712;
        messageContainer = 2131363714;
        messageEmptyContainer = 2131363715;
        messageHeader = 2131363716;
        messageInputView = 2131363717;
        messageItemContainer = 2131363718;
        messageTextcontainer = 2131363720;
        messageTitle = 2131363721;
        messageTitleContainer = 2131363722;
        messagesRecyclerView = 2131363725;
        moduleList = 2131363751;
        moduleName = 2131363752;
        moreOptionsItem = 2131363767;
        nameContainer = 2131363812;
        newMessageHeader = 2131363844;
        openButton = 2131364008;
        orgIdText = 2131364051;
        orgRecyclerView = 2131364052;
        organisationTitle = 2131364070;
        pager = 2131364112;
        playOrPause = 2131364220;
        portalnameText = 2131364231;
        progressBar = 2131364324;
        progressView = 2131364327;
        recyclerContainer = 2131364399;
        refresh = 2131364408;
        reopenChat = 2131364439;
        reply = 2131364440;
        replyContainer = 2131364441;
        replyImage = 2131364442;
        replyMessage = 2131364443;
        replySender = 2131364444;
        replyTextContainer = 2131364445;
        replyTextImage = 2131364446;
        replyTextMessage = 2131364447;
        replyTextSender = 2131364448;
        resend = 2131364489;
        sandboxImage = 2131364588;
        scrollToLastButton = 2131364670;
        searchContainer = 2131364677;
        searchField = 2131364678;
        searchIcon = 2131364679;
        searchText = 2131364682;
        sendButton = 2131364745;
        sendContainer = 2131364747;
        sendOrInsert = 2131364750;
        senderImage = 2131364762;
        sessionDetailsList = 2131364828;
        sessionEmptyContainer = 2131364829;
        sessionFieldName = 2131364830;
        sessionFieldValue = 2131364831;
        sessionFilterContainer = 2131364832;
        sessionFilterName = 2131364833;
        sessionFilterRecyclerView = 2131364834;
        sessionFragmentContainer = 2131364835;
        sessionProgressContainer = 2131364836;
        sessionStatusFilter = 2131364837;
        sessionUserImage = 2131364838;
        sessionView = 2131364839;
        sessionViewHeader = 2131364840;
        sessionViewItems = 2131364841;
        session_error_description = 2131364843;
        session_error_icon = 2131364844;
        session_error_retry = 2131364845;
        session_error_retry_progress = 2131364846;
        session_error_title = 2131364847;
        sessionsPager = 2131364848;
        sessionsRecyclerView = 2131364849;
        sessionsTab = 2131364850;
        sessionsTabBottom = 2131364851;
        sliderTextId = 2131364969;
        statusContainer = 2131365038;
        statusImage = 2131365039;
        stickyMessageHeader = 2131365052;
        subject = 2131365085;
        subscribe = 2131365093;
        suggestedReplyId = 2131365095;
        summary = 2131365098;
        swipeContainer = 2131365106;
        tabLayout = 2131365134;
        tagId = 2131365155;
        templateId = 2131365234;
        textContainer = 2131365266;
        textInputLayout = 2131365271;
        tickContainer = 2131365310;
        tickIcon = 2131365311;
        time = 2131365313;
        timeText = 2131365317;
        titleContainer = 2131365353;
        tool_bar = 2131365367;
        toolbarTitle = 2131365369;
        topPaddingView = 2131365375;
        unBlockUser = 2131365486;
        unhandledTextInfo = 2131365497;
        unreadAndAssigneeContainer = 2131365506;
        unreadCount = 2131365508;
        unsubscribe = 2131365516;
        uploadAttachmentContainer = 2131365533;
        uploadFile = 2131365534;
        uploadImage = 2131365535;
        userImage = 2131365544;
        videDownloadIcon = 2131365593;
        videoContainer = 2131365594;
        videoPlayIcon = 2131365595;
        videoViewer = 2131365598;
        viedeoView = 2131365601;
        viewPager = 2131365605;
        viewTicket = 2131365606;
        viewsContainer = 2131365624;
      }
    }

    public static final class anim {
      public static final int custom_fade_in;

      public static final int custom_fade_out;

      public static final int enter_in;

      public static final int fade_in;

      public static final int fade_out = 2130772011;

      public static final int im_slide_in_left;

      public static final int im_slide_in_right;

      public static final int im_slide_out_left;

      public static final int im_slide_out_right;

      public static final int slide_in = 2130772042;

      public static final int slide_out = 2130772043;

      public static final int zoom_in;

      public static final int zoom_out;

      static {
        custom_fade_in = 2130772002;
        custom_fade_out = 2130772003;
        enter_in = 2130772009;
        fade_in = 2130772010;
        im_slide_in_left = 2130772013;
        im_slide_in_right = 2130772014;
        im_slide_out_left = 2130772015;
        im_slide_out_right = 2130772016;
        zoom_in = 2130772048;
        zoom_out = 2130772049;
      }
    }

    public static final class array {
      public static final int ai_analysis_durations;

      public static final int filterArray;

      public static final int viewArray;

      static {
        ai_analysis_durations = 2130903041;
        filterArray = 2130903051;
        viewArray = 2130903057;
      }
    }

    public static final class attr {
      public static final int cornerRadius = 2130969148;

      public static final int fontType = 2130969386;

      public static final int imAccentColor;

      public static final int imAccentLight;

      public static final int imActionColorDisabled = 2130969450;

      public static final int imBackground;

      public static final int imBackgroundSecondary = 2130969452;

      public static final int imButtonInverseColor = 2130969453;

      public static final int imChatBubbleRadius = 2130969454;

      public static final int imColorCritical = 2130969455;

      public static final int imColorCriticalVariant = 2130969456;

      public static final int imColorOutline = 2130969457;

      public static final int imColorOutlineVariant = 2130969458;

      public static final int imColorPositive = 2130969459;

      public static final int imColorPositiveVariant = 2130969460;

      public static final int imColorWarning = 2130969461;

      public static final int imColorWarningVariant = 2130969462;

      public static final int imConversationBg = 2130969463;

      public static final int imDateBg = 2130969464;

      public static final int imIconColorDisabled;

      public static final int imInMsgBg;

      public static final int imIsDark;

      public static final int imMessageSentBg = 2130969468;

      public static final int imNeutralBg1 = 2130969469;

      public static final int imNeutralBg2;

      public static final int imNeutralBg3;

      public static final int imOutMsgBg;

      public static final int imPrimaryColor = 2130969473;

      public static final int imSelection = 2130969474;

      public static final int imSessionActionColor = 2130969475;

      public static final int imSessionBg = 2130969476;

      public static final int imSessionStatusActionStyle = 2130969477;

      public static final int imSessionStatusContainerStyle = 2130969478;

      public static final int imSessionStatusDescriptionStyle = 2130969479;

      public static final int imSessionStatusTitleStyle = 2130969480;

      public static final int imTemplateListBg;

      public static final int imTextColorDisabled = 2130969482;

      public static final int imTextColorPrimary;

      public static final int imTextColorPrimaryInverse;

      public static final int imTextColorSecondary;

      public static final int imThumbnailBg;

      public static final int imTitleSize = 2130969487;

      public static final int im_state_critical;

      public static final int im_state_positive;

      public static final int im_state_warning;

      public static final int radius = 2130969922;

      public static final int round_radius = 2130969954;

      public static final int themeColor = 2130970220;

      static {
        imAccentColor = 2130969448;
        imAccentLight = 2130969449;
        imBackground = 2130969451;
        imIconColorDisabled = 2130969465;
        imInMsgBg = 2130969466;
        imIsDark = 2130969467;
        imNeutralBg2 = 2130969470;
        imNeutralBg3 = 2130969471;
        imOutMsgBg = 2130969472;
        imTemplateListBg = 2130969481;
        imTextColorPrimary = 2130969483;
        imTextColorPrimaryInverse = 2130969484;
        imTextColorSecondary = 2130969485;
        imThumbnailBg = 2130969486;
        im_state_critical = 2130969488;
        im_state_positive = 2130969489;
        im_state_warning = 2130969490;
      }
    }

    public static final class color {
      public static final int action_accent_bg_selector = 2131099678;

      public static final int action_accent_ripple_selector = 2131099679;

      public static final int bg_blank_color = 2131099742;

      public static final int black;

      public static final int black_60 = 2131099745;

      public static final int border_no_disable_color_selector = 2131099918;

      public static final int border_subdued_no_disable_color_selector;

      public static final int channel_selection = 2131099943;

      public static final int custom_tab_title_color = 2131099970;

      public static final int deleted_color;

      public static final int delivery_color = 2131099973;

      public static final int failed_color;

      public static final int im_color_action_disabled_dark = 2131100242;

      public static final int im_color_action_disabled_light = 2131100243;

      public static final int im_color_critical_dark = 2131100244;

      public static final int im_color_critical_light = 2131100245;

      public static final int im_color_critical_variant_dark = 2131100246;

      public static final int im_color_critical_variant_light = 2131100247;

      public static final int im_color_icon_disabled_dark = 2131100248;

      public static final int im_color_icon_disabled_light = 2131100249;

      public static final int im_color_outline_dark = 2131100250;

      public static final int im_color_outline_light = 2131100251;

      public static final int im_color_outline_variant_dark = 2131100252;

      public static final int im_color_outline_variant_light = 2131100253;

      public static final int im_color_positive_dark = 2131100254;

      public static final int im_color_positive_light = 2131100255;

      public static final int im_color_positive_variant_dark = 2131100256;

      public static final int im_color_positive_variant_light = 2131100257;

      public static final int im_color_text_disabled_dark = 2131100258;

      public static final int im_color_text_disabled_light = 2131100259;

      public static final int im_color_warning_dark = 2131100260;

      public static final int im_color_warning_light = 2131100261;

      public static final int im_color_warning_variant_dark = 2131100262;

      public static final int im_color_warning_variant_light = 2131100263;

      public static final int im_palette_gray10 = 2131100264;

      public static final int im_palette_gray20 = 2131100265;

      public static final int im_palette_gray30 = 2131100266;

      public static final int im_palette_gray40 = 2131100267;

      public static final int im_palette_gray50 = 2131100268;

      public static final int im_palette_gray60 = 2131100269;

      public static final int im_palette_gray70 = 2131100270;

      public static final int im_palette_gray80 = 2131100271;

      public static final int im_palette_green30 = 2131100272;

      public static final int im_palette_green40 = 2131100273;

      public static final int im_palette_green50 = 2131100274;

      public static final int im_palette_green70 = 2131100275;

      public static final int im_palette_neutral100 = 2131100276;

      public static final int im_palette_neutral90 = 2131100277;

      public static final int im_palette_red30 = 2131100278;

      public static final int im_palette_red40 = 2131100279;

      public static final int im_palette_red50 = 2131100280;

      public static final int im_palette_red70 = 2131100281;

      public static final int im_palette_yellow30 = 2131100282;

      public static final int im_palette_yellow40 = 2131100283;

      public static final int im_palette_yellow50 = 2131100284;

      public static final int im_palette_yellow70 = 2131100285;

      public static final int imtext_60dark = 2131100287;

      public static final int imtext_87dark = 2131100288;

      public static final int preview_nav_bar_color;

      public static final int seek_bar_color;

      public static final int summary_text_color = 2131101772;

      public static final int text_on_accent_selector;

      public static final int white = 2131101964;

      static {
        black = 2131099744;
        border_subdued_no_disable_color_selector = 2131099919;
        deleted_color = 2131099972;
        failed_color = 2131100060;
        preview_nav_bar_color = 2131101530;
        seek_bar_color = 2131101734;
        text_on_accent_selector = 2131101784;
      }
    }

    public static final class dimen {
      public static final int bubbleMargin = 2131165278;

      public static final int divider_padding = 2131165350;

      public static final int filepickerBottomsheetCornerRadius = 2131165359;

      public static final int messageBubblePaddig = 2131166031;

      public static final int textSize14sp = 2131166300;

      public static final int textSize16sp = 2131166301;

      public static final int thumbnailTileSize = 2131166309;

      public static final int tool_bar_elevation = 2131166311;
    }

    public static final class drawable {
      public static final int action_footer_accent_bg;

      public static final int ai_feature = 2131230889;

      public static final int bg_bot_button;

      public static final int bg_bot_button_selected;

      public static final int bg_botmessage;

      public static final int bg_bottomsheet = 2131230952;

      public static final int bg_channel_selection = 2131230953;

      public static final int bg_circle_im = 2131230954;

      public static final int bg_circular_progress = 2131230955;

      public static final int bg_default = 2131230957;

      public static final int bg_download_radio_button = 2131230958;

      public static final int bg_dragbar = 2131230959;

      public static final int bg_edittext = 2131230962;

      public static final int bg_filter = 2131230963;

      public static final int bg_grey_16dpcurved = 2131230964;

      public static final int bg_horizontal_progress_bots = 2131230966;

      public static final int bg_iconimage = 2131230967;

      public static final int bg_image_default = 2131230968;

      public static final int bg_infoenditem = 2131230969;

      public static final int bg_infoitem = 2131230970;

      public static final int bg_input_leftcorner = 2131230971;

      public static final int bg_input_view = 2131230972;

      public static final int bg_item_selection = 2131230973;

      public static final int bg_messagecompose = 2131230974;

      public static final int bg_messagedeleted;

      public static final int bg_messagefailed;

      public static final int bg_messageitem;

      public static final int bg_messagelist = 2131230978;

      public static final int bg_messagereply = 2131230979;

      public static final int bg_messagesent;

      public static final int bg_neutral3_curved = 2131230986;

      public static final int bg_play_pause = 2131230987;

      public static final int bg_popup = 2131230988;

      public static final int bg_popup_menu;

      public static final int bg_radio_checkbox;

      public static final int bg_radiobutton_channel = 2131230991;

      public static final int bg_roudedthemecolor = 2131230992;

      public static final int bg_round_transparent = 2131230993;

      public static final int bg_round_white = 2131230994;

      public static final int bg_roundedfragment;

      public static final int bg_roundedimage = 2131230996;

      public static final int bg_roundrect_transparent = 2131230997;

      public static final int bg_scrolltobottom = 2131230998;

      public static final int bg_search = 2131230999;

      public static final int bg_searchtext = 2131231000;

      public static final int bg_searchtext_dark;

      public static final int bg_session_status = 2131231002;

      public static final int bg_swipereply;

      public static final int bg_template_selection = 2131231004;

      public static final int bg_timeheader = 2131231005;

      public static final int bg_unread_count = 2131231007;

      public static final int bg_white_16dpcurved = 2131231008;

      public static final int border_overlay;

      public static final int ic_ai_error;

      public static final int ic_attachment_plus = 2131231277;

      public static final int ic_backarrow;

      public static final int ic_blocked;

      public static final int ic_blocked_user = 2131231307;

      public static final int ic_bm;

      public static final int ic_bot = 2131231310;

      public static final int ic_bot_new;

      public static final int ic_cancel_rounded = 2131231319;

      public static final int ic_canned_message;

      public static final int ic_channel_default;

      public static final int ic_chat_expired = 2131231323;

      public static final int ic_chevron_right;

      public static final int ic_contact = 2131231339;

      public static final int ic_contact_24 = 2131231340;

      public static final int ic_contact_circle;

      public static final int ic_contact_default;

      public static final int ic_contact_white = 2131231343;

      public static final int ic_dashboard_black_24dp = 2131231351;

      public static final int ic_dots_horizontal;

      public static final int ic_doubletick;

      public static final int ic_emptyconvo = 2131231363;

      public static final int ic_emptyconvo_dark;

      public static final int ic_end_chat = 2131231365;

      public static final int ic_end_session = 2131231366;

      public static final int ic_file_default;

      public static final int ic_filter_24;

      public static final int ic_filter_im = 2131231379;

      public static final int ic_im_audio;

      public static final int ic_im_cancel;

      public static final int ic_im_file;

      public static final int ic_im_image;

      public static final int ic_im_media;

      public static final int ic_im_radiobutton = 2131231402;

      public static final int ic_im_radiobutton_selected = 2131231403;

      public static final int ic_im_responded;

      public static final int ic_im_skipped;

      public static final int ic_im_yettorespond;

      public static final int ic_imcalendar = 2131231407;

      public static final int ic_imdownarrow = 2131231408;

      public static final int ic_imdownload = 2131231409;

      public static final int ic_imfailed;

      public static final int ic_iminfo = 2131231411;

      public static final int ic_imlocation;

      public static final int ic_imlocation2 = 2131231413;

      public static final int ic_immedia = 2131231414;

      public static final int ic_impdf;

      public static final int ic_imppt;

      public static final int ic_imrightarrow = 2131231417;

      public static final int ic_imsearch;

      public static final int ic_imsend = 2131231419;

      public static final int ic_imunassigned;

      public static final int ic_line;

      public static final int ic_magic_wand_24 = 2131231442;

      public static final int ic_map = 2131231443;

      public static final int ic_messagereply;

      public static final int ic_messenger;

      public static final int ic_notif_send;

      public static final int ic_pause_im;

      public static final int ic_play_im;

      public static final int ic_queued;

      public static final int ic_renew;

      public static final int ic_right_arrow_24dp = 2131231503;

      public static final int ic_sandbox = 2131231507;

      public static final int ic_scroll_to_bottom;

      public static final int ic_singletick;

      public static final int ic_telegram;

      public static final int ic_tick_im;

      public static final int ic_tick_rounded_fill = 2131231523;

      public static final int ic_tone_negative_24;

      public static final int ic_tone_neutral_24;

      public static final int ic_tone_positive_24;

      public static final int ic_twilio;

      public static final int ic_txt = 2131231536;

      public static final int ic_wechat;

      public static final int ic_whatsapp;

      public static final int ic_whatsapp_lined = 2131231546;

      public static final int ic_xls;

      public static final int more_options = 2131231673;

      public static final int popup_im_handle;

      static {
        action_footer_accent_bg = 2131230878;
        bg_bot_button = 2131230949;
        bg_bot_button_selected = 2131230950;
        bg_botmessage = 2131230951;
        bg_messagedeleted = 2131230975;
        bg_messagefailed = 2131230976;
        bg_messageitem = 2131230977;
        bg_messagesent = 2131230980;
        bg_popup_menu = 2131230989;
        bg_radio_checkbox = 2131230990;
        bg_roundedfragment = 2131230995;
        bg_searchtext_dark = 2131231001;
        bg_swipereply = 2131231003;
        border_overlay = 2131231017;
        ic_ai_error = 2131231272;
        ic_backarrow = 2131231279;
        ic_blocked = 2131231306;
        ic_bm = 2131231309;
        ic_bot_new = 2131231311;
        ic_canned_message = 2131231320;
        ic_channel_default = 2131231321;
        ic_chevron_right = 2131231332;
        ic_contact_circle = 2131231341;
        ic_contact_default = 2131231342;
        ic_dots_horizontal = 2131231353;
        ic_doubletick = 2131231354;
        ic_emptyconvo_dark = 2131231364;
        ic_file_default = 2131231377;
        ic_filter_24 = 2131231378;
        ic_im_audio = 2131231395;
        ic_im_cancel = 2131231396;
        ic_im_file = 2131231397;
        ic_im_image = 2131231398;
        ic_im_media = 2131231400;
        ic_im_responded = 2131231404;
        ic_im_skipped = 2131231405;
        ic_im_yettorespond = 2131231406;
        ic_imfailed = 2131231410;
        ic_imlocation = 2131231412;
        ic_impdf = 2131231415;
        ic_imppt = 2131231416;
        ic_imsearch = 2131231418;
        ic_imunassigned = 2131231420;
        ic_line = 2131231435;
        ic_messagereply = 2131231447;
        ic_messenger = 2131231448;
        ic_notif_send = 2131231462;
        ic_pause_im = 2131231481;
        ic_play_im = 2131231491;
        ic_queued = 2131231496;
        ic_renew = 2131231501;
        ic_scroll_to_bottom = 2131231509;
        ic_singletick = 2131231514;
        ic_telegram = 2131231520;
        ic_tick_im = 2131231522;
        ic_tone_negative_24 = 2131231527;
        ic_tone_neutral_24 = 2131231528;
        ic_tone_positive_24 = 2131231529;
        ic_twilio = 2131231535;
        ic_wechat = 2131231544;
        ic_whatsapp = 2131231545;
        ic_xls = 2131231555;
        popup_im_handle = 2131231857;
      }
    }

    public static final class layout {
      public static final int activity_attachment;

      public static final int activity_cannedpreview;

      public static final int activity_chatinfo;

      public static final int activity_logs;

      public static final int activity_pubsub;

      public static final int activity_uploadattachment;

      public static final int activity_zohoim;

      public static final int activity_zohoimnotification;

      public static final int contact_info_card2_layout;

      public static final int contact_info_card_layout;

      public static final int fragment_agents_pager;

      public static final int fragment_agentslist;

      public static final int fragment_attachment;

      public static final int fragment_audio_attachment;

      public static final int fragment_botagentlist;

      public static final int fragment_bots_list;

      public static final int fragment_zensario;

      public static final int fragment_cannedpreview;

      public static final int fragment_channels;

      public static final int fragment_chat_info_attachment_list;

      public static final int fragment_chat_info_attachments;

      public static final int fragment_chat_info_new;

      public static final int fragment_chat_info_session_details;

      public static final int fragment_file_attachment;

      public static final int fragment_im_filter;

      public static final int fragment_image_attachment;

      public static final int fragment_language;

      public static final int fragment_messageoptions;

      public static final int fragment_messages;

      public static final int fragment_organization;

      public static final int fragment_pagerattachment;

      public static final int fragment_sessions;

      public static final int fragment_sessionspager;

      public static final int fragment_sessionview;

      public static final int fragment_template;

      public static final int fragment_templatebase;

      public static final int fragment_templatefilter;

      public static final int fragment_templatelist;

      public static final int fragment_templatepreview;

      public static final int fragment_uploadattachment;

      public static final int fragment_video_attachment;

      public static final int im_base_list_item;

      public static final int item_agentlist;

      public static final int item_assigneefilter;

      public static final int item_attachment;

      public static final int item_attachment_audio;

      public static final int item_attachment_file;

      public static final int item_attachment_image;

      public static final int item_attachment_video;

      public static final int item_bot;

      public static final int item_botagent;

      public static final int item_cannedfiltermessage;

      public static final int item_zensario;

      public static final int item_channel;

      public static final int item_channelheader;

      public static final int item_deletedmessage;

      public static final int item_external_info;

      public static final int item_info;

      public static final int item_language;

      public static final int item_layout;

      public static final int item_layout_audio;

      public static final int item_layout_viewpager;

      public static final int item_listtemplate;

      public static final int item_loading;

      public static final int item_location;

      public static final int item_mesage;

      public static final int item_messageheader;

      public static final int item_messageloadview;

      public static final int item_messagepadding;

      public static final int item_newmessageheader;

      public static final int item_organization;

      public static final int item_session;

      public static final int item_session_singleline;

      public static final int item_sessionviewheader;

      public static final int item_statusfilter;

      public static final int item_template;

      public static final int item_unhandled;

      public static final int layout_chat_info_attachment_list_item;

      public static final int layout_chat_info_module_list_item;

      public static final int layout_chat_info_session_details_list_item;

      public static final int layout_fixed_popup_menu_item;

      public static final int layout_im_custom_popup_menu;

      public static final int layout_im_custom_popup_menu_item;

      public static final int layout_im_messageinput;

      public static final int layout_replycontainer;

      public static final int layout_replytextcontainer;

      public static final int layout_toolbar;

      public static final int layout_toolbar_attachment;

      public static final int layout_toolbar_default;

      public static final int layout_toolbar_im;

      public static final int tab_layout_custom_medium_title;

      public static final int view_currency_input;

      public static final int view_date_input;

      public static final int view_email_input;

      public static final int view_file_input;

      public static final int view_image;

      public static final int view_layout_file_input;

      public static final int view_location_input;

      public static final int view_number_input;

      public static final int view_slider_input;

      public static final int view_text_input;

      public static final int view_url_input;

      public static final int view_video;

      static {
        activity_attachment = 2131558437;
        activity_cannedpreview = 2131558440;
        activity_chatinfo = 2131558441;
        activity_logs = 2131558453;
        activity_pubsub = 2131558473;
        activity_uploadattachment = 2131558482;
        activity_zohoim = 2131558487;
        activity_zohoimnotification = 2131558488;
        contact_info_card2_layout = 2131558548;
        contact_info_card_layout = 2131558549;
        fragment_agents_pager = 2131558631;
        fragment_agentslist = 2131558632;
        fragment_attachment = 2131558633;
        fragment_audio_attachment = 2131558636;
        fragment_botagentlist = 2131558640;
        fragment_bots_list = 2131558641;
        fragment_zensario = 2131558643;
        fragment_cannedpreview = 2131558644;
        fragment_channels = 2131558646;
        fragment_chat_info_attachment_list = 2131558647;
        fragment_chat_info_attachments = 2131558648;
        fragment_chat_info_new = 2131558649;
        fragment_chat_info_session_details = 2131558650;
        fragment_file_attachment = 2131558668;
        fragment_im_filter = 2131558670;
        fragment_image_attachment = 2131558672;
        fragment_language = 2131558678;
        fragment_messageoptions = 2131558683;
        fragment_messages = 2131558684;
        fragment_organization = 2131558697;
        fragment_pagerattachment = 2131558699;
        fragment_sessions = 2131558720;
        fragment_sessionspager = 2131558721;
        fragment_sessionview = 2131558722;
        fragment_template = 2131558729;
        fragment_templatebase = 2131558730;
        fragment_templatefilter = 2131558731;
        fragment_templatelist = 2131558732;
        fragment_templatepreview = 2131558733;
        fragment_uploadattachment = 2131558741;
        fragment_video_attachment = 2131558743;
        im_base_list_item = 2131558755;
        item_agentlist = 2131558770;
        item_assigneefilter = 2131558771;
        item_attachment = 2131558772;
        item_attachment_audio = 2131558773;
        item_attachment_file = 2131558774;
        item_attachment_image = 2131558775;
        item_attachment_video = 2131558776;
        item_bot = 2131558780;
        item_botagent = 2131558781;
        item_cannedfiltermessage = 2131558782;
        item_zensario = 2131558783;
        item_channel = 2131558784;
        item_channelheader = 2131558785;
        item_deletedmessage = 2131558787;
        item_external_info = 2131558788;
        item_info = 2131558790;
        item_language = 2131558793;
        item_layout = 2131558794;
        item_layout_audio = 2131558795;
        item_layout_viewpager = 2131558797;
        item_listtemplate = 2131558799;
        item_loading = 2131558800;
        item_location = 2131558801;
        item_mesage = 2131558802;
        item_messageheader = 2131558803;
        item_messageloadview = 2131558804;
        item_messagepadding = 2131558805;
        item_newmessageheader = 2131558809;
        item_organization = 2131558811;
        item_session = 2131558814;
        item_session_singleline = 2131558815;
        item_sessionviewheader = 2131558816;
        item_statusfilter = 2131558817;
        item_template = 2131558824;
        item_unhandled = 2131558827;
        layout_chat_info_attachment_list_item = 2131558837;
        layout_chat_info_module_list_item = 2131558838;
        layout_chat_info_session_details_list_item = 2131558839;
        layout_fixed_popup_menu_item = 2131558840;
        layout_im_custom_popup_menu = 2131558842;
        layout_im_custom_popup_menu_item = 2131558843;
        layout_im_messageinput = 2131558844;
        layout_replycontainer = 2131558848;
        layout_replytextcontainer = 2131558849;
        layout_toolbar = 2131558854;
        layout_toolbar_attachment = 2131558855;
        layout_toolbar_default = 2131558856;
        layout_toolbar_im = 2131558857;
        tab_layout_custom_medium_title = 2131559076;
        view_currency_input = 2131559117;
        view_date_input = 2131559122;
        view_email_input = 2131559123;
        view_file_input = 2131559124;
        view_image = 2131559125;
        view_layout_file_input = 2131559127;
        view_location_input = 2131559128;
        view_number_input = 2131559131;
        view_slider_input = 2131559133;
        view_text_input = 2131559134;
        view_url_input = 2131559135;
        view_video = 2131559136;
      }
    }

    public static final class menu {
      public static final int menu_download;

      public static final int menu_message_fragment_canned_menu;

      public static final int menu_message_fragment_more_option;

      static {
        menu_download = 2131689477;
        menu_message_fragment_canned_menu = 2131689478;
        menu_message_fragment_more_option = 2131689479;
      }
    }

    public static final class string {
      public static final int agents;

      public static final int ai_analysis_action;

      public static final int ai_analysis_duration_filter_head;

      public static final int ai_analysis_generated_time_format;

      public static final int ai_analysis_generating_hint;

      public static final int ai_analysis_head;

      public static final int ai_analysis_head_sentiment;

      public static final int ai_analysis_head_suggested_replies;

      public static final int ai_analysis_head_summary;

      public static final int ai_analysis_menu_action = 2131952053;

      public static final int ai_analysis_sample_sentiment;

      public static final int ai_analysis_summary_expand_hint;

      public static final int ai_analysis_title;

      public static final int ai_reply_disallow_toast;

      public static final int ai_suggestion_action;

      public static final int ai_suggestion_api_error = 2131952059;

      public static final int ai_suggestion_error;

      public static final int ai_suggestion_menu_action = 2131952061;

      public static final int ai_suggestion_title;

      public static final int ai_summary_error;

      public static final int ai_tone_error;

      public static final int all;

      public static final int all_bots;

      public static final int all_channels;

      public static final int all_conversations_view = 2131952068;

      public static final int assign_to;

      public static final int attachment_download;

      public static final int attachments;

      public static final int block = 2131952191;

      public static final int bots;

      public static final int canned_message;

      public static final int cannot_send_message;

      public static final int channel_name;

      public static final int channels = 2131952247;

      public static final int chat_ai = 2131952251;

      public static final int chat_summary = 2131952252;

      public static final int choose_language_text;

      public static final int choose_template;

      public static final int copy = 2131953120;

      public static final int delete = 2131953147;

      public static final int disable_marketing_text;

      public static final int download = 2131953170;

      public static final int end_chat = 2131953174;

      public static final int end_session = 2131953175;

      public static final int enter_text;

      public static final int failed;

      public static final int file_limit_message;

      public static final int file_not_saved;

      public static final int file_saved;

      public static final int filter = 2131953221;

      public static final int filter_by = 2131953222;

      public static final int filter_responded = 2131953223;

      public static final int filter_yettorespond = 2131953224;

      public static final int generated_on = 2131953347;

      public static final int generating_summary;

      public static final int icon_attachment;

      public static final int im_text_audio;

      public static final int im_text_file;

      public static final int im_text_image;

      public static final int im_text_video;

      public static final int im_yesterday;

      public static final int info;

      public static final int insert_to_reply = 2131953399;

      public static final int integration_type;

      public static final int last_1_hour = 2131953448;

      public static final int last_24_hours = 2131953449;

      public static final int last_48_hours = 2131953450;

      public static final int last_50_messages = 2131953451;

      public static final int last_seen;

      public static final int load_inbetween_messages = 2131953479;

      public static final int loading;

      public static final int location;

      public static final int message_compose_hint;

      public static final int message_deleted;

      public static final int message_failure;

      public static final int message_status;

      public static final int new_messages;

      public static final int no_canned_messages = 2131953665;

      public static final int no_channels = 2131953666;

      public static final int no_conversation = 2131953667;

      public static final int no_results_found = 2131953670;

      public static final int no_whatsapp_template_messages = 2131953671;

      public static final int open_with;

      public static final int organisation;

      public static final int pickUp;

      public static final int preview = 2131953779;

      public static final int refine_message;

      public static final int regenerate_summary = 2131953792;

      public static final int reopen;

      public static final int reply;

      public static final int reply_assistance = 2131953797;

      public static final int resend = 2131953829;

      public static final int responded;

      public static final int search_agents;

      public static final int search_bots;

      public static final int search_by_category;

      public static final int search_channel = 2131953868;

      public static final int search_language_text;

      public static final int search_views = 2131953871;

      public static final int search_with_tag = 2131953872;

      public static final int seding_not_allowed_error_message = 2131953876;

      public static final int see_less;

      public static final int see_more;

      public static final int send = 2131953880;

      public static final int sentiment = 2131953881;

      public static final int sentiment_error_message = 2131953882;

      public static final int server_error;

      public static final int session_created;

      public static final int session_expired;

      public static final int session_id;

      public static final int skipped;

      public static final int suggested_reply = 2131954042;

      public static final int suggested_reply_error_message;

      public static final int summary = 2131954044;

      public static final int summary_error_message = 2131954045;

      public static final int template_messages;

      public static final int text_copied = 2131954090;

      public static final int text_limit_message;

      public static final int today;

      public static final int unblock;

      public static final int upload;

      public static final int view_blocked = 2131954137;

      public static final int view_ended = 2131954138;

      public static final int view_my = 2131954139;

      public static final int view_ticket = 2131954140;

      public static final int view_unassigned = 2131954141;

      public static final int views = 2131954142;

      public static final int yet_to_respond;

      public static final int you;

      public static final int zia_insights = 2131954205;

      static {
        agents = 2131952044;
        ai_analysis_action = 2131952045;
        ai_analysis_duration_filter_head = 2131952046;
        ai_analysis_generated_time_format = 2131952047;
        ai_analysis_generating_hint = 2131952048;
        ai_analysis_head = 2131952049;
        ai_analysis_head_sentiment = 2131952050;
        ai_analysis_head_suggested_replies = 2131952051;
        ai_analysis_head_summary = 2131952052;
        ai_analysis_sample_sentiment = 2131952054;
        ai_analysis_summary_expand_hint = 2131952055;
        ai_analysis_title = 2131952056;
        ai_reply_disallow_toast = 2131952057;
        ai_suggestion_action = 2131952058;
        ai_suggestion_error = 2131952060;
        ai_suggestion_title = 2131952062;
        ai_summary_error = 2131952063;
        ai_tone_error = 2131952064;
        all = 2131952065;
        all_bots = 2131952066;
        all_channels = 2131952067;
        assign_to = 2131952183;
        attachment_download = 2131952184;
        attachments = 2131952187;
        bots = 2131952225;
        canned_message = 2131952243;
        cannot_send_message = 2131952244;
        channel_name = 2131952246;
        choose_language_text = 2131952254;
        choose_template = 2131952255;
        disable_marketing_text = 2131953169;
        enter_text = 2131953177;
        failed = 2131953213;
        file_limit_message = 2131953218;
        file_not_saved = 2131953219;
        file_saved = 2131953220;
        generating_summary = 2131953348;
        icon_attachment = 2131953381;
        im_text_audio = 2131953383;
        im_text_file = 2131953384;
        im_text_image = 2131953385;
        im_text_video = 2131953386;
        im_yesterday = 2131953387;
        info = 2131953393;
        integration_type = 2131953400;
        last_seen = 2131953452;
        loading = 2131953480;
        location = 2131953481;
        message_compose_hint = 2131953586;
        message_deleted = 2131953587;
        message_failure = 2131953588;
        message_status = 2131953589;
        new_messages = 2131953664;
        open_with = 2131953764;
        organisation = 2131953770;
        pickUp = 2131953778;
        refine_message = 2131953790;
        reopen = 2131953795;
        reply = 2131953796;
        responded = 2131953832;
        search_agents = 2131953865;
        search_bots = 2131953866;
        search_by_category = 2131953867;
        search_language_text = 2131953869;
        see_less = 2131953877;
        see_more = 2131953878;
        server_error = 2131953883;
        session_created = 2131953886;
        session_expired = 2131953887;
        session_id = 2131953888;
        skipped = 2131954012;
        suggested_reply_error_message = 2131954043;
        template_messages = 2131954087;
        text_limit_message = 2131954092;
        today = 2131954103;
        unblock = 2131954131;
        upload = 2131954133;
        yet_to_respond = 2131954203;
        you = 2131954204;
      }
    }

    public static final class style {
      public static final int Alert_Button_IM = 2132017152;

      public static final int BottomSheetDialogStyle;

      public static final int DialogAnimation;

      public static final int GreyAccent = 2132017475;

      public static final int IMAlertDialogDark;

      public static final int IMAlertDialogLight;

      public static final int IMAttachmentPreviewTheme;

      public static final int IMBaseBottomSheetDialog = 2132017480;

      public static final int IMBaseTheme;

      public static final int IMBaseThemeDark = 2132017482;

      public static final int IMBottomSheet = 2132017483;

      public static final int IMCheckbox = 2132017484;

      public static final int IMHorizontalProgress = 2132017485;

      public static final int IMProgressbar = 2132017486;

      public static final int MyCustomTextAppearance = 2132017514;

      public static final int SeekBarColor = 2132017566;

      public static final int SessionStatusActionBase = 2132017567;

      public static final int SessionStatusContainerBase = 2132017568;

      public static final int SessionStatusDescriptionBase = 2132017569;

      public static final int SessionStatusNonOutlinedAction = 2132017570;

      public static final int SessionStatusNonOutlinedContainer = 2132017571;

      public static final int SessionStatusNonOutlinedDescription = 2132017572;

      public static final int SessionStatusNonOutlinedTitle = 2132017573;

      public static final int SessionStatusOutlinedAction = 2132017574;

      public static final int SessionStatusOutlinedContainer = 2132017575;

      public static final int SessionStatusOutlinedDescription = 2132017576;

      public static final int SessionStatusOutlinedTitle = 2132017577;

      public static final int SessionStatusTitleBase = 2132017578;

      public static final int Tab = 2132017672;

      public static final int Tab_IM = 2132017673;

      public static final int tab_text = 2132018504;

      static {
        BottomSheetDialogStyle = 2132017458;
        DialogAnimation = 2132017465;
        IMAlertDialogDark = 2132017477;
        IMAlertDialogLight = 2132017478;
        IMAttachmentPreviewTheme = 2132017479;
        IMBaseTheme = 2132017481;
      }
    }

    public static final class styleable {
      public static final int IMEditText_fontType = 0;

      public static final int IMTextView_fontType;

      public static final int[] IMEditText;

      public static final int[] IMTextView;

      public static final int RoundedImageView_radius = 0;

      public static final int[] RoundedImageView;

      public static final int RoundedLayout_cornerRadius;

      public static final int[] RoundedLayout;

        static {
            IMTextView_fontType = 0;
            RoundedLayout_cornerRadius = 0;
            IMEditText = new int[]{R.attr.fontType};
            IMTextView = new int[]{R.attr.fontType};
            RoundedImageView = new int[]{R.attr.radius};
            RoundedLayout = new int[]{R.attr.cornerRadius};
        }
    }
}
