/*
 * Maps an image name to its R.mipmap resource id by reflection; a null name, or one with no
 * matching field, gives 0.
 */
package com.samsung.speaker.utils;

import com.samsung.speaker.R;

/**
 * 反射工具
 *
 */
public class UtilsTools {
    public static int getImageIdByName(String name) {
        int drawableId = 0;
        if (null != name) {
            // Cuts at the first dot, so "icon_song.png" looks up the field icon_song.
            int dotIndex = name.indexOf(".");
            if (dotIndex != -1) {
                name = name.substring(0, name.indexOf("."));
            }

            try {
                drawableId = R.mipmap.class.getDeclaredField(name).getInt(null);
            } catch (Exception e) {
                drawableId = 0;
            }
        }
        return drawableId;
    }

}
