/*
 * Checks the one-tap phone login bridge and its privacy dialog under Robolectric. The first test
 * runs VerifyPhoneNumberBusinessExtension's onCreate and opens a web page through the registered
 * web service. It then builds the WebViewActivity from the intent that call started and takes the
 * QuickLoginJSInterface that the page registered as "appQuickLogin". It calls the bridge twice,
 * answering once with confirmLogin and once with failLogin on PhoneNumberAuthHelper.current(), and
 * reads the JavaScript last evaluated in the WebView after each answer. The second test recreates
 * the dialog's host activity and checks that the restored dialog can still close it.
 */
package cn.valvofen.android.quicklogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import cn.valvofen.android.R;
import cn.valvofen.android.businessExtensions.VerifyPhoneNumberBusinessExtension;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.webview.core.activity.WebViewActivity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import registry.ServiceRegistry;

@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    /**
     * Prefix of the script evaluated after each login attempt; the expected values append the
     * success flag, the quoted token and ")".
     */
    private static final String CALLBACK = "window.onQuickLoginGetTokenCompletedCallback && window.onQuickLoginGetTokenCompletedCallback(";

    @Test
    public void pageGetsTheCarrierTokenOrAFailure() {
        new VerifyPhoneNumberBusinessExtension().onCreate(RuntimeEnvironment.getApplication(), "cn.valvofen.android", true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceRegistry.getWebService().openWebPage(host, "https://m.example/login");
        // openWebPage only starts an intent, and building WebViewActivity from
        // getNextStartedActivity creates the page that intent describes.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The page's WebView is the first child of its content frame.
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview_content)).getChildAt(0);
        QuickLoginJSInterface bridge = (QuickLoginJSInterface) shadowOf(webView).getJavascriptInterface("appQuickLogin");

        bridge.starQuickLogin("{}");
        // Idling lets the login request posted by the bridge reach the helper before the test
        // answers it.
        shadowOf(Looper.getMainLooper()).idle();
        String token = PhoneNumberAuthHelper.current().confirmLogin();
        // On success the callback receives true and the token returned by confirmLogin, quoted as
        // a JS string.
        assertEquals(CALLBACK + "true,\"" + token + "\")", shadowOf(webView).getLastEvaluatedJavascript());
        // A successful login also records agreement under key_agreed_privacy.
        assertTrue(KVManager.getBoolean("key_agreed_privacy", false));

        bridge.starQuickLogin("{}");
        shadowOf(Looper.getMainLooper()).idle();
        PhoneNumberAuthHelper.current().failLogin("700000", "user cancelled");
        // A failure passes false and an empty token string.
        assertEquals(CALLBACK + "false,\"\")", shadowOf(webView).getLastEvaluatedJavascript());
        // confirmLogin returning null shows that the failed attempt left nothing to confirm.
        assertNull(PhoneNumberAuthHelper.current().confirmLogin());
    }

    @Test
    public void privacyDialogRecreatedWithItsHostStillClosesIt() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        QuickLoginPrivacyDialog.newInstance(controller.get()).show(controller.get().getSupportFragmentManager(), "privacy");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys and rebuilds the activity, so the dialog found by tag afterwards is
        // the restored one attached to the new host.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        QuickLoginPrivacyDialog dialog = (QuickLoginPrivacyDialog) controller.get().getSupportFragmentManager().findFragmentByTag("privacy");
        dialog.getDialog().findViewById(R.id.confirm_button).performClick();
        // Confirming in the restored dialog must finish the new host activity.
        assertTrue(controller.get().isFinishing());
    }
}
