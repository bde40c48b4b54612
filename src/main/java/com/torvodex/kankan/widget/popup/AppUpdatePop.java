/*
 * Shows an update dialog built from an AppUpdateBean. On confirm it downloads the APK on an IO
 * thread and writes it to a versioned file under the app's external files directory. It then
 * starts the system installer on the main thread through a FileProvider URI. The forced flag
 * decides whether cancel shows, whether outside taps and back close the dialog, and whether it
 * closes after the installer starts. The download subscription is kept in mDisposable and disposed
 * on dismiss.
 */
package com.torvodex.kankan.widget.popup;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileIOUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.model.AppUpdateBean;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * 版本更新：展示新版本说明，立即更新时下载安装包到 MyApplication.DownloadDirectoryName 并打开系统安装。
 * 强制更新时没有“以后再说”，也不能点外部或返回关闭。
 */
public class AppUpdatePop extends BasePopupWindow {

    /**
     * 本次启动已弹过的版本（按 versionCode），启动页清空，同一版本每次启动只弹一次。
     */
    public static class PopShowingTagList {
        /**
         * The list is static, so it lasts until clear() is called or the process ends.
         */
        private static final List<String> TAGS = new ArrayList<>();

        /**
         * @return false 表示该版本本次启动已弹过
         */
        public static boolean add(String tag) {
            // A duplicate tag returns false and is not added again.
            if (TAGS.contains(tag)) {
                return false;
            }
            return TAGS.add(tag);
        }

        public static void clear() {
            TAGS.clear();
        }
    }

    private final AppUpdateBean mBean;
    private final boolean isForce;
    private final TextView tvEnsure;
    private Disposable mDisposable;

    public AppUpdatePop(Activity context, AppUpdateBean bean) {
        super(context);
        mBean = bean;
        // Only "true", ignoring case and surrounding spaces, marks a forced update; null or
        // anything else counts as optional.
        isForce = NumberUtils.parseBoolean(bean.getForceUpdate(), false);
        setOutSideDismiss(!isForce);
        setBackPressEnable(!isForce);

        TextView tvTitle = findViewById(R.id.tv_pop_app_update_title);
        TextView tvContent = findViewById(R.id.tv_pop_app_update_content);
        TextView tvCancel = findViewById(R.id.tv_pop_app_update_cancel);
        tvEnsure = findViewById(R.id.tv_pop_app_update_ensure);
        tvTitle.setText(context.getString(R.string.app_update_title_x, bean.getVersionName()));
        tvContent.setText(bean.getUpdateDesc());
        tvCancel.setVisibility(isForce ? View.GONE : View.VISIBLE);
        tvCancel.setOnClickListener(v -> dismiss());
        tvEnsure.setOnClickListener(v -> downloadApk());
    }

    private void downloadApk() {
        // With no download URL, the button does nothing and stays enabled.
        if (TextUtils.isEmpty(mBean.getDownloadUrl())) {
            return;
        }
        // Disabling the button stops repeated taps from starting parallel downloads.
        tvEnsure.setEnabled(false);
        tvEnsure.setText(R.string.app_update_downloading);
        File dir = new File(getContext().getExternalFilesDir(null), MyApplication.DownloadDirectoryName);
        // The file name includes versionCode, so versionCode 42 gives kankan_42.apk, and another
        // download of the same version reuses that path.
        File apk = new File(dir, "kankan_" + mBean.getVersionCode() + ".apk");
        mDisposable = ApiModel.getInstance().downloadFileFromServer(mBean.getDownloadUrl())
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    // The write runs inside map on the IO thread. A failed write throws, so the
                    // error path resets the button instead of installing a partial file.
                    if (!FileIOUtils.writeFileFromIS(apk, body.byteStream())) {
                        throw new IllegalStateException("write " + apk);
                    }
                    return apk;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::installApk, e -> {
                    ExceptionUtils.handleException(e);
                    tvEnsure.setEnabled(true);
                    tvEnsure.setText(R.string.app_update_now);
                });
    }

    private void installApk(File apk) {
        Activity context = getContext();
        // The authority is the package name plus ".fileprovider", so the FileProvider serving the
        // APK must be registered under that name.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI, and NEW_TASK runs it in its own
        // task.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        tvEnsure.setEnabled(true);
        tvEnsure.setText(R.string.app_update_now);
        // A forced update keeps the dialog open after the installer starts, so a user who backs
        // out of installing returns to the dialog that can't be dismissed.
        if (!isForce) {
            dismiss();
        }
    }

    @Override
    public void dismiss(boolean animateDismiss) {
        super.dismiss(animateDismiss);
        // Disposing on dismiss stops a pending download result from reaching installApk or the
        // button after the dialog has closed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_app_update_layout);
    }
}
