/*
 * Drives the page's "security" JS interface, a SecurityRouteService, and reads the answers sent
 * back to the page through Page.next by callback name. start() sets the context and points
 * DomainManager at a StandInServer holding one user, one company and a membership. It stores the
 * login in KVManager, runs both security extensions and collects the page's interfaces. It then
 * creates a ShenSi user key whose label the backup test needs. Each test calls route methods with
 * JSON strings and checks each callback's argument array.
 */
package route;

import static cn.valvofen.biz.transaction.jsinterface.TransactionJSInterfaceTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;

import cn.valvofen.android.businessExtensions.SecurityBusinessExtension;
import cn.valvofen.biz.transaction.jsinterface.TransactionJSInterfaceTest.Page;
import cn.valvofen.lib.security.SecurityNodeExtension;
import cn.valvofen.lib.security.model.EnumSecurityPlatform;
import cn.valvofen.lib.security.model.EnumUserKeyExistStatus;
import cn.valvofen.lib.security.shensi.ShenSiSecurityImpl;
import cn.valvofen.lib.util.context.ContextFactory;
import cn.valvofen.lib.util.io.KVManager;
import cn.valvofen.lib.util.utils.AuthManager;
import cn.valvofen.lib.util.utils.DomainManager;
import h4.ShenSiCallbackAdapter;
import registry.ServiceRegistry;
import securityplatform.SecurityPlatformManager;
import standin.StandInServer;

/**
 * A page's "security" calls, answered in the page: a cloud-shield user on the stand-in server
 * and the DOE stand-in's keys.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SecurityRouteServiceTest {
    private final Page page = new Page();
    /**
     * Cast to the ShenSi implementation so the test can clear its cache and create a key itself.
     */
    private final ShenSiSecurityImpl shenSi = (ShenSiSecurityImpl) SecurityPlatformManager.getSecurity(EnumSecurityPlatform.SHENSI);
    private StandInServer server;
    private SecurityRouteService security;
    /**
     * Label of the key created in start(); it names the key file under Download/DoeFile/keys.
     */
    private String label;

    @Before
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContextFactory.init(app);
        StandInServer.trust();
        server = StandInServer.start();
        DomainManager.setApiHost(server.host());
        server.addUser("u1", "t1", "张三", "13800000001");
        server.addCompany("c1", "示例公司");
        server.addMember("c1", "u1", true);
        // The stored login holds the same user id, token and phone as the user added to the
        // server.
        KVManager.putString("LocalStorageUserIdKey", "{\"userId\":\"u1\",\"token\":\"t1\",\"telephone\":\"13800000001\"}");
        AuthManager.refreshUserId("u1");
        new SecurityBusinessExtension().onCreate(app, app.getPackageName(), true);
        new SecurityNodeExtension().onCreate(app, app.getPackageName(), true);
        // Runs after both extensions, and security is then read from the page's interface map by
        // name.
        ServiceRegistry.addJSInterfaces(page);
        security = (SecurityRouteService) page.interfaces.get("security");
        // The cache is cleared before each key is created. createUserKey reports its status and
        // label through the callback, and await blocks on them.
        shenSi.clearCache();
        AtomicReference<String> created = new AtomicReference<>();
        shenSi.createUserKey("r", new ShenSiCallbackAdapter() {
            @Override
            public void onUserKeyCreated(EnumUserKeyExistStatus status, String userKeyLabel, String errorMsg) {
                created.set(status + " " + userKeyLabel);
            }
        });
        // The reported status must print as EXIST for this cut to leave just the label.
        label = await(created).substring("EXIST ".length());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void cloudShieldUserAppliesSignsVerifiesAndHasACert() {
        // The order o1 ties CA001 and ca-1 to company c1, so the cloud-shield apply succeeds. The
        // answer is true, an empty message, and at index 2 a value the server's shield resolves to
        // the issued SM2 cert.
        server.shield.addCertOrder("o1", "CA001", "ca-1", "c1");
        security.applyCert("{\"caId\":\"CA001\",\"orderId\":\"o1\",\"companyId\":\"c1\",\"cloudShield\":true}");
        JSONArray applied = page.next("onApplyCertComplete");
        assertEquals(Arrays.asList(true, ""), applied.subList(0, 2));
        // The first userCa entry gives the public key, key label and licence token that signature
        // needs.
        JSONObject sm2 = server.shield.shield(applied.getString(2)).getJSONArray("userCa").getJSONObject(0);

        // The plaintext is Base64 of UTF-8 bytes, sent with pretreatmentPlaintext true.
        String text = Base64.getEncoder().encodeToString("投标文件".getBytes(StandardCharsets.UTF_8));
        security.signature("{\"algorithm\":2,\"caUserId\":\"ca-1\",\"pin\":\"123456\",\"cloudShield\":true,\"plaintext\":\"" + text
                + "\",\"pretreatmentPlaintext\":true,\"signCert\":\"" + sm2.getString("pubKey") + "\",\"signPublicKey\":\"" + sm2.getString("pubKey")
                + "\",\"signCAKeyLabel\":\"" + sm2.getString("keyLable") + "\",\"signLicToken\":\"" + sm2.getString("licToken") + "\"}");
        JSONArray signed = page.next("onSignatureComplete");
        assertEquals(true, signed.get(0));
        // The shared verify prefix ends inside the plaintext string; the original text verifies,
        // and a one-byte plaintext is rejected with the failure message.
        String verify = "{\"algorithm\":2,\"caUserId\":\"ca-1\",\"signature\":\"" + signed.getString(2) + "\",\"pretreatmentPlaintext\":true,"
                + "\"signPublicKey\":\"" + sm2.getString("pubKey") + "\",\"cloudShield\":true,\"plaintext\":\"";
        security.verifySignature(verify + text + "\"}");
        assertEquals(true, page.next("onVerifySignatureComplete").get(0));
        security.verifySignature(verify + Base64.getEncoder().encodeToString(new byte[]{1}) + "\"}");
        assertEquals(Arrays.asList(false, "验签不通过"), page.next("onVerifySignatureComplete"));

        // Two entries are queried: ca-1 with the issued key reports EXIST, and ca-9 with key "-"
        // on a phone shield reports NOT_EXIST, in request order.
        security.queryCertStatus("{\"certType\":1,\"algorithm\":2,\"datas\":[{\"caUserId\":\"ca-1\",\"publicKey\":\"" + sm2.getString("pubKey")
                + "\",\"shieldType\":\"cloud\",\"cloudShield\":true},{\"caUserId\":\"ca-9\",\"publicKey\":\"-\",\"shieldType\":\"phone\",\"cloudShield\":false}]}");
        JSONArray statuses = page.next("onQueryCertStatusComplete").getJSONArray(0);
        assertEquals(Arrays.asList("ca-1", "EXIST", "ca-9", "NOT_EXIST"), Arrays.asList(statuses.getJSONObject(0).getString("caUserId"),
                statuses.getJSONObject(0).getString("status"), statuses.getJSONObject(1).getString("caUserId"), statuses.getJSONObject(1).getString("status")));
    }

    @Test
    public void backupsAddUpAndTheKeyIsRestoredByCodeOrPassword() throws Exception {
        // Keys are properties files under external storage at Download/DoeFile/keys/<label>.
        // before is read ahead of the backups, for comparison after each restore.
        File doe = new File(Environment.getExternalStorageDirectory(), "Download/DoeFile");
        File key = new File(doe, "keys/" + label);
        Properties before = load(key);
        // Two backups are made, one to a contact and one by password. Both succeed, then the key
        // file is deleted so that a restore must write it again.
        security.backupUserKey("{\"dataList\":[{\"userId\":\"u2\",\"name\":\"李四\",\"phone\":\"13900000002\"}]}");
        assertEquals(Arrays.asList(true, ""), page.next("onBackupKeyResult"));
        security.backupUserKey("{\"password\":\"backup123\"}");
        assertEquals(Arrays.asList(true, ""), page.next("onBackupKeyResult"));
        assertTrue(key.delete());

        // The restore code goes to Download/DoeFile/sms/<phone> as ASCII, and reading that file
        // gives the code to restore with.
        security.sendRestoreUserKeyCode("{\"phoneNumber\":\"13900000002\"}");
        assertEquals(Arrays.asList(true, null), page.next("onSendRestoreCodeComplete"));
        String code = new String(Files.readAllBytes(new File(doe, "sms/13900000002").toPath()), StandardCharsets.US_ASCII);
        security.restoreUserKey("{\"phoneNumber\":\"13900000002\",\"code\":\"" + code + "\"}");
        assertEquals(Arrays.asList(true, ""), page.next("onRestoreResult"));
        // Properties compares entry by entry, so the restored key must match the original.
        assertEquals(before, load(key));
        assertTrue(key.delete());

        // After a second delete, the password restore also brings back the same key, so the
        // contact backup did not replace the password one.
        security.restoreUserKey("{\"password\":\"backup123\"}");
        assertEquals(Arrays.asList(true, ""), page.next("onRestoreResult"));
        assertEquals(before, load(key));
    }

    @Test
    public void requestsTheCallsCannotServeAreAnsweredWithTheReason() {
        // A signature with no pin fails with the reason and an empty third element.
        security.signature("{\"algorithm\":2,\"caUserId\":\"ca-1\"}");
        assertEquals(Arrays.asList(false, "pin不能为空", ""), page.next("onSignatureComplete"));
        // A code and a password in one restore are rejected together as a parameter error.
        security.restoreUserKey("{\"phoneNumber\":\"13800000001\",\"code\":\"123456\",\"password\":\"backup123\"}");
        assertEquals(Arrays.asList(false, "参数错误 [密码和验证码不能同时使用]"), page.next("onRestoreResult"));
        // A phone-shield apply (cloudShield false) with no PIN fails, with an empty string and an
        // empty JSONArray after the reason.
        security.applyCert("{\"caId\":\"CA002\",\"orderId\":\"o1\",\"companyId\":\"c1\",\"cloudShield\":false}");
        assertEquals(Arrays.asList(false, "手机盾申请证书需要PIN码", "", new JSONArray()), page.next("onApplyCertComplete"));
    }


    /**
     * Reads a key file into Properties for the equality checks; the stream is closed even if load
     * throws.
     */
    private static Properties load(File file) throws Exception {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }
}
