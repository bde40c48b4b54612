/** Stand-in for BGABanner's BGAViewPager: the androidx ViewPager that holds a BGABanner's pages. */
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

public class BGAViewPager extends ViewPager {

    public BGAViewPager(Context context) {
        super(context);
    }

    public BGAViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
