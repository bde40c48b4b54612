/*
 * Declares the app's server endpoints as a Retrofit service interface. Retrofit builds the
 * implementation at runtime and turns each annotated method into one HTTP request: the path comes
 * from the annotation, and the arguments become query parameters, multipart parts or a full URL.
 * All but one method return an RxJava Observable of ResultResponse, decoded by whatever converter
 * the Retrofit instance was built with; only the file download returns the raw ResponseBody. Each
 * Observable is cold, so nothing is sent until subscription, and every further subscription sends
 * the request again. The methods share no state and need no call order among themselves.
 */
package com.torvodex.kankan.api;

import com.torvodex.kankan.model.ActivateBean;
import com.torvodex.kankan.model.AddOrderBean;
import com.torvodex.kankan.model.AppUpdateBean;
import com.torvodex.kankan.model.AreaBean;
import com.torvodex.kankan.model.BasicDataBean;
import com.torvodex.kankan.model.ChatLockBean;
import com.torvodex.kankan.model.ChatsBean;
import com.torvodex.kankan.model.CheckLockResBean;
import com.torvodex.kankan.model.CheckMsgResBean;
import com.torvodex.kankan.model.CoinPopBean;
import com.torvodex.kankan.model.ConsumeResBean;
import com.torvodex.kankan.model.ForceLockBean;
import com.torvodex.kankan.model.ForceUnlockBean;
import com.torvodex.kankan.model.GiftPopBean;
import com.torvodex.kankan.model.GiftReceivedBean;
import com.torvodex.kankan.model.HomeDataBean;
import com.torvodex.kankan.model.LoatheUserBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.model.MsgStatisticsBean;
import com.torvodex.kankan.model.NoticeBean;
import com.torvodex.kankan.model.OtherViewDtoBean;
import com.torvodex.kankan.model.PayMethodBean;
import com.torvodex.kankan.model.ProductCoinBean;
import com.torvodex.kankan.model.RecReasonBean;
import com.torvodex.kankan.model.RoamProductBean;
import com.torvodex.kankan.model.SemBean;
import com.torvodex.kankan.model.SplashResult;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.model.TopicWallBean;
import com.torvodex.kankan.model.User;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.model.UserPocketBean;
import com.torvodex.kankan.model.VideoMatchInfoVo;
import com.torvodex.kankan.model.VideoVoBean;
import com.torvodex.kankan.model.VipPageInfoBean;
import com.torvodex.kankan.model.VipPopDtoBean;
import com.torvodex.kankan.model.VisitPopBean;
import com.torvodex.kankan.model.WxInfoBean;
import com.torvodex.kankan.model.WxPageInfoBean;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface HttpApi {

    /**
     * 举报用户
     */
    @POST("/user/impeach")
    Observable<ResultResponse<String>> impeachAccountToServer(@QueryMap Map<String,String> params);

    /**
     * 背景图点赞
     */
    @POST("/user/background/like")
    Observable<ResultResponse> doDianZanBackgroundImg(@QueryMap Map<String,String> params);

    @POST("/user/updateUserInfo")
    Observable<ResultResponse<String>> updateUserInfo(@QueryMap Map<String,String> params);

    /**
     * A plain GET with no parameters. The envelope's payload is decoded as AppUpdateBean.
     */
    @GET("/checkAppUpdate")
    Observable<ResultResponse<AppUpdateBean>> checkAppUpdateFromServer();

    /***************注册登录*************/
    @POST("/api/uc/init")
    Observable<ResultResponse<SplashResult>> getSplashInfo();



    @POST("/api/uc/smscode/send")
    Observable<ResultResponse<Boolean>> getSMSCodeInfo(@Query("mobile") String phoneNum,
                                                        @Query("type") String type);

    /**
     * Takes no arguments, so nothing passed from this side selects which session is checked.
     */
    @POST("/api/uc/login/checkSessionNew")
    Observable<ResultResponse<User>> checkSessionInfo();

    /**
     * Both credentials go out as query parameters. On success, the payload is the same User type
     * that the SMS-code and one-click logins return.
     */
    @POST("/api/uc/login/password")
    Observable<ResultResponse<User>> getPwdLoginInfo(@Query("mobile") String mobile,
                                                     @Query("password") String pwd);


    /**
     * Same User result as the password login, but it sends the SMS code in place of a password.
     */
    @POST("/api/uc/login/mobile")
    Observable<ResultResponse<User>> getMobileLoginInfo(@Query("mobile") String mobile,
                                                     @Query("smsCode") String smsCode);


    /**
     * Unlike the login calls, registration decodes its payload as a String, not a User, so callers
     * wanting a User must make a separate call.
     */
    @POST("/api/uc/login/reg")
    Observable<ResultResponse<String>> getRegistInfo(@QueryMap Map<String, String> params);

    /**
     * Validation reports through a Boolean payload, separate from the envelope itself. Callers
     * therefore have to read both the envelope and the Boolean to know the outcome.
     */
    @POST("/api/uc/smscode/validate")
    Observable<ResultResponse<Boolean>> checkSMSCodeInfo(@Query("mobile") String mobile,
                                                     @Query("smsCode") String smsCode);

    @POST("/api/uc/login/checkMobile")
    Observable<ResultResponse<Boolean>> checkMobileInfo(@Query("mobile") String mobile);

    /**
     * Exchanges a single token for a User, with no mobile number sent alongside it.
     */
    @POST("/api/uc/login/oneclick")
    Observable<ResultResponse<User>> setonePass(@Query("token") String token);

    /**
     * 上传图片
     */
    @Multipart
    @POST("/common/uploadFile")
    Observable<ResultResponse<String>> upLoadImage(@Part List<MultipartBody.Part> parts);

    //注销账号
    @POST("/api/uc/closeAccount")
    Observable<ResultResponse<Boolean>> closeAccount(@Query("mobile") String mobile,
                                                        @Query("smsCode") String smsCode);

    /**
     * Returns the caller's own profile. The other-user profile at /user/other/getInfo decodes into
     * the same UserInfoBean type.
     */
    @POST("/user/getUserInfo")
    Observable<ResultResponse<UserInfoBean>> getUserInfo();

    /**
     * 用户获取徽章数据
     */
    @POST("/medal/list")
    Observable<ResultResponse<List<MedalBean>>> getMedalListData(@Query("self") String self);

    //修改点亮徽章
    @POST("/user/lock/upsert")
    Observable<ResultResponse<String>> updateLightMedalsFromServer(@Query("lightMedals") String lightMedals);

    /**
     * Takes no arguments, and the result comes back as a String payload rather than a Boolean.
     */
    @POST("/user/checkClubMember")
    Observable<ResultResponse<String>> checkClubMemberFromServer();

    /*******
     * 用户实名
     *********/
    @POST("/user/auth/newAdd")
    Observable<ResultResponse<String>> commitRealHeadsToServer(@QueryMap Map<String,String> params);

    /**
     * Filter and paging fields, if any, come only from the caller's map. An empty map sends the
     * request with no query string at all.
     */
    @POST("/gift/received")
    Observable<ResultResponse<List<GiftReceivedBean>>> getReceivedGiftsFromServer(@QueryMap Map<String,String> params);

    /**
     * Everything describing the spend travels in the query map. The outcome is decoded as
     * ConsumeResBean.
     */
    @POST("/order/coins/consume")
    Observable<ResultResponse<ConsumeResBean>> consumeCoinsFromServer(@QueryMap Map<String,String> params);


    //消息盒子
    @POST("/msg/getHeadInfo")
    Observable<ResultResponse<MsgStatisticsBean>> getMsgStatisticsFromServer();

    //获取新的聊天列表数据
    @POST("/msg/msgListDetail")
    Observable<ResultResponse<List<ChatsBean>>> getChatsListData(@QueryMap Map<String,String> params);

    /**
     * Sends the map as query parameters and decodes the reply as SemBean.
     */
    @POST("/msg/marketing")
    Observable<ResultResponse<SemBean>> getSemInfoFromServer(@QueryMap Map<String,String> params);

    /**
     * The map's entries form the whole request. CheckMsgResBean carries the server's answer.
     */
    @POST("/msg/checkLimit")
    Observable<ResultResponse<CheckMsgResBean>> getSendMsgResFromServer(@QueryMap Map<String,String> params);


    /*****推荐******/
    @POST("/home/new/recommend")
    Observable<ResultResponse<HomeDataBean>> getRecommendHomeInfo(@QueryMap Map<String,String> params);

    /*****访客******/
    @POST("/home/visitors")
    Observable<ResultResponse<HomeDataBean>> getVisitorHomeInfo(@QueryMap Map<String,String> params);

    /**
     * No parameters. The list payload is decoded as NoticeBean elements.
     */
    @POST("/home/active/notices")
    Observable<ResultResponse<List<NoticeBean>>> getHomeBarrageFromServer();


    /**
     * The account id goes out under the name targetAccountId, the same name the lock-status check
     * below uses.
     */
    @POST("/force/unlock")
    Observable<ResultResponse<ForceUnlockBean>> forcedUnlockFromServer(@Query("targetAccountId") String accountId);

    /**
     * Shares the targetAccountId parameter name with the forced unlock above, so both take the
     * same id string.
     */
    @POST("/user/checkLock")
    Observable<ResultResponse<CheckLockResBean>> checkLockStatusFromServer(@Query("targetAccountId") String accountId);


    /******首页更多******/
    //获取首页视频信息
    @POST("/home/video/info")
    Observable<ResultResponse<VideoVoBean>> getVideoVoInfoFromServer();

    //获取视频匹配信息
    @POST("/home/video/matchinfo")
    Observable<ResultResponse<VideoMatchInfoVo>> getVideoMatchInfoFromServer();

    //执行视频操作
    @POST("/home/video/operate")
    Observable<ResultResponse<Boolean>> getVideoOperateResFromServer(@QueryMap Map<String,String> params);





    //获取用户基础信息
    @POST("/user/getBasicInfo")
    Observable<ResultResponse<BasicDataBean>> getUserBasicInfoFromServer();

    //拉黑他人
    @POST("/user/loatheUser")
    Observable<ResultResponse<String>> setLoatheAccount(@Query("loatheAccountId") String accountId);

    //上传位置信息
    @POST("/position/report")
    Observable<ResultResponse<String>> commitLocationInfoToServer(@QueryMap Map<String,String> params);

    //获取位置列表数据
    @POST("/position/search")
    Observable<ResultResponse<List<AreaBean>>> getLocationData(@Query("longitude") String longitude,
                                                               @Query("latitude") String latitude);

    //提交反馈
    @POST("/common/feedback")
    Observable<ResultResponse<String>> commitFeedbackToServer(@QueryMap Map<String,String> params);



    /**
     * Any paging or filtering of the log rides in the query map.
     */
    @POST("/user/queryUserPocketLog")
    Observable<ResultResponse<UserPocketBean>> queryPocketInfoFromServer(@QueryMap Map<String,String> params);

    /**
     * Unlike getOtherUserData, which takes a single viewAccountId, this call leaves every
     * parameter to the map.
     */
    @POST("/user/other/view")
    Observable<ResultResponse<OtherViewDtoBean>> getViewOtherInfoResFromServer(@QueryMap Map<String,String> params);

    /**
     * 阅读动态 广场墙
     */
    @POST("/topic/list")
    Observable<ResultResponse<TopicWallBean>> getDynamicListData(@Query("medalId") String medalId, @Query("lastId") String lastId);

    /**
     * Every withdrawal field comes from the query map, and the payload is a String.
     */
    @POST("/withdraw/withdraw")
    Observable<ResultResponse<String>> doWithdrawFromServer(@QueryMap Map<String,String> params);

    /*****
     * 拉黑用户列表
     */
    @POST("/user/loatheUsers")
    Observable<ResultResponse<List<LoatheUserBean>>> getLoatheUserListFromServer();

    /**
     * The parameter name unloatheAccountId differs from the loatheAccountId used when blocking, so
     * the two calls are not interchangeable.
     */
    @POST("/user/unloatheUser")
    Observable<ResultResponse<String>> unLoatheUserFromServer(@Query("unloatheAccountId") String unloatheAccountId);

    /*
    动态拉黑
     */

    //获取拉黑的动态列表
    @POST("/topic/loatheTopics")
    Observable<ResultResponse<List<TopicDtoBean>>> getLoatheTopicListFromServer();

    //动态拉黑
    @POST("/topic/loatheTopic")
    Observable<ResultResponse<String>> setLoatheTopicToServer(@Query("topicId") String topicId);

    /**
     * Uses the same topicId parameter as setLoatheTopicToServer and deleteTopicDtoFromServer.
     */
    @POST("/topic/unloatheTopic")
    Observable<ResultResponse<String>> unLoatheTopicFromServer(@Query("topicId") String topicId);

    //举报动态
    @POST("/topic/impeachTopic")
    Observable<ResultResponse<String>> impeachTopicToServer(@QueryMap Map<String,String> params);

    //订单模块
    @POST("/order/addOrder")
    Observable<ResultResponse<AddOrderBean>> addOrderToServer(@QueryMap Map<String, String> params);

    /**
     * Returns a list of PayMethodBean for the single payProductType value passed.
     */
    @POST("/order/getPayMethods")
    Observable<ResultResponse<List<PayMethodBean>>> getPayMethodData(@Query("payProductType") String payProductType);


    /**
     * Decodes into UserInfoBean, the type getUserInfo uses for the caller's own profile.
     */
    @POST("/user/other/getInfo")
    Observable<ResultResponse<UserInfoBean>> getOtherUserData(@Query("viewAccountId") String accountId);

    /*推荐理由*/
    @POST("user/rec/get")
    Observable<ResultResponse<RecReasonBean>> getRecReasonFromServer();

    /**
     * The path lacks a leading slash, so Retrofit appends it to the base URL's path instead of the
     * host root. If the base URL has a path segment, this reaches a different place than the
     * slash-prefixed endpoints. The envelope is raw, so its payload is not bound to any type.
     */
    @POST("user/rec/save")
    Observable<ResultResponse> saveRecReasonToServer(@Query("reasons")String reasons);

    /*
    社区查看他人 动态
     */
    @POST("/user/topic")
    Observable<ResultResponse<List<TopicDtoBean>>> getUserMedalDynamicList(@QueryMap Map<String,String> params);


    /**
     * Sends only the topicId and reports the outcome as a Boolean payload.
     */
    @POST("/topic/like/add")
    Observable<ResultResponse<Boolean>> addDynamicLike(@Query("topicId") String topicId);

    /**
     * The VIP status arrives as a String payload, not a Boolean.
     */
    @POST("/user/checkVip")
    Observable<ResultResponse<String>> checkVipStatusFromServer();



    /*********
     * VIP页面信息
     ********/
    @POST("/user/getVipPageInfo")
    Observable<ResultResponse<VipPageInfoBean>> getVipPageFromServer();

    @POST("/user/getVMessagePageInfo")
    Observable<ResultResponse<WxPageInfoBean>> getUserWxInfoFromServer();

    /**
     * Target selection goes entirely through the query map, and the reply is decoded as
     * WxInfoBean.
     */
    @POST("/user/getTargetVMessageInfo")
    Observable<ResultResponse<WxInfoBean>> getTargetUserWxInfoFromServer(@QueryMap Map<String,String> params);

    @POST("/order/product/roaming")
    Observable<ResultResponse<RoamProductBean>> getRoamingFromServer();

    @POST("/order/product/visitedPopInfo")
    Observable<ResultResponse<VisitPopBean>> getVisitPopInfoFromServer();

    /**
     * The map parameterises the coin pop-up. The three other pop-info calls nearby take no
     * arguments.
     */
    @POST("/order/product/coinPopInfo")
    Observable<ResultResponse<CoinPopBean>> getConsumeCoinInfoFromServer(@QueryMap Map<String,String> params);

    @POST("/order/product/giftPopInfo")
    Observable<ResultResponse<GiftPopBean>> getGiftPopInfoFromServer();

    /**
     * All requested keys travel in one query value. The payload is a String-to-String map, keyed
     * by whatever names the server returns.
     */
    @POST("/common/activityIniConfigs")
    Observable<ResultResponse<Map<String,String>>> getWxShareSchemeFromServer(@Query("keys") String keys);

    @POST("/order/product/coins")
    Observable<ResultResponse<ProductCoinBean>> getProductCoinsFromServer();

    /**
     * Among the pop-info endpoints, only this one and coinPopInfo accept parameters.
     */
    @POST("/order/product/vipPopInfo")
    Observable<ResultResponse<VipPopDtoBean>> getVipSchemesData(@QueryMap Map<String,String> params);
    
    @POST("/order/product/activate")
    Observable<ResultResponse<ActivateBean>> getForcedActivateFromServer();

    /**
     * Unlike most endpoints here, the payload is a list rather than a single bean.
     */
    @POST("/order/product/forceLock")
    Observable<ResultResponse<List<ForceLockBean>>> getForceLockData();

    @POST("/medal/lock/list")
    Observable<ResultResponse<List<ChatLockBean>>> getChatLockBeanFromServer();

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String fileUrl);


    /**
     * Deletion is keyed only by topicId. The result is a String payload.
     */
    @POST("/topic/delete")
    Observable<ResultResponse<String>> deleteTopicDtoFromServer(@Query("topicId") String topicId);

    /**
     * 批量上传图片
     */
    @Multipart
    @POST("/common/batchUploadFile")
    Observable<ResultResponse<List<String>>> upLoadImageList(@Part List<MultipartBody.Part> parts);

    /**
     * Every topic field, including any image references, must be flattened into String query
     * entries.
     */
    @POST("/topic/publish")
    Observable<ResultResponse<Boolean>> publishDynamicData(@QueryMap Map<String,String> params);

}
