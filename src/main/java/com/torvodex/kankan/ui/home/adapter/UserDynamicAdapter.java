/*
 * Binds a user's posts to list rows: each row gets a nickname, an MM.dd date, a colored "#medal#"
 * prefix with the post text, a like count and heart, and zero, one or several images. Row clicks
 * become callbacks on the optional OnDynamicListener. The heart reports a like by topic id. The
 * report icon opens a single shared ReportTopicPop, and the popup's report and delete results are
 * forwarded to the same listener. Tapping the single image or the nine-photo grid opens the photo
 * preview activity with the row's image list.
 */
package com.torvodex.kankan.ui.home.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGANinePhotoLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.listener.OnDynamicListener;
import com.torvodex.kankan.model.TopicDtoBean;
import com.torvodex.kankan.widget.library.base.adapter.MyBaseQuickAdapter;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.CalenderUtil;
import com.torvodex.kankan.widget.library.utils.DrawableUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.popup.ReportTopicPop;

import java.io.File;
import java.util.List;

public class UserDynamicAdapter extends MyBaseQuickAdapter<TopicDtoBean, BaseViewHolder> implements BGANinePhotoLayout.Delegate {
    /**
     * Host activity, used for colors, Glide, finding the content root that anchors the popup, and
     * starting the preview activity.
     */
    private Activity mContext;
    /**
     * One popup serves every row. Its account and topic ids are overwritten before each show, so
     * it acts on the row tapped last.
     */
    private ReportTopicPop topicPop;
    /**
     * May stay null. Every callback site checks it first, so events are dropped while it is unset.
     */
    private OnDynamicListener onDynamicListener;

    public UserDynamicAdapter(Activity context, List<TopicDtoBean> data) {
        super(R.layout.item_user_dynamic_layout, data);
        this.mContext = context;
        initPop();
    }

    public OnDynamicListener getOnDynamicListener() {
        return onDynamicListener;
    }

    public void setOnDynamicListener(OnDynamicListener onDynamicListener) {
        this.onDynamicListener = onDynamicListener;
    }

    private void initPop() {
        topicPop = new ReportTopicPop(mContext);
        // Both popup outcomes pass only the topic id on; the account id is not forwarded.
        topicPop.setOnLoatheTopicListener(new ReportTopicPop.OnLoatheTopicListener() {
            @Override
            public void OnSucceedLoatheTopic(String accountId, String topicId) {
                if (onDynamicListener != null) {
                    onDynamicListener.onSucceedReportDynamic(topicId);
                }
            }

            @Override
            public void OnDeleteTopic(String accountId, String topicId) {
                if (onDynamicListener != null) {
                    onDynamicListener.onDeleteDynamic(topicId);
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicDtoBean item) {
        TextView content = helper.getView(R.id.tv_user_dynamic_content);
        ImageView report = helper.getView(R.id.iv_user_dynamic_report);
        TextView date = helper.getView(R.id.tv_user_dynamic_date);
        ImageView heart = helper.getView(R.id.iv_user_dynamic_heart);
        TextView like = helper.getView(R.id.tv_user_dynamic_like_num);
        BGANinePhotoLayout photoLayout = helper.getView(R.id.npl_user_dynamic_grid);
        ImageView singleImg = helper.getView(R.id.iv_user_dynamic_img_one);
        helper.setText(R.id.tv_user_dynamic_nick, item.getNickName());
        // API 23 and later get the layered drawable resource, older versions a plain mipmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            report.setImageResource(R.drawable.ic_topic_report_layer);
        } else {
            report.setImageResource(R.mipmap.ic_topic_report_tip);
        }
        // If the creation time can't be parsed, the current time is used, so the row then shows
        // today's date.
        long createTime = NumberUtils.parseLong(item.getCreateTimeMillis(), System.currentTimeMillis());
        int month = CalenderUtil.getMonthByCustomTime(createTime);
        int day = CalenderUtil.getDayOfMonthByCustomTime(createTime);
        StringBuilder dateBuilder = new StringBuilder();
        // Month and day are padded to two digits and joined by a dot: month 3 and day 7 give
        // "03.07", and month 11 and day 25 give "11.25".
        if (month < 10) {
            dateBuilder.append(0);
            dateBuilder.append(month);
        } else {
            dateBuilder.append(month);
        }
        dateBuilder.append(".");
        if (day < 10) {
            dateBuilder.append(0);
            dateBuilder.append(day);
        } else {
            dateBuilder.append(day);
        }
        date.setText(dateBuilder);
        String medalName = item.getMedalName();
        String topic = item.getContent();

        CPSpannableStrBuilder builder = new CPSpannableStrBuilder();
        // The medal name is shown between hash signs in the medal color even when the post text is
        // empty.
        builder.appendText("#" + medalName + "#", ContextCompat.getColor(mContext, R.color.dynamic_detail_medal));
        // Empty text adds nothing after the medal. Otherwise a full-width comma and the text
        // follow, both in the black text color.
        if (TextUtils.isEmpty(topic)) {
            builder.appendText("");
        } else {
            builder.appendText("，", ContextCompat.getColor(mContext, R.color.blackText))
                    .appendText(topic, ContextCompat.getColor(mContext, R.color.blackText));
        }
        content.setText(builder.build());

        // The count text is set in every case, but the view is shown only when the count parses to
        // a positive number.
        like.setText(item.getLikeNum());
        if (NumberUtils.parseInt(item.getLikeNum()) > 0) {
            like.setVisibility(View.VISIBLE);
        } else {
            like.setVisibility(View.GONE);
        }
        // Both branches set the enabled state, tint and icon because rows are recycled and must
        // not keep a previous post's look. A liked heart is disabled, so taps on it don't reach
        // its click listener.
        if (NumberUtils.parseBoolean(item.getUserLiked(), false)) {
            // 喜欢
            heart.setEnabled(false);
            heart.clearColorFilter();
            heart.setImageResource(R.mipmap.icon_like_selected);
        } else {
            //没有喜欢
            heart.setEnabled(true);
            heart.setColorFilter(Color.parseColor("#ff444444"));
            heart.setImageResource(R.mipmap.icon_list_like_unselected);
        }
        // 如果没有图片，则隐藏掉
        List<String> imgs = item.getImgList();
        // The grid always receives the list, even when it is hidden, because a tap on the single
        // image also reads the grid's data to build the preview.
        photoLayout.setData(item.getImgList());
        photoLayout.setDelegate(this);
        singleImg.setOnClickListener(v -> {
            photoPreviewWrapper(photoLayout);
        });
        // A null or empty list hides both views. Exactly one image uses the single view, and two
        // or more use the grid.
        if (imgs != null && !imgs.isEmpty()) {
            if (imgs.size() == 1) {
                photoLayout.setVisibility(View.GONE);
                singleImg.setVisibility(View.VISIBLE);
                final String imgUrl = imgs.get(0);
                // Posting defers sizing until the view is laid out, so getWidth returns the
                // measured width rather than zero. That width and the URL give the override size
                // passed to Glide.
                singleImg.post(() -> {
                    int[] sizes = DrawableUtils.getOverrideSizeByImgUrl(imgUrl, singleImg.getWidth(), true);
                    GlideApp.with(mContext)
                            .load(imgs.get(0))
                            .placeholder(R.mipmap.bga_pp_ic_holder_light)
                            .error(R.mipmap.bga_pp_ic_holder_light)
                            .override(sizes[0], sizes[1])
                            .into(singleImg);
                });
            } else {
                photoLayout.setVisibility(View.VISIBLE);
                singleImg.setVisibility(View.GONE);
            }
        } else {
            photoLayout.setVisibility(View.GONE);
            singleImg.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so they capture this row's item and not the item
        // of a recycled row.
        heart.setOnClickListener(v -> {
            if (onDynamicListener != null) {
                onDynamicListener.onDianZanDynamic(item.getTopicId());
            }
        });
        report.setOnClickListener(v -> {
            if (mContext != null) {
                // The popup is anchored at the bottom of the activity's first content child.
                ViewGroup contentView = mContext.findViewById(android.R.id.content);
                View parent = contentView.getChildAt(0);
                topicPop.setAccountId(item.getAccountId());
                topicPop.setTopicId(item.getTopicId());
                topicPop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    public void onClickNinePhotoItem(BGANinePhotoLayout ninePhotoLayout, View view, int position, String model, List<String> models) {
        photoPreviewWrapper(ninePhotoLayout);
    }

    /**
     * Builds the preview intent from the grid's data and starts it. Images saved from the preview
     * go to BGAPhotoPickerDownload on external storage.
     */
    private void photoPreviewWrapper(BGANinePhotoLayout layout) {
        if (layout == null) {
            return;
        }
        File downloadDir = new File(Environment.getExternalStorageDirectory(), "BGAPhotoPickerDownload");
        BGAPhotoPreviewActivity.IntentBuilder builder = new BGAPhotoPreviewActivity.IntentBuilder(mContext)
                .saveImgDir(downloadDir); // 保存图片的目录

        // With one item, the clicked path is previewed, or the first entry when no click path was
        // recorded. With zero items, no photos are added to the builder.
        if (layout.getItemCount() == 1) {
            // 预览单张图片
            String clickImg = layout.getCurrentClickItem();
            builder.previewPhoto(TextUtils.isEmpty(clickImg) ? layout.getData().get(0) : clickImg); // 当前预览的图片路径
        } else if (layout.getItemCount() > 1) {
            // 预览多张图片
            // The click position is clamped into 0..count-1. With 4 items, -1 becomes 0 and 6
            // becomes 3.
            int curPos = layout.getCurrentClickItemPosition();
            if (curPos < 0) {
                curPos = 0;
            } else {
                if (curPos >= layout.getItemCount()) {
                    curPos = layout.getItemCount() - 1;
                }
            }
            builder.previewPhotos(layout.getData()) // 所有要预览的图片路径集合
                    .currentPosition(curPos); // 当前预览图片的索引
        }

        mContext.startActivity(builder.build());
    }

}
