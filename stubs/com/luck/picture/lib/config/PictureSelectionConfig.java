/** Stand-in for PictureSelector's PictureSelectionConfig: the gallery settings handed to the picker activity. */
package com.luck.picture.lib.config;

import java.io.Serializable;

public class PictureSelectionConfig implements Serializable {
    public int chooseMode;
    public int themeStyleId;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean isSingleDirectReturn;
    public boolean enableCrop;
    public int aspectRatioX;
    public int aspectRatioY;
    public boolean isCompress;
    public int compressQuality = 90;
    /** Files up to this many KB are not compressed again. */
    public int minimumCompressSize = 100;
}
