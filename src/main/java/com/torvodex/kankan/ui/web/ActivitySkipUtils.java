/*
 * Routes a URL to native screens, popups or other apps. onInterceptUrl sorts by scheme: the app
 * scheme from R.string.scheme_fdj goes to parsePathAndQuery, weixin and alipays links go to the
 * system as view intents, and fdjweb or fdjwebs links go to parseOuterWebUrl. parsePathAndQuery
 * picks a target from page names found in the lowercased scheme-specific part. Most targets first
 * call checkUserLogout, which opens LoginActivity instead when the user is logged out or has
 * unfinished profile data. The methods return true once something has been started or the login
 * page shown.
 */
package com.torvodex.kankan.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.nimkit.NimP2pIntentBuilder;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.dynamic.activity.DynamicIssueActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.mine.activity.EditInfoActivity;
import com.torvodex.kankan.ui.mine.activity.VideoVerifyActivity;
import com.torvodex.kankan.ui.mine.activity.WalletActivity;
import com.torvodex.kankan.ui.mine.activity.WeChatNumActivity;
import com.torvodex.kankan.ui.vip.popup.BuyVipPopupWindow;
import com.torvodex.kankan.ui.vip.popup.BuyVisitPGPopup;
import com.torvodex.kankan.ui.vip.popup.ClubPopupWindow;
import com.torvodex.kankan.ui.vip.popup.ConsumeCoinByPGPopup;
import com.torvodex.kankan.ui.vip.popup.GiftPopup;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

/**
 * 根据Url的scheme跳转到原生页面、弹窗或外部应用
 */
public class ActivitySkipUtils {

    /**
     * These two schemes mark http and https pages; parseOuterWebUrl replaces them with those
     * prefixes.
     */
    public static final String URL_SCHEME_WEB = "fdjweb";
    public static final String URL_SCHEME_WEBS = "fdjwebs";

    //微信链接
    private static final String URL_SCHEME_WEIXIN = "weixin";
    //支付宝链接
    private static final String URL_SCHEME_ALIPAY = "alipays";

    /**
     * 截取并解析Url
     */
    public static boolean onInterceptUrl(Context context, String url, boolean isFinishLoginAct) {
        // An empty URL or null context returns false. Any exception below, including the one
        // startActivity throws when nothing can handle the intent, is caught and also yields
        // false.
        if (TextUtils.isEmpty(url) || context == null) return false;
        try {
            String appScheme = context.getString(R.string.scheme_fdj);
            Log.d("HTTP", "SkipUrl=" + url);
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // The app scheme comes from a string resource and is compared exactly as Uri reports
            // it, so the comparison is case-sensitive.
            if (appScheme.equals(scheme)) {
                String schemeSpecific = uri.getSchemeSpecificPart();
                // A URL that is only the scheme has nothing to route and is rejected before
                // parsing.
                if (TextUtils.isEmpty(schemeSpecific)) return false;
                return parsePathAndQuery(context, uri, schemeSpecific, isFinishLoginAct);
            } else if (URL_SCHEME_WEIXIN.equals(scheme)) {
                //微信链接
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));// 设置url
                context.startActivity(intent);
                return true;
            } else if (URL_SCHEME_ALIPAY.equals(scheme)) {
                //支付宝链接
                Intent alipay = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                // parseUri with URI_INTENT_SCHEME turns an intent-style link into a full Intent.
                // Adding CATEGORY_BROWSABLE and clearing the component makes the system resolve it
                // through intent filters rather than launch any component the link names.
                alipay.addCategory(Intent.CATEGORY_BROWSABLE);
                alipay.setComponent(null);
                context.startActivity(alipay);
                return true;
            } else if (TextUtils.equals(scheme, URL_SCHEME_WEB)
                    || TextUtils.equals(scheme, URL_SCHEME_WEBS)) {
                return parseOuterWebUrl(context, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析由首页跳转到App原生页面
     */
    public static boolean parsePathAndQuery(Context context, Uri uri, String uriSchemeSpecific, boolean isFinishLoginAct) {
        if (TextUtils.isEmpty(uriSchemeSpecific)) return false;
        // Lowercasing makes the page-name checks case-insensitive; only the first matching branch
        // runs, in the order written.
        uriSchemeSpecific = uriSchemeSpecific.toLowerCase();
        if (uriSchemeSpecific.contains("main.home.html")) {
            //去主页
            int tabPosition = NumberUtils.parseInt(uri.getQueryParameter("homeTab"), 0);
            int messageTabPosition = NumberUtils.parseInt(uri.getQueryParameter("msgTab"), 0);
            int subTab = NumberUtils.parseInt(uri.getQueryParameter("subTab"), -1);
            // Tab 3 requires login. With subTab 0 or 1 it opens WeChatNumActivity or
            // WalletActivity directly, and any other subTab, such as the default -1, falls through
            // to ordinary tab selection.
            if(tabPosition == 3){
                if(checkUserLogout(context,false)){
                    return true;
                }
                if(subTab == 0){
                    context.startActivity(new Intent(context,WeChatNumActivity.class));
                    return true;
                }else if(subTab == 1){
                    context.startActivity(new Intent(context,WalletActivity.class));
                    return true;
                }
            }
            // Inside MainActivity the tab is switched in place, and msgTab is applied only for tab
            // 2; from any other context a new MainActivity is started with both positions as
            // extras.
            if (context instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) context;
                mainActivity.selectCurrentTab(tabPosition);
                if (tabPosition == 2) {
                    mainActivity.displayMsgTab(messageTabPosition, true);
                }
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("MainActivity.Tag.Default.Position", tabPosition);
                intent.putExtra("MainActivity.Message.Tab.Tag.Position", messageTabPosition);
                context.startActivity(intent);
            }
            return true;
        }else if (uriSchemeSpecific.contains("chat.p2p.html")) {
            //去云信单聊
            String accountId = uri.getQueryParameter("accountId");
            // An empty accountId fails before the login check, so no login page is shown for it.
            if (TextUtils.isEmpty(accountId)) return false;
            // Passes true to checkUserLogout when at most one activity is in
            // MyApplication.activities; the same rule is used for the other logged-in targets
            // below.
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            return new NimP2pIntentBuilder(context, accountId).startActivity();

        } else if(uriSchemeSpecific.contains("user.edit.html")){
            //去编辑资料
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            EditInfoActivity.launchEditInfoAct(context, null);
            return true;
        } else if(uriSchemeSpecific.contains("user.wechat.html")){
            //微信
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            context.startActivity(new Intent(context, WeChatNumActivity.class));
            return true;
        }else if (uriSchemeSpecific.contains("user.wallet.html")) {
            //去我的钱包
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            context.startActivity(new Intent(context, WalletActivity.class));
            return true;
        }else if (uriSchemeSpecific.contains("user.realauth.html")) {
            //去实名认证
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            context.startActivity(new Intent(context,VideoVerifyActivity.class));
            return true;
        }else if(uriSchemeSpecific.contains("publish.html")){
            //发布
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            context.startActivity(new Intent(context,DynamicIssueActivity.class));
            return true;
        }else if(uriSchemeSpecific.contains("user.frontcover.html")){
            //封面
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            Intent intent = new Intent(context,EmptyActivity.class);
            intent.putExtra(EmptyActivity.TAG,EmptyActivity.TYPE_FRONT_COVER);
            context.startActivity(intent);
            return true;
        }else if(uriSchemeSpecific.contains("rmb.pop.html")){
            //rmb（cnay）POP
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            // Popups need an Activity, so a logged-in caller with a plain Context gets false.
            if(!(context instanceof Activity))return false;
            Activity activity = (Activity)context;
            String type = uri.getQueryParameter("type");
            // type picks the popup, VISITED, CLUBMEMBER or VIP, compared exactly; any other or
            // missing type returns false.
            if(TextUtils.equals("VISITED",type)){
                new BuyVisitPGPopup(activity).showPopupWindow();
                return true;
            }else if(TextUtils.equals("CLUBMEMBER",type)){
                new ClubPopupWindow(activity).showPopupWindow();
                return true;
            }else if(TextUtils.equals("VIP",type)){
                new BuyVipPopupWindow(activity,null).showPopupWindow();
                return true;
            }
            return false;
        }else if(uriSchemeSpecific.contains("coins.pop.html")){
            //coins POP
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            if(!(context instanceof Activity)) return false;
            Activity activity = (Activity)context;
            String[] coins = context.getResources().getStringArray(R.array.CoinUseType);
            String type = uri.getQueryParameter("type");
            // Only values equal to entries 1, 2 or 3 of the CoinUseType array open the popup,
            // which receives the type string itself; entry 0 or any other value returns false.
            if(TextUtils.equals(coins[1],type) || TextUtils.equals(coins[2],type)
                    || TextUtils.equals(coins[3],type)){
                new ConsumeCoinByPGPopup(activity,type).showPopupWindow();
                return true;
            }
            return false;
        } else if (uriSchemeSpecific.contains("message.gift.html")) {
            //消息-礼物弹窗
            if (checkUserLogout(context, MyApplication.activities.size() <= 1))
                return true;
            // sessionId is required: without it, or without an Activity, false is returned once
            // the login check has passed.
            String sessionId = uri.getQueryParameter("sessionId");
            if(!(context instanceof Activity)) return false;
            if(TextUtils.isEmpty(sessionId)) return false;
            new GiftPopup((Activity)context,sessionId).showPopupWindow();
            return true;
        }
        return false;
    }

    /**
     * 未登录或登录资料未完成时跳转登录页并返回true
     */
    public static boolean checkUserLogout(Context context, boolean isFinishLoginAct) {
        // Both the login state and the stored profile-finished flag must hold; a missing flag
        // reads as false, so it also redirects.
        boolean isLoginDataFinished = SPUtils.getInstance().getBoolean("key_login_user_data_finish");
        if (!MyApplication.isUserLoggedin() || !isLoginDataFinished) {
            Intent intent = new Intent(context, LoginActivity.class);
            // The caller's flag is forwarded as the TAG_JUMP_MAIN extra, and the method returns
            // true so callers can report the URL as handled.
            intent.putExtra(LoginActivity.TAG_JUMP_MAIN, isFinishLoginAct);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 打开外部h5链接
     */
    public static boolean parseOuterWebUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) return false;
        try {
            String scheme = Uri.parse(url).getScheme();
            StringBuilder sb = new StringBuilder();
            // The scheme prefix is cut by its length and replaced: fdjwebs has 7 characters, so
            // substring(7) keeps the text from the colon on and https is put in front, while
            // fdjweb (6 characters) gets http. A URL with no scheme makes scheme.length() throw,
            // which the catch turns into false.
            String subStr = url.substring(scheme.length());
            if(TextUtils.equals(scheme,URL_SCHEME_WEB)){
                sb.append("http");
                sb.append(subStr);
            }else if(TextUtils.equals(scheme,URL_SCHEME_WEBS)){
                sb.append("https");
                sb.append(subStr);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(sb.toString()));// 设置url
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
