/*
 * Offers ways to remove a forced lock, loaded through a ForceLockPresenter and shown in a
 * three-column grid with the first entry preselected. Tapping an entry moves the selection. The
 * purchase button turns the selected entry into a payment request for PayPopupWindow and then
 * closes this popup; the close button just closes it, and so does a tap outside.
 */
package com.torvodex.kankan.ui.vip.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvodex.kankan.R;
import com.torvodex.kankan.model.ForceLockBean;
import com.torvodex.kankan.ui.vip.adapter.LockKindAdapter;
import com.torvodex.kankan.ui.vip.contract.ForceLockContract;
import com.torvodex.kankan.ui.vip.presenter.ForceLockPresenter;
import com.torvodex.kankan.widget.library.base.mvp.MyPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LockedOpenPopupWindow extends MyPopupWindow<ForceLockPresenter>
        implements View.OnClickListener, ForceLockContract.View {

    private Activity mContext;
    private ImageView ivHead;
    private RecyclerView rvKind;
    private Button btnPurchase;
    private ImageView ivClose;
    /**
     * Created in a field initializer, so it already exists when the constructor body calls
     * getForceLockData.
     */
    private ForceLockContract.Presenter presenter = new ForceLockPresenter(this);
    private LockKindAdapter lockKindAdapter;

    /**
     * Views are looked up first because the grid and button setup use them. The data request comes
     * last so its callback finds the adapter in place.
     */
    public LockedOpenPopupWindow(Activity context) {
        super(context);
        mContext = context;
        setOutSideDismiss(true);
        bindView();
        stepRecyclerView();
        stepOtherView();
        //获取解除锁定的类型
        presenter.getForceLockData();
    }

    private void bindView() {
        ivHead = findViewById(R.id.iv_popup_locked_open_head);
        rvKind = findViewById(R.id.rv_buy_locked_open_kind);
        btnPurchase = findViewById(R.id.btn_locked_open_purchase);
        ivClose = findViewById(R.id.iv_locked_open_close);
    }

    private void stepRecyclerView() {
        lockKindAdapter = new LockKindAdapter(null);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        rvKind.setLayoutManager(gridLayoutManager);
        rvKind.setAdapter(lockKindAdapter);
        int dp6 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_6);
        // Each cell gets dp_6 on each side and twice that above and below. Neighbouring cells
        // therefore end up 2 × dp_6 apart horizontally and 4 × dp_6 apart vertically.
        rvKind.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                outRect.left = dp6;
                outRect.right = dp6;
                outRect.top = dp6 * 2;
                outRect.bottom = dp6 * 2;
            }
        });

        // Selects index 0 before any data arrives, so purchase uses the first entry unless the
        // user picks another.
        lockKindAdapter.selectPosition(0);
        lockKindAdapter.setOnItemClickListener((adapter, view, position) ->
                lockKindAdapter.selectPosition(position));
    }

    private void stepOtherView() {
        btnPurchase.setOnClickListener(this);
        ivClose.setOnClickListener(this);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getDismissAnimation();
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getShowAnimation();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.popup_locked_open_layout);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_locked_open_purchase) {
            ForceLockBean item = lockKindAdapter.getItem(lockKindAdapter.getSelectPosition());
            // When there is no item at the selected position, no payment opens, but the popup
            // still closes.
            if (item != null) {
                String productId = item.getId();
                Map<String, String> infoMap = new HashMap<>();
                infoMap.put("productId", productId);
                // The same FORCELOCK value is sent as both the product type and the pay product
                // type.
                String forceLock = "FORCELOCK";
                infoMap.put("productType", forceLock);
                infoMap.put("payAmount", item.getPrice());
                infoMap.put("payProductType", forceLock);
                PayPopupWindow payPopupWindow = new PayPopupWindow(mContext, infoMap);
                payPopupWindow.showPopupWindow();
            }
            dismiss();
        } else if (id == R.id.iv_locked_open_close) {
            dismiss();
        }
    }

    @Override
    public void showForceLockInfo(List<ForceLockBean> forceLockBeans) {
        // Replaces the list with the presenter's data. The selected index is kept, not reset.
        lockKindAdapter.setNewData(forceLockBeans);
    }
}
