/*
 * Exposes the app's server calls as RxJava Observables through one shared facade over an HttpApi
 * service proxy. The constructor builds that proxy from the RetrofitWrapper instance for
 * BASE_API_URL, and getInstance lazily keeps a single ApiModel in a static field. Nearly every
 * method forwards its arguments unchanged to one HttpApi method and returns the resulting
 * Observable, leaving subscription and scheduling to the caller. Only getChatsListData assembles
 * its own parameter map. The two page-URL getters return fixed strings without any request. Most
 * results come wrapped in ResultResponse, while the file download returns a raw ResponseBody.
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
import com.torvodex.kankan.widget.library.http.RetrofitWrapper;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.QueryMap;

/**
 * 实现HTTP对象/接口调用
 */
public class ApiModel {

    /**
     * This is the only address handed to RetrofitWrapper here; the two page URLs below use other
     * hosts, so changing this value leaves them untouched.
     */
    public static final String BASE_API_URL = "https://api.service-one.example/";

    /**
     * Holds the shared instance created by getInstance; it stays null until the first call and is
     * never reset by this class.
     */
    private static ApiModel model;
    /**
     * Every request method below goes through this one proxy, so whatever it is bound to decides
     * where all calls are sent.
     */
    private HttpApi mHttpApi;

    public ApiModel() {
        // Builds the proxy from the wrapper instance obtained for BASE_API_URL; because the
        // constructor is public, callers that bypass getInstance get a separate ApiModel with its
        // own proxy.
        mHttpApi = RetrofitWrapper.getInstance(BASE_API_URL).create(HttpApi.class);
    }

    public static ApiModel getInstance() {
        // Lazy creation: the first caller pays for building the proxy, and later calls return that
        // same object.
        if (model == null) {
            model = new ApiModel();
        }
        return model;
    }

    public String getPrivacyPolicyUrl() {
        // Built from two literals with no network call; callers load the returned page themselves.
        return "https://img.service-two.example/" + "staticwap/look/privacyPolicy.html";
    }

    public String getUserAgreementUrl() {
        // Same pattern as the privacy page but on a different host, so neither address depends on
        // BASE_API_URL.
        return "https://wap.service-three.example/" + "staticwap/look/userAgreement.html";
    }

    /**
     * 获取开屏页启动图片
     */
    public Observable<ResultResponse<SplashResult>> getSplashData() {
        // No scheduler is applied in this class, so the caller picks the threads when subscribing;
        // the same holds for every method below.
        return mHttpApi.getSplashInfo();
    }

    /**
     * 检查手机号是否已注册
     */
    public Observable<ResultResponse<Boolean>> checkMobileInfo(String phone) {
        // The phone string is forwarded as given, with no format check here, so any validation has
        // to happen before this call.
        return mHttpApi.checkMobileInfo(phone);
    }

    /**
     * 获取短信验证码
     */
    public Observable<ResultResponse<Boolean>> getSMSCodeInfo(String phone, String type) {
        // Both strings go through unchanged, and type is not checked here against any fixed set of
        // values.
        return mHttpApi.getSMSCodeInfo(phone, type);
    }

    /**
     * 销户
     */
    public Observable<ResultResponse<Boolean>> closeAccount(String phone, String code) {
        // Phone and code travel together in one request; this class does not check either of them
        // beforehand.
        return mHttpApi.closeAccount(phone, code);
    }

    /**
     * 检测短信验证码
     */
    public Observable<ResultResponse<Boolean>> checkSMSCodeInfo(String phone, String code) {
        return mHttpApi.checkSMSCodeInfo(phone, code);
    }

    /**
     * 用户注册
     */
    public Observable<ResultResponse<String>> getRegistInfo(Map<String, String> requestParams) {
        // Registration fields arrive as a caller-built map, so the key set is decided entirely by
        // the caller, and the payload is a single String.
        return mHttpApi.getRegistInfo(requestParams);
    }

    /**
     * 用户上传图片
     */
    public Observable<ResultResponse<String>> uploadImageInfo(List<MultipartBody.Part> files) {
        // Takes the same list of multipart parts as uploadImageListInfo but yields one String
        // rather than a list.
        return mHttpApi.upLoadImage(files);
    }

    /**
     * 用户上传多张图片
     */
    public Observable<ResultResponse<List<String>>> uploadImageListInfo(List<MultipartBody.Part> files) {
        // Same input type as uploadImageInfo; the payload here is a List<String>.
        return mHttpApi.upLoadImageList(files);
    }

    /**
     * 密码登录
     */
    public Observable<ResultResponse<User>> getPwdLoginInfo(String phone, String pwd) {
        // Produces the same User payload as getMobileLoginInfo, so code that stores the logged-in
        // user can treat both login routes alike.
        return mHttpApi.getPwdLoginInfo(phone, pwd);
    }

    /**
     * 验证码登录
     */
    public Observable<ResultResponse<User>> getMobileLoginInfo(String phone, String code) {
        // Phone plus SMS code instead of a password; the payload type is the same User.
        return mHttpApi.getMobileLoginInfo(phone, code);
    }

    /**
     * 验证缓存的登录信息是否失效
     */
    public Observable<ResultResponse<User>> checkSessionInfo() {
        // Takes no arguments and yields a User like the two login calls.
        return mHttpApi.checkSessionInfo();
    }

    /**
     * 获取首页数据
     */
    public Observable<ResultResponse<HomeDataBean>> getRecommendHomeInfo(Map<String, String> map) {
        // Shares the HomeDataBean result type and the caller-built map with getVisitorHomeInfo;
        // only the HttpApi method differs.
        return mHttpApi.getRecommendHomeInfo(map);
    }

    /**
     * 获取首页数据
     */
    public Observable<ResultResponse<HomeDataBean>> getVisitorHomeInfo(Map<String, String> map) {
        // Visitor counterpart of getRecommendHomeInfo, with the same map input and result type.
        return mHttpApi.getVisitorHomeInfo(map);
    }

    /**
     * 获取勋章列表
     */
    public Observable<ResultResponse<List<MedalBean>>> getMedalListData(String lightFlag) {
        return mHttpApi.getMedalListData(lightFlag);
    }

    /**
     * 获取区域接口
     */
    public Observable<ResultResponse<List<AreaBean>>> getLocationData(String longitude, String latitude) {
        return mHttpApi.getLocationData(longitude, latitude);
    }

    /**
     * 动态发布
     */
    public Observable<ResultResponse<Boolean>> publishDynamicData(Map<String, String> map) {
        return mHttpApi.publishDynamicData(map);
    }

    /**
     * 动态列表
     */
    public Observable<ResultResponse<TopicWallBean>> getDynamicListData(String type, String lastId) {
        // type and lastId are passed as strings without conversion, unlike getChatsListData, which
        // builds its own map from an int type.
        return mHttpApi.getDynamicListData(type, lastId);
    }

    /**
     * 动态点赞
     */
    public Observable<ResultResponse<Boolean>> addDynamicLike(String recordId) {
        return mHttpApi.addDynamicLike(recordId);
    }

    /**
     * 获取个人信息
     */
    public Observable<ResultResponse<UserInfoBean>> getUserInfo() {
        return mHttpApi.getUserInfo();
    }

    /**
     * 强制锁定的聊天信息数据
     */
    public Observable<ResultResponse<List<ForceLockBean>>> getForceLockData() {
        return mHttpApi.getForceLockData();
    }

    /**
     * 获取VIP会员数据
     */
    public Observable<ResultResponse<VipPopDtoBean>> getVipSchemesFromServer(Map<String, String> map) {
        // The map is forwarded unchanged to getVipSchemesData; the payload is a VipPopDtoBean
        // rather than a list.
        return mHttpApi.getVipSchemesData(map);
    }

    /**
     * 获取VIP支付方式数据
     */
    public Observable<ResultResponse<List<PayMethodBean>>> getPayMethodData(String type) {
        return mHttpApi.getPayMethodData(type);
    }

    /**
     * 更新用户信息
     */
    public Observable<ResultResponse<String>> updateUserInfoFromServer(Map<String, String> map) {
        // The payload is a String, not an updated UserInfoBean, so a caller that needs the new
        // profile has to fetch it again with getUserInfo.
        return mHttpApi.updateUserInfo(map);
    }

    /**
     * 获取其他用户信息
     */
    public Observable<ResultResponse<UserInfoBean>> getUserHomeData(String userId) {
        // Reads another user's profile into the same UserInfoBean type that getUserInfo returns
        // for the current user.
        return mHttpApi.getOtherUserData(userId);
    }

    /**
     * 获取个人勋章动态列表
     */
    public Observable<ResultResponse<List<TopicDtoBean>>> getUserMedalDynamicList(Map<String, String> map) {
        return mHttpApi.getUserMedalDynamicList(map);
    }

    /**
     * 获取ChatLock勋章列表
     */
    public Observable<ResultResponse<List<ChatLockBean>>> getChatLockMedalsList() {
        return mHttpApi.getChatLockBeanFromServer();
    }

    /**
     * 更新手动锁定勋章
     */
    public Observable<ResultResponse<String>> resetLockMedalsList(String settings) {
        // settings is a single string, so a set of medal choices has to be serialized by the
        // caller before this call.
        return mHttpApi.updateLightMedalsFromServer(settings);
    }

    /**
     * 执行删除
     */
    public Observable<ResultResponse<String>> doDeleteTopic(String topicId) {
        return mHttpApi.deleteTopicDtoFromServer(topicId);
    }

    /**
     * 提交意见反馈
     */
    public Observable<ResultResponse<String>> commitFeedback(Map<String, String> map) {
        return mHttpApi.commitFeedbackToServer(map);
    }

    /**
     * 检查APP更新
     */
    public Observable<ResultResponse<AppUpdateBean>> checkVersionUpdate() {
        return mHttpApi.checkAppUpdateFromServer();
    }


    /**
     * 下载文件
     */
    public Observable<ResponseBody> downloadFileFromServer(String downLoadUrl) {
        // Returns the raw ResponseBody with no ResultResponse wrapper, so there is no wrapped
        // status to check; the subscriber reads the bytes and, as OkHttp requires, closes the
        // body.
        return mHttpApi.downloadFile(downLoadUrl);
    }

    /**
     * 设置位置信息
     */
    public Observable<ResultResponse<String>> commitLocationToServer(Map<String, String> map) {
        return mHttpApi.commitLocationInfoToServer(map);
    }

    /**
     * 提交真人头像
     */
    public Observable<ResultResponse<String>> commitRealHeadsToServer(Map<String, String> map) {
        return mHttpApi.commitRealHeadsToServer(map);
    }

    /**
     * 下单
     */
    public Observable<ResultResponse<AddOrderBean>> addOrderToServer(Map<String, String> map) {
        return mHttpApi.addOrderToServer(map);
    }

    /**
     * 获取会话列表
     */
    public Observable<ResultResponse<List<ChatsBean>>> getChatsListData(int type, String lastId) {
        // Builds a fresh map on each call, so concurrent callers never share parameters.
        Map<String, String> requestParams = new HashMap<>();
        // For example, type 2 and lastId "15" give the map {type: "2", lastId: "15"}.
        requestParams.put("type", String.valueOf(type));
        // lastId is already a String, so this resolves to String.valueOf(Object): a null lastId
        // becomes the four-letter text "null" rather than being left out.
        requestParams.put("lastId", String.valueOf(lastId));
        // Callers pass typed values here, while the HttpApi method still receives a plain string
        // map.
        return mHttpApi.getChatsListData(requestParams);
    }

    /**
     * 举报用户
     */
    public Observable<ResultResponse<String>> impeachAccount(Map<String, String> map) {
        return mHttpApi.impeachAccountToServer(map);
    }

    /**
     * 强制激活
     */
    public Observable<ResultResponse<ActivateBean>> getForcedActivateFromServer() {
        return mHttpApi.getForcedActivateFromServer();
    }

    /**
     * 检查是否俱乐部会员
     */
    public Observable<ResultResponse<String>> checkIsClubMember() {
        return mHttpApi.checkClubMemberFromServer();
    }

    /**
     * 检查VIP身份
     */
    public Observable<ResultResponse<String>> checkVipStatus() {
        return mHttpApi.checkVipStatusFromServer();
    }

    /**
     * 检查解锁状态
     */
    public Observable<ResultResponse<CheckLockResBean>> getLockStatusStatus(String targetId) {
        // targetId is forwarded unchanged; forcedUnlockFromServer takes the same kind of id, so
        // one value serves both the check and the unlock.
        return mHttpApi.checkLockStatusFromServer(targetId);
    }

    /**
     * 强制解锁
     */
    public Observable<ResultResponse<ForceUnlockBean>> forcedUnlockFromServer(String targetId) {
        return mHttpApi.forcedUnlockFromServer(targetId);
    }

    /**
     * 获取消息统计
     */
    public Observable<ResultResponse<MsgStatisticsBean>> getMsgStatisticsFromServer() {
        return mHttpApi.getMsgStatisticsFromServer();
    }

    /**
     * 获取用户填写的微信信息
     */
    public Observable<ResultResponse<WxPageInfoBean>> getUserWxInfoFromServer() {
        return mHttpApi.getUserWxInfoFromServer();
    }

    /**
     * 获取目标用户微信信息
     */
    public Observable<ResultResponse<WxInfoBean>> getTargetUserWxInfoFromServer(Map<String, String> params) {
        // The map is passed through unchanged.
        return mHttpApi.getTargetUserWxInfoFromServer(params);
    }

    /**
     * 获取微信分享方案
     */
    public Observable<ResultResponse<Map<String, String>>> getWxShareInfoFromServer(String lightFlag) {
        // lightFlag is forwarded as is; the payload is a plain string map rather than a bean.
        return mHttpApi.getWxShareSchemeFromServer(lightFlag);
    }

    /**
     * 屏蔽用户
     */
    public Observable<ResultResponse<String>> setLoatheAccountId(String accountId) {
        // Blocking takes only the account id; unLoatheUser reverses it using the id it is given.
        return mHttpApi.setLoatheAccount(accountId);
    }

    /**
     * 投诉帖子
     */
    public Observable<ResultResponse<String>> impeachTopic(Map<String, String> map) {
        return mHttpApi.impeachTopicToServer(map);
    }

    /**
     * 屏蔽帖子
     */
    public Observable<ResultResponse<String>> loatheTopic(String topicId) {
        // Topic blocking mirrors user blocking: getLoatheTopicList lists the blocked topics and
        // unLoatheTopic undoes a block by topic id.
        return mHttpApi.setLoatheTopicToServer(topicId);
    }

    /**
     * 获取已屏蔽的帖子列表
     */
    public Observable<ResultResponse<List<TopicDtoBean>>> getLoatheTopicList() {
        return mHttpApi.getLoatheTopicListFromServer();
    }

    /**
     * 取消屏蔽帖子
     */
    public Observable<ResultResponse<String>> unLoatheTopic(String topicId) {
        return mHttpApi.unLoatheTopicFromServer(topicId);
    }

    /**
     * 获取已屏蔽的用户列表
     */
    public Observable<ResultResponse<List<LoatheUserBean>>> getLoatheUserList() {
        return mHttpApi.getLoatheUserListFromServer();
    }

    /**
     * 取消屏蔽用户
     */
    public Observable<ResultResponse<String>> unLoatheUser(String targetId) {
        return mHttpApi.unLoatheUserFromServer(targetId);
    }

    /**
     * 获取用户基本信息
     */
    public Observable<ResultResponse<BasicDataBean>> getBasicInfo() {
        return mHttpApi.getUserBasicInfoFromServer();
    }

    /**
     * 获取弹幕信息
     */
    public Observable<ResultResponse<List<NoticeBean>>> getHomeBarrages() {
        return mHttpApi.getHomeBarrageFromServer();
    }

    /**
     * 获取视频匹配信息
     */
    public Observable<ResultResponse<VideoMatchInfoVo>> getVideoMatches() {
        return mHttpApi.getVideoMatchInfoFromServer();
    }

    /**
     * 获取视频相关信息
     */
    public Observable<ResultResponse<VideoVoBean>> getVideoInfoBean() {
        return mHttpApi.getVideoVoInfoFromServer();
    }

    /**
     * 获取视频操作结果
     */
    public Observable<ResultResponse<Boolean>> getVideoOperateRes(Map<String, String> map) {
        return mHttpApi.getVideoOperateResFromServer(map);
    }

    /**
     * 获取发送消息的限制结果
     */
    public Observable<ResultResponse<CheckMsgResBean>> getSendMsgLimitRes(Map<String, String> map) {
        // The caller-built map decides what is checked; the outcome comes back as a
        // CheckMsgResBean rather than a simple flag.
        return mHttpApi.getSendMsgResFromServer(map);
    }

    /**
     * 查询用户口袋余额信息
     */
    public Observable<ResultResponse<UserPocketBean>> getUserPocketInfoRes(Map<String, String> map) {
        // Balance data comes back as a UserPocketBean built from a caller-built map.
        return mHttpApi.queryPocketInfoFromServer(map);
    }

    /**
     * 发起提现申请
     */
    public Observable<ResultResponse<String>> getWithdrawRes(Map<String, String> map) {
        // Only a String comes back, so a balance read earlier through getUserPocketInfoRes is not
        // refreshed by this call.
        return mHttpApi.doWithdrawFromServer(map);
    }

    /**
     * 获取所有产品的金币
     */
    public Observable<ResultResponse<ProductCoinBean>> getProductCoins() {
        return mHttpApi.getProductCoinsFromServer();
    }

    /**
     * 消费金币
     */
    public Observable<ResultResponse<ConsumeResBean>> consumeCoins(Map<String, String> map) {
        // The map describing the spend is forwarded unchanged, and the outcome arrives as a
        // ConsumeResBean.
        return mHttpApi.consumeCoinsFromServer(map);
    }

    /**
     * 获取VIP页面的信息
     */
    public Observable<ResultResponse<VipPageInfoBean>> getVipPageInfo() {
        return mHttpApi.getVipPageFromServer();
    }

    /**
     * 获取漫游产品数据
     */
    public Observable<ResultResponse<RoamProductBean>> getRoamingProducts() {
        return mHttpApi.getRoamingFromServer();
    }

    /**
     * 标记查看他人信息
     */
    public Observable<ResultResponse<OtherViewDtoBean>> markViewOtherInfo(Map<String, String> map) {
        // Despite the mark-style name, the call returns an OtherViewDtoBean payload that the
        // caller can read.
        return mHttpApi.getViewOtherInfoResFromServer(map);
    }

    /**
     * 获取消费金币弹窗数据
     */
    public Observable<ResultResponse<CoinPopBean>> getConsumeCoinPops(Map<String, String> map) {
        return mHttpApi.getConsumeCoinInfoFromServer(map);
    }

    /**
     * 获取访问弹窗数据
     */
    public Observable<ResultResponse<VisitPopBean>> getVisitPopInfo() {
        return mHttpApi.getVisitPopInfoFromServer();
    }

    /**
     * 获取SEM信息
     */
    public Observable<ResultResponse<SemBean>> getSEMInfo(@QueryMap Map<String, String> params) {
        // params is forwarded unchanged to the SEM request.
        return mHttpApi.getSemInfoFromServer(params);
    }

    /**
     * 获取礼物弹窗的信息
     */
    public Observable<ResultResponse<GiftPopBean>> getGiftPopInfo() {
        return mHttpApi.getGiftPopInfoFromServer();
    }

    /**
     * 背景图点赞
     */
    public Observable<ResultResponse> invokeDianZanBgImg(@QueryMap Map<String, String> params) {
        // The result uses the raw ResultResponse type, so callers get no typed payload from this
        // call.
        return mHttpApi.doDianZanBackgroundImg(params);
    }

    /**
     * 获取收到的礼物列表
     */
    public Observable<ResultResponse<List<GiftReceivedBean>>> getReceivedGifts(@QueryMap Map<String, String> params) {
        // Received gifts come back as a list built from the caller's parameter map.
        return mHttpApi.getReceivedGiftsFromServer(params);
    }

    /**
     * 获取推荐理由
     */
    public Observable<ResultResponse<RecReasonBean>> getRecReasons() {
        return mHttpApi.getRecReasonFromServer();
    }

    /**
     * 保存推荐理由到服务器
     */
    public Observable<ResultResponse> saveRecReasons(String reasons) {
        // The reasons travel as one string, and the raw ResultResponse gives callers no typed
        // payload.
        return mHttpApi.saveRecReasonToServer(reasons);
    }
    /**
     * 保存用户密码到服务器
     */
    public Observable<ResultResponse<User>> setonePass(String psw){
         // The password travels as a single string, and the result is a User, the same payload
         // type as the two login calls.
         return mHttpApi.setonePass(psw);
        }
}
