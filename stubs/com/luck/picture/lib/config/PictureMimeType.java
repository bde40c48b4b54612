/** Stand-in for PictureSelector's PictureMimeType: the kind of media a gallery opens for. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    /** Images only. */
    public static int ofImage() {
        return 1;
    }
}
