/*
 * Holds the path strings and key names that the app's modules share, grouped into one nested
 * static class per module. Each group builds its paths by putting a private rootPath in front of a
 * suffix, so every path in a group starts with the same segment. The KEY_ constants are bare names
 * with no prefix. Every member is a static final String made from literals and other constants, so
 * each is a compile-time constant. Java copies these values into every class that reads them, so
 * callers must be rebuilt after a value changes.
 */
package com.galmeto.base.constants;

/**
 * 模块路由字符串定义
 */
public class RouterConstant {

    /**
     * Both paths share the /xiaoxiehou prefix; for example xiaoxiehouhome resolves to
     * "/xiaoxiehou/main/liveList" and xiaoxiehouuserpage to "/xiaoxiehou/user/userhomepage".
     */
    public static class XiaoXieHou {
        /**
         * Private, so callers see only the finished paths; changing this value moves every path in
         * the group at once.
         */
        private static final String rootPath = "/xiaoxiehou";
        public static final String xiaoxiehouhome = rootPath + "/main/liveList";
        public static final String xiaoxiehouuserpage = rootPath+"/user/userhomepage";
    }

    public static class Gift {
        private static final String rootPath = "/giftview";
        public static final String GiftAminViewFragment = rootPath + "/GiftAminViewFragment";
        /**
         * Unlike its siblings this value is a plain literal and does not start with rootPath, so
         * it is exactly "/GiftTSData/GiftTSData" and stays the same if rootPath changes.
         */
        public static final String GiftTSData = "/GiftTSData/GiftTSData";
        public static final String outRoomGiftDialog = rootPath + "/outRoomGiftDialog";
    }

    /**
     * 红包模块
     */
    public static class RedEnvelopes {
        /**
         * Shared by this class and by the nested Send and Detail classes, which may read the
         * enclosing class's private static field; Dialog becomes "/redenvelopes/open".
         */
        private static final String rootPath = "/redenvelopes";
        public static final String Dialog = rootPath + "/open";

        /**
         * 发送
         */
        public static class Send {
            /**
             * Resolves to "/redenvelopes/send" through the enclosing class's rootPath.
             */
            public static final String Path = rootPath + "/send";
            /**
             * KEY_CONFIG and KEY_RESULT are plain key names, not paths, and carry no prefix.
             */
            public static final String KEY_CONFIG = "EnvelopesConfig";
            public static final String KEY_RESULT = "RedEnvelopesSendResult";
        }

        //红包详情
        public static class Detail {
            /**
             * Resolves to "/redenvelopes/detail"; the two keys below are bare names without the
             * prefix.
             */
            public static final String Path = rootPath + "/detail";
            public static final String KEY_GroupRedId = "groupRedId";
            public static final String KEY_GroupId = "groupId";
        }

    }

    /**
     * 图片观看模块
     */
    public static class ImgWatch {
        /**
         * The group prefix is "/ImgList", so ImgList itself is "/ImgList/photoList" and PhotoList
         * is "/ImgList/albumPhotoList"; the similar field names point to different paths.
         */
        private static final String rootPath = "/ImgList";
        public static final String ImgList = rootPath + "/photoList";
        public static final String PhotoList = rootPath + "/albumPhotoList";
        public static final String albumActivity = rootPath + "/albumActivity";
        public static final String KEY_IMGS = "img_lists";  //列表
        /**
         * Holds the same text as VideoWatch.KEY_POSITION, so one map keyed by these names can hold
         * only one of the two values at a time.
         */
        public static final String KEY_POSITION = "position"; // 跳转位置
    }

    /**
     * 视频模块
     */
    public static class VideoWatch {
        /**
         * Paths resolve to "/VideoWatch/VideoList" and "/VideoWatch/SmallVideoList"; the key
         * constants that follow carry no prefix.
         */
        private static final String rootPath = "/VideoWatch";
        public static final String VideoList = rootPath + "/VideoList";
        public static final String SmallVideoList = rootPath + "/SmallVideoList";
        public static final String KEY_VIDEO = "video_lists";  //列表
        public static final String KEY_POSITION = "position"; // 跳转位置
    }

    public static class Server {
        private static final String rootPath = "/server";
        /**
         * A bare key name with no path segment.
         */
        public static final String KEY_GUIDE_SOURCE_ID = "source_id";
    }

    /**
     * WEB
     */
    public static class Web {
        private static final String rootPath = "/web";

        /**
         * All three keys are bare names; none of them includes a path segment.
         */
        public static final String KEY_WEB_MODEL = "web_url_model";
        public static final String KEY_WEB_LOGIN_MODEL = "key_web_login_model";
        public static final String KEY_WEB_USER_INFO = "key_web_userinfo";
    }

    /**
     * c端单聊
     */
    public static class CMessage {
        private static final String rootPath = "/chat";

        /**
         * Resolves to "/chat/CHAT", with the suffix kept in upper case.
         */
        public static final String CHAT = rootPath + "/CHAT";
    }

    /**
     * 消息
     */
    public static class Message {
        /**
         * Every path below starts with "/message"; for example Conversation is
         * "/message/conversation" and ConversationFragment is "/message/conversation_fragment".
         */
        private static final String rootPath = "/message";
        public static final String Conversation = rootPath + "/conversation";
        public static final String PrivateChat = rootPath + "/private_chat";
        public static final String GroupChat = rootPath + "/group_chat";
        public static final String Official = rootPath + "/official";
        public static final String ConversationFragment = rootPath + "/conversation_fragment";
        public static final String GuildApply = rootPath + "/guild_apply";

        /**
         * Bare key names without the /message prefix.
         */
        public static final String KEY_Peer = "conv_peer";
        public static final String KEY_ConvType = "conv_type";
    }

    /**
     * 公会
     */
    public static class Guild {
        /**
         * Every Guild constant, including the Organize ones, is rootPath plus a suffix, for
         * example "/guild/GuildDetails" and "/guild/OrganizeSearchActivity".
         */
        private static final String rootPath = "/guild";
        /**
         * 公会详情页
         */
        public static final String GuildDetails = rootPath + "/GuildDetails";
        /**
         * 创建公会/编辑公会
         */
        public static final String CreateOrEditGuild = rootPath + "/CreateOrEditGuild";
        /**
         * 公会管理
         */
        public static final String GuildManage = rootPath + "/GuildManage";
        /**
         * 公会管理员列表
         */
        public static final String GuildManagersList = rootPath + "/GuildManagersList";
        /**
         * 公会成员页面
         */
        public static final String GuildMembersMore = rootPath + "/GuildMembersMore";
        /**
         * 公会申请页面
         */
        public static final String ApplyGuildList = rootPath + "/ApplyGuildList";
        /**
         * 公会资料
         */
        public static final String GuildInfo = rootPath + "/GuildInfo";

        /**
         * 家族搜索界面
         */
        public static final String OrganizeSearchActivity = rootPath + "/OrganizeSearchActivity";

        /**
         * 家族详情界面
         */
        public static final String OrganizeDetailsActivity = rootPath + "/OrganizeDetailsActivity";

        /**
         * 家族成员界面
         */
        public static final String OrganizeMemberActivity = rootPath + "/OrganizeMemberActivity";

    }

    public static class Room {
        /**
         * Prefix for ViewerLiveRoom and LIVE_STATE, giving "/liveroom/ViewerLiveRoomActivity" and
         * "/liveroom/LIVE_STATE".
         */
        private static final String rootPath = "/liveroom";
        public static final String ViewerLiveRoom = rootPath + "/ViewerLiveRoomActivity";
        public static final String LIVE_STATE = rootPath + "/LIVE_STATE";
        /**
         * The only member of this group with neither rootPath nor a leading slash; its value is
         * exactly "ROOM_LIST".
         */
        public static final String ROOM_LIST = "ROOM_LIST";
    }

    public static class User {
        /**
         * Prefix for every User path, including the live-room management ones at the end; for
         * example setManager is "/userCenter/manage/setManager".
         */
        private static final String rootPath = "/userCenter";
        public static final String setting = rootPath + "/setting";
        /**
         * Suffixes in this group mix styles, so a path must be copied exactly: userInfoEdit ends
         * in "/UserInfoEditActivity" while setting ends in "/setting".
         */
        public static final String userInfoEdit = rootPath + "/UserInfoEditActivity";
        public static final String aboutMe = rootPath + "/aboutMe";
        public static final String feedBack = rootPath + "/feedBack";
        public static final String modifyPwd = rootPath + "/modifyPwd";
        public static final String deleteAccount = rootPath + "/deleteAccount";
        public static final String modifyPwdByPhone = rootPath + "/modifyPwdByPhone";
        public static final String bindPhone = rootPath + "/bindPhone";
        public static final String bindPhoneNew = rootPath + "/bindPhoneNew";
        public static final String vipNoble = rootPath + "/VipNobleActivity";  //vip.noble
        public static final String myWallet = rootPath + "/myWallet";
        public static final String userLevel = rootPath + "/userLevel";
        /**
         * nobVip and vipNoble are separate values, "/userCenter/nobVip" and
         * "/userCenter/VipNobleActivity".
         */
        public static final String nobVip = rootPath + "/nobVip";
        public static final String AccountSafeActivity = rootPath + "/AccountSafeActivity";
        public static final String identityAuth = rootPath + "/identityAuth";
        public static final String myAchievement = rootPath + "/myAchievement";
        /**
         * The field name and the suffix differ: joinFamily resolves to "/userCenter/MyFamily".
         */
        public static final String joinFamily = rootPath + "/MyFamily";
        public static final String fansRankActivity = rootPath + "/MyFansRankActivity"; //我的粉丝榜 活动
        public static final String FansFollow = rootPath + "/FansFollow";
        public static final String userHome = rootPath + "/userHome";
        public static final String blackList = rootPath + "/BlackListActivity";
        public static final String AccountSwitchActivity = rootPath + "/AccountSwitchActivity";
        public static final String WealthBoxPasswordActivity = rootPath + "/WealthBoxPasswordActivity";  //发送短信验证
        public static final String WealthBoxPasswordAgainActivity = rootPath + "/WealthBoxPasswordAgainActivity";  //输入密码
        public static final String WealthModifyPwdActivity = rootPath + "/WealthModifyPwdActivity";  //忘记密码
        public static final String WealthBoxMainActivity = rootPath + "/WealthBoxMainActivity";  //保险箱主页面

        /**
         * 直播间管理员设置
         */
        public static final String setManager = rootPath + "/manage/setManager";
        /**
         * 直播间房间管理器
         */
        public static final String roomManager = rootPath + "/roomManbeauty_thumbger";
        /**
         * 直播间禁言管理
         */
        public static final String setDumbeManage = rootPath + "/manage/dumbManager";
        /**
         * 直播间黑名单管理
         */
        public static final String setBlacklistManage = rootPath + "/manage/blacklistManager";
    }


    public static class Emoji {
        /**
         * Emoji.Emoji resolves to "/emoji/emoji"; the member has its class's name, so outside code
         * reads it as RouterConstant.Emoji.Emoji.
         */
        private static final String rootPath = "/emoji";
        public static final String Emoji = rootPath + "/emoji";
    }

    public static class Search {
        private static final String rootPath = "/search";
        /**
         * Resolves to "/search/search".
         */
        public static final String SEARCH = rootPath + "/search";

    }

    public static class Login {
        private static final String rootPath = "/login";
        /**
         * LOGIN is "/login/login", and USER_PRIVATE keeps its upper-case suffix as
         * "/login/USER_PRIVATE".
         */
        public static final String LOGIN = rootPath + "/login";
        public static final String LOGIN_BY_PHONE = rootPath + "/loginbyphone";
        public static final String USER_AGREEMENT = rootPath + "/UserAgreement";
        public static final String USER_PRIVATE = rootPath + "/USER_PRIVATE";

    }

    public static class Moment {
        /**
         * The prefix starts with a capital M, so paths read "/Moment/MomentDetailsActivity" and so
         * on, and they differ from any lower-case "/moment" string.
         */
        private static final String rootPath = "/Moment";
        public static final String MomentDetailsActivity = rootPath + "/MomentDetailsActivity";
        public static final String MomentMsgActivity = rootPath + "/MomentMsgActivity";
        public static final String MomentSingleActivity = rootPath + "/MomentSingleActivity";
        public static final String MomentVideoSingleActivity = rootPath + "/MomentVideoSingleActivity";
        public static final String momentList = rootPath + "/momentList";
        public static final String PublishUpdataActivity = rootPath + "/PublishUpdataActivity";
        public static final String MyMomentActivity = rootPath + "/MyMomentActivity";
        public static final String TopicDetailsActivity = rootPath + "/TopicDetailsActivity";
        public static final String TopicActivity = rootPath + "/TopicActivity";
        public static final String videoPlay = rootPath + "/videoPlay";


    }

    public static class Youth {
        /**
         * All six paths start with "/Youth", for example "/Youth/YouthModeActivity".
         */
        private static final String rootPath = "/Youth";
        public static final String YouthStartActivity = rootPath + "/YouthStartActivity";
        public static final String YouthModeActivity = rootPath + "/YouthModeActivity";
        public static final String YouthForgetPsdActivity = rootPath + "/YouthForgetPsdActivity";
        public static final String CloseYouthActivity = rootPath + "/CloseYouthActivity";
        public static final String YouthSetPasswordOneActivity = rootPath + "/YouthSetPasswordOneActivity";
        public static final String YouthSetpasswordAgainActivity = rootPath + "/YouthSetpasswordAgainActivity";
    }

    public static class Main {
        /**
         * MAIN is "/main/main"; XiaoXieHou.xiaoxiehouhome also contains "/main" but under its own
         * prefix, so the two groups never produce the same string.
         */
        private static final String rootPath = "/main";
        public static final String MAIN = rootPath + "/main";
        public static final String SPLASH = rootPath + "/splash";
        public static final String JsonParser = rootPath + "/jsonParse";
        public static final String hotRoot = rootPath + "/hotRoot";
        public static final String FU_LI_ACTIVE = rootPath + "/ActiveActivity";
        public static final String RANK_LIST = rootPath + "/RankListActivity";
        public static final String NearbyActivity = rootPath + "/NearbyActivity";
        public static final String Test = rootPath + "/Test";

    }
}
