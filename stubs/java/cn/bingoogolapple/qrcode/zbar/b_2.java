// Stand-in for the QR library's ZBar decoder (obfuscated BGAQRCode build, not served; ZBar is
// native): ZXing core reads the view's scan box of a frame, or the whole frame before there is one.
package cn.bingoogolapple.qrcode.zbar;

import android.graphics.Rect;

import cn.bingoogolapple.qrcode.core.d_2;

public class b_2 extends d_2 {
    @Override
    protected Rect region(int width, int height) {
        return host == null ? null : host.b(height);
    }
}
