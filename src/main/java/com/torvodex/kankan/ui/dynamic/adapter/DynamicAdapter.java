/*
 * Fills each feed card: sizes the cover from half the screen width, loads the first image and the
 * avatar with Glide, and shows the nickname, like count and like state. The heart is registered as
 * a child click target, so likes are handled by the host's item-child listener rather than here.
 */
package com.torvodex.kankan.ui.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.DynamicBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DynamicAdapter extends MyBaseQuickAdapter<DynamicBean, BaseViewHolder> {

    public DynamicAdapter(List<DynamicBean> data) {
        super(R.layout.item_fg_dynamic_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {
        ImageView imgTop = helper.getView(R.id.iv_item_fg_dynamic_head);
        CircleImageView userHead = helper.getView(R.id.iv_fg_dynamic_user);
        ImageView imgHeart = helper.getView(R.id.iv_fg_dynamic_heart);
        TextView tvUserInfo = helper.getView(R.id.tv_fg_dynamic_content);
        TextView tvHeart = helper.getView(R.id.tv_fg_dynamic_like);

        //设置图高
        ViewGroup.LayoutParams linearParams = imgTop.getLayoutParams();
        // The first card is 1.2 times the half width tall and the rest 1.3 times; on a 1080 px
        // screen that is 540 px wide, 648 px tall for the first and 702 px for the others.
        int imgWidth = ScreenUtils.getScreenWidth() / 2;
        if (helper.getAdapterPosition() == 0) {
            linearParams.height = (int) (imgWidth * 1.2);
        } else {
            linearParams.height = (int) (imgWidth * 1.3);
        }
        linearParams.width = imgWidth;
        imgTop.setLayoutParams(linearParams);

        //首图
        List<String> urlList = item.getImgURLList();
        // A null or empty list shows the app icon, so a recycled view never keeps the previous
        // item's picture.
        if (urlList == null || urlList.isEmpty()) {
            imgTop.setImageResource(R.mipmap.ic_launcher );
        } else {
            GlideApp.with(mContext).load(urlList.get(0)).centerCrop().into(imgTop);
        }

        //用户头像
        GlideApp.with(mContext)
                .load(item.getAvatarGif())
                .placeholder(R.mipmap.bga_pp_ic_holder_light)
                .error(R.mipmap.bga_pp_ic_holder_light)
                .centerCrop()
                .into(userHead);

        // 用户信息
        tvUserInfo.setText(item.getNickName());

        tvHeart.setText(String.valueOf(item.getLikeNum()));
        // Zero or a negative count hides the number entirely.
        if (item.getLikeNum() > 0) {
            tvHeart.setVisibility(View.VISIBLE);
        } else {
            tvHeart.setVisibility(View.GONE);
        }

        // 是否点赞
        if (item.isUserLiked()) {
            imgHeart.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_like_selected));
            // A liked card disables the heart, so it can't be liked again from the list.
            imgHeart.setEnabled(false);
        } else {
            imgHeart.setImageDrawable(ContextCompat.getDrawable(mContext, R.mipmap.icon_list_like_unselected));
            imgHeart.setEnabled(true);
        }

        // Sends taps on the heart to the adapter's child-click listener set by the host.
        helper.addOnClickListener(R.id.iv_fg_dynamic_heart);
    }
}
