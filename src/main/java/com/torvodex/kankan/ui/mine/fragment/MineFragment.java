/*
 * Shows the signed-in user's own profile page and sends each tile tap to its own screen. User data
 * is requested through a UserInfoPresenter and drawn in showUserInfo, which ends by calling
 * setJumpPendingType. A tap by a logged-out user stores a numeric code in jumpType and starts
 * LoginActivity for result 104. A successful login reloads user info, and the stored navigation is
 * then replayed and reset to 0. Data also reloads on pull-to-refresh, on resume, when the fragment
 * is unhidden and after a background image upload, and several popups appear only while
 * MainActivity reports fragment position 3.
 */
package com.torvodex.kankan.ui.mine.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torvodex.kankan.R;
import com.torvodex.kankan.api.ApiModel;
import com.torvodex.kankan.base.app.MyApplication;
import com.torvodex.kankan.constant.GlideEngine;
import com.torvodex.kankan.model.AccelerateRecmBean;
import com.torvodex.kankan.model.MedalBean;
import com.torvodex.kankan.model.UserBannerBean;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.account.activity.LoginActivity;
import com.torvodex.kankan.ui.chats.activity.FlashChatActivity;
import com.torvodex.kankan.ui.home.activity.UserHomePinActivity;
import com.torvodex.kankan.ui.main.activity.MainActivity;
import com.torvodex.kankan.ui.medal.adapter.MedalBeanAdapter;
import com.torvodex.kankan.ui.mine.activity.ChatLockSetActivity;
import com.torvodex.kankan.ui.mine.activity.EditInfoActivity;
import com.torvodex.kankan.ui.mine.activity.LoatheActivity;
import com.torvodex.kankan.ui.mine.activity.MyMedalActivity;
import com.torvodex.kankan.ui.mine.activity.MyVipActivity;
import com.torvodex.kankan.ui.mine.activity.SettingsActivity;
import com.torvodex.kankan.ui.mine.activity.TyrantVerifyActivity;
import com.torvodex.kankan.ui.mine.activity.UserGiftActivity;
import com.torvodex.kankan.ui.mine.activity.VideoVerifyActivity;
import com.torvodex.kankan.ui.mine.activity.VoiceRecordActivity;
import com.torvodex.kankan.ui.mine.activity.WalletActivity;
import com.torvodex.kankan.ui.mine.activity.WeChatNumActivity;
import com.torvodex.kankan.ui.mine.contract.UserInfoContract;
import com.torvodex.kankan.ui.mine.presenter.UserInfoPresenter;
import com.torvodex.kankan.ui.web.WebViewActivity;
import com.torvodex.kankan.widget.library.base.glide.GlideApp;
import com.torvodex.kankan.widget.library.base.mvp.BaseLazyFragment;
import com.torvodex.kankan.widget.library.constant.Constant;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.http.ResultResponse;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.DrawableUtils;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.PermissionUtils;
import com.torvodex.kankan.widget.library.utils.image.ImageUtils;
import com.torvodex.kankan.widget.popup.ImageAuditFailPop;
import com.torvodex.kankan.widget.popup.PermissionSetPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 我的Fragment
 */

public class MineFragment extends BaseLazyFragment implements UserInfoContract.View {
    @BindView(R.id.srf_fg_mine_parent)        // 父布局
            SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_fg_mine_top_bg)        // 资料背景
            ImageView ivTopBg;
    @BindView(R.id.tv_fg_mine_pre_main)    // 预览主页
            TextView tvPreMainBtn;
    @BindView(R.id.tv_fg_mine_edit_data)    // 编辑资料
            TextView tvEditData;
    @BindView(R.id.civ_fg_mine_photo)    // 资料照片
            CircleImageView civPhoto;
    @BindView(R.id.civ_fg_mine_photo_layer)    // 照片遮罩层
            CircleImageView civPhotoLayer;
    @BindView(R.id.tv_fg_mine_photo_layer)    // 照片遮罩层文字
            TextView tvPhotoLayer;
    @BindView(R.id.iv_fg_mine_sex_sign)        // 性别标识
            ImageView ivSexSign;
    @BindView(R.id.tv_fg_mine_name)        // 姓名
            TextView tvName;
    @BindView(R.id.iv_fg_mine_vip_sign)        // VIP标识
            ImageView ivVipSign;
    @BindView(R.id.iv_fg_mine_vip_layer)
    ImageView ivVipWidget;                // VIP图标遮罩镂空层
    @BindView(R.id.tv_fg_mine_vip_date)    // VIP到期日期
            TextView tvVipDate;
    @BindView(R.id.ctl_fg_mine_medal_container) // 勋章容器
            View llMedalContainer;
    @BindView(R.id.tv_fg_mine_medal_desc)    // 勋章描述
            TextView tvMedalDesc;
    @BindView(R.id.rlv_fg_mine_medal_list)    // 勋章列表
            RecyclerView rlvMedalContent;
    @BindView(R.id.tv_fg_mine_medal_state)  // 勋章状态
            TextView tvMedalStatus;
    @BindView(R.id.card_fg_mine_quick_recm) // 快速推荐容器视图
            CardView cdvQuickRecm;
    @BindView(R.id.iv_fg_mine_quick_anim_img)   // 快速推荐动画视图
            ImageView ivQuickRecmAnim;
    @BindView(R.id.tv_fg_mine_quick_percent)    // 快速推荐百分比
            TextView tvQuickRecmPercent;
    @BindView(R.id.tv_fg_mine_quick_doing)    // 快速推荐DOING
            TextView tvQuickRecmDoing;
    @BindView(R.id.tv_fg_mine_quick_desc)    // 快速推荐显示文本
            TextView tvQuickRecmDesc;
    @BindView(R.id.tv_fg_mine_quick_btn)    // 快速推荐按钮
            TextView tvQuickRecmBtn;
    @BindView(R.id.ll_fg_mine_gift_container)    // 礼物按钮容器
            View viewGiftContainer;
    @BindView(R.id.iv_fg_mine_tyrant_sign)    // 暴君标识
            ImageView ivTyrantSign;
    @BindView(R.id.iv_fg_mine_video_sign)   // 视频已验证标识
            ImageView ivVideoVerifySign;
    @BindView(R.id.iv_fg_mime_banner_img)        // Banner显示
            ImageView ivBannerIcon;
    @BindView(R.id.ll_fg_mine_tyrant_container)    // 暴君容器
            View viewTyrantContainer;
    @BindView(R.id.tv_fg_mine_tyrant_desc)    // 暴君认证说明
            TextView tvTyrantDesc;
    @BindView(R.id.tv_fg_mine_verify_status)    // 用户视频认证状态
            TextView tvVerifyStatus;
    @BindView(R.id.ll_fg_mine_verify_container)    // 视频认证容器
            View llVerifyContainer;
    @BindView(R.id.ll_fg_mine_weixin_container)    // 微信加好友容器
            View viewWeixinContainer;
    @BindView(R.id.tv_fg_mine_weixin_desc)    // 微信加好友描述
            TextView tvWeixinDesc;
    @BindView(R.id.ll_fg_mine_wallet_container) // 我的钱包容器
            View llWalletContainer;
    @BindView(R.id.tv_fg_mine_wallet_desc)    // 我的钱包
            TextView tvWalletDesc;
    @BindView(R.id.ll_fg_mine_vip_container)    // 会员容器
            View llVipContainer;
    @BindView(R.id.ll_fg_mine_chat_container)    // 设置聊天锁容器
            View llChatContainer;
    @BindView(R.id.tv_fg_mine_chat_hint)    // 设置聊天锁提示
            TextView tvChatHint;
    @BindView(R.id.ll_fg_mine_recom_container)    // 推荐给好友
            View llRecommendContainer;
    @BindView(R.id.ll_fg_mine_settings_container) // 设置容器
            View llSettingsContainer;

    /**
     * Last bean delivered to showUserInfo; it stays null until the first non-null response, and
     * most goto methods do nothing while it is null, though they still clear jumpType.
     */
    private UserInfoBean userInfoBean;        // 用户数据信息
    /**
     * Created in initListener. The pull-to-refresh listener reads it only when a refresh fires,
     * and refreshUserData null-checks it, so a call that comes before initListener is harmless
     * there.
     */
    private UserInfoContract.Presenter presenter;    // P层
    private MedalBeanAdapter adapterMedal;            // 勋章适配器
    private Uri imageCropedUri;
    /**
     * Delay in seconds for the one-shot timer in startFlashVideoCountDown; with 5,
     * checkFlashPopCondition runs five seconds after the call.
     */
    private int countDownSeconds = 5;            // 倒计时秒数
    /**
     * True until FlashChatActivity has been started once; startFlashVideoCountDown and
     * checkFlashPopCondition both test it, so this fragment instance shows that screen at most
     * once. initView sets it back to true.
     */
    private boolean isFirstTrigger;                // 是否第一次触发
    /**
     * Lets the first onResume load data without checking the current tab, provided the user is
     * logged in; every later resume instead requires fragment position 3.
     */
    private boolean isFirstLoad;        // 是否是首次加载
    /**
     * Pending navigation code that is replayed after a login; 0 means nothing is pending. Each
     * click handler sets its own value through loginWithJumpState, and setJumpPendingType maps the
     * values back to goto methods.
     */
    private int jumpType = 0; // 跳转类型
    /**
     * Keeps the latest non-empty background audit failure text across refreshes. It is nulled once
     * the dialog shows, so a later refresh shows the dialog again only if the server sends a
     * non-empty text again.
     */
    private String mBackgroundFailedTxt;

    /**
     * 初始化视图
     *
     * @param view 缓存视图
     */
    @Override
    public void initView(View view) {
        // Resets the navigation and one-shot flags each time the view is built, so state from an
        // earlier view does not carry over.
        jumpType = 0;        // 默认值为0
        isFirstLoad = true;    // 首次加载
        isFirstTrigger = true;
        // The refresh header is wired before the presenter exists; this works because the listener
        // lambda reads presenter only when a pull actually happens.
        setSmartRefreshBack();
        initMedals();
        // Puts every profile view into a blank, hidden default state until the first user info
        // response fills it in.
        setUserInitialAttribute();
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        presenter = new UserInfoPresenter(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // In online-audit mode the viewWeixinContainer tile is hidden. The wallet and VIP tiles
        // are always hidden here, whatever the user data, although showUserInfo still fills in
        // their text.
        boolean isAudit = MyApplication.isOnLineAudit();
        viewWeixinContainer.setVisibility(isAudit ? View.GONE : View.VISIBLE);
        llWalletContainer.setVisibility(View.GONE);
        llVipContainer.setVisibility(View.GONE);
    }

    /**
     * 设置刷新样式
     */
    private void setSmartRefreshBack() {
        ClassicsHeader header = new ClassicsHeader(getActivity());
        header.setAccentColor(ContextCompat.getColor(getActivity(), R.color.theme_yellow_deep));
        header.setPrimaryColor(ContextCompat.getColor(getActivity(), R.color.white));
        refreshLayout.setRefreshHeader(header);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableOverScrollDrag(true);
        // A pull asks the presenter for user info; the refresh animation is stopped later by
        // showUserInfo on success or by failedLoadUserInfo on failure.
        refreshLayout.setOnRefreshListener(refreshLayout -> presenter.getUserInfo());
    }

    /**
     * 初始化勋章数据
     */
    private void initMedals() {
        LinearLayoutManager layoutMgr = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        rlvMedalContent.setLayoutManager(layoutMgr);
        // The dp_10 gap is used below for the top of every medal and for the left side of every
        // medal except the first.
        int decorateSize = getResources().getDimensionPixelSize(R.dimen.dp_10);
        rlvMedalContent.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets the top gap, so the whole row sits below the medal header.
                outRect.top = decorateSize;
                int pos = parent.getChildAdapterPosition(view);
                // The first adapter position gets no left gap, so the row starts flush and only
                // the spaces between medals are padded.
                if (pos == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = decorateSize;
                }
            }
        });
        // Starts with no data; showUserInfo later supplies the lit medal list through setNewData,
        // and each item is forced to dp_56 wide.
        adapterMedal = new MedalBeanAdapter(null);
        int width = getResources().getDimensionPixelOffset(R.dimen.dp_56);
        adapterMedal.setItemViewWidth(width);
        rlvMedalContent.setAdapter(adapterMedal);
        // Opens MyMedalActivity with the tapped medal as an extra. Taps are ignored until user
        // info has loaded at least once.
        adapterMedal.setOnItemClickListener((adapter, view, position) -> {
            if (userInfoBean != null) {
                Intent intent = new Intent(getActivity(), MyMedalActivity.class);
                intent.putExtra(MyMedalActivity.TAG, adapterMedal.getItem(position));
                startActivity(intent);
            }
        });
    }

    /**
     * 设置用户初始属性
     */
    private void setUserInitialAttribute() {
        // Overlay text is cleared, and the VIP cutout and photo overlay are made invisible rather
        // than gone, so they keep their space in the layout.
        tvPhotoLayer.setText("");
        ivVipWidget.setVisibility(View.INVISIBLE);
        civPhotoLayer.setVisibility(View.INVISIBLE);
        ivTyrantSign.setVisibility(View.GONE);
        // The video verify sign stays VISIBLE but with no bitmap, so it takes up space without
        // showing anything until showUserInfo decides its state.
        ivVideoVerifySign.setVisibility(View.VISIBLE);
        ivVideoVerifySign.setImageBitmap(null);
        ivVipSign.setVisibility(View.GONE);
        viewTyrantContainer.setVisibility(View.GONE);
        tvVipDate.setText("");
        String content = getString(R.string.tyrant_engagement_desc);
        // The string resource holds HTML markup, which Html.fromHtml turns into styled text.
        tvTyrantDesc.setText(Html.fromHtml(content));
        cdvQuickRecm.setVisibility(View.GONE);
        // 是否显示礼物按钮
        int viewVis = MyApplication.isOnLineAudit() ? View.GONE : View.VISIBLE;
        viewGiftContainer.setVisibility(viewVis);
        tvWeixinDesc.setText("");
        tvWalletDesc.setText("");
    }

    /**
     * 携带跳转类型登录
     *
     * @param jumpType 跳转类型
     */
    private void loginWithJumpState(int jumpType) {
        // Stored before launching login; if the login succeeds, setJumpPendingType replays this
        // code once the reloaded user info arrives.
        this.jumpType = jumpType;
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra(LoginActivity.TAG_JUMP_MAIN, false);
        // Request code 104 is the only one onActivityResult acts on. If the login is cancelled,
        // jumpType keeps its value and the next successful showUserInfo replays it.
        startActivityForResult(intent, 104);
    }

    /**
     * 预览主页
     */
    @OnClick(R.id.tv_fg_mine_pre_main)
    public void preViewHomePage(View view) {
        // This is the pattern shared by the click handlers: go straight to the screen when logged
        // in, otherwise log in first with this handler's jump code, here 1.
        if (MyApplication.isUserLoggedin()) {
            gotoUserHomeAct();
        } else {
            loginWithJumpState(1);
        }
    }

    /**
     * 跳转到用户主页
     */
    private void gotoUserHomeAct() {
        // Opens the user's own home page only after user info has loaded; jumpType is cleared
        // either way.
        if (userInfoBean != null) {
            UserHomePinActivity.startMyHomeAct(getActivity(), null);
        }
        jumpType = 0;
    }

    /**
     * 大图预览
     */
    @OnClick({R.id.iv_fg_mine_top_bg, R.id.civ_fg_mine_photo})
    public void doViewBigImage(View view) {
        // A tap on the background previews the background image, and a tap on the avatar previews
        // the first user photo. Nothing opens when the chosen URL is empty or the photo list is
        // null or empty.
        if (userInfoBean != null) {
            String bigImage = null;
            if (view.getId() == R.id.iv_fg_mine_top_bg) {
                bigImage = userInfoBean.getBackgroundImage();
            } else {
                List<String> photoList = userInfoBean.getUserPhoto();
                if (photoList != null && !photoList.isEmpty()) {
                    bigImage = photoList.get(0);
                }
            }
            if (!TextUtils.isEmpty(bigImage)) {
                ArrayList<String> photoList = new ArrayList<>();
                photoList.add(bigImage);
                BGAPhotoPreviewActivity.IntentBuilder builder = new BGAPhotoPreviewActivity.IntentBuilder(getActivity());
                builder.previewPhotos(photoList);
                // A save folder is given to the previewer only when write-storage permission is
                // already granted; without it the preview opens with no save directory.
                boolean authed = PermissionUtils.isPermissionGranted(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                if (authed) {
                    // The save folder is the "MagnifyDownload" directory under the external
                    // storage root.
                    File downImgDir = new File(Environment.getExternalStorageDirectory(), "MagnifyDownload");
                    builder.saveImgDir(downImgDir);
                }
                startActivity(builder.build());
            }
        }
    }

    /**
     * 编辑资料
     */
    @OnClick(R.id.tv_fg_mine_edit_data)
    public void editMyInfo(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoEditInfoAct();
        } else {
            loginWithJumpState(2);
        }
    }

    /**
     * 修改背景图片
     */
    @OnClick(R.id.tv_fg_mine_fg_modify)
    public void doModifyBgImg(View view) {
        // Opening the picker needs both a login and loaded user info. A logged-out tap uses jump
        // code 0, which setJumpPendingType ignores, so the picker is not reopened after login.
        if (MyApplication.isUserLoggedin()) {
            if (userInfoBean != null) {
                applyGalleryAndCamera();
            }
        } else {
            loginWithJumpState(0);
        }
    }

    /**
     * 申请相册和媒体文件读写权限
     */
    private void applyGalleryAndCamera() {
        // If read-storage permission is already held, the gallery opens at once. Otherwise the
        // permission is requested, and a denial shows PermissionSetPopup with a message built from
        // the gallery label and the storage permission text.
        RxPermissions rxPermission = new RxPermissions(this);
        boolean isGranted = rxPermission.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (isGranted) {
            startGallerySelect();
        } else {
            rxPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    startGallerySelect();
                } else {
                    String contentFormat = getString(R.string.permission_show_desc, "图库",
                            getString(R.string.sd_permission));
                    PermissionSetPopup popup = new PermissionSetPopup(getActivity());
                    popup.setContent(contentFormat);
                    popup.showPopupWindow();
                }
            });
        }
    }

    /**
     * 开启图库选择
     */
    private void startGallerySelect() {
        // Configures a single-select image picker that returns at once, crops to a 3:5 ratio and
        // compresses at quality 90 any result of 700 KB or more before the callback.
        PictureSelector.create(getActivity())
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .theme(R.style.picture_QQ_style)
                .isUseCustomCamera(false)
                .isCamera(true)
                .maxSelectNum(1)        //最大图片选择数量
                .minSelectNum(1)        //最小选择数量
                .imageSpanCount(4)        //每行显示个数
                .selectionMode(PictureConfig.SINGLE) // 多选 or 单选
                .isSingleDirectReturn(true)//单选模式下是否直接返回，PictureConfig.SINGLE模式下有效
                .previewImage(true)//是否可预览图片
                .isCamera(true)//是否显示拍照按钮
                .enableCrop(true)// 是否裁剪
                .compressQuality(90)// 图片压缩后输出质量 0~ 100
                .compress(true)// 是否压缩
                .minimumCompressSize(700)// 小于700kb的图片不压缩
                .rotateEnabled(false) // 裁剪是否旋转图片
                .withAspectRatio(3, 5)// 裁剪比例
                .showCropGrid(false)// 是否显示裁剪矩形网格
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Uses only the first item's cut path. This relies on single selection and
                    // enableCrop(true), which together give exactly one cropped file.
                    @Override
                    public void onResult(List<LocalMedia> imageArray) {
                        // 创建请求BODY
                        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        // The form carries type "1" and the cropped file as "imageFile"; only the
                        // built parts are sent, not the whole multipart body.
                        multipartBuilder.addFormDataPart("type", "1");
                        String cropedImgPath = imageArray.get(0).getCutPath();
                        File file = new File(cropedImgPath);
                        RequestBody imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        multipartBuilder.addFormDataPart("imageFile", file.getName(), imageBody);
                        List<MultipartBody.Part> parts = multipartBuilder.build().parts();
                        // The loading dialog opened here is closed on a failed response or error,
                        // and otherwise by uploadBackgroundImgUrl once its second request
                        // finishes.
                        DialogLoadingUtil.showLoadingDialog(getActivity());
                        ApiModel.getInstance().uploadImageInfo(parts)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new DefaultObserver<ResultResponse<String>>() {
                                    @Override
                                    public void onNext(ResultResponse<String> response) {
                                        int code = response.code;
                                        // A response code of 100 counts as success; its data is
                                        // the uploaded image URL, which is passed on to the second
                                        // step while the dialog stays open.
                                        if (code == 100) {
                                            uploadBackgroundImgUrl(response.data);
                                        } else {
                                            DialogLoadingUtil.closeLoadingDialog();
                                            ExceptionUtils.serviceException(code, response.msg);
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        DialogLoadingUtil.closeLoadingDialog();
                                        ExceptionUtils.handleException(e);
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * 跳转到整理信息页面
     */
    private void gotoEditInfoAct() {
        if (userInfoBean != null) {
            List<String> photoLists = userInfoBean.getUserPhoto();
            // parseInt with a default of -1 turns a missing or non-numeric status into -1. Only
            // status 2 sends the first photo along; for example status "2" with photos [a, b]
            // passes [a], and any other status passes an empty list.
            int authState = NumberUtils.parseInt(userInfoBean.getUserAuditStatus(), -1);
            ArrayList<String> passHeadList = new ArrayList<>();
            if (authState == 2 && photoLists != null && !photoLists.isEmpty()) {
                passHeadList.add(photoLists.get(0));
            }
            EditInfoActivity.launchEditInfoAct(getActivity(), userInfoBean, passHeadList);
        }
        jumpType = 0;
    }

    /**
     * 极速推荐
     *
     * @param view 点击视图
     */
    @OnClick(R.id.tv_fg_mine_quick_btn)
    public void doQuickRecm(View view) {
        if (userInfoBean != null) {
            // Opens the quick-recommend link in WebViewActivity; nothing happens if user info or
            // its recommend block has not loaded.
            AccelerateRecmBean recmBean = userInfoBean.getAccelerateRecommendInfo();
            if (recmBean != null) {
                WebViewActivity.lanuch(getActivity(), recmBean.getLinkUrl());
            }
        }
    }

    /**
     * 查看我的会员
     */
    @OnClick(R.id.ll_fg_mine_vip_container)
    public void doCheckMyVip(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoUserVipAct();
        } else {
            loginWithJumpState(3);
        }
    }

    /**
     * 跳转到用户会员页面
     */
    private void gotoUserVipAct() {
        if (userInfoBean != null) {
            // The VIP screen opens only once user info has loaded; the pending jump code is
            // cleared either way.
            startActivity(new Intent(getActivity(), MyVipActivity.class));
        }
        jumpType = 0;
    }

    /**
     * 查看收到的礼物
     */
    @OnClick(R.id.ll_fg_mine_gift_container)
    public void doViewReceivedGift(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoReceivedGiftAct();
        } else {
            // Jump code 19. gotoReceivedGiftAct neither checks userInfoBean nor clears jumpType;
            // when it is reached through setJumpPendingType, the clearing happens there.
            loginWithJumpState(19);
        }
    }

    /**
     * 跳转到收到的礼物页面
     */
    private void gotoReceivedGiftAct() {
        startActivity(new Intent(getActivity(), UserGiftActivity.class));
    }

    /**
     * 查看暴君认证
     */
    @OnClick(R.id.ll_fg_mine_tyrant_container)
    public void doViewTyrantVerify(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoTyrantVerifyAct();
        } else {
            loginWithJumpState(15);
        }
    }

    /**
     * 跳转到暴君认证界面
     */
    private void gotoTyrantVerifyAct() {
        if (userInfoBean != null) {
            // Opens the tyrant verification screen only once user info has loaded, then clears the
            // pending jump code.
            startActivity(TyrantVerifyActivity.class);
        }
        jumpType = 0;
    }

    /**
     * 查看BANNER Info
     */
    @OnClick(R.id.iv_fg_mime_banner_img)
    public void doViewBannerInfo(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoUserBannerH5();
        } else {
            loginWithJumpState(17);
        }
    }

    /**
     * 跳转到用户BANNER H5页面
     */
    private void gotoUserBannerH5() {
        // The banner's target URL is passed to WebViewActivity as is, so a banner without a target
        // URL still opens the web screen with that value.
        if (userInfoBean != null) {
            UserBannerBean bannerBean = userInfoBean.getBanner();
            if (bannerBean != null) {
                String targetH5Url = bannerBean.getGotoUrl();
                WebViewActivity.lanuch(getActivity(), targetH5Url);
            }
        }
        jumpType = 0;
    }

    /**
     * 查看我的钱包
     */
    @OnClick(R.id.ll_fg_mine_wallet_container)
    public void doViewWallet(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoMyWalletAct();
        } else {
            loginWithJumpState(18);
        }
    }

    /**
     * 跳转到我的钱包页面
     */
    private void gotoMyWalletAct() {
        // Needs loaded user info but does not clear jumpType itself; setJumpPendingType clears it
        // after the replay.
        if (userInfoBean != null) {
            startActivity(new Intent(getActivity(), WalletActivity.class));
        }
    }

    /**
     * 查看视频认证
     */
    @OnClick(R.id.ll_fg_mine_verify_container)
    public void doVerifyId(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoVideoVerifyAct();
        } else {
            loginWithJumpState(4);
        }
    }

    /**
     * 跳转到视频认证页面
     */
    private void gotoVideoVerifyAct() {
        if (userInfoBean != null) {
            // The raw real-person auth status string goes to VideoVerifyActivity under its TAG so
            // that screen can start in the matching state.
            String verifyStatus = userInfoBean.getRealPersonAuthStatus();
            Intent intent = new Intent(getActivity(), VideoVerifyActivity.class);
            intent.putExtra(VideoVerifyActivity.TAG, verifyStatus);
            startActivity(intent);
        }
        jumpType = 0;
    }

    /**
     * 查看我的勋章
     */
    @OnClick(R.id.ctl_fg_mine_medal_container)
    public void doViewMyMedals(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoUserMedalAct();
        } else {
            loginWithJumpState(5);
        }
    }

    /**
     * 跳转到用户勋章详情页面
     */
    private void gotoUserMedalAct() {
        // Opens the medal screen with no medal extra, unlike a tap on a single medal in the list,
        // which passes the tapped item.
        if (userInfoBean != null) {
            startActivity(MyMedalActivity.class);
        }
        jumpType = 0;
    }

    /**
     * 查看我的微信号
     */
    @OnClick(R.id.ll_fg_mine_weixin_container)
    public void doViewWeixinNum(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoAddWeChatNumAct();
        } else {
            loginWithJumpState(14);
        }
    }

    /**
     * 跳转到添加微信号界面
     */
    private void gotoAddWeChatNumAct() {
        // Opens the screen for adding a WeChat number only once user info has loaded, then clears
        // the pending jump code.
        if (userInfoBean != null) {
            startActivity(new Intent(getActivity(), WeChatNumActivity.class));
        }
        jumpType = 0;
    }

    /**
     * 查看我的语音签名
     */
    @OnClick(R.id.ll_fg_mine_voice_container)
    public void doViewMyVoiceSign(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoVoiceRecordAct();
        } else {
            loginWithJumpState(16);
        }
    }

    /**
     * 跳转到语音签名录制界面
     */
    private void gotoVoiceRecordAct() {
        if (userInfoBean != null) {
            Intent intent = new Intent(getActivity(), VoiceRecordActivity.class);
            // The current voice signature URL, possibly null or empty, is handed to the recording
            // screen under VoiceRecordActivity.TAG.
            String voiceUrl = userInfoBean.getPersonalSound();
            intent.putExtra(VoiceRecordActivity.TAG, voiceUrl);
            startActivity(intent);
        }
        jumpType = 0;
    }

    /**
     * 设置聊天锁
     */
    @OnClick(R.id.ll_fg_mine_chat_container)
    public void doSetChat(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoChatLockAct();
        } else {
            loginWithJumpState(6);
        }
    }

    /**
     * 跳转到聊天锁设置页面
     */
    private void gotoChatLockAct() {
        if (userInfoBean != null) {
            // The medals currently used as chat locks are passed under a literal extra key, which
            // ChatLockSetActivity must read with the same string.
            ArrayList<MedalBean> chatLockList = userInfoBean.getLockMedals();
            Intent intent = new Intent(getActivity(), ChatLockSetActivity.class);
            intent.putExtra("ChatLockSetActivity.Selected.Medal.Id.Tag", chatLockList);
            startActivity(intent);
        }
        jumpType = 0;
    }

    /**
     * 给好友推荐
     */
    @OnClick(R.id.ll_fg_mine_recom_container)
    public void doRecommendFriend(View view) {
        // No login check here. The loading dialog goes up before the request, and the presenter's
        // answer arrives in showThirdPartyShareInfo.
        DialogLoadingUtil.showLoadingDialog(getActivity());
        presenter.getThirdPartyShareInfo();
    }

    /**
     * 第三方分享
     */
    private void doThirdPartyShare(Map<String, String> shareData) {
        // Reads four keys from the presenter's map. A missing URL becomes "" so UMWeb always gets
        // a non-null link, while title, description and thumbnail are set only when their values
        // are non-empty.
        if (shareData != null) {
            String shareTitle = shareData.get("sharetitle");    // 分享的标题
            String sharePhrase = shareData.get("sharephrase");  // 分享的话语
            String shareIcon = shareData.get("shareicon");      // 分享的图标地址
            String shareUrl = shareData.get("shareurl");        // 分享链接
            if (shareUrl == null) {
                shareUrl = "";
            }
            UMWeb web = new UMWeb(shareUrl);
            if (!TextUtils.isEmpty(shareTitle)) {
                web.setTitle(shareTitle);
            }
            if (!TextUtils.isEmpty(sharePhrase)) {
                web.setDescription(sharePhrase);
            }
            if (!TextUtils.isEmpty(shareIcon)) {
                web.setThumb(new UMImage(getActivity(), shareIcon));
            }
            ShareAction shareAction = new ShareAction(getActivity());

            shareAction.withMedia(web);
            // The share panel offers only the two SHARE_MEDIA targets listed here.
            shareAction.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE);
            shareAction.setCallback(new UMShareListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }

                @Override
                public void onResult(SHARE_MEDIA share_media) {
                    // The result and error callbacks only show a toast; start and cancel do
                    // nothing.
                    ToastUtils.showRoundRectToast("分享成功了");
                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    ToastUtils.showRoundRectToast("分享失败");

                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                }
            });
            shareAction.open();
        }
    }

    /**
     * 设置
     */
    @OnClick(R.id.ll_fg_mine_settings_container)
    public void doViewSettings(View view) {
        startActivity(SettingsActivity.class);
    }

    /**
     * 联系客服
     */
    @OnClick(R.id.ll_fg_mine_service_container)
    public void doContactCustomService(View view) {
        if (MyApplication.isUserLoggedin()) {
            gotoContactCustomService();
        } else {
            loginWithJumpState(12);
        }
    }

    /**
     * 联系邮件客服
     */
    private void gotoContactCustomService() {
        // Shows the service email address from resources. Confirming opens a chooser for a mailto
        // ACTION_SENDTO intent; any exception from starting it is printed, and the dialog is
        // dismissed either way.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle(R.string.service_email);
        dialogBuilder.setMessage(R.string.service_email_id);
        dialogBuilder.setPositiveButton(R.string.ensure, (dialog, which) -> {
            String emailID = getString(R.string.service_email_id);
            try {
                Uri uri = Uri.parse("mailto:" + emailID);
                Intent it = Intent.createChooser(new Intent(Intent.ACTION_SENDTO, uri), "请选择邮件类应用");
                startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        });
        dialogBuilder.setNegativeButton(R.string.cancel, null);
        dialogBuilder.show();
    }

    /**
     * 跳转到厌恶管理界面
     */
    private void gotoLoatheAct() {
        // Reached only through jump code 13 in setJumpPendingType; it needs no user info.
        startActivity(new Intent(getActivity(), LoatheActivity.class));
    }

    /**
     * 开始快聊视频倒计时
     */
    public void startFlashVideoCountDown() {
        // The countdown is skipped entirely when the user is logged out or the flash chat screen
        // has already been shown.
        if (!MyApplication.isUserLoggedin() || !isFirstTrigger) {
            return;
        }
        // A null bean counts as non-VIP here (default "false"), so the timer still starts, while a
        // VIP returns early.
        String vipStatus = userInfoBean == null ? "false" : userInfoBean.getVipStatus();
        boolean vipVisible = NumberUtils.parseBoolean(vipStatus, false);
        if (vipVisible) {
            return;
        }
        // A one-shot timer emits once after countDownSeconds and then completes; onComplete runs
        // on the main thread and does the real check.
        Observable.timer(countDownSeconds, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<Long>() {
                    @Override
                    public void onNext(Long entity) {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        checkFlashPopCondition();
                    }
                });
    }

    /**
     * 检查快聊ACT显示条件
     */
    private void checkFlashPopCondition() {
        // isFirstTrigger is checked again because several timers may be pending at once, and only
        // the first one to pass should start the activity.
        if (getActivity() instanceof MainActivity && isFirstTrigger) {
            // 强转
            MainActivity mainAct = (MainActivity) getActivity();
            boolean isActStateVisible = mainAct.isActResumed();
            int fgPosition = mainAct.getCurrentFragmentPosition();
            // Requires MainActivity to be resumed and showing fragment position 3 when the timer
            // fires; otherwise this run is dropped and does not retry.
            if (isActStateVisible && fgPosition == 3) {
                // 如果当前的用户是会员，则不显示快聊Activity
                String vipStatus = userInfoBean == null ? "true" : userInfoBean.getVipStatus();
                boolean vipVisible = NumberUtils.parseBoolean(vipStatus, true);
                if (MyApplication.isShouldShowFlashChat(vipVisible)) {
                    FlashChatActivity.startFlashChatAct(this);
                    // Cleared only after the activity is actually started, so a refusal from
                    // isShouldShowFlashChat leaves later timers free to try again.
                    isFirstTrigger = false; // 快聊框只弹出一次
                }
            }
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onLazyLoad() {
    }

    /**
     * 首次加载仅在已登录时刷新，之后仅在当前显示本页时刷新
     */
    @Override
    public void onResume() {
        // The first resume loads data only if the user is logged in; later resumes load only when
        // MainActivity reports position 3, so resumes while another tab is showing make no
        // request.
        super.onResume();
        if (isFirstLoad) {
            if (MyApplication.isUserLoggedin()) {
                refreshUserData();
            }
            isFirstLoad = false;
        } else {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainAct = (MainActivity) getActivity();
                int currentFg = mainAct.getCurrentFragmentPosition();
                if (currentFg == 3) {
                    refreshUserData();
                }
            }
        }
    }

    /**
     * 刷新用户数据
     */
    public void refreshUserData() {
        // Null-checked so a call before initListener is skipped instead of failing.
        if (presenter != null) {
            presenter.getUserInfo();
        }
        if (getActivity() instanceof MainActivity) {
            MainActivity mainAct = (MainActivity) getActivity();
            // Reads the image audit state from MainActivity; a value of -1 skips this block. Other
            // values act only at position 3: 2 always shows the failure popup with true, 3 shows
            // it with false only once, and any other value shows nothing.
            int imgAuditState = mainAct.getUserImageAuditStatus();
            int pos = mainAct.getCurrentFragmentPosition();
            if (imgAuditState != -1 && pos == 3) {
                // 审核失败弹窗
                if (imgAuditState == 2) {
                    ImageAuditFailPop pop = new ImageAuditFailPop(mainAct);
                    pop.setAuditFailedImageUrl(mainAct.getUnqualifiedHeadImageUrl(), true);
                    pop.showPopupWindow();
                } else if (imgAuditState == 3) {
                    // The show-once rule for state 3 is kept in the "magnify_class"
                    // SharedPreferences under key_gallery_audit_fail_flag, which defaults to true
                    // and is set to false after the first showing.
                    boolean isFirst = SPUtils.getInstance("magnify_class").getBoolean("key_gallery_audit_fail_flag", true);
                    if (isFirst) {
                        ImageAuditFailPop pop = new ImageAuditFailPop(mainAct);
                        pop.setAuditFailedImageUrl(mainAct.getUnqualifiedHeadImageUrl(), false);
                        pop.showPopupWindow();
                        SPUtils.getInstance("magnify_class").put("key_gallery_audit_fail_flag", false);
                    }
                }
                // Called for every non -1 state handled at position 3, whether or not a popup was
                // shown.
                mainAct.setBasicData(null);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again, for example when tabs switch, reloads data and re-runs the audit
        // popup checks in refreshUserData.
        if (!hidden) {
            // 切换下/重新刷新数据
            refreshUserData();
        }
    }

    /**
     * 登录返回
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 104, the login started by loginWithJumpState,
        // reloads user info; showUserInfo then replays the stored jump code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 104) {    // 登录成功
                presenter.getUserInfo();
            }
        }
    }

    /**
     * 上传背景图片
     *
     * @param imageUrl 背景URL
     */
    private void uploadBackgroundImgUrl(String imageUrl) {
        // Second step of the background change, which submits the uploaded URL with type "3".
        LogUtils.e(imageUrl);
        // If the fragment is no longer attached or the URL is empty, the dialog from
        // startGallerySelect is closed and nothing is sent.
        if (!isAdded() || TextUtils.isEmpty(imageUrl)) {
            DialogLoadingUtil.closeLoadingDialog();
            return;
        }
        Map<String, String> updateMap = new HashMap<>();
        updateMap.put("imgUrls", imageUrl);
        updateMap.put("type", "3");
        ApiModel.getInstance().commitRealHeadsToServer(updateMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultObserver<ResultResponse<String>>() {
                    @Override
                    public void onNext(ResultResponse<String> response) {
                        // The dialog is closed on every response. A code of 100 reloads user info
                        // so the new background shows, but only while the fragment is still
                        // attached.
                        DialogLoadingUtil.closeLoadingDialog();
                        int code = response.code;
                        if (code == 100) {
                            if (isAdded() && presenter != null) {
                                presenter.getUserInfo();
                            }
                        } else {
                            ExceptionUtils.serviceException(code, response.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogLoadingUtil.closeLoadingDialog();
                        ExceptionUtils.handleException(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Presenter callback with fresh user info; it stops a running pull-to-refresh before drawing
     * anything.
     */
    @Override
    public void showUserInfo(UserInfoBean bean) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        // A null bean leaves the current views and the previous userInfoBean untouched, but
        // setJumpPendingType still runs below.
        if (bean != null) {
            userInfoBean = bean;
            setUserBackgroundImg(bean);
            List<String> images = bean.getUserPhoto();
            if (images != null && images.size() > 0) {
                // The first photo is the avatar, cropped to a circle with a fallback image, and
                // all photos are preloaded with the application context.
                GlideApp.with(this).load(images.get(0)).placeholder(R.mipmap.icon_madel_head)
                        .error(R.mipmap.icon_madel_head).circleCrop().into(civPhoto);
                ImageUtils.preloadImages(MyApplication.getContext(), images);
            }
            // Audit status 0 shows the under-review overlay and 2 the not-passed overlay. Any
            // other value, including unparsable text, hides the overlay.
            int authState = NumberUtils.parseInt(userInfoBean.getUserAuditStatus());
            if (authState == 0 || authState == 2) {
                civPhotoLayer.setVisibility(View.VISIBLE);
                if (authState == 0) {
                    tvPhotoLayer.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                    tvPhotoLayer.setText(R.string.profile_under_review);
                } else {
                    tvPhotoLayer.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorWhite));
                    tvPhotoLayer.setText(R.string.review_no_pass);
                }
            } else {
                tvPhotoLayer.setText("");
                civPhotoLayer.setVisibility(View.INVISIBLE);
            }
            String sex = bean.getSex();
            // Sex is matched against the first two SexEnum entries to pick the male or female
            // icon, and any other value clears the icon. All three branches hide the tyrant
            // container.
            String[] stringArray = getResources().getStringArray(R.array.SexEnum);
            if (TextUtils.equals(stringArray[0], sex)) {    // 男
                ivSexSign.setImageResource(R.mipmap.icon_home_sex_male);
                viewTyrantContainer.setVisibility(View.GONE);
            } else if (TextUtils.equals(stringArray[1], sex)) {  // 女
                ivSexSign.setImageResource(R.mipmap.icon_home_sex_female);
                viewTyrantContainer.setVisibility(View.GONE);
            } else {
                ivSexSign.setImageBitmap(null);
                viewTyrantContainer.setVisibility(View.GONE);
            }
            String nickName = bean.getNickName();
            tvName.setText(nickName);
            String progressData = bean.getIntegrity();
            // The integrity value gets a percent sign before it is formatted into data_x; for
            // example "80" is shown as "80%".
            tvEditData.setText(getString(R.string.data_x, progressData + "%"));

            String vipDeadline = bean.getVipDeadline();
            String vipIconUrl = bean.getVipLabel();
            // With no VIP label URL the built-in VIP icon is used; otherwise the label is loaded
            // with that icon as placeholder and error image.
            if (TextUtils.isEmpty(vipIconUrl)) {
                ivVipSign.setImageResource(R.mipmap.ic_vip_shown_sign);
            } else {
                GlideApp.with(this).load(vipIconUrl).fitCenter()
                        .placeholder(R.mipmap.ic_vip_shown_sign)
                        .error(R.mipmap.ic_vip_shown_sign)
                        .into(ivVipSign);
            }
            // 设置vip显示逻辑
            boolean vipState = NumberUtils.parseBoolean(bean.getVipStatus(), false);
            // The sex sign's bottom and right margins are the same: dp_8 for a VIP, whose badge
            // and cutout are shown, and dp_16 otherwise.
            ViewGroup.MarginLayoutParams parames = (ViewGroup.MarginLayoutParams) ivSexSign.getLayoutParams();
            if (vipState) {
                ivVipSign.setVisibility(View.VISIBLE);
                ivVipWidget.setVisibility(View.VISIBLE);
                parames.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_8);
            } else {
                ivVipSign.setVisibility(View.GONE);
                ivVipWidget.setVisibility(View.INVISIBLE);
                parames.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dp_16);
            }
            parames.rightMargin = parames.bottomMargin;
            ivSexSign.setLayoutParams(parames);

            // A deadline always wins and is shown through expired_date_x. Without one, an empty
            // VIP status leaves the date blank, a non-VIP status shows "暂未开通" (not yet activated),
            // and a VIP with no deadline also shows blank.
            if (TextUtils.isEmpty(vipDeadline)) {
                if (TextUtils.isEmpty(bean.getVipStatus())) {
                    tvVipDate.setText("");
                } else {
                    if (!vipState) {
                        tvVipDate.setText("暂未开通");
                    } else {
                        tvVipDate.setText("");
                    }
                }
            } else {
                tvVipDate.setText(getString(R.string.expired_date_x, vipDeadline));
            }
            // The wallet text falls back from the balance to the zero-balance description, then to
            // empty. The "元" suffix is added to any non-empty result; for example a balance of
            // "12.5" is shown as "12.5元".
            String walletAmount = userInfoBean.getPocketBalance();
            String pocketDesc = userInfoBean.getZeroPocketDesc();
            if (TextUtils.isEmpty(walletAmount)) {
                if (!TextUtils.isEmpty(pocketDesc)) {
                    walletAmount = pocketDesc;
                } else {
                    walletAmount = "";
                }
            }
            // 钱包为空，不需要显示元
            if (walletAmount.isEmpty()) {
                tvWalletDesc.setText(walletAmount);
            } else {
                tvWalletDesc.setText(walletAmount + "元");
            }
            AccelerateRecmBean quickRecmInfo = bean.getAccelerateRecommendInfo();
            setQuickRecommendInfo(quickRecmInfo);
            UserBannerBean bannerBean = bean.getBanner();
            setUserBannerInfo(bannerBean);
            String realPersonAuthStatus = bean.getRealPersonAuthStatus();
            // Saves the raw video auth status in the default SharedPreferences under
            // key_login_user_video_status, overwriting the value from any earlier refresh.
            SPUtils.getInstance().put("key_login_user_video_status", realPersonAuthStatus);
            String[] verifyNameList = getResources().getStringArray(R.array.VideoVerifyStatus);
            // 视频认证通过时显示认证标识
            if (TextUtils.equals(realPersonAuthStatus, verifyNameList[2])) {
                ivVideoVerifySign.setVisibility(View.VISIBLE);
                ivVideoVerifySign.setImageResource(R.mipmap.ic_video_verify_had_done);
            } else {
                ivVideoVerifySign.setVisibility(View.GONE);
                ivVideoVerifySign.setImageBitmap(null);
            }
            String activeType = bean.getActiveType();
            String[] activeTypeNames = getResources().getStringArray(R.array.ActiveTypeEnum);
            // Each branch keeps the tyrant sign hidden; the first two also swap in the elite or
            // tyrant icon that matches the first two ActiveTypeEnum entries.
            if (TextUtils.equals(activeType, activeTypeNames[0])) { // 精英
                ivTyrantSign.setVisibility(View.GONE);
                ivTyrantSign.setImageResource(R.mipmap.ic_elite_small_tin);
            } else if (TextUtils.equals(activeType, activeTypeNames[1])) { // 暴君
                ivTyrantSign.setVisibility(View.GONE);
                ivTyrantSign.setImageResource(R.mipmap.ic_tyrant_small_tin);
            } else {    // 无
                ivTyrantSign.setVisibility(View.GONE);
            }
            // 显示用户视频认证状态
            String videoAuthStatus = bean.getRealPersonAuthStatusName();
            // The status name comes straight from the server, with an empty string when it is
            // missing.
            if (!TextUtils.isEmpty(videoAuthStatus)) {
                tvVerifyStatus.setText(videoAuthStatus);
            } else {
                tvVerifyStatus.setText("");
            }
            String subTitle = userInfoBean.getVmessageSubTitle();
            // An empty subtitle leaves the previous text in place instead of clearing it.
            if (!TextUtils.isEmpty(subTitle)) {
                tvWeixinDesc.setText(subTitle);
            }
            // 更新勋章列表
            List<MedalBean> medalList = userInfoBean.getLightMedalDtoList();
            // The adapter is given the lit medal list as is, which may be null.
            adapterMedal.setNewData(medalList);
            // 设置昵称审核失败
            String nickNameHintStatus = bean.getNickNameStatus();
            // Checked on every successful refresh; see setNickNamePopHint for when the popup
            // appears.
            setNickNamePopHint(nickNameHintStatus);
        }
        // Runs even for a null bean, so a pending jump is replayed or dropped and jumpType always
        // ends at 0.
        setJumpPendingType();
    }

    /**
     * 设置用户背景图片
     *
     * @param bean 用户数据
     */
    private void setUserBackgroundImg(UserInfoBean bean) {
        // Draws the background image and, when its audit failed, asks the user to upload it again.
        String imgUrl = bean.getBackgroundImage();
        // 用户背景图片审核状态
        String bgImgStatus = bean.getBackgroundStatus();
        String bgImgAuditFailTxt = bean.getBackgroundFailText();
        // 背景图片
        if (TextUtils.isEmpty(imgUrl)) {
            // An empty URL shows the default background, which is also the placeholder and error
            // image for a remote load.
            ivTopBg.setImageResource(R.mipmap.ic_image_bg_failed_default);
        } else {
            GlideApp.with(this).load(imgUrl).placeholder(R.mipmap.ic_image_bg_failed_default)
                    .error(R.mipmap.ic_image_bg_failed_default)
                    .centerCrop().into(ivTopBg);
        }
        // The failure text is saved only when non-empty, so a text from an earlier response can
        // still be shown if a later one leaves it empty.
        if (!TextUtils.isEmpty(bgImgAuditFailTxt)) {
            mBackgroundFailedTxt = bgImgAuditFailTxt;
        }
        // 背景图片审核失败逻辑
        if (getActivity() instanceof MainActivity) {
            MainActivity mainAct = (MainActivity) getHostAct();
            String[] statusNames = getResources().getStringArray(R.array.VideoVerifyStatus);
            // The dialog needs the background status to equal entry 3 of VideoVerifyStatus, a
            // saved failure text, and MainActivity showing position 3.
            if (TextUtils.equals(statusNames[3], bgImgStatus)
                    && !TextUtils.isEmpty(mBackgroundFailedTxt)
                    && mainAct.getCurrentFragmentPosition() == 3) {
                // 显示背景图片不合格图片弹窗
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mainAct);
                dialogBuilder.setTitle("个人封面背景审核");
                dialogBuilder.setMessage(mBackgroundFailedTxt);
                dialogBuilder.setPositiveButton(R.string.reUpload, (dialog, which) -> {
                    // "Re-upload" goes through the same permission check and picker flow as the
                    // background-modify button.
                    applyGalleryAndCamera();
                    dialog.dismiss();
                });
                dialogBuilder.setNegativeButton("知道了", null);
                // Not cancelable, so only one of the two buttons closes it.
                dialogBuilder.setCancelable(false);
                dialogBuilder.show();
                // Cleared after showing, so another refresh with the same failed status shows
                // nothing unless the server sends the text again.
                mBackgroundFailedTxt = null;
            }
        }
    }

    /**
     * 设置用户BANNER信息
     */
    private void setUserBannerInfo(UserBannerBean bannerBean) {
        // The banner is hidden when it is missing, has no image URL, or the app is in online-audit
        // mode.
        boolean noBanner = bannerBean == null || TextUtils.isEmpty(bannerBean.getImgUrl());
        boolean isAudit = MyApplication.isOnLineAudit();
        if (!noBanner && !isAudit) {
            ivBannerIcon.setVisibility(View.VISIBLE);
            // Posted so the view has been laid out and getWidth returns its real width.
            // DrawableUtils derives the [width, height] override from the image URL and that
            // width, and the resized result is what RESOURCE caching keeps on disk.
            ivBannerIcon.post(() -> {
                int[] sizeInfos = DrawableUtils.getOverrideSizeByImgUrl(bannerBean.getImgUrl(), ivBannerIcon.getWidth(), true);
                GlideApp.with(this)
                        .load(bannerBean.getImgUrl())
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .override(sizeInfos[0], sizeInfos[1])
                        .into(ivBannerIcon);
            });
        } else {
            ivBannerIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 设置快速推荐Info
     *
     * @param bean 快速推荐数据
     */
    private void setQuickRecommendInfo(AccelerateRecmBean bean) {
        // A null recommend block hides the whole card; otherwise the card is shown and every part
        // below is filled in.
        if (bean == null) {
            cdvQuickRecm.setVisibility(View.GONE);
        } else {
            cdvQuickRecm.setVisibility(View.VISIBLE);
            String buttonTxt = bean.getButtonText();
            String downStartContent = bean.getDesc(); // 以 | 分隔的两段文本
            String percentStr = bean.getProgress();
            // An empty button text falls back to the quick_recommend string resource.
            if (TextUtils.isEmpty(buttonTxt)) {
                tvQuickRecmBtn.setText(R.string.quick_recommend);
            } else {
                tvQuickRecmBtn.setText(buttonTxt);
            }
            if (TextUtils.isEmpty(percentStr)) {
                tvQuickRecmPercent.setText("");
            } else {
                // The progress text gets a percent sign; for example "45" is shown as "45%", and
                // an empty value clears the label.
                StringBuilder sb = new StringBuilder(percentStr);
                tvQuickRecmPercent.setText(sb.append("%"));
            }
            // Started on every refresh, but startQuickRecmAnim leaves an animation that is still
            // running alone.
            startQuickRecmAnim();
            if (!TextUtils.isEmpty(downStartContent)) {
                // The description splits on "|". For example "Boosting|3x exposure" fills the
                // doing and description texts; any other number of pieces leaves both texts as
                // they were.
                String[] splitArray = downStartContent.split("\\|");
                if (splitArray.length == 2) {
                    tvQuickRecmDoing.setText(splitArray[0]);
                    tvQuickRecmDesc.setText(splitArray[1]);
                }
            }
            // 设置文本显示颜色渐变
            int colorStart = Color.parseColor("#FF9373");
            int colorEnd = Color.parseColor("#FF5A3F");
            int colors[] = {colorStart, colorEnd};
            float positions[] = {0, 1f};
            TextPaint paint = tvQuickRecmDesc.getPaint();
            // A vertical gradient spans one text height from y 0 to the text size, and CLAMP keeps
            // the end colour beyond it. The shader goes on the view's own paint, so invalidate is
            // needed to redraw.
            LinearGradient shader = new LinearGradient(0, 0, 0, paint.getTextSize(), colors, positions, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            tvQuickRecmDesc.invalidate();
        }
    }

    /**
     * 开启快速推荐动画
     */
    private void startQuickRecmAnim() {
        // The animation repeats forever, so hasEnded stays false while it runs; a new one starts
        // only when there is none or the old one has ended, which keeps refreshes from restarting
        // the spin.
        Animation animation = ivQuickRecmAnim.getAnimation();
        boolean hasEnd = animation == null || animation.hasEnded();
        if (hasEnd) {
            // 从0度旋转至359度，旋转中心为控件的中心
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 359f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // One full turn (0 to 359 degrees around the centre) takes 5000 ms, repeats without
            // end, and runs at a constant speed thanks to the linear interpolator.
            rotateAnimation.setDuration(5000);              // 设置动画的旋转时间
            rotateAnimation.setRepeatCount(Animation.INFINITE);    // 设置动画的循环次数
            rotateAnimation.setInterpolator(new LinearInterpolator()); //匀速
            ivQuickRecmAnim.startAnimation(rotateAnimation);    // 开始动画
        }
    }

    /**
     * 设置昵称弹窗提示
     *
     * @param nameStatus 昵称状态
     */
    private void setNickNamePopHint(String nameStatus) {
        // The popup needs nickname status 0 at position 3, a stored club flag that parses as true,
        // the per-day flag (default true), and a stored hint count of 3 or less, so counts 0
        // through 3 pass. The count is read here and not changed.
        int state = NumberUtils.parseInt(nameStatus, -1);
        if (getActivity() instanceof MainActivity) {
            MainActivity mainAct = (MainActivity) getActivity();
            if (state == 0 && mainAct.getCurrentFragmentPosition() == 3) {
                String clubStatus = SPUtils.getInstance().getString(Constant.getSpClubKey());
                boolean isClubUser = NumberUtils.parseBoolean(clubStatus, false);
                boolean perDay = SPUtils.getInstance().getBoolean(Constant.getSpPerDayKey(), true);
                int popHintCount = SPUtils.getInstance().getInt("key_nick_name_pop_hint_count", 0);
                if (isClubUser && perDay && popHintCount <= 3) {
                    mainAct.showNickHintPopup();
                }
            }
        }
    }

    /**
     * 设置跳转类型
     */
    private void setJumpPendingType() {
        // Maps each stored jump code to its goto method; values without a case, including 0, do
        // nothing.
        switch (jumpType) {
            case 1:
                gotoUserHomeAct();
                break;
            case 2:
                gotoEditInfoAct();
                break;
            case 3:
                gotoUserVipAct();
                break;
            case 4:
                gotoVideoVerifyAct();
                break;
            case 5:
                gotoUserMedalAct();
                break;
            case 6:
                gotoChatLockAct();
                break;
            case 12:
                gotoContactCustomService();
                break;
            case 13:
                gotoLoatheAct();
                break;
            case 14:
                gotoAddWeChatNumAct();
                break;
            case 15:
                gotoTyrantVerifyAct();
                break;
            case 16:
                gotoVoiceRecordAct();
                break;
            case 17:
                gotoUserBannerH5();
                break;
            case 18:
                gotoMyWalletAct();
                break;
            case 19:
                gotoReceivedGiftAct();
                break;
        }
        // Cleared after every dispatch, so a pending jump runs at most once, even when the goto
        // method skipped because user info was null.
        jumpType = 0;
    }

    /**
     * On a failed load the refresh is stopped with a failure state, and any pending post-login
     * jump is dropped.
     */
    @Override
    public void failedLoadUserInfo(Throwable e) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh(false);
        }
        jumpType = 0;
    }

    @Override
    public void showThirdPartyShareInfo(Map<String, String> shareData) {
        // A null share map is ignored, so no share panel opens.
        if (shareData != null) {
            doThirdPartyShare(shareData);
        }
    }
}
