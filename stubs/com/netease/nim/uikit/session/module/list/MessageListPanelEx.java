/*
 * Keeps the session's messages in items, which the adapter shares, and fills it through query.
 * Query pages backwards from an anchor 20 at a time, and the loading flag keeps a second query
 * from starting while one is pending. Once a page comes back short, hasOlder stops further
 * loading. The status observer registered in the constructor is removed only in onDestroy.
 */
package com.netease.nim.uikit.session.module.list;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.view.View;

import com.netease.nim.uikit.common.util.sys.ViewIds;
import com.netease.nim.uikit.session.module.Container;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NetEase IM UIKit's MessageListPanelEx: the message list of a chat in the app's RecyclerView
 * "messageListView". It shows the session's latest messages from MsgService, loads older ones when the list is
 * scrolled to its top, adds sent and incoming messages, follows their status, and asks the screen to fold the
 * input panel when the list is touched. The subclass makes the adapter (createAdapter). recordOnly and remote
 * (history views) make no difference here.
 */
public abstract class MessageListPanelEx {
    private static final int LOAD_LIMIT = 20;

    protected Container container;
    protected final View rootView;
    protected final RecyclerView messageListView;
    protected final List<IMMessage> items = new ArrayList<>();
    protected MsgAdapter adapter;
    private boolean loading;
    private boolean hasOlder = true;

    private final Observer<IMMessage> statusObserver = message -> {
        int index = indexOf(message);
        if (index >= 0) {
            items.set(index, message);
            adapter.notifyItemChanged(index);
        }
    };

    public MessageListPanelEx(Container container, View rootView, boolean recordOnly, boolean remote) {
        this.container = container;
        this.rootView = rootView;
        messageListView = ViewIds.find(rootView, "messageListView");
        messageListView.setLayoutManager(new LinearLayoutManager(container.activity));
        adapter = createAdapter(messageListView, items, container);
        messageListView.setAdapter(adapter);
        messageListView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.container.proxy.shouldCollapseInputPanel();
            }
            return false;
        });
        messageListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(-1)) {
                    loadOlder();
                }
            }
        });
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        loadMessages();
    }

    protected abstract MsgAdapter createAdapter(RecyclerView recyclerView, List<IMMessage> items, Container container);

    public boolean isMyMessage(IMMessage message) {
        return message.getSessionType() == container.sessionType && TextUtils.equals(message.getSessionId(), container.account);
    }

    public void onIncomingMessage(List<IMMessage> messages) {
        boolean added = false;
        for (IMMessage message : messages) {
            if (isMyMessage(message) && indexOf(message) < 0) {
                items.add(message);
                added = true;
            }
        }
        if (added) {
            adapter.notifyDataSetChanged();
            scrollToBottom();
        }
    }

    public void onMsgSend(IMMessage message) {
        if (indexOf(message) < 0) {
            items.add(message);
            adapter.notifyItemInserted(items.size() - 1);
        }
        scrollToBottom();
    }

    public void onResume() {
        adapter.notifyDataSetChanged();
    }

    public void onPause() {
    }

    public void onDestroy() {
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, false);
    }

    public boolean onBackPressed() {
        return false;
    }

    public void refreshMessageList() {
        adapter.notifyDataSetChanged();
    }

    /** Shows the container's session afresh (the anchor is not used: the latest messages are shown). */
    public void reload(Container container, IMMessage anchor) {
        this.container = container;
        items.clear();
        adapter.notifyDataSetChanged();
        hasOlder = true;
        loadMessages();
    }

    public void scrollToBottom() {
        if (!items.isEmpty()) {
            messageListView.scrollToPosition(items.size() - 1);
        }
    }

    public void setChattingBackground(String uriString, int color) {
        if (!TextUtils.isEmpty(uriString)) {
            messageListView.setBackground(Drawable.createFromPath(Uri.parse(uriString).getPath()));
        } else if (color != 0) {
            messageListView.setBackgroundColor(color);
        }
    }

    private void loadMessages() {
        query(MessageBuilder.createEmptyMessage(container.account, container.sessionType, 0), true);
    }

    private void loadOlder() {
        if (!items.isEmpty()) {
            query(items.get(0), false);
        }
    }

    private void query(IMMessage anchor, boolean latest) {
        if (loading || !hasOlder) {
            return;
        }
        loading = true;
        NIMClient.getService(MsgService.class).queryMessageListEx(anchor, QueryDirectionEnum.QUERY_OLD, LOAD_LIMIT, true)
                .setCallback(new RequestCallbackWrapper<List<IMMessage>>() {
                    @Override
                    public void onResult(int code, List<IMMessage> result, Throwable exception) {
                        loading = false;
                        if (result == null) {
                            return;
                        }
                        // A full page of 20 means older messages may remain; a page of 13 stops
                        // loading until reload sets hasOlder again.
                        hasOlder = result.size() == LOAD_LIMIT;
                        List<IMMessage> older = new ArrayList<>();
                        for (IMMessage message : result) {
                            if (indexOf(message) < 0) {
                                older.add(message);
                            }
                        }
                        items.addAll(0, older);
                        adapter.notifyDataSetChanged();
                        if (latest) {
                            scrollToBottom();
                        } else {
                            // The rows that were on screen now start after the older.size() rows
                            // just put in front, so the list stays where the reader was.
                            messageListView.scrollToPosition(older.size());
                        }
                    }
                });
    }

    private int indexOf(IMMessage message) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isTheSame(message)) {
                return i;
            }
        }
        return -1;
    }
}
