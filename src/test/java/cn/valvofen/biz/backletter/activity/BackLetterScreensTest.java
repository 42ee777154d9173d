/*
 * Opens the guarantee-letter screens on an "info" extra: LookBackLetterActivity and
 * LookOffSiteBackLetterActivity take one built by look() or offSite(), and PreviewElgActivity
 * takes a PreviewElgParameter. StandInServer serves as both the API host and the trading-center
 * host, and its elg store holds the letters. Each test drives a screen, uses await until server
 * answers land on the main looper, and then checks the server's letter record, the bottom-bar
 * views and the events posted. start() registers the test on EventBus so that onJSEvent and
 * onPreviewElgEvent collect both event kinds into events in posting order, and stop() unregisters
 * the test before stopping the server.
 */
package cn.valvofen.biz.backletter.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.valvofen.biz.backletter.R;
import cn.valvofen.biz.backletter.model.LookBackLetterJSParameter;
import cn.valvofen.biz.backletter.model.PreviewElgEvent;
import cn.valvofen.biz.backletter.model.PreviewElgParameter;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.webview.component.model.JSEvent;
import constant.ResultCode;
import standin.StandInServer;

/**
 * The guarantee letter screens from their "info" intent, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackLetterScreensTest {
    /**
     * A minimal PDF body; downloaded files are compared with it byte for byte.
     */
    private static final byte[] PDF = "%PDF-1.4\n% guarantee\n%%EOF\n".getBytes(StandardCharsets.US_ASCII);

    private StandInServer server;
    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void onJSEvent(JSEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onPreviewElgEvent(PreviewElgEvent event) {
        events.add(event);
    }

    @Before
    public void start() throws Exception {
        StandInServer.trust();
        server = StandInServer.start();
        server.addUser("u1", "t1", "张三", "13800000001");
        // The stored id and token match the user added on the server, and refreshUserId then makes
        // u1 the current user.
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"u1\",\"token\":\"t1\"}");
        AuthManager.refreshUserId("u1");
        DomainManager.setApiHost(server.host());
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Test
    public void lookShowsDecryptedFileAndSubmitFlipsBarToSubmitted() throws Exception {
        JSONObject elg = server.elg.addElg("e1", "o1", "c1", "p1", "s1");
        elg.put("encryptedOrderId", "eo1");
        // Sixteen ASCII bytes, an AES-128 key.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        // The served file is AES/ECB/PKCS5 ciphertext, and the screen must decrypt it with the
        // base64 key and algorithm code 1 before saving its local copy.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        LookBackLetterJSParameter info = look("e1", "o1", "EB-PLATFORM-1");
        info.setUrl(server.putFile("e1.pdf", cipher.doFinal(PDF)));
        info.setEncryptKey(Base64.getEncoder().encodeToString(key));
        info.setSymmetricEncryptAlgorithm(1);
        LookBackLetterActivity activity = start(LookBackLetterActivity.class, info).get();
        // getLocalElgPath stays null until the download and the decryption have finished.
        await(() -> activity.getLocalElgPath() != null);
        assertArrayEquals(PDF, Files.readAllBytes(new File(activity.getLocalElgPath()).toPath()));

        TextView submitTv = activity.findViewById(R.id.biz_backletter_view_look_bottom_submit_tv);
        assertEquals("确认提交", submitTv.getText().toString());
        submitTv.performClick();
        // Submit asks for confirmation in a dialog tagged "dialog_confirm".
        confirm(activity, "dialog_confirm");
        // The refresh JSEvent is posted only after the server accepts the submit, so it marks when
        // to check.
        await(() -> !events.isEmpty());

        // The server record now holds status 9, and the bar switches from the "no" layout to the
        // "yes" layout.
        assertEquals(9, server.elg.elg("e1").getIntValue("elgStatus"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.biz_backletter_view_look_bottom_no_ll).getVisibility());
        assertEquals("已成功提交到交易平台", text(activity, R.id.biz_backletter_view_look_bottom_submit_title_tv));
        assertEquals("refreshElgAfterSubmit", ((JSEvent) events.get(0)).getKey());
        // The event value is the encrypted order id "eo1" set by look().
        assertEquals("eo1", ((JSEvent) events.get(0)).getValue());
    }

    @Test
    public void submitRefusedByServerKeepsTheConfirmBar() {
        server.elg.addElg("e1", "o1", "c1", "p1", "s1");
        // The upload path fails with the server's message, which the screen puts inside its toast
        // text.
        server.fail("/elgs/uploadElgToTradeSystem", 1, 200, 500, "交易平台维护中");
        LookBackLetterActivity activity = start(LookBackLetterActivity.class, look("e1", "o1", "EB-PLATFORM-1")).get();
        activity.findViewById(R.id.biz_backletter_view_look_bottom_submit_tv).performClick();
        confirm(activity, "dialog_confirm");
        await(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("提交保函到交易平台失败 [交易平台维护中]", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.biz_backletter_view_look_bottom_no_ll).getVisibility());
        // The status stays 0 and no event is posted, so the page is not told to refresh.
        assertEquals(0, server.elg.elg("e1").getIntValue("elgStatus"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void offSiteAfterBidOpeningTagsOpenAndCannotSubmit() {
        server.elg.addElg("e1", "o1", "c1", "p1", "s1");
        // Marking the section opened makes bid opening already past for this platform and section.
        server.elg.addSection("EB-PLATFORM-1", "s1").put("opened", true);
        LookOffSiteBackLetterActivity activity = start(LookOffSiteBackLetterActivity.class, offSite()).get();
        // The off-site screen tags the letter on open, before any click, so the tag key showing up
        // means the check finished.
        await(() -> server.elg.elg("e1").containsKey("tag"));

        // Tag 1 for an opened section: the bar shows the deadline-passed text, with the submit
        // layout gone.
        assertEquals(1, server.elg.elg("e1").getIntValue("tag"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.biz_backletter_view_look_bottom_yes_ll).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.biz_backletter_view_look_bottom_no_ll).getVisibility());
        assertEquals("已过截止日期，无法提交", text(activity, R.id.biz_backletter_view_look_bottom_submit_title_tv));
    }

    @Test
    public void offSiteBeforeBidOpeningTagsNotOpenAndSubmits() {
        server.elg.addElg("e1", "o1", "c1", "p1", "s1");
        server.elg.addSection("EB-PLATFORM-1", "s1");
        LookOffSiteBackLetterActivity activity = start(LookOffSiteBackLetterActivity.class, offSite()).get();
        await(() -> server.elg.elg("e1").containsKey("tag"));
        // Tag 0 when the section is not opened, and submitting then works.
        assertEquals(0, server.elg.elg("e1").getIntValue("tag"));

        activity.findViewById(R.id.biz_backletter_view_look_bottom_submit_tv).performClick();
        confirm(activity, "dialog_confirm");
        await(() -> !events.isEmpty());

        assertEquals(9, server.elg.elg("e1").getIntValue("elgStatus"));
        // An off-site letter shows different submitted text from the on-site screen.
        assertEquals("已提交保函", text(activity, R.id.biz_backletter_view_look_bottom_submit_title_tv));
        assertEquals("refreshElgAfterSubmit", ((JSEvent) events.get(0)).getKey());
    }

    @Test
    public void previewReportsConfirmedOnConfirmAndDefaultOnOtherClose() {
        PreviewElgParameter info = new PreviewElgParameter();
        info.setUrl(server.putFile("p.pdf", PDF));
        info.setBottomRightBtn("确认");
        // requestId identifies this preview in the PreviewElgEvent it posts when it closes.
        Intent intent = new Intent().putExtra("info", info).putExtra("requestId", 7L);
        PreviewElgActivity confirmed = Robolectric.buildActivity(PreviewElgActivity.class, intent).setup().get();
        assertEquals("确认", text(confirmed, R.id.biz_backletter_view_preview_bottom_rightbtn_tv));
        confirmed.findViewById(R.id.biz_backletter_view_preview_bottom_rightbtn_tv).performClick();
        // Reuses the same intent with requestId overwritten to 8; the first activity already read
        // 7 during its setup.
        PreviewElgActivity backed = Robolectric.buildActivity(PreviewElgActivity.class, intent.putExtra("requestId", 8L)).setup().get();
        // Back ends in finish() on a device; Robolectric's back finishes without calling the override.
        backed.finish();

        assertTrue(confirmed.isFinishing() && backed.isFinishing());
        assertEquals(2, events.size());
        assertEquals(7L, ((PreviewElgEvent) events.get(0)).getRequestId());
        // Clicking the right button reports CONFIRMED, while closing by finish() reports DEFAULT.
        assertEquals(ResultCode.CONFIRMED, ((PreviewElgEvent) events.get(0)).getResultCode());
        assertEquals(8L, ((PreviewElgEvent) events.get(1)).getRequestId());
        assertEquals(ResultCode.DEFAULT, ((PreviewElgEvent) events.get(1)).getResultCode());
    }

    /**
     * The ids match the letter the tests add on the server, and tradingCenterHost points section
     * lookups at the same server.
     */
    private LookBackLetterJSParameter look(String elgId, String orderId, String platformId) {
        LookBackLetterJSParameter info = new LookBackLetterJSParameter();
        info.setElgId(elgId);
        info.setOrderId(orderId);
        info.setEncryptedOrderId("eo1");
        info.setCompanyId("c1");
        info.setProjectId("p1");
        info.setSectionId("s1");
        info.setPlatformId(platformId);
        info.setTradingCenterHost(server.host());
        info.setElgStatus(0);
        info.setInvalided(0);
        return info;
    }

    private LookBackLetterJSParameter offSite() {
        LookBackLetterJSParameter info = look("e1", "o1", "EB-PLATFORM-1");
        // offSite() differs from look() only by bid category 3.
        info.setBidCategory(3);
        return info;
    }

    private <T extends Activity> ActivityController<T> start(Class<T> type, Parcelable info) {
        return Robolectric.buildActivity(type, new Intent().putExtra("info", info)).setup();
    }

    /** Presses the positive button of the dialog shown under the tag. */
    private void confirm(FragmentActivity activity, String tag) {
        // Idling first lets the dialog fragment commit, so it can be found by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // requireView throws if the dialog has no view yet, which fails the test at this point.
        dialog.requireView().findViewById(R.id.lib_widget_dialog_alert_positive_btn).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    private static void await(BooleanSupplier condition) {
        // Up to 1000 rounds of 10 ms, about 10 seconds; it idles before each sleep and, unlike a
        // silent timeout, fails with "timed out".
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Turns an interrupt into an AssertionError, so callers need no throws clause.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
