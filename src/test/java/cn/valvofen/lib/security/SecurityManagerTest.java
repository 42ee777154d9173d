/*
 * Exercises SecurityManager's callback API end to end against a local StandInServer. It covers
 * certificate application and renewal, signing and verification, public-key envelopes, AES in
 * every EnumAESModel, batch envelope-plus-data decryption, orders and certificate status. Before
 * each test it starts a fresh server, points DomainManager at it, adds user u1 with token t1,
 * stores the matching login record in KVManager, runs both extensions' onCreate and clears the
 * ShenSi cache. Results come back through SecurityCallbackAdapter overrides that write into an
 * AtomicReference; await pumps the main looper until that reference is non-null, so a callback
 * that delivers null never completes and fails with "no answer" after 30 seconds.
 */
package cn.valvofen.lib.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.valvofen.android.businessExtensions.SecurityBusinessExtension;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.DecryptResult;
import cn.valvofen.lib.security.model.EnumAESModel;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.model.InvoiceTitle;
import cn.valvofen.lib.security.model.OrderResult;
import cn.valvofen.lib.security.model.PublicKeyEncryptInfo;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.SignResult;
import cn.valvofen.lib.security.model.js.DecryptDigitalEnvelopeAndDataJSParameter;
import cn.valvofen.lib.security.model.js.GetCertStatusResult;
import cn.valvofen.lib.security.shensi.ShenSiSecurityImpl;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import h4.ShenSiCallbackAdapter;
import securitycallback.SecurityCallbackAdapter;
import securityplatform.SecurityPlatformManager;
import standin.StandInServer;

/**
 * The facade through the SANWEI phone shield, on keys the phone-shield stand-in makes and orders
 * the stand-in server records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityManagerTest {
    /**
     * The same PIN is used to apply, order, renew and open envelopes; keys made with it are later
     * opened with it.
     */
    private static final String PIN = "123456";

    private StandInServer server;
    private final SecurityManager manager = SecurityManager.getInstance();

    @Before
    public void start() throws Exception {
        ContextFactory.init(RuntimeEnvironment.getApplication());
        StandInServer.trust();
        server = StandInServer.start();
        // Requests made by the manager go to the local server from here on.
        DomainManager.setApiHost(server.host());
        server.addUser("u1", "t1", "张三", "13800000001");
        // The stored JSON repeats the u1 / t1 / telephone values the server knows, and
        // refreshUserId then selects u1.
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"u1\",\"token\":\"t1\",\"telephone\":\"13800000001\"}");
        AuthManager.refreshUserId("u1");
        Application app = RuntimeEnvironment.getApplication();
        // The extensions are created only after the host and login record are in place.
        new SecurityBusinessExtension().onCreate(app, app.getPackageName(), true);
        new SecurityNodeExtension().onCreate(app, app.getPackageName(), true);
        ((ShenSiSecurityImpl) SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SHENSI)).clearCache();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void appliedKeysSignAndVerify() {
        // The test expects two certs per application, SM2 first and RSA_2048 second; the later
        // indexes 0 and 1 rely on that order.
        List<Cert> certs = apply("CA001", "ca-1");
        assertEquals(Arrays.asList(EnumAlgorithm.SM2, EnumAlgorithm.RSA_2048), Arrays.asList(certs.get(0).getAlgorithm(), certs.get(1).getAlgorithm()));
        SecurityUser user = user("ca-1", false);
        // Data goes in as Base64 of UTF-8 bytes.
        String data = b64("合同原文");

        AtomicReference<Object[]> signed = new AtomicReference<>();
        manager.signature("r", false, null, null, EnumAlgorithm.SM2, user, data, true, new SecurityCallbackAdapter() {
            @Override
            public void onSignatureComplete(boolean result, String msg, String signature) {
                signed.set(new Object[]{result, signature});
            }
        });
        // Slot 1 holds the signature; slot 0 holds the result flag.
        String signature = (String) await(signed)[1];
        assertTrue(verify(EnumAlgorithm.SM2, user, data, signature, certs.get(0).getSignCert()));
        // The same signature must fail over different data, showing it is bound to the content.
        assertFalse(verify(EnumAlgorithm.SM2, user, b64("改过的原文"), signature, certs.get(0).getSignCert()));

        AtomicReference<List<SignResult>> batch = new AtomicReference<>();
        // The RSA batch is checked against the RSA cert's public key rather than its certificate.
        manager.batchSignature("r", false, null, null, EnumAlgorithm.RSA_2048, user, Arrays.asList(data, b64("第二份")), true, new SecurityCallbackAdapter() {
            @Override
            public void onBatchSignatureComplete(List<SignResult> results) {
                batch.set(results);
            }
        });
        SignResult second = await(batch).get(1);
        assertTrue(verify(EnumAlgorithm.RSA_2048, user, b64("第二份"), second.getSignData(), certs.get(1).getSignPublicKey()));
    }

    @Test
    public void envelopesOpenWithTheUsersKey() {
        Cert cert = apply("CA002", "ca-1").get(0);
        SecurityUser user = user("ca-1", false);
        // Both texts are sealed to the SM2 encryption cert of ca-1.
        List<String> envelopes = seal(cert, b64("密钥一"), b64("密钥二"));

        AtomicReference<Object[]> one = new AtomicReference<>();
        manager.decryptData("r", false, null, null, "CA002", EnumAlgorithm.SM2, user, envelopes.get(0), new SecurityCallbackAdapter() {
            @Override
            public void onDecryptDataComplete(boolean result, String msg, String clearText) {
                one.set(new Object[]{result, clearText});
            }
        });
        // Decryption yields the same Base64 string that was sealed.
        assertEquals(b64("密钥一"), await(one)[1]);

        AtomicReference<List<DecryptResult>> all = new AtomicReference<>();
        manager.batchDecryptDatas("r", false, null, null, "CA002", EnumAlgorithm.SM2, user, envelopes, new SecurityCallbackAdapter() {
            @Override
            public void onBatchDecryptDatasComplete(boolean decryptAll, String msg, List<DecryptResult> results) {
                all.set(results);
            }
        });
        // Index 1 must be the second envelope's text, so results are expected in input order.
        assertEquals(b64("密钥二"), await(all).get(1).getClearText());

        AtomicReference<Object[]> test = new AtomicReference<>();
        // Takes the encryption public key of the cert just applied for; a true flag means the
        // user's key opened what that key encrypted.
        manager.encAndDecTest("r", false, null, cert.getEncPublicKey(), user, new SecurityCallbackAdapter() {
            @Override
            public void onEncAndDecTestComplete(boolean result, String msg) {
                test.set(new Object[]{result, msg});
            }
        });
        assertEquals(true, await(test)[0]);
    }

    @Test
    public void aesRoundTripsInBothModesAndAfterEnvelopes() throws Exception {
        // Sixteen ASCII bytes give a 128-bit AES key, passed as Base64.
        String key = Base64.getEncoder().encodeToString("0123456789abcdef".getBytes(StandardCharsets.UTF_8));
        for (EnumAESModel model : EnumAESModel.values()) {
            byte[] cipher = manager.encDataWithAES(model, key, "标书明文");
            // encDataWithAES returns raw bytes; decryptDataWithAES takes their Base64 and returns
            // bytes read back as UTF-8.
            assertEquals("标书明文", new String(manager.decryptDataWithAES(model, key, Base64.getEncoder().encodeToString(cipher)), StandardCharsets.UTF_8));

            // One file name per mode, so each mode's ciphertext and output are kept apart.
            File source = new File(RuntimeEnvironment.getApplication().getCacheDir(), "enc-" + model);
            java.nio.file.Files.write(source.toPath(), cipher);
            File saved = new File(source.getParentFile(), "dec-" + model);
            AtomicReference<Object[]> file = new AtomicReference<>();
            manager.decryptFileWithAES(model, key, source, saved, new SecurityCallbackAdapter() {
                @Override
                public void onDecryptFileWithAESComplete(boolean result, String msg, File data) {
                    file.set(new Object[]{result, data});
                }
            });
            // The callback's file is expected to be the very target passed in.
            assertEquals(saved, await(file)[1]);
            assertEquals("标书明文", new String(java.nio.file.Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        }

        // Two users' items are decrypted per user: each envelope carries the AES key of its item.
        Cert cert1 = apply("CA002", "ca-1").get(0);
        // A second user under the same CA, so items must be opened with different keys.
        Cert cert2 = apply("CA002", "ca-2").get(0);
        List<DecryptDigitalEnvelopeAndDataJSParameter> items = new ArrayList<>();
        // The test passes 1 alongside ECB ciphertext and 2 alongside CBC ciphertext; each envelope
        // wraps the same AES key for that item's user.
        items.add(item("1", "ca-1", seal(cert1, key).get(0), 1, manager.encDataWithAES(EnumAESModel.ECB, key, "一号")));
        items.add(item("2", "ca-2", seal(cert2, key).get(0), 2, manager.encDataWithAES(EnumAESModel.CBC, key, "二号")));
        items.add(item("3", "ca-1", seal(cert1, key).get(0), 2, manager.encDataWithAES(EnumAESModel.CBC, key, "三号")));
        AtomicReference<List<SecurityManager.DecryptResultItem>> done = new AtomicReference<>();
        manager.batchDecryptDigitalEnvelopeAndData("r", items, done::set);
        List<String> contents = new ArrayList<>();
        for (SecurityManager.DecryptResultItem result : await(done)) {
            // errorMsg must be an empty string on success: a null would turn "1一号" into "1一号null".
            contents.add(result.id + result.content + result.errorMsg);
        }
        // Sorted because the batch's result order is not asserted.
        Collections.sort(contents);
        assertEquals(Arrays.asList("1一号", "2二号", "3三号"), contents);

        AtomicReference<Object[]> single = new AtomicReference<>();
        // Opens item 2 alone as ca-2 in CBC mode; the callback returns both the recovered AES key
        // and the plaintext.
        manager.decryptDigitalEnvelopeAndData("r", false, null, null, "CA002", EnumAlgorithm.SM2, user("ca-2", false), EnumAESModel.CBC,
                items.get(1).getDigitalEnvelope(), items.get(1).getCiphertext(), new SecurityCallbackAdapter() {
                    @Override
                    public void onDecryptDigitalEnvelopeAndDataComplete(boolean result, String msg, String aesKey, String plain) {
                        single.set(new Object[]{aesKey, plain});
                    }
                });
        // The recovered key must equal the original Base64 key.
        assertEquals(Arrays.asList(key, "二号"), Arrays.asList(await(single)));
    }

    @Test
    public void ordersAreMadeByTheServerAndRenewalExtendsTheCerts() {
        Cert cert = apply("CA002", "ca-1").get(0);
        InvoiceTitle title = new InvoiceTitle();
        title.setType(2);
        title.setTitle("某某建设有限公司");
        title.setTaxNumber("91110000000000000X");
        AtomicReference<Object[]> order = new AtomicReference<>();
        manager.createApplyCertOrder("r", "ca-1", EnumAlgorithm.SM2, PIN, title, new SecurityCallbackAdapter() {
            @Override
            public void onCreateApplyCertOrderComplete(String status, String msg, OrderResult result) {
                // Status "0" is expected; msg is shown if it differs.
                assertEquals(msg, "0", status);
                order.set(new Object[]{status, result});
            }
        });
        OrderResult apply = (OrderResult) await(order)[1];
        // The server keeps each order's JSON, so the invoice title sent can be read back by order
        // id.
        assertEquals("某某建设有限公司", server.certOrders.order(apply.getOrderId()).getJSONObject("invoiceTitle").getString("title"));

        // Cleared so await waits for the renewal answer instead of returning the apply order
        // again.
        order.set(null);
        manager.createUpdateCertDateOrder("r", "ca-1", EnumAlgorithm.SM2, PIN, "1年", new SecurityCallbackAdapter() {
            @Override
            public void onCreateUpdateCertDateOrderComplete(String status, String msg, OrderResult result) {
                order.set(new Object[]{status, result});
            }
        });
        OrderResult renew = (OrderResult) await(order)[1];
        assertEquals("renew", server.certOrders.order(renew.getOrderId()).getString("type"));

        AtomicReference<List<Cert>> renewed = new AtomicReference<>();
        manager.updateCertDate("r", false, "ca-1", PIN, new SecurityCallbackAdapter() {
            @Override
            public void onUpdateCertDateComplete(boolean result, String msg, List<Cert> certs) {
                renewed.set(certs);
            }
        });
        Cert after = await(renewed).get(0);
        // Renewal keeps the key pair (same public key) but issues a different certificate.
        assertEquals(cert.getSignPublicKey(), after.getSignPublicKey());
        assertNotEquals(cert.getSignCert(), after.getSignCert());
    }

    @Test
    public void certStatusOfPhoneAndCloudUsers() {
        // Only ca-1 gets keys; ca-9 is never applied for, so it should report NOT_EXIST.
        apply("CA002", "ca-1");
        ShenSiSecurityImpl cloud = (ShenSiSecurityImpl) SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SHENSI);
        AtomicReference<EnumUserKeyExistStatus> created = new AtomicReference<>();
        // The cloud user's key is made through the ShenSi platform directly, which must report
        // EXIST before status is queried.
        cloud.createUserKey("r", new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyCreated(EnumUserKeyExistStatus status, String label, String msg) {
                assertEquals(msg, EnumUserKeyExistStatus.EXIST, status);
                created.set(status);
            }
        });
        await(created);
        AtomicReference<List<GetCertStatusResult>> status = new AtomicReference<>();
        manager.queryCertStatus("r", Arrays.asList(user("ca-1", false), user("ca-9", false), user("cloud-1", true)), new SecurityCallbackAdapter() {
            @Override
            public void onQueryCertStatusComplete(List<GetCertStatusResult> results) {
                status.set(results);
            }
        });
        List<String> got = new ArrayList<>();
        for (GetCertStatusResult result : await(status)) {
            got.add(result.getCaUserId() + "=" + result.getStatus());
        }
        Collections.sort(got);
        // Phone and cloud users are answered in one list; sorting removes any order dependence.
        assertEquals(Arrays.asList("ca-1=EXIST", "ca-9=NOT_EXIST", "cloud-1=EXIST"), got);
    }

    @Test
    public void errorsReachTheHandler() {
        AtomicReference<Object[]> applied = new AtomicReference<>();
        // CA404 has no configuration, so applying must fail.
        manager.applyCert("r", "CA404", "ca-1", PIN, false, new SecurityCallbackAdapter() {
            @Override
            public void onApplyCertComplete(boolean result, String msg, String id, List<Cert> certs) {
                applied.set(new Object[]{result, msg});
            }
        });
        // Read without await, so the failure callback must run before applyCert returns.
        assertEquals(Arrays.asList(false, "读取配置文件失败 [配置文件不存在]"), Arrays.asList(applied.get()));

        // Five zero bytes are not a valid AES key length (16, 24 or 32).
        String shortKey = Base64.getEncoder().encodeToString(new byte[5]);
        // The direct encryption call reports the bad key by returning null.
        assertNull(manager.encDataWithAES(EnumAESModel.ECB, shortKey, "x"));
        AtomicReference<Object[]> aes = new AtomicReference<>();
        // The callback form reports the same bad key as a failure message instead.
        manager.decryptDataWithAES(EnumAESModel.CBC, shortKey, new byte[32], new SecurityCallbackAdapter() {
            @Override
            public void onDecryptDataWithAESComplete(boolean result, String msg, byte[] data) {
                aes.set(new Object[]{result, msg});
            }
        });
        assertEquals(Arrays.asList(false, "AES解密失败 [AES密钥长度无效]"), Arrays.asList(await(aes)));

        AtomicReference<List<SecurityManager.DecryptResultItem>> none = new AtomicReference<>();
        manager.batchDecryptDigitalEnvelopeAndData("r", new ArrayList<DecryptDigitalEnvelopeAndDataJSParameter>(), none::set);
        // Also read without await: an empty batch must answer at once with an empty list.
        assertEquals(0, none.get().size());
    }

    // ---- helpers ----

    private List<Cert> apply(String caId, String caUserId) {
        AtomicReference<List<Cert>> certs = new AtomicReference<>();
        manager.applyCert("r", caId, caUserId, PIN, false, new SecurityCallbackAdapter() {
            @Override
            public void onApplyCertComplete(boolean result, String msg, String id, List<Cert> list) {
                // A failed application stops the test here with the server's message.
                assertTrue(msg, result);
                certs.set(list);
            }
        });
        return await(certs);
    }

    private boolean verify(EnumAlgorithm algorithm, SecurityUser user, String data, String signature, String cert) {
        AtomicReference<Boolean> verified = new AtomicReference<>();
        manager.verifySignature("r", false, algorithm, user, data, signature, cert, true, new SecurityCallbackAdapter() {
            @Override
            public void onVerifySignatureComplete(boolean result, String msg) {
                verified.set(result);
            }
        });
        return await(verified);
    }

    /** Envelopes of the texts to the holder of the cert, made by the facade's public-key encryption. */
    private List<String> seal(Cert cert, String... plaintexts) {
        // One PublicKeyEncryptInfo per text, each carrying only its plaintext.
        List<PublicKeyEncryptInfo> infos = new ArrayList<>();
        for (String plaintext : plaintexts) {
            PublicKeyEncryptInfo info = new PublicKeyEncryptInfo();
            info.setPlaintext(plaintext);
            infos.add(info);
        }
        AtomicReference<List<PublicKeyEncryptInfo>> done = new AtomicReference<>();
        manager.batchPublicKeyEncData("r", false, EnumAlgorithm.SM2, cert.getEncCert(), infos, new SecurityCallbackAdapter() {
            @Override
            public void onBatchPublicKeyEncDataComplete(List<PublicKeyEncryptInfo> list) {
                done.set(list);
            }
        });
        List<String> envelopes = new ArrayList<>();
        for (PublicKeyEncryptInfo info : await(done)) {
            // A missing ciphertext fails with that item's error message.
            assertNotNull(info.getErrorMsg(), info.getCiphertext());
            envelopes.add(info.getCiphertext());
        }
        return envelopes;
    }

    private static DecryptDigitalEnvelopeAndDataJSParameter item(String id, String caUserId, String envelope, int symmetric, byte[] cipher) {
        DecryptDigitalEnvelopeAndDataJSParameter item = new DecryptDigitalEnvelopeAndDataJSParameter();
        item.setId(id);
        item.setCaId("CA002");
        item.setCaUserId(caUserId);
        item.setPin(PIN);
        // The algorithm code and cloudShield false are fixed for every item; only id, user,
        // envelope, mode and ciphertext vary.
        item.setCertAlgorithm(2);
        item.setCloudShield(false);
        item.setDigitalEnvelope(envelope);
        item.setSymmetricEncryptAlgorithm(symmetric);
        // Ciphertext is sent as Base64, as in decryptDataWithAES.
        item.setCiphertext(Base64.getEncoder().encodeToString(cipher));
        return item;
    }

    private static SecurityUser user(String caUserId, boolean cloudShield) {
        // Every user belongs to CA002 and shares PIN; only the id and cloud flag differ.
        SecurityUser user = new SecurityUser("CA002");
        user.setCaUserId(caUserId);
        user.setPin(PIN);
        user.setCloudShield(cloudShield);
        return user;
    }

    public static String b64(String text) {
        // Base64 of UTF-8 bytes, the form in which signed, sealed and decrypted data move.
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** Runs the main looper until the answer is in: the platforms answer there. */
    public static <T> T await(AtomicReference<T> answer) {
        // A 30-second deadline keeps a lost callback from hanging the run.
        long end = System.currentTimeMillis() + 30000;
        while (answer.get() == null) {
            // Runs the tasks already posted to the main looper, including callbacks.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer");
            }
            try {
                // The short sleep lets background work post its answer between idles.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure.
                throw new AssertionError(e);
            }
        }
        return answer.get();
    }
}
