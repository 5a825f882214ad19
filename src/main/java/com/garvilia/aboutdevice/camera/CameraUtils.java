/*
 * Names six ImageFormat constants for the camera screen; any other int returns the fixed English
 * text "Unknown" rather than a string resource.
 */
package com.garvilia.aboutdevice.camera;

import android.graphics.ImageFormat;

public class CameraUtils {

    /**
     * The name of an ImageFormat constant, as Camera.Parameters.getPictureFormat gives it.
     */
    public static String getPictureFormatStrFromInt(int format) {
        switch (format) {
            case ImageFormat.JPEG:
                return "JPEG";
            case ImageFormat.NV16:
                return "NV16";
            case ImageFormat.NV21:
                return "NV21";
            case ImageFormat.RGB_565:
                return "RGB_565";
            case ImageFormat.YUY2:
                return "YUY2";
            case ImageFormat.YV12:
                return "YV12";
            default:
                return "Unknown";
        }
    }
}
