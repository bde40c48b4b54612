/** Stand-in for PictureSelector's PictureConfig: selection modes and the result extra. */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int MULTIPLE = 2;
    /** Intent extra holding the picked LocalMedia list (a Parcelable ArrayList). */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private PictureConfig() {
    }
}
