/*
 * Rebuilds a ViewFlipper's rows from a list of notice records and restarts the flipping. Each
 * record becomes an inflated barrage row: its text is styled by getSpannableTxt, one or two
 * avatars are loaded, and the row's constraints and text padding are reworked according to which
 * of the first three entries of the FlipperType array its type matches, with a fourth layout for
 * any other type. Rows of the first type are added only when the user is logged in and a stored
 * club flag parses as true; otherwise they are dropped.
 */
package com.torvodex.kankan.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.blankj.utilcode.util.SPUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.NoticeBean;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Stateless static helpers; all state lives in the passed ViewFlipper and the inflated rows.
 */
public class FlipperUtils {
    /**
     * ViewFlipper适配数据源
     */
    public static void flipDataResources(Context context, ViewFlipper viewFlipper,
                                         List<NoticeBean> list, int leftMargin) {
        // A null argument or an empty list leaves the flipper untouched, including any rows it is
        // already showing.
        if (context != null && viewFlipper != null && list != null && !list.isEmpty()) {
            // Flipping is stopped before the children are removed and rebuilt, then restarted once
            // at the end.
            if (viewFlipper.isFlipping()) {
                viewFlipper.stopFlipping();
            }
            viewFlipper.removeAllViews();
            viewFlipper.clearAnimation();

            // Indices 0, 1 and 2 of this array are read below, so it needs at least three entries
            // or an ArrayIndexOutOfBoundsException is thrown.
            String[] stringArray = context.getResources().getStringArray(
                    R.array.FlipperType);
            LayoutInflater inflater = LayoutInflater.from(context);

            // Pixel sizes are resolved once outside the loop; m6 and pr6 share one dimension, as
            // do dp18 and smallAvatar.
            int m6 = context.getResources()
                    .getDimensionPixelOffset(R.dimen.dp_6);
            int m2 = context.getResources()
                    .getDimensionPixelOffset(R.dimen.dp_2);
            int pr6 = context.getResources().getDimensionPixelOffset(R.dimen.dp_6);
            int dp18 = context.getResources().getDimensionPixelOffset(R.dimen.dp_18);
            int dp_8 = context.getResources().getDimensionPixelOffset(R.dimen.dp_8);
            int smallAvatar = context.getResources().getDimensionPixelOffset(R.dimen.dp_18);
            int dp30 = context.getResources().getDimensionPixelOffset(R.dimen.dp_30);

            for (int i = 0; i < list.size(); i++) {
                NoticeBean data = list.get(i);
                String type = data.getType();
                String text = data.getText();
                String avatarGif = data.getAvatarGif();
                String avatarGifB = data.getAvatarGifB();

                // Inflated with no parent, so the FrameLayout params set further down decide how
                // the row sits in the flipper.
                ConstraintLayout mClBarrageLayout =
                        (ConstraintLayout) inflater.inflate(R.layout.flipper_barrage_layout, null);
                ConstraintLayout mCtlBarrageContainer =
                        mClBarrageLayout.findViewById(R.id.ctl_flipper_barrage_container);
                CircleImageView mCivFlipperBarrageAvatar01 =
                        mClBarrageLayout.findViewById(R.id.civ_flipper_barrage_avatar_01);
                CircleImageView mCivFlipperBarrageAvatar02 =
                        mClBarrageLayout.findViewById(R.id.civ_flipper_barrage_avatar_02);
                TextView mTvFlipperBarrageContent =
                        mClBarrageLayout.findViewById(R.id.tv_flipper_barrage_content);

                mTvFlipperBarrageContent.setText(getSpannableTxt(text));

                // The third type always shows a fixed drawable in the first avatar; other types
                // load avatarGif only when it is non-empty, otherwise the layout's default image
                // stays.
                if (TextUtils.equals(stringArray[2], type)) {
                    mCivFlipperBarrageAvatar01
                            .setImageResource(R.mipmap.ic_weixin_circle_bg);
                } else {
                    if (!TextUtils.isEmpty(avatarGif)) {
                        GlideApp.with(context).load(avatarGif)
                                .placeholder(R.mipmap.icon_madel_head)
                                .error(R.mipmap.icon_madel_head)
                                .into(mCivFlipperBarrageAvatar01);
                    }
                }

                // The second avatar is requested for every type, but the constraint set below
                // hides it for all types except the second.
                if (!TextUtils.isEmpty(avatarGifB)) {
                    GlideApp.with(context).load(avatarGifB)
                            .placeholder(R.mipmap.icon_madel_head)
                            .error(R.mipmap.icon_madel_head)
                            .into(mCivFlipperBarrageAvatar02);
                }

                // Edits go to a copy of the container's constraints and take effect only at
                // applyTo, after all branches.
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(mCtlBarrageContainer);

                // clubType 1, 2 and 3 correspond to array entries 0, 1 and 2; 4 means no match. It
                // is used again at the visibility filter.
                int clubType;
                if (TextUtils.equals(stringArray[0], type)) {
                    clubType = 1;
                    constraintSet.setVisibility(R.id.iv_flipper_barrage_icon, View.VISIBLE);
                    constraintSet.setVisibility(R.id.civ_flipper_barrage_avatar_02, View.GONE);
                    constraintSet.constrainWidth(R.id.civ_flipper_barrage_avatar_01, smallAvatar);
                    constraintSet.setMargin(R.id.civ_flipper_barrage_avatar_01, ConstraintSet.START, m2);

                    constraintSet.setMargin(R.id.tv_flipper_barrage_content, ConstraintSet.START, dp_8);

                    // The left padding clears the icon and small avatar. With a density of 1: 18 -
                    // 8 + 2 + 18 + 6 = 36 px, added to the 8 px start margin.
                    mTvFlipperBarrageContent
                            .setPadding(dp18 - dp_8 + m2 + smallAvatar + m6, m2, pr6, m2);

                } else if (TextUtils.equals(stringArray[1], type)) {
                    clubType = 2;
                    constraintSet.setVisibility(R.id.iv_flipper_barrage_icon, View.GONE);
                    constraintSet.setVisibility(R.id.civ_flipper_barrage_avatar_02, View.VISIBLE);
                    constraintSet.constrainWidth(R.id.civ_flipper_barrage_avatar_01, dp30);

                    constraintSet.constrainWidth(R.id.civ_flipper_barrage_avatar_02, dp30);

                    constraintSet.setMargin(R.id.civ_flipper_barrage_avatar_01, ConstraintSet.START, 0);
                    // Half the large avatar width, e.g. 30 / 2 = 15 at a density of 1; the text
                    // box starts at the middle of the first avatar.
                    int dp_15 = dp30 / 2;

                    constraintSet.setMargin(R.id.tv_flipper_barrage_content, ConstraintSet.START, dp_15);

                    // Truncated to int. At a density of 1: dp_9 = 9, so the padding is 60 - 15 - 9
                    // + 6 = 42 px. At a density of 3: 180 - 45 - 27 + 18 = 126 px.
                    int dp_9 = (int) (dp30 * 0.3f);
                    mTvFlipperBarrageContent
                            .setPadding(dp30 * 2 - dp_15 - dp_9 + m6, m2, pr6, m2);

                } else if (TextUtils.equals(stringArray[2], type)) {
                    clubType = 3;
                    constraintSet.setVisibility(R.id.iv_flipper_barrage_icon, View.GONE);
                    constraintSet.setVisibility(R.id.civ_flipper_barrage_avatar_02, View.GONE);
                    constraintSet.constrainWidth(R.id.civ_flipper_barrage_avatar_01, smallAvatar);

                    constraintSet.setMargin(R.id.tv_flipper_barrage_content, ConstraintSet.START, 0);
                    // The text has no start margin, so the padding alone clears the small avatar,
                    // e.g. 6 + 18 = 24 px.
                    mTvFlipperBarrageContent.setPadding(m6 + smallAvatar, m2, pr6, m2);
                } else {
                    clubType = 4;
                    constraintSet.setVisibility(R.id.iv_flipper_barrage_icon, View.GONE);
                    constraintSet.setVisibility(R.id.civ_flipper_barrage_avatar_02, View.GONE);
                    constraintSet.constrainWidth(R.id.civ_flipper_barrage_avatar_01, dp30);
                    constraintSet.setMargin(R.id.civ_flipper_barrage_avatar_01, ConstraintSet.START, 0);

                    int dp_15 = dp30 / 2;
                    constraintSet.setMargin(R.id.tv_flipper_barrage_content, ConstraintSet.START, dp_15);
                    // The text starts at the middle of the single large avatar, so the padding is
                    // half its width plus spacing, e.g. 15 + 6 = 21 px.
                    mTvFlipperBarrageContent
                            .setPadding(dp_15 + m6, m2, pr6, m2);
                }

                constraintSet.applyTo(mCtlBarrageContainer);

                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                // ViewFlipper is a FrameLayout, so these params position the row: full width,
                // vertically centred, shifted by leftMargin.
                layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
                layoutParams.leftMargin = leftMargin;
                mClBarrageLayout.setLayoutParams(layoutParams);

                if (MyApplication.isUserLoggedin()) {//判断是否登录成功
                    String spClubKey = Constant.getSpClubKey();
                    // The flag is stored as a string; true is passed as the fallback when it is
                    // parsed.
                    boolean spStatus= NumberUtils.parseBoolean(SPUtils.getInstance().getString(spClubKey),true);

                    if(spStatus){
                        viewFlipper.addView(mClBarrageLayout);
                    }else{
                        // When the flag is false, only first-type rows are skipped; every other
                        // type is still added.
                        if(clubType != 1){
                            viewFlipper.addView(mClBarrageLayout);
                        }
                    }

                } else {//没有登录的话
                    // Logged-out users never see first-type rows.
                    if(clubType != 1){
                        viewFlipper.addView(mClBarrageLayout);
                    }
                }
            }
            // This runs even if every row was filtered out and the flipper has no children.
            viewFlipper.startFlipping();
        }
    }

    /**
     * Marks text between "<#" and "#>" with the fixed highlight colour. For "a<#b#>c", splitting
     * on "<#" gives "a" (plain) and "b#>c"; that piece splits on "#>" into "b" (coloured) and "c"
     * (plain).
     */
    private static CharSequence getSpannableTxt(String text) {
        CharSequence sequence = text;
        if (TextUtils.isEmpty(text)) {
            // Null or empty text is returned unchanged, and the caller sets it as is.
            return text;
        }
        if (text.contains("<#")) {
            int txtColor = Color.parseColor("#ffef00");
            CPSpannableStrBuilder builder = new CPSpannableStrBuilder();
            String[] split = text.split("<#");
            for (int i = 0; i < split.length; i++) {
                String str = split[i];
                // Empty pieces, such as the one before a leading "<#", are skipped. A piece with
                // no "#>" is appended plain, so text after an unclosed "<#" gets no colour.
                if (str.length() > 0) {
                    if (str.contains("#>")) {
                        String[] split0 = str.split("#>");
                        for (int j = 0; j < split0.length; j++) {
                            if (j == 0) {
                                builder.appendText(split0[j], txtColor);
                            } else {
                                builder.appendText(split0[j]);
                            }
                        }
                    } else {
                        builder.appendText(str);
                    }
                }
            }
            sequence = builder.build();
        }
        // Text without "<#" comes back as the original String, not as a spannable.
        return sequence;
    }
}
