/*
 * Drives QRCodeScanActivity under Robolectric with QR codes that ZXing generates, fed in either as
 * a raw camera preview frame to the MixingView or as a PNG returned from the album picker. The
 * test object registers itself on the default EventBus around each test and keeps the last
 * ScanResultEvent. Assertions read that field right after the triggering call. Every launch
 * carries actionType 2 and targetEventId 7, which the tests expect to be copied into the event,
 * plus a finishClosingPage flag that decides whether the page should close after a hit.
 */
package cn.valvofen.lib.qrcode.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valvofen.ebidsunlibrary.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.mixing.MixingView;
import event.ScanResultEvent;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeScanActivityTest {
    /**
     * Both the QR matrix size and the preview frame's width and height, so one pixel maps to one
     * matrix cell position.
     */
    private static final int SIZE = 300;
    /**
     * Stays null until an event arrives, and the no-code test relies on that; JUnit makes a new
     * instance per test, so it starts null each time.
     */
    private ScanResultEvent received;

    @Subscribe
    public void onScanResult(ScanResultEvent event) {
        received = event;
    }

    @Before
    public void register() {
        // Registration in @Before and removal in @After keep earlier test instances from receiving
        // later events on the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    private static BitMatrix code(String text) throws Exception {
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE);
    }

    private static Activity open(boolean finishClosingPage) {
        Intent intent = new Intent().putExtra("actionType", 2).putExtra("targetEventId", 7L)
                .putExtra("finishClosingPage", finishClosingPage);
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked.
        return Robolectric.buildActivity(QRCodeScanActivity.class, intent).setup().get();
    }

    /** The album returns a PNG of the given pixels. */
    private static void pickPhoto(Activity activity, Bitmap photo) throws Exception {
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity shadow = shadowOf(activity);
        ((QRCodeScanActivity) activity).selectPhoto();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void cameraFrameWithCodePostsResultAndCloses() throws Exception {
        Activity activity = open(true);
        BitMatrix matrix = code("https://m.app.platform.example/login?qr=42");
        // NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane:
        // 300*300 + 300*300/2 = 135000 bytes.
        byte[] nv21 = new byte[SIZE * SIZE * 3 / 2];
        // 128 is neutral chroma, so after the luma loop the frame is plain grayscale.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Only the first 90000 luma bytes are written: dark modules 0, light 255.
                nv21[y * SIZE + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        ((MixingView) activity.findViewById(R.id.lib_qrcode_scan_view)).onPreviewFrame(nv21, SIZE, SIZE);

        assertEquals("https://m.app.platform.example/login?qr=42", received.getResult());
        assertEquals(2, received.getActionType());
        assertEquals(7L, received.getTargetEventId());
        // Advances the main looper clock by 300 ms so a delayed close can run before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumPhotoWithCodePostsResult() throws Exception {
        Activity activity = open(false);
        BitMatrix matrix = code("sign:project-9");
        Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                photo.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        pickPhoto(activity, photo);
        // With finishClosingPage false this only checks the event, not whether the page closes.
        assertEquals("sign:project-9", received.getResult());
    }

    @Test
    public void albumPhotoWithoutCodeShowsFailure() throws Exception {
        Activity activity = open(false);
        Bitmap photo = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        // An all-white image has no code to find.
        photo.eraseColor(Color.WHITE);
        pickPhoto(activity, photo);
        // Runs pending main-looper work so the failure toast is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(received);
        assertEquals("识别二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tutorialRowPlaysItsVideo() {
        Activity activity = open(false);
        // The sign tutorial row is expected to start an ACTION_VIEW intent for its video.
        activity.findViewById(R.id.lib_qrcode_scan_sign_ll).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("https://image.platform.example/video/qrcode_sign.mp4", play.getDataString());
    }
}
