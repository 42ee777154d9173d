/*
 * Checks how H5 parameter JSON is parsed and validated. parse turns the text into a model with
 * JsonUtils.fromJson, and each test judges the result either through Validator.validate or through
 * the model's own isValid. Failure messages name the field that is missing.
 */
package cn.valvofen.lib.util.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.valvofen.biz.transaction.model.DecryptDataJSParameter;
import cn.valvofen.lib.security.model.js.BackupUserKeyJSParameter;
import cn.valvofen.lib.security.model.js.SignatureJSParameter;
import cn.valvofen.lib.util.model.ValidationResult;

/**
 * The checks the JS bridge runs on H5 parameters (JsonUtils.fromJson, then Validator.validate).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModelValidationTest {

    private static <T> T parse(String json, Class<T> clazz) {
        return JsonUtils.fromJson(json, clazz);
    }

    @Test
    public void decryptNeedsAnExplicitPreDecryptFlag() {
        // The base object is left unclosed so that each case can append its own fields and the
        // closing brace.
        String base = "{\"qrCode\":\"q\",\"companyId\":\"c\",\"pin\":\"1234\"";
        assertTrue(Validator.validate(parse(base + ",\"preDecrypt\":false}", DecryptDataJSParameter.class)).isValid());

        // Leaving preDecrypt out fails even though false is accepted, so the flag must be given
        // explicitly.
        ValidationResult<Boolean, String> missing = Validator.validate(parse(base + "}", DecryptDataJSParameter.class));
        assertFalse(missing.isValid());
        assertEquals("preDecrypt不能为空", missing.getMessage());

        // Text that is not JSON must still give an invalid result rather than pass.
        assertFalse(Validator.validate(parse("not json", DecryptDataJSParameter.class)).isValid());
    }

    @Test
    public void cloudShieldSignatureNeedsKeyLabelAndToken() {
        String base = "{\"algorithm\":1,\"caUserId\":\"u\",\"pin\":\"1\",\"plaintext\":\"p\","
                + "\"pretreatmentPlaintext\":true,\"signCert\":\"c\",\"signPublicKey\":\"k\"";
        // The model's isValid returns a ValidationResult, and its own isValid gives the boolean.
        assertTrue(parse(base + ",\"cloudShield\":false}", SignatureJSParameter.class).isValid().isValid());

        // With cloudShield true, a signature without a key label is rejected. It passes once both
        // signCAKeyLabel and signLicToken are present.
        ValidationResult<Boolean, String> cloud = parse(base + ",\"cloudShield\":true}", SignatureJSParameter.class).isValid();
        assertEquals("signCAKeyLabel不能为空", cloud.getMessage());
        assertTrue(parse(base + ",\"cloudShield\":true,\"signCAKeyLabel\":\"l\",\"signLicToken\":\"t\"}",
                SignatureJSParameter.class).isValid().isValid());
    }

    @Test
    public void backupNeedsAPhoneListOrAValidPassword() {
        // An empty phone list together with a password that contains a space is invalid. A
        // password alone, with no list, is valid.
        assertFalse(parse("{\"dataList\":[],\"password\":\"12 34\"}", BackupUserKeyJSParameter.class).isValid().isValid());
        assertTrue(parse("{\"password\":\"abc123\"}", BackupUserKeyJSParameter.class).isValid().isValid());

        // Each entry in dataList must carry phoneNumber.
        ValidationResult<Boolean, String> noPhone = parse("{\"password\":\"abc123\",\"dataList\":[{\"userId\":\"u\"}]}",
                BackupUserKeyJSParameter.class).isValid();
        assertEquals("phoneNumber不能为空", noPhone.getMessage());
    }
}
