/*
 * Fetches the current user's profile and, if it succeeds, shows a popup card with the user's first
 * photo, photo count, name, badges, sex and a short info line above the given words. The views are
 * bound by ButterKnife in onCreateContentView, and setUserData in the constructor depends on them
 * already being bound after super(context). Failed requests, a non-100 response code, or a
 * destroyed activity mean nothing is shown.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.widget.LEDMoveView;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class QuickRecSuccessPopup extends BasePopupWindow
{

    @BindView(R.id.iv_pqrs_user_avatar)
    ImageView ivAvatar;

    @BindView(R.id.ll_pqrs_gallery_count_container)
    View llGalleryContainer;

    @BindView(R.id.tv_pqrs_gallery_count)
    TextView tvGalleryCount;

    @BindView(R.id.tv_pqrs_words)
    TextView tvQuickWords;

    @BindView(R.id.tv_pqrs_user_name)
    TextView tvUserName;

    @BindView(R.id.iv_pqrs_video_auth)
    ImageView ivRealAuth;

    @BindView(R.id.iv_pqrs_vip_auth)
    ImageView ivVipAuth;

    @BindView(R.id.iv_pqrs_user_sex)
    ImageView ivSex;

    @BindView(R.id.tv_pqrs_user_info_desc)
    TextView tvInfoDesc;

    @BindView(R.id.ledview_pop_quick_success)
    LEDMoveView ledMoveView;

    @BindView(R.id.iv_pop_quick_success_close)
    ImageView ivClose;
    private UserInfoBean mBean;
    private List<String> mWords;

    /**
     * Does nothing for a null activity or a null or empty word list. Request errors are ignored
     * silently.
     */
    public static void popQuickRecSuccess(final Activity activity, final List<String> words)
    {
        if (activity != null && words != null && !words.isEmpty()) {
            ApiModel.getInstance()
                    .getUserInfo()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DefaultObserver<ResultResponse<UserInfoBean>>() {
                        @Override
                        public void onNext(ResultResponse<UserInfoBean> result) {
                            if (result.code == 100 && result.data != null) {
                                // The activity may be destroyed while the request is in flight,
                                // and then no popup is created.
                                if (!activity.isDestroyed()) {
                                    new QuickRecSuccessPopup(activity, result.data, words).showPopupWindow();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Outside taps do not close the card; back and the close icon do.
     */
    QuickRecSuccessPopup(Context context, UserInfoBean bean, List<String> words)
    {
        super(context);
        this.mBean = bean;
        this.mWords = words;

        setOutSideDismiss(false);
        setBackPressEnable(true);

        // With a null bean or word list, the views keep their layout defaults.
        if (mBean != null && mWords != null) {
            setUserData();
        }
    }

    private void setUserData()
    {
        List<String> displayPics = mBean.getUserPhoto();
        if (displayPics != null && !displayPics.isEmpty()) {
            // 处理图集数量
            if (displayPics.size() > 1) {
                // 显示包含图集个数的view
                llGalleryContainer.setVisibility(View.VISIBLE);
                tvGalleryCount.setText(String.valueOf(displayPics.size()));
            } else {
                llGalleryContainer.setVisibility(View.INVISIBLE);
            }
            String url = displayPics.get(0);
            GlideApp.with(getContext())
                    .load(url)
                    .placeholder(R.color.colorWhite)
                    .error(R.color.colorWhite)
                    .centerCrop()
                    .into(ivAvatar);
        } else {
            llGalleryContainer.setVisibility(View.INVISIBLE);
        }
        tvUserName.setText(mBean.getNickName());

        String[] verifyArr = getContext().getResources().getStringArray(R.array.VideoVerifyStatus);
        String isRealStatus = mBean.getRealPersonAuthStatus();
        // The real-person badge shows only when the status equals the third entry of the
        // VideoVerifyStatus array.
        boolean isRealChecked = TextUtils.equals(isRealStatus, verifyArr[2]);

        String isVipStatus = mBean.getVipStatus();
        boolean isVipChecked = NumberUtils.parseBoolean(isVipStatus, false);

        if (isRealChecked) {
            ivRealAuth.setVisibility(View.VISIBLE);
        } else {
            ivRealAuth.setVisibility(View.GONE);
        }

        String sexStr = mBean.getSex();
        String[] sexArr = getContext().getResources().getStringArray(R.array.SexEnum);
        // Sex matches entry 0 (male) or entry 1 (female) of the SexEnum array, or the literal
        // Chinese character for male or female.
        boolean isFemale = TextUtils.equals(sexArr[1], sexStr) || TextUtils.equals(sexStr, "女");
        boolean isMale = TextUtils.equals(sexArr[0], sexStr) || TextUtils.equals(sexStr, "男");
        // The VIP badge shows for VIP users who are not identified as female, including users
        // whose sex is unknown.
        if (isVipChecked && !isFemale) {
            ivVipAuth.setVisibility(View.VISIBLE);
        } else {
            ivVipAuth.setVisibility(View.GONE);
        }

        // Joins the words with two spaces and strips literal backslash-n sequences from each word.
        // With exactly three words, a line break and four spaces follow the second. Example:
        // ["a","b","c"] gives "a  b  \n    c  ", and trim leaves the inner break.
        StringBuilder stringBuilder = new StringBuilder();
        int size = mWords.size();
        for (int i = 0; i < size; i++) {
            String word = mWords.get(i);
            stringBuilder.append(word.replace("\\n", ""));
            stringBuilder.append("  ");
            if (i == 1 && size == 3) {
                stringBuilder.append("\n").append("    ");
            }
        }

        String format = String.valueOf(stringBuilder).trim();
        tvQuickWords.setText(format);


        if (isMale) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.icon_card_sex_male);
            tvInfoDesc.setText(getLabelStr(true));
        } else if (isFemale) {
            ivSex.setVisibility(View.VISIBLE);
            ivSex.setImageResource(R.mipmap.icon_card_sex_female);
            tvInfoDesc.setText(getLabelStr(false));
        } else {
            // Unknown sex hides the icon but still uses the male-style info line.
            ivSex.setVisibility(View.GONE);
            tvInfoDesc.setText(getLabelStr(true));
        }
    }

    /**
     * Builds "<age>岁" followed by "·"-separated extras, skipping empty values. For males the
     * extras are income then city; otherwise they are profession then city. Example: age 25,
     * income "10k", empty city gives "25岁·10k".
     */
    private String getLabelStr(boolean isMale)
    {
        String age = mBean.getAge();
        String profession = mBean.getProfession();
        String residing = mBean.getHomeCityName();
        String income = mBean.getIncomeName();
        StringBuilder builder = new StringBuilder();
        builder.append(age).append("岁");
        if (isMale) {
            if (!TextUtils.isEmpty(income)) {
                builder.append("·").append(income);
            }
            if (!TextUtils.isEmpty(residing)) {
                builder.append("·").append(residing);
            }
        } else {
            if (!TextUtils.isEmpty(profession)) {
                builder.append("·").append(profession);
            }
            if (!TextUtils.isEmpty(residing)) {
                builder.append("·").append(residing);
            }
        }
        return builder.toString();
    }

    @Override
    public View onCreateContentView()
    {
        View view = createPopupById(R.layout.pop_quick_rec_success_layout);
        // Binding here fills the @BindView fields and connects the @OnClick close handler.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.iv_pop_quick_success_close)
    public void closeQuickSuccessPop(View view)
    {
        dismiss();
    }
}
