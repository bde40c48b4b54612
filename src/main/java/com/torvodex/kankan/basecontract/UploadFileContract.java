/*
 * MVP contract for uploading images: the presenter takes multipart parts, and the view receives
 * either a URL list (null when the server rejects the upload) or the request error.
 */
package com.torvodex.kankan.basecontract;

import com.torvodex.kankan.widget.library.base.mvp.BasePresenter;
import com.torvodex.kankan.widget.library.base.mvp.BaseView;

import java.util.List;

import okhttp3.MultipartBody;

/**
 * 上传文件：/common/uploadFile
 */
public class UploadFileContract {

    public interface View extends BaseView {
        void showImageUrls(List<String> imageUrls);

        void failedGetImageUrls(Throwable throwable);
    }

    public interface Presenter extends BasePresenter {
        void uploadImage(List<MultipartBody.Part> parts);
    }
}
