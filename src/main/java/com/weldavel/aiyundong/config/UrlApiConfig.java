/*
 * Turns relative server paths into absolute URLs and holds the relative REST endpoint paths in
 * UrlAPI. Requests use getRequestUrl, which prefixes the API host with plain concatenation. Images
 * use getImageUrl, which prefixes the image host only when the value is not already absolute. Both
 * read their host from a system property on every call, so a property set at runtime applies to
 * the next URL built.
 */
package com.weldavel.aiyundong.config;

/**
 * @title: 链接
 */
public class UrlApiConfig {
   /**
    * Requests go to this host, unless the system property aiyundong.api.url (aiyundong.image.url
    * for images) names another. Every UrlAPI path starts with "/" because getRequestUrl adds no
    * separator.
    */
   private static final String HOST_URL_TEST = "https://api.sports.example";
   /**
    * The image host uses plain http, not the https used by the API host.
    */
   private static final String IMAGE_HOST_URL_TEST = "http://img.sports.example";

    public static String getRequestUrl(String url) {
        return System.getProperty("aiyundong.api.url", HOST_URL_TEST) + url;
    }

    public static String getImageUrl(String url) {
        // Both null and "" return null, so callers that display or load the result must handle
        // null.
        if (url != null && !url.isEmpty()) {
            if (!url.startsWith("http")) {
                url = System.getProperty("aiyundong.image.url", IMAGE_HOST_URL_TEST) + url;
            }
            return url;
        } else {
            return null;
        }
    }

    /**
     * 定义请求的url接口
     */
    public interface UrlAPI {

        /**
         * Fields in an interface are implicitly public static final. Each path already carries a
         * query string naming a controller (c) and an action (a), so extra parameters must be
         * added with "&" rather than "?". These paths are passed to getRequestUrl to get a full
         * URL.
         */
        String LOGIN_URL = "/webapp/rest/index.php?c=index&a=login";
        String VALIDATOR_URL = "/webapp/rest/index.php?c=index&a=validator";
        String VALIDATOR_PWD_URL = "/webapp/rest/index.php?c=index&a=validatorbyrestpwd";
        String REGISTER_URL = "/webapp/rest/index.php?c=index&a=register";
        String LOGOUT_URL = "/webapp/rest/index.php?c=index&a=logout";
        String BINDINDEX_URL = "/webapp/rest/index.php?c=bind&a=index";
        String BINDDETAIL_URL = "/webapp/rest/index.php?c=bind&a=detail";
        String MYINFO_URL = "/webapp/rest/index.php?c=mycenter&a=myInfo";
        String MODIFYINFO_URL = "/webapp/rest/index.php?c=mycenter&a=modifyInfo";
        String RESETPASSWORD_URL = "/webapp/rest/index.php?c=mycenter&a=resetPassword";
        String SYNCDATA_URL = "/webapp/rest/index.php?c=sync&a=syncData";
        String MYGROUPLIST_URL = "/webapp/rest/index.php?c=group&a=myGroupList";
        String LIST_URL = "/webapp/rest/index.php?c=event&a=list";
        String BMEVENT_URL = "/webapp/rest/index.php?c=event&a=bmevent";
        String UBMEVENT_URL = "/webapp/rest/index.php?c=event&a=ubmevent";
        String EVENTDETAIL_URL = "/webapp/rest/index.php?c=event&a=eventdetail";
        String EVENTTYPE_URL = "/webapp/rest/index.php?c=event&a=eventtype";
        String YESTERDAYSPORT_URL = "/webapp/rest/index.php?c=group&a=yesterdaySport";
        String GPSCDATA_URL = "/webapp/rest/index.php?c=mycenter&a=getgpsdata";
        String MYHISTORY_URL = "/webapp/rest/index.php?c=mycenter&a=myHistory";
        String FEEDBACK_URL = "/webapp/rest/index.php?c=mycenter&a=feedback";
        String FEEDBACKLIST_URL = "/webapp/rest/index.php?c=mycenter&a=feedbackList";
        String CHECK_VERSION_URL = "/webapp/rest/index.php?c=index&a=getversion";
        String DETAIL_GROUP_URL = "/webapp/rest/index.php?c=group&a=detail";
        /**
         * This is the same path that GROUP_USERS holds below. The two are separate constants, so
         * editing one leaves the other pointing at the old path.
         */
        String MEMBERLIST_URL = "/webapp/rest/index.php?c=group&a=memberList";
        String MEMBERRANK_URL = "/webapp/rest/index.php?c=group&a=memberRank";
        String GROUPEVENTLIST_URL = "/webapp/rest/index.php?c=group&a=groupEventList";
        String UNREADMESSAGECOUNT_URL = "/webapp/rest/index.php?c=mycenter&a=unreadMessageCount";
        String SYSTEMMESSAGELIST_URL = "/webapp/rest/index.php?c=mycenter&a=systemMessageList";
        String SYSTEMMESSAGEDETAIL_URL = "/webapp/rest/index.php?c=mycenter&a=systemMessageDetail";
        String JOIN_URL = "/webapp/rest/index.php?c=group&a=join";
        String AWAY_URL = "/webapp/rest/index.php?c=group&a=away";
        String AROUNDUSERLIST_URL = "/webapp/rest/index.php?c=discover&a=aroundUserList";
        String AROUNDEVENTLIST_URL = "/webapp/rest/index.php?c=discover&a=aroundEventList";
        String AROUNDGROUNDLIST_URL = "/webapp/rest/index.php?c=discover&a=aroundGroundList";
        String SEARCHUSER_URL = "/webapp/rest/index.php?c=discover&a=searchUser";
        String SEARCHGROUP_URL = "/webapp/rest/index.php?c=discover&a=searchGroup";
        String RECORDSTART_URL = "/webapp/rest/index.php?c=mycenter&a=recordStart";
        /**
         * Its value equals MEMBERLIST_URL, while MEMBERLIST_ALL_URL on the next line calls the
         * different action rlyMemberList.
         */
        String GROUP_USERS = "/webapp/rest/index.php?c=group&a=memberList";
        String MEMBERLIST_ALL_URL = "/webapp/rest/index.php?c=group&a=rlyMemberList";
        String LIKE_URL = "/webapp/rest/index.php?c=blog&a=like";
        String UNLIKE_URL = "/webapp/rest/index.php?c=blog&a=unlike";
        /**
         * The two comment lists share the action name but differ in controller: blog here, ground
         * on the next line.
         */
        String COMMENTLIST_BLOG_URL = "/webapp/rest/index.php?c=blog&a=commentList";
        String COMMENTLIST_GROUND_URL = "/webapp/rest/index.php?c=ground&a=commentList";
        String BGZHULIST_URL = "/webapp/rest/index.php?c=index&a=bgzhulist";
        /**
         * The action is "put" under the mycenter controller.
         */
        String PUT_USER_RESULT_URL = "/webapp/rest/index.php?c=mycenter&a=put"; //修改运动成绩
        String GET_USER_RESULT_LIST_URL = "/webapp/rest/index.php?c=mycenter&a=gradeList"; // 获取用户运动成绩
        String BLACK_URL = "/webapp/rest/index.php?c=index&a=black";// 拉黑
        String REMOVEBLACK_URL = "/webapp/rest/index.php?c=index&a=removeblack";// 移出黑名单
        String BLACKLIST_URL = "/webapp/rest/index.php?c=index&a=blacklist";// 黑名单列表
        String GZHU_URL = "/webapp/rest/index.php?c=index&a=gzhu";// 关注
        String UNGZHU_URL = "/webapp/rest/index.php?c=index&a=ungzhu";// 取消关注
        String GZHULIST_URL = "/webapp/rest/index.php?c=index&a=gzhulist";// 关注列表
        /**
         * This constant and the blog ones after it go through the index controller. LIKE_URL and
         * USER_ALL_BLOG_URL go through the blog controller instead.
         */
        String DELBLOG_URL = "/webapp/rest/index.php?c=index&a=delBlog";// 删除博客
        String FBBLOG_URL = "/webapp/rest/index.php?c=index&a=fbBlog";// 发表博客
        String NEARBYBLOG_URL = "/webapp/rest/index.php?c=index&a=nearbyBlog";// 获取附近的博客
        String NEARBYBLOG_DELTAIL_URL = "/webapp/rest/index.php?c=index&a=nearbyBlog_deltail";// 博客详细信息
        String NEARBYBLOG_COMMENTS_URL = "/webapp/rest/index.php?c=index&a=nearbyBlog_comments";// 博客评论
        String USER_ALL_BLOG_URL = "/webapp/rest/index.php?c=blog&a=blogList";// 获取个人博客
        String LIKELIST_URL = "/webapp/rest/index.php?c=blog&a=likeList";// 点赞消息
        String FBEVENT_URL = "/webapp/rest/index.php?c=event&a=fbevent";// 发布活动
        String ADVERTISE_LIST_URL = "/webapp/rest/index.php?c=advertise&a=list";// 广告列表
        /**
         * This is the only endpoint here on the bannerimage controller, with the action get.
         */
        String BANNER_URL = "/webapp/rest/index.php?c=bannerimage&a=get";// banner
        String EVENTUSER_URL = "/webapp/rest/index.php?c=event&a=eventuser";//获取用户列表
        String SUGGEST_USER_URL = "/webapp/rest/index.php?c=suggest&a=user";//获取系统推荐用户
        String MEDALLIST_URL = "/webapp/rest/index.php?c=mycenter&a=medalList";//奖牌列表
        String WHITCHMEDAL_URL = "/webapp/rest/index.php?c=mycenter&a=whitchMedal";//解除奖牌列表
        String OTHERINFO_URL = "/webapp/rest/index.php?c=mycenter&a=viewotherinfo";//其他用户信息
        String RANKFRIENDS_URL = "/webapp/rest/index.php?c=mycenter&a=rankFriends";//排名
        String RECENTLIST_URL = "/webapp/rest/index.php?c=mycenter&a=recentList";//排行榜
        String GROUND_GRADE_URL = "/webapp/rest/index.php?c=ground&a=grade";//运动模式点星打分
        String GROUND_COMMENT_URL = "/webapp/rest/index.php?c=ground&a=comment";//单个运动场地评价
        String PUBLISH_URL = "/webapp/rest/index.php?c=ground&a=publish";//运动状态发布
        /**
         * This one uses the ground controller, unlike DETAIL_GROUP_URL, which uses group with the
         * same detail action.
         */
        String DETAIL_GROUND_URL ="/webapp/rest/index.php?c=ground&a=detail";
        //官方活动
        String OFFICAL_EVENT_LIST_URL = "/webapp/rest/index.php?c=match&a=matchlist";
        /**
         * Like the other match-controller paths, this one sits under the official-event comment
         * above, even though its name has no _URL suffix.
         */
        String OFFICAL_MEMBER_LIST = "/webapp/rest/index.php?c=match&a=matchuser";
        String OFFICAL_EVENT_DETAIL_URL = "/webapp/rest/index.php?c=match&a=detail";
        String OFFICAL_EVENT_JOIN_URL = "/webapp/rest/index.php?c=match&a=join";
        String OFFICAL_EVENT_EXIT_URL = "/webapp/rest/index.php?c=match&a=exit";
        String OFFICAL_EVENT_MINE_URL = "/webapp/rest/index.php?c=match&a=mymatch";

        //场馆
        String VENUE_LIST_URL = "/webapp/rest/index.php?c=venue&a=venuelist";
        /**
         * VENUE_INFO_URL uses the action detail on the venue controller. The ground and group
         * controllers have their own detail paths above.
         */
        String VENUE_INFO_URL = "/webapp/rest/index.php?c=venue&a=detail";
        String VENUE_COMMENT_URL = "/webapp/rest/index.php?c=venue&a=comment";
        String VENUE_COMMENT_LIST_URL = "/webapp/rest/index.php?c=venue&a=commentlist";
        /**
         * The recommend and two search constants below use the venue controller, not ground, even
         * though their names say GROUND.
         */
        String RECOMMEND_GROUND = "/webapp/rest/index.php?c=venue&a=recommendvenuelist";
        String SEARCH_GROUND_BY_TYPE = "/webapp/rest/index.php?c=venue&a=searchByVenue";
        String SEARCH_GROUND_BY_NAME = "/webapp/rest/index.php?c=venue&a=searchByName";
    }
}
