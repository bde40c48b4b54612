/**
 * Stand-in for BGAPhotoPicker's BGAPhotoPreviewActivity and its IntentBuilder: pages through the photos (paths or
 * URLs, loaded with Glide) from the current position, shows "n/N", and closes on a tap. With a save folder, a save
 * button copies the shown photo (as Glide fetched it) into that folder.
 */
package cn.bingoogolapple.photopicker.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class BGAPhotoPreviewActivity extends Activity {
    private static final String EXTRA_PREVIEW_PHOTOS = "EXTRA_PREVIEW_PHOTOS";
    private static final String EXTRA_CURRENT_POSITION = "EXTRA_CURRENT_POSITION";
    private static final String EXTRA_SAVE_IMG_DIR = "EXTRA_SAVE_IMG_DIR";

    public static class IntentBuilder {
        private final Intent intent;

        public IntentBuilder(Context context) {
            intent = new Intent(context, BGAPhotoPreviewActivity.class);
        }

        public IntentBuilder previewPhotos(ArrayList<String> photos) {
            intent.putStringArrayListExtra(EXTRA_PREVIEW_PHOTOS, photos);
            return this;
        }

        public IntentBuilder previewPhoto(String photo) {
            ArrayList<String> photos = new ArrayList<>();
            photos.add(photo);
            return previewPhotos(photos);
        }

        public IntentBuilder currentPosition(int position) {
            intent.putExtra(EXTRA_CURRENT_POSITION, position);
            return this;
        }

        /** The folder the save button copies into; without it no save button is shown. */
        public IntentBuilder saveImgDir(File dir) {
            intent.putExtra(EXTRA_SAVE_IMG_DIR, dir);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }

    private ArrayList<String> photos;
    private ViewPager viewPager;
    private TextView tvIndex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photos = getIntent().getStringArrayListExtra(EXTRA_PREVIEW_PHOTOS);
        if (photos == null) {
            photos = new ArrayList<>();
        }
        File saveDir = (File) getIntent().getSerializableExtra(EXTRA_SAVE_IMG_DIR);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        viewPager = new ViewPager(this);
        viewPager.setId(View.generateViewId());
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Each page is a plain ImageView, so photos cannot be pinch-zoomed in this stub,
                // unlike the library's preview screen, whose pages can be zoomed.
                ImageView imageView = new ImageView(BGAPhotoPreviewActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(v -> finish());
                container.addView(imageView);
                Glide.with(BGAPhotoPreviewActivity.this).load(photos.get(position)).into(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        tvIndex = new TextView(this);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setPadding(padding, padding, padding, padding);
        root.addView(tvIndex, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        if (saveDir != null) {
            TextView tvSave = new TextView(this);
            tvSave.setText("保存");
            tvSave.setTextColor(Color.WHITE);
            tvSave.setPadding(padding, padding, padding, padding);
            tvSave.setOnClickListener(v -> saveCurrentPhoto(saveDir));
            root.addView(tvSave, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        setContentView(root);
        int position = getIntent().getIntExtra(EXTRA_CURRENT_POSITION, 0);
        viewPager.setCurrentItem(Math.max(0, Math.min(position, photos.size() - 1)), false);
        updateIndex();
    }

    private void updateIndex() {
        tvIndex.setText(photos.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + photos.size());
    }

    private void saveCurrentPhoto(File saveDir) {
        if (photos.isEmpty()) return;
        String photo = photos.get(viewPager.getCurrentItem());
        Glide.with(this).downloadOnly().load(photo).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                String name = Integer.toHexString(photo.hashCode()) + ".jpg";
                File target = new File(saveDir, name);
                saveDir.mkdirs();
                try (InputStream in = new FileInputStream(resource); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    Toast.makeText(BGAPhotoPreviewActivity.this, "已保存到 " + target.getPath(),
                            Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    Toast.makeText(BGAPhotoPreviewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                Toast.makeText(BGAPhotoPreviewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
