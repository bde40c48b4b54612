/*
 * Records a voice signature of up to MAX_SECONDS into a cache file and lets the user play it back,
 * delete it and save it. Playback uses either the new recording or the saved URL passed in with
 * the intent. mRecorder is non-null while recording and mPlayer is non-null while playing, and
 * most handlers check these first so the two modes never run together. Saving takes one of two
 * paths. With a new file, the presenter uploads it and the URL that comes back in showImageUrls
 * goes to updatePersonalVoice. Without one, an empty URL is sent, which clears the saved voice.
 * The result comes back in showUpdatePersonalVoiceRes.
 */
package com.torvodex.kankan.ui.mine.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pedaily.yc.ycdialoglib.toast.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torvodex.kankan.R;
import com.torvodex.kankan.base.app.BaseCustomActivity;
import com.torvodex.kankan.ui.mine.contract.VoiceRecordContract;
import com.torvodex.kankan.ui.mine.presenter.VoiceRecordPresenter;
import com.torvodex.kankan.widget.WaveView;
import com.torvodex.kankan.widget.library.http.ExceptionUtils;
import com.torvodex.kankan.widget.library.utils.DialogLoadingUtil;
import com.torvodex.kankan.widget.popup.PermissionSetPopup;

import java.io.File;
import java.io.IOException;
import java.util.List;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 语音签名：点击录音按钮开始/结束录音（最长60秒），可试听、删除，保存时上传录音并更新个人语音
 */
public class VoiceRecordActivity extends BaseCustomActivity implements VoiceRecordContract.View {

    /**
     * 已保存的语音签名地址
     */
    public static final String TAG = "VoiceRecordActivity.Personal.Sound";
    /**
     * Recording cap in seconds and also the progress bar maximum, so each tick moves the bar one
     * step.
     */
    private static final int MAX_SECONDS = 60;

    @BindView(R.id.fl_act_vr_header_root)
    FrameLayout flHeaderRoot;
    @BindView(R.id.wave_act_vr)
    WaveView mWaveView;
    @BindView(R.id.view_header_comment_root)
    View headerView;
    @BindView(R.id.tv_headerview_center_txt)
    TextView tvHeaderTitle;
    @BindView(R.id.ll_act_vr_center_container)
    LinearLayout llCenterContainer;
    @BindView(R.id.iv_act_vr_voice_image)
    ImageView ivVoiceImg;
    @BindView(R.id.tv_act_vr_times)
    TextView tvSeconds;
    @BindView(R.id.pbar_act_vr)
    ProgressBar pBar;
    @BindView(R.id.tv_act_vr_play)
    TextView tvPlayBtn;
    @BindView(R.id.tv_act_vr_btn)
    TextView tvRecordBtn;
    @BindView(R.id.tv_act_vr_delete_btn)
    TextView tvDeleteBtn;
    @BindView(R.id.ctl_act_vr_anim_container)
    ConstraintLayout ctlAnimContainer;
    @BindView(R.id.iv_act_vr_anim_left)
    ImageView ivAnimLeft;
    @BindView(R.id.iv_act_vr_anim_right)
    ImageView ivAnimRight;
    @BindView(R.id.tv_act_vr_anim_desc)
    TextView tvAnimDesc;

    private VoiceRecordPresenter presenter;
    /**
     * Main-looper handler that posts the once-a-second record ticks; removing its callbacks stops
     * the count.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null while a recording is in progress; the record button, playback and save use it to
     * tell recording from idle.
     */
    private MediaRecorder mRecorder;
    /**
     * Non-null from a play request until stopPlay releases it, so it also serves as the play/stop
     * toggle state.
     */
    private MediaPlayer mPlayer;
    /**
     * 进入页面时已保存的语音地址
     */
    private String mSavedUrl;
    /**
     * 当前的语音地址（删除后为空）
     */
    private String mVoiceUrl;
    /**
     * 新录制、未保存的录音
     */
    private File mVoiceFile;
    /**
     * Seconds counted in the current recording, raised only by mRecordTick.
     */
    private int mSeconds;

    /**
     * First posted one second after recording starts. At the 60th run mSeconds reaches
     * MAX_SECONDS, so stopRecord ends the recording instead of posting a 61st tick.
     */
    private final Runnable mRecordTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            showSeconds(mSeconds);
            if (mSeconds >= MAX_SECONDS) {
                stopRecord();
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public int getContentView() {
        return R.layout.activity_voice_record;
    }

    @Override
    protected void initBundleData(Bundle bundle) {
        // TAG is the extra key carrying the saved URL; it is null or empty when no voice was
        // saved, which hides play and delete.
        mSavedUrl = getIntent().getStringExtra(TAG);
        // Both start equal, so refreshVoiceState hides the save action until the user records or
        // deletes.
        mVoiceUrl = mSavedUrl;
    }

    @Override
    public void initView() {
        setHeaderTitle(R.string.mine_voice);
        setHeaderLeftLogo(R.mipmap.ic_back_left_black, view -> finish());
        pBar.setMax(MAX_SECONDS);
        showSeconds(0);
        refreshVoiceState();
    }

    @Override
    public void initListener() {
        // One button toggles: it stops an active recording, or checks the permission and starts a
        // new one.
        tvRecordBtn.setOnClickListener(v -> {
            if (mRecorder != null) {
                stopRecord();
            } else {
                applyRecordPermission();
            }
        });
    }

    @Override
    public void initData() {
        // The flag says whether a voice already existed; it returns as isEditVoice to choose
        // between the "modified" and "saved" toasts.
        presenter = new VoiceRecordPresenter(this, !TextUtils.isEmpty(mSavedUrl));
    }

    /**
     * 有语音时可试听、删除；有改动时可保存
     */
    private void refreshVoiceState() {
        // A voice exists if there is an unsaved recording or a non-empty URL.
        boolean hasVoice = mVoiceFile != null || !TextUtils.isEmpty(mVoiceUrl);
        tvPlayBtn.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
        tvDeleteBtn.setVisibility(hasVoice ? View.VISIBLE : View.GONE);
        tvRecordBtn.setText(hasVoice ? R.string.voice_record_again : R.string.voice_record_start);
        // Save appears when there is a new recording or the URL differs from the one on entry. For
        // example, entering with a saved URL and deleting it sets mVoiceUrl to null, which
        // differs, so save appears.
        if (mVoiceFile != null || !TextUtils.equals(mVoiceUrl, mSavedUrl)) {
            setHeaderRightTxt(R.string.voice_record_save, v -> saveVoice());
        } else {
            // Nothing has changed, so the header's right-hand save text is hidden.
            findViewById(R.id.tv_headerview_right_txt).setVisibility(View.GONE);
        }
    }

    private void showSeconds(int seconds) {
        // The bar's maximum is MAX_SECONDS, so 30 seconds fills half of it.
        tvSeconds.setText(getString(R.string.voice_seconds_x, seconds));
        pBar.setProgress(seconds);
    }

    private void applyRecordPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // If the permission is already granted, recording starts without a prompt.
        if (rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO)) {
            startRecord();
            return;
        }
        rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (granted) {
                startRecord();
            } else {
                // On denial a popup explains the missing record permission and no recording
                // starts.
                PermissionSetPopup popup = new PermissionSetPopup(this);
                popup.setContent(getString(R.string.permission_show_desc, getString(R.string.mine_voice),
                        getString(R.string.record_permission)));
                popup.showPopupWindow();
            }
        });
    }

    private void startRecord() {
        // Any playback is stopped first so the player and recorder are not active together.
        stopPlay();
        // Each recording reuses one cache file, deleted first, so a new recording replaces any
        // earlier unsaved one.
        File file = new File(getCacheDir(), "voice_sign.aac");
        file.delete();
        // Cleared before starting so a failed start leaves no recording behind.
        mVoiceFile = null;
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(file.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException | RuntimeException e) {
            // On failure the recorder is released and nulled so the button returns to its start
            // state.
            mRecorder.release();
            mRecorder = null;
            ToastUtils.showRoundRectToast(getString(R.string.voice_record_failed));
            return;
        }
        // Assigned only after start() succeeds.
        mVoiceFile = file;
        mSeconds = 0;
        showSeconds(0);
        ctlAnimContainer.setVisibility(View.VISIBLE);
        tvRecordBtn.setText(R.string.voice_record_stop);
        // Play and delete are hidden while recording; refreshVoiceState in stopRecord shows them
        // again.
        tvPlayBtn.setVisibility(View.GONE);
        tvDeleteBtn.setVisibility(View.GONE);
        mWaveView.start();
        mHandler.postDelayed(mRecordTick, 1000);
    }

    private void stopRecord() {
        // Cancels the pending tick first; otherwise a tick queued after a button stop could call
        // stopRecord again once mRecorder is null.
        mHandler.removeCallbacks(mRecordTick);
        boolean recorded = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间过短等，没有录到数据
            recorded = false;
        }
        mRecorder.release();
        mRecorder = null;
        mWaveView.stop();
        ctlAnimContainer.setVisibility(View.GONE);
        // A failed stop, a missing file or an empty file discards the recording and resets the
        // counter. Otherwise the file stays as the unsaved voice and the display keeps its length.
        if (!recorded || !mVoiceFile.exists() || mVoiceFile.length() == 0) {
            mVoiceFile.delete();
            mVoiceFile = null;
            showSeconds(0);
            ToastUtils.showRoundRectToast(getString(R.string.voice_record_failed));
        }
        refreshVoiceState();
    }

    /**
     * 试听 / 停止试听
     */
    @OnClick({R.id.ll_act_vr_center_container, R.id.tv_act_vr_play})
    public void doPlayVoice(View view) {
        // Taps are ignored while recording.
        if (mRecorder != null) {
            return;
        }
        // A second tap during playback stops it.
        if (mPlayer != null) {
            stopPlay();
            return;
        }
        // A new recording takes precedence over the saved URL.
        String source = mVoiceFile != null ? mVoiceFile.getAbsolutePath() : mVoiceUrl;
        if (TextUtils.isEmpty(source)) {
            ToastUtils.showRoundRectToast(getString(R.string.voice_record_empty));
            return;
        }
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(mp -> {
            mp.start();
            mWaveView.start();
            tvPlayBtn.setText(R.string.voice_play_stop);
            if (mVoiceFile == null) {
                // Only for the saved URL, since a local recording's length is already shown from
                // the ticks; getDuration is in milliseconds, so 12500 shows as 12.
                showSeconds(mp.getDuration() / 1000);
            }
        });
        // Natural end of playback resets the button and the wave.
        mPlayer.setOnCompletionListener(mp -> stopPlay());
        mPlayer.setOnErrorListener((mp, what, extra) -> {
            stopPlay();
            ToastUtils.showRoundRectToast(getString(R.string.voice_play_failed));
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            mPlayer.setDataSource(source);
            // Prepares asynchronously; playback starts in the prepared listener.
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            stopPlay();
            ToastUtils.showRoundRectToast(getString(R.string.voice_play_failed));
        }
    }

    private void stopPlay() {
        if (mPlayer != null) {
            // The player is released, not paused, so every play request builds a new one.
            mPlayer.release();
            mPlayer = null;
            mWaveView.stop();
            tvPlayBtn.setText(R.string.voice_play);
        }
    }

    /**
     * 删除语音：先删新录音，再删已保存的语音（保存后生效）
     */
    @OnClick(R.id.tv_act_vr_delete_btn)
    public void doDeleteVoice(View view) {
        stopPlay();
        // The first delete removes an unsaved recording; only when there is none is the saved URL
        // cleared, and that takes effect on save.
        if (mVoiceFile != null) {
            mVoiceFile.delete();
            mVoiceFile = null;
        } else {
            mVoiceUrl = null;
        }
        showSeconds(0);
        refreshVoiceState();
    }

    private void saveVoice() {
        // Ignored while recording so an unfinished file is not sent.
        if (mRecorder != null) {
            return;
        }
        stopPlay();
        DialogLoadingUtil.showLoadingDialog(this);
        // Save is only offered without a file when the URL was deleted, so an empty URL clears the
        // voice.
        if (mVoiceFile == null) {
            presenter.updatePersonalVoice("");
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file goes through the presenter's upload as a multipart form with these fields; the
        // resulting URL arrives in showImageUrls.
        builder.addFormDataPart("type", "2");
        builder.addFormDataPart("imageFile", mVoiceFile.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), mVoiceFile));
        presenter.uploadImage(builder.build().parts());
    }

    @Override
    public void showImageUrls(List<String> imageUrls) {
        // Only a non-empty first URL continues to the profile update; a null or empty result stops
        // here.
        if (imageUrls != null && !imageUrls.isEmpty() && !TextUtils.isEmpty(imageUrls.get(0))) {
            DialogLoadingUtil.showLoadingDialog(this);
            presenter.updatePersonalVoice(imageUrls.get(0));
        }
    }

    @Override
    public void failedGetImageUrls(Throwable throwable) {
    }

    @Override
    public void showUpdatePersonalVoiceRes(boolean isEditVoice, int resultCode, String msg) {
        // 100 is the success code; RESULT_OK tells the caller the voice changed before the page
        // closes.
        if (resultCode == 100) {
            ToastUtils.showRoundRectToast(getString(isEditVoice ? R.string.voice_sign_modified : R.string.voice_sign_saved));
            setResult(RESULT_OK);
            finish();
        } else {
            ExceptionUtils.serviceException(resultCode, msg);
        }
    }

    @Override
    public void failedUpdateVoice(boolean isEditVoice, Throwable t) {
        ExceptionUtils.handleException(t);
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlay();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending tick so none runs after destroy.
        mHandler.removeCallbacksAndMessages(null);
        // A recording still in progress is released here without calling stop.
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        stopPlay();
        if (presenter != null) {
            presenter.unSubscribe();
        }
        super.onDestroy();
    }
}
