// Stand-in for the QR library's ZXing decoder (obfuscated BGAQRCode build, not served): ZXing core
// reads the whole frame.
package cn.bingoogolapple.qrcode.zxing;

import cn.bingoogolapple.qrcode.core.d_2;

public class b_2 extends d_2 {
}
