/*
 * Fetches recommendation-reason words from the server and, when the response enables it, shows a
 * popup where the user picks up to three words and saves the choice. PopQuickSelect runs the
 * request and builds the popup. Building the popup binds the layout, then setReasons places the
 * word list on a fixed set of ten tiles and seeds mSelectedItems from the user's earlier choice.
 * Tile taps go through doSelectRecReason, which keeps mSelectedItems in tap order and restyles the
 * tiles. The button handler joins that list into a comma-separated string for saveRecReasons and,
 * on success, opens the success popup.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.RecReasonBean;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class QuickSelectPopup extends BasePopupWindow {
    @BindView(R.id.tv_pop_quick_select_title)
    TextView tvTitle;
    /**
     * Parent of the reason tiles; setReasons and deleteFirstSelectWord walk all of its children,
     * and any child with a String tag is matched as a word.
     */
    @BindView(R.id.ctl_pop_quick_select_words)
    ConstraintLayout ctlWords;
    /**
     * The ten tiles below are fixed slots inside ctlWords; setReasons picks which of them to show
     * for a given word count, and each shown tile keeps its raw word in its tag for later
     * matching.
     */
    @BindView(R.id.tv_rec_reason_center)
    TextView tvReasonCenter;
    @BindView(R.id.tv_rec_reason_002)
    TextView tvReason002;
    @BindView(R.id.tv_rec_reason_003)
    TextView tvReason003;
    @BindView(R.id.tv_rec_reason_004)
    TextView tvReason004;
    @BindView(R.id.tv_rec_reason_005)
    TextView tvReason005;
    @BindView(R.id.tv_rec_reason_006)
    TextView tvReason006;
    @BindView(R.id.tv_rec_reason_007)
    TextView tvReason007;
    @BindView(R.id.tv_rec_reason_008)
    TextView tvReason008;
    @BindView(R.id.tv_rec_reason_009)
    TextView tvReason009;
    @BindView(R.id.tv_rec_reason_0010)
    TextView tvReason0010;
    @BindView(R.id.tv_pop_quick_select_btn)
    TextView tvBtn;

    /**
     * Selected words in tap order, oldest first, starting from the server's user-chosen list; the
     * same list is handed to QuickRecSuccessPopup after a save. It stays null until setReasons
     * runs with a non-empty list or a tile is tapped.
     */
    private List<String> mSelectedItems;

    /**
     * Requests the reason list on an IO thread and handles the result on the main thread; the
     * popup is built only when the code is 100, the data is present, the activity is not
     * destroyed, checkPopUp parses to 1 and the word list is non-empty.
     */
    public static void PopQuickSelect(Activity context) {
        ApiModel.getInstance().getRecReasons()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<RecReasonBean>>() {
                    @Override
                    public void onNext(ResultResponse<RecReasonBean> t) {
                        if (t.code == 100) {
                            RecReasonBean data = t.data;
                            // The isDestroyed check avoids showing a window on an activity that
                            // closed while the request was in flight.
                            if (data != null && !context.isDestroyed()) {
                                // Only a value that parses to 1 shows the popup.
                                int checkPopUp = NumberUtils.parseInt(data.getCheckPopUp(), 0);
                                List<String> configs = data.getConfigs();
                                if (checkPopUp == 1 && !(configs == null || configs.isEmpty())) {
                                    new QuickSelectPopup(context, data).showPopupWindow();
                                }
                            }
                        } else {
                            // Any code other than 100 is handed to serviceException and no popup
                            // is built.
                            ExceptionUtils.serviceException(t.code, t.msg);
                        }
                    }

                    // Transport errors are dropped, so a failed fetch shows nothing.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Outside taps never dismiss the popup, and the back key dismisses it only when
     * MyApplication.isDebugPattern() is true. setReasons reads ctlWords, so this relies on the
     * content view being created and bound during super(context).
     */
    private QuickSelectPopup(Context context, RecReasonBean recReasonBean) {
        super(context);
        setOutSideDismiss(false);
        setBackPressEnable(MyApplication.isDebugPattern());
        if (recReasonBean != null && recReasonBean.getConfigs() != null) {
            setReasons(recReasonBean);
        }
    }

    /**
     * Hides every child first so that slots unused for this word count stay gone, then fills the
     * slots chosen by configs.size(). Each case fills exactly that many slots, in list order. The
     * default case covers ten or more words and shows only the first ten. For example, three words
     * go to tiles 004, 005 and 006, while four words also use the center tile, which gets the
     * first word.
     */
    private void setReasons(RecReasonBean recReasonBean) {
        int childCount = ctlWords.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ctlWords.getChildAt(i).setVisibility(View.GONE);
        }
        List<String> configs = recReasonBean.getConfigs();
        if (configs != null && !configs.isEmpty()) {
            // Words the user chose earlier start highlighted, because setVisibleReasonText checks
            // each word against this list; it must be non-null before the switch runs.
            mSelectedItems = recReasonBean.getUserChosen();
            if (mSelectedItems == null) {
                mSelectedItems = new ArrayList<>();
            }
            switch (configs.size()) {
                case 1:
                    setVisibleReasonText(tvReasonCenter, configs.get(0));
                    break;
                case 2:
                    setVisibleReasonText(tvReason002, configs.get(0));
                    setVisibleReasonText(tvReason003, configs.get(1));
                    break;
                case 3:
                    setVisibleReasonText(tvReason004, configs.get(0));
                    setVisibleReasonText(tvReason005, configs.get(1));
                    setVisibleReasonText(tvReason006, configs.get(2));
                    break;
                case 4:
                    setVisibleReasonText(tvReasonCenter, configs.get(0));
                    setVisibleReasonText(tvReason004, configs.get(1));
                    setVisibleReasonText(tvReason005, configs.get(2));
                    setVisibleReasonText(tvReason006, configs.get(3));
                    break;
                case 5:
                    setVisibleReasonText(tvReasonCenter, configs.get(0));
                    setVisibleReasonText(tvReason007, configs.get(1));
                    setVisibleReasonText(tvReason008, configs.get(2));
                    setVisibleReasonText(tvReason009, configs.get(3));
                    setVisibleReasonText(tvReason0010, configs.get(4));
                    break;
                case 6:
                    setVisibleReasonText(tvReasonCenter, configs.get(0));
                    setVisibleReasonText(tvReason006, configs.get(1));
                    setVisibleReasonText(tvReason007, configs.get(2));
                    setVisibleReasonText(tvReason008, configs.get(3));
                    setVisibleReasonText(tvReason005, configs.get(4));
                    setVisibleReasonText(tvReason009, configs.get(5));
                    break;
                case 7:
                    setVisibleReasonText(tvReasonCenter, configs.get(0));
                    setVisibleReasonText(tvReason006, configs.get(1));
                    setVisibleReasonText(tvReason007, configs.get(2));
                    setVisibleReasonText(tvReason004, configs.get(3));
                    setVisibleReasonText(tvReason008, configs.get(4));
                    setVisibleReasonText(tvReason005, configs.get(5));
                    setVisibleReasonText(tvReason009, configs.get(6));
                    break;
                case 8:
                    setVisibleReasonText(tvReasonCenter, configs.get(0));
                    setVisibleReasonText(tvReason006, configs.get(1));
                    setVisibleReasonText(tvReason002, configs.get(2));
                    setVisibleReasonText(tvReason004, configs.get(3));
                    setVisibleReasonText(tvReason008, configs.get(4));
                    setVisibleReasonText(tvReason003, configs.get(5));
                    setVisibleReasonText(tvReason005, configs.get(6));
                    setVisibleReasonText(tvReason0010, configs.get(7));
                    break;
                case 9:
                    setVisibleReasonText(tvReasonCenter, configs.get(0));
                    setVisibleReasonText(tvReason0010, configs.get(1));
                    setVisibleReasonText(tvReason003, configs.get(2));
                    setVisibleReasonText(tvReason004, configs.get(3));
                    setVisibleReasonText(tvReason005, configs.get(4));
                    setVisibleReasonText(tvReason006, configs.get(5));
                    setVisibleReasonText(tvReason007, configs.get(6));
                    setVisibleReasonText(tvReason008, configs.get(7));
                    setVisibleReasonText(tvReason009, configs.get(8));
                    break;
                default:
                    setVisibleReasonText(tvReasonCenter, configs.get(0));
                    setVisibleReasonText(tvReason002, configs.get(1));
                    setVisibleReasonText(tvReason003, configs.get(2));
                    setVisibleReasonText(tvReason004, configs.get(3));
                    setVisibleReasonText(tvReason005, configs.get(4));
                    setVisibleReasonText(tvReason006, configs.get(5));
                    setVisibleReasonText(tvReason007, configs.get(6));
                    setVisibleReasonText(tvReason008, configs.get(7));
                    setVisibleReasonText(tvReason009, configs.get(8));
                    setVisibleReasonText(tvReason0010, configs.get(9));
                    break;
            }
        }
    }

    /**
     * The tag keeps the raw word, and all selection matching uses that raw form; only the shown
     * text turns a literal backslash-n pair into a real line break. For a word written as a,
     * backslash, n, b, the tile shows a and b on two lines while the tag keeps all four
     * characters.
     */
    private void setVisibleReasonText(TextView textView, String reason) {
        textView.setVisibility(View.VISIBLE);
        textView.setTag(reason);
        textView.setText(reason.replace("\\n", "\n"));
        setReasonTextBg(textView, mSelectedItems.contains(reason));
    }

    /**
     * Takes a plain View because the click handler and deleteFirstSelectWord pass layout children;
     * views that are not TextViews are ignored. Selected tiles get the select background and
     * color_ff6884 text, and unselected tiles get the normal background and color_b0b0b0 text.
     */
    private void setReasonTextBg(View view, boolean select) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if (select) {
                textView.setBackgroundResource(R.mipmap.ic_rec_reason_select_bg);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff6884));
            } else {
                textView.setBackgroundResource(R.drawable.rec_reason_normal_bg);
                textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_b0b0b0));
            }
        }
    }

    /**
     * Toggles a tile. A word that is already selected is removed and restyled as normal. A new
     * word is appended, and if three words are already selected the oldest is dropped first, so
     * taps alone never grow the list past three. For example, with [A, B, C] selected, tapping D
     * gives [B, C, D] and A's tile returns to normal.
     */
    @OnClick({R.id.tv_rec_reason_center, R.id.tv_rec_reason_002, R.id.tv_rec_reason_003, R.id.tv_rec_reason_004
            , R.id.tv_rec_reason_005, R.id.tv_rec_reason_006, R.id.tv_rec_reason_007, R.id.tv_rec_reason_008
            , R.id.tv_rec_reason_009, R.id.tv_rec_reason_0010})
    public void doSelectRecReason(View view) {
        // The list is still null here if setReasons never ran with words.
        if (mSelectedItems == null) {
            mSelectedItems = new ArrayList<>();
        }
        Object tag = view.getTag();
        // A view whose tag is not a String was never filled by setVisibleReasonText and is
        // ignored.
        if (tag instanceof String) {
            String reason = (String) tag;
            int selectIndex = mSelectedItems.indexOf(reason);
            if (selectIndex >= 0) {
                mSelectedItems.remove(selectIndex);
                setReasonTextBg(view, false);
            } else {
                if (mSelectedItems.size() >= 3) {
                    deleteFirstSelectWord();
                }
                mSelectedItems.add(reason);
                setReasonTextBg(view, true);
            }
        }
    }

    /**
     * Finds the first tile whose tag equals the oldest selected word and resets its look, then
     * removes that word from the front of the list whether or not a tile matched. It needs a
     * non-empty list; doSelectRecReason calls it only when three or more words are selected.
     */
    private void deleteFirstSelectWord() {
        String firstKey = mSelectedItems.get(0);
        int childCount = ctlWords.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = ctlWords.getChildAt(i);
            Object tag = childAt.getTag();
            if (tag instanceof String && TextUtils.equals(firstKey, (String) tag)) {
                setReasonTextBg(childAt, false);
                break;
            }
        }
        mSelectedItems.remove(0);
    }

    /**
     * Does nothing if the list was never created. It shows a toast when nothing is selected or
     * when more than three words are selected; the second case can arise when the server's earlier
     * choice held more than three words, since a tap then keeps the count unchanged.
     */
    @OnClick(R.id.tv_pop_quick_select_btn)
    public void doQuickRecommend(View view) {
        if (mSelectedItems == null) {
            return;
        }
        if (mSelectedItems.isEmpty()) {
            ToastUtils.showRoundRectToast(view.getContext().getString(R.string.select_quick_rec_words));
            return;
        }
        if (mSelectedItems.size() > 3) {
            ToastUtils.showRoundRectToast("最多可选择3个关键词");
            return;
        }
        // Joins the words with commas after removing literal backslash-n pairs, then drops the
        // trailing comma. The list is non-empty here, so there is always a trailing comma to drop.
        // For example, [B, C] becomes "B,C".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mSelectedItems.size(); i++) {
            sb.append(mSelectedItems.get(i).replace("\\n", ""));
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);
        ApiModel.getInstance().saveRecReasons(sb.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse>() {
                    @Override
                    public void onNext(ResultResponse t) {
                        // On code 100 the success popup receives the same list instance and then
                        // this popup closes; any other code leaves the popup open for another try.
                        if (t.code == 100) {
                            QuickRecSuccessPopup.popQuickRecSuccess(getContext(), mSelectedItems);
                            QuickSelectPopup.this.dismiss();
                        } else {
                            ExceptionUtils.serviceException(t.code, t.msg);
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request also leaves the popup open.
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Inflates the layout and binds the fields and click handlers through ButterKnife before the
     * view is returned to the popup base class.
     */
    @Override
    public View onCreateContentView() {
        View root = createPopupById(R.layout.pop_quick_select_layout);
        ButterKnife.bind(this, root);
        return root;
    }
}
