/*
 * Builds and publishes a post made of text, up to four photos, an optional place and an optional
 * single medal. The photo grid's adapter list starts as four placeholder strings; photos replace
 * placeholders, and every photo count is derived by skipping placeholders. Publishing starts at
 * the title bar's right button: photos are uploaded through the presenter as multipart parts, the
 * presenter answers with URLs in showPhotoUrlInfo, and commitDynamicToServer sends the final
 * fields. Location comes either from the place picker or from a one-shot location fix passed
 * through reverse geocoding, and both end in currentPoi. The chosen medal's id lives in the label
 * layout's view tag, which the publish step and the returned result read.
 */
package com.torvodex.kankan.ui.dynamic.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.blankj.utilcode.util.ToastUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.constant.GlideEngine;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.ui.dynamic.adapter.FlowlabelAdapter;
import com.torvodex.kankan.ui.dynamic.adapter.ImageDynamicAdapter;
import com.torvodex.kankan.ui.dynamic.contact.DynamicIssueContract;
import com.torvodex.kankan.ui.dynamic.presenter.DynamicIssuePresenter;
import com.torvodex.kankan.ui.location.LocationActivity;
import com.torvodex.kankan.widget.CustomItemTouchHelperCallBack;
import com.torvodex.kankan.widget.CustomTagFlowLayout;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.location.LBSLocationType;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.PermissionUtils;
import com.torvodex.kankan.widget.library.utils.SizeUtil;
import com.torvodex.kankan.widget.popup.LocationRequestPop;
import com.torvodex.kankan.widget.popup.PermissionSetPopup;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Serves as the view for the presenter (medal list, uploaded photo URLs, publish success), handles
 * title bar clicks and receives the geocoder's results.
 */
public class DynamicIssueActivity extends BaseCustomActivity<DynamicIssuePresenter> implements DynamicIssueContract.View, OnTitleBarListener, OnGetGeoCoderResultListener {

    /**
     * Key for the medal id in the launching intent, in saved state and in the result intent.
     */
    public static final String TAG = DynamicIssueActivity.class.getName();

    @BindView(R.id.tb_fg_home_top)
    TitleBar titleBar;
    @BindView(R.id.et_dynamic_issue_input)
    EditText etInput;
    @BindView(R.id.tv_dynamic_issue_words)
    TextView tvWords;
    @BindView(R.id.view_dynamic_issue_line)
    View viewDynamicIssueLine;
    @BindView(R.id.rlv_moment_add_photos)
    RecyclerView rlvPhotoContainer;
    @BindView(R.id.rl_dynamic_issue_counts)
    RelativeLayout rlDynamicIssueCounts;
    @BindView(R.id.tv_dynamic_issue_pics)
    TextView tvPics;
    @BindView(R.id.tv_dynamic_issue_location)
    TextView tvLocation;
    /**
     * Its view tag holds the selected medal's id, or null when none is selected.
     */
    @BindView(R.id.rl_moment_label)
    CustomTagFlowLayout rlMomentLabel;

    /**
     * 输入框最大输入数
     */
    private int maxInputLength = 100;
    private ImageDynamicAdapter adapterDynamic;
    private RxPermissions rxPermissions;
    /**
     * Sets the number of grid slots created at start and the picker's remaining limit.
     */
    private int maxSelectPhoto = 4;//可选择图片数
    /**
     * Filled by openLocalCamera with the target Uri for the captured photo.
     */
    private Uri imageCameraUri;

    private LocationClient mLocClient;
    /**
     * Null until initView creates it; onDestroy destroys it.
     */
    GeoCoder mSearch = null;
    /**
     * Every presenter call in this class goes through this field, including unSubscribe in
     * onDestroy.
     */
    private DynamicIssueContract.Presenter presenter = new DynamicIssuePresenter(this);
    private FlowlabelAdapter adapterMedal;

    /**
     * Set from the place picker result or from the first reverse geocoded place; it decides the
     * location click path and the location fields sent on publish.
     */
    private PoiInfo currentPoi;
    /**
     * Read from the launching intent, or from saved state after recreation, and written back in
     * onSaveInstanceState.
     */
    private String mMedalBeanIdFrom;

    public DynamicIssueActivity() {
        // The final field is assigned only here, so it is false on every instance.
        this.isMedalNeeded = false;
    }

    private final boolean isMedalNeeded;

    @Override
    protected void initBundleData(Bundle bundle) {
        // A null bundle means a fresh start, so the id comes from the intent; otherwise the copy
        // saved in onSaveInstanceState is used.
        if (null == bundle) {
            mMedalBeanIdFrom = getIntent().getStringExtra(TAG);
        } else {
            //恢复retain数据..
            mMedalBeanIdFrom = bundle.getString(TAG);
        }
    }

    @Override
    public void initView() {

        // Must be created here because initListener registers this activity on it and
        // reverseGeoCode uses it.
        mSearch = GeoCoder.newInstance();

        stepInputLimit();

        // All slots start as placeholders, so the counter starts at zero.
        setPicsCounts(0);

        initImageAdapter();

        // Runs after initImageAdapter because the drag callback needs adapterDynamic.
        initImageTouchHelper();
    }

    private void stepInputLimit() {
        // 限制输入字数
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxInputLength)});
        // 设置文本字数标识
        tvWords.setText("0/" + maxInputLength);
    }

    @Override
    public void initListener() {
        //标题监听
        titleBar.setOnTitleBarListener(this);
        //地址监听
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void initData() {
        // The medal list returns through showMedalListInfo.
        presenter.getMedalListData();
    }

    /**
     * 初始化动态展示的九宫格视图
     */
    private void initImageAdapter() {
        rxPermissions = new RxPermissions(this);
        // Four columns with four slots gives a single row.
        RecyclerView.LayoutManager layoutGrid = new GridLayoutManager(this, 4);
        rlvPhotoContainer.setLayoutManager(layoutGrid);
        // Every slot starts as the placeholder string; a click on a placeholder opens the picker
        // instead of a preview.
        List<String> data = new ArrayList<>();
        for (int i = 0; i < maxSelectPhoto; i++) {
            data.add(ImageDynamicAdapter.TAG);
        }

        adapterDynamic = new ImageDynamicAdapter(data);
        rlvPhotoContainer.setAdapter(adapterDynamic);
        // Each cell gets this gap on the left and right, twice it on top and none below; at a
        // density of 3 that is roughly 6 px per side and 12 px on top.
        final int dividerSize = SizeUtil.dipTopx(this, 2.0);
        rlvPhotoContainer.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.left = dividerSize;
                outRect.right = dividerSize;
                outRect.top = dividerSize * 2;
                outRect.bottom = 0;
            }
        });

        // Only removals trigger a recount here; insertPhotoToAdapter sets the counter itself when
        // a photo is added.
        adapterDynamic.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                //删除后重新统计已选图片数
                int photoCount = 0;
                // Counts the non-placeholder entries, so [a, b, placeholder, placeholder] gives 2.
                for (String path : adapterDynamic.getData()) {
                    if (TextUtils.equals(path, ImageDynamicAdapter.TAG)) {
                        continue;
                    }
                    photoCount++;
                }
                setPicsCounts(photoCount);
            }
        });

        adapterDynamic.setOnItemClickListener((baseAdapter, view, position) -> {
            String item = adapterDynamic.getItem(position);
            if (TextUtils.equals(item, ImageDynamicAdapter.TAG)) {
                //+号占位
                openGalleryAndCamera();
            } else {
                // Builds the preview from real paths in grid order, so the preview index can
                // differ from the adapter position: in [a, placeholder, b] a click on b at
                // position 2 opens preview index 1.
                ArrayList<String> previewList = new ArrayList<>();
                for (int i = 0; i < adapterDynamic.getData().size(); i++) {
                    String path = adapterDynamic.getData().get(i);
                    if (TextUtils.equals(path, ImageDynamicAdapter.TAG)) {
                        continue;
                    }
                    previewList.add(path);
                }
                if (previewList.size() > 0) {
                    BGAPhotoPreviewActivity.IntentBuilder photoPreviewBuild = new BGAPhotoPreviewActivity.IntentBuilder(
                            DynamicIssueActivity.this
                    );
                    //要预览的图片及当前位置
                    photoPreviewBuild.previewPhotos(previewList).currentPosition(previewList.indexOf(item));
                        //有存储权限时设置图片保存目录
                        if (PermissionUtils.isPermissionGranted(
                                DynamicIssueActivity.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        ) {
                            // A save directory is given to the preview only when write permission
                            // is already granted.
                            photoPreviewBuild.saveImgDir(new File(
                                    Environment.getExternalStorageDirectory(), "MagnifyDownload"));
                        }
                    Intent previewIntent = photoPreviewBuild.build();
                    startActivity(previewIntent);
                }
            }
        });
    }

    /**
     * 逆地理编码
     **/
    private void reverseGeoCode(LatLng latLng) {
        //维度跟经度不为空
        if (latLng != null) {
            // 地址编码
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            // 设置
            reverseGeoCodeOption.location(latLng).newVersion(1).radius(1000);
            // The search runs asynchronously; its result arrives in onGetReverseGeoCodeResult.
            mSearch.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    /**
     * 申请手动定位
     **/
    private void applyForManualLocation() {
        //定位初始化
        if (mLocClient == null) {
            mLocClient = new LocationClient(this);
        }
        // Each non-null fix becomes a LatLng and is reverse geocoded, which ends in stepLocation
        // setting currentPoi and the label.
        mLocClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                if (bdLocation != null) {
                    //获取纬度信息
                    double latitude = bdLocation.getLatitude();
                    //获取经度信息
                    double longitude = bdLocation.getLongitude();
                    LatLng point = new LatLng(latitude, longitude);
                    //根据经纬度获取地址
                    reverseGeoCode(point);
                }
            }

        });
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // The fix is reported in BD09ll coordinates.
        option.setCoorType("BD09ll");
        // 只定位一次
        option.isOnceLocation = true;
        //设置配置类
        mLocClient.setLocOption(option);
        //开始定位.
        mLocClient.start();
    }

    /**
     * 初始化图片拖拽ItemTouchHelper，实现交换动态位置
     */
    private void initImageTouchHelper() {
        rlvPhotoContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Moving removes the entry and inserts it at the target, so [a, b, c, d] moved from 0 to 2
        // becomes [b, c, a, d]; the count is unchanged because nothing is added or removed.
        CustomItemTouchHelperCallBack callBack = new CustomItemTouchHelperCallBack(adapterDynamic) {
            @Override
            public void moveItem(int startPosition, int endPosition) {
                List<String> data = adapterDynamic.getData();
                String startItemPath = data.get(startPosition);
                data.remove(startPosition);
                data.add(endPosition, startItemPath);
                adapterDynamic.notifyItemMoved(startPosition, endPosition);
            }

        };
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callBack);
        itemTouchHelper.attachToRecyclerView(rlvPhotoContainer);

    }

    /**
     * With a place already chosen the picker opens directly; otherwise location permission is
     * checked first, and the picker's result is read in onActivityResult under
     * LocationActivity.REQUEST_CODE.
     */
    @OnClick(R.id.rl_dynamic_issue_counts)
    public void jumpToAreaList() {
        if (currentPoi != null) {
            LocationActivity.start(this, currentPoi, false);
        } else {
            applyForLocationPermissions();
        }
    }

    private void applyForLocationPermissions() {
        if (PermissionUtils.isPermissionGranted(this, com.torvodex.kankan.widget.library.constant.Constant.PERMISSION_MAP)) {
            LocationActivity.start(this, currentPoi, false);
        } else {
            // The request answers asynchronously: granted opens the picker with no current place,
            // denied shows a popup asking for the permissions.
            new RxPermissions(this).request(com.torvodex.kankan.widget.library.constant.Constant.PERMISSION_MAP).subscribe(granted -> {
                if (granted) {
                    LocationActivity.start(this, currentPoi, false);
                } else {
                    LocationRequestPop popManual = new LocationRequestPop(this);
                    popManual.setContent("开启定位权限和外部储存权限，才能获取当前位置哦~");
                    popManual.showPopupWindow();
                }
            });
        }
    }

    /**
     * 监听文本改变
     *
     * @param ed 改变后的文本
     */
    @OnTextChanged(value = R.id.et_dynamic_issue_input, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onInputChanged(Editable ed) {
        // 获取输入的文本
        String input = ed.toString().trim();
        if (TextUtils.isEmpty(input)) {
            // Empty or whitespace-only text shows the fifty_words resource formatted with the
            // limit instead of a count.
            tvWords.setText(getString(R.string.fifty_words, maxInputLength));
        } else {
            // 输入的文本长度
            int inputLength = input.length();
            // 设置
            String inputCounts = inputLength + "/" + maxInputLength;
            tvWords.setText(inputCounts);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the medal id so initBundleData can restore it after recreation.
        super.onSaveInstanceState(outState);
        //将不希望丢失的数据放到retain中存储
        outState.putString(TAG, mMedalBeanIdFrom);
    }

    @Override
    protected void onDestroy() {
        // The location client exists only if manual location was started, hence the null check;
        // the geocoder and presenter subscriptions are released here.
        super.onDestroy();
        //停止位置搜索.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // 释放资源
        mSearch.destroy();
        presenter.unSubscribe();
    }

    /**
     * 照片拍照、相册选择
     */
    private void openGalleryAndCamera() {
        // The denied path uses the rxPermissions field, which initImageAdapter creates.
        if (PermissionUtils.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startGalleryAct();
        } else {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            startGalleryAct();
                        } else {
                            showPermissionPop(getString(R.string.permission_show_desc, "图库", getString(R.string.sd_permission)));
                        }
                    });
        }
    }

    /**
     * 展示权限弹出框
     */
    private void showPermissionPop(String message) {
        // Shows the given text in a permission settings popup.
        PermissionSetPopup popPermission = new PermissionSetPopup(this);
        popPermission.setContent(message);
        popPermission.showPopupWindow();
    }

    private void openLocalCamera() {
        // Nothing is launched when no Uri can be made.
        imageCameraUri = generateImageUri(false);
        if (imageCameraUri != null) {
            Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCameraUri);
            // The read and write grants let the camera app write the photo into the given Uri; the
            // result comes back under request code 101.
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            takePhotoIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(takePhotoIntent, 101);
        }
    }

    /**
     * Must match the code passed to forResult, since onActivityResult checks it.
     */
    private static final int REQUEST_OPEN_LOCAL_ALBUM = 188;

    /**
     * 打开相册选择图片
     */
    private void startGalleryAct() {
        //已选择的图片张数
        int selectedPhotoCounts = 0;
        // The picker's maximum is the slots left: with one photo in four slots it allows three
        // more.
        for (String path : adapterDynamic.getData()) {
            if (TextUtils.equals(path, ImageDynamicAdapter.TAG)) {
                continue;
            }
            selectedPhotoCounts++;
        }
        //配置选择图片
        PictureSelector.create(DynamicIssueActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_QQ_style)
                .isUseCustomCamera(false)    //是否使用自定义相机
                .isCamera(true)             //true or false 是否显示调起相机拍照，内部已配置权限
                .maxSelectNum(maxSelectPhoto - selectedPhotoCounts)    //剩余可选图片数
                .minSelectNum(1)
                .imageSpanCount(4)     //选择结果展示的列数
                .selectionMode(PictureConfig.MULTIPLE)     //多选  or  单选
                .isSingleDirectReturn(true)          //启动单图直接回传结果. 单选或单选裁剪(不含多选)
                .isPreviewImage(true)                //是否点击图片预览
                .isCamera(true)
                .isEnableCrop(false)              //是否裁剪
                .compressQuality(90)                //图片质量 jpeg格式
                .isCompress(true)
                .minimumCompressSize(700)          //小于多少质量不做处理
                .rotateEnabled(false)              //是否旋转图片
                .withAspectRatio(3, 5)              //裁剪比例。如16:9 3:2 3:4 1:1 可自定义
                .showCropGrid(false)                //是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .forResult(REQUEST_OPEN_LOCAL_ALBUM);   //设置回调
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each selected item fills the next placeholder through insertPhotoToAdapter; on Android Q
        // and above the sandbox copy path is used instead of the original path.
        if (requestCode == REQUEST_OPEN_LOCAL_ALBUM && resultCode == RESULT_OK) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia localMedia : selectList) {
                //Android 10 获取路径注意
                if (SdkVersionUtils.checkedAndroid_Q()) {
                    //Android Q 沙盒路径
                    insertPhotoToAdapter(localMedia.getAndroidQToPath());
                } else {
                    //源图片
                    insertPhotoToAdapter(localMedia.getPath());
                }
            }

        } else if (requestCode == LocationActivity.REQUEST_CODE &&
                resultCode == RESULT_OK) {
            // currentPoi is overwritten even when the extra is missing, but the label changes only
            // for a non-null place.
            if (data == null) {
                return;
            }
            currentPoi = data.getParcelableExtra(LocationActivity.TAG);
            if (currentPoi != null) {
            tvLocation.setText(currentPoi.getName());}
        } else if (requestCode == 48) {
            //第二次申请权限，则进入页面
            if (PermissionUtils.isPermissionGranted(this, com.torvodex.kankan.widget.library.constant.Constant.PERMISSION_MAP)) {
                applyForManualLocation();
            }
        }
    }

    /**
     * 将取到的照片添加到适配器中
     *
     * @param path
     */
    private void insertPhotoToAdapter(String path) {
        // Photos fill the first remaining placeholder slot, so the list keeps its fixed size of
        // maxSelectPhoto. The count is every photo in the list: for [a, placeholder, b,
        // placeholder] the path goes into index 1 and the count becomes 3. When no
        // placeholder is left, the path is dropped and the count is not updated.
        if (!TextUtils.isEmpty(path)) {
            List<String> data = adapterDynamic.getData();
            int photoCounts = 0;
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(data.get(i), ImageDynamicAdapter.TAG)) {
                    //说明已经到了待补充的item，将原来的数据换成有值的
                    data.set(i, path);
                    adapterDynamic.notifyItemChanged(i);
                    photoCounts++;
                    // photos a drag left after this slot count too
                    for (int j = i + 1; j < data.size(); j++) {
                        if (!TextUtils.equals(data.get(j), ImageDynamicAdapter.TAG)) photoCounts++;
                    }
                    //累计总共选择了几张图片
                    setPicsCounts(photoCounts);
                    break;
                } else {
                    //累计选择了图片.
                    photoCounts++;
                }
            }
        }
    }

    @Override
    public int getContentView() {
        // Layout that holds the views bound above.
        return R.layout.activity_dynamic;
    }

    @Override
    public void onLeftClick(View v) {
        // Leaves without publishing or setting a result.
        finish();
    }

    @Override
    public void onTitleClick(View v) {

    }

    /**
     * 发布
     *
     * @param v
     */
    @Override
    public void onRightClick(View v) {
        // Empty and whitespace-only text are rejected here, as the text is sent trimmed.
        if (TextUtils.isEmpty(etInput.getText().toString().trim())) {
            ToastUtils.showShort("请编辑您此刻的心情");
            return;
        }
        //图片上传
        uploadPhotoList();
    }

    /**
     * 上传图片
     */
    private void uploadPhotoList() {
        // The form holds a "type" field of "2" plus one "imageFile" part per real photo, in grid
        // order.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        boolean isPhotoExist = false;//文件是否存在
        //上传类型
        builder.addFormDataPart("type", "2");
        for (String path : adapterDynamic.getData()) {
            // Placeholders and empty paths are skipped, so only real photos are uploaded.
            if (TextUtils.equals(path, ImageDynamicAdapter.TAG) || TextUtils.isEmpty(path))
                continue;
            isPhotoExist = true;
            File file = new File(path);
            // Every file is sent with the same media type; OkHttp reads the file only when the
            // body is written.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //imageFile 上传的名称
            builder.addFormDataPart("imageFile", file.getName(), body);
        }
        if (isPhotoExist) {
            // The parts list begins with the type field, followed by the image parts; the
            // presenter's reply arrives in showPhotoUrlInfo.
            List<MultipartBody.Part> parts = builder.build().parts();
            presenter.uploadPhotoList(parts);
            DialogLoadingUtil.showLoadingDialog(this);
        } else {
            //没有选择图片,直接进行信息的上传到服务器
            commitDynamicToServer(null);
        }
    }

    /**
     * 相片张数、角标
     *
     * @param picsCounts 已选择数量
     */
    private void setPicsCounts(int picsCounts) {
        // The resource is formatted with the count and the slot total, so two photos give the
        // arguments 2 and 4.
        String picInfos = getString(R.string.str_dynamic_pic_counts, picsCounts, maxSelectPhoto);
        tvPics.setText(picInfos);
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void showMedalListInfo(final List<MedalBean> medalBeans) {
        // Selection writes the medal id into the label layout's tag and deselection clears it;
        // with at most one selection the tag holds a single id.
        adapterMedal = new FlowlabelAdapter(this, medalBeans, FlowlabelAdapter.TAG_TYPE_ADD) {

            /**
             * 点击选中
             *
             * @param position
             * @param selectPart
             */
            @Override
            public void onSelected(int position, View selectPart) {
                super.onSelected(position, selectPart);
                // Stores the chosen medal's id for commitDynamicToServer and
                // showPublishDynamicInfo.
                rlMomentLabel.setTag(medalBeans.get(position).getId());
            }

            /**
             * 取消选中
             *
             * @param selectPart
             */
            @Override
            public void unSelected(int position, View selectPart) {
                super.unSelected(position, selectPart);
                // The deselected medal's id leaves the tag, so it is not published.
                rlMomentLabel.setTag(null);
            }
        };
        // The adapter is rebuilt on each medal list result, replacing any earlier one.
        rlMomentLabel.setAdapter(adapterMedal);
        //设置勋章的最大选择
        rlMomentLabel.setMaxSelectCount(1);
    }

    /**
     * 地址检索结果
     *
     * @param reverseGeoCodeResult 将坐标详情描述出来
     */

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // 搜索结果无误
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            //获取经纬度搜索到的poiList. 可以搜到周边的相关
            List<PoiInfo> poiList = reverseGeoCodeResult.getPoiList();
            // The full place list is kept on the shared LBSLocationType instance.
            LBSLocationType.getInstance().setPoiList(poiList);
            // The first nearby place becomes the current location.
            stepLocation(poiList);
        } else {
            // On a null or failed result currentPoi keeps its previous value.
            ToastUtils.showShort("定位失败");
        }
    }

    private void stepLocation(List<PoiInfo> poiList) {
        // A null or empty list leaves currentPoi and the label unchanged.
        if (poiList != null && poiList.size() > 0) {
            currentPoi = poiList.get(0);
            tvLocation.setText(currentPoi.getName());
        }
    }

    @Override
    public void showPhotoUrlInfo(List<String> photoUrlInfo) {
        // Called by the presenter once the photos are uploaded, with their URLs.
        commitDynamicToServer(photoUrlInfo);
    }

    private void commitDynamicToServer(List<String> photoUrlInfo) {
        //提交动态信息.
        Map<String, String> params = new HashMap<>();
        // The medal id is sent only while a medal is selected.
        if (rlMomentLabel != null && rlMomentLabel.getTag() != null) {
            // String.valueOf turns the tag into text. When no medal has been selected the tag is
            // null, and no medal id is sent.
            params.put("medalId", String.valueOf(rlMomentLabel.getTag()));
        }
        if (currentPoi != null) {
            // Place name and coordinates are sent as text, for example a latitude of 39.9 becomes
            // "39.9".
            double longitude = currentPoi.getLocation().longitude;
            double latitude = currentPoi.getLocation().latitude;
            params.put("position", currentPoi.getName());
            params.put("longitude", String.valueOf(longitude));
            params.put("latitude", String.valueOf(latitude));
        }
        if (photoUrlInfo != null && !photoUrlInfo.isEmpty()) {
            StringBuilder urls = new StringBuilder();
            // Joins the URLs with commas, ["u1", "u2"] giving "u1,u2," and then "u1,u2" after the
            // trailing comma is removed; the non-empty check keeps the removal index at zero or
            // above.
            for (int i = 0; i < photoUrlInfo.size(); ++i) {
                urls.append(photoUrlInfo.get(i));
                urls.append(",");
            }
            urls.deleteCharAt(urls.length() - 1);
            params.put("images", String.valueOf(urls));
        } else {
            // The images field is always present, empty when there are no photos.
            params.put("images", "");
        }
        // The content is trimmed, matching the check in onRightClick.
        params.put("content", etInput.getText().toString().trim());
        presenter.publishDynamicData(params);
    }

    @Override
    public void showPublishDynamicInfo() {
        ToastUtils.showShort("发布动态成功！");
        Intent intent = getIntent();
        // String.valueOf turns a null tag into the text "null", so the caller receives that string
        // when no medal was selected.
        intent.putExtra(TAG, String.valueOf(rlMomentLabel.getTag()));
        // The result is set before finish so the caller receives RESULT_OK with the medal id.
        setResult(RESULT_OK, intent);
        // 关闭当前页面
        finish();
    }
}
