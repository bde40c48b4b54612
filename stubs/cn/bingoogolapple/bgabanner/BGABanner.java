/**
 * Stand-in for BGABanner: a BGAViewPager with one page per model. setData(layoutResId, models, tips) inflates
 * that layout for each page, setData(models, tips) makes each page an ImageView; the Adapter fills a page whenever
 * it is made (also after getViewPager().getAdapter().notifyDataSetChanged()), the Delegate hears page clicks.
 * With more than one page and autoplay on (the default) the pages advance every 3 s while the banner is attached,
 * from the last back to the first. Tips are not shown.
 */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BGABanner extends FrameLayout {
    private static final long AUTO_PLAY_INTERVAL = 3000;

    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, @Nullable Object model, int position);
    }

    public interface Delegate {
        void onBannerItemClick(BGABanner banner, View itemView, @Nullable Object model, int position);
    }

    private final BGAViewPager viewPager;
    private final List<Object> models = new ArrayList<>();
    private int itemLayoutResId;
    private Adapter adapter;
    private Delegate delegate;
    private boolean autoPlayAble = true;
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            int count = getItemCount();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            startAutoPlay();
        }
    };

    public BGABanner(Context context) {
        this(context, null);
    }

    /**
     * Only FrameLayout sees these attributes, so banner attributes set in XML (indicator,
     * page-change duration, transition effect) have no effect in this stub, unlike BGABanner,
     * which styles itself from them.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BGAViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return models.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View page;
                if (itemLayoutResId != 0) {
                    page = LayoutInflater.from(getContext()).inflate(itemLayoutResId, container, false);
                } else {
                    ImageView imageView = new ImageView(getContext());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    page = imageView;
                }
                Object model = models.get(position);
                page.setOnClickListener(v -> {
                    if (delegate != null) delegate.onBannerItemClick(BGABanner.this, v, model, position);
                });
                if (adapter != null) {
                    adapter.fillBannerItem(BGABanner.this, page, model, position);
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Every page is made again on notifyDataSetChanged, so the Adapter refills it.
                return POSITION_NONE;
            }
        });
    }

    public void setData(int layoutResId, List<?> models, @Nullable List<String> tips) {
        itemLayoutResId = layoutResId;
        this.models.clear();
        if (models != null) {
            this.models.addAll(models);
        }
        viewPager.getAdapter().notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        startAutoPlay();
    }

    public void setData(List<?> models, @Nullable List<String> tips) {
        setData(0, models, tips);
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        viewPager.getAdapter().notifyDataSetChanged();
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Clearing the pager's listeners also drops any listener added directly through getViewPager()
     * in this stub, whereas the library banner keeps this one listener in a field of its own.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(listener);
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        startAutoPlay();
    }

    public void setCurrentItem(int item) {
        if (item >= 0 && item < getItemCount()) {
            viewPager.setCurrentItem(item);
            startAutoPlay();
        }
    }

    public int getItemCount() {
        return models.size();
    }

    public BGAViewPager getViewPager() {
        return viewPager;
    }

    private void startAutoPlay() {
        removeCallbacks(autoPlayTask);
        if (autoPlayAble && getItemCount() > 1 && isAttachedToWindow()) {
            postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoPlayTask);
        super.onDetachedFromWindow();
    }
}
