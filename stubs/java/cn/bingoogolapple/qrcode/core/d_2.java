// Stand-in for the QR library's decoder base (obfuscated BGAQRCode build, not served): the
// decoding is done by ZXing core.
package cn.bingoogolapple.qrcode.core;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public abstract class d_2 {
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    protected e_2 host;

    /** Sets the type to read (null: every format) and the view this decoder decodes for. */
    public void c(BarcodeType type, e_2 host) {
        this.host = host;
        hints.clear();
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        if (type != null) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, type.formats);
        }
    }

    /** The part of an upright frame this decoder reads, or null for the whole frame. */
    protected Rect region(int width, int height) {
        return null;
    }

    public i_2 a(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result = decode(new RGBLuminanceSource(width, height, pixels));
        return result == null ? null : new i_2(result.getText());
    }

    public i_2 b(g_2 picture) {
        Result result = decode(new PlanarYUVLuminanceSource(picture.luma, picture.width, picture.height,
                0, 0, picture.width, picture.height, false));
        return result == null ? null : new i_2(result.getText());
    }

    /**
     * Decodes an NV21 camera frame (only its luma plane is read); rotated: the frame lies turned
     * from the view (landscape camera, portrait screen) and is turned upright first.
     */
    public i_2 d(byte[] data, int width, int height, boolean rotated) {
        if (rotated) {
            byte[] upright = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    upright[x * height + height - 1 - y] = data[y * width + x];
                }
            }
            data = upright;
            int w = width;
            width = height;
            height = w;
        }
        Rect box = region(width, height);
        if (box == null || !box.intersect(0, 0, width, height)) {
            box = new Rect(0, 0, width, height);
        }
        Result result = decode(new PlanarYUVLuminanceSource(data, width, height, box.left, box.top,
                box.width(), box.height(), false));
        if (result == null) {
            return null;
        }
        ResultPoint[] found = result.getResultPoints();
        PointF[] points = new PointF[found == null ? 0 : found.length];
        for (int i = 0; i < points.length; i++) {
            points[i] = new PointF(found[i].getX() + box.left, found[i].getY() + box.top);
        }
        if (host != null && host.c(points, box, rotated, result.getText())) {
            return null;
        }
        return new i_2(result.getText());
    }

    private Result decode(LuminanceSource source) {
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (ReaderException e) {
            return null;
        }
    }
}
