package razerdp.basepopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * Stand-in for razerdp BasePopup v2 (BasePopupWindow; v2 is not served, 3.x has no onCreateContentView()),
 * written from the app's popups. The popup is a Dialog over the activity: a full-screen frame painted with
 * the popup's background colour holds the view that onCreateContentView() makes (when the constructor runs,
 * or at first use with delayInit), centred unless its layout_gravity says otherwise, or put under an anchor
 * or at a point. A touch outside the content dismisses it when outside-dismiss is on and goes on to the
 * activity when outside-touchable is on; Back goes to onBackPressed(). The show animation plays on the
 * content; a dismiss closes at once. The background blur is not drawn: its options are only taken.
 */
public abstract class BasePopupWindow {

    private static final int DEFAULT_BACKGROUND = 0x99000000;

    private final Context mContext;
    private final Activity mActivity;
    private final FrameLayout mRoot;
    private View mContentView;
    private int mContentGravity;
    private int mContentLeft;
    private int mContentTop;
    private Dialog mDialog;
    private boolean mOutSideDismiss = true;
    private boolean mOutSideTouchable;
    private boolean mBackPressEnable = true;
    private OnDismissListener mOnDismissListener;
    private OnBeforeShowCallback mOnBeforeShowCallback;
    private final BlurOption mBlurOption = new BlurOption();

    public BasePopupWindow(Context context) {
        this(context, false);
    }

    /**
     * With delayInit the content view is made at its first use (findViewById or show), so that a subclass
     * can set the fields its onCreateContentView() reads first.
     */
    public BasePopupWindow(Context context, boolean delayInit) {
        mContext = context;
        mActivity = findActivity(context);
        mRoot = new FrameLayout(context);
        mRoot.setBackgroundColor(DEFAULT_BACKGROUND);
        mRoot.setOnTouchListener(this::onRootTouch);
        if (!delayInit) {
            initContentView();
        }
    }

    public abstract View onCreateContentView();

    protected Animation onCreateShowAnimation() {
        return null;
    }

    protected Animation onCreateDismissAnimation() {
        return null;
    }

    /** Inflates a layout with the popup frame as parent, so its layout_* attributes apply. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, mRoot, false);
    }

    public <T extends View> T findViewById(int id) {
        initContentView();
        return mContentView == null ? null : mContentView.findViewById(id);
    }

    /** The activity the popup shows over, or null when it was made with another context. */
    public Activity getContext() {
        return mActivity;
    }

    public Animation getShowAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(250);
        return animation;
    }

    public Animation getDismissAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(250);
        return animation;
    }

    public void setBackgroundColor(int color) {
        mRoot.setBackgroundColor(color);
    }

    public void setOutSideDismiss(boolean outSideDismiss) {
        mOutSideDismiss = outSideDismiss;
    }

    public void setOutSideTouchable(boolean outSideTouchable) {
        mOutSideTouchable = outSideTouchable;
    }

    public void setBackPressEnable(boolean backPressEnable) {
        mBackPressEnable = backPressEnable;
    }

    public void setBlurBackgroundEnable(boolean enable, OnBlurOptionInitListener listener) {
        if (enable && listener != null) {
            listener.onCreateBlurOption(mBlurOption);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
    }

    public void setOnBeforeShowCallback(OnBeforeShowCallback callback) {
        mOnBeforeShowCallback = callback;
    }

    public void showPopupWindow() {
        show(null, false, 0, 0);
    }

    /** Shows the content below the anchor, at its left edge. */
    public void showPopupWindow(View anchor) {
        show(anchor, false, 0, 0);
    }

    /** Shows the content with its top left corner at this point of the screen. */
    public void showPopupWindow(int x, int y) {
        show(null, true, x, y);
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        dismiss(true);
    }

    public void dismiss(boolean animateDismiss) {
        if (!isShowing()) {
            return;
        }
        mDialog.dismiss();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /** Back key while shown: dismisses when back-press is enabled. True when the key was used. */
    public boolean onBackPressed() {
        if (mBackPressEnable) {
            dismiss();
            return true;
        }
        return false;
    }

    private void initContentView() {
        if (mContentView != null) {
            return;
        }
        mContentView = onCreateContentView();
        if (mContentView == null) {
            return;
        }
        ViewGroup.LayoutParams params = mContentView.getLayoutParams();
        FrameLayout.LayoutParams lp = params instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) params
                : params != null ? new FrameLayout.LayoutParams(params)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (lp.gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            lp.gravity = Gravity.CENTER;
        }
        mContentGravity = lp.gravity;
        mContentLeft = lp.leftMargin;
        mContentTop = lp.topMargin;
        mRoot.addView(mContentView, lp);
    }

    private void show(View anchor, boolean atPoint, int x, int y) {
        initContentView();
        if (mContentView == null || isShowing()) {
            return;
        }
        if (mActivity != null && (mActivity.isFinishing() || mActivity.isDestroyed())) {
            return;
        }
        Animation showAnimation = onCreateShowAnimation();
        if (mOnBeforeShowCallback != null
                && !mOnBeforeShowCallback.onBeforeShow(mContentView, anchor, showAnimation != null)) {
            return;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mContentView.getLayoutParams();
        if (anchor != null) {
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            x = location[0];
            y = location[1] + anchor.getHeight();
            atPoint = true;
        }
        lp.gravity = atPoint ? Gravity.TOP | Gravity.START : mContentGravity;
        lp.leftMargin = atPoint ? x : mContentLeft;
        lp.topMargin = atPoint ? y : mContentTop;
        mContentView.setLayoutParams(lp);
        if (mDialog == null) {
            mDialog = new PopupDialog(mActivity != null ? mActivity : mContext);
            mDialog.setContentView(mRoot, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = mDialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The frame starts at the screen's corner, so screen points are frame points.
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        mDialog.show();
        if (showAnimation != null) {
            mContentView.startAnimation(showAnimation);
        }
    }

    /** Touches that no content view took: inside the content they stop here, outside they act. */
    private boolean onRootTouch(View root, MotionEvent event) {
        boolean inside = mContentView != null
                && event.getX() >= mContentView.getLeft() && event.getX() < mContentView.getRight()
                && event.getY() >= mContentView.getTop() && event.getY() < mContentView.getBottom();
        if (!inside) {
            if (mOutSideTouchable && mActivity != null) {
                mActivity.dispatchTouchEvent(event);
            }
            if (mOutSideDismiss && event.getActionMasked() == MotionEvent.ACTION_UP) {
                dismiss();
            }
        }
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private final class PopupDialog extends Dialog {

        PopupDialog(Context context) {
            super(context, android.R.style.Theme_Translucent_NoTitleBar);
        }

        @Override
        public void onBackPressed() {
            BasePopupWindow.this.onBackPressed();
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnBeforeShowCallback {
        /** False keeps the popup from showing. */
        boolean onBeforeShow(View contentView, View anchorView, boolean hasShowAnimation);
    }

    public interface OnBlurOptionInitListener {
        void onCreateBlurOption(BlurOption option);
    }

    /** Blur settings a popup asks for; the stand-in draws no blur, so they change nothing. */
    public static class BlurOption {

        public BlurOption setBlurPreScaleRatio(float preScaleRatio) {
            return this;
        }

        public BlurOption setBlurRadius(float blurRadius) {
            return this;
        }
    }
}
