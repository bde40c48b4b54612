/*
 * Each test signs in through open, which logs into Backend and the IM service, seeds preferences,
 * and builds NimP2PMessageActivity from the intent NimP2pIntentBuilder starts. Helpers then read
 * the chat's message adapter, query stored history through MsgService, type and send, find open
 * popups among the shown dialogs, and collect the titles in the "+" panel. Waiting is done with
 * Backend.idleUntil on a condition rather than with fixed sleeps.
 */
package com.torvodex.kankan.nimkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.netease.nim.uikit.session.module.list.MsgAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.NIMServerSide;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.LocationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.nimkit.activity.NimP2PMessageActivity;
import com.torvodex.kankan.nimkit.extension.DialogGuideAttachment;
import com.torvodex.kankan.nimkit.extension.WalletTipsAttachment;
import com.torvodex.kankan.support.Backend;
import com.torvodex.kankan.ui.chats.activity.ReportActivity;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.mine.activity.CustomFaceLivenessActivity;
import com.torvodex.kankan.widget.library.constant.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The one-to-one chat as NimP2pIntentBuilder opens it, against the backend stand-in (message limit, gifts, VIP,
 * video verification) and the IM stand-in (messages sent, stored and received).
 */
@RunWith(RobolectricTestRunner.class)
public class NimChatTest {

    /**
     * Runs Backend.clearPrefs before each test; any test that needs a preference writes it itself
     * after this point.
     */
    @Before
    public void clearPrefs() {
        Backend.clearPrefs();
    }

    /**
     * Runs Backend.awaitAnswers after each test, before the next test's setup.
     */
    @After
    public void awaitAnswers() throws InterruptedException {
        Backend.awaitAnswers();
    }

    /** Signs in (backend and IM) as the app's login does, then opens the chat with peer through NimP2pIntentBuilder. */
    private static NimP2PMessageActivity open(String mobile, String peer, boolean giftPopSoon)
            throws Exception {
        // Backend.login returns the account id that the IM login below uses.
        String me = Backend.login(mobile, "kk123456");
        // Both flags are written before the chat is built, so they are in place when the activity
        // starts.
        SPUtils.getInstance().put("key_login_user_data_finish", true);
        SPUtils.getInstance().put("key_vip_online_audit", false);
        // The IM login uses a fixed token; only the account id comes from the Backend login.
        NIMClient.getService(AuthService.class).login(new LoginInfo(me, "token"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A bare Activity serves only as the context that starts the chat.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new NimP2pIntentBuilder(host, peer).setGiftPopSoon(giftPopSoon).startActivity());
        // Robolectric records the start instead of performing it, so the intent is taken from the
        // host's shadow and built by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        NimP2PMessageActivity chat = Robolectric.buildActivity(NimP2PMessageActivity.class, intent).setup().get();
        // Waits until the input box exists before returning the chat.
        Backend.idleUntil(() -> chat.findViewById(R.id.editTextMessage) != null);
        return chat;
    }

    private static List<IMMessage> listed(Activity chat) {
        // Messages currently shown in the chat, read from its MsgAdapter.
        RecyclerView list = chat.findViewById(R.id.messageListView);
        return ((MsgAdapter) list.getAdapter()).getData();
    }

    private static List<IMMessage> stored(String peer) throws InterruptedException {
        List<IMMessage> found = new ArrayList<>();
        // A one-element array, because the callback cannot assign a plain local variable.
        boolean[] done = {false};
        // Stored history for the peer, queried from an empty P2P anchor message with a limit of
        // 100.
        NIMClient.getService(MsgService.class)
                .queryMessageListEx(MessageBuilder.createEmptyMessage(peer, SessionTypeEnum.P2P, 0), QueryDirectionEnum.QUERY_OLD, 100, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        // The result is used as given; the code and the exception are not checked.
                        found.addAll(result);
                        done[0] = true;
                    }
                });
        Backend.idleUntil(() -> done[0]);
        return found;
    }

    private static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = {null};
        // Polls the shadow, which hands out each started intent once, until one arrives.
        Backend.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Fills the input box and taps send, the same path a user takes; what follows depends on
     * Backend's answers.
     */
    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSendMessage).performClick();
    }

    /** Whether a pop-up showing its content with this view id is open. */
    private static boolean popupShows(int viewId) {
        // A dismissed dialog can stay in ShadowDialog's list, hence the isShowing check; the view
        // id identifies which popup is showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(viewId) != null) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(View view) {
        // Depth-first walk: TextViews (EditTexts included) add their text, view groups recurse,
        // and any other view adds nothing.
        List<String> all = new ArrayList<>();
        if (view instanceof TextView) {
            all.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return all;
    }

    /** The titles of the "+" panel's actions, after opening it with the "+" button. */
    private static List<String> actionTitles(Activity chat) {
        // The "+" panel is the pager's parent view.
        View panel = (View) chat.findViewById(R.id.viewPager).getParent();
        if (panel.getVisibility() != View.VISIBLE) {
            // The "+" button is clicked only while the panel is not visible.
            chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        }
        // Idling lets the panel lay out its pages before their titles are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return texts(chat.findViewById(R.id.viewPager));
    }

    private static View actionItem(Activity chat, int titleId) {
        String title = chat.getString(titleId);
        ViewGroup pager = chat.findViewById(R.id.viewPager);
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text matches the title is taken, and its parent is returned as the
        // clickable item; with no match, get(0) throws IndexOutOfBoundsException.
        pager.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    @Test
    public void openChatShowsPeerAndHerVerification() throws Exception {
        // giftPopSoon is false, so no gift popup is expected when the chat opens.
        NimP2PMessageActivity chat = open("13800000007", "20002", false);

        // The header shows the peer's name, and the top strip shows the verified-video text for
        // this peer.
        assertEquals("老王", ((TextView) chat.findViewById(R.id.tv_headerview_center_txt)).getText().toString());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.ctl_act_nim_p2p_top_container).getVisibility());
        assertEquals(chat.getString(R.string.chat_video_true_desc),
                ((TextView) chat.findViewById(R.id.tv_act_nim_p2p_top_desc)).getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.ll_act_nim_p2p_flash_hint_root).getVisibility());
        assertFalse(popupShows(R.id.viewpager2_pop_gift));
    }

    @Test
    public void textUnderLimitIsSentStoredListedAndGuideLinkOpensVipOffer() throws Exception {
        NimP2PMessageActivity chat = open("13800000002", "20003", false);

        type(chat, "你好呀");
        // Two entries are expected: the sent text at index 0 and a guide message after it.
        Backend.idleUntil(() -> listed(chat).size() == 2);

        IMMessage text = listed(chat).get(0);
        assertEquals("你好呀", text.getContent());
        // The input box is cleared once the send goes through.
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        assertTrue(listed(chat).get(1).getAttachment() instanceof DialogGuideAttachment);
        // Both the text and the guide are in stored history, not only in the list.
        assertEquals(2, stored("20003").size());

        Backend.idleUntil(() -> chat.findViewById(R.id.tv_nim_msg_dialog_guide_text) != null);
        // Tapping the guide text must open the VIP purchase popup.
        chat.findViewById(R.id.tv_nim_msg_dialog_guide_text).performClick();
        assertTrue(popupShows(R.id.ctl_pop_buy_vip_root));
    }

    @Test
    public void usedUpFreeChatsOpenCoinOfferAndSendNothing() throws Exception {
        Backend.login("13900000001", "kk123456");
        // Four limit checks against other peers use up this account's free chats before the chat
        // with a fifth peer opens.
        for (String peer : new String[]{"10006", "10007", "10008", "10009"}) {
            Map<String, String> map = new HashMap<>();
            map.put("toAccountId", peer);
            ApiModel.getInstance().getSendMsgLimitRes(map).blockingFirst();
        }
        NimP2PMessageActivity chat = open("13900000001", "10010", false);

        type(chat, "在吗");
        Backend.idleUntil(() -> popupShows(R.id.tv_pop_consume_coin_desc));

        // A refused send leaves the list and history empty and keeps the text in the input box.
        assertTrue(listed(chat).isEmpty());
        assertTrue(stored("10010").isEmpty());
        assertEquals("在吗", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
    }

    @Test
    public void senderWithFailedAuditSeesImageAuditPopup() throws Exception {
        // For this sender, Backend reports a failed audit, and the send is stopped by the image
        // audit popup.
        NimP2PMessageActivity chat = open("13900000003", "10013", false);

        type(chat, "你好");
        // Nothing may reach stored history once the audit popup has stopped the send.
        Backend.idleUntil(() -> popupShows(R.id.iv_pop_audit_fail_img));

        assertTrue(stored("10013").isEmpty());
    }

    @Test
    public void incomingMessagesShowWithSpamAndWalletTips() throws Exception {
        // The anti-spam keyword list is written before the chat opens, in the JSON form the app
        // reads.
        SPUtils.getInstance().put("key_anti_spam_remind", "{\"remind\":[\"转账\"]}");
        NimP2PMessageActivity chat = open("13800000003", "20001", false);

        NIMServerSide.receive("20001", MsgTypeEnum.text, "你好");
        // The first message is waited for alone before the next two arrive.
        Backend.idleUntil(() -> listed(chat).size() == 1);
        NIMServerSide.receive("20001", MsgTypeEnum.text, "可以给我转账吗");
        NIMServerSide.receive("20001", MsgTypeEnum.custom, "{\"type\":7,\"data\":{}}");
        // Five entries are expected: the three received plus two more. The checks below need the
        // keyword message, a local tip text, and exactly one wallet tip.
        Backend.idleUntil(() -> listed(chat).size() == 5);

        List<String> contents = new ArrayList<>();
        int walletTips = 0;
        for (IMMessage message : listed(chat)) {
            contents.add(message.getContent());
            if (message.getAttachment() instanceof WalletTipsAttachment) {
                // Every wallet tip must be of tips type 2.
                assertEquals(2, ((WalletTipsAttachment) message.getAttachment()).getTipsType());
                walletTips++;
            }
        }
        assertTrue(contents.contains("可以给我转账吗"));
        assertTrue(contents.contains(chat.getString(R.string.msg_local_tip_desc)));
        assertEquals(1, walletTips);
    }

    @Test
    public void quickGiftSpendsCoinsAndAnimates() throws Exception {
        NimP2PMessageActivity chat = open("13900000002", "10004", false);
        RecyclerView bar = chat.findViewById(R.id.rlv_nim_fg_p2p_gift);
        // More than one child shows the gift bar has been filled.
        Backend.idleUntil(() -> bar.getChildCount() > 1);
        // The coin balance is read from Backend before and after the tap, not from the UI.
        int coinsBefore = Integer.parseInt(ApiModel.getInstance().getGiftPopInfo().blockingFirst().data.getLeftCoins());
        // The listener goes on the stub before the tap, since a ViewStub reports only its one
        // inflation; it then records the texts of each view added to the animation layer.
        List<String> animated = new ArrayList<>();
        ((ViewStub) chat.findViewById(R.id.stub_nim_fg_p2p_gift_anim)).setOnInflateListener((stub, inflated) ->
                ((ViewGroup) inflated).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        animated.addAll(texts(child));
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                }));

        bar.getChildAt(0).performClick();
        // Waits until a view with text has been added to the animation layer.
        Backend.idleUntil(() -> !animated.isEmpty());

        int coinsAfter = Integer.parseInt(ApiModel.getInstance().getGiftPopInfo().blockingFirst().data.getLeftCoins());
        // The first gift in the bar costs 10 coins, and exactly one animation with this text is
        // shown.
        assertEquals(10, coinsBefore - coinsAfter);
        assertEquals(Collections.singletonList("送出 玫瑰"), animated);
    }

    @Test
    public void quickGiftWithoutCoinsOpensGiftPopupAtCoinPurchase() throws Exception {
        // The same gift bar, this time for an account that cannot pay.
        NimP2PMessageActivity chat = open("13900000003", "10004", false);
        RecyclerView bar = chat.findViewById(R.id.rlv_nim_fg_p2p_gift);
        Backend.idleUntil(() -> bar.getChildCount() > 1);

        bar.getChildAt(0).performClick();
        Backend.idleUntil(() -> popupShows(R.id.viewpager2_pop_gift));

        // A toast and the gift popup replace the purchase; the animation stub is never inflated,
        // so its name view is not found.
        assertEquals("金币不足，请先充值", ShadowToast.getTextOfLatestToast());
        assertEquals(null, chat.findViewById(R.id.tv_nim_gift_anim_name));
    }

    @Test
    public void giftPopupOpensOnArrivalWhenAskedAndFromGiftMessage() throws Exception {
        // giftPopSoon true asks the chat to open the gift popup right after it opens.
        NimP2PMessageActivity chat = open("13900000002", "10003", true);
        Backend.idleUntil(() -> popupShows(R.id.viewpager2_pop_gift));
        // All shown dialogs are closed, so the last check can only pass through the popup that the
        // gift tap opens.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }

        // A received type 9 message must be drawn as a gift item with the give_you_gift
        // description.
        NIMServerSide.receive("10003", MsgTypeEnum.custom,
                "{\"type\":9,\"data\":{\"amount\":\"10金币\",\"fromText\":\"玫瑰\",\"toText\":\"玫瑰\"}}");
        Backend.idleUntil(() -> chat.findViewById(R.id.ctl_nim_gift_root) != null);
        assertEquals(chat.getString(R.string.give_you_gift),
                ((TextView) chat.findViewById(R.id.tv_nim_gift_desc)).getText().toString());
        chat.findViewById(R.id.ctl_nim_gift_root).performClick();

        assertTrue(popupShows(R.id.viewpager2_pop_gift));
    }

    @Test
    public void vipStripOpensVipOfferAndCountedOffersReturnOnNextChat() throws Exception {
        NimP2PMessageActivity chat = open("13900000001", "10011", false);
        // The club flag is written after the chat opens; the test then waits for the VIP hint
        // strip to appear.
        SPUtils.getInstance().put(Constant.getSpClubKey(), "true");
        Backend.idleUntil(() -> chat.findViewById(R.id.tv_nim_p2p_vip_hint_desc) != null);

        ((View) chat.findViewById(R.id.tv_nim_p2p_vip_hint_desc).getParent()).performClick();
        // Tapping the strip's parent opens the VIP offer; afterwards the VIP pop amount counter
        // must rise above 0.
        assertTrue(popupShows(R.id.ctl_pop_buy_vip_root));
        Backend.idleUntil(() -> SPUtils.getInstance().getInt(Constant.getSpVipPopAmountKey(), 0) > 0);

        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        // The next chat, with another peer, must show the VIP offer again without any tap.
        open("13900000001", "10012", false);
        Backend.idleUntil(() -> popupShows(R.id.ctl_pop_buy_vip_root));
    }

    @Test
    public void weChatActionFollowsChatPageStatusAndPeerStatus() throws Exception {
        // With the page status at 1, the first peer shows the WeChat action and the second does
        // not; at 0, even the first does not.
        SPUtils.getInstance().put("key_p2p_chat_vmg_status", 1);
        NimP2PMessageActivity free = open("13900000001", "10001", false);
        assertTrue(actionTitles(free).contains(free.getString(R.string.nim_action_weixin)));

        NimP2PMessageActivity peerWithout = open("13900000001", "10002", false);
        assertFalse(actionTitles(peerWithout).contains(peerWithout.getString(R.string.nim_action_weixin)));

        SPUtils.getInstance().put("key_p2p_chat_vmg_status", 0);
        NimP2PMessageActivity off = open("13900000001", "10001", false);
        assertFalse(actionTitles(off).contains(off.getString(R.string.nim_action_weixin)));
    }

    @Test
    public void videoVerificationFromChatMarksVerifying() throws Exception {
        // Video status NONE must put the verify action in the "+" panel.
        SPUtils.getInstance().put("key_login_user_video_status", "NONE");
        NimP2PMessageActivity chat = open("13800000005", "20002", false);
        assertTrue(actionTitles(chat).contains(chat.getString(R.string.video_verify)));

        type(chat, "你好");
        // Sending a message brings up the verification tip.
        Backend.idleUntil(() -> chat.findViewById(R.id.tv_nim_fg_p2p_auth_tip).getVisibility() == View.VISIBLE);
        // Camera permission is granted before the tap, so the liveness screen is started for a
        // result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        chat.findViewById(R.id.tv_nim_fg_p2p_auth_tip).performClick();
        Intent liveness = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(CustomFaceLivenessActivity.class.getName(), liveness.getComponent().getClassName());

        // Building the liveness activity runs its check to the end: it must finish with RESULT_OK
        // and store VERIFYING.
        CustomFaceLivenessActivity check = Robolectric.buildActivity(CustomFaceLivenessActivity.class, liveness).setup().get();
        Backend.idleUntil(check::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        assertEquals("VERIFYING", SPUtils.getInstance().getString("key_login_user_video_status"));
        // The result is delivered back to the chat by hand; after it, the tip is hidden and the
        // action is gone.
        shadowOf(chat).receiveResult(liveness, Activity.RESULT_OK, null);

        assertEquals(View.GONE, chat.findViewById(R.id.tv_nim_fg_p2p_auth_tip).getVisibility());
        assertFalse(actionTitles(chat).contains(chat.getString(R.string.video_verify)));
    }

    @Test
    public void locationActionSendsWhereIAm() throws Exception {
        NimP2PMessageActivity chat = open("13800000006", "20001", false);
        // Location permissions are granted after the chat opens but before the action is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Opens the "+" panel so actionItem can find the location title.
        actionTitles(chat);

        actionItem(chat, R.string.nim_action_location).performClick();
        Backend.idleUntil(() -> !listed(chat).isEmpty());

        // The stored message must be a location message with an address filled in.
        IMMessage sent = stored("20001").get(0);
        assertEquals(MsgTypeEnum.location, sent.getMsgType());
        assertNotNull(((LocationAttachment) sent.getAttachment()).getAddress());
    }

    @Test
    public void peerNavigationAndTyping() throws Exception {
        NimP2PMessageActivity chat = open("13900000002", "10005", false);

        // A custom notification from the peer must show the typing toast.
        NIMServerSide.sendCustomNotification("10005", "{\"id\":1}");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("对方正在输入...", ShadowToast.getTextOfLatestToast());

        // The header title opens the peer's home page, and the right-hand logo opens the report
        // page.
        chat.findViewById(R.id.tv_headerview_center_txt).performClick();
        assertEquals(UserHomePinActivity.class.getName(), nextStarted(chat).getComponent().getClassName());

        chat.findViewById(R.id.fl_headerview_right_logo_container).performClick();
        assertEquals(ReportActivity.class.getName(), nextStarted(chat).getComponent().getClassName());
    }
}
