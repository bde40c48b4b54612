/*
 * Renders the moment feed: each row shows avatar, name, VIP mark, medal-prefixed text, time, like
 * icon and count, and a swipeable pager of the post's pictures with dot indicators. convert fills
 * the simple fields, then initAdapter builds a new pager adapter from buildImageView's pages and
 * rebuilds the dots, and the pager's selection callback calls switchToIndicatorPoint to light the
 * matching dot. Taps on the more button, like icon, row container and avatar go to the host
 * through the adapter's child-click listener. Each bind resets the pager's adapter and the dot
 * row, so a recycled row shows only the current item's pictures.
 */
package com.torvodex.kankan.ui.dynamic.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.bingoogolapple.photopicker.util.BGAPhotoPickerUtil;

import com.baidu.idl.face.platform.utils.DensityUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.torvodex.kankan.R;
import com.torvodex.kankan.model.DynamicBean;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.utils.CPSpannableStrBuilder;
import com.torvodex.kankan.widget.library.utils.SizeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class MovingAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {

  public MovingAdapter(List<DynamicBean> data) {
    super(R.layout.item_moving, data);
  }

  @Override
  public void onViewRecycled(BaseViewHolder holder) {
    super.onViewRecycled(holder);
  }

  @Override
  protected void convert(BaseViewHolder helper, DynamicBean item) {

    CircleImageView head = helper.getView(R.id.iv_item_moving_head);

    TextView name = helper.getView(R.id.tv_item_moving_name);
    ImageView verify = helper.getView(R.id.iv_item_moving_verify);
    ImageView vip = helper.getView(R.id.iv_item_moving_vip);
    ImageView more = helper.getView(R.id.iv_item_moving_more);
    TextView content = helper.getView(R.id.tv_item_moving_content);
    TextView medal = helper.getView(R.id.tv_item_moving_medal);
    ViewPager viewPager = helper.getView(R.id.vp_item_moving);
    TextView time = helper.getView(R.id.tv_item_moving_time);
    LinearLayout llContainer = helper.getView(R.id.ll_item_moving_indicator_container);
    ImageView zan = helper.getView(R.id.iv_item_moving_zan);
    TextView zanNum = helper.getView(R.id.tv_item_moving_num);
    ConstraintLayout content_cl = helper.getView(R.id.cl_item_moving);

    // Registers four views as child click targets; the host tells them apart by view id.
    helper.addOnClickListener(R.id.iv_item_moving_more);
    helper.addOnClickListener(R.id.iv_item_moving_zan);
    helper.addOnClickListener(R.id.rl_item_moving);
    helper.addOnClickListener(R.id.iv_item_moving_head);


    Glide.with(mContext).load(item.getAvatarGif()).into(head);
    name.setText(item.getNickName());

    // GONE lets the name line close up when there is no VIP badge.
    if (!item.isVipStatus()) {
      vip.setVisibility(View.GONE);
    } else {
      vip.setVisibility(View.VISIBLE);
    }

    // Empty content hides the whole text view, so the medal prefix appears only alongside content.
    if (TextUtils.isEmpty(item.getContent())) {
      content.setVisibility(View.GONE);
    } else {
      content.setVisibility(View.VISIBLE);
      setDynamicContent(content, item);
    }


    time.setText(item.getCreateTime());

    if (item.isUserLiked()) {
      Glide.with(mContext).load(R.mipmap.icon_zan).into(zan);
    } else {
      Glide.with(mContext).load(R.mipmap.icon_unzan).into(zan);
    }

    // Zero likes shows an empty label rather than "0".
    if (item.getLikeNum() != 0) {
      zanNum.setText(item.getLikeNum() + "");
    } else {
      zanNum.setText("");
    }
    medal.setText(item.getMedalName());

    // Runs on every bind, including rebinds of a recycled row, so the pager always matches the
    // current item.
    initAdapter(viewPager, llContainer, item, helper);
  }


  /**
   * 发表的内容处理
   *
   * @param contentTv 要设置内容的tv
   * @param bean      动态对象
   */
  private void setDynamicContent(TextView contentTv, DynamicBean bean) {
    // Builds "#medal#，content" with the medal in its own color; medal "Hiking" and content "nice
    // day" gives "#Hiking#，nice day". convert calls this only for non-empty content, so the comma
    // branch always runs from there.
    String medalName = bean.getMedalName();
    String content = bean.getContent();

    int medalColor = ContextCompat.getColor(mContext, R.color.dynamic_detail_medal);
    int contentColor = ContextCompat.getColor(mContext, R.color.blackText);
    CPSpannableStrBuilder builder = new CPSpannableStrBuilder()
            .appendText("#" + medalName + "#", medalColor);
    if (!TextUtils.isEmpty(content)) {
      builder
              .appendText("，", contentColor)
              .appendText(content, contentColor);
    }
    contentTv.setText(builder.build());
  }

  /**
   * 初始化适配器
   */
  private void initAdapter(ViewPager viewPager, LinearLayout llContainer, DynamicBean bean, BaseViewHolder holder) {
    // A null URL list clears the pager and the dots a recycled row still holds.
    if (bean.getImgURLList() != null) {
      // A new adapter per bind means page views are built again rather than reused from the
      // previous item.
      viewPager.setAdapter(new MyViewPagerAdapter(buildImageView(bean.getImgURLList(), bean, holder)));
      // Keeps one page on each side of the current one attached.
      viewPager.setOffscreenPageLimit(1);
      // The listener of the row's previous bind goes first, so one runs per swipe.
      viewPager.clearOnPageChangeListeners();
      viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
          switchToIndicatorPoint(position, llContainer);
        }
      });
      // Old dots go before new ones are added, so dots from a previous item don't pile up.
      llContainer.removeAllViews();

      //将线性布局移到顶部
      llContainer.bringToFront();

      LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      // 4 dp on each side, in pixels, puts neighbouring dots 8 dp apart.
      int dimens = SizeUtil.dipTopx(mContext, 4);
      dotParams.setMargins(dimens, 0, dimens, 0);

      // A single picture gets no dots; with none added, switchToIndicatorPoint does nothing.
      if (bean.getImgURLList().size() > 1) {
        for (int i = 0; i < bean.getImgURLList().size(); i++) {
          ImageView imageView = new ImageView(mContext);
          imageView.setLayoutParams(dotParams);
          imageView.setImageResource(R.drawable.splash_point_indicator_selector);

          llContainer.addView(imageView);
        }
        // Lights the first dot because the new adapter starts on page 0.
        switchToIndicatorPoint(0, llContainer);
      }
    } else {
      viewPager.setAdapter(null);
      llContainer.removeAllViews();
    }
  }

  /**
   * 获取用于展示urlList的view
   */
  private ArrayList<LinearLayout> buildImageView(List<String> urlList, DynamicBean bean, BaseViewHolder holder) {
    // One wrapper per URL; list order is page order.
    ArrayList<LinearLayout> lists = new ArrayList<LinearLayout>();
    for (int i = 0; i < urlList.size(); i++) {

      LinearLayout linear = new LinearLayout(mContext);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
              ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

      linear.setLayoutParams(params);
      linear.setGravity(Gravity.CENTER);

      ImageView imageView = new ImageView(mContext);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // The page image is the screen width minus 24 dp wide with a 3:4 portrait height; a 1080 px
      // screen at 3x density gives 1080 − 72 = 1008 px wide and 1008 / 0.75 = 1344 px tall.
      int width = BGAPhotoPickerUtil.getScreenWidth()
              - DensityUtils.dip2px(mContext, 24.F);
      LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
              width,
              (int) (width / 0.75f));
      params.gravity = Gravity.CENTER_VERTICAL;
      Log.e("width--height", "width = " + params.width + "---height = " + params.height);
      imageView.setLayoutParams(imageParams);

      GlideApp.with(mContext).load(urlList.get(i))
              .centerCrop()
              .dontAnimate()
              .placeholder(R.color.grey_d8)
              .error(R.color.grey_d8)
              .into(imageView);
      imageView.setTag(R.id.glide_tag_id, urlList.get(i));
      linear.addView(imageView);

      imageView.setOnClickListener((view) -> {
      });

      lists.add(linear);
    }
    return lists;
  }

  /**
   * 切换圆点
   */
  private void switchToIndicatorPoint(int position, LinearLayout llContainer) {
    // With no dots the divisor becomes 1, which avoids division by zero, and the loop runs zero
    // times.
    int childCount = llContainer.getChildCount();
    int indicatorAmount = childCount > 0 ? childCount : 1;

    // Wraps the page index into the dot range; with 3 dots, page 4 selects dot 1.
    position = position % indicatorAmount;
    for (int i = 0; i < childCount; i++) {
      View view = llContainer.getChildAt(i);
      // Exactly one dot is marked selected, and the selector drawable shows that state.
      view.setSelected(i == position);
      view.requestLayout();
    }
  }

  /**
   * Serves a fixed list of prebuilt page views and never creates views itself.
   */
  public class MyViewPagerAdapter extends PagerAdapter {
    private List<LinearLayout> mListViews;

    public MyViewPagerAdapter(List<LinearLayout> mListViews) {
      this.mListViews = mListViews;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
      //移出ViewPager页
      container.removeView((LinearLayout) object);
    }

    /**
     * 获取要滑动的控件的数量
     */
    @Override
    public int getCount() {
      return mListViews.size();
    }

    /**
     * 判断页面视图是否对应该对象，将两个参数相比较返回即可
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
      // instantiateItem returns each page as its own key, so an identity check is enough.
      return view == object;
    }

    @Override
    public LinearLayout instantiateItem(ViewGroup container, int position) {
      // Adds the prebuilt layout to the container; destroyItem has to remove it first, since a
      // view with a parent can't be added again.
      LinearLayout layout = mListViews.get(position);

      //滑动页添加
      container.addView(layout);

      return layout;
    }
  }
}
