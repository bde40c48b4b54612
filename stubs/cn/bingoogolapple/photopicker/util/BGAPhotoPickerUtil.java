/** Stand-in for BGAPhotoPicker's BGAPhotoPickerUtil: the screen width, read from the system display metrics. */
package cn.bingoogolapple.photopicker.util;

import android.content.res.Resources;

public class BGAPhotoPickerUtil {

    private BGAPhotoPickerUtil() {
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
