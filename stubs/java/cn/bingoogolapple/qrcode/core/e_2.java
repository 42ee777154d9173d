// Stand-in for the QR library's decoder host (obfuscated BGAQRCode build, not served): what a
// decoder asks of the view it decodes for.
package cn.bingoogolapple.qrcode.core;

import android.graphics.PointF;
import android.graphics.Rect;

public interface e_2 {
    /** The scan box in an upright camera frame frameHeight pixels high, or null when there is none yet. */
    Rect b(int frameHeight);

    /**
     * A decoder found text at points (frame coordinates) inside box; true when the view takes the
     * code over itself, so the decoder returns nothing for this frame.
     */
    boolean c(PointF[] points, Rect box, boolean rotated, String text);
}
