/*
 * Drives the appTransaction bridge end to end against a local StandInServer. Setup seeds two
 * users, company c1 and its members, and stores u1 as the logged-in user. It then runs the three
 * node extensions' onCreate, registers JS interfaces on a recording Page, and takes the bridge
 * from that page. Each test calls bridge methods with JSON strings and feeds the server's trade
 * channels with envelopes or digests. It then reads the callbacks the bridge evaluated, in arrival
 * order, through Page.next. Security-manager callbacks and the bridge's polling only progress
 * while until or spin advance the Robolectric main looper in 100 ms steps, with a 30-second
 * wall-clock limit.
 */
package cn.valvofen.biz.transaction.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.valvofen.android.businessExtensions.SecurityBusinessExtension;
import cn.valvofen.biz.transaction.TransactionNodeExtension;
import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.security.SecurityNodeExtension;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.model.PublicKeyEncryptInfo;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.shensi.ShenSiSecurityImpl;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import cn.valvofen.lib.webview.component.wrapper.WebViewWrapper;
import decrypt.DecryptController;
import h4.ShenSiCallbackAdapter;
import registry.ServiceRegistry;
import securitycallback.SecurityCallbackAdapter;
import securityplatform.SecurityPlatformManager;
import standin.StandInServer;

/**
 * A page's "appTransaction" calls, on channels a bidding client opened on the stand-in server:
 * the page is a web view that records the scripts the bridge runs in it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransactionJSInterfaceTest {
    /**
     * The PIN under which apply issues phone-shield certs and open decrypts; tests pass it, or
     * 000000, to decryptData to reach the success and wrong-PIN paths.
     */
    private static final String PIN = "123456";

    /**
     * Started fresh in start and stopped in stop, so channels and received requests never carry
     * over between tests.
     */
    private StandInServer server;
    /**
     * Singleton used directly by the helpers to issue certs, seal, open and verify, outside the
     * bridge.
     */
    private final SecurityManager manager = SecurityManager.getInstance();
    private final Page page = new Page();
    /**
     * Whatever ServiceRegistry.addJSInterfaces registered on page under the name "appTransaction".
     */
    private TransactionJSInterface bridge;

    /** The web view of a page: keeps what the bridge evaluates in it. */
    public static class Page implements WebViewWrapper {
        /**
         * Every evaluateJavascript call, appended in order; closeChannelStopsTheFlowUnderWay
         * asserts it stays empty.
         */
        public final List<String> scripts = new ArrayList<>();
        /**
         * Keyed by JS name, so a later add under the same name replaces the earlier object.
         */
        public final Map<String, Object> interfaces = new HashMap<>();
        /**
         * Index of the next unread script; next advances it by one, so each script is consumed
         * once and in order.
         */
        private int read;

        /** The next script the page got: a call of the function; its arguments. */
        public JSONArray next(String function) {
            // Waits, advancing the looper, until an unread script exists, and fails with "no
            // answer" after 30 s.
            until(() -> scripts.size() > read);
            String script = scripts.get(read++);
            // For function "notifyOperationFinished" the expected prefix is
            // "window.notifyOperationFinished && window.notifyOperationFinished(".
            String call = "window." + function + " && window." + function + "(";
            assertTrue(script, script.startsWith(call));
            // Drops the prefix and the final character (the closing parenthesis) and wraps the
            // rest in brackets. The arguments true,"" thus parse as the array [true,""], which
            // tests compare with Arrays.asList.
            return JSON.parseArray("[" + script.substring(call.length(), script.length() - 1) + "]");
        }

        @Override
        public View create(Context context) {
            // No Android view is built; only evaluateJavascript and addJavascriptInterface record
            // anything on this page.
            return null;
        }

        @Override
        public void loadUrl(String url) {
        }

        @Override
        public void reload() {
        }

        @Override
        public void evaluateJavascript(String script) {
            scripts.add(script);
        }

        @Override
        public void addJavascriptInterface(Object jsInterface, String name) {
            interfaces.put(name, jsInterface);
        }

        @Override
        public void destroy() {
        }

        @Override
        public boolean isDestroyed() {
            // Reports the page as live for the whole test.
            return false;
        }
    }

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextFactory.init(app);
        StandInServer.trust();
        server = StandInServer.start();
        // Points the app's API host at the server so the bridge's requests reach it.
        DomainManager.setApiHost(server.host());
        // u1 is added to c1 with the flag false and a1 with true, the third argument of addMember.
        server.addUser("u1", "t1", "张三", "13800000001");
        server.addUser("a1", "t2", "李四", "13900000002");
        server.addCompany("c1", "示例公司");
        server.addMember("c1", "u1", false);
        server.addMember("c1", "a1", true);
        // Stores u1 with token t1 under the key LocalStorageUserIdKey, matching the first addUser,
        // then refreshes the current user id to u1.
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"u1\",\"token\":\"t1\",\"telephone\":\"13800000001\"}");
        AuthManager.refreshUserId("u1");
        new SecurityBusinessExtension().onCreate(app, app.getPackageName(), true);
        new SecurityNodeExtension().onCreate(app, app.getPackageName(), true);
        new TransactionNodeExtension().onCreate(app, app.getPackageName(), true);
        // Runs after the three onCreate calls and fills page.interfaces, from which the bridge is
        // taken by name.
        ServiceRegistry.addJSInterfaces(page);
        bridge = (TransactionJSInterface) page.interfaces.get("appTransaction");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void preDecryptOnThePhoneShieldHandsTheSecretsBackSealedToTheThirdParty() {
        // Two CA002 phone-shield certs: ca-1 holds the key the envelopes are sealed to, and
        // center's key later opens what the bridge uploads.
        Cert cert = apply("ca-1");
        Cert center = apply("center");
        // openChannel returns the QR code naming a new trade channel for company c1.
        String qr = server.trade.openChannel("c1");
        String content = "{\"companyId\":\"c1\",\"qrCode\":\"" + qr + "\",\"preDecrypt\":true}";
        bridge.getDecryptContent(content);
        // Waits for the bridge's first poll before placing envelopes, so they arrive through a
        // later poll.
        until(() -> server.received("/trade/getDecryptContent").size() > 0);
        // Two secrets, each the Base64 of UTF-8 text, sealed with SM2 under ca-1's encryption
        // cert.
        List<String> secrets = Arrays.asList(b64("密钥一"), b64("密钥二"));
        List<JSONObject> envelopes = new ArrayList<>();
        for (String envelope : seal(cert.getEncCert(), secrets)) {
            // certInfo describes a phone shield: cloudShield false, shieldId p1, index 0.
            JSONObject certInfo = StandInServer.obj("cloudShield", false, "shieldId", "p1", "shieldName", "手机盾", "shieldIndex", 0);
            envelopes.add(StandInServer.obj("encryptedSecret", envelope, "caId", "CA002", "caUserId", "ca-1", "algorithm", 2,
                    "pubKey", cert.getEncPublicKey(), "certInfo", certInfo));
        }
        // Places the envelopes on the channel together with center's encryption cert.
        server.trade.putEnvelopes(qr, center.getEncCert(), 2, envelopes);

        // The bridge reports the download: first argument true, third a JSON string whose
        // decryptInfos holds one entry per envelope, two here.
        JSONArray finished = page.next("notifyDecryptFinished");
        assertEquals(true, finished.get(0));
        assertEquals(2, JSON.parseObject(finished.getString(2)).getJSONArray("decryptInfos").size());

        // With PIN 000000 the failure callback gets false, the PIN-error message, 2 and 0, and no
        // result reaches the channel.
        bridge.decryptData(content.replace("}", ",\"pin\":\"000000\"}"));
        assertEquals(Arrays.asList(false, "解密失败 [PIN码错误]", 2, 0), page.next("notifyDecryptFailed"));
        assertTrue(server.trade.channel(qr).getJSONArray("decryptResults").isEmpty());

        // With the right PIN the bridge opens each envelope, uploads the results and reports
        // notifyOperationFinished(true, "").
        bridge.decryptData(content.replace("}", ",\"pin\":\"" + PIN + "\"}"));
        assertEquals(Arrays.asList(true, ""), page.next("notifyOperationFinished"));
        List<String> opened = new ArrayList<>();
        // Opening each uploaded secret with center's key and matching the original list shows the
        // plaintexts were resealed to center's cert, in the same order.
        for (Object result : server.trade.channel(qr).getJSONArray("decryptResults")) {
            opened.add(open("center", ((JSONObject) result).getString("secret")));
        }
        assertEquals(secrets, opened);
    }

    @Test
    public void signatureOnTheCloudShieldReachesTheChannelWithTheCertAndStamps() {
        // SM2 entry of the user's cloud shield, carrying pubKey, keyLable, licToken and the added
        // shieldId.
        JSONObject sm2 = cloudCert();
        String qr = server.trade.openChannel("c1");
        // Base64 of the SM3 digest of the UTF-8 text.
        String digest = sm3("标书文件");
        // certInfo for a cloud shield, built from the shield entry's fields; "keyLable" is read
        // with the spelling the entry uses.
        JSONObject certInfo = StandInServer.obj("cloudShield", true, "shieldId", sm2.getString("shieldId"), "shieldName", "云盾", "shieldIndex", 0,
                "caKeyLabel", sm2.getString("keyLable"), "licToken", sm2.getString("licToken"));
        // Puts the digest at index 0 of the channel along with the signer's CA, user, algorithm 2,
        // public key and certInfo.
        server.trade.putDigest(qr, 0, digest, StandInServer.obj("caId", "CA001", "caUserId", "ca-1", "algorithm", 2,
                "pubKey", sm2.getString("pubKey"), "certInfo", certInfo), null);
        // Asks for a cert upload with stamp s1; the string ends in "}]}" because stamp is its last
        // field.
        String content = "{\"shieldId\":\"" + sm2.getString("shieldId") + "\",\"companyId\":\"c1\",\"qrCode\":\"" + qr
                + "\",\"needUploadCert\":true,\"caUserId\":\"ca-1\",\"cloudShield\":true,\"stamp\":[{\"stampId\":\"s1\"}]}";

        bridge.getSignatureContent(content);
        // The bridge hands the page the channel's QR code and digest to sign.
        assertEquals(Arrays.asList(true, "", qr, digest), page.next("notifySignInfoResult"));
        // The page's signing call: the digest comes back as signatureContent with
        // pretreatmentPlaintext false, inserted after the stamp array by the replace.
        bridge.signature(content.replace("}]}", "}],\"pretreatmentPlaintext\":false,\"signatureContent\":\"" + digest + "\"}"));
        assertEquals(Arrays.asList(true, ""), page.next("notifyOperationFinished"));

        // The channel now holds the uploaded cert in certs[0] and the signature in
        // signResults[0].encryptedFileDigest.
        JSONObject channel = server.trade.channel(qr);
        JSONObject uploaded = channel.getJSONArray("certs").getJSONObject(0);
        assertEquals(Arrays.asList("ca-1", sm2.getString("pubKey"), "s1"), Arrays.asList(uploaded.getString("caUserId"),
                uploaded.getString("sm2SignPubKey"), uploaded.getJSONArray("stamps").getJSONObject(0).getString("stampId")));
        String signature = channel.getJSONArray("signResults").getJSONObject(0).getString("encryptedFileDigest");
        AtomicReference<Boolean> verified = new AtomicReference<>();
        // Checks the signature on its own against the digest and the cloud shield's public key;
        // await fails after 30 s if the callback never fires.
        manager.verifySignature("r", true, EnumAlgorithm.SM2, new SecurityUser("CA001"), digest, signature, sm2.getString("pubKey"), false,
                new SecurityCallbackAdapter() {
                    @Override
                    public void onVerifySignatureComplete(boolean result, String msg) {
                        verified.set(result);
                    }
                });
        assertTrue(await(verified));
    }

    @Test
    public void invalidJsonIsAnsweredWithAFailure() {
        // Each entry point answers a bad argument through its own callback, with its own trailing
        // padding: "" for download and sign-info, 0 and 0 for decrypt failure.
        bridge.getDecryptContent("{not json");
        assertEquals(Arrays.asList(false, "参数不合法 [参数为空]", ""), page.next("notifyDecryptFinished"));
        // Valid JSON, but preDecrypt is false and no pin is given, so decryptData fails on the
        // missing pin.
        bridge.decryptData("{\"qrCode\":\"q\",\"companyId\":\"c1\",\"preDecrypt\":false}");
        assertEquals(Arrays.asList(false, "参数不合法 [pin不能为空]", 0, 0), page.next("notifyDecryptFailed"));
        // A JSON array where an object is expected is treated as an empty parameter, as are
        // malformed JSON and an empty string.
        bridge.getSignatureContent("[1,2]");
        assertEquals(Arrays.asList(false, "参数不合法 [参数为空]", "", ""), page.next("notifySignInfoResult"));
        bridge.signature("");
        assertEquals(Arrays.asList(false, "参数不合法 [参数为空]"), page.next("notifyOperationFinished"));
    }

    @Test
    public void closeChannelStopsTheFlowUnderWay() {
        String qr = server.trade.openChannel("c1");
        // A decrypt flow without preDecrypt; the test waits until it has polled once.
        bridge.getDecryptContent("{\"companyId\":\"c1\",\"qrCode\":\"" + qr + "\",\"preDecrypt\":false}");
        until(() -> server.received("/trade/getDecryptContent").size() > 0);
        // closeChannel marks this channel closed on the server; the envelopes placed afterwards
        // must never reach the page.
        bridge.closeChannel();
        until(() -> server.trade.channel(qr).getBooleanValue("closed"));
        server.trade.putEnvelopes(qr, null, null, new ArrayList<JSONObject>());

        // A second channel: a phone-shield signature with pretreatmentPlaintext true, which starts
        // polling /trade/getSignatureContent.
        String signQr = server.trade.openChannel("c1");
        bridge.signature("{\"shieldId\":\"p1\",\"companyId\":\"c1\",\"qrCode\":\"" + signQr + "\",\"needUploadCert\":false,\"caUserId\":\"ca-1\","
                + "\"cloudShield\":false,\"pin\":\"" + PIN + "\",\"pretreatmentPlaintext\":true}");
        until(() -> server.received("/trade/getSignatureContent").size() > 0);
        bridge.closeChannel();
        // Three poll intervals let any poll already scheduled fire before the counts are taken.
        spin(3 * DecryptController.POLL_INTERVAL_MS);
        int polls = server.received("/trade/getSignatureContent").size() + server.received("/trade/getDecryptContent").size();
        // A digest that a still-running signature poll would pick up.
        server.trade.putDigest(signQr, 0, sm3("标书"), null, null);
        spin(3 * DecryptController.POLL_INTERVAL_MS);

        // The poll counts have not grown and no script reached the page; this second close leaves
        // the server channel's closed flag false.
        assertEquals(polls, server.received("/trade/getSignatureContent").size() + server.received("/trade/getDecryptContent").size());
        assertEquals(new ArrayList<String>(), page.scripts);
        assertFalse(server.trade.channel(signQr).getBooleanValue("closed"));
    }

    // ---- helpers ----

    /** Phone-shield certs of a user of CA002. */
    private Cert apply(String caUserId) {
        // Takes the first cert the callback returns; a failed apply fails the test with the
        // callback's message.
        AtomicReference<Cert> cert = new AtomicReference<>();
        manager.applyCert("r", "CA002", caUserId, PIN, false, new SecurityCallbackAdapter() {
            @Override
            public void onApplyCertComplete(boolean result, String msg, String id, List<Cert> certs) {
                assertTrue(msg, result);
                cert.set(certs.get(0));
            }
        });
        return await(cert);
    }

    /** The user's cloud shield (user key, then a cert): its SM2 entry, with the shieldId. */
    private JSONObject cloudCert() {
        // Initialises the ShenSi SDK and clears its cache before creating the user key, which must
        // then report EXIST.
        ShenSiSecurityImpl shenSi = (ShenSiSecurityImpl) SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SHENSI);
        shenSi.initSDK();
        shenSi.clearCache();
        AtomicReference<EnumUserKeyExistStatus> created = new AtomicReference<>();
        shenSi.createUserKey("r", new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyCreated(EnumUserKeyExistStatus status, String label, String msg) {
                created.set(status);
            }
        });
        assertEquals(EnumUserKeyExistStatus.EXIST, await(created));
        // Registers cert order o1 for CA001, ca-1 and c1 on the server's shield side; the cloud
        // applyCert for o1 then returns the shield id.
        server.shield.addCertOrder("o1", "CA001", "ca-1", "c1");
        AtomicReference<String> shieldId = new AtomicReference<>();
        manager.applyCert("r", "CA001", "o1", "c1", true, new SecurityCallbackAdapter() {
            @Override
            public void onApplyCertComplete(boolean result, String msg, String id, List<Cert> certs) {
                assertTrue(msg, result);
                shieldId.set(id);
            }
        });
        String id = await(shieldId);
        // First userCa entry of that shield, with shieldId added; fluentPut returns the same
        // object.
        return server.shield.shield(id).getJSONArray("userCa").getJSONObject(0).fluentPut("shieldId", id);
    }

    /**
     * Batch SM2 encryption of the plaintexts under encCert, one PublicKeyEncryptInfo each;
     * ciphertexts are returned in the order of the callback's list.
     */
    private List<String> seal(String encCert, List<String> plaintexts) {
        List<PublicKeyEncryptInfo> infos = new ArrayList<>();
        for (String plaintext : plaintexts) {
            PublicKeyEncryptInfo info = new PublicKeyEncryptInfo();
            info.setPlaintext(plaintext);
            infos.add(info);
        }
        AtomicReference<List<PublicKeyEncryptInfo>> done = new AtomicReference<>();
        manager.batchPublicKeyEncData("r", false, EnumAlgorithm.SM2, encCert, infos, new SecurityCallbackAdapter() {
            @Override
            public void onBatchPublicKeyEncDataComplete(List<PublicKeyEncryptInfo> list) {
                done.set(list);
            }
        });
        List<String> envelopes = new ArrayList<>();
        for (PublicKeyEncryptInfo info : await(done)) {
            envelopes.add(info.getCiphertext());
        }
        return envelopes;
    }

    /** Opens an envelope with the phone-shield key of a user of CA002. */
    private String open(String caUserId, String envelope) {
        SecurityUser user = new SecurityUser("CA002");
        user.setCaUserId(caUserId);
        user.setPin(PIN);
        AtomicReference<String> clear = new AtomicReference<>();
        // On failure the callback's message is returned instead of clear text, so a wrong result
        // shows up in the assertion.
        manager.decryptData("r", false, null, null, "CA002", EnumAlgorithm.SM2, user, envelope, new SecurityCallbackAdapter() {
            @Override
            public void onDecryptDataComplete(boolean result, String msg, String clearText) {
                clear.set(result ? clearText : msg);
            }
        });
        return await(clear);
    }

    private static String sm3(String text) {
        byte[] in = text.getBytes(StandardCharsets.UTF_8);
        SM3Digest sm3 = new SM3Digest();
        sm3.update(in, 0, in.length);
        // SM3 digests are 32 bytes, so the Base64 result is 44 characters.
        byte[] out = new byte[sm3.getDigestSize()];
        sm3.doFinal(out, 0);
        return Base64.getEncoder().encodeToString(out);
    }

    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Spins the looper until the reference is set, so the value returned is never null.
     */
    public static <T> T await(AtomicReference<T> answer) {
        until(() -> answer.get() != null);
        return answer.get();
    }

    /** Runs the main looper, its clock going on (polls are due every few seconds), until the condition holds. */
    public static void until(BooleanSupplier condition) {
        // The 30-second limit is wall-clock time, while the looper clock moves 100 ms on each spin
        // step.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer");
            }
            spin(100);
        }
    }

    /**
     * Rounds up to whole 100 ms steps: 250 gives steps at 0, 100 and 200, so 300 ms of looper
     * time. Each step also sleeps 5 ms of real time, so work on other threads can go on.
     */
    private static void spin(long millis) {
        for (long spun = 0; spun < millis; spun += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
