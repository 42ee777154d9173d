/*
 * Checks under Robolectric that a MessageReceiver passes MiPush results on to the listener set
 * through PushManager.getInstance(). The register command's argument becomes the reg id, and a
 * clicked notification supplies its alias, content and extras. The listener records each callback
 * as a string in arrival order, so the single list comparison checks both the values and that
 * registration came before the click.
 */
package cn.valvofen.lib.push.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pushcallback.PushListener;
import pushcore.PushManager;
import pushmodel.PushMessage;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    @Test
    public void registrationAndClickReachTheListener() {
        final List<String> got = new ArrayList<>();
        PushManager.getInstance().setListener(new PushListener() {
            @Override
            public void onRegIdReceived(String regId) {
                got.add("regId " + regId);
            }

            @Override
            public void onMessageClicked(PushMessage message) {
                // The expected string assumes the extra prints the way the single-entry map does,
                // as {url=...}, joined to alias and message by single spaces.
                got.add(message.getAlias() + " " + message.getMessage() + " " + message.getExtra());
            }
        });
        Context context = RuntimeEnvironment.getApplication();
        MessageReceiver receiver = new MessageReceiver();
        MiPushCommandMessage register = new MiPushCommandMessage();
        register.setCommand("register");
        // A one-element argument list; the test expects its first element to be what reaches
        // onRegIdReceived.
        register.setCommandArguments(Collections.singletonList("reg-1"));
        receiver.onReceiveRegisterResult(context, register);

        MiPushMessage click = new MiPushMessage();
        click.setAlias("u42");
        click.setContent("新的保函");
        click.setExtra(Collections.singletonMap("url", "/#/letter/7"));
        receiver.onNotificationMessageClicked(context, click);
        assertEquals(List.of("regId reg-1", "u42 新的保函 {url=/#/letter/7}"), got);
    }
}
