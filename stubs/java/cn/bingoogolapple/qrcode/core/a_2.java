// Stand-in for the QR library's helper class (obfuscated BGAQRCode build, not served): logging and
// the picture pre-processing step.
package cn.bingoogolapple.qrcode.core;

import android.graphics.Bitmap;
import android.util.Log;

import opencv.ImagePreProcess;

public class a_2 {
    private static final String TAG = "QRCode";

    public static void o(String message) {
        Log.d(TAG, message);
    }

    public static void j(Throwable e, String message) {
        Log.e(TAG, message, e);
    }

    /** The picture's luma, put through ImagePreProcess. */
    public static g_2 s(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] luma = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int c = pixels[i];
            luma[i] = (byte) ((299 * ((c >> 16) & 0xFF) + 587 * ((c >> 8) & 0xFF) + 114 * (c & 0xFF)) / 1000);
        }
        byte[] out = new byte[luma.length];
        ImagePreProcess.preProcess(luma, width, height, out);
        return new g_2(out, width, height);
    }
}
