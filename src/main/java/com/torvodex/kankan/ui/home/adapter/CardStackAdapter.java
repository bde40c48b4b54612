/*
 * Binds home-feed user cards from HomeBean items into the item_fg_home_card layout, with avatar,
 * online label, quick-recommend styling, auth badges, an animated greeting button and a medal
 * strip or introduction text. Each bind in convert resets every view it touches, because view
 * holders are reused across items and would otherwise keep the previous card's state. The greeting
 * button's endless scale animation is kept in the view's tag so the next bind can cancel it. The
 * medal RecyclerView's spacing decoration is added when a holder is attached and removed on detach
 * or recycle, so each strip holds at most one.
 */
package com.torvodex.kankan.ui.home.adapter;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.HomeBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.medal.adapter.MedalBeanAdapter;
import com.torvodex.kankan.widget.LEDMoveView;
import com.torvodex.kankan.widget.LoveView;
import com.torvodex.kankan.widget.NestRecyclerView;
import com.torvodex.kankan.widget.WaveView;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CardStackAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    /**
     * Text colors for medal names, picked by medal index modulo five, so the sixth medal (index 5)
     * reuses the first color.
     */
    private int[] colors = new int[]{
            Color.parseColor("#E7377E"), Color.parseColor("#3A76CD"), Color.parseColor("#AF45C6"),
            Color.parseColor("#32B3B3"), Color.parseColor("#EB572D")
    };

    /**
     * Held for callers through the getter and setter; convert reads each item's own VIP status
     * instead of this field.
     */
    private String vipStatus;

    public CardStackAdapter(List<HomeBean> data) {
        super(R.layout.item_fg_home_card, data);

    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        CardView cardView = helper.getView(R.id.card_item_fg_home_parent);
        ConstraintLayout cttContainer = helper.getView(R.id.ctl_item_fg_home_container);
        LEDMoveView ledView = helper.getView(R.id.ledview_fg_home_card);
        TextView tvPhotoAmount = helper.getView(R.id.tv_item_fg_home_gallery_count);
        ImageView ivHead = helper.getView(R.id.iv_item_fg_home_head);
        TextView tvOnlineTime = helper.getView(R.id.tv_item_fg_home_online_date);
        //快速推荐 推荐语
        ImageView ivQuickRecForeIcon = helper.getView(R.id.iv_fg_home_card_quick_rec);
        TextView tvQuickRecommend = helper.getView(R.id.tv_fg_home_card_words);
        TextView tvUserName = helper.getView(R.id.tv_item_fg_home_name);
        TextView tvUserInfo = helper.getView(R.id.tv_item_fg_home_desc);
        ImageView ivSex = helper.getView(R.id.iv_item_fg_home_sex);
        ImageView ivChatHi = helper.getView(R.id.iv_fg_home_chats);
        ImageView ivVipSign = helper.getView(R.id.iv_item_fg_home_vip_auth);
        WaveView waveView = helper.getView(R.id.wave_item_fg_home);
        TextView tvMedalCount = helper.getView(R.id.tv_item_fg_home_medal);
        NestRecyclerView rlvMedal = helper.getView(R.id.rlv_fg_home_card);
        TextView tvMedalNone = helper.getView(R.id.tv_fg_home_card_modal_none);
        TextView tvIntroduction = helper.getView(R.id.tv_item_fg_home_introduction);
        ImageView ivVideoChatIcon = helper.getView(R.id.iv_fg_home_card_video_chat);
        ImageView ivTyrantSign = helper.getView(R.id.iv_item_fg_home_tyrant_auth);
        LoveView flHeart = helper.getView(R.id.flheart_fg_home_card);

        ivVideoChatIcon.setVisibility(View.INVISIBLE);


        // White placeholder and error color keep a reused holder from briefly showing the previous
        // user's avatar while the new one loads.
        GlideApp.with(mContext)
                .load(item.getHeadImg())
                .placeholder(R.color.colorWhite)
                .error(R.color.colorWhite)
                .centerCrop()
                .into(ivHead);

        // A missing or unparsable count becomes 0, and the gallery badge is shown only for more
        // than one photo, so counts of 0 or 1 hide it.
        int photoAmount = NumberUtils.parseInt(item.getPhotoNum(), 0);
        helper.setVisible(R.id.ll_item_fg_home_gallery_count_container, photoAmount > 1);
        tvPhotoAmount.setText(String.valueOf(photoAmount));

        String onlineTime = item.getActiveTime();
        // The label is shown only when the active-time text contains 在线; any other value,
        // including empty or null, hides it.
        if (TextUtils.isEmpty(onlineTime)) {
            tvOnlineTime.setVisibility(View.GONE);
        } else if (onlineTime.contains("在线")) {
            tvOnlineTime.setVisibility(View.VISIBLE);
            tvOnlineTime.setText(onlineTime);
        } else {
            tvOnlineTime.setVisibility(View.GONE);
        }

        List<String> recReasons = item.getRecReasons();
        // Quick-recommend cards get a colored background, padding and the moving LED border; the
        // else branch undoes every one of these so a recycled holder does not keep them.
        if (recReasons != null && !recReasons.isEmpty()) {
            //快速推荐
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.color_7971fb));
            int dp10 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10);
            cttContainer.setPadding(dp10, dp10, dp10, dp10);
            ledView.setVisibility(View.VISIBLE);
            ledView.startLightMoveAnim();
            ivQuickRecForeIcon.setVisibility(View.VISIBLE);
            tvQuickRecommend.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            for (String s : recReasons) {
                // Strips the two-character sequence backslash plus n, not a real newline, then
                // joins the reasons with spaces.
                builder.append(s.replace("\\n", ""));
                builder.append(" ");
            }
            // The list is non-empty here, so at least one trailing space exists to remove; for
            // example ["a", "b"] builds "a b " and ends as "a b".
            builder.deleteCharAt(builder.length() - 1);
            tvQuickRecommend.setText(builder);
        } else {
            //不是快速推荐
            cardView.setCardBackgroundColor(ContextCompat.getColor(mContext, R.color.background_grey));
            cttContainer.setPadding(0, 0, 0, 0);
            ledView.setVisibility(View.INVISIBLE);
            ledView.stopLightMoveAnim();
            ivQuickRecForeIcon.setVisibility(View.INVISIBLE);
            tvQuickRecommend.setVisibility(View.INVISIBLE);
        }

        tvUserName.setText(item.getNickName());
        // Fills the sex icon and the age/income-or-profession/city/distance line below the name.
        setSexImageAndLabelDesc(item, ivSex, tvUserInfo);


        //认证状态的binding
        String[] videoVerifyStatus = mContext.getResources().getStringArray(R.array.VideoVerifyStatus);
        // Real-person auth counts as done only when the item's value equals the third entry of the
        // VideoVerifyStatus array.
        final boolean videoStatus = TextUtils.equals(item.getRealPersonAuth(), videoVerifyStatus[2]);
        //VIP状态
        final boolean vipFlag = NumberUtils.parseBoolean(item.getVipStatus(), false);
        //活跃类型
        String activeType = item.getActiveType();
        String[] activeTypeEnum = mContext.getResources().getStringArray(R.array.ActiveTypeEnum);

        String[] sexEnum = mContext.getResources().getStringArray(R.array.SexEnum);
        String itemSex = item.getSex();
        //是否是女生
        final boolean female = TextUtils.equals(sexEnum[1], itemSex) ||
                TextUtils.equals(itemSex, "女");
        //是否是男生
        final boolean male = TextUtils.equals(sexEnum[0], itemSex) ||
                TextUtils.equals(itemSex, "男");

        String vipLabelUrl = item.getVipLabel();
        // Without a server VIP label URL the bundled VIP icon is used; with one, that same icon is
        // the placeholder and error image.
        if (TextUtils.isEmpty(vipLabelUrl)) {
            ivVipSign.setImageResource(R.mipmap.ic_vip_shown_sign);
        } else {
            GlideApp.with(mContext)
                    .load(vipLabelUrl)
                    .fitCenter()
                    .placeholder(R.mipmap.ic_vip_shown_sign)
                    .error(R.mipmap.ic_vip_shown_sign)
                    .into(ivVipSign);
        }

        //真人认证
        helper.setGone(R.id.iv_item_fg_home_video_auth, videoStatus);
        //是VIP，并且不是女生，就显示出VIp的标志
        helper.setGone(R.id.iv_item_fg_home_vip_auth, vipFlag && !female);

        // Male users' active type picks the elite or tyrant icon by the first and second
        // ActiveTypeEnum entries.
        if (male && TextUtils.equals(activeType, activeTypeEnum[0])) {
            ivTyrantSign.setVisibility(View.GONE);
            ivTyrantSign.setImageResource(R.mipmap.ic_elite_small_tin);
        } else if (male && TextUtils.equals(activeType, activeTypeEnum[1])) {
            ivTyrantSign.setVisibility(View.GONE);
            ivTyrantSign.setImageResource(R.mipmap.ic_tyrant_small_tin);
        } else {
            ivTyrantSign.setVisibility(View.GONE);
        }

        ivChatHi.setImageResource(R.mipmap.icon_home_hi);
        waveView.setColor(ContextCompat.getColor(mContext, R.color.main_red));
        waveView.start();
        // Starting the animation on every bind relies on startChatButtonAnim cancelling the
        // animator left by the holder's previous bind.
        startChatButtonAnim(ivChatHi, true);
        // The greeting button's click is routed through the adapter's item-child click listener
        // with the holder's current adapter position, so the host handles it like any other child
        // click.
        ivChatHi.setOnClickListener(view -> {
            if (getOnItemChildClickListener() != null) {
                getOnItemChildClickListener().onItemChildClick(CardStackAdapter.this, view, helper.getAdapterPosition());
            }
        });

        // With medals, the count line and horizontal medal strip replace the introduction; without
        // them, the introduction or the no-medal placeholder is shown instead.
        List<MedalBean> medals = item.getMedals();
        if (medals != null && !medals.isEmpty()) {
            CPSpannableStrBuilder cpSpannableStrBuilder = new CPSpannableStrBuilder();
            cpSpannableStrBuilder.appendText("TA认证了 ");
            // Each medal name is wrapped in quotes, all three parts in that medal's color, between
            // the fixed prefix and suffix.
            for (int i = 0; i < medals.size(); i++) {
                String medalName = medals.get(i).getMedalName();
                int color = colors[i % colors.length];
                cpSpannableStrBuilder.appendText(" '", color)
                        .appendText(medalName, color)
                        .appendText("' ", color);
            }
            cpSpannableStrBuilder.appendText(" 勋章");
            tvMedalCount.setText(cpSpannableStrBuilder.build());
            rlvMedal.setVisibility(View.VISIBLE);
            tvMedalNone.setVisibility(View.INVISIBLE);
            tvIntroduction.setVisibility(View.INVISIBLE);
            // A new layout manager and MedalBeanAdapter are created on every bind, so the strip
            // always reflects this item's medal list.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            linearLayoutManager.setAutoMeasureEnabled(false);
            MedalBeanAdapter adapter = new MedalBeanAdapter(medals);
            //没有观察者时启用稳定ID
            adapter.setHasStableIds(!adapter.hasObservers());
            //设置子元素的宽高
            adapter.setItemViewWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            adapter.setItemViewHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rlvMedal.setLayoutManager(linearLayoutManager);
            rlvMedal.setAdapter(adapter);
            //关闭条目变更动画
            ((SimpleItemAnimator) rlvMedal.getItemAnimator()).setSupportsChangeAnimations(false);
            // Tapping any medal opens this card user's home page, not a medal detail.
            adapter.setOnItemClickListener((adapter1, view, position) -> {
                UserHomePinActivity.startOtherHomeAct(mContext, item.getAccountId());
            });
        } else {
            // Clearing the text keeps a recycled holder from showing the previous card's medal
            // line.
            tvMedalCount.setText("");
            rlvMedal.setVisibility(View.INVISIBLE);
            String introduction = item.getIntroduction();
            if (TextUtils.isEmpty(introduction)) {
                tvMedalNone.setVisibility(View.VISIBLE);
                tvIntroduction.setVisibility(View.INVISIBLE);
            } else {
                tvMedalNone.setVisibility(View.INVISIBLE);
                tvIntroduction.setVisibility(View.VISIBLE);
                // The introduction is shown under a fixed heading on its own line, indented by two
                // spaces.
                tvIntroduction.setText("交友诉说" + "\n" + "  " + introduction);
            }
        }
    }

    /**
     * 闲聊按钮动画
     */
    private void startChatButtonAnim(ImageView view, boolean isStart) {
        // A reused holder keeps its button: the endless animator of its previous bind ends first.
        if (view.getTag() instanceof AnimatorSet) {
            ((AnimatorSet) view.getTag()).cancel();
        }
        // Each cycle scales both axes 1 to 0.9 and back over 2000 ms linearly, repeating without
        // end until cancelled through the tag.
        if (isStart) {
            ObjectAnimator objectAnimatorScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.9f, 1);
            ObjectAnimator objectAnimatorScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.9f, 1);
            objectAnimatorScaleX.setRepeatCount(ObjectAnimator.INFINITE);
            objectAnimatorScaleY.setRepeatCount(ObjectAnimator.INFINITE);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(2000);
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.playTogether(objectAnimatorScaleX, objectAnimatorScaleY);
            animatorSet.start();
            view.setTag(animatorSet);
        } else {
            view.clearAnimation();
        }
    }

    /**
     * 设置性别图标和描述
     */
    private void setSexImageAndLabelDesc(HomeBean mHomeBean, ImageView ivSex, TextView tvDesc) {

        // Values matching neither the male nor the female form fall to the last branch, which
        // still uses the male-style label with income.
        String[] sexEnumArray = mContext.getResources().getStringArray(R.array.SexEnum);
        String itemSex = mHomeBean.getSex();
        if (TextUtils.equals(sexEnumArray[0], itemSex)
                || TextUtils.equals(itemSex, "男")) {//男
            ivSex.setVisibility(View.GONE);
            ivSex.setImageResource(R.mipmap.icon_card_sex_male);
            tvDesc.setText(getLabelStr(mHomeBean, true));
        } else if (TextUtils.equals(sexEnumArray[1], itemSex)
                || TextUtils.equals(itemSex, "女")) {//女
            ivSex.setVisibility(View.GONE);
            ivSex.setImageResource(R.mipmap.icon_card_sex_female);
            tvDesc.setText(getLabelStr(mHomeBean, false));
        } else {
            ivSex.setVisibility(View.GONE);
            tvDesc.setText(getLabelStr(mHomeBean, true));
        }
    }

    /**
     * @param isMale true 年龄·收入·城市·距离;
     *               false 年龄·职业·城市·距离
     */
    private String getLabelStr(HomeBean homeBean, boolean isMale) {
        // Age is appended with no check, so a null age appears as the text null before 岁; every
        // other part is added only when non-empty.
        String age = homeBean.getAge();
        String profession = homeBean.getProfession();
        String city = homeBean.getCity();
        String distance = homeBean.getDistance();
        String income = homeBean.getIncome();

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(age);
        stringBuilder.append("岁");
        // For example age 25, income 10k, empty city and distance 3 give 25岁·10k·3km; the female
        // branch shows profession in place of income.
        if (isMale) {
            if (!TextUtils.isEmpty(income)) {
                stringBuilder.append("·")
                        .append(income);
            }

            if (!TextUtils.isEmpty(city)) {
                stringBuilder.append("·")
                        .append(city);
            }
            if (!TextUtils.isEmpty(distance)) {
                stringBuilder.append("·")
                        .append(distance)
                        .append("km");
            }
        } else {
            if (!TextUtils.isEmpty(profession)) {
                stringBuilder.append("·")
                        .append(profession);
            }
            if (!TextUtils.isEmpty(city)) {
                stringBuilder.append("·")
                        .append(city);
            }
            if (!TextUtils.isEmpty(distance)) {
                stringBuilder.append("·")
                        .append(distance)
                        .append("km");
            }
        }
        return stringBuilder.toString();

    }


    /**
     * 预览勋章图片
     */
    private void setMedalImagePlusDisplay(List<MedalBean> medalList, int currentPos) {
        // A null list or a position outside 0 to size minus one opens nothing.
        if (medalList == null || currentPos < 0 || currentPos >= medalList.size()) {
            return;
        }
        ArrayList<String> medalArrayList = new ArrayList<>();

        // Each medal contributes one URL, preferring the user's own image and falling back to the
        // medal's image, so list positions match medal positions.
        for (int i = 0; i < medalList.size(); i++) {
            MedalBean medalBean = medalList.get(i);
            String userImgUrl = medalBean.getUserImgUrl();
            String imgUrl = medalBean.getImgUrl();
            if (TextUtils.isEmpty(userImgUrl)) {
                medalArrayList.add(imgUrl);
            } else {
                medalArrayList.add(userImgUrl);
            }
        }

        BGAPhotoPreviewActivity.IntentBuilder intentBuilder =
                new BGAPhotoPreviewActivity.IntentBuilder(mContext);
        intentBuilder.previewPhotos(medalArrayList)//设置图片集合
                .currentPosition(currentPos);
        // The save directory is set only when write-storage permission is already granted;
        // otherwise the preview opens without one.
        if (PermissionUtils.isPermissionGranted(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            //保存的位置
            File storageDirectory = Environment.getExternalStorageDirectory();
            File cameraFile = new File(storageDirectory, "MagnifyDownload");
            intentBuilder.saveImgDir(cameraFile);
        }

        Intent intent = intentBuilder.build();
        mContext.startActivity(intent);

    }

    /**
     * Drops the medal strip's spacing decoration so a later attach can add exactly one again.
     */
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        removeItemDecoration(holder);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        WaveView waveView = holder.getView(R.id.wave_item_fg_home);
        NestRecyclerView rlvMedal = holder.getView(R.id.rlv_fg_home_card);
        // Restarts the wave only when it is stopped, so re-attaching a holder whose wave still
        // runs does not start it twice.
        if (!waveView.isRunning()) {
            waveView.setColor(ContextCompat.getColor(mContext, R.color.main_red));
            waveView.start();
        }

        // Adding only when the count is zero, together with the removals on detach and recycle,
        // keeps one decoration per strip rather than stacking a new gap on every attach.
        if (rlvMedal.getItemDecorationCount() < 1) {
            //给Medal下的RecyclerView，除了第一个外，其他都在左边设置一个间距
            rlvMedal.addItemDecoration(new RecyclerView.ItemDecoration() {
                int paddingLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_8);

                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    int adapterPosition = parent.getChildAdapterPosition(view);
                    // Every medal but the first gets a dp_8 left gap; with three medals, positions
                    // 1 and 2 are offset and position 0 sits flush.
                    if (adapterPosition == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = paddingLeft;
                    }
                }
            });
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        removeItemDecoration(holder);
    }

    /**
     * Removes only index 0, which is the single decoration that onViewAttachedToWindow adds.
     */
    private void removeItemDecoration(BaseViewHolder holder) {
        NestRecyclerView rlvMedal = holder.getView(R.id.rlv_fg_home_card);
        if (rlvMedal.getItemDecorationCount() > 0) {
            rlvMedal.removeItemDecorationAt(0);
        }
    }
}
