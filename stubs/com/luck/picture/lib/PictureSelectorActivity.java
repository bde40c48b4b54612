/**
 * Stand-in for PictureSelector's picker screen: a grid of the device's images (MediaStore), tap to select, "完成"
 * to return them; with SINGLE and isSingleDirectReturn a tap returns at once. Each picked image is copied into the
 * app's files (androidQToPath, from Android 10 on), cropped in the centre to the aspect ratio when crop is on
 * (cutPath) and compressed to JPEG when compress is on (compressPath; files up to minimumCompressSize KB are kept
 * as they are). The result goes to the OnResultCallbackListener, or else back in the result Intent.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ContentUris;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectorActivity extends Activity {

    private static class Image {
        Uri uri;
        String path;
        String name;
        long size;
    }

    private PictureSelectionConfig config;
    private final List<Image> images = new ArrayList<>();
    private final List<Image> selected = new ArrayList<>();
    private TextView tvDone;
    private GridView gridView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = (PictureSelectionConfig) getIntent().getSerializableExtra(PictureSelectionModel.EXTRA_CONFIG);
        if (config == null) {
            config = new PictureSelectionConfig();
        }
        if (config.themeStyleId != 0) {
            setTheme(config.themeStyleId);
        }
        super.onCreate(savedInstanceState);
        loadImages();
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout bar = new FrameLayout(this);
        bar.setBackgroundColor(Color.DKGRAY);
        TextView tvCancel = barText("取消", padding, Gravity.START | Gravity.CENTER_VERTICAL);
        tvCancel.setOnClickListener(v -> cancel());
        bar.addView(tvCancel);
        bar.addView(barText("相册", padding, Gravity.CENTER));
        tvDone = barText("", padding, Gravity.END | Gravity.CENTER_VERTICAL);
        tvDone.setOnClickListener(v -> {
            if (selected.size() >= Math.max(1, config.minSelectNum)) {
                returnSelection();
            }
        });
        bar.addView(tvDone);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        gridView = new GridView(this);
        gridView.setNumColumns(Math.max(1, config.imageSpanCount));
        gridView.setAdapter(new ImageAdapter());
        gridView.setOnItemClickListener((parent, view, position, id) -> onImageClick(images.get(position)));
        root.addView(gridView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        updateDone();
    }

    private TextView barText(String text, int padding, int gravity) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    private void loadImages() {
        // Only images of the external MediaStore volume are listed, newest first, in one grid.
        // config.chooseMode is never read, so asking for another media type still lists only
        // images. The library instead lists the chosen media type and lets the user switch between
        // albums.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.SIZE, MediaStore.Images.Media.DISPLAY_NAME};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                Image image = new Image();
                image.uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        cursor.getLong(0));
                image.path = SdkVersionUtils.checkedAndroid_Q() ? image.uri.toString() : cursor.getString(1);
                image.size = cursor.getLong(2);
                image.name = cursor.getString(3);
                images.add(image);
            }
        }
    }

    private void onImageClick(Image image) {
        if (config.selectionMode == PictureConfig.SINGLE) {
            selected.clear();
            selected.add(image);
            if (config.isSingleDirectReturn) {
                returnSelection();
                return;
            }
        } else if (selected.contains(image)) {
            selected.remove(image);
        } else if (selected.size() < config.maxSelectNum) {
            selected.add(image);
        } else {
            Toast.makeText(this, "最多选择" + config.maxSelectNum + "张", Toast.LENGTH_SHORT).show();
        }
        ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
        updateDone();
    }

    private void updateDone() {
        int max = config.selectionMode == PictureConfig.SINGLE ? 1 : config.maxSelectNum;
        tvDone.setText("完成(" + selected.size() + "/" + max + ")");
        tvDone.setEnabled(selected.size() >= Math.max(1, config.minSelectNum));
    }

    private void returnSelection() {
        ArrayList<LocalMedia> result = new ArrayList<>();
        try {
            for (Image image : selected) {
                result.add(toLocalMedia(image));
            }
        } catch (IOException e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return;
        }
        OnResultCallbackListener<LocalMedia> listener = PictureSelectionModel.resultListener;
        PictureSelectionModel.resultListener = null;
        if (listener != null) {
            listener.onResult(result);
        } else {
            setResult(RESULT_OK, PictureSelector.putIntentResult(result));
        }
        finish();
    }

    private void cancel() {
        OnResultCallbackListener<LocalMedia> listener = PictureSelectionModel.resultListener;
        PictureSelectionModel.resultListener = null;
        if (listener != null) {
            listener.onCancel();
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    private LocalMedia toLocalMedia(Image image) throws IOException {
        LocalMedia media = new LocalMedia();
        media.setPath(image.path);
        media.setSize(image.size);
        File dir = new File(getFilesDir(), "PictureSelector");
        dir.mkdirs();
        String name = Long.toHexString(System.nanoTime());
        File source = new File(dir, name + "_" + (image.name == null ? "image" : image.name));
        try (InputStream in = getContentResolver().openInputStream(image.uri);
             OutputStream out = new FileOutputStream(source)) {
            if (in == null) throw new IOException("no data: " + image.uri);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        if (SdkVersionUtils.checkedAndroid_Q()) {
            media.setAndroidQToPath(source.getPath());
        }
        File input = source;
        if (config.enableCrop) {
            Bitmap bitmap = decode(source);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int x = config.aspectRatioX, y = config.aspectRatioY;
            if (x > 0 && y > 0) {
                if ((long) width * y > (long) height * x) {
                    width = Math.max(1, height * x / y);
                } else {
                    height = Math.max(1, width * y / x);
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                    (bitmap.getHeight() - height) / 2, width, height);
            input = writeJpeg(cropped, new File(dir, name + "_crop.jpg"));
            media.setCut(true);
            media.setCutPath(input.getPath());
        }
        if (config.isCompress) {
            File compressed = input.length() > config.minimumCompressSize * 1024L
                    ? writeJpeg(decode(input), new File(dir, name + "_compress.jpg")) : input;
            media.setCompressed(true);
            media.setCompressPath(compressed.getPath());
        }
        return media;
    }

    /** Decodes a file, halved until its longer side is at most 2048 px. */
    private static Bitmap decode(File file) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) throw new IOException("not an image: " + file);
        return bitmap;
    }

    private File writeJpeg(Bitmap bitmap, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, config.compressQuality, out);
        }
        return target;
    }

    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(PictureSelectorActivity.this) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                    }
                };
                ImageView imageView = new ImageView(PictureSelectorActivity.this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            Image image = images.get(position);
            ImageView imageView = (ImageView) cell.getChildAt(0);
            if (PictureSelectionModel.imageEngine != null) {
                PictureSelectionModel.imageEngine.loadImage(PictureSelectorActivity.this, image.uri.toString(),
                        imageView);
            } else {
                imageView.setImageURI(image.uri);
            }
            cell.setForeground(selected.contains(image) ? new ColorDrawable(0x8000A0FF) : null);
            return cell;
        }
    }
}
