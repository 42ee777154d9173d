// Stand-in for the QR library's pre-processed picture (obfuscated BGAQRCode build, not served):
// one luma byte per pixel, as a_2.s makes it.
package cn.bingoogolapple.qrcode.core;

public class g_2 {
    final byte[] luma;
    final int width;
    final int height;

    g_2(byte[] luma, int width, int height) {
        this.luma = luma;
        this.width = width;
        this.height = height;
    }
}
