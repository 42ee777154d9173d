/*
 * Decodes a QR code from a still bitmap or a camera frame by trying a list of decoders in order
 * (the zbar one, then the zxing one) and keeping the first result whose text is non-empty. N()
 * builds that list and hands each decoder the current barcode type, and setType changes that type
 * and rebuilds the list. When preprocessing is enabled and the plain pass finds nothing, the input
 * is run through a preprocessing step and the whole decoder list is tried once more.
 */
package cn.bingoogolapple.qrcode.mixing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.core.a_2;
import cn.bingoogolapple.qrcode.core.d_2;
import cn.bingoogolapple.qrcode.core.e_2;
import cn.bingoogolapple.qrcode.core.g_2;
import cn.bingoogolapple.qrcode.core.i_2;
import cn.bingoogolapple.qrcode.zbar.b_2;

import java.util.ArrayList;
import java.util.List;

import opencv.ImagePreProcess;

/**
 * Also passes itself to each decoder in N(), so the decoders can call back into b, c, d and g.
 */
public class MixingView extends QRCodeView implements e_2 {
    /**
     * Null until N() runs, and replaced on every setType call; iteration order sets decoder
     * priority.
     */
    private List<d_2> decoders;
    private boolean preProcessEnabled = false;

    public MixingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MixingView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * With a non-null preProcessor each decoder works from it and the bitmap is ignored; otherwise
     * each decoder reads the bitmap directly.
     */
    private i_2 decodeBitmap(Bitmap bitmap, g_2 preProcessor) {
        // Taken once before the loop, so the logged cost covers every decoder tried up to the
        // successful one.
        long startTime = System.currentTimeMillis();
        i_2 decodeResult = null;
        for (d_2 decoder : this.decoders) {
            if (preProcessor != null) {
                decodeResult = decoder.b(preProcessor);
            } else {
                decodeResult = decoder.a(bitmap);
            }
            if (decodeResult != null && !TextUtils.isEmpty(decodeResult.a())) {
                a_2.o(String.format("二维码识别成功, decoder: %s, preProcess: %s, costTime: %s", decoder.getClass().getSimpleName(), preProcessor != null, System.currentTimeMillis() - startTime));
                return decodeResult;
            }
        }
        // Nothing produced text, so this is the last decoder's result: null, or a result whose
        // text is empty.
        return decodeResult;
    }

    private i_2 decodeFrame(byte[] data, int width, int height, boolean rotated, boolean preProcessed) {
        long startTime = System.currentTimeMillis();
        i_2 decodeResult = null;
        for (d_2 decoder : this.decoders) {
            decodeResult = decoder.d(data, width, height, rotated);
            if (decodeResult != null && !TextUtils.isEmpty(decodeResult.a())) {
                a_2.o(String.format("二维码识别成功, decoder: %s, preProcess: %s, costTime: %s", decoder.getClass().getSimpleName(), preProcessed, System.currentTimeMillis() - startTime));
                return decodeResult;
            }
        }
        return decodeResult;
    }

    @Override
    protected i_2 K(Bitmap bitmap) {
        try {
            i_2 decodeResult = decodeBitmap(bitmap, null);
            // Callers see no difference between null and a result with empty text; both count as a
            // miss that triggers the second pass.
            if (this.preProcessEnabled && (decodeResult == null || TextUtils.isEmpty(decodeResult.a()))) {
                decodeResult = decodeBitmap(bitmap, a_2.s(bitmap));
            }
            return decodeResult;
        } catch (Exception e) {
            a_2.j(e, "MixingView processBitmapData failed");
            return null;
        }
    }

    @Override
    protected i_2 L(byte[] data, int width, int height, boolean rotated) {
        i_2 decodeResult = decodeFrame(data, width, height, rotated, false);
        if (this.preProcessEnabled && (decodeResult == null || TextUtils.isEmpty(decodeResult.a()))) {
            // NV21 frame buffer: luma plane plus half-size chroma plane
            byte[] preProcessedData = new byte[((width * height) * 3) / 2];
            ImagePreProcess.preProcess(data, width, height, preProcessedData);
            // Same width, height and rotation as the first pass, because only the pixel content is
            // changed.
            decodeResult = decodeFrame(preProcessedData, width, height, rotated, true);
        }
        return decodeResult;
    }

    @Override
    protected void N() {
        this.decoders = new ArrayList<>();
        this.decoders.add(new b_2());
        this.decoders.add(new cn.bingoogolapple.qrcode.zxing.b_2());
        // Every decoder gets the same barcode type held in l, so both decode the same formats.
        for (d_2 decoder : this.decoders) {
            decoder.c(this.l, this);
        }
    }

    @Override
    public Rect b(int frameHeight) {
        return e.h(frameHeight);
    }

    @Override
    public boolean c(PointF[] points, Rect rect, boolean rotated, String result) {
        return super.c(points, rect, rotated, result);
    }

    @Override
    public boolean d() {
        return super.d();
    }

    @Override
    public boolean g() {
        return super.g();
    }

    public void setEnablePreProcess(boolean enable) {
        this.preProcessEnabled = enable;
    }

    /**
     * N() must run after l is assigned; otherwise the new decoders would be built with the old
     * type.
     */
    public void setType(cn.bingoogolapple.qrcode.core.BarcodeType barcodeType) {
        this.l = barcodeType;
        N();
    }
}
