/*
 * Bottom action sheet for one topic whose buttons depend on who owns it. Callers register the
 * listener, then call setAccountId (which toggles the buttons) and setTopicId before showing it.
 * The click handlers read those fields at tap time. Delete goes straight to the listener and
 * report opens ReportActivity. Block first calls the loatheTopic API and tells the listener only
 * when the server answers code 100.
 */
package com.torvodex.kankan.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.ui.chats.activity.ReportActivity;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

/**
 * 动态的操作菜单：自己的动态可删除（OnDeleteTopic）；他人的动态可屏蔽（/topic/loatheTopic，成功后 OnSucceedLoatheTopic）或举报
 */
public class ReportTopicPop extends PopupWindow {

    public interface OnLoatheTopicListener {
        void OnSucceedLoatheTopic(String accountId, String topicId);

        void OnDeleteTopic(String accountId, String topicId);
    }

    /**
     * Owner and topic from the last setters; both stay null until set and are passed on unchanged,
     * null included.
     */
    private String mAccountId;
    private String mTopicId;
    private OnLoatheTopicListener onLoatheTopicListener;
    private final View tvDelete;
    private final View tvBlock;
    private final View tvReport;

    public ReportTopicPop(Activity activity) {
        // Full width and content height; focusable, so outside taps (with the transparent
        // background) and back can close it.
        super(LayoutInflater.from(activity).inflate(R.layout.pop_report_topic_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        View root = getContentView();
        tvDelete = root.findViewById(R.id.tv_pop_report_topic_delete);
        tvBlock = root.findViewById(R.id.tv_pop_report_topic_block);
        tvReport = root.findViewById(R.id.tv_pop_report_topic_report);
        tvDelete.setOnClickListener(view -> {
            dismiss();
            if (onLoatheTopicListener != null) {
                onLoatheTopicListener.OnDeleteTopic(mAccountId, mTopicId);
            }
        });
        tvBlock.setOnClickListener(view -> {
            dismiss();
            // The current field values are passed as arguments, so the request and its later
            // callback keep the ids as they were at the moment of the tap.
            loatheTopic(mAccountId, mTopicId);
        });
        tvReport.setOnClickListener(view -> {
            dismiss();
            ReportActivity.launcherReport(activity, mAccountId, mTopicId);
        });
        root.findViewById(R.id.tv_pop_report_topic_cancel).setOnClickListener(view -> dismiss());
    }

    public void setOnLoatheTopicListener(OnLoatheTopicListener onLoatheTopicListener) {
        this.onLoatheTopicListener = onLoatheTopicListener;
    }

    /**
     * 自己的动态只显示删除，他人的只显示屏蔽和举报
     */
    public void setAccountId(String accountId) {
        mAccountId = accountId;
        // TextUtils.equals treats nulls safely: two nulls count as mine, and a null id compared
        // with a non-null logged-in id counts as someone else's.
        boolean isMine = TextUtils.equals(accountId, MyApplication.getUserAccountId());
        tvDelete.setVisibility(isMine ? View.VISIBLE : View.GONE);
        tvBlock.setVisibility(isMine ? View.GONE : View.VISIBLE);
        tvReport.setVisibility(isMine ? View.GONE : View.VISIBLE);
    }

    public void setTopicId(String topicId) {
        mTopicId = topicId;
    }

    private void loatheTopic(String accountId, String topicId) {
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // listener and the ExceptionUtils helpers run on the main thread.
        ApiModel.getInstance().loatheTopic(topicId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<String>>() {
                    @Override
                    public void onNext(ResultResponse<String> response) {
                        // Only code 100 counts as success; any other code goes with its message to
                        // ExceptionUtils.serviceException and the listener is not called.
                        if (response.code == 100) {
                            // The listener field is read when the answer arrives, so a listener
                            // set or cleared after the tap is the one that decides.
                            if (onLoatheTopicListener != null) {
                                onLoatheTopicListener.OnSucceedLoatheTopic(accountId, topicId);
                            }
                        } else {
                            ExceptionUtils.serviceException(response.code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or conversion failures arrive here instead of in onNext, so the
                        // listener is not called for them either.
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
