// Stand-in for the barcode type of the QR library the app is written against (an obfuscated
// BGAQRCode build, not served). The app's files name it both BarcodeType and core.b_2: one type.
package cn.bingoogolapple.qrcode.core;

import com.google.zxing.BarcodeFormat;

import java.util.EnumSet;
import java.util.Set;

public enum BarcodeType {
    ONLY_QR_CODE(EnumSet.of(BarcodeFormat.QR_CODE));

    /** The formats ZXing looks for. */
    final Set<BarcodeFormat> formats;

    BarcodeType(Set<BarcodeFormat> formats) {
        this.formats = formats;
    }
}
