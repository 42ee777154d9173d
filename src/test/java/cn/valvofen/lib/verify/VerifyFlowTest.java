package cn.valvofen.lib.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.valvofen.android.R;
import cn.valvofen.extension.base.UploadNodeExtension;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.verify.company.input.InputCompanyActivity;
import cn.valvofen.lib.verify.personal.input.BeifaInputIdCardActivity;
import cn.valvofen.lib.verify.personal.upload.UploadIDActivity;
import navigation.NavigationBar;
import standin.StandInServer;

/**
 * Joining a company and personal ID verification through their screens, against the stand-in
 * server: photos are picked from the album, compressed, uploaded and shown from their URLs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VerifyFlowTest {
    /**
     * An ID number the input page accepts. The invalid case further down changes only its last
     * character.
     */
    private static final String ID = "11010519491231002X";

    private StandInServer server;
    /**
     * Shared by both callback kinds in the order they arrive, so a test can compare the whole list
     * as one string.
     */
    private final List<String> results = new ArrayList<>();
    /**
     * Join outcomes are recorded as "result|data".
     */
    private final verify.VerifyCallback joinCallback = (result, data) -> results.add(result + "|" + data);
    /**
     * Verify outcomes are recorded as "liveness|success|message"; the data argument is dropped.
     */
    private final verifykit.VerifyCallback verifyCallback =
            (liveness, success, message, data) -> results.add(liveness + "|" + success + "|" + message);

    @Before
    public void start() throws Exception {
        StandInServer.trust();
        server = StandInServer.start();
        server.addUser("u1", "t1", "张三", "13800000001");
        server.addCompany("c1", "示例科技有限公司");
        // A session with only id and token. The join and verify requests carry u1 from here.
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"u1\",\"token\":\"t1\"}");
        AuthManager.refreshUserId("u1");
        DomainManager.setApiHost(server.host());
        // Set up before any upload page is built, with the application and the node name "main".
        new UploadNodeExtension().onCreate(RuntimeEnvironment.getApplication(), "main", true);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Waits up to 15 seconds. Each round checks the condition, fails once the deadline has passed,
     * idles the main looper and then sleeps 10 ms.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void joinsTheFirstCompanyFoundAndReportsAMissingOne() throws Exception {
        // The callback is static, so it has to be set before the page is built.
        InputCompanyActivity.setCallback(joinCallback);
        Activity page = Robolectric.buildActivity(InputCompanyActivity.class).setup().get();
        type(page, R.id.lib_verify_company_activity_input_name_et, "示例科技");
        page.findViewById(R.id.lib_verify_company_activity_input_confirm_btn).performClick();
        // A partial name matches c1. The application records c1 and u1, and the callback receives
        // "1|" followed by the application's id.
        waitFor(() -> results.size() == 1);
        JSONObject application = server.verify.applications().get(0);
        assertEquals("c1", application.get("companyId"));
        assertEquals("u1", application.get("userId"));
        assertEquals("1|" + application.get("id"), results.get(0));

        type(page, R.id.lib_verify_company_activity_input_name_et, "不存在的公司");
        page.findViewById(R.id.lib_verify_company_activity_input_confirm_btn).performClick();
        waitFor(() -> results.size() == 2);
        // A name with no match reports "0|" with the typed name as JSON, and no second application
        // is created.
        assertEquals("0|{\"companyName\":\"不存在的公司\"}", results.get(1));
        assertEquals(1, server.verify.applications().size());
    }

    @Test
    public void verifiesFromTheIdPageThroughBothUploadsToTheSubmit() throws Exception {
        BeifaInputIdCardActivity.setCallback(verifyCallback);
        Activity input = Robolectric.buildActivity(BeifaInputIdCardActivity.class).setup().get();
        type(input, R.id.lib_verify_personal_activity_input_idcard_name_et, "张三");
        type(input, R.id.lib_verify_personal_activity_input_idcard_id_et, ID);
        input.findViewById(R.id.lib_verify_personal_activity_input_idcard_confirm_btn).performClick();
        // The input page finishes after it starts the upload page, and the started intent carries
        // the ID under idNO.
        waitFor(input::isFinishing);
        Intent next = shadowOf(input).getNextStartedActivity();
        assertEquals(ID, next.getStringExtra("idNO"));

        // Built from that intent so the upload page receives the ID.
        FragmentActivity upload = Robolectric.buildActivity(UploadIDActivity.class, next).setup().get();
        uploadPhoto(upload, R.id.lib_verify_personal_activity_upload_id_positive_fl,
                R.id.lib_verify_personal_activity_upload_id_positive_change_tv);
        uploadPhoto(upload, R.id.lib_verify_personal_activity_upload_id_negative_fl,
                R.id.lib_verify_personal_activity_upload_id_negative_change_tv);
        ImageView preview = upload.findViewById(R.id.lib_verify_personal_activity_upload_id_positive_iv);
        // The front preview must end up showing a bitmap, which means the uploaded image was
        // loaded back.
        waitFor(() -> preview.getDrawable() instanceof BitmapDrawable);

        upload.findViewById(R.id.lib_verify_personal_activity_upload_id_confirm_btn).performClick();
        waitFor(upload::isFinishing);
        // Exactly one outcome is expected: liveness false, success true and an empty message.
        assertEquals("[false|true|]", results.toString());
        JSONObject submitted = server.verify.verifications().get(0);
        assertEquals("张三", submitted.get("name"));
        assertEquals(ID, submitted.get("idCard"));
        JSONObject front = server.verify.resource(submitted.getString("idCardFrontResourceId"));
        JSONObject back = server.verify.resource(submitted.getString("idCardBackResourceId"));
        // Front and back must be two different resources, and the server must have marked both as
        // notified.
        assertTrue(front != back && front.getBooleanValue("notified") && back.getBooleanValue("notified"));
    }

    /** Picks a photo for the frame from the album and waits for its upload. */
    private void uploadPhoto(FragmentActivity page, int frame, int changeLabel) throws Exception {
        page.findViewById(frame).performClick();
        // Idling commits the fragment transaction, so the sheet can then be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup sheet = (ViewGroup) page.getSupportFragmentManager().findFragmentByTag("ActionSheet").getView();
        // Clicks the sheet child whose text is the album option, whatever its position.
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if ("从手机相册选择".equals(((TextView) sheet.getChildAt(i)).getText().toString())) {
                sheet.getChildAt(i).performClick();
            }
        }
        ShadowActivity.IntentForResult pick;
        // Skips any other activities the page started until it reaches the album pick intent.
        do {
            pick = shadowOf(page).getNextStartedActivityForResult();
        } while (!Intent.ACTION_PICK.equals(pick.intent.getAction()));
        // The frame id is part of the file name, so the front and back photos do not overwrite
        // each other.
        File photo = new File(page.getCacheDir(), "photo" + frame + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // An 800 x 500 JPEG at quality 90 stands in for the album photo.
            Bitmap.createBitmap(800, 500, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the pick intent with RESULT_OK and the photo's file URI.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The change label becomes visible once the upload for this frame has finished.
        waitFor(() -> page.findViewById(changeLabel).getVisibility() == View.VISIBLE);
    }

    @Test
    public void refusesAnInvalidIdBeforeAnyRequest() {
        BeifaInputIdCardActivity.setCallback(verifyCallback);
        Activity input = Robolectric.buildActivity(BeifaInputIdCardActivity.class).setup().get();
        type(input, R.id.lib_verify_personal_activity_input_idcard_name_et, "张三");
        // No waiting is needed because the page checks the ID on the spot: it shows the toast,
        // sends no checkIdCard request and starts no next page.
        type(input, R.id.lib_verify_personal_activity_input_idcard_id_et, "110105194912310021");
        input.findViewById(R.id.lib_verify_personal_activity_input_idcard_confirm_btn).performClick();
        assertEquals("身份证号不合法", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/verify/personal/checkIdCard").isEmpty());
        assertNull(shadowOf(input).getNextStartedActivity());
    }

    @Test
    public void theBackButtonReportsTheUsersCancel() {
        BeifaInputIdCardActivity.setCallback(verifyCallback);
        Activity input = Robolectric.buildActivity(BeifaInputIdCardActivity.class).setup().get();
        ViewGroup navbar = input.findViewById(R.id.lib_verify_personal_activity_input_idcard_navbar_fl);
        ((View) ((NavigationBar) navbar.getChildAt(0)).getBackButton()).performClick();
        assertEquals("[false|false|认证失败 [用户取消]]", results.toString());
        assertTrue(input.isFinishing());
    }
}
