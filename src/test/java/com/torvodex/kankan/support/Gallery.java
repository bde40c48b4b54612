/*
 * Serves one image through the MediaStore authority so the app's gallery code finds it. put()
 * writes the image file, installs this provider, registers a stream for the image's content URI
 * and grants read-storage permission. query and the stream supplier both read the static image
 * field that put() sets, so put() must run before the app asks for the gallery. insert, delete and
 * update change nothing.
 */
package com.torvodex.kankan.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import javax.imageio.ImageIO;

/** Test support: the device's gallery, one image served as MediaStore would, readable once {@link #put()} ran. */
public class Gallery extends ContentProvider {
    /**
     * Null until put() runs. Shared by query(), which reports its path, size and name, and by the
     * stream supplier, which opens it.
     */
    static File image;

    public static void put() throws Exception {
        image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        // A new TYPE_INT_RGB image starts all zero, so this writes a black 300 x 500 PNG that has
        // a real length before any row reports it.
        ImageIO.write(new BufferedImage(300, 500, BufferedImage.TYPE_INT_RGB), "png", image);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), () -> {
                    try {
                        return new FileInputStream(image);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Only a four-column projection gets a row. Its values go in the order id, path, byte
        // length, file name, so the caller's columns must come in that order. Any other projection
        // gets an empty cursor.
        if (projection.length == 4) {
            cursor.addRow(new Object[]{1L, image.getPath(), image.length(), image.getName()});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
