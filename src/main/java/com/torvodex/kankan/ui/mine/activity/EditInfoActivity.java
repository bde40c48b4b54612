/*
 * Activity for editing the user's own profile: photos, nickname, signature, job, birthday,
 * constellation, height, weight, income, hometown, education and personal tags. The baseline
 * profile comes either from the launching intent or from presenter.getUserDetailInfo, whose answer
 * arrives in showUserDetailInfo; setUserInfo then fills the views and seeds default positions in
 * the one shared WheelPickerPopup. Picker choices are stored in mTempUploadBean, while text fields
 * are read straight from their views, and the check*Edited methods compare both against
 * mUserInfoFrom. Saving first uploads local photo files; showImageUrls pairs the returned URLs
 * with those files and then calls uploadUserInfoToServer, which sends only the changed fields plus
 * the ordered photo list. Leaving with unsaved changes opens EditHintPop, whose callbacks either
 * discard the edits or start the same save path.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPreviewActivity;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.constant.GlideEngine;
import com.torvodex.kankan.model.ImageAudioType;
import com.torvodex.kankan.model.UserInfoBean;
import com.torvodex.kankan.ui.mine.adapter.FlowTagAdapter;
import com.torvodex.kankan.ui.mine.adapter.ImageEditAdapter;
import com.torvodex.kankan.ui.mine.contract.EditInfoContract;
import com.torvodex.kankan.ui.mine.presenter.EditInfoPresenter;
import com.torvodex.kankan.widget.CustomItemTouchHelperCallBack;
import com.torvodex.kankan.widget.CustomTagFlowLayout;
import com.torvodex.kankan.widget.library.type.RegionBean;
import com.torvodex.kankan.widget.library.utils.AddressUtils;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.library.utils.NumberUtils;
import com.torvodex.kankan.widget.library.utils.PermissionUtils;
import com.torvodex.kankan.widget.popup.EditHintPop;
import com.torvodex.kankan.widget.popup.PermissionSetPopup;
import com.torvodex.kankan.widget.popup.TagDeletePop;
import com.torvodex.kankan.widget.popup.WheelPickerPopup;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 编辑个人信息 页面
 *
 * @see UserInfoBean
 */

public class EditInfoActivity extends BaseCustomActivity implements WheelPickerPopup.OnWheelSelectListener,
        EditInfoContract.View, TagDeletePop.OnDeleteTagListener, EditHintPop.OnEditHintListener {

   /**
    * Key under which the UserInfoBean travels, both as an intent extra and in the saved instance
    * state.
    */
   public static final String TAG = EditInfoActivity.class.getSimpleName();
   /**
    * Key for the list of rejected photo URLs, used in the intent and in the saved instance state.
    */
   private static final String FAILED_URLS = "audit_unquicnil_image_urls";

   @BindView(R.id.nsl_act_edit_info)
   NestedScrollView scrollView;
   @BindView(R.id.iv_empty_image)
   ImageView emptyImage;
   @BindView(R.id.tv_empty_dir)
   TextView emptyDir;
   @BindView(R.id.ctl_empty_layout_root)
   View emptyView;
   @BindView(R.id.et_act_edit_info_nick)
   EditText etNick;
   @BindView(R.id.et_act_edit_info_friend_said)
   EditText etFriendSaid;
   @BindView(R.id.tv_act_edit_info_friend_said_input_count)
   TextView tvFriendSaidInputCount;
   @BindView(R.id.et_act_edit_info_job)
   EditText etJob;
   @BindView(R.id.tv_act_edit_info_birthday)
   TextView tvBirthday;
   @BindView(R.id.tv_act_edit_info_astro)
   TextView tvConstellation;
   @BindView(R.id.tv_act_edit_info_height)
   TextView tvHeight;
   @BindView(R.id.tv_act_edit_info_weight)
   TextView tvWeight;
   @BindView(R.id.tv_act_edit_info_income)
   TextView tvIncome;
   @BindView(R.id.tv_act_edit_info_home)
   TextView tvHome;
   @BindView(R.id.tv_act_edit_info_sex)
   TextView tvSex;
   @BindView(R.id.tv_act_edit_info_education)
   TextView tvEducation;

   /* 能修改的只有这六个了 */
   @BindView(R.id.ll_act_edit_info_birthday_container)
   LinearLayout llBirthdayContainer;
   @BindView(R.id.ll_act_edit_info_height_container)
   LinearLayout llHeightContainer;
   @BindView(R.id.ll_act_edit_info_weight_container)
   LinearLayout llWeightContainer;
   @BindView(R.id.ll_act_edit_info_income_container)
   LinearLayout llIncomeContainer;
   @BindView(R.id.ll_act_edit_info_home_container)
   LinearLayout llHomeContainer;
   @BindView(R.id.ll_act_edit_info_education_container)
   LinearLayout llEducationContainer;

   @BindView(R.id.ll_act_edit_info_astro_container)
   LinearLayout llConstellationContainer;
   @BindView(R.id.ll_act_edit_info_job_container)
   LinearLayout llJobContainer;

   @BindView(R.id.tv_headerview_right_txt)
   TextView tvHeaderRightTxt;
   @BindView(R.id.rlv_act_edit_info_photo)
   RecyclerView rlvPhotoContainer;
   @BindView(R.id.flow_act_edit_info_sign)
   CustomTagFlowLayout flowMySigns;
   @BindView(R.id.flow_act_edit_info_system_label)
   CustomTagFlowLayout flowSystemSigns;

   /**
    * Baseline profile that every check*Edited method compares against. It stays null until the
    * intent or the server supplies it, and the header and back-key handlers finish the screen
    * without any comparison while it is null.
    */
   private UserInfoBean mUserInfoFrom;
   /**
    * 用来储存用户修改了的数据
    */
   private UserInfoBean mTempUploadBean;
   /**
    * One popup serves every picker; setWheelTypes chooses which wheels it shows, and the choice
    * comes back through onSelectWheelContent.
    */
   private WheelPickerPopup wheelPickerPopup;
   private FlowTagAdapter adapterTagPersonal;

   /**
    * 审核不通过的图片链接
    */
   private ArrayList<String> mFailedUrls;
   /**
    * Starts with maxSelectedPhotos entries. The shown code only replaces or reorders them: an
    * empty slot holds the "ImageEditAdapter_onlyAdd" marker URL, and a filled slot holds either an
    * http URL or a local file path.
    */
   private ImageEditAdapter adapterImage;
   /**
    * Backing list of the personal tag flow. Its last entry is normally the
    * "FlowTagAdapter.TAG.Edit.input" marker, which stands for the input box; that marker is
    * skipped when labels are uploaded or compared.
    */
   private List<String> mPersonalLabels;
   /**
    * Recommended labels. Checking one of them copies it into mPersonalLabels, and unchecking it
    * removes the copy.
    */
   private List<String> mSystemLabels;

   private EditHintPop editHintPop;
   private TagDeletePop deletePop;

   private EditInfoPresenter presenter;
   private Uri imageCameraUri;
   private Uri imageCropedUri;
   private SparseArray<Uri> imageRequestUris;
   /**
    * True once the server has returned URLs for the current local photos. insertPhotoToAdapter and
    * failedGetImageUrls reset it, and the save paths read it to avoid uploading the same files a
    * second time.
    */
   private boolean isHadUpdatePhotos;
   private View rootView;
   private OnViewGlobalLayoutListener onViewGlobalLayoutListener;
   private RxPermissions rxPermissions;

   /**
    * Length caps for the nick, job and signature EditTexts, applied as LengthFilters in
    * setEditTextMaxLengthFilter.
    */
   private int maxNickLengths = 8;
   private int maxJobLengths = 20;
   private int maxFriendSaidLengths = 50;
   /**
    * Cap on the size of mPersonalLabels, with the input marker counted as one entry.
    */
   private int maxPersonalTagCount = 50;
   /**
    * 最多选择的图片数量
    */
   private int maxSelectedPhotos = 6;

   /**
    * 启动本activity
    *
    * @param context 为空时不启动
    * @param failedUrls 审核不通过的图片链接
    */
   public static void launchEditInfoAct(Context context, ArrayList<String> failedUrls) {
      // A null context returns without starting anything.
      if (context == null) {
         return;
      }

      Intent intent = new Intent(context, EditInfoActivity.class);
      // Without a bean the activity later loads the profile from the server. The list is read back
      // only when it arrives as an ArrayList.
      intent.putExtra(FAILED_URLS, failedUrls);
      context.startActivity(intent);
   }

   public static void launchEditInfoAct(Context context, UserInfoBean bean, ArrayList<String> failedUrls) {
      if (context == null) {
         return;
      }

      Intent intent = new Intent(context, EditInfoActivity.class);
      intent.putExtra(FAILED_URLS, failedUrls);
      intent.putExtra(TAG, bean);
      context.startActivity(intent);
   }

   @Override
   public int getContentView() {
      return R.layout.activity_edit_info;
   }

   @Override
   protected void initBundleData(Bundle savedInstanceState) {
      // The presenter is created before initUserInfoFromIntent because that method may call
      // presenter.getUserDetailInfo right away.
      presenter = new EditInfoPresenter(this);

      // setUserInfo, run from initData, depends on the mUserInfoFrom and mFailedUrls values set
      // here.
      initUserInfoFromIntent(savedInstanceState);
   }

   @Override
   public void initView() {
      initHeader();

      setEditTextMaxLengthFilter();
      initWheelPop();
      initImageAdapter();
      initItemTouchHelper();
   }

   @Override
   public void initListener() {
      setEditActionListener();
   }

   @Override
   public void initData() {
      setUserInfo();
   }

   /**
    * 初始化标题
    */
   private void initHeader() {
      // No photo has been uploaded yet, so the first save must go through uploadPhotoToServer.
      isHadUpdatePhotos = false;

      setHeaderTitle(R.string.edit_info);
      // With no profile loaded there is nothing to compare, so the screen closes. Otherwise, if
      // anything changed, the lazily created and reused confirm popup is shown, and its callbacks
      // are this activity's onPopCancel and onDoEnsureStep.
      setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> {
         if (mUserInfoFrom == null) {
            finish();
            return;
         }

         if (isUserInfoEdited()) {
            if (editHintPop == null) {
               editHintPop = new EditHintPop(EditInfoActivity.this);
               editHintPop.setOnEditHintListener(this);
            }
            editHintPop.showPopupWindow();
         } else {
            finish();
         }
      });

      // Saving is blocked while the cover photo is marked rejected. If photos were already
      // uploaded in this session, only the profile is sent; otherwise uploadPhotoToServer runs
      // first, and it falls back to the profile update when there is no local file.
      setHeaderRightTxt(R.string.save, view -> {
         if (mUserInfoFrom == null) {
            finish();
            return;
         }

         if (checkUserProfilePhotoRationality(true)) {
            if (isHadUpdatePhotos) {
               uploadUserInfoToServer();
            } else {
               uploadPhotoToServer();
            }
         }
      });
   }

   /**
    * 判断用户有没有编辑过个人信息
    *
    * @return true 编辑过
    */
   private boolean isUserInfoEdited() {
      // The checks are OR-ed and stop at the first true one. Each of them reads mUserInfoFrom, so
      // the callers call this only after checking it is non-null.
      return checkUserPhotoEdited() || checkNickNameEdited() || checkBirthdayEdited() || checkHeightEdited()
            || checkWeightEdited() || checkIncomeEdited() || checkSignatureEdited() || checkTagLabelEdited()
            || checkHomeProvinceEdited() || checkHomeCityEdited() || checkEducationEdited()
            || checkConstellationEdited() || checkProfessionEdited();
   }

   /**
    * 检查图片合理性
    * @param isManualSaved 是否是用户手动点击的保存
    * @return true 可以继续保存
    */
   private boolean checkUserProfilePhotoRationality(final boolean isManualSaved) {
      // The cover is checked only when rejected URLs were passed in and slot 0 carries audit
      // status 2, the value checkUrlAuditStatus gives a rejected photo.
      if (mFailedUrls == null || mFailedUrls.isEmpty()) {
         return true;
      }

      List<ImageAudioType> data = adapterImage.getData();
      if (data.isEmpty() || data.get(0).getAuditStatus() != 2) {
         return true;
      }

      // The method returns false at once, and the popup handles the answer later. Cancel closes
      // the screen only on the confirm-on-leave path (isManualSaved false); after a manual save it
      // just dismisses.
      final EditHintPop pop = new EditHintPop(this);
      pop.setTitle("头像审核");
      pop.setContent("您的头像不合规，请先修改头像？");
      pop.setEnsureText("确认");
      pop.setCancelText("取消");
      pop.setOnEditHintListener(new EditHintPop.OnEditHintListener() {
         @Override
         public void onPopCancel() {
            pop.dismiss();
            if (!isManualSaved) {
               finish();
            }
         }

         @Override
         public void onDoEnsureStep() {
            pop.dismiss();
         }
      });
      pop.showPopupWindow();

      return false;
   }

   /**
    * 上传照片到服务器
    */
   private void uploadPhotoToServer() {
      // Builds one multipart form with a "type" field of "1" and one "imageFile" part for each
      // slot that holds a local path. The paths are kept in slot order so that showImageUrls can
      // pair the returned URLs by index. Example: [http…, /a.jpg, add, /b.jpg, add, add] gives two
      // file parts and localPaths [/a.jpg, /b.jpg].
      List<ImageAudioType> dataList = adapterImage.getData();
      MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
      builder.addFormDataPart("type", "1");

      List<String> localPaths = new ArrayList<>();

      boolean hasNewItem = false;
      for (int i = 0; i < dataList.size(); i++) {
         String url = dataList.get(i).getUrl();

         // Null URLs, add markers and URLs that are already on the server (starting with "http")
         // are skipped.
         if (url != null && !TextUtils.equals(url, "ImageEditAdapter_onlyAdd")
               && !url.startsWith("http")) {
            localPaths.add(url);
            File file = new File(url);
            RequestBody imgBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            builder.addFormDataPart("imageFile", file.getName(), imgBody);

            hasNewItem = true;
         }
      }

      if (hasNewItem) {
         // The parts list also contains the leading "type" field part.
         List<MultipartBody.Part> parts = builder.build().parts();
         presenter.uploadImageList(parts);
         presenter.setImageLocalPaths(localPaths);
         DialogLoadingUtil.showLoadingDialog(this);
      } else {
         // With no new file there is nothing to upload, so the profile is sent directly.
         uploadUserInfoToServer();
      }

   }

   /**
    * 从启动本界面的Intent中获取用户信息
    */
   private void initUserInfoFromIntent(Bundle bundle) {
      // Holds only the values chosen in the wheel pickers; a null field means the user made no
      // choice. It is not written to the saved state, so it always starts empty.
      mTempUploadBean = new UserInfoBean();

      Serializable userInfo, failedUrls;
      // A null bundle means a fresh start, so the values come from the intent; otherwise they come
      // from the two keys written by onSaveInstanceState.
      if (bundle == null) {
         Intent intent = getIntent();
         userInfo = intent.getSerializableExtra(TAG);
         failedUrls = intent.getSerializableExtra(FAILED_URLS);
      } else {
         userInfo = bundle.getSerializable(TAG);
         failedUrls = bundle.getSerializable(FAILED_URLS);
      }

      // instanceof also rejects null, so mFailedUrls stays null when no list was passed.
      if (failedUrls instanceof ArrayList) {
         mFailedUrls = (ArrayList<String>) failedUrls;
      }

      // If no bean is available, the content stays hidden until the server answer arrives in
      // showUserDetailInfo or failedGetUserDetail.
      if (userInfo instanceof UserInfoBean) {
         mUserInfoFrom = (UserInfoBean) userInfo;
         scrollView.setVisibility(View.VISIBLE);
         emptyView.setVisibility(View.GONE);
      } else {
         getUserInfoFromServer();
      }
      emptyDir.setText("");
   }

   /**
    * 联网获取用户信息
    */
   private void getUserInfoFromServer() {
      // INVISIBLE keeps the form's layout while loading. The header save text is cleared and is
      // set again only in showUserDetailInfo.
      scrollView.setVisibility(View.INVISIBLE);
      emptyView.setVisibility(View.GONE);
      DialogLoadingUtil.showLoadingDialog(this, false);

      tvHeaderRightTxt.setText("");
      presenter.getUserDetailInfo();
   }

   /**
    * 设置EditText最大输入长度
    */
   private void setEditTextMaxLengthFilter() {
      etNick.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxNickLengths) });
      etFriendSaid.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxFriendSaidLengths) });
      etJob.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxJobLengths) });

      // Shows the initial counter text, which onFriendSaidChanged swaps for "n/50" once something
      // is typed.
      tvFriendSaidInputCount.setText(getString(R.string.fifty_words, maxFriendSaidLengths));
   }

   /**
    * 初始化滚轮选择器PopWindow
    */
   private void initWheelPop() {
      imageRequestUris = new SparseArray<>();

      wheelPickerPopup = new WheelPickerPopup(this);
      wheelPickerPopup.setOnWheelSelectListener(this);
   }

   private void setTextSizeAndColor(TextView textView, int textRes) {
      setTextSizeAndColor(textView, getString(textRes), true);
   }

   /**
    * 初始化图片编辑器
    */
   private void initImageAdapter() {
      // Fills every slot with an add placeholder, so the 3-column grid starts as two rows of add
      // buttons that setUserInfo or the picker later replace.
      List<ImageAudioType> list = new ArrayList<>();
      for (int i = 0; i < maxSelectedPhotos; i++) {
         list.add(ImageEditAdapter.getAddType());
      }
      adapterImage = new ImageEditAdapter(this, list);
      GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
      rlvPhotoContainer.setLayoutManager(gridLayoutManager);
      rlvPhotoContainer.setAdapter(adapterImage);

      // Tapping an add slot opens the picker. Tapping a photo previews all non-add URLs, starting
      // at the tapped adapter position.
      adapterImage.setOnItemClickListener((adapter, view, position) -> {
         ImageAudioType item = adapterImage.getItem(position);
         String url = item == null ? null : item.getUrl();
         if (TextUtils.equals(url, "ImageEditAdapter_onlyAdd")) {
            openGalleryAndCamera();
         } else {
            // 预览图片路径
            ArrayList<String> imgList = new ArrayList<>();
            for (int i = 0; i < adapterImage.getData().size(); i++) {
               url = adapterImage.getData().get(i).getUrl();
               if (!TextUtils.equals(url, "ImageEditAdapter_onlyAdd")) {
                  imgList.add(url);
               }
            }
            if (imgList.size() > 0) {
               BGAPhotoPreviewActivity.IntentBuilder builder = new BGAPhotoPreviewActivity.IntentBuilder(this);
               builder.previewPhotos(imgList).currentPosition(position); // 当前预览图片的索引
               // 查看大图页面允许保存大图
               if (PermissionUtils.isPermissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                  builder.saveImgDir(new File(Environment.getExternalStorageDirectory(), "MagnifyDownload"));
               }
               startActivity(builder.build());
            }
         }
      });
   }

   /**
    * 初始化ItemTouchHelper，处理图片拖拽排序
    */
   private void initItemTouchHelper() {
      // rxPermissions is created here because openGalleryAndCamera needs it to request storage
      // access.
      rxPermissions = new RxPermissions(this);
      rlvPhotoContainer.setOverScrollMode(View.OVER_SCROLL_NEVER);

      // Moving the entry in the backing list keeps the order used by the upload and by
      // checkUserPhotoEdited in step with the drag; whatever lands in slot 0 becomes the cover
      // that checkUserProfilePhotoRationality inspects.
      CustomItemTouchHelperCallBack itemTouchHelperCallBack = new CustomItemTouchHelperCallBack(adapterImage) {
         @Override
         public void moveItem(int fromPosition, int toPosition) {
            List<ImageAudioType> list = adapterImage.getData();
            ImageAudioType type = list.get(fromPosition);
            list.remove(fromPosition);
            list.add(toPosition, type);
            adapterImage.notifyItemMoved(fromPosition, toPosition);
         }
      };
      ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallBack);
      itemTouchHelper.attachToRecyclerView(rlvPhotoContainer);
   }

   /**
    * 加载地区列表
    */
   private void loadRegionList() {
      // The hometown is shown only from the callback, because showUserHometown needs the region
      // tree that this call loads; doSetHome likewise ignores taps until the tree is set.
      AddressUtils.getJson(this, "adcode.json", list -> {
         wheelPickerPopup.setRegionBeans(list);
         showUserHometown();
      });
   }

   /**
    * 监听布局变化：软键盘收起时，把标签输入框中的内容添加为个人标签
    */
   private void setEditActionListener() {
      // The listener is attached to the decor view and removed again in onDestroy, which is why
      // rootView and the listener are kept in fields.
      onViewGlobalLayoutListener = new OnViewGlobalLayoutListener();
      rootView = getWindow().getDecorView();
      ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
      if (viewTreeObserver.isAlive()) {
         viewTreeObserver.addOnGlobalLayoutListener(onViewGlobalLayoutListener);
      }
   }

   /**
    * 设置用户信息
    */
   private void setUserInfo() {
      // Both lists are rebuilt on every call, so a reload through showUserDetailInfo starts the
      // tags from scratch. If no profile is loaded yet, only these lists are created.
      mPersonalLabels = new ArrayList<>();
      mSystemLabels = new ArrayList<>();

      if (mUserInfoFrom != null) {
         loadRegionList();

         // 图片
         List<String> photosInfo = mUserInfoFrom.getUserPhoto();
         List<ImageAudioType> list = adapterImage.getData();
         // Server photos fill the first slots, and slot 0 is rated as the cover. Later slots keep
         // their current URL and are rated only against the rejected list. Example: two server
         // photos set slots 0 and 1, and slots 2 to 5 stay add markers with status 0.
         if (photosInfo != null && !photosInfo.isEmpty()) {
            int size = photosInfo.size();
            for (int i = 0; i < list.size(); i++) {
               ImageAudioType type = list.get(i);
               String url;
               if (i < size) {
                  url = photosInfo.get(i);
                  type.setAuditStatus(checkUrlAuditStatus(url, i == 0));
                  type.setUrl(url);
               } else {
                  type.setAuditStatus(checkUrlAuditStatus(type.getUrl(), false));
               }
            }
         }
         adapterImage.notifyDataSetChanged();

         // 昵称
         String nickName = mUserInfoFrom.getNickName();
         if (!TextUtils.isEmpty(nickName)) {
            // false selects the value style, and the cursor is moved to the end of the restored
            // nickname.
            setTextSizeAndColor(etNick, nickName, false);
            etNick.setSelection(etNick.getText().length());
         }

         // 性别
         String[] sexArr = getResources().getStringArray(R.array.SexEnum);
         String[] sexArrTxt = getResources().getStringArray(R.array.SexStr);
         int index = getIndexOf(sexArr, mUserInfoFrom.getSex());
         if (index == -1) {
            tvSex.setText("");
         } else {
            tvSex.setText(sexArrTxt[index]);
         }

         //出生日期、身高、体重
         showUserBirthday();
         showUserHeightAndWeight();
         //月收入
         showUserIncome();

         //签名
         String signature = mUserInfoFrom.getPersonalSignature();
         if (!TextUtils.isEmpty(signature)) {
            setTextSizeAndColor(etFriendSaid, signature, false);
         }

         //个人标签
         showPersonalAndSystemLabels();

         //设置学历
         showUserEducation();

         //职业
         String profession = mUserInfoFrom.getProfession();
         if (!TextUtils.isEmpty(profession)) {
            setTextSizeAndColor(etJob, profession, false);
         }
      }
   }

   /**
    * 根据图片链接和是否为封面，核对图片审核情况
    * @param url 图片链接
    * @param isCover 是否作为封面展示
    * @return 图片审核状态，审核不通过为2
    */
   private int checkUrlAuditStatus(String url, boolean isCover) {
      // For the cover, the user's audit status is mapped 0→1, 1→3 and 2→2. Any other value, or a
      // missing profile, falls through to the URL check, which returns 2 only for an http URL
      // found in the rejected list and 0 otherwise, so local paths are never flagged.
      if (isCover) {
         // 封面按用户的审核状态
         if (mUserInfoFrom != null) {
            int status = NumberUtils.parseInt(mUserInfoFrom.getUserAuditStatus());
            if (status == 0) {
               return 1;
            }
            if (status == 1) {
               return 3;
            }
            if (status == 2) {
               return 2;
            }
         }
      }

      if (mFailedUrls != null && !mFailedUrls.isEmpty() && !TextUtils.isEmpty(url) && url.startsWith("http")) {
         for (String failUrl : mFailedUrls) {
            if (TextUtils.equals(url, failUrl)) {
               return 2;
            }
         }
      }

      return 0;
   }

   /**
    * 根据获取到的用户信息，显示用户生日
    */
   private void showUserBirthday() {
      // The birthday is parsed as yyyy-MM-dd. When parsing fails, date stays null and neither the
      // label nor the wheel positions are set. Example: 1990-03-07 sets wheel positions 21, 2 and
      // 6 and shows "1990年/03月/07日".
      String birth = mUserInfoFrom.getBirthday();
      if (!TextUtils.isEmpty(birth)) {
         SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
         Date date = null;
         try {
            date = format.parse(birth);
         } catch (ParseException e) {
            e.printStackTrace();
         }
         if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            wheelPickerPopup.setWheelTypeDefaultPosition(1, year - 1969);
            wheelPickerPopup.setWheelTypeDefaultPosition(2, month - 1);
            wheelPickerPopup.setWheelTypeDefaultPosition(3, day - 1);

            StringBuilder builder = new StringBuilder();
            builder.append(year).append("年").append("/");
            if (month < 10) {
               builder.append("0");
            }
            builder.append(month).append("月").append("/");
            if (day < 10) {
               builder.append("0");
            }
            builder.append(day).append("日");
            setTextSizeAndColor(tvBirthday, builder.toString(), false);
         }
      }
      // The server's constellation is shown even when the birthday could not be parsed.
      String constellationStr = mUserInfoFrom.getConstellation();
      if (!TextUtils.isEmpty(constellationStr)) {
         setTextSizeAndColor(tvConstellation, constellationStr, false);
      }
   }

   /**
    * 根据获取到的用户信息，显示用户身高和体重
    */
   private void showUserHeightAndWeight() {
      // The value is shown with "cm" appended and the wheel position is offset by 150, so "170"
      // shows as "170cm" at position 20. 150 is also passed to parseInt as its second argument.
      String heightStr = mUserInfoFrom.getHeight();
      if (!TextUtils.isEmpty(heightStr)) {
         setTextSizeAndColor(tvHeight, heightStr + "cm", false);
         int index = NumberUtils.parseInt(heightStr, 150);
         wheelPickerPopup.setWheelTypeDefaultPosition(4, index - 150);
      }

      // Same scheme for weight with offset 35: "60" shows as "60kg" at position 25 of wheel type
      // 10.
      String weightStr = mUserInfoFrom.getWeight();
      if (!TextUtils.isEmpty(weightStr)) {
         setTextSizeAndColor(tvWeight, weightStr + "kg", false);
         int index = NumberUtils.parseInt(weightStr, 35) - 35;
         wheelPickerPopup.setWheelTypeDefaultPosition(10, index);
      }
   }

   /**
    * 根据获取到的用户信息，显示用户的月收入
    */
   private void showUserIncome() {
      // Income uses the same parallel-array lookup as sex, and the found index is also the default
      // position of wheel type 5. An unknown value leaves the field and the wheel untouched.
      String income = mUserInfoFrom.getIncome();
      String[] incomeArr = getResources().getStringArray(R.array.IncomeEnum);
      String[] incomeArrTxt = getResources().getStringArray(R.array.IncomeStr);
      int index = getIndexOf(incomeArr, income);
      if (index != -1) {
         setTextSizeAndColor(tvIncome, incomeArrTxt[index], false);
         wheelPickerPopup.setWheelTypeDefaultPosition(5, index);
      }
   }

   /**
    * 显示了个人和系统的标签
    */
   private void showPersonalAndSystemLabels() {
      List<String> personTags = mUserInfoFrom.getPersonalLabel();
      List<String> systemTags = mUserInfoFrom.getRecommendedLabel();

      // Server tags are copied first and the input marker is appended last, so the input box
      // always renders after the tags.
      if (personTags != null) {
         mPersonalLabels.addAll(personTags);
      }
      mPersonalLabels.add("FlowTagAdapter.TAG.Edit.input");
      if (systemTags != null) {
         mSystemLabels = new ArrayList<>(systemTags);
      }

      // setSelected returning true draws every personal tag as selected, and setClickAble(false)
      // turns off toggling; the only action left is a long press.
      adapterTagPersonal = new FlowTagAdapter(this, mPersonalLabels, FlowTagAdapter.TAG_TYPE_ADD) {
         @Override
         public boolean setSelected(int position, String item) {
            return true;
         }
      };
      adapterTagPersonal.setClickAble(false);
      flowMySigns.setAdapter(adapterTagPersonal);

      flowMySigns.setOnTagClickListener(new CustomTagFlowLayout.OnTagClickListener() {
         @Override
         public boolean onTagClick(View view, int position, FlowLayout parent) {
            return false;
         }

         // A long press on any tag except the input box opens the delete popup anchored at that
         // tag, and the popup answers through onDeleteTagLabel.
         @Override
         public void onTagLongClick(View view, int position, FlowLayout parent) {
            String tag = adapterTagPersonal.getItem(position);
            if (!TextUtils.equals(tag, "FlowTagAdapter.TAG.Edit.input")) {
               if (deletePop == null) {
                  deletePop = new TagDeletePop(EditInfoActivity.this);
                  deletePop.setOnDeleteTagListener(EditInfoActivity.this);
               }
               deletePop.showAsUpView(view, position, tag);
            }
         }
      });

      // Checking a recommended tag that is not yet personal inserts it before the last entry. At
      // the cap, the tag takes the input marker's place if the marker is last; otherwise the check
      // is undone. Example with cap 50: 49 tags plus the marker lets one more in by replacing the
      // marker, and the next check is rejected.
      FlowTagAdapter adapterTagSystem = new FlowTagAdapter(this, mSystemLabels, FlowTagAdapter.TAG_TYPE_ADD) {
         @Override
         public void onSelected(int position, View view) {
            super.onSelected(position, view);
            String tag = getItem(position);
            if (!mPersonalLabels.contains(tag)) {
               int size = mPersonalLabels.size();
               if (size >= maxPersonalTagCount) {
                  if (TextUtils.equals(adapterTagPersonal.getItem(size - 1), "FlowTagAdapter.TAG.Edit.input")) {
                     mPersonalLabels.set(size - 1, tag);
                  } else {
                     flowSystemSigns.setTagChecked(position, false);
                  }
               } else {
                  // Inserting at size - 1 keeps the marker last: [a, b, marker] becomes [a, b,
                  // new, marker]. An empty list gets index 0.
                  int index = size > 0 ? size - 1 : size;
                  mPersonalLabels.add(index, tag);
               }
               adapterTagPersonal.notifyDataChanged();
            }
         }

         @Override
         public void unSelected(int position, View view) {
            super.unSelected(position, view);
            removePersonalTagLabelFromSystem(getItem(position));
         }
      };

      // The recommended flow gets an adapter only when there are recommended labels, and tags that
      // are already personal are then shown as checked.
      if (systemTags != null && systemTags.size() > 0) {
         flowSystemSigns.setAdapter(adapterTagSystem);
         retrieveSelectedLabels();
      }
   }

   /**
    * 回显用户已经选中的标签
    */
   private void retrieveSelectedLabels() {
      for (int i = 0; i < mSystemLabels.size(); i++) {
         if (mPersonalLabels.contains(mSystemLabels.get(i))) {
            flowSystemSigns.setTagChecked(i, true);
         }
      }
   }

   /**
    * 删除个人标签上的标签，如果在系统标签集上可以找到，也要取消选中哦
    *
    * @param position 位置
    * @param label 标签
    */
   private void removePersonalTagLabel(int position, String label) {
      // A label that is not recommended is removed by position. A recommended one is unchecked in
      // the system flow and removed by its text through removePersonalTagLabelFromSystem, which
      // also restores the input marker.
      int index = mSystemLabels.indexOf(label);
      if (index == -1) {
         mPersonalLabels.remove(position);
         adapterTagPersonal.notifyDataChanged();
      } else {
         flowSystemSigns.setTagChecked(index, false);
         removePersonalTagLabelFromSystem(label);
      }
   }

   /**
    * 从系统标签中删除标签
    *
    * @param label 待删除的标签
    */
   private void removePersonalTagLabelFromSystem(String label) {
      // Removes the first match. If the list is then under the cap and does not end with the
      // marker, the marker is appended again, bringing back an input box that was dropped at the
      // cap. Example: 50 tags with no marker becomes 49 tags plus the marker.
      int index = mPersonalLabels.indexOf(label);
      if (index >= 0) {
         mPersonalLabels.remove(index);
         int size = mPersonalLabels.size();
         if (size < maxPersonalTagCount) {
            if (!TextUtils.equals(adapterTagPersonal.getItem(size - 1), "FlowTagAdapter.TAG.Edit.input")) {
               mPersonalLabels.add("FlowTagAdapter.TAG.Edit.input");
            }
         }

         adapterTagPersonal.notifyDataChanged();
      }
   }

   /**
    * 根据获取到的用户信息，显示用户的家乡
    */
   private void showUserHometown() {
      // The province code is looked up in the top-level list, and the city code in that province's
      // children or, failing that, in the children of its first child. The label joins both names,
      // skips the city when it equals the province name, and wheel 7 gets the index from whichever
      // list matched.
      int provinceCode = NumberUtils.parseInt(mUserInfoFrom.getHomeProvince());
      int cityCode = NumberUtils.parseInt(mUserInfoFrom.getHomeCity());

      StringBuilder sb = new StringBuilder();
      List<RegionBean> regionBeanList = wheelPickerPopup.getRegionBeans();
      if (regionBeanList != null) {

         //先在省级列表中找出 省 的下标
         int targetIndex = AddressUtils.getRegionBeanIndexFromCode(regionBeanList, provinceCode);
         if (targetIndex != -1) {
            wheelPickerPopup.setWheelTypeDefaultPosition(6, targetIndex);
            RegionBean currentBean = regionBeanList.get(targetIndex);
            String provinceName = currentBean.getLabel();
            sb.append(provinceName);

            //再在市级列表中找出 市 的下标
            String cityName = null;
            List<RegionBean> cityBeanList = currentBean.getChildren();
            targetIndex = AddressUtils.getRegionBeanIndexFromCode(cityBeanList, cityCode);

            //如果在省中没找到市，再到第一个下级列表中查找
            if (targetIndex == -1) {
               List<RegionBean> districtBeanList = cityBeanList.get(0).getChildren();
               targetIndex = AddressUtils.getRegionBeanIndexFromCode(districtBeanList, cityCode);
               if (targetIndex != -1) {
                  cityName = districtBeanList.get(targetIndex).getLabel();
               }
            } else {
               cityName = cityBeanList.get(targetIndex).getLabel();
            }
            if (cityName != null && !TextUtils.equals(cityName, provinceName)) {
               sb.append(cityName);
            }
            wheelPickerPopup.setWheelTypeDefaultPosition(7, targetIndex);
            setTextSizeAndColor(tvHome, sb.toString(), false);
         }
      }
   }

   /**
    * 根据获取到的用户信息，显示用户的学历
    */
   private void showUserEducation() {
      // Same lookup as income, using the Education arrays and wheel type 9.
      String eduStr = mUserInfoFrom.getEducation();
      String[] educationArr = getResources().getStringArray(R.array.EducationEnum);
      String[] educationArrTxt = getResources().getStringArray(R.array.EducationStr);
      int index = getIndexOf(educationArr, eduStr);
      if (index != -1) {
         setTextSizeAndColor(tvEducation, educationArrTxt[index], false);
         wheelPickerPopup.setWheelTypeDefaultPosition(9, index);
      }
   }

   /**
    * 返回目标在指定数据的下标，没有找到则返回-1
    *
    * @param datas 指定数据
    * @param target 目标数据
    * @return 找不到返回-1
    */
   private int getIndexOf(String[] datas, String target) {
      // TextUtils.equals handles nulls, so a null target matches only a null element, and a null
      // array returns -1.
      if (datas != null) {
         for (int i = 0; i < datas.length; i++) {
            String state = datas[i];
            if (TextUtils.equals(state, target)) {
               return i;
            }
         }
      }

      return -1;
   }

   /**
    * For an EditText, text goes into the hint or the content and its color is left alone; a plain
    * TextView gets the hint or value color. Both get the px size from the dimension resources:
    * sp_12 for hints and sp_16 for values.
    */
   private void setTextSizeAndColor(TextView textView, String text, boolean isHint) {
      int hintColor = ContextCompat.getColor(this, R.color.black7f);
      int textColor = ContextCompat.getColor(this, R.color.black26);
      int hintTextSize = getResources().getDimensionPixelSize(R.dimen.sp_12);
      int textSize = getResources().getDimensionPixelSize(R.dimen.sp_16);

      if (textView instanceof EditText) {
         EditText editText = (EditText) textView;
         if (isHint) {
            editText.setHint(text);
         } else {
            editText.setText(text);
         }
      } else {
         textView.setText(text);
         textView.setTextColor(isHint ? hintColor : textColor);
      }
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, isHint ? hintTextSize : textSize);
   }

   /**
    * Switches to the small hint size while the field is empty and to the value size once it has
    * content; the three text watchers call it after every change.
    */
   private void setEditTextSize(EditText editText) {
      Editable content = editText.getText();
      int hintSize = getResources().getDimensionPixelSize(R.dimen.sp_12);
      int textSize = getResources().getDimensionPixelSize(R.dimen.sp_16);
      float target = TextUtils.isEmpty(content) ? hintSize : textSize;
      editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, target);
   }

   /**
    * Reload button on the empty view. The empty view stays visible during the request, and the
    * answer arrives in showUserDetailInfo or failedGetUserDetail.
    */
   @OnClick(R.id.tv_act_edit_info_reload)
   public void reloadUserInfo(View view) {
      emptyView.setVisibility(View.VISIBLE);
      scrollView.setVisibility(View.INVISIBLE);
      DialogLoadingUtil.showLoadingDialog(this, false);

      presenter.getUserDetailInfo();
   }

   @OnTextChanged(value = R.id.et_act_edit_info_nick, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
   public void onNickChanged(Editable editable) {
      setEditTextSize(etNick);
   }

   /**
    * The counter shows the trimmed length, e.g. "12/50", and goes back to the initial text when
    * only spaces are left.
    */
   @OnTextChanged(value = R.id.et_act_edit_info_friend_said, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
   public void onFriendSaidChanged(Editable editable) {
      String string = editable.toString().trim();
      if (TextUtils.isEmpty(string)) {
         tvFriendSaidInputCount.setText(getString(R.string.fifty_words, maxFriendSaidLengths));
      } else {
         int length = string.length();
         tvFriendSaidInputCount.setText(length + "/" + maxFriendSaidLengths);
      }
      setEditTextSize(etFriendSaid);
   }

   @OnTextChanged(value = R.id.et_act_edit_info_job, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
   public void onProfessionChanged(Editable editable) {
      setEditTextSize(etJob);
   }

   private void openLocalCamera() {
      imageCameraUri = generateImageUri(false);
      if (imageCameraUri != null) {
         Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
         cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageCameraUri);
         cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
         cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
         startActivityForResult(cameraIntent, 101);
      }
   }

   /**
    * 跳转到图库界面
    */
   private void startGalleryAct() {
      // Counts the filled slots so that the picker allows only the free ones: 4 filled photos
      // leave maxSelectNum at 2. The result arrives in onActivityResult with request code 188,
      // cropped to 3:5 and compressed.
      int size = 0;
      for (ImageAudioType type : adapterImage.getData()) {
         String url = type.getUrl();
         if (!TextUtils.equals(url, "ImageEditAdapter_onlyAdd")) {
            size++;
         }
      }

      PictureSelector.create(this).openGallery(PictureMimeType.ofImage())// 只选图片
            .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎 必传项
            .theme(R.style.picture_QQ_style)// 主题样式设置
            .isUseCustomCamera(false)// 是否使用自定义相机
            .isCamera(true)   // 是否显示拍照按钮 true or false
            .maxSelectNum(maxSelectedPhotos - size)// 最大图片选择数量 int
            .minSelectNum(1)// 最小选择数量 int
            .imageSpanCount(4)// 每行显示个数 int
            .selectionMode(PictureConfig.MULTIPLE)// 多选
            .isSingleDirectReturn(true)// 单选模式下是否直接返回
            .previewImage(true)// 是否可预览图片 true or false
            .isCamera(true)   // 是否显示拍照按钮 true or false
            .enableCrop(true)// 是否裁剪
            .compressQuality(90)// 图片压缩后输出质量 0~ 100
            .compress(true)// 是否压缩  true or false
            .minimumCompressSize(700)// 小于多少kb的图片不压缩
            .rotateEnabled(false) // 裁剪是否可旋转图片 true or false
            .withAspectRatio(3, 5)// 裁剪比例
            .showCropGrid(false)// 是否显示裁剪矩形网格
            .forResult(188);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);

      if (requestCode == 188 && resultCode == RESULT_OK) {            // 图片选择结果回调
         // For each picked item the compressed path is preferred and the crop path is the
         // fallback; an item with neither is ignored.
         List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

         boolean isUpload = false;
         for (LocalMedia media : selectList) {
            if (media.isCompressed()) {
               isUpload |= insertPhotoToAdapter(media.getCompressPath());

            } else if (media.isCut()) {
               isUpload |= insertPhotoToAdapter(media.getCutPath());
            }
         }
         // One upload sends every local photo at once, so it runs once after all picks are placed.
         if (isUpload) {
            uploadPhotoToServer();
         }
      }
   }

   @OnClick(R.id.ll_act_edit_info_birthday_container)
   public void doSetBirthday(View view) {
      // Each container click loads its own wheel types into the shared popup, and the types chosen
      // here decide which branch of onSelectWheelContent handles the result.
      wheelPickerPopup.setWheelTypes(new int[] { 1, 2, 3 });
      wheelPickerPopup.showPopupWindow();
   }

   @OnClick(R.id.ll_act_edit_info_height_container)
   public void doSetHeight(View view) {
      wheelPickerPopup.setWheelTypes(new int[] { 4 });
      wheelPickerPopup.showPopupWindow();
   }

   @OnClick(R.id.ll_act_edit_info_weight_container)
   public void doSetWeight(View view) {
      wheelPickerPopup.setWheelTypes(new int[] { 10 });
      wheelPickerPopup.showPopupWindow();
   }

   @OnClick(R.id.ll_act_edit_info_income_container)
   public void doSetIncome(View view) {
      wheelPickerPopup.setWheelTypes(new int[] { 5 });
      wheelPickerPopup.showPopupWindow();
   }

   @OnClick(R.id.ll_act_edit_info_home_container)
   public void doSetHome(View view) {
      // Hometown picking is ignored until loadRegionList has handed the region tree to the popup.
      if (wheelPickerPopup.getRegionBeans() != null) {
         wheelPickerPopup.setWheelTypes(new int[] { 6, 7 });
         wheelPickerPopup.showPopupWindow();
      }
   }

   @OnClick(R.id.ll_act_edit_info_education_container)
   public void doSetEducation(View view) {
      wheelPickerPopup.setWheelTypes(new int[] { 9 });
      wheelPickerPopup.showPopupWindow();
   }

   @Override
   protected void onResume() {
      super.onResume();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Only the baseline profile and the rejected URLs are saved; initUserInfoFromIntent reads
      // the same two keys when it restores.
      outState.putSerializable(TAG, mUserInfoFrom);
      outState.putSerializable(FAILED_URLS, mFailedUrls);
   }

   /**
    * 成功选取图片后，将图片显示出来
    *
    * @param path 压缩后的图片路径
    * @return true 已放入第一个空位
    */
   private boolean insertPhotoToAdapter(String path) {
      // An empty path is ignored. Any new photo clears isHadUpdatePhotos so that the next save
      // uploads again. The photo goes into the first add slot, and when no add slot is left it is
      // dropped and false is returned.
      if (TextUtils.isEmpty(path)) {
         return false;
      }
      isHadUpdatePhotos = false;
      boolean isInsertSuccess = false;
      List<ImageAudioType> data = adapterImage.getData();
      for (int i = 0; i < data.size(); i++) {
         if (TextUtils.equals(data.get(i).getUrl(), "ImageEditAdapter_onlyAdd")) {
            data.set(i, new ImageAudioType(path));
            adapterImage.notifyItemChanged(i);

            isInsertSuccess = true;
            break;
         }
      }
      return isInsertSuccess;
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The back key is handled like the header back arrow: it is consumed only when a profile is
      // loaded and something changed.
      if (keyCode == KeyEvent.KEYCODE_BACK && mUserInfoFrom != null && isUserInfoEdited()) {
         if (editHintPop == null) {
            editHintPop = new EditHintPop(this);
            editHintPop.setOnEditHintListener(this);
         }
         editHintPop.showPopupWindow();

         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();

      // The layout listener is removed from the same decor view that setEditActionListener
      // registered it on.
      presenter.unSubscribe();

      ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
      if (viewTreeObserver.isAlive()) {
         viewTreeObserver.removeOnGlobalLayoutListener(onViewGlobalLayoutListener);
      }
   }

   /**
    * 删除标签回调
    *
    * @param position 位置
    * @param label 标签
    */
   @Override
   public void onDeleteTagLabel(int position, String label) {
      removePersonalTagLabel(position, label);
   }

   @Override
   public void onPopCancel() {
      // Discards the edits by closing the screen without saving.
      finish();
   }

   @Override
   public void onDoEnsureStep() {
      // Same save path as the header button, but with isManualSaved false, so cancelling the cover
      // warning also closes the screen.
      if (checkUserProfilePhotoRationality(false)) {
         if (isHadUpdatePhotos) {
            uploadUserInfoToServer();
         } else {
            uploadPhotoToServer();
         }
      }
   }

   /**
    * Runs on every layout pass of the window. When the tag input has focus and the keyboard is
    * hidden, the typed text is committed as a new personal tag.
    */
   class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

      @Override
      public void onGlobalLayout() {
         if (isEditHasFocus()) {
            if (!isKeyboardShown(rootView) && adapterTagPersonal != null && adapterTagPersonal.isLastItemViewHasFocus()) {
               Editable content = adapterTagPersonal.getLastItemViewInputContent();
               addNewPersonalLabels(content);
            }
         }
      }
   }

   /**
    * 判断当前控件有没有获得焦点
    *
    * @return true 昵称、签名或标签输入框获得了焦点
    */
   private boolean isEditHasFocus() {
      // Nick or signature focus alone passes this check, but the caller also requires the tag
      // input to have focus before anything is added.
      return etNick.hasFocus() || etFriendSaid.hasFocus()
            || (adapterTagPersonal != null && adapterTagPersonal.isLastItemViewHasFocus());
   }

   /**
    * 添加新的个人标签
    *
    * @param editable 标签输入框中的内容
    */
   private void addNewPersonalLabels(Editable editable) {
      // Blank or whitespace-only text is ignored. At the cap the last entry, which may be the
      // input marker, is overwritten; otherwise the text is inserted before the last entry so the
      // marker stays at the end.
      if (editable != null) {
         String string = editable.toString().trim();
         int size = mPersonalLabels.size();
         if (string.length() > 0) {
            if (size >= maxPersonalTagCount) {
               mPersonalLabels.set(size - 1, string);
            } else {
               int index = size > 0 ? size - 1 : size;
               mPersonalLabels.add(index, string);
            }
            adapterTagPersonal.notifyDataChanged();
         }
      }
   }

   private void showPermissionPop(String permission) {
      PermissionSetPopup permissionSetPopup = new PermissionSetPopup(this);
      permissionSetPopup.setContent(permission);
      permissionSetPopup.showPopupWindow();
   }

   /**
    * Opens the gallery at once when read access is already granted; otherwise it asks, and a
    * refusal shows the settings hint popup.
    */
   private void openGalleryAndCamera() {
      if (PermissionUtils.isPermissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
         startGalleryAct();
         return;
      }

      rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(granted -> {
         if (granted) {
            startGalleryAct();
         } else {
            showPermissionPop(getString(R.string.permission_show_desc, "图库", getString(R.string.sd_permission)));
         }
      });
   }

   @Override
   public void onSelectWheelContent(int[] types, List<String> selects) {
      // The branch is chosen by how many wheel types are shown: one for height, weight, income or
      // education, two for hometown, three for birthday. The displayed label is the raw selection,
      // while mTempUploadBean receives the server form of the value.
      if (types == null || selects == null || selects.isEmpty()) {
         return;
      }

      int length = types.length;
      if (length == 1) {
         String result = selects.get(0);
         if (types[0] == 4) {
            setTextSizeAndColor(tvHeight, result, false);
            mTempUploadBean.setHeight(splitHeightOrWeight(result));
         } else if (types[0] == 10) {
            setTextSizeAndColor(tvWeight, result, false);
            mTempUploadBean.setWeight(splitHeightOrWeight(result));
         } else if (types[0] == 5) {
            setTextSizeAndColor(tvIncome, result, false);
            mTempUploadBean.setIncome(getIncomeEnum(result));
         } else if (types[0] == 9) {
            setTextSizeAndColor(tvEducation, result, false);
            mTempUploadBean.setEducation(getEducationEnum(result));
         }

      } else if (length == 2) {
         if (types[0] == 6 && types[1] == 7) {
            StringBuilder sb = new StringBuilder();
            int size = selects.size();
            // Two selections are joined as province plus city, with the city left out when the two
            // names match. setUserHometownCode then turns the names into codes.
            if (size == 2) {
               String province = selects.get(0);
               String city = selects.get(1);
               sb.append(province);
               if (!TextUtils.equals(province, city)) {
                  sb.append(city);
               }
            } else {
               for (int i = 0; i < size; i++) {
                  sb.append(selects.get(i));
               }
            }
            setTextSizeAndColor(tvHome, String.valueOf(sb), false);
            setUserHometownCode(selects);
         }
      } else {
         if (types[0] == 1 && types[1] == 2 && types[2] == 3) {
            // Example: ["1990年", "03月", "07日"] is shown as "1990年/03月/07日" and stored as
            // "1990-03-07", and the constellation label is then recomputed from that date.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < selects.size(); i++) {
               sb.append(selects.get(i)).append("/");
            }
            //删除最后一个/
            if (sb.length() > 0) {
               sb.deleteCharAt(sb.length() - 1);
            }

            setTextSizeAndColor(tvBirthday, String.valueOf(sb), false);
            String birth = getFormatBirthday(selects);
            mTempUploadBean.setBirthday(birth);
            setConstellationByLocal();
         }
      }
   }

   /**
    * 身高或体重，提取数字部分
    *
    * @param value 带单位的身高或体重
    * @return 数字部分，无法提取时为"0"
    */
   private String splitHeightOrWeight(String value) {
      // Keeps the number in front of the unit: "170cm" gives "170" and "60kg" gives "60". A value
      // with neither unit, or null, gives "0".
      if (value != null) {
         int index = value.indexOf("cm");
         if (index >= 0) {
            return value.substring(0, index);
         }

         index = value.indexOf("kg");
         if (index >= 0) {
            return value.substring(0, index);
         }
      }

      return "0";
   }

   /**
    * Reverse of showUserIncome: maps a displayed label to its enum value. An unknown label gives
    * "", which counts as a change unless the server value is also "".
    */
   private String getIncomeEnum(String income) {
      String[] incomeArr = getResources().getStringArray(R.array.IncomeStr);
      int index = getIndexOf(incomeArr, income);
      if (index >= 0) {
         return getResources().getStringArray(R.array.IncomeEnum)[index];
      }
      return "";
   }

   private String getEducationEnum(String education) {
      String[] educations = getResources().getStringArray(R.array.EducationStr);
      int index = getIndexOf(educations, education);
      if (index != -1) {
         return getResources().getStringArray(R.array.EducationEnum)[index];
      }
      return "";
   }

   /**
    * Cuts each part at its 年, 月 or 日 character and joins them with dashes. A list that is not
    * exactly three items long gives "1990-01-01".
    */
   private String getFormatBirthday(List<String> selects) {
      if (selects != null && selects.size() == 3) {
         StringBuilder sb = new StringBuilder();
         int index = selects.get(0).indexOf("年");
         sb.append(selects.get(0).substring(0, index)).append("-");

         index = selects.get(1).indexOf("月");
         sb.append(selects.get(1).substring(0, index)).append("-");

         index = selects.get(2).indexOf("日");
         sb.append(selects.get(2).substring(0, index));
         return sb.toString();
      }

      return "1990-01-01";
   }

   /**
    * 根据选择的区域，设置ID
    *
    * @param selects 选中的省和市
    */
   private void setUserHometownCode(List<String> selects) {
      // Turns the chosen names back into codes with the same first-child fallback as
      // showUserHometown. The province code is stored even when no city matches.
      if (selects != null && selects.size() >= 2) {
         List<RegionBean> regionBeanList = wheelPickerPopup.getRegionBeans();
         String province = selects.get(0);
         String city = selects.get(1);
         RegionBean provinceBean = AddressUtils.getRegionBeanFromLabel(regionBeanList, province);

         if (provinceBean != null) {
            mTempUploadBean.setHomeProvince(String.valueOf(provinceBean.getValue()));

            List<RegionBean> cityBeanList = provinceBean.getChildren();
            RegionBean cityBean = AddressUtils.getRegionBeanFromLabel(cityBeanList, city);
            if (cityBean == null) {
               List<RegionBean> districtBeanList = cityBeanList.get(0).getChildren();
               cityBean = AddressUtils.getRegionBeanFromLabel(districtBeanList, city);
            }
            if (cityBean != null) {
               mTempUploadBean.setHomeCity(String.valueOf(cityBean.getValue()));
            }
         }
      }
   }

   private void setConstellationByLocal() {
      // Only the label changes here; checkConstellationEdited later reads the label's text to
      // decide whether to upload it.
      Date birthDate = TimeUtil.getDateFromFormatString(mTempUploadBean.getBirthday());
      if (birthDate != null) {
         String constellation = TimeUtils.getZodiac(birthDate);
         setTextSizeAndColor(tvConstellation, constellation, false);
      }
   }

   @Override
   public void showImageUrls(List<String> imageUrls) {
      // The returned URLs are paired by index with the local paths recorded in
      // uploadPhotoToServer, and only when both lists have the same length. A null or empty answer
      // changes nothing and sends no profile update.
      if (imageUrls != null && !imageUrls.isEmpty()) {
         isHadUpdatePhotos = true;
         List<String> localPaths = presenter.getImageLocalPaths();

         if (localPaths != null && localPaths.size() == imageUrls.size()) {
            for (int i = 0; i < localPaths.size(); i++) {
               adapterImage.setHttpUrlByLocalPath(localPaths.get(i), imageUrls.get(i));
            }
         }

         uploadUserInfoToServer();
      }
   }

   @Override
   public void failedGetImageUrls(Throwable throwable) {
      // Clearing the flag means the next save tries the photo upload again.
      isHadUpdatePhotos = false;
   }

   /**
    * 将修改后的个人信息上传到服务器上
    */
   private void uploadUserInfoToServer() {
      // Each field is sent only when its check says it changed. Text fields are trimmed, and
      // picker fields come from mTempUploadBean.
      Map<String, String> params = new HashMap<>();
      if (checkNickNameEdited()) {
         params.put("nickName", etNick.getText().toString().trim());
      }

      if (checkBirthdayEdited()) {
         params.put("birthday", mTempUploadBean.getBirthday());
      }

      if (checkHeightEdited()) {
         params.put("height", mTempUploadBean.getHeight());
      }

      if (checkWeightEdited()) {
         params.put("weight", mTempUploadBean.getWeight());
      }

      if (checkIncomeEdited()) {
         params.put("income", mTempUploadBean.getIncome());
      }

      if (checkSignatureEdited()) {
         params.put("personalSignature", etFriendSaid.getText().toString().trim());
      }

      if (checkHomeProvinceEdited()) {
         params.put("homeProvince", mTempUploadBean.getHomeProvince());
      }

      if (checkHomeCityEdited()) {
         params.put("homeCity", mTempUploadBean.getHomeCity());
      }

      if (checkEducationEdited()) {
         params.put("education", mTempUploadBean.getEducation());
      }

      if (checkConstellationEdited()) {
         params.put("constellation", tvConstellation.getText().toString());
      }

      if (checkProfessionEdited()) {
         params.put("profession", etJob.getText().toString().trim());
      }

      // The whole ordered photo list is sent on every save. http URLs go as they are, local paths
      // are swapped for their uploaded URL, and local paths without a URL are left out. Example:
      // [u1, /a.jpg→u2, add…] sends "u1,u2".
      List<ImageAudioType> photoList = adapterImage.getData();
      if (!photoList.isEmpty()) {
         StringBuilder builder = new StringBuilder();
         String photoUrl;
         int size = photoList.size();
         for (int i = 0; i < size; i++) {
            photoUrl = photoList.get(i).getUrl();
            if (TextUtils.equals(photoUrl, "ImageEditAdapter_onlyAdd") || photoUrl == null) {
               continue;
            }

            /*
             * 两点要求：
             * 1、去除最后一个逗号
             * 2、如果该图片已经是一个网络链接了，就不需要请求了
             */
            if (photoUrl.startsWith("http")) {
               builder.append(photoUrl).append(",");
            } else {
               String httpUrl = adapterImage.getHttpUrlByLocalPath(photoUrl);

               if (httpUrl != null) {
                  builder.append(httpUrl).append(",");
               }
            }
         }
         if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
            params.put("userPhoto", String.valueOf(builder));
         }
      }

      // Labels are sent as a comma-joined list without the input marker. If every label was
      // removed, the builder stays empty and no personalLabel key is sent.
      if (checkTagLabelEdited()) {
         StringBuilder labelBuilder = new StringBuilder();
         for (int i = 0; i < mPersonalLabels.size(); i++) {
            String tag = mPersonalLabels.get(i);
            if (!TextUtils.equals(tag, "FlowTagAdapter.TAG.Edit.input")) {
               labelBuilder.append(tag).append(",");
            }
         }
         if (labelBuilder.length() > 0) {
            labelBuilder.deleteCharAt(labelBuilder.length() - 1);
            params.put("personalLabel", String.valueOf(labelBuilder));
         }
      }

      // The outcome arrives in showEditUserInfoResult.
      presenter.updateUserInfo(params);
      DialogLoadingUtil.showLoadingDialog(this);
   }

   /**
    * 检查用户有没有编辑过用户照片列表，注意：
    * 1、添加添加按钮超过位置的时候，应该默认为编辑了（放过这个判断，后面会检查）
    * 2、添加图片类型的判断
    *
    * @return true 编辑过
    */
   private boolean checkUserPhotoEdited() {
      // Compares the slots one by one with the server list, padded with add markers. A local path
      // counts as unchanged only when it maps to the server URL at the same index. Example: server
      // [u1, u2] against slots [u2, u1, add, …] differs at slot 0, so it returns true.
      List<String> photoList = mUserInfoFrom == null ? null : mUserInfoFrom.getUserPhoto();
      List<ImageAudioType> photoTypeList = adapterImage.getData();
      if (photoList == null || photoList.size() == 0) {
         // 原来没有图片时，第一张仍是 '添加类型'图片，说明用户什么都没有修改哦
         if (photoTypeList.isEmpty()) {
            return false;
         }
         return !TextUtils.equals(photoTypeList.get(0).getUrl(), "ImageEditAdapter_onlyAdd");
      }

      int serverDataSize = photoList.size(); // 最大为maxSelectedPhotos
      int count = photoTypeList.size();// 一定为maxSelectedPhotos
      String serverUrl;
      String localUrl;
      for (int i = 0; i < count; i++) {
         // 要特别注意，当说在原来索引对应的位置的时候，说明没有新添加的图片
         localUrl = photoTypeList.get(i).getUrl();
         serverUrl = i < serverDataSize ? photoList.get(i) : "ImageEditAdapter_onlyAdd";

         // 例如，原来只有两张图片，第三张是添加类型图片，这个时候，当第三张图片不是添加图片，也不是网络地址，
         // 很可能是刚刚新添加的图片，当然也可能是原来的封面或者第二张被替换过了
         if (!localUrl.startsWith("http") && !TextUtils.equals(serverUrl, "ImageEditAdapter_onlyAdd")) {
            //查看是否是原来图片的
            String httpUrl = adapterImage.getHttpUrlByLocalPath(localUrl);
            if (!TextUtils.equals(httpUrl, serverUrl)) {
               return true;
            }
         } else {
            // 当目前索引指向图片与原来图片不同，那么可能图片更换顺序、可能替换了，总之可以判定图片编辑过了
            if (!TextUtils.equals(serverUrl, localUrl)) {
               return true;
            }
         }

      }

      return false;
   }

   /**
    * 判断昵称有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkNickNameEdited() {
      // A blank nickname counts as unchanged, so clearing the field never sends an empty name.
      String nickName = etNick.getText().toString().trim();
      return !TextUtils.isEmpty(nickName) && !TextUtils.equals(nickName, mUserInfoFrom.getNickName());
   }

   /**
    * 判断生日有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkBirthdayEdited() {
      // The picker-based checks all follow one rule: a field counts as changed only when a value
      // was chosen and it differs from the server's value.
      String birthday = mTempUploadBean.getBirthday();
      return birthday != null && !TextUtils.equals(birthday, mUserInfoFrom.getBirthday());
   }

   /**
    * 判断身高有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkHeightEdited() {
      String newHeightStr = mTempUploadBean.getHeight();
      return newHeightStr != null && !TextUtils.equals(newHeightStr, mUserInfoFrom.getHeight());
   }

   /**
    * 判断体重有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkWeightEdited() {
      String newWeightStr = mTempUploadBean.getWeight();
      return newWeightStr != null && !TextUtils.equals(newWeightStr, mUserInfoFrom.getWeight());
   }

   /**
    * 判断月收入有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkIncomeEdited() {
      String newIncomeStr = mTempUploadBean.getIncome();
      return newIncomeStr != null && !TextUtils.equals(newIncomeStr, mUserInfoFrom.getIncome());
   }

   /**
    * 判断签名有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkSignatureEdited() {
      String signatureStr = etFriendSaid.getText().toString().trim();
      // As with the nickname, a blank signature is never treated as an edit.
      return !TextUtils.equals(signatureStr, mUserInfoFrom.getPersonalSignature()) && !TextUtils.isEmpty(signatureStr);
   }

   /**
    * 判断个人标签有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkTagLabelEdited() {
      // When the server had no labels, anything beyond the lone input marker counts as an edit.
      List<String> labels = mUserInfoFrom.getPersonalLabel();
      if (labels == null || labels.size() == 0) {
         if (mPersonalLabels.size() > 1) {
            return true;
         }
         if (mPersonalLabels.size() == 0) {
            return false;
         }
         return !mPersonalLabels.get(0).equals("FlowTagAdapter.TAG.Edit.input");
      }

      int labelSize = labels.size();
      int personLabelSize = mPersonalLabels.size();
      // The marker is left out of the count before comparing sizes. The lists are then compared
      // position by position from the end, so reordering also counts as an edit: [a, b] against
      // [b, a, marker] differs at index 1.
      int target = mPersonalLabels.contains("FlowTagAdapter.TAG.Edit.input") ? personLabelSize - 1 : personLabelSize;
      if (labelSize != target) {
         return true;
      }

      for (int i = labelSize - 1; i >= 0; i--) {
         if (i >= mPersonalLabels.size()) {
            return true;
         }
         if (!TextUtils.equals(labels.get(i), mPersonalLabels.get(i))) {
            return true;
         }
      }
      return false;
   }

   /**
    * 判断家乡有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkHomeProvinceEdited() {
      String proId = mTempUploadBean.getHomeProvince();
      return proId != null && !TextUtils.equals(proId, mUserInfoFrom.getHomeProvince());
   }

   /**
    * 判断家乡有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkHomeCityEdited() {
      String cityId = mTempUploadBean.getHomeCity();
      return cityId != null && !TextUtils.equals(cityId, mUserInfoFrom.getHomeCity());
   }

   /**
    * 判断学历有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkEducationEdited() {
      String newEduStr = mTempUploadBean.getEducation();
      return newEduStr != null && !TextUtils.equals(newEduStr, mUserInfoFrom.getEducation());
   }

   /**
    * 判断星座有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkConstellationEdited() {
      String newConstellationStr = tvConstellation.getText().toString();
      // The placeholder text shown before any constellation is set is excluded, so an untouched
      // label does not count as a change.
      return !TextUtils.equals(newConstellationStr, getString(R.string.please_set_constellation))
            && !TextUtils.equals(newConstellationStr, mUserInfoFrom.getConstellation());
   }

   /**
    * 判断职业有没有编辑过
    *
    * @return true 编辑过
    */
   private boolean checkProfessionEdited() {
      String newWorkStr = etJob.getText().toString().trim();
      // A blank job counts as unchanged, like the nickname.
      return !TextUtils.isEmpty(newWorkStr) && !TextUtils.equals(newWorkStr, mUserInfoFrom.getProfession());
   }

   @Override
   public void showUserDetailInfo(UserInfoBean data) {
      // A null answer shows the data-error image unless the empty view is already visible. A real
      // answer replaces the baseline, restores the save text and refills every view through
      // setUserInfo.
      if (data == null) {
         if (emptyView.getVisibility() != View.VISIBLE) {
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.INVISIBLE);

            emptyImage.setImageResource(R.mipmap.ic_data_error);
         }
      } else {
         mUserInfoFrom = data;

         tvHeaderRightTxt.setText(R.string.save);
         if (scrollView.getVisibility() != View.VISIBLE) {
            scrollView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
         }
         setUserInfo();
      }
   }

   @Override
   public void failedGetUserDetail(String msg) {
      emptyView.setVisibility(View.VISIBLE);
      scrollView.setVisibility(View.INVISIBLE);
      // A message containing "网络" chooses the network-error image; any other or empty message gets
      // the data-error image.
      if (!TextUtils.isEmpty(msg) && msg.contains("网络")) {
         emptyImage.setImageResource(R.mipmap.ic_network_error);
      } else {
         emptyImage.setImageResource(R.mipmap.ic_data_error);
      }
   }

   @Override
   public void showEditUserInfoResult(int code, String msg) {
      // Code 100 sets the boolean preference "key_gallery_audit_fail_flag" in the "magnify_class"
      // store, returns RESULT_OK and closes the screen; any other code only toasts the server
      // message.
      if (code == 100) {
         SPUtils.getInstance("magnify_class").put("key_gallery_audit_fail_flag", true);
         setResult(RESULT_OK);
         finish();
      } else {
         ToastUtils.showRoundRectToast(msg);
      }
   }

   @Override
   public void failedEditUserInfo(Throwable throwable) {
   }
}
