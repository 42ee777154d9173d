// Stand-in for the QR library's decode result (obfuscated BGAQRCode build, not served).
package cn.bingoogolapple.qrcode.core;

public class i_2 {
    private final String text;

    public i_2(String text) {
        this.text = text;
    }

    /** The decoded text. */
    public String a() {
        return text;
    }
}
