/*
 * Binds each ChatsBean into one list row through BaseQuickAdapter's convert callback, filling the
 * name, a formatted time, a visit-count badge, a profile label line, a verification badge, the
 * avatar and a medal line. convert reads the mutable lookSeeType field on every bind, so a change
 * affects only rows bound afterwards. The private helpers each receive the row's views and write
 * into them directly. String arrays from resources serve as lookup tables for sex, verification
 * status and income codes, matched by plain string equality.
 */
package com.torvodex.kankan.ui.chats.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.ChatsBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class LookSeeListAdapter extends BaseQuickAdapter<ChatsBean, BaseViewHolder> {

    private String vipStatus;
    /**
     * Chooses the visit-count wording: 2, the default, uses see_me_x_times and any other value
     * uses look_at_her_x_times.
     */
    private int lookSeeType = 2;

    public LookSeeListAdapter(List<ChatsBean> data) {
        super(R.layout.item_chats_look_see_layout, data);
    }

    public String getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(String vipStatus) {
        this.vipStatus = vipStatus;
    }

    public int getLookSeeType() {
        return lookSeeType;
    }

    /**
     * No notify is issued here, so rows already on screen keep their old wording until they are
     * rebound.
     */
    public void setLookSeeType(int lookSeeType) {
        this.lookSeeType = lookSeeType;
    }

    @Override
    protected void convert(BaseViewHolder holder, ChatsBean item) {
        CircleImageView head = holder.getView(R.id.biv_chats_look_head);
        TextView name = holder.getView(R.id.tv_chats_look_name);
        TextView date = holder.getView(R.id.tv_chats_look_date);
        TextView desc = holder.getView(R.id.tv_chats_look_desc);
        ImageView authen = holder.getView(R.id.iv_chats_look_authen);
        TextView medalName = holder.getView(R.id.tv_chats_look_medal_names);
        TextView visitCount = holder.getView(R.id.tv_chats_look_visit_count);

        // TimeUtil formats the millis for display only when they are positive; the second argument
        // is passed as true on every bind.
        name.setText(item.getNickName());
        // A null or non-numeric millis value leaves the date empty.
        long millis = NumberUtils.parseLong(item.getMsgTimeMillis(), 0);
        date.setText(millis > 0 ? TimeUtil.getTimeShowString(millis, true) : "");
        // A missing, non-numeric, zero or negative count hides the badge; for example "3" with the
        // default type shows see_me_x_times formatted with 3.
        int count = NumberUtils.parseInt(item.getVisitCount(), 0);
        if (count <= 0) {
            visitCount.setVisibility(View.GONE);
        } else {
            visitCount.setVisibility(View.VISIBLE);
            if (lookSeeType == 2) {
                visitCount.setText(mContext.getString(R.string.see_me_x_times, count));
            } else {
                visitCount.setText(mContext.getString(R.string.look_at_her_x_times, count));
            }
        }

        // Each bind resets every view in the row, because recycled holders still carry the
        // previous item's text, visibility and image.
        updateExtension(item, desc, authen);
        setHeaderPhoto(item, head);
        stepMedal(item, medalName);
    }

    /**
     * 设置头像
     */
    private void setHeaderPhoto(ChatsBean item, CircleImageView head) {
        loadNormalHeader(item.getHeadImg(), head);
    }

    private void loadNormalHeader(String headImg, CircleImageView head) {
        // Disk caching keeps both the source and the transformed image, and the default icon shows
        // while loading and again if the load fails.
        GlideApp.with(mContext)
                .load(headImg)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.icon_chats_user_default)
                .error(R.mipmap.icon_chats_user_default)
                .into(head);
    }

    /**
     * Builds the medal line from a grey header plus at most the first three medal names, each
     * wrapped in # and colored; entries past the third append empty text and add nothing. For
     * medals A, B, C, D the text is the header followed by "  #A#  #B#  #C#". A null or empty list
     * shows a grey prompt instead.
     */
    private void stepMedal(ChatsBean item, TextView medalName) {
        CPSpannableStrBuilder medal = new CPSpannableStrBuilder();
        List<MedalBean> medalList = item.getLightMedalDtoList();
        if (medalList != null && !medalList.isEmpty()) {
            medal.appendText("【TA的勋章】", ContextCompat.getColor(mContext, R.color.blackd9));
            for (int i = 0; i < medalList.size(); i++) {
                if (i < 3) {
                    medal.appendText("  #" + medalList.get(i).getMedalName() + "#",
                            ContextCompat.getColor(mContext, R.color.dynamic_detail_medal));
                } else {
                    medal.appendText("");
                }
            }
        } else {
            medal.appendText("去了解更多的TA~", ContextCompat.getColor(mContext, R.color.blackd9));
        }
        medalName.setText(medal.build());
    }

    private void updateExtension(ChatsBean item, TextView desc, ImageView authen) {
        desc.setText(getLabelStr(item));
        setPersonalAuthStatus(item.getRealPersonAuthStatus(), authen);
    }

    /*设置资料标签*/
    private String getLabelStr(ChatsBean data) {
        // Joins age and "岁" with optional parts, each preceded by "·": income for male users and
        // profession otherwise, then city, then distance with "km". Empty parts are skipped along
        // with their separator. For example a female with age "25", profession "Designer", an
        // empty city and distance "3.2" gives "25岁·Designer·3.2km".
        String sex = data.getSex();
        String age = data.getAge();
        String work = data.getProfession();
        String city = data.getCity();
        String distance = data.getDistance();
        String income = data.getIncome();
        // Male means equal to the first SexEnum entry; a null sex or any other value takes the
        // profession branch.
        boolean isMale = TextUtils.equals(sex, mContext.getResources().getStringArray(R.array.SexEnum)[0]);
        StringBuilder builder = new StringBuilder();
        builder.append(age);
        builder.append("岁");
        if (isMale) {
            if (!TextUtils.isEmpty(income)) {
                builder.append("·");
                builder.append(income);
            } else {
                builder.append("");
            }
        } else {
            if (!TextUtils.isEmpty(work)) {
                builder.append("·");
                builder.append(work);
            } else {
                builder.append("");
            }
        }
        if (!TextUtils.isEmpty(city)) {
            builder.append("·");
            builder.append(city);
        } else {
            builder.append("");
        }
        if (!TextUtils.isEmpty(distance)) {
            builder.append("·");
            builder.append(distance).append("km");    //距离
        } else {
            builder.append("");
        }
        return builder.toString();
    }

    /*设置月收入*/
    private String setIncome(String income) {
        // Maps an income code to its label by shared index: codes come from IncomeEnum and labels
        // from IncomeStr, so IncomeStr must be at least as long. If several codes match, the last
        // one wins, and no match returns an empty string.
        String[] incomeStringArray = mContext.getResources().getStringArray(R.array.IncomeEnum);
        String[] incomeEnum = mContext.getResources().getStringArray(R.array.IncomeStr);
        String incomeStr = "";
        for (int i = 0; i < incomeStringArray.length; i++) {
            if (StringUtils.equals(income, incomeStringArray[i])) {
                incomeStr = incomeEnum[i];
            }
        }
        return incomeStr;
    }

    /**
     * 认证信息判断
     *
     * @param realPersonAuthStatus
     */
    private void setPersonalAuthStatus(String realPersonAuthStatus, ImageView authen) {
        // Only a status equal to the third VideoVerifyStatus entry shows the badge; INVISIBLE
        // rather than GONE keeps its space, so neighbouring views do not shift.
        String AuthStatus[] = mContext.getResources().getStringArray(R.array.VideoVerifyStatus);
        if (TextUtils.equals(realPersonAuthStatus, AuthStatus[2])) {
            authen.setVisibility(View.VISIBLE);
        } else {
            authen.setVisibility(View.INVISIBLE);
        }
    }

}
