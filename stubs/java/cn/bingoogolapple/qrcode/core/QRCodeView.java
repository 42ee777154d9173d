// Stand-in for the scanning view of the QR library the app is written against (an obfuscated
// BGAQRCode build, not served). The camera is a device: this view opens none. Its camera part takes
// the NV21 preview frames given to onPreviewFrame while scanning and hands them to the subclass's
// decoders (L); the first code found stops the scan and goes to the Delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    /** The scan box over the preview. */
    protected final ScanBox e = new ScanBox();
    /** The type the decoders read; null reads every format. */
    protected BarcodeType l;
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean scanning;

    public QRCodeView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public QRCodeView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        N();
    }

    /** Decodes a picture. */
    protected abstract i_2 K(Bitmap bitmap);

    /** Decodes an NV21 frame; rotated: the frame lies turned from the view. */
    protected abstract i_2 L(byte[] data, int width, int height, boolean rotated);

    /** Sets up the decoders for the type l. */
    protected abstract void N();

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the camera. */
    public void R() {
        cameraOpen = true;
    }

    /** Opens the camera when needed and starts scanning. */
    public void V() {
        R();
        scanning = true;
    }

    /** Stops scanning and closes the camera. */
    public void W() {
        scanning = false;
        cameraOpen = false;
    }

    /** Releases the view when its page goes. */
    public void G() {
        W();
        delegate = null;
    }

    /** The stand-in camera cannot zoom in on a far code, so it never takes a code over. */
    public boolean c(PointF[] points, Rect box, boolean rotated, String text) {
        return false;
    }

    /** Whether the view is scanning. */
    public boolean d() {
        return scanning;
    }

    /** Whether the camera is open. */
    public boolean g() {
        return cameraOpen;
    }

    /** A preview frame from the camera (landscape frames lie turned on a portrait view). */
    public void onPreviewFrame(byte[] data, int width, int height) {
        if (!g() || !d()) {
            return;
        }
        i_2 result = L(data, width, height, getHeight() > getWidth() && width > height);
        if (result != null && !TextUtils.isEmpty(result.a())) {
            scanning = false;
            if (delegate != null) {
                delegate.onScanQRCodeSuccess(result.a());
            }
        }
    }

    protected class ScanBox {
        /**
         * The box (a centred square of 2/3 of the view's shorter side) in an upright frame
         * frameHeight pixels high that shows what the view shows; null before layout.
         */
        public Rect h(int frameHeight) {
            int width = getWidth();
            int height = getHeight();
            if (width == 0 || height == 0) {
                return null;
            }
            float scale = frameHeight / (float) height;
            int side = Math.min(width, height) * 2 / 3;
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            return new Rect(Math.round(left * scale), Math.round(top * scale),
                    Math.round((left + side) * scale), Math.round((top + side) * scale));
        }
    }
}
