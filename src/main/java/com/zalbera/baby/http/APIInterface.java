/*
 * Declares the app's HTTP endpoints as a Retrofit service interface: each method maps to one POST
 * path under /i/, and its annotated parameters become fields of a form-encoded body. Calling a
 * method yields an Observable that emits the server's JSON parsed into a BaseResponse wrapping the
 * typed payload. That is the shape BaseObserver consumes: it checks the code before handing the
 * data on. Many calls carry userId and userToken as ordinary form fields rather than headers, so
 * each caller must pass them itself. List endpoints page with the pageNo and pageSize fields.
 */
package com.zalbera.baby.http;

import com.zalbera.baby.model.Ad;
import com.zalbera.baby.model.Advice;
import com.zalbera.baby.model.AppMsg;
import com.zalbera.baby.model.BBSComment;
import com.zalbera.baby.model.BBSMoment;
import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.baby.model.ChannelData;
import com.zalbera.baby.model.CircleTrends;
import com.zalbera.baby.model.DailySign;
import com.zalbera.baby.model.Feedback;
import com.zalbera.baby.model.HomeBizData;
import com.zalbera.baby.model.HomeData;
import com.zalbera.baby.model.InitialAd;
import com.zalbera.baby.model.LiveGroupAll;
import com.zalbera.baby.model.LiveGroupRel;
import com.zalbera.baby.model.LiveMsg;
import com.zalbera.baby.model.LiveRoom;
import com.zalbera.baby.model.MomentRel;
import com.zalbera.baby.model.MyTag;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.model.PointHistory;
import com.zalbera.baby.model.QA;
import com.zalbera.baby.model.QAComment;
import com.zalbera.baby.model.QaRel;
import com.zalbera.baby.model.Record;
import com.zalbera.baby.model.SearchResultBundle;
import com.zalbera.baby.model.TagsApp;
import com.zalbera.baby.model.UploadConf;
import com.zalbera.baby.model.User;
import com.zalbera.baby.model.VarPoint;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface APIInterface {

    /**
     * 手机号码登录
     */
    @FormUrlEncoded
    @POST("/i/user/mobileLogin")
    Observable<BaseResponse<User>> login(
            @Field("mobile") String mobile,
            @Field("vcode") String vcode);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("/i/user/thirdPartLogin")
    Observable<BaseResponse<User>> sdkLogin(@Field("openid") String openid,
                                          @Field("accesstoken") String accesstoken,
                                          @Field("expiresIn") String expiresIn,
                                          @Field("type") String type,
                                          @Field("uuid") String uuid,
                                          @Field("idfa") String idfa,
                                          @Field("mac") String mac,
                                          @Field("ipAddress") String ipAddress,
                                          @Field("device") String device,
                                          @Field("osversion") String osversion,
                                          @Field("model") String model,
                                          @Field("version") String version,
                                          @Field("screen") String screen,
                                          @Field("network") String network,
                                          @Field("timestamp") String timestamp,
                                          @Field("nickname") String nickname,
                                          @Field("avatar") String avatar,
                                          @Field("gender") String gender,
                                          @Field("province") String province,
                                          @Field("city") String city,
                                          @Field("country") String country,
                                          @Field("unionid") String unionId);

    /**
     * Sends userId alone, with no userToken, unlike the profile-changing calls such as
     * updateStatus.
     */
    @FormUrlEncoded
    @POST("/i/user/myInfo")
    Observable<BaseResponse<User>> getMyInfo(@Field("userId") String userId);

    /**
     * The form field names come from the map's keys, so the caller decides which attributes are
     * sent. Retrofit throws before sending if the map holds a null key or value, so attributes to
     * skip must be left out of the map rather than mapped to null.
     */
    @FormUrlEncoded
    @POST("/i/user/update")
    Observable<BaseResponse<User>> updateUserInfo(@FieldMap Map<String, String> fieldMap);

    /**
     * The int source is encoded as decimal text, so source 1 is sent as source=1; every int and
     * long field in this interface is sent the same way.
     */
    @FormUrlEncoded
    @POST("/i/index/index")
    Observable<BaseResponse<HomeData>> getIndexData(@Field("userId") String userId, @Field("source") int source);

    /**
     * tags is one form value; a caller holding several tags must combine them into that single
     * string before the call.
     */
    @FormUrlEncoded
    @POST("/i/index/indexBizData")
    Observable<BaseResponse<HomeBizData>> getIndexBizData(@Field("userId") String userId, @Field("tags") String tags);

    /**
     * Takes the same userId and tags as getIndexBizData plus the int source used by getIndexData,
     * and returns ChannelData instead.
     */
    @FormUrlEncoded
    @POST("/i/index/channel")
    Observable<BaseResponse<ChannelData>> getChannelData(@Field("userId") String userId,
                                                         @Field("tags") String tags,
                                                         @Field("source") int source);

    @FormUrlEncoded
    @POST("/i/gg/get")
    Observable<BaseResponse<InitialAd>> getInitialAd(@Field("userId") String userId);

    /**
     * The data type is String, so the payload is expected as a plain JSON string; clientType is
     * sent as decimal text.
     */
    @FormUrlEncoded
    @POST("/i/push/infoUpload")
    Observable<BaseResponse<String>> uploadPushToken(
            @Field("userToken") String userToken,
            @Field("userId") String userId,
            @Field("clientType") int clientType,
            @Field("clientId") String clientId);

    /**
     * Sends both userId and userToken, and the reply payload is parsed as DailySign.
     */
    @FormUrlEncoded
    @POST("/i/user/dailySign")
    Observable<BaseResponse<DailySign>> dailySign(@Field("userId") String userId, @Field("userToken") String userToken);

    /**
     * The imgUrls parameter is sent under the single field name imgUrl, so several image URLs must
     * already be joined into one string. The path segment is matched by the server exactly as
     * written.
     */
    @FormUrlEncoded
    @POST("/i/userLog/submiMedical")
    Observable<BaseResponse<Record>> submitZhenliao(@Field("userId") String userId,
                                                  @Field("type") String type,
                                                  @Field("desc") String desc,
                                                  @Field("imgUrl") String imgUrls,
                                                  @Field("userToken") String userToken);

    /**
     * Same parameters as getTiaolliList; only the path differs, so the two lists are distinguished
     * by endpoint, not by a type field.
     */
    @FormUrlEncoded
    @POST("/i/userLog/medicalList")
    Observable<BaseResponse<List<Record>>> getZhenliaoList(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize,
                                                           @Field("userId") String userId, @Field("userToken") String userToken);

    @FormUrlEncoded
    @POST("/i/userLog/careList")
    Observable<BaseResponse<List<Record>>> getTiaolliList(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize,
                                                          @Field("userId") String userId, @Field("userToken") String userToken);

    /**
     * Mirrors submitZhenliao field for field, including imgUrl as a single string; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("/i/userLog/submiCare")
    Observable<BaseResponse<Record>> submitTiaoli(@Field("userId") String userId,
                                                 @Field("type") String type,
                                                 @Field("desc") String desc,
                                                 @Field("imgUrl") String imgUrls,
                                                 @Field("userToken") String userToken);

    /**
     * Unauthenticated apart from userId; one searchText value returns the whole SearchResultBundle
     * in one reply, with no paging fields.
     */
    @FormUrlEncoded
    @POST("/i/search")
    Observable<BaseResponse<SearchResultBundle>> search(@Field("searchText") String searchText, @Field("userId") String userId);

    /**
     * The payload is a JSON array of plain strings.
     */
    @FormUrlEncoded
    @POST("/i/tags/refresh")
    Observable<BaseResponse<List<String>>> getHotTags(@Field("userId") String userId);

    @POST("/i/index/alltagsapp")
    Observable<BaseResponse<TagsApp>> getAllTags();

    /**
     * location is an int sent as text, and the reply is a list of Ad.
     */
    @FormUrlEncoded
    @POST("/i/banner/list")
    Observable<BaseResponse<List<Ad>>> getBannerList(@Field("location") int location);

    /**
     * Tag-filtered and paged, with no userId, so the result does not depend on who asks.
     */
    @FormUrlEncoded
    @POST("/i/index/topPostByTag")
    Observable<BaseResponse<List<BBSMoment>>> getHotMomentsByTags(@Field("tags") String tags, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * userStatus is an int; the reply returns the updated User, so callers can refresh cached
     * profile data from it.
     */
    @FormUrlEncoded
    @POST("/i/user/updateStatus")
    Observable<BaseResponse<User>> updateStatus(@Field("userStatus") int userStatus, @Field("userId") String userId, @Field("userToken") String userToken);

    /**
     * Returns HomeData like getIndexData, but from the live path and without the source field.
     */
    @FormUrlEncoded
    @POST("/i/live/list")
    Observable<BaseResponse<HomeData>> getHomeData(@Field("userId") String userId);

    /**
     * Paged with pageNo and pageSize; no userToken is sent, unlike getSelfLiveRoomList.
     */
    @FormUrlEncoded
    @POST("/i/live/roomList")
    Observable<BaseResponse<List<LiveRoom>>> getLiveRoomList(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * Same paging as getLiveRoomList but also needs userToken, since it lists rooms tied to the
     * user.
     */
    @FormUrlEncoded
    @POST("/i/live/getEnrolList")
    Observable<BaseResponse<List<LiveRoom>>> getSelfLiveRoomList(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("userToken") String userToken);

    @FormUrlEncoded
    @POST("/i/live/livegroupall")
    Observable<BaseResponse<LiveGroupAll>> getLiveGroupAll(@Field("userId") String userId);

    /**
     * Both ids are strings; the reply is a single LiveRoom.
     */
    @FormUrlEncoded
    @POST("/i/live/roomInfo")
    Observable<BaseResponse<LiveRoom>> getLiveRoomInfo(@Field("userId") String userId, @Field("roomId") String roomId);

    /**
     * The path segment is spelled as the server expects.
     */
    @FormUrlEncoded
    @POST("/i/live/entrol")
    Observable<BaseResponse<String>> enroleLiveRoom(@Field("userToken") String userToken,
                                                  @Field("userId") String userId,
                                                  @Field("roomId") String roomId);

    /**
     * Same as enroleLiveRoom plus a points field, passed as a String rather than an int.
     */
    @FormUrlEncoded
    @POST("/i/live/entrol2")
    Observable<BaseResponse<String>> enroleLiveRoom2(@Field("userToken") String userToken,
                                                    @Field("userId") String userId,
                                                    @Field("roomId") String roomId,
                                                    @Field("points") String points);

    /**
     * Keyed by expertId with userToken, and no userId field.
     */
    @FormUrlEncoded
    @POST("/i/live/expertRoomList")
    Observable<BaseResponse<List<LiveRoom>>> getExpertLiveRoomList(@Field("expertId") String expertId,
                                                                   @Field("userToken") String userToken,
                                                                   @Field("pageNo") int pageNo,
                                                                   @Field("pageSize") int pageSize);

    /**
     * The sender is identified only by userToken, with no userId field. type and messageType are
     * separate string fields.
     */
    @FormUrlEncoded
    @POST("/i/live/sendMessage")
    Observable<BaseResponse<LiveMsg>> sendLiveRoomMessages(@Field("userToken") String userToken,
                                                       @Field("roomId") String roomId,
                                                       @Field("type") String type,
                                                       @Field("messageType") String messageType,
                                                       @Field("message") String message);

    /**
     * Passing null for lastMessageId leaves that field out of the request entirely.
     */
    @FormUrlEncoded
    @POST("/i/live/messageList")
    Observable<BaseResponse<List<LiveMsg>>> getLiveRoomMessages(@Field("userToken") String userToken,
                                                          @Field("roomId") String roomId,
                                                          @Field("lastMessageId") String lastMessageId);

    /**
     * Looks messages up by groupId instead of roomId and takes no lastMessageId, so it has no
     * incremental cursor.
     */
    @FormUrlEncoded
    @POST("/i/live/messageList2")
    Observable<BaseResponse<List<LiveMsg>>> getLiveRoomMessagesByGroupId(@Field("userToken") String userToken,
                                                                @Field("groupId") String groupId);

    @FormUrlEncoded
    @POST("/i/live/getLiveRoomsByGroupId")
    Observable<BaseResponse<List<LiveGroupRel>>> getLiveRoomsByGroupId(@Field("groupId") String groupId);

    /**
     * The contact string is sent as given.
     */
    @FormUrlEncoded
    @POST("/i/feedback/submit")
    Observable<BaseResponse<Feedback>> feedback(@Field("userId") String userId,
                                                @Field("feedback") String feedback,
                                                @Field("contact") String contact,
                                                @Field("userToken") String userToken);

    /**
     * objectNames goes as one field, yet the reply is a list of UploadConf, so callers pair the
     * returned entries with the names they packed in.
     */
    @FormUrlEncoded
    @POST("/i/fc/uploadToken")
    Observable<BaseResponse<List<UploadConf>>> getUploadToken(@Field("objectNames") String objectNames,
                                                          @Field("userToken") String userToken);

    /**
     * Unauthenticated, paged QA search keyed only by searchText.
     */
    @FormUrlEncoded
    @POST("/i/qa/search")
    Observable<BaseResponse<List<QA>>> searchQA(@Field("searchText") String searchText,
                                                @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * Like getAllTags, an empty-body POST with no form encoding; it sits under the live path but
     * returns QA items.
     */
    @POST("/i/live/searchPageHot")
    Observable<BaseResponse<List<QA>>> searchPageHot();

    /**
     * Reads from the getMyTags path; the result type is MyTag.
     */
    @FormUrlEncoded
    @POST("/i/tags/getMyTags")
    Observable<BaseResponse<MyTag>> getRecommendTags(@Field("userId") String userId, @Field("userToken") String userToken);

    /**
     * Writes the subscription as a single tags string and gets a plain string back.
     */
    @FormUrlEncoded
    @POST("/i/tags/setMyTags")
    Observable<BaseResponse<String>> setTabsSubscribe(@Field("userId") String userId, @Field("tags") String tags, @Field("userToken") String userToken);

    /**
     * Sends no userToken; the mobile number is sent under field name mobile, together with vcode.
     */
    @FormUrlEncoded
    @POST("/i/user/appBindMobile")
    Observable<BaseResponse<User>> bindMobile(@Field("userId") String userId,
                                            @Field("mobile") String mobileNo,
                                            @Field("vcode") String vcode);

    /**
     * Carries both session values and the third-party tokens; the reply is the updated User.
     */
    @FormUrlEncoded
    @POST("/i/user/bindWeixin")
    Observable<BaseResponse<User>> bindWeixin(@Field("userId") String userId,
                                            @Field("userToken") String userToken,
                                            @Field("accesstoken") String accesstoken,
                                            @Field("expiresIn") String expiresIn,
                                            @Field("openid") String openid,
                                            @Field("unionid") String unionid);

    /**
     * Takes only mobile, with no vcode, unlike login.
     */
    @FormUrlEncoded
    @POST("/i/user/mobileLoginTest")
    Observable<BaseResponse<User>> testLogin(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("/i/circle/postRel")
    Observable<BaseResponse<MomentRel>> getPostRel(@Field("id") String id, @Field("userId") String userId);

    /**
     * imgURLs is sent under field name imgUrl as one string, as in the other submit calls.
     */
    @FormUrlEncoded
    @POST("/i/circle/submitPost")
    Observable<BaseResponse<BBSMoment>> submitMoment(@Field("userId") String userId,
                                                @Field("type") String type,
                                                @Field("title") String title,
                                                @Field("content") String content,
                                                @Field("imgUrl") String imgURLs,
                                                @Field("userToken") String userToken);

    /**
     * Unlike submitMoment, this call has no title field.
     */
    @FormUrlEncoded
    @POST("/i/circle/submitTrend")
    Observable<BaseResponse<BBSMoment>> submitMomentNew(@Field("userId") String userId,
                                                 @Field("type") String type,
                                                 @Field("content") String content,
                                                 @Field("imgUrl") String imgURLs,
                                                 @Field("userToken") String userToken);

    /**
     * contentType is an int here, while commentQA takes it as a String. Both become the same
     * decimal text in the form.
     */
    @FormUrlEncoded
    @POST("/i/circle/comment")
    Observable<BaseResponse<BBSComment>> sendBBSComment(@Field("id") String id,
                                                  @Field("userId") String userId,
                                                  @Field("contentType") int contentType,
                                                  @Field("title") String title,
                                                  @Field("content") String content,
                                                  @Field("userToken") String userToken);

    /**
     * Paged by pageNo and pageSize and keyed by userId, with no token.
     */
    @FormUrlEncoded
    @POST("/i/circle/userCommentList")
    Observable<BaseResponse<List<BBSComment>>> getUserCommentedMoments(@Field("userId") String userId,
                                                              @Field("pageNo") int pageNo,
                                                              @Field("pageSize") int pageSize);

    /**
     * No user fields at all; just a page of moments.
     */
    @FormUrlEncoded
    @POST("/i/circle/allpost")
    Observable<BaseResponse<List<BBSMoment>>> getAllMoments(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * Same paging as getAllMoments, but from the trend list path.
     */
    @FormUrlEncoded
    @POST("/i/circle/trendList")
    Observable<BaseResponse<List<BBSMoment>>> getTrendList(@Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * Needs userToken in addition to userId, unlike getUserMoments.
     */
    @FormUrlEncoded
    @POST("/i/circle/friendPost")
    Observable<BaseResponse<List<BBSMoment>>> getFollowingMoments(@Field("userId") String userId,
                                                                @Field("pageNo") int pageNo,
                                                                @Field("pageSize") int pageSize,
                                                                @Field("userToken") String userToken);

    /**
     * flag is an int sent alongside paging; its meaning is left to the server.
     */
    @FormUrlEncoded
    @POST("/i/circle/hotpost")
    Observable<BaseResponse<List<BBSMoment>>> getHotMoments(@Field("flag") int flag, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("/i/circle/userPost")
    Observable<BaseResponse<List<BBSMoment>>> getUserMoments(@Field("userId") String userId,
                                                           @Field("pageNo") int pageNo,
                                                           @Field("pageSize") int pageSize);

    /**
     * Returns one BBSMoment, with userId sent so the reply can reflect the caller.
     */
    @FormUrlEncoded
    @POST("/i/circle/postInfo")
    Observable<BaseResponse<BBSMoment>> getMomentDetail(@Field("id") String id, @Field("userId") String userId);

    /**
     * Comments are paged by the moment id; no user fields are sent.
     */
    @FormUrlEncoded
    @POST("/i/circle/postCommentList")
    Observable<BaseResponse<List<BBSComment>>> getMomentComments(@Field("id") String id,
                                                   @Field("pageNo") int pageNo,
                                                   @Field("pageSize") int pageSize);

    /**
     * The payload is one CircleTrends object, not a list.
     */
    @FormUrlEncoded
    @POST("/i/circle/circleTrend")
    Observable<BaseResponse<CircleTrends>> getCircleTrends(
            @Field("userId") String userId,
            @Field("userToken") String userToken);

    @FormUrlEncoded
    @POST("/i/circle/talentAdvice")
    Observable<BaseResponse<List<User>>> getCircleFamousPerson(@Field("userId") String userId);

    /**
     * The request carries no desired follow state, only the two ids and the token; the reply is a
     * User.
     */
    @FormUrlEncoded
    @POST("/i/circle/concern")
    Observable<BaseResponse<User>> changeFollowStatus(@Field("userId") String userId, @Field("concernedId") String concernedId, @Field("userToken") String userToken);

    /**
     * No userToken is sent; the reply is a VarPoint payload.
     */
    @FormUrlEncoded
    @POST("/i/point/share")
    Observable<BaseResponse<VarPoint>> sharePoint(@Field("userId") String userId, @Field("shareType") String shareType, @Field("objectId") String objectId);

    /**
     * userToken precedes userId in the parameter list, the reverse of most calls, so positional
     * arguments must follow this order.
     */
    @FormUrlEncoded
    @POST("/i/user/pregnantAdvice")
    Observable<BaseResponse<Advice>> getAdvice(@Field("userToken") String userToken, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("/i/user/doctorInfo")
    Observable<BaseResponse<User>> getDoctorInfo(@Field("doctorId") String doctorId, @Field("userToken") String userToken);

    /**
     * Fetched by talentId plus the viewer's userId.
     */
    @FormUrlEncoded
    @POST("/i/circle/talentInfo")
    Observable<BaseResponse<User>> getFamousInfo(@Field("talentId") String talentId, @Field("userId") String userId);

    /**
     * Same parameters as getUserFollowings; only the path selects fans versus followings.
     */
    @FormUrlEncoded
    @POST("/i/circle/userFansList")
    Observable<BaseResponse<List<User>>> getUserFans(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("userToken") String userToken);

    @FormUrlEncoded
    @POST("/i/circle/userConcernList")
    Observable<BaseResponse<List<User>>> getUserFollowings(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("userToken") String userToken);

    /**
     * id is an int, and the value comes back as a plain string.
     */
    @FormUrlEncoded
    @POST("/i/config/getParam")
    Observable<BaseResponse<String>> getConfigParam(@Field("id") int id);

    /**
     * A submit call whose reply payload is a list of QA, not a single item.
     */
    @FormUrlEncoded
    @POST("/i/qa/submitQuestion")
    Observable<BaseResponse<List<QA>>> submitQuestion(@Field("title") String title,
                                                @Field("type") String type,
                                                @Field("userId") String userId,
                                                @Field("description") String description,
                                                @Field("imageUrl") String imageUrl,
                                                @Field("userToken") String userToken);

    /**
     * Unpaged, with the same CalendarRecord list type as getMyData.
     */
    @FormUrlEncoded
    @POST("/i/userLog/dailyListIndex")
    Observable<BaseResponse<List<CalendarRecord>>> getDaliyRecords(@Field("userId") String userId, @Field("userToken") String userToken);

    /**
     * Paged version returning the same CalendarRecord list type.
     */
    @FormUrlEncoded
    @POST("/i/userLog/dailyList")
    Observable<BaseResponse<List<CalendarRecord>>> getMyData(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("userToken") String userToken);

    /**
     * Each of the five log strings is optional in the encoding, since a null one is dropped from
     * the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("/i/userLog/submitDaily")
    Observable<BaseResponse<CalendarRecord>> submitDailyRecord(@Field("userId") String userId,
                                                             @Field("date") String date,
                                                             @Field("logA") String logA,
                                                             @Field("logB") String logB,
                                                             @Field("logC") String logC,
                                                             @Field("logD") String logD,
                                                             @Field("logE") String logE,
                                                             @Field("userToken") String userToken);

    /**
     * id is a String here, while getQaRel takes an int id for what it sends.
     */
    @FormUrlEncoded
    @POST("/i/qa/detail")
    Observable<BaseResponse<QA>> getQaDetail(@Field("id") String id, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("/i/qa/qaRel")
    Observable<BaseResponse<QaRel>> getQaRel(@Field("id") int id, @Field("userId") String userId);

    /**
     * Parameter order differs from sendBBSComment: the token comes before content, and contentType
     * is a String.
     */
    @FormUrlEncoded
    @POST("/i/qa/comment")
    Observable<BaseResponse<QAComment>> commentQA(@Field("id") String id, @Field("userId") String userId, @Field("contentType") String contentType, @Field("userToken") String userToken, @Field("content") String content);

    @FormUrlEncoded
    @POST("/i/qa/commentList")
    Observable<BaseResponse<List<QAComment>>> getQaCommentList(@Field("id") String id, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("/i/userTag/tagList")
    Observable<BaseResponse<List<PTag>>> getTagList(@Field("userId") String userId);

    /**
     * Retrofit sends each list element as its own tagIdList pair, so [3, 7] becomes
     * tagIdList=3&tagIdList=7. An empty or null list sends no tagIdList field at all.
     */
    @FormUrlEncoded
    @POST("/i/userTag/updateUserTag")
    Observable<BaseResponse<List<PTag>>> subscribeTag(@Field("userId") String userId, @Field("tagIdList") List<Integer> tagIdList, @Field("userToken") String userToken);

    /**
     * The same PTag list type as getTagList, filtered to the user's subscriptions.
     */
    @FormUrlEncoded
    @POST("/i/userTag/userTagList")
    Observable<BaseResponse<List<PTag>>> getSubscribedTagList(@Field("userId") String userId);

    @FormUrlEncoded
    @POST("/i/qa/list")
    Observable<BaseResponse<List<QA>>> getQaList(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * Paged by expertId with userToken, like getExpertLiveRoomList.
     */
    @FormUrlEncoded
    @POST("/i/qa/expertAnswerlist")
    Observable<BaseResponse<List<QA>>> getExpertQaList(@Field("expertId") String expertId, @Field("userToken") String userToken, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("/i/qa/myQuestionlist")
    Observable<BaseResponse<List<QA>>> getUserQaList(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize);

    /**
     * The payload is a plain string for the answer audio.
     */
    @FormUrlEncoded
    @POST("/i/qa/playAnswerAudio")
    Observable<BaseResponse<String>> getQaAnswerAudio(@Field("id") String id, @Field("userId") String userId, @Field("userToken") String userToken);

    /**
     * The reply is the praised QA object.
     */
    @FormUrlEncoded
    @POST("/i/qa/praise")
    Observable<BaseResponse<QA>> praiseQA(@Field("id") String id, @Field("userId") String userId, @Field("userToken") String userToken);

    /**
     * duration is a long sent as decimal text; its unit is set by the server, not here.
     */
    @FormUrlEncoded
    @POST("/i/qa/submitAnswer")
    Observable<BaseResponse<QA>> answerQuestion(@Field("id") String id, @Field("userId") String userId,
                                          @Field("audioUrl") String audioUrl,
                                          @Field("duration") long duration,
                                          @Field("userToken") String userToken,
                                          @Field("doctorId") String doctorId);

    /**
     * Paged and token-bound; the reply is a list of AppMsg.
     */
    @FormUrlEncoded
    @POST("/i/user/pushMessageList")
    Observable<BaseResponse<List<AppMsg>>> getPushMessages(@Field("userId") String userId,
                                                     @Field("pageNo") int pageNo,
                                                     @Field("pageSize") int pageSize,
                                                     @Field("userToken") String userToken);

    /**
     * Marks one message by its id, with only userToken to identify the caller.
     */
    @FormUrlEncoded
    @POST("/i/user/pushMessageRead")
    Observable<BaseResponse<String>> setMessageReaded(@Field("id") String id, @Field("userToken") String userToken);

    /**
     * Paged like the other per-user lists, with both userId and userToken.
     */
    @FormUrlEncoded
    @POST("/i/user/pointHistory")
    Observable<BaseResponse<List<PointHistory>>> getPointHistory(@Field("userId") String userId, @Field("pageNo") int pageNo, @Field("pageSize") int pageSize, @Field("userToken") String userToken);
}
