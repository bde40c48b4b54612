/*
 * Lets the user pick one image from the gallery or camera, crop it to 3:5, upload it, and then
 * submit the stored registration details before opening the main screen. A tap on the camera area
 * checks the camera and storage permissions and opens the picker. The picker result arrives in
 * onActivityResult, which shows the cropped image and sends it as a multipart form through the
 * upload presenter. A non-empty URL list in showImageUrls saves the first URL to
 * RegisterInfoHolder and arms the start button. That button sends the registration map, and
 * showRegistSuccessInfo runs a club-membership check before going to MainActivity.
 */
package com.torvodex.kankan.ui.account.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.basecontract.UploadFileContract;
import com.torvodex.kankan.basecontract.UploadPresenter;
import com.torvodex.kankan.constant.GlideEngine;
import com.torvodex.kankan.model.RegisterInfoHolder;
import com.torvodex.kankan.ui.account.contract.RegistContract;
import com.torvodex.kankan.ui.account.presenter.RegistPresenter;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.PermissionUtils;
import com.torvodex.kankan.widget.popup.PermissionSetPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Acts as the view for two presenters: the upload presenter calls showImageUrls or
 * failedGetImageUrls, and the registration presenter calls showRegistSuccessInfo.
 */
public class UpLoadHeadActivity extends BaseCustomActivity<UploadPresenter> implements UploadFileContract.View, RegistContract.View {
    @BindView(R.id.cv_upload_head_pic)
    CardView cvUploadHeadPic;
    @BindView(R.id.iv_good_photo1)
    ImageView ivGoodPhoto1;
    @BindView(R.id.iv_good_photo2)
    ImageView ivGoodPhoto2;
    @BindView(R.id.iv_good_photo3)
    ImageView ivGoodPhoto3;
    @BindView(R.id.iv_good_photo4)
    ImageView ivGoodPhoto4;
    @BindView(R.id.ic_upload_head_pic)
    ImageView icUploadHeadPic;
    @BindView(R.id.tv_upload_head_camara)
    ImageView tvUploadHeadCamara;
    /**
     * Built in the field initializer with this activity as its view, so it exists before initView
     * runs; upLoadImage uses it rather than the presenter type passed to the base class.
     */
    private UploadFileContract.Presenter presenter = new UploadPresenter(this);
    /**
     * Set to this in initView and used as the Glide context in onActivityResult.
     */
    private UpLoadHeadActivity activity;
    private Uri imageCameraUri;
    private Uri imageCropedUri;
    /**
     * Created in initView because RxPermissions needs the activity; the camera click listener uses
     * it only when a permission is missing.
     */
    private RxPermissions rxPermissions;

    /**
     * Created in initView; the start button's click listener uses it to submit the registration
     * map.
     */
    private RegistContract.Presenter regisPresenter;
    private static final String TAG = UpLoadHeadActivity.class.getName();
    @BindView(R.id.iv_headerview_left_logo)
    ImageView ivHeaderviewLeftLogo;
    @BindView(R.id.fl_headerview_left_logo_container)
    FrameLayout flHeaderviewLeftLogoContainer;
    @BindView(R.id.tv_headerview_sub_title)
    TextView tvHeaderviewSubTitle;
    @BindView(R.id.tv_headerview_left_txt)
    TextView tvHeaderviewLeftTxt;
    @BindView(R.id.tv_headerview_center_txt)
    TextView tvHeaderviewCenterTxt;
    @BindView(R.id.iv_headerview_center_icon)
    ImageView ivHeaderviewCenterIcon;
    @BindView(R.id.iv_headerview_right_logo)
    ImageView ivHeaderviewRightLogo;
    @BindView(R.id.fl_headerview_right_logo_container)
    FrameLayout flHeaderviewRightLogoContainer;
    @BindView(R.id.tv_headerview_right_txt)
    TextView tvHeaderviewRightTxt;
    @BindView(R.id.view_header_comment_root)
    ConstraintLayout viewHeaderCommentRoot;
    @BindView(R.id.tv_upload_head)
    TextView tvUploadHead;
    @BindView(R.id.tv_upload_head_des)
    TextView tvUploadHeadDes;
    @BindView(R.id.ll_upload_head_good)
    LinearLayout llUploadHeadGood;
    @BindView(R.id.tv_upload_head_start)
    TextView tvUploadHeadStart;
    @BindView(R.id.cl_upload_pic)
    ConstraintLayout clUploadPic;
    @BindView(R.id.view_headerview_left_txt_under_line)
    View viewHeaderviewLeftTxtUnderLine;
    @BindView(R.id.rl_upload_head_camara)
    RelativeLayout rlUploadHeadCamara;

    @Override
    public int getContentView() {
        return R.layout.activity_upload_head;
    }


    /**
     * Lifecycle setup for the header, permission helper, registration presenter and self
     * reference.
     */
    @Override
    public void initView() {
        initHeader();
        rxPermissions = new RxPermissions(this);
        regisPresenter = new RegistPresenter(this);
        activity = this;
        // The start button stays disabled until an upload returns at least one URL; upDataUserinfo
        // enables it.
        tvUploadHeadStart.setEnabled(false);
    }

    private void initHeader() {
        // The left header icon closes this screen without submitting anything.
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
    }

    @Override
    public void initListener() {
        rlUploadHeadCamara.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags are read once per tap, before any request, and the denial message
                // below reuses them.
                boolean isCameraPermission = PermissionUtils.isPermissionGranted(UpLoadHeadActivity.this, Manifest.permission.CAMERA);
                boolean isSDcardPermission = PermissionUtils.isPermissionGranted(UpLoadHeadActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // The picker opens only when both permissions are already held; otherwise it opens
                // after a successful request.
                if (isCameraPermission && isSDcardPermission) {
                    openLocalGallery();
                } else {
                    // 去动态请求权限
                    rxPermissions.requestEachCombined(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(permission -> {
                                // requestEachCombined emits a single result that is granted only
                                // when every requested permission was granted.
                                if (permission.granted) {
                                    openLocalGallery();
                                } else {
                                    // The message is built from the state before the request, not
                                    // from the request result. For example, if the camera was
                                    // already granted and storage was missing and then refused,
                                    // only the storage text is shown.
                                    StringBuilder builder = new StringBuilder();
                                    if (!isCameraPermission) {
                                        builder.append(getString(R.string.permission_camara));
                                    }

                                    if (!isSDcardPermission) {
                                        builder.append(getString(R.string.permission_sd));
                                    }

                                    showPermissionPop(builder);

                                }
                            });
                }
            }
        });
    }

    /**
     * 显示权限弹窗
     */
    private void showPermissionPop(CharSequence content) {
        // Creates a new popup on each denial and passes the assembled permission text to it.
        PermissionSetPopup permissionSetPopup = new PermissionSetPopup(UpLoadHeadActivity.this);
        permissionSetPopup.setContent(content);
        permissionSetPopup.showPopupWindow();
    }

    /**
     * 打开相册
     */
    private void openLocalGallery() {
        // 进入相册
        PictureSelector.create(UpLoadHeadActivity.this)
                .openGallery(PictureMimeType.ofImage())// 仅图片
                .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .theme(R.style.picture_QQ_style)// 主题样式设置
                .isUseCustomCamera(false)// 是否使用自定义相机
                .isCamera(true)// 是否显示拍照按钮 true or false
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE) // 单选
                .isSingleDirectReturn(true)// 单选模式下是否直接返回
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .enableCrop(true)// 是否裁剪 true or false
                .compressQuality(90)// 压缩质量
                .compress(true)// 是否压缩 true or false
                .minimumCompressSize(700)// 小于700kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
                .withAspectRatio(3, 5)// 裁剪比例 3:5
                .showCropGrid(false)// 是否显示裁剪矩形网格 true or false
                .forResult(188);



    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code passed to forResult in openLocalGallery; cancelled picks and
        // other request codes are ignored.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : selectList) {
                Log.i(TAG, "是否压缩:" + media.isCompressed());
                Log.i(TAG, "压缩:" + media.getCompressPath());
                Log.i(TAG, "原图:" + media.getPath());
                Log.i(TAG, "是否裁剪:" + media.isCut());
                Log.i(TAG, "大小:" + media.getSize());
                Log.i(TAG, "裁剪:" + media.getCutPath());
                Log.i(TAG, "是否开启原图:" + media.isOriginal());
                Log.i(TAG, "原图路径:" + media.getOriginalPath());
                Log.i(TAG, "Android Q 特有Path:" + media.getAndroidQToPath());
            }
            //显示裁剪后的头像
            Glide.with(activity).load(selectList.get(0).getCutPath()).into(icUploadHeadPic);
            // After a pick, the sample-photo row is hidden and the start button is shown, though
            // it stays disabled until the upload returns URLs.
            llUploadHeadGood.setVisibility(View.GONE);
            tvUploadHeadStart.setVisibility(View.VISIBLE);
            //上传裁剪后的图片
            File file = new File(selectList.get(0).getCutPath());
            // Uses the crop path of the first entry, because cropping is enabled and the picker is
            // set to single selection with a minimum of one.
            upLoadImage(file);
        }
    }

    /**
     * 上传图片
     */
    private void upLoadImage(File file) {
        // Builds a form-encoded multipart body only to take its parts; the presenter receives the
        // part list, not the body.
        MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //构建body
        RequestBody mRequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // Added first, so this constant type field is parts().get(0), which is the part the log
        // line below prints.
        multipartBodyBuilder.addFormDataPart("type", "1");
        // The file part carries the file's own name, and its content type is set from the
        // RequestBody created above.
        multipartBodyBuilder.addFormDataPart("imageFile", file.getName(), mRequestBody);
        MultipartBody multipartBody = multipartBodyBuilder.build();
        List<MultipartBody.Part> params = multipartBody.parts();
        LogUtils.e("upload===" + params.get(0).toString() + "size===" + params.size());
        // The loading dialog is shown before the asynchronous upload starts.
        DialogLoadingUtil.showLoadingDialog(UpLoadHeadActivity.this, "上传中");
        presenter.uploadImage(params);
    }

    @Override
    public void showImageUrls(List<String> imageUrls) {
        // A null or empty list leaves the start button disabled.
        if (imageUrls != null && !imageUrls.isEmpty()) {
            upDataUserinfo(imageUrls);
        }
    }

    @Override
    public void failedGetImageUrls(Throwable throwable) {

    }

    /**
     * 保存头像地址，点击开始时提交注册信息
     */
    private void upDataUserinfo(List<String> imageUrls) {
        // Only the first URL is kept; any others are ignored.
        RegisterInfoHolder.getInstance().setImgUrl(imageUrls.get(0));
        tvUploadHeadStart.setEnabled(true);
        // A later successful upload replaces this listener, because setOnClickListener keeps only
        // the last one. The fields are read from the holder when the button is tapped, not when
        // the listener is set.
        tvUploadHeadStart.setOnClickListener(view -> {
            String sex = RegisterInfoHolder.getInstance().getSex();//性别
            String birthday = RegisterInfoHolder.getInstance().getBirthday();//生日
            String imgUrl = RegisterInfoHolder.getInstance().getImgUrl();//用户头像
            String height = RegisterInfoHolder.getInstance().getHeight();//用户身高
            String nickName = RegisterInfoHolder.getInstance().getNickName();//昵称
            String weight = RegisterInfoHolder.getInstance().getWeight();//体重
            String income = RegisterInfoHolder.getInstance().getIncome();//收入
            // Only non-empty values are added, so empty fields never reach the server as blank
            // keys.
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(nickName))
                params.put("nickName", nickName);
            if (!TextUtils.isEmpty(sex))
                params.put("sex", sex);
            if (!TextUtils.isEmpty(birthday))
                params.put("birthday", birthday);//生日
            if (!TextUtils.isEmpty(imgUrl))
                params.put("imgUrl", imgUrl);
            // Which extra fields are sent depends on sex. FEMALE sends height and weight, MALE
            // sends income, and any other value sends none of them. For example, sex "MALE" with
            // income "5000" and height "170" sends income but not height.
            if ("FEMALE".equals(sex)) {
                if (!TextUtils.isEmpty(height))
                    params.put("height", height);
                if (!TextUtils.isEmpty(weight))
                    params.put("weight", weight);
            } else if ("MALE".equals(sex)) {
                if (!TextUtils.isEmpty(income))
                    params.put("income", income);
            }
            // This dialog stays open until showRegistSuccessInfo closes it in onNext or onError.
            DialogLoadingUtil.showLoadingDialog(UpLoadHeadActivity.this);
            regisPresenter.getRegistInfo(params);

        });

    }

    /**
     * Runs after registration succeeds; the membership request runs on the io scheduler, and its
     * result is handled on the main thread.
     */
    @Override
    public void showRegistSuccessInfo(String result) {
        //查询会员状态后进入主页
        ApiModel.getInstance().checkIsClubMember()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<String>>() {
                    @Override
                    public void onNext(ResultResponse<String> stringResultResponse) {
                        DialogLoadingUtil.closeLoadingDialog();
                        // A club value is stored in SPUtils only when the code is 100 and the data
                        // is non-empty; any other response still leads to the main screen.
                        if (stringResultResponse.code == 100) {
                            String club = stringResultResponse.data;
                            if (!TextUtils.isEmpty(club)) {
                                SPUtils.getInstance().put(Constant.getSpClubKey(), club);
                            }
                        }
                        startMainAct();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed membership check does not block entry; the dialog is closed and
                        // navigation goes ahead.
                        DialogLoadingUtil.closeLoadingDialog();
                        startMainAct();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void startMainAct() {
        // The membership check finishes asynchronously, so the activity may be gone by then; in
        // that case no new screen is started.
        if (!isDestroyed()) {
            closePreviousMainAct();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void initData() {

    }
}
