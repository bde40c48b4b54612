/*
 * Binds visitors as grid cards whose look depends on isHasSeeRight. With the right, the avatar is
 * shown clear with name, age and distance, and the visit-count badge sits small in the bottom-end
 * corner. Without it, the avatar is blurred under a layer view, the text shows distance, age and
 * active time, and a larger badge is centered above the text. Each bind switches layout by cloning
 * the card's ConstraintLayout into a ConstraintSet, editing it and applying it back. When a card
 * attaches to the window, its LoveView starts flying hearts for items with maxCount set and stops
 * them for other items.
 */
package com.torvodex.kankan.ui.chats.adapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.ChatsBean;
import com.torvodex.kankan.widget.LoveView;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.SupportRSBlurTransformation;

public class SeeMeListAdapter extends MyBaseQuickAdapter<ChatsBean, BaseViewHolder> {

    /**
     * Read on every bind and attach; change it only through setHasSeeRight so all rows are redrawn
     * together.
     */
    private boolean isHasSeeRight = false;
    private Drawable[] icons;

    public SeeMeListAdapter(List<ChatsBean> data) {
        super(R.layout.item_chat_see_me_layout, data);
        initFlyIcons();
    }

    private void initFlyIcons() {
        // All three slots share one drawable, loaded with the application context; the attach
        // handler reads icons[0] to size the flying hearts.
        icons = new Drawable[3];
        Drawable iv = ContextCompat.getDrawable(MyApplication.getContext(), R.mipmap.ic_chat_heart_bg_selected);
        icons[0] = iv;
        icons[1] = iv;
        icons[2] = iv;
    }

    public boolean isHasSeeRight() {
        return isHasSeeRight;
    }

    public void setHasSeeRight(boolean hasSeeRight) {
        isHasSeeRight = hasSeeRight;
        // Rebinding every row makes the blur, layer, text order and constraints switch at once.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatsBean data) {
        ConstraintLayout parent = helper.getView(R.id.ctl_item_see_me_parent);
        ImageView avatar = helper.getView(R.id.iv_item_see_me_avatar);
        TextView count = helper.getView(R.id.tv_item_see_me_count);
        TextView desc = helper.getView(R.id.tv_item_see_me_desc);

        // The covering layer is shown only when the viewer lacks the right.
        helper.setVisible(R.id.view_item_see_me_layer, !isHasSeeRight);

        String headImg = data.getHeadImg();
        String visitCount = data.getVisitCount();
        String age = data.getAge();
        String distance = data.getDistance();
        String activeTime = data.getActiveTime();

        CPSpannableStrBuilder sspBuilder = new CPSpannableStrBuilder();
        // With the right, separators appear only after an earlier part is present: nickName "Amy",
        // age "24" and distance "1.5" give "Amy\n24岁·1.5km", while an empty nickName gives
        // "24岁·1.5km".
        if (isHasSeeRight) {
            String nickName = data.getNickName();
            if (TextUtils.isEmpty(nickName)) {
                sspBuilder.appendText("");
            } else {
                sspBuilder.appendText(nickName);
            }
            if (TextUtils.isEmpty(age)) {
                sspBuilder.appendText("");
            } else {
                if (TextUtils.isEmpty(nickName)) {
                    sspBuilder.appendText(age).appendText("岁");
                } else {
                    sspBuilder.appendText("\n").appendText(age).appendText("岁");
                }
            }
            if (TextUtils.isEmpty(distance)) {
                sspBuilder.appendText("");
            } else {
                if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(age)) {
                    sspBuilder.appendText(distance).appendText("km");
                } else {
                    sspBuilder.appendText("·").appendText(distance).appendText("km");
                }
            }
        } else {
            // Without the right the order is distance then age, and a non-empty activeTime goes on
            // a new line after an 8dp dot drawable, as in "1.5km·24岁" followed by that line.
            if (TextUtils.isEmpty(distance)) {
                sspBuilder.appendText("");
            } else {
                sspBuilder.appendText(distance).appendText("km");
            }
            if (TextUtils.isEmpty(age)) {
                sspBuilder.appendText("");
            } else {
                if (TextUtils.isEmpty(distance)) {
                    sspBuilder.appendText(age).appendText("岁");
                } else {
                    sspBuilder.appendText("·").appendText(age).appendText("岁");
                }
            }
            if (TextUtils.isEmpty(activeTime)) {
                sspBuilder.appendText("");
            } else {
                Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.marker_oval_blue);
                int imgSize = SizeUtil.dipTopx(mContext, 8);
                sspBuilder.appendText("\n")
                        .appendDrawable(drawable, 1, imgSize, imgSize)
                        .appendText(" ")
                        .appendText(activeTime);
            }
        }
        desc.setText(sspBuilder.build());

        // The set starts from the card's current constraints, which a recycled card kept from its
        // previous bind, so each branch overrides the constraints the other branch sets.
        ConstraintSet set = new ConstraintSet();
        set.clone(parent);
        if (isHasSeeRight) {
            GlideApp.with(mContext)
                    .load(headImg)
                    .into(avatar);

            int dp4 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_4);
            // Removes the badge from the vertical chain and the start/top links it has in the
            // other layout, then pins it to the parent's bottom-end corner with a 4dp margin and a
            // height of 18.6% of the parent.
            set.clear(R.id.tv_item_see_me_count, ConstraintSet.START);
            set.clear(R.id.tv_item_see_me_count, ConstraintSet.TOP);
            set.removeFromVerticalChain(R.id.tv_item_see_me_count);
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.sp_10));
            set.constrainPercentHeight(R.id.tv_item_see_me_count, 0.186f);
            set.connect(R.id.tv_item_see_me_count, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            set.connect(R.id.tv_item_see_me_count, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.setMargin(R.id.tv_item_see_me_count, ConstraintSet.END, dp4);
            set.setMargin(R.id.tv_item_see_me_count, ConstraintSet.BOTTOM, dp4);
            set.setVerticalBias(R.id.tv_item_see_me_count, 0.5f);

            // The description is tied to the badge's top and bottom, so both sit on one row along
            // the card's bottom edge.
            set.clear(R.id.tv_item_see_me_desc, ConstraintSet.END);
            set.connect(R.id.tv_item_see_me_desc, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(R.id.tv_item_see_me_desc, ConstraintSet.TOP, R.id.tv_item_see_me_count, ConstraintSet.TOP);
            set.connect(R.id.tv_item_see_me_desc, ConstraintSet.BOTTOM, R.id.tv_item_see_me_count, ConstraintSet.BOTTOM);
            set.setMargin(R.id.tv_item_see_me_desc, ConstraintSet.START, dp4);
            set.setMargin(R.id.tv_item_see_me_desc, ConstraintSet.TOP, 0);
        } else {
            // The avatar is blurred through a Glide transformation before display, so it is not
            // shown clear without the right.
            GlideApp.with(mContext)
                    .load(headImg)
                    .transform(new SupportRSBlurTransformation(25, 3))
                    .into(avatar);

            int dp8 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
            count.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.sp_12));
            // The badge takes 30.2% of the parent height and forms a packed vertical chain with
            // the description; the 0.65 bias places the pair below center.
            set.constrainPercentHeight(R.id.tv_item_see_me_count, 0.302f);
            set.connect(R.id.tv_item_see_me_count, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(R.id.tv_item_see_me_count, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(R.id.tv_item_see_me_count, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
            set.connect(R.id.tv_item_see_me_count, ConstraintSet.BOTTOM, R.id.tv_item_see_me_desc, ConstraintSet.TOP);
            set.setMargin(R.id.tv_item_see_me_count, ConstraintSet.END, 0);
            set.setMargin(R.id.tv_item_see_me_count, ConstraintSet.BOTTOM, dp8);
            set.setVerticalBias(R.id.tv_item_see_me_count, 0.65f);
            set.setVerticalChainStyle(R.id.tv_item_see_me_count, ConstraintSet.CHAIN_PACKED);

            set.connect(R.id.tv_item_see_me_desc, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
            set.connect(R.id.tv_item_see_me_desc, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
            set.connect(R.id.tv_item_see_me_desc, ConstraintSet.TOP, R.id.tv_item_see_me_count, ConstraintSet.BOTTOM);
            set.connect(R.id.tv_item_see_me_desc, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
            // A 16dp gap separates the description from the badge in this layout.
            set.setMargin(R.id.tv_item_see_me_desc, ConstraintSet.TOP, SizeUtil.dipTopx(mContext, 16));
            set.setMargin(R.id.tv_item_see_me_desc, ConstraintSet.START, 0);
        }
        set.applyTo(parent);

        // maxCount selects the highlighted heart background and white and yellow text, or the
        // plain background and grey and red text.
        boolean maxCount = NumberUtils.parseBoolean(data.getMaxCount(), false);
        CPSpannableStrBuilder ssp = new CPSpannableStrBuilder();
        if (maxCount) {
            count.setBackgroundResource(R.mipmap.ic_chat_heart_bg_selected);
            ssp.appendText("看过你\n", Color.WHITE)
                    .appendText(visitCount, Color.parseColor("#FFEC8A"), isHasSeeRight ? 1 : 1.5f)
                    .appendText("次", Color.WHITE);
        } else {
            count.setBackgroundResource(R.mipmap.ic_chat_heart_bg);
            ssp.appendText("看过你\n", Color.parseColor("#FF6D7278"))
                    .appendText(visitCount, Color.parseColor("#FFF55856"))
                    .appendText("次", Color.parseColor("#FF6D7278"));
        }
        count.setText(ssp.build());
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        // This runs each time a row comes into view, so hearts start or stop per attach rather
        // than per bind.
        LoveView heartContainer = holder.getView(R.id.fly_heart_item_see_me);
        // Adapter positions include header views while getItem indexes mData, so the header count
        // is subtracted; the null check skips positions that have no data item.
        ChatsBean item = getItem(holder.getAdapterPosition() - getHeaderLayoutCount());
        if (item != null && heartContainer != null) {
            heartContainer.setIntervalDuration(500);
            heartContainer.setFlyDrawables(icons);
            heartContainer.setInterpolates(null);

            int height = icons[0].getIntrinsicHeight();
            int width = icons[0].getIntrinsicWidth();

            // Drawables with no intrinsic size report -1, so both values are clamped to 1 to keep
            // the ratio below from dividing by zero.
            if (height <= 0) {
                height = 1;
            }
            if (width <= 0) {
                width = 1;
            }
            // scale the fly icon to a fixed width while keeping its aspect ratio
            if (isHasSeeRight) {
                int dp10 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
                // For example, a 40x36 icon with dp10 = 30px gives flyHeight = 36 * 30 / 40 = 27.
                int flyHeight = height * dp10 / width;
                heartContainer.setFlyViewDimensions(dp10, flyHeight);
            } else {
                // The same ratio at 18dp: a 40x36 icon with dp18 = 54px gives a height of 36 * 54
                // / 40 = 48.
                int dp18 = mContext.getResources().getDimensionPixelSize(R.dimen.dp_18);
                int flyHeight = height * dp18 / width;
                heartContainer.setFlyViewDimensions(dp18, flyHeight);
            }

            boolean maxCount = NumberUtils.parseBoolean(item.getMaxCount(), false);
            // Only max-count items start hearts, sized from the container's layout params; other
            // items stop any animation a recycled view may still be running.
            if (maxCount) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) heartContainer.getLayoutParams();
                heartContainer.setInitialSize(params.width, params.height);
                heartContainer.addLoveView(true);
            } else {
                heartContainer.stopFlyHeart();
            }
        }
    }
}
