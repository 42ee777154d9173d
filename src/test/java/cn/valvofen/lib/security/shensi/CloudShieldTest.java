package cn.valvofen.lib.security.shensi;

import static cn.valvofen.lib.security.SecurityManagerTest.await;
import static cn.valvofen.lib.security.SecurityManagerTest.b64;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import cn.valvofen.android.businessExtensions.SecurityBusinessExtension;
import cn.valvofen.lib.security.SecurityManager;
import cn.valvofen.lib.security.model.Cert;
import cn.valvofen.lib.security.model.EnumAlgorithm;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.model.PublicKeyEncryptInfo;
import cn.valvofen.lib.security.model.SecurityUser;
import cn.valvofen.lib.security.model.SignResult;
import cn.valvofen.lib.security.model.js.BackupUserKeyInfo;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import h4.ShenSiCallbackAdapter;
import securitycallback.SecurityCallbackAdapter;
import securityplatform.SecurityPlatformManager;
import standin.StandInServer;

/**
 * The cloud shield (SHENSI) through SecurityManager and ShenSiSecurityImpl, on the DOE stand-in's
 * keys and the stand-in server's /cloudshield/ endpoints.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudShieldTest {
    /**
     * Phone of the ordinary member u1. It is the first expected backup recipient and names the
     * file the restore code is read from.
     */
    private static final String PHONE = "13800000001";
    /**
     * Phone of the admin a1, which is expected as the second backup recipient of u1's key.
     */
    private static final String ADMIN_PHONE = "13900000002";

    /**
     * Recreated in start and stopped in stop, so recorded requests, shields and orders never carry
     * over from one test to the next.
     */
    private StandInServer server;
    private final SecurityManager manager = SecurityManager.getInstance();
    /**
     * The cast gives access to calls that the tests make on shenSi directly, such as key creation,
     * backup, restore, ticket requests and DOE file deletion.
     */
    private final ShenSiSecurityImpl shenSi =
            (ShenSiSecurityImpl) SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SHENSI);
    private final File doeDir = new File(Environment.getExternalStorageDirectory(), "Download/DoeFile");

    @Before
    public void start() throws Exception {
        // Runs before the server starts and before the SDK is set up, so it is already in place
        // when the first request goes out.
        StandInServer.trust();
        server = StandInServer.start();
        server.addUser("u1", "t1", "张三", PHONE);
        server.addUser("a1", "t2", "李四", ADMIN_PHONE);
        server.addCompany("c1", "示例公司");
        // u1 joins c1 as an ordinary member and a1 as an admin (the last argument). The backup
        // test expects exactly these two phones.
        server.addMember("c1", "u1", false);
        server.addMember("c1", "a1", true);
        // The session JSON has to be stored before refreshUserId, which loads u1's id, token and
        // telephone from this key.
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"u1\",\"token\":\"t1\",\"telephone\":\"" + PHONE + "\"}");
        AuthManager.refreshUserId("u1");
        DomainManager.setApiHost(server.host());
        Application app = RuntimeEnvironment.getApplication();
        new SecurityBusinessExtension().onCreate(app, app.getPackageName(), true);
        // initSDK comes first and clearCache follows, so each test starts without anything the
        // platform cached in an earlier test.
        shenSi.initSDK();
        shenSi.clearCache();
    }

    @After
    public void stop() {
        server.stop();
    }

    // ---- cert, signatures, encryption, ticket, errors

    @Test
    public void appliedShieldSignsVerifiesEncryptsAndDecrypts() {
        // The order's company is the same c1 that applies, so the shield must come back granted to
        // c1.
        String shieldId = apply("c1");
        assertTrue(server.shield.granted(shieldId, "c1"));
        // The shield stores its CA entries under userCa. The tests treat entry 0 as the SM2
        // certificate and entry 1 as the RSA certificate; keyLable is read with its spelling as it
        // stands.
        JSONArray userCa = server.shield.shield(shieldId).getJSONArray("userCa");
        JSONObject sm2 = userCa.getJSONObject(0);
        JSONObject rsa = userCa.getJSONObject(1);
        SecurityUser user = new SecurityUser("CA001");
        // Every payload handed to the SDK is Base64 of the UTF-8 text.
        String data = b64("合同原文");

        AtomicReference<Object[]> signed = new AtomicReference<>();
        // Signs with the key label and license token of the SM2 entry. The callback keeps the
        // result flag and the signature.
        manager.signature("r", true, sm2.getString("keyLable"), sm2.getString("licToken"), EnumAlgorithm.SM2, user, data, true, new SecurityCallbackAdapter() {
            @Override
            public void onSignatureComplete(boolean result, String msg, String signature) {
                signed.set(new Object[]{result, signature});
            }
        });
        String signature = (String) await(signed)[1];
        // A round trip through verifySignature: the original data verifies against the cert's
        // public key, and changed data with the same signature must fail.
        assertTrue(verify(EnumAlgorithm.SM2, data, signature, sm2.getString("pubKey")));
        assertFalse(verify(EnumAlgorithm.SM2, b64("改过的原文"), signature, sm2.getString("pubKey")));

        AtomicReference<List<SignResult>> batch = new AtomicReference<>();
        // Batch-signs two inputs with the RSA entry. The check on index 1 against the second input
        // shows that the results keep the input order.
        manager.batchSignature("r", true, rsa.getString("keyLable"), rsa.getString("licToken"), EnumAlgorithm.RSA_2048, user, Arrays.asList(data, b64("第二份")), true, new SecurityCallbackAdapter() {
            @Override
            public void onBatchSignatureComplete(List<SignResult> results) {
                batch.set(results);
            }
        });
        assertTrue(verify(EnumAlgorithm.RSA_2048, b64("第二份"), await(batch).get(1).getSignData(), rsa.getString("pubKey")));

        PublicKeyEncryptInfo info = new PublicKeyEncryptInfo();
        info.setPlaintext(b64("数字信封密钥"));
        AtomicReference<List<PublicKeyEncryptInfo>> sealed = new AtomicReference<>();
        // Seals a digital-envelope key with the SM2 cert's public key. It is then opened with the
        // same cert's key label, so success proves the cert's public key and local key belong
        // together.
        manager.batchPublicKeyEncData("r", true, EnumAlgorithm.SM2, sm2.getString("pubKey"), Collections.singletonList(info), new SecurityCallbackAdapter() {
            @Override
            public void onBatchPublicKeyEncDataComplete(List<PublicKeyEncryptInfo> results) {
                sealed.set(results);
            }
        });
        AtomicReference<Object[]> opened = new AtomicReference<>();
        manager.decryptData("r", true, sm2.getString("keyLable"), sm2.getString("licToken"), "CA001", EnumAlgorithm.SM2, user, await(sealed).get(0).getCiphertext(), new SecurityCallbackAdapter() {
            @Override
            public void onDecryptDataComplete(boolean result, String msg, String clearText) {
                opened.set(new Object[]{result, clearText});
            }
        });
        // Decryption hands back the Base64 plaintext exactly as it was sealed.
        assertEquals(b64("数字信封密钥"), await(opened)[1]);
    }

    @Test
    public void ticketIsReusedWithinItsLifetime() {
        // Two encryptions in a row both succeed, but the server sees one ticket request, so the
        // second reuses the first ticket.
        assertTrue(encrypt().startsWith("true"));
        assertTrue(encrypt().startsWith("true"));
        assertEquals(1, server.received("/cloudshield/requestTicket").size());
    }

    @Test
    public void serverAndSdkErrorsReachTheHandler() {
        // Makes the ticket endpoint fail with business code 50001 and this message. The encrypt
        // result then carries the SDK's own prefix with the server's message in brackets.
        server.fail("/cloudshield/requestTicket", 1, 200, 50001, "票据服务暂停");
        assertEquals("false 请求Ticket失败 [票据服务暂停]", encrypt());

        AtomicReference<Object[]> opened = new AtomicReference<>();
        // Label nokey has no local key, so the SDK error 131341 with its text must reach the
        // handler inside the batch-decrypt failure message.
        manager.decryptData("r", true, "nokey", "lic", "CA001", EnumAlgorithm.SM2, new SecurityUser("CA001"), b64("密文"), new SecurityCallbackAdapter() {
            @Override
            public void onDecryptDataComplete(boolean result, String msg, String clearText) {
                opened.set(new Object[]{result, msg});
            }
        });
        assertEquals(Arrays.asList(false, "批量解密失败 [131341 本地密钥不存在]"), Arrays.asList(await(opened)));
    }

    // ---- user keys

    @Test
    public void createdKeyIsBackedUpToUserAndAdminAndSaved() {
        // After creation, the server records this label as u1's user key.
        String label = createUserKey();
        assertEquals(label, server.shield.userKeyLabel("u1"));
        List<String> phones = new ArrayList<>();
        // The server keeps the backups in order, so the expected list is the member's phone
        // followed by the admin's phone.
        for (JSONObject backup : server.shield.backups("u1")) {
            phones.add(backup.getString("phone"));
        }
        assertEquals(Arrays.asList(PHONE, ADMIN_PHONE), phones);
    }

    @Test
    public void restoreCodeAndPasswordBringTheKeyBack() throws Exception {
        String label = createUserKey();
        AtomicReference<Object[]> backedUp = new AtomicReference<>();
        // One backup to u1's own phone under the first password. Restoring later only works with
        // this same password.
        shenSi.backupUserKey("r", Collections.singletonList(new BackupUserKeyInfo("u1", "张三", PHONE, true)), "密码1", new ShenSiCallbackAdapter() {
            @Override
            public void onBackupKeyResult(boolean isSuccess, String errorMsg) {
                backedUp.set(new Object[]{isSuccess, errorMsg});
            }
        });
        assertEquals(true, await(backedUp)[0]);
        // Deleting the key file simulates a lost key, and the status query must then report
        // NOT_EXIST.
        assertTrue(new File(doeDir, "keys/" + label).delete());
        assertEquals(EnumUserKeyExistStatus.NOT_EXIST, status());

        AtomicReference<Object[]> sent = new AtomicReference<>();
        shenSi.verifyUserKey("r", PHONE, new ShenSiCallbackAdapter() {
            @Override
            public void onSendRestoreCodeComplete(boolean isSuccess, String errorMsg) {
                sent.set(new Object[]{isSuccess, errorMsg});
            }
        });
        assertEquals(true, await(sent)[0]);
        String code = new String(Files.readAllBytes(new File(doeDir, "sms/" + PHONE).toPath()), StandardCharsets.US_ASCII);

        // The wrong password comes first on purpose: it fails with 131344 and leaves the key
        // absent. The same code still works afterwards with the right password, which gives "true
        // " with an empty message.
        assertEquals("false 恢复用户密钥失败 [131344]", restore(label, code, "密码2"));
        assertEquals(EnumUserKeyExistStatus.NOT_EXIST, status());
        assertEquals("true ", restore(label, code, "密码1"));
        assertEquals(EnumUserKeyExistStatus.EXIST, status());
    }

    @Test
    public void authSignReachesTheGrantEndpoint() {
        // The order has no company here. The shield therefore starts without a grant for c2, and
        // only the auth signature below gives it one.
        String shieldId = apply(null);
        JSONObject auth = server.shield.openAuth(shieldId, "c2");
        AtomicReference<Object[]> signed = new AtomicReference<>();
        // Signs the auth that the server opened for c2, using its id, auth infos and transaction
        // owner.
        shenSi.generateAuthSignWithUserKey("r", auth.getString("authId"), auth.getString("authInfos"), auth.getString("tranOwner"), true, new ShenSiCallbackAdapter() {
            @Override
            public void onAuthSignResult(boolean isSuccess, String errorMsg) {
                signed.set(new Object[]{isSuccess, errorMsg});
            }
        });
        assertEquals(true, await(signed)[0]);
        // The server must record a cloud-kind auth and then grant the shield to c2.
        assertEquals("cloud", server.shield.auth(auth.getString("authId")).getString("kind"));
        assertTrue(server.shield.granted(shieldId, "c2"));
    }

    // ---- secrets out of the log, a DOE path that cannot be listed

    @Test
    public void plaintextTicketAndLicenseTokenStayOutOfTheLog() {
        // Clears the log so that only lines written during this test are searched.
        ShadowLog.clear();
        assertTrue(encrypt().startsWith("true"));
        AtomicReference<String> ticket = new AtomicReference<>();
        shenSi.requestTicket("r", new ShenSiCallbackAdapter() {
            @Override
            public void onTicket(boolean isSuccess, String t, String errorMsg) {
                ticket.set(t);
            }
        });
        AtomicReference<String> opened = new AtomicReference<>();
        // lic-2801 is a distinctive token, so a leak can be found by a plain substring search.
        // Decryption fails for lack of a key, but the token has still passed through the SDK.
        manager.decryptData("r", true, "nokey", "lic-2801", "CA001", EnumAlgorithm.SM2, new SecurityUser("CA001"), b64("密文"), new SecurityCallbackAdapter() {
            @Override
            public void onDecryptDataComplete(boolean result, String msg, String clearText) {
                opened.set(msg);
            }
        });
        await(opened);
        // No log message may contain the Base64 plaintext from encrypt, the ticket that was handed
        // out, or the license token.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            for (String secret : Arrays.asList(b64("明文"), await(ticket), "lic-2801")) {
                assertFalse(item.msg, item.msg.contains(secret));
            }
        }
    }

    @Test
    public void doePathThatCannotBeListedIsStillDeleted() throws Exception {
        // mkdirs returns false when the folder already exists, so isDirectory covers a folder left
        // from an earlier run.
        assertTrue(doeDir.mkdirs() || doeDir.isDirectory());
        assertTrue(shenSi.deleteDoeFile("r"));
        // A file where the folder should be: listFiles gives null, as for a folder the app may not list.
        Files.write(doeDir.toPath(), new byte[0]);
        // Deletion has to report success and remove the plain file that sits at the folder's path.
        assertTrue(shenSi.deleteDoeFile("r"));
        assertFalse(doeDir.exists());
    }

    // ---- helpers

    /** Creates the user's key, then applies for a cloud cert of the order's company; returns the shield. */
    private String apply(String orderCompanyId) {
        createUserKey();
        // Adds order o1 for CA001 with the given company id. A null id leaves the order without a
        // company.
        server.shield.addCertOrder("o1", "CA001", "ca-1", orderCompanyId);
        AtomicReference<Object[]> applied = new AtomicReference<>();
        manager.applyCert("r", "CA001", "o1", "c1", true, new SecurityCallbackAdapter() {
            @Override
            public void onApplyCertComplete(boolean result, String msg, String shieldId, List<Cert> certs) {
                applied.set(new Object[]{result, msg, shieldId});
            }
        });
        Object[] answer = await(applied);
        // The application must succeed with an empty message before the shield id is returned.
        assertEquals(Arrays.asList(true, ""), Arrays.asList(answer[0], answer[1]));
        return (String) answer[2];
    }

    /**
     * Asserts that the key now exists and returns its label. The restore test uses this label as
     * the key's file name under keys/.
     */
    private String createUserKey() {
        AtomicReference<Object[]> created = new AtomicReference<>();
        shenSi.createUserKey("r", new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyCreated(EnumUserKeyExistStatus status, String userKeyLabel, String errorMsg) {
                created.set(new Object[]{status, userKeyLabel, errorMsg});
            }
        });
        Object[] answer = await(created);
        assertEquals(EnumUserKeyExistStatus.EXIST, answer[0]);
        return (String) answer[1];
    }

    private EnumUserKeyExistStatus status() {
        AtomicReference<EnumUserKeyExistStatus> status = new AtomicReference<>();
        shenSi.queryUserKeyStatus("r", new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyStatus(EnumUserKeyExistStatus s, String userKeyLabel, String errorMsg) {
                status.set(s);
            }
        });
        return await(status);
    }

    /**
     * The restore call needs a fresh ticket, so it is started inside the ticket callback. The
     * answer is "isSuccess errorMsg".
     */
    private String restore(String label, String code, String password) {
        AtomicReference<String> restored = new AtomicReference<>();
        shenSi.requestTicket("r", new ShenSiCallbackAdapter() {
            @Override
            public void onTicket(boolean isSuccess, String ticket, String errorMsg) {
                shenSi.restoreUserKey("r", ticket, label, PHONE, code, password, new ShenSiCallbackAdapter() {
                    @Override
                    public void onRestoreResult(boolean isSuccess, String errorMsg) {
                        restored.set(isSuccess + " " + errorMsg);
                    }
                });
            }
        });
        return await(restored);
    }

    /**
     * Verifies as user CA001 against the given Base64 public key and returns only the result flag.
     */
    private boolean verify(EnumAlgorithm algorithm, String data, String signature, String publicKey) {
        AtomicReference<Boolean> verified = new AtomicReference<>();
        manager.verifySignature("r", true, algorithm, new SecurityUser("CA001"), data, signature, publicKey, true, new SecurityCallbackAdapter() {
            @Override
            public void onVerifySignatureComplete(boolean result, String msg) {
                verified.set(result);
            }
        });
        return await(verified);
    }

    /** Encrypts with a key of the DOE stand-in: "result message". */
    private String encrypt() {
        // Returns "result message", for example "true " when encryption succeeds with an empty
        // message, or "false <reason>" when it fails.
        AtomicReference<String> answer = new AtomicReference<>();
        shenSi.publicKeyEncData("r", EnumAlgorithm.SM2, publicKey(), b64("明文"), new SecurityCallbackAdapter() {
            @Override
            public void onPublicKeyEncDataComplete(boolean result, String msg, String cipher) {
                answer.set(result + " " + msg);
            }
        });
        return await(answer);
    }

    /**
     * Generates a new SM2 key pair through Bouncy Castle on the sm2p256v1 curve for every call and
     * returns the X.509-encoded public key in Base64. The private key is dropped, so this key only
     * serves the encryption path.
     */
    private static String publicKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", new BouncyCastleProvider());
            generator.initialize(new ECGenParameterSpec("sm2p256v1"));
            return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (Exception e) {
            // Turns any failure to generate a key into an AssertionError, so the test fails
            // instead of going on without a key.
            throw new AssertionError(e);
        }
    }
}
