/*
 * Builds one NumberPicker per requested type in a horizontal row and fills each with generated or
 * resource strings. It keeps dependent wheels in step: the day list is rebuilt when the year or
 * month moves, and the city list when the province moves. setRegionBeans and
 * setWheelTypeDefaultPosition must come before setWheelTypes, which reads them while building, and
 * the ensure button needs setWheelTypes to have run. mDefaultPositions is shared by building and
 * confirming, so confirmed positions return on the next setWheelTypes.
 */
package com.torvodex.kankan.widget.popup;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.torvodex.kankan.R;
import com.torvodex.kankan.widget.library.type.RegionBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import razerdp.basepopup.BasePopupWindow;

/**
 * 底部滚轮选择器，一种类型一个滚轮：1/2/3 年月日（从1969年起），4 身高（从150cm起），10 体重（从35kg起），
 * 5 月收入（R.array.IncomeStr），6/7 省市（地区列表），9 学历（R.array.EducationStr）。
 * 确定后把各滚轮选中的文字交给 OnWheelSelectListener，并记为下次打开时的默认位置
 */
public class WheelPickerPopup extends BasePopupWindow {

    /**
     * Year wheel index 0 stands for this year; the day wheel adds the year index back to it to
     * find the month length.
     */
    private static final int START_YEAR = 1969;
    private static final int START_HEIGHT = 150;
    private static final int END_HEIGHT = 220;
    private static final int START_WEIGHT = 35;
    private static final int END_WEIGHT = 120;

    private Context mContext;
    private LinearLayout llContainer;
    private int[] mWheelTypes;
    private SparseArray<NumberPicker> mPickers = new SparseArray<>();
    /**
     * Wheel type to selected index; a type never stored reads as 0, the first entry.
     */
    private SparseIntArray mDefaultPositions = new SparseIntArray();
    private List<RegionBean> mRegionBeans;
    private OnWheelSelectListener onWheelSelectListener;

    public WheelPickerPopup(Context context) {
        super(context);
        mContext = context;
        llContainer = findViewById(R.id.ll_pop_wheel_container);
        findViewById(R.id.tv_pop_wheel_cancel).setOnClickListener(v -> dismiss());
        findViewById(R.id.tv_pop_wheel_ensure).setOnClickListener(v -> {
            List<String> selects = new ArrayList<>();
            // Runs in mWheelTypes order, so selects lines up index for index with the types array
            // given to the listener.
            for (int type : mWheelTypes) {
                NumberPicker picker = mPickers.get(type);
                // Saving the value here is what makes the next setWheelTypes reopen at this
                // choice.
                mDefaultPositions.put(type, picker.getValue());
                // The listener receives the displayed text, such as 170cm, not the index.
                selects.add(picker.getDisplayedValues()[picker.getValue()]);
            }
            dismiss();
            if (onWheelSelectListener != null) {
                onWheelSelectListener.onSelectWheelContent(mWheelTypes, selects);
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_wheel_picker_layout);
    }

    /**
     * 设置要显示的滚轮，按默认位置选中
     */
    public void setWheelTypes(int[] types) {
        mWheelTypes = types;
        // Earlier pickers are removed, so a second call with different types starts from an empty
        // row.
        llContainer.removeAllViews();
        mPickers.clear();
        for (int type : types) {
            NumberPicker picker = new NumberPicker(mContext);
            // Blocking descendant focus keeps the picker's inner text field from taking focus, so
            // values are chosen by scrolling.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Width 0 with weight 1 gives every wheel an equal share of the row.
            llContainer.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mPickers.put(type, picker);
        }
        // Values are filled in a second pass because the day and city wheels read the year, month
        // and province pickers, which must already exist. Those wheels must also come earlier in
        // types so their default positions are applied first.
        for (int type : types) {
            setPickerValues(type, mDefaultPositions.get(type));
        }
        // 日数随年月变化，城市随省份变化
        NumberPicker.OnValueChangeListener dayUpdater = (picker, oldVal, newVal) ->
                setPickerValues(3, mPickers.get(3).getValue());
        // Only the day wheel's presence is checked, so the day type is expected together with the
        // year and month types.
        if (mPickers.get(3) != null) {
            mPickers.get(1).setOnValueChangedListener(dayUpdater);
            mPickers.get(2).setOnValueChangedListener(dayUpdater);
        }
        if (mPickers.get(7) != null) {
            // A new province resets the city wheel to its first entry.
            mPickers.get(6).setOnValueChangedListener((picker, oldVal, newVal) -> setPickerValues(7, 0));
        }
    }

    /**
     * Takes effect on the next setWheelTypes, where positions past the end of the list are
     * clamped.
     */
    public void setWheelTypeDefaultPosition(int type, int position) {
        mDefaultPositions.put(type, position);
    }

    public List<RegionBean> getRegionBeans() {
        return mRegionBeans;
    }

    public void setRegionBeans(List<RegionBean> regionBeans) {
        mRegionBeans = regionBeans;
    }

    public void setOnWheelSelectListener(OnWheelSelectListener listener) {
        onWheelSelectListener = listener;
    }

    private void setPickerValues(int type, int position) {
        NumberPicker picker = mPickers.get(type);
        String[] values = getWheelValues(type);
        // An empty list becomes one blank entry, since the max value cannot fall below the min of
        // 0 and the ensure button indexes the displayed values.
        if (values.length == 0) {
            values = new String[]{""};
        }
        // Displayed values are cleared before the range changes, so a range larger than the old
        // array is never paired with that array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        // The requested index is clamped into 0..length-1; for example, 12 on a 5-entry list
        // selects index 4.
        picker.setValue(Math.max(0, Math.min(position, values.length - 1)));
    }

    private String[] getWheelValues(int type) {
        switch (type) {
            case 1:
                return numbers(START_YEAR, Calendar.getInstance().get(Calendar.YEAR), "%d年");
            case 2:
                return numbers(1, 12, "%02d月");
            case 3:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                // Calendar months are 0-based, so the month wheel index can be used directly; for
                // example, index 1 (02月) in a leap year yields 29 day entries.
                calendar.set(START_YEAR + mPickers.get(1).getValue(), mPickers.get(2).getValue(), 1);
                return numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), "%02d日");
            case 4:
                return numbers(START_HEIGHT, END_HEIGHT, "%dcm");
            case 10:
                return numbers(START_WEIGHT, END_WEIGHT, "%dkg");
            case 5:
                return mContext.getResources().getStringArray(R.array.IncomeStr);
            case 9:
                return mContext.getResources().getStringArray(R.array.EducationStr);
            case 6:
                return labels(mRegionBeans);
            case 7:
                if (mRegionBeans == null || mRegionBeans.isEmpty()) {
                    return new String[0];
                }
                // Cities are the children of the province at the province wheel's current index.
                RegionBean province = mRegionBeans.get(mPickers.get(6).getValue());
                return labels(province.getChildren());
            default:
                return new String[0];
        }
    }

    private static String[] numbers(int from, int to, String format) {
        // Both ends are included: numbers(150, 220, "%dcm") has 71 entries, from 150cm to 220cm.
        String[] values = new String[to - from + 1];
        for (int i = 0; i < values.length; i++) {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            values[i] = String.format(Locale.US, format, from + i);
        }
        return values;
    }

    private static String[] labels(List<RegionBean> beans) {
        // A null list, such as a province without children, yields an empty wheel, which
        // setPickerValues turns into one blank entry.
        if (beans == null) {
            return new String[0];
        }
        String[] values = new String[beans.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = beans.get(i).getLabel();
        }
        return values;
    }

    public interface OnWheelSelectListener {
        void onSelectWheelContent(int[] types, List<String> selects);
    }
}
