/*
 * Shows the current account's recent chat sessions from the NIM SDK in a RecyclerView. The list
 * has a header row that summarizes the newest locally stored system notification, and there is a
 * promotional banner loaded from the API. The first list comes from a delayed queryRecentContacts
 * call. After that, SDK observers registered in initData merge contact updates, status changes,
 * deletions and custom notifications into the shared items list. Each list change goes through
 * refreshMessages, which sorts the list (sticky sessions first, then newest first), rebinds the
 * adapter and reports unread totals to the RecentChatsCallback. Custom notifications either open a
 * screen or popup right away, or are written to the local database and update the header row.
 */
package com.torvodex.kankan.ui.chats.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.generator.NotificationBean;
import com.torvodex.kankan.greendaogen.DaoSession;
import com.torvodex.kankan.greendaogen.NotificationBeanDao;
import com.torvodex.kankan.listener.OnMaskUserListener;
import com.torvodex.kankan.listener.OnPayObserver;
import com.torvodex.kankan.listener.RecentChatsCallback;
import com.torvodex.kankan.mixpush.NotificationPinUtils;
import com.torvodex.kankan.mixpush.SystemNotifyType;
import com.torvodex.kankan.model.AntiSpamBean;
import com.torvodex.kankan.model.PushContentBean;
import com.torvodex.kankan.model.SemBean;
import com.torvodex.kankan.nimkit.NimP2pIntentBuilder;
import com.torvodex.kankan.nimkit.activity.NimP2PMessageActivity;
import com.torvodex.kankan.nimkit.extension.WalletAttachment;
import com.torvodex.kankan.nimkit.extension.WalletTipsAttachment;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.chats.activity.FlashChatActivity;
import com.torvodex.kankan.ui.chats.activity.SystemNotifyActivity;
import com.torvodex.kankan.ui.chats.adapter.ChatsListAdapter;
import com.torvodex.kankan.ui.vip.popup.BuyVisitPGPopup;
import com.torvodex.kankan.ui.vip.popup.ClubPopupWindow;
import com.torvodex.kankan.ui.vip.popup.NoLoginPopupWindow;
import com.torvodex.kankan.ui.web.ActivitySkipUtils;
import com.torvodex.kankan.ui.web.WebViewActivity;
import com.torvodex.kankan.widget.RotateAvatarView;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.base.mvp.BaseLazyFragment;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DrawableUtils;
import com.torvodex.kankan.widget.library.utils.GsonUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.netease.nim.uikit.common.CommonUtil;
import com.netease.nim.uikit.common.ui.dialog.CustomAlertDialog;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.common.util.log.ToastHelper;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.uinfo.UserInfoHelper;
import com.netease.nim.uikit.uinfo.UserInfoObserver;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Implements OnMaskUserListener so that OnPayObserver, which it registers with in initListener,
 * can ask it to drop a masked user's session.
 */
public class RecentChatsFragment extends BaseLazyFragment implements OnMaskUserListener {
    private View emptyView;
    private RecentChatsCallback callback;
    /**
     * These header views are not bound by ButterKnife. initEmptyView looks them up in the inflated
     * header layout, so they are null until initView has run.
     */
    ConstraintLayout ctlSystemContainer;
    ImageView ivHeadImg;
    HeadImageView ivSystemHeader;
    TextView tvSystemUnreadCount;
    TextView tvSystemContent;
    TextView tvSystemTitle;
    TextView tvSystemTime;
    LinearLayout llHeadRoot;
    @BindView(R.id.ll_fg_recent_sem_container)
    View llSemContainer;
    @BindView(R.id.rlv_chats_recent)
    RecyclerView mRecyclerView;
    @BindView(R.id.fl_fg_recent_sem_images)
    RotateAvatarView ravSemImages;
    @BindView(R.id.tv_fg_recent_sem_text)
    TextView tvSemTxt;
    /**
     * Words read from the JSON stored under the anti-spam preference key. The field stays null
     * when that preference is absent or has no remind list.
     */
    private List<String> mAntiSpamList;
    /**
     * Target of the banner click, taken from the latest SEM response. It is null until showSEMVo
     * receives a non-null bean.
     */
    private String semGotoUrl;
    /**
     * Holds the query result only until onRecentContactsLoaded copies it into items and sets it
     * back to null.
     */
    List<RecentContact> loadedRecents;//init recent contacts
    /**
     * The one list shared by the adapter (it is passed to the constructor and to setNewData) and
     * by every observer. Views change by editing this list and then notifying the adapter or
     * calling refreshMessages.
     */
    private List<RecentContact> items;
    private ChatsListAdapter chatAdapter;
    private OnRecentChatChangeObserver onRecentChatChangeObserver;
    private UserInfoObserver userInfoObserver;
    /**
     * Created lazily in requestMessages. onDestroyView clears its pending callbacks so a delayed
     * query does not start after the view is gone.
     */
    private Handler mHandler;
    /**
     * Set only after a query succeeds. Once true, every later requestMessages call returns at
     * once.
     */
    boolean msgLoaded = false;
    ////////////// the observer of msg
    Observer<List<RecentContact>> messageObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            for (RecentContact recent : recentContacts) {
                int index = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (recent.getContactId().equals(items.get(i).getContactId())
                            && recent.getSessionType() == (items.get(i).getSessionType())) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    items.remove(index);
                }

                items.add(recent);
                // Each updated contact may also cause a local wallet tip message to be saved; see
                // checkNeedInsertWalletTipMsg.
                checkNeedInsertWalletTipMsg(recent);
            }
            // Passes true because the replaced contacts may carry different unread counts, so the
            // tab total must be recounted.
            refreshMessages(true);
        }
    };
    // message status 
    Observer<IMMessage> statusObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
            int index = getItemIndex(message.getUuid());
            // getItemIndex returns -1 when no entry matches, and that case is skipped here.
            if (index >= 0 && index < items.size()) {
                RecentContact item = items.get(index);
                item.setMsgStatus(message.getStatus());
            }
        }
    };
    // recent contact deleted
    Observer<RecentContact> deleteObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            if (recentContact != null) {
                for (RecentContact item : items) {
                    if (TextUtils.equals(item.getContactId(), recentContact.getContactId())
                            && item.getSessionType() == (recentContact.getSessionType())) {
                        // The break right after remove ends the for-each before its iterator is
                        // used again, which would otherwise throw ConcurrentModificationException.
                        items.remove(item);
                        chatAdapter.notifyDataSetChanged();
                        checkEmptyData();
                        break;
                    }
                }
            } else {
                items.clear();
                refreshMessages(true);
            }
        }
    };
    /**
     * Parses the notification content as JSON. Parse failures land in the catch block and are only
     * logged.
     */
    Observer<CustomNotification> customNotificationObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(final CustomNotification notification) {
            LogUtil.d("TAGG", "receive custom notification: " + notification.getContent() + " from :"
                    + notification.getSessionId() + "=" + notification.getSessionType() + "/unread=" + notification.getConfig().enableUnreadCount + " push=" + notification.getConfig().enablePush
                    + " nick=" + notification.getConfig().enablePushNick);
            try {
                JSONObject object = JSONObject.parseObject(notification.getContent());
                if (object != null) {
                    Integer id = object.getInteger("id");
                    // Only content with no "id" key, or with id 2, is handled. Every other id is
                    // ignored.
                    if (id == null || id == 2) {
                        NotificationBean notificationBean = NotificationPinUtils.turnCustomNotificationToPin(notification);
                        if (notificationBean != null) {
                            PushContentBean bean = GsonUtils.getClassBean(notificationBean.getContent(), PushContentBean.class);
                            //dispatch by notification type
                            String type = "";
                            // Types are compared with entries of the SystemNotifyTypeEnum string
                            // array. Entries 4 and 5 trigger an action and return before anything
                            // is stored. Only entries 0 to 2 are written to the database.
                            String[] typeArr = getResources().getStringArray(R.array.SystemNotifyTypeEnum);
                            if (null != bean) {
                                type = bean.getType();
                                if (TextUtils.equals(type, typeArr[4])) {
                                    startDelayFlashChat();
                                    return;
                                } else if (TextUtils.equals(type, typeArr[5])) {
                                    popClubImmediately();
                                    return;
                                }
                            }

                            // Other types, and notifications whose content does not parse into a
                            // PushContentBean, are not stored.
                            boolean canInsertDb = TextUtils.equals(typeArr[0], type) || TextUtils.equals(typeArr[1], type)
                                    || TextUtils.equals(typeArr[2], type);
                            if (canInsertDb) {
                                boolean isOK = NotificationPinUtils.insertNotificationToSqLite(notificationBean);
                                if (isOK) {
                                    // Passing 1 as the unread count makes
                                    // setNewestSystemNotifyContent show the row even if the
                                    // content cannot be parsed. The real count is then re-queried
                                    // by updateSystemNotifyUnreadCount.
                                    setNewestSystemNotifyContent(notificationBean, 1);
                                    updateSystemNotifyUnreadCount();
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtil.e("TAGG", e.getMessage());
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.fragment_recent_chats;
    }

    @Override
    public void initView(View view) {
        stepRecyclerView();
        initEmptyView();
    }

    /**
     * Creates items and the adapter. It must run before initEmptyView (which adds the header) and
     * initListener (which sets click listeners on the adapter). The banner stays hidden until
     * showSEMVo gets data.
     */
    private void stepRecyclerView() {
        llSemContainer.setVisibility(View.GONE);
        items = new ArrayList<>();
        chatAdapter = new ChatsListAdapter(items);
        chatAdapter.setHeaderAndEmpty(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        final int dividerItemSize = getResources().getDimensionPixelSize(R.dimen.dp_4);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Adapter position 0 is the header added in initEmptyView, so it gets no top gap.
                // Every chat row gets dp_4 above it.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = 0;
                } else {
                    outRect.top = dividerItemSize;
                }
            }
        });
        mRecyclerView.setAdapter(chatAdapter);
        // Every adapter data change then reports the visible entry count through
        // updateContactsCount.
        onRecentChatChangeObserver = new OnRecentChatChangeObserver();
        chatAdapter.registerAdapterDataObserver(onRecentChatChangeObserver);
    }

    /**
     * Builds the header (tips image and system notification row) and attaches it to the adapter.
     * It also prepares the empty view, which checkEmptyData attaches later, and loads the
     * anti-spam word list from preferences.
     */
    private void initEmptyView() {
        // Inflating with the RecyclerView's parent but attachToRoot false gives correct layout
        // params while leaving the adapter to add the view itself.
        LinearLayout headRoot = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.recent_chat_system_layout, (ViewGroup) mRecyclerView.getParent(), false);
        llHeadRoot = headRoot;
        ConstraintLayout systemContainerLay = headRoot.findViewById(R.id.ctl_chats_system_notify_container);
        ctlSystemContainer = systemContainerLay;
        ivHeadImg = llHeadRoot.findViewById(R.id.iv_chats_system_tips);
        ivSystemHeader = systemContainerLay.findViewById(R.id.biv_chats_system_head);
        tvSystemUnreadCount = systemContainerLay.findViewById(R.id.unread_chats_system_count);
        tvSystemTitle = systemContainerLay.findViewById(R.id.tv_chats_system_name);
        tvSystemContent = systemContainerLay.findViewById(R.id.tv_chats_system_msg);
        tvSystemTime = systemContainerLay.findViewById(R.id.tv_chats_system_date);

        chatAdapter.addHeaderView(llHeadRoot);

        // The system row starts hidden. It is shown only by setNewestSystemNotifyContent.
        ctlSystemContainer.setVisibility(View.GONE);
        emptyView = getEmptyView((ViewGroup) mRecyclerView.getParent(), true);

        String antiSpamTxt = SPUtils.getInstance().getString("key_anti_spam_remind");
        AntiSpamBean antiSpamBean = GsonUtils.getClassBean(antiSpamTxt, AntiSpamBean.class);
        if (antiSpamBean != null && antiSpamBean.getRemind() != null) {
            mAntiSpamList = antiSpamBean.getRemind();
        }

        ivHeadImg.setOnClickListener(v -> {
            // The tag holds the URL set by setHeadTipsImg. When no image was set the tag is null,
            // and the click does nothing.
            Object tag = ivHeadImg.getTag(R.id.chat_recent_head_tips_id);
            if (tag instanceof String) {
                String gotoUrl = (String) tag;
                WebViewActivity.lanuch(getActivity(), gotoUrl);
            }
        });
        // For a logged-in user, the click opens the notification list, zeroes the badge and marks
        // every stored notification read. Otherwise it opens login.
        ctlSystemContainer.setOnClickListener(v -> {
            if (MyApplication.isUserLoggedin()) {
                ActivityUtils.startActivity(SystemNotifyActivity.class);
                setSystemNotifyUnreadCount(0);
                NotificationPinUtils.markAllSystemNotificationRead();
            } else {
                ActivityUtils.startActivity(LoginActivity.class);
            }
        });
    }

    /**
     * The empty view is attached only when there are no sessions and the system row is hidden, so
     * it never covers a visible notification row. This method never detaches it.
     * setNewestSystemNotifyContent empties it instead.
     */
    private void checkEmptyData() {
        boolean isEmpty = items == null || items.isEmpty();
        if (isEmpty) {
            if (ctlSystemContainer.getVisibility() != View.VISIBLE) {
                if (null != chatAdapter) {
                    chatAdapter.setEmptyView(emptyView);
                }
            }
        }
    }

    @Override
    public void initListener() {
        OnPayObserver.registerMaskUserTarget(this);
        chatAdapter.setOnItemClickListener((adapter, view, position) -> {
            // getItem can return null for a position outside the data, and such clicks are
            // ignored.
            RecentContact recent = chatAdapter.getItem(position);
            if (recent == null) {
                return;
            }
            String account = recent.getContactId();
            new NimP2pIntentBuilder(getActivity(), account).startActivity();
        });

        chatAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            RecentContact recent = chatAdapter.getItem(position);
            if (recent != null) {
                showLongClickMenu(recent);
                return true;
            }
            return false;
        });
        queryNewestSystemNotifyInfo();
    }

    /**
     * Offers three actions. "Delete" removes the session locally. The sticky entry toggles the
     * sticky tag, saves it with updateRecent, and re-sorts without recounting unread. The third
     * action deletes only the server roaming record and leaves the local list unchanged.
     */
    private void showLongClickMenu(final RecentContact recent) {
        CustomAlertDialog alertDialog = new CustomAlertDialog(getActivity());
        alertDialog.setTitle(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
        alertDialog.addItem(getString(R.string.main_msg_list_delete_chatting), () -> deleteRecentContact(recent));

        alertDialog.addItem(CommonUtil.isStickyTagSet(recent) ? getString(R.string.main_msg_list_clear_sticky_on_top)
                : getString(R.string.main_msg_list_sticky_on_top), () -> {
            if (CommonUtil.isStickyTagSet(recent)) {
                CommonUtil.removeStickTag(recent);
            } else {
                CommonUtil.addStickyTag(recent);
            }

            NIMClient.getService(MsgService.class).updateRecent(recent);
            refreshMessages(false);
        });


        alertDialog.addItem(getString(R.string.delete_chat_only_server), () -> NIMClient.getService(MsgService.class).deleteRoamingRecentContact(recent.getContactId(), recent.getSessionType()).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                ToastHelper.showToast(getActivity(), "delete success");
            }

            @Override
            public void onFailed(int code) {
                ToastHelper.showToast(getActivity(), "delete failed, code:" + code);
            }

            @Override
            public void onException(Throwable exception) {

            }
        }));
        alertDialog.show();
    }

    /**
     * Deletes the SDK's recent-contact record and the chat history, then removes the entry from
     * items. A full refresh runs only when the session had unread messages, because only then does
     * the tab total change. Example: unread 3 makes refreshMessages report a total 3 lower.
     */
    private void deleteRecentContact(RecentContact recent) {
        NIMClient.getService(MsgService.class).deleteRecentContact(recent); // delete recent
        NIMClient.getService(MsgService.class).clearChattingHistory(recent.getContactId(), recent.getSessionType()); // delete chatting

        items.remove(recent);
        if (recent.getUnreadCount() > 0) {
            refreshMessages(true);
        } else {
            chatAdapter.notifyDataSetChanged();
            checkEmptyData();
        }
    }

    private void addTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() | tag);
    }

    private void removeTag(RecentContact recent, long tag) {
        recent.setTag(recent.getTag() & ~tag);
    }

    private boolean isTagSet(RecentContact recent, long tag) {
        return (recent.getTag() & tag) == tag;
    }

    @Override
    public void initData() {
        requestMessages(true);
        LogUtil.d("TAGG", "registerObservers.= true");
        registerObservers(true);
        retrieveSEMInfo();
    }

    @Override
    public void onLazyLoad() {
        retrieveSEMInfo();
        LogUtil.d("TAGG", "RecentChatsFragment.onLazyLoad");
    }

    /**
     * Reads every notification row on an io thread. It walks from the last row to the first, keeps
     * the first row it meets that belongs to the current account, and counts that account's unread
     * rows. Example: rows [mine-read, other, mine-unread] give the third row and unread 1.
     */
    private void queryNewestSystemNotifyInfo() {
        DaoSession daoSession = MyApplication.getContext().getDaoSession();
        if (daoSession != null) {
            Observable.just(daoSession.getNotificationBeanDao())
                    .map(new Function<NotificationBeanDao, SystemNotifyType>() {
                        @Override
                        public SystemNotifyType apply(NotificationBeanDao notificationBeanDao) {
                            SystemNotifyType systemType = new SystemNotifyType();
                            List<NotificationBean> list = notificationBeanDao.loadAll();
                            if (list != null && !list.isEmpty()) {
                                int size = list.size();
                                int unreadCount = 0;
                                for (int i = size - 1; i >= 0; i--) {
                                    NotificationBean bean = list.get(i);
                                    String userAccount = bean.getUserAccount();
                                    boolean isOwner = TextUtils.equals(userAccount, MyApplication.getUserAccountId());
                                    boolean isMarkRead = bean.isMarkRead();
                                    if (isOwner) {
                                        boolean isNeedInitContent = systemType.getNotificationBean() == null;
                                        if (isNeedInitContent) {
                                            systemType.setNotificationBean(bean);
                                        }
                                        if (!isMarkRead) {
                                            unreadCount++;
                                        }
                                    }
                                }
                                systemType.setUnreadCount(unreadCount);
                            }
                            return systemType;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<SystemNotifyType>() {
                        @Override
                        public void onNext(@NonNull SystemNotifyType systemType) {
                            NotificationBean bean = systemType.getNotificationBean();
                            int unreadCount = systemType.getUnreadCount();
                            if (bean != null) {
                                //show system notify layout
                                setNewestSystemNotifyContent(bean, unreadCount);
                                setSystemNotifyUnreadCount(unreadCount);
                            } else {
                                // When there is no row, the header is reset only if the system row
                                // is not already visible. This way a row shown by a notification
                                // that arrived meanwhile is not hidden.
                                if (ctlSystemContainer.getVisibility() != View.VISIBLE) {
                                    showEmptySystemNotifyStatus();
                                }
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            showEmptySystemNotifyStatus();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            showEmptySystemNotifyStatus();
        }
    }

    /**
     * Hides the system row and restores its default texts and badge.
     */
    private void showEmptySystemNotifyStatus() {
        ctlSystemContainer.setVisibility(View.GONE);
        tvSystemTitle.setText(R.string.system_notify);
        tvSystemContent.setText("");
        tvSystemTime.setText("");
        tvSystemUnreadCount.setVisibility(View.GONE);
    }

    /**
     * Shows the row when the content parses or unread is above 0. The text is chosen by comparing
     * the type with the first three array entries, and every other type falls back to the message
     * body. Finally, any attached empty view is emptied so the placeholder does not show under the
     * visible row.
     */
    private void setNewestSystemNotifyContent(NotificationBean bean, int unreadCount) {
        PushContentBean contentBean = GsonUtils.getClassBean(bean.getContent(), PushContentBean.class);
        if (contentBean != null || unreadCount > 0) {
            ctlSystemContainer.setVisibility(View.VISIBLE);

            String timeStr = TimeUtil.getTimeShowString(bean.getTime(), true);
            tvSystemTime.setText(timeStr);

            String msgBody = contentBean == null ? null : contentBean.getMessageBody();
            String[] typeArr = getResources().getStringArray(R.array.SystemNotifyTypeEnum);
            String nickName = contentBean == null ? null : contentBean.getNickName();
            String type = contentBean == null ? null : contentBean.getType();
            StringBuilder stringBuffer = new StringBuilder();
            if (TextUtils.equals(typeArr[0], type)) {//system mes
                stringBuffer.append(msgBody);
            } else if (TextUtils.equals(typeArr[1], type)) {//like
                stringBuffer.append(nickName).append(" 赞 了你的动态");
            } else if (TextUtils.equals(typeArr[2], type)) {//had see me
                stringBuffer.append(nickName).append(" 看 了你的主页");
                // Only an unread notification of the third type asks the parent ChatsFragment for
                // its hint dot. Other parents are ignored.
                if (!bean.isMarkRead()) {//dot
                    showLookMeDot();
                }
            } else {
                stringBuffer.append(msgBody);
            }
            tvSystemContent.setText(stringBuffer);
            if (chatAdapter.getEmptyViewCount() > 0) {
                View emptyView = chatAdapter.getEmptyView();
                if (emptyView instanceof ViewGroup) {
                    ((ViewGroup) emptyView).removeAllViews();
                    chatAdapter.notifyDataSetChanged();
                }
            }
        } else {
            showEmptySystemNotifyStatus();
        }
    }

    private void showLookMeDot() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof ChatsFragment) {
            ChatsFragment chatsFragment = (ChatsFragment) parentFragment;
            chatsFragment.showSeeMeHintDot();
        }
    }

    /**
     * Reports the unread count, clamped at 0, and a contact count of adapter size plus 1 when the
     * system row is visible. Example: 4 chats with the row visible gives 5. The badge is hidden
     * for 0 or less, shows the number from 1 to 99, and shows "99+" above 99 (150 gives "99+").
     */
    private void setSystemNotifyUnreadCount(int unreadCount) {
        if (null != callback) {
            callback.onUnreadSystemNotifyCountChange(Math.max(unreadCount, 0));
            int count = chatAdapter.getData().size();
            boolean hasSystemMsg = ctlSystemContainer.getVisibility() == View.VISIBLE;
            count += hasSystemMsg ? 1 : 0;
            callback.onRecentContactChange(count);
        }
        tvSystemUnreadCount.setVisibility(unreadCount <= 0 ? View.GONE : View.VISIBLE);
        if (unreadCount > 99) {
            tvSystemUnreadCount.setText("99+");
        } else if (unreadCount > 0) {
            tvSystemUnreadCount.setText(String.valueOf(unreadCount));
        }
    }


    /**
     * Requests the banner with type "2". A null data field hides the banner, and errors leave the
     * current banner state unchanged.
     */
    private void retrieveSEMInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "2");
        ApiModel.getInstance().getSEMInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<SemBean>>() {
                    @Override
                    public void onNext(@NonNull ResultResponse<SemBean> semBeanResultResponse) {
                        showSEMVo(semBeanResultResponse.data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void showSEMVo(SemBean semBean) {
        // The response arrives asynchronously, so views are only touched while the fragment is
        // still added.
        if (isAdded()) {
            if (semBean != null) {
                semGotoUrl = semBean.getGotoUrl();
                ravSemImages.setCircleRadius(SizeUtil.dipTopx(getActivity(), 30));
                ravSemImages.setDividerWidth(getResources().getDimensionPixelSize(R.dimen.dp_8));
                ravSemImages.setBorderColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                ravSemImages.setBorderWidth(SizeUtil.dipTopx(getActivity(), 1));
                llSemContainer.setVisibility(View.VISIBLE);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFE966"));
                tvSemTxt.setText(MyApplication.getReplacedSpannableText(semBean.getText(), colorSpan));
                ravSemImages.setBlur(true);
                ravSemImages.setImagesList(semBean.getImages());
                ravSemImages.startLooperAvatar();
            } else {
                llSemContainer.setVisibility(View.GONE);
                ravSemImages.stopLooperAvatar();
            }
        }
    }

    @OnClick(R.id.ll_fg_recent_sem_container)
    public void dealSemClick(View view) {
        boolean userLoggedin = MyApplication.isUserLoggedin();
        if (userLoggedin) {
            if (SPUtils.getInstance().getBoolean("key_login_visit_other_right") || MyApplication.isOnLineAudit()) {
                if (getParentFragment() instanceof ChatsFragment) {
                    boolean isHandled = ActivitySkipUtils.onInterceptUrl(getActivity(), semGotoUrl, false);
                    if (!isHandled) {
                        ((ChatsFragment) getParentFragment()).selectDisplayTab(1, true);
                    }
                }
            } else {
                // Buy a member
                new BuyVisitPGPopup(getActivity()).showPopupWindow();
            }
        } else {
            NoLoginPopupWindow window = new NoLoginPopupWindow(getActivity());
            window.setFragment(this);
            window.setOutSideTouchable(false);
            window.showPopupWindow();
        }
    }

    /**
     * An empty image clears both the drawable and the URL tag, which turns off the click handler.
     * Otherwise the URL is stored and the image is loaded at a size derived from the view's
     * current width.
     */
    void setHeadTipsImg(String img, String url) {
        if (ivHeadImg != null) {
            if (TextUtils.isEmpty(img)) {
                ivHeadImg.setImageDrawable(null);
                ivHeadImg.setTag(R.id.chat_recent_head_tips_id, null);
            } else {
                ivHeadImg.setTag(R.id.chat_recent_head_tips_id, url);
                int[] size = DrawableUtils.getOverrideSizeByImgUrl(img, ivHeadImg.getWidth(), true);
                GlideApp.with(this).load(img).override(size[0], size[1]).into(ivHeadImg);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        OnPayObserver.unRegisterMaskUserTarget(this);
        if (chatAdapter != null && onRecentChatChangeObserver != null) {
            chatAdapter.unregisterAdapterDataObserver(onRecentChatChangeObserver);
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
    }

    /**
     * load Newest session List.
     */
    protected void requestMessages(boolean delay) {
        if (msgLoaded) {
            return;
        }

        if (mHandler == null) {
            mHandler = new Handler();
        }
        mHandler.postDelayed(() -> {
            if (msgLoaded) {
                return;
            }
            NIMClient.getService(MsgService.class)
                    .queryRecentContacts()
                    .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                        @Override
                        public void onResult(int code, List<RecentContact> recents, Throwable e) {
                            if (e != null) {
                                e.printStackTrace();
                            }
                            if (code != 200 || recents == null) {
                                return;
                            }
                            loadedRecents = recents;
                            msgLoaded = true;
                            // When the fragment is detached, the result is kept in loadedRecents
                            // and msgLoaded is already true, so no further query will run.
                            if (isAdded()) {
                                onRecentContactsLoaded();
                            }
                        }
                    });
        }, delay ? 250 : 0);
    }

    /**
     * Replaces everything in items with the loaded list and drops the reference, so loaded data is
     * applied only once.
     */
    final void onRecentContactsLoaded() {
        items.clear();
        if (loadedRecents != null) {
            items.addAll(loadedRecents);
            loadedRecents = null;
        }
        refreshMessages(true);
    }

    /**
     * Sorts items in place and hands the same list back to the adapter. When unreadChanged is
     * true, it sums every entry's unread count and reports the total. Every path ends by checking
     * whether the empty view is needed.
     */
    private void refreshMessages(boolean unreadChanged) {
        sortRecentContacts(items);
        chatAdapter.setNewData(items);
        if (unreadChanged) {
            // update tab count
            int unreadNum = 0;
            for (RecentContact recent : items) {
                unreadNum += recent.getUnreadCount();
            }
            if (null != callback) {
                callback.onUnreadMsgCountChange(unreadNum);
            }

        }
        checkEmptyData();
    }

    /**
     * Bit 1 of the tag marks a sticky session, and sticky sessions sort first. Within the same
     * sticky state, newer time sorts first. Example: times 200 and 100 give a difference of 100 >
     * 0, so -1 and the newer comes first. The long difference is only compared, never cast to int.
     */
    private static Comparator<RecentContact> comp = (o1, o2) -> {
        // 先比较置顶tag
        long sticky = (o1.getTag() & 1L) - (o2.getTag() & 1L);
        if (sticky != 0) {
            return sticky > 0 ? -1 : 1;
        } else {
            long time = o1.getTime() - o2.getTime();
            return time == 0 ? 0 : (time > 0 ? -1 : 1);
        }
    };

    private void sortRecentContacts(List<RecentContact> list) {
        if (list.size() == 0) {
            return;
        }
        Collections.sort(list, comp);
    }

    /**
     * Registering and unregistering use the same observer instances, so a false call removes
     * exactly what the true call added.
     */
    private void registerObservers(boolean register) {
        MsgServiceObserve service = NIMClient.getService(MsgServiceObserve.class);
        service.observeRecentContact(messageObserver, register);
        service.observeMsgStatus(statusObserver, register);
        service.observeRecentContactDeleted(deleteObserver, register);
        service.observeCustomNotification(customNotificationObserver, register);
        if (register) {
            registerUserInfoObserver();
        } else {
            unregisterUserInfoObserver();
        }
    }

    /**
     * Creates the observer once and reuses it. Name or avatar changes only re-sort and rebind,
     * without recounting unread.
     */
    private void registerUserInfoObserver() {
        if (userInfoObserver == null) {
            userInfoObserver = (List<String> accounts) -> refreshMessages(false);
        }

        UserInfoHelper.registerObserver(userInfoObserver);
    }

    private void unregisterUserInfoObserver() {
        if (userInfoObserver != null) {
            UserInfoHelper.unregisterObserver(userInfoObserver);
        }
    }

    private void checkNeedInsertAntiTipMsg(RecentContact recentContact) {
        boolean isText = recentContact.getMsgType() == MsgTypeEnum.text;
        boolean isSucc = recentContact.getMsgStatus() == MsgStatusEnum.success;
        if (isText && isSucc) {
            String content = recentContact.getContent();
            if (!TextUtils.isEmpty(content)) {
                for (String antiSpam : mAntiSpamList) {
                    if (content.contains(antiSpam)) {
                        IMMessage tipMessage = MessageBuilder.createTipMessage(recentContact.getContactId(), recentContact.getSessionType());
                        tipMessage.setContent(getString(R.string.msg_local_tip_desc));
                        CustomMessageConfig config = new CustomMessageConfig();
                        config.enableUnreadCount = false;
                        tipMessage.setConfig(config);
                        tipMessage.setStatus(MsgStatusEnum.success);
                        NIMClient.getService(MsgService.class).saveMessageToLocal(tipMessage, true);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Does nothing while any NimP2PMessageActivity is in the activity list. For a successful
     * wallet custom message, it saves a local P2P tip with type 1 when the current account sent it
     * and type 2 otherwise, with unread counting turned off.
     */
    private void checkNeedInsertWalletTipMsg(RecentContact recentContact) {
        if (checkP2PMsgActActive()) {
            return;
        }
        boolean isWalletMsg = recentContact.getMsgType() == MsgTypeEnum.custom && recentContact.getAttachment() instanceof WalletAttachment;
        MsgStatusEnum statusEnum = recentContact.getMsgStatus();
        boolean isSelfSend = TextUtils.equals(recentContact.getFromAccount(), MyApplication.getUserAccountId());
        boolean isSucc = statusEnum == MsgStatusEnum.success;
        if (isWalletMsg && isSucc) {
            WalletTipsAttachment tipsAttachment = new WalletTipsAttachment();
            // 1: sent by self, 2: sent by the other side
            if (isSelfSend) {
                tipsAttachment.setTipsType(1);
            } else {
                tipsAttachment.setTipsType(2);
            }
            IMMessage imMessage = MessageBuilder.createCustomMessage(recentContact.getContactId(), SessionTypeEnum.P2P, tipsAttachment);
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableUnreadCount = false;
            imMessage.setConfig(config);
            imMessage.setStatus(MsgStatusEnum.success);
            NIMClient.getService(MsgService.class).saveMessageToLocal(imMessage, true);
        }
    }

    /**
     * Scans MyApplication.activities from the end. It returns true as soon as one P2P message
     * activity is found.
     */
    private boolean checkP2PMsgActActive() {
        for (int i = MyApplication.activities.size() - 1; i >= 0; i--) {
            Activity act = MyApplication.activities.get(i);
            if (act instanceof NimP2PMessageActivity) {
                return true;
            }
        }
        return false;
    }


    /**
     * Linear search by recent message id. It returns -1 when nothing matches.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            RecentContact item = items.get(i);
            if (TextUtils.equals(item.getRecentMessageId(), uuid)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * as system notify, delay 3000 ms start flash chat
     */
    private void startDelayFlashChat() {
        Observable.timer(3, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Long>() {
                    @Override
                    public void onNext(@NonNull Long aLong) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        for (int i = MyApplication.activities.size() - 1; i >= 0; i--) {
                            Activity act = MyApplication.activities.get(i);
                            if (act instanceof BaseCustomActivity) {
                                BaseCustomActivity customActivity = (BaseCustomActivity) act;
                                if (customActivity.isActResumed()) {
                                    FlashChatActivity.startFlashChatAct(act);
                                    break;
                                }
                            }
                        }
                    }
                });
    }

    private void popClubImmediately() {
        //app in foreground: show club popup on the resumed activity, otherwise mark it as waiting
        if (AppUtils.isAppForeground()) {
            // Only one club popup is shown at a time. In the foreground it goes on the first
            // resumed BaseCustomActivity in list order. In the background only the waiting flag is
            // set.
            boolean hasClubPopShowing = ClubPopupWindow.isHasClubPopShowing();
            if (!hasClubPopShowing) {
                for (Activity activity : MyApplication.activities) {
                    if (activity instanceof BaseCustomActivity) {
                        BaseCustomActivity actCommon = (BaseCustomActivity) activity;
                        if (activity instanceof BaseCustomActivity && actCommon.isActResumed()) {
                            new ClubPopupWindow(actCommon).showPopupWindow();
                            break;
                        }
                    }
                }
            }
        } else {
            boolean hasClubPopShowing = ClubPopupWindow.isHasClubPopShowing();
            if (!hasClubPopShowing) {
                ClubPopupWindow.isHasWaitedPop = true;
            }
        }
    }

    /**
     * Recounts unread through NotificationPinUtils and treats a null result as 0.
     */
    private void updateSystemNotifyUnreadCount() {
        NotificationPinUtils.observerMessageTabUnreadCount(new DefaultObserver<Integer>() {
            @Override
            public void onNext(@NonNull Integer integer) {
                boolean isNull = integer == null;
                int unRead = isNull ? 0 : integer.intValue();
                setSystemNotifyUnreadCount(unRead);
            }

            @Override
            public void onError(@NonNull Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * callback for unread count and recent contact count changes
     */
    public void setChatsCallback(RecentChatsCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onMaskedUser(String user) {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                RecentContact recent = items.get(i);
                if (TextUtils.equals(recent.getContactId(), user)) {
                    deleteRecentContact(recent);
                    return;
                }
            }
        }
    }

    /**
     * Every kind of adapter change reports the same count as setSystemNotifyUnreadCount: adapter
     * data size plus 1 when the system row is visible.
     */
    class OnRecentChatChangeObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            updateContactsCount();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateContactsCount();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            updateContactsCount();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateContactsCount();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateContactsCount();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            updateContactsCount();
        }

        private void updateContactsCount() {
            boolean hasSystemMsg = ctlSystemContainer.getVisibility() == View.VISIBLE;
            int count = hasSystemMsg ? 1 : 0;
            int size = chatAdapter.getData().size();
            count += size;
            if (callback != null) {
                callback.onRecentContactChange(count);
            }
        }
    }
}
