// Stand-in for the Senseshield DOE SDK (com.sense.data.api.DoeApi: a proprietary JNI library that
// no registry serves): the calls ShenSiSecurityImpl makes, each doing its work with BouncyCastle.
// - Keys are files under the DOE dir (JniDoeSetDir; by default Download/DoeFile on external
//   storage, the folder deleteDoeFile removes): SM2 user keys (JniCreateUserKey) and the SM2 or
//   RSA-2048 keys of sign-key requests, each of these with its own licToken.
// - Data, plaintexts, ciphertexts and signatures are base64. SM2: ciphertext C1C3C2, signature
//   DER, SM3 with the signer id (base64 signId; default 1234567812345678). RSA: PKCS#1 v1.5,
//   SHA-256. Without pre-processing (sm3Pre false / pre 0) the data is the digest itself.
// - Public keys given in: base64 X.509 certificate or SubjectPublicKeyInfo; given out: the latter.
// - A sign-key request is a base64 PKCS#10 request signed by the new key, subject CN=<key label>,
//   challengePassword attribute = the key's licToken (the server takes label, key and licToken
//   from it).
// - authInfos / tranOwner: a JSON array of items (or one plain item); the UTF-8 text of each is
//   signed with the user key (SM3withSM2); authInfoIndex is its position.
// - Backups add up: each adds its phones to the key's earlier ones, for which the user key is
//   kept, and a given password replaces the copy sealed with the last one (PBKDF2-SM3, SM4-GCM).
//   A restore takes a code, a password, or both. A restore code (6 digits, 10 minutes, one use)
//   goes to one of the phones: the stand-in's "SMS" is the file sms/<phone> under the DOE dir,
//   read by whoever runs it.
// - The server URL must be given but is not used: tickets are required, not checked with a server.
// Return codes: 0 success, 131341 key not found, the others below.
package com.sense.data.api;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.sense.data.api.bean.RetAuthSignInfo;
import com.sense.data.api.bean.RetCipherData;
import com.sense.data.api.bean.RetDecResult;
import com.sense.data.api.bean.RetEncResult;
import com.sense.data.api.bean.RetPlainData;
import com.sense.data.api.bean.RetPubKey;
import com.sense.data.api.bean.RetReceverReqSign;
import com.sense.data.api.bean.RetSignKeyReq;
import com.sense.data.api.bean.RetSignResult;
import com.sense.data.api.bean.RetUserLabel;
import com.sense.data.api.bean.RetVerifyResult;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.DERUTF8String;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.modes.GCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jcajce.spec.SM2ParameterSpec;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.jcajce.JcaPKCS10CertificationRequestBuilder;
import org.bouncycastle.util.Arrays;
import org.bouncycastle.util.encoders.Base64;
import org.bouncycastle.util.encoders.Hex;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.crypto.Cipher;

public final class DoeApi {

    private static final int ERR_PARAM = 131329;
    private static final int ERR_TICKET = 131330;
    private static final int ERR_STORAGE = 131331;
    private static final int KEY_NOT_FOUND = 131341;
    private static final int ERR_LIC_TOKEN = 131342;
    private static final int ERR_RESTORE_CODE = 131343;
    private static final int ERR_PASSWORD = 131344;
    private static final int ERR_DATA = 131345;
    private static final int ERR_PHONE = 131346;

    private static final String USER = "USER";
    private static final String SM2 = "SM2";
    private static final String RSA = "RSA";
    private static final byte[] DEFAULT_ID = "1234567812345678".getBytes(StandardCharsets.US_ASCII);
    private static final long RESTORE_CODE_MILLIS = 10 * 60 * 1000L;
    private static final Provider BC = new BouncyCastleProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static File dir;

    private DoeApi() {
    }

    public static int JniDoeSetServerUrl(String url, String param, String option) {
        return url == null || url.isEmpty() ? ERR_PARAM : 0;
    }

    public static synchronized int JniDoeSetDir(String path) {
        File f = new File(path);
        if ((!f.isDirectory() && !f.mkdirs()) || !f.canWrite()) {
            return ERR_STORAGE;
        }
        dir = f;
        return 0;
    }

    public static int JniCheckUserKeyState(String ticket, final String label) {
        return call(ticket, () -> readKey(label, USER) != null ? 0 : KEY_NOT_FOUND);
    }

    public static int JniCreateUserKey(String ticket, final RetUserLabel out) {
        return call(ticket, () -> {
            out.userKeyLabel = writeKey(newKey(USER, null), null);
            return 0;
        });
    }

    public static int JniDoeGetUserKeyPubKey(String ticket, final String label, final RetPubKey out) {
        return call(ticket, () -> {
            Properties key = readKey(label, USER);
            if (key == null) {
                return KEY_NOT_FOUND;
            }
            out.PubKey = key.getProperty("pub");
            return 0;
        });
    }

    public static int JniDoeUserKeyDecrypt(String ticket, final String label, final String cipher,
                                           final RetPlainData out) {
        return call(ticket, () -> {
            Properties key = readKey(label, USER);
            if (key == null) {
                return KEY_NOT_FOUND;
            }
            out.PlainData = Base64.toBase64String(decrypt(key, Base64.decode(cipher)));
            return 0;
        });
    }

    public static int JniDoeSm2KeyEncrypt(final String pubKey, final String plain, final RetCipherData out) {
        return run(() -> {
            PublicKey key = publicKey(pubKey);
            if (key instanceof RSAKey) {
                return ERR_PARAM;
            }
            out.CipherData = Base64.toBase64String(encrypt(key, Base64.decode(plain)));
            return 0;
        });
    }

    public static int JniGenSignKeyReq(String ticket, String userKeyLabel, RetSignKeyReq out) {
        return signKeyReq(ticket, userKeyLabel, SM2, out);
    }

    public static int JniGenRSASignKeyReq(String ticket, String userKeyLabel, RetSignKeyReq out) {
        return signKeyReq(ticket, userKeyLabel, RSA, out);
    }

    public static int JniDoeGenCAAuthSign(String ticket, final String userKeyLabel, final String authInfos,
                                          final String tranOwner, final ArrayList<RetAuthSignInfo> signInfos,
                                          final ArrayList<RetReceverReqSign> receverReqSigns) {
        return call(ticket, () -> {
            Properties key = readKey(userKeyLabel, USER);
            if (key == null) {
                return KEY_NOT_FOUND;
            }
            List<String> infos = items(authInfos);
            List<String> owners = items(tranOwner);
            for (int i = 0; i < infos.size(); i++) {
                RetAuthSignInfo info = new RetAuthSignInfo();
                info.authInfoIndex = i;
                info.sign = Base64.toBase64String(sign(key, infos.get(i).getBytes(StandardCharsets.UTF_8), true, DEFAULT_ID));
                signInfos.add(info);
            }
            for (int i = 0; i < owners.size(); i++) {
                RetReceverReqSign sign = new RetReceverReqSign();
                sign.authInfoIndex = i;
                sign.tranSeqSign = Base64.toBase64String(sign(key, owners.get(i).getBytes(StandardCharsets.UTF_8), true, DEFAULT_ID));
                receverReqSigns.add(sign);
            }
            return 0;
        });
    }

    public static int JniDoeSignData(String ticket, String keyLabel, String[] data, String licToken,
                                     boolean sm3Pre, String signId, ArrayList<RetSignResult> out) {
        return signData(ticket, keyLabel, SM2, data, licToken, sm3Pre, signId, out);
    }

    public static int JniDoeRSASignData(String ticket, String keyLabel, String[] data, String licToken,
                                        int pre, ArrayList<RetSignResult> out) {
        return signData(ticket, keyLabel, RSA, data, licToken, pre == 1, null, out);
    }

    public static int JniDoeVerifySign(String ticket, final String pubKey, final String msgSignDatas,
                                       final boolean sm3Pre, final String signId,
                                       final ArrayList<RetVerifyResult> out) {
        return call(ticket, () -> {
            PublicKey key;
            List<Object> items;
            try {
                key = publicKey(pubKey);
                items = JSON.parseArray(msgSignDatas);
            } catch (Exception e) {
                return ERR_PARAM;
            }
            for (Object item : items) {
                RetVerifyResult result = new RetVerifyResult();
                try {
                    com.alibaba.fastjson.JSONObject pair = (com.alibaba.fastjson.JSONObject) item;
                    result.verifyRes = verify(key, Base64.decode(pair.getString("msg")),
                            Base64.decode(pair.getString("sign")), sm3Pre, signerId(signId)) ? 0 : 1;
                } catch (Exception e) {
                    result.verifyRes = 1;
                }
                out.add(result);
            }
            return 0;
        });
    }

    public static int JniDoeEncData(String ticket, final String pubKey, final String[] plains,
                                    final ArrayList<RetEncResult> out) {
        return call(ticket, () -> {
            PublicKey key;
            try {
                key = publicKey(pubKey);
            } catch (Exception e) {
                return ERR_PARAM;
            }
            for (String plain : plains) {
                RetEncResult result = new RetEncResult();
                try {
                    result.cipherData = Base64.toBase64String(encrypt(key, Base64.decode(plain)));
                } catch (Exception e) {
                    result.cipherData = "";
                    result.ret = ERR_DATA;
                }
                out.add(result);
            }
            return 0;
        });
    }

    public static int JniDoeDecData(String ticket, final String keyLabel, final String[] ciphers,
                                    final String licToken, final ArrayList<RetDecResult> out) {
        return call(ticket, () -> {
            Properties key = readKey(keyLabel, null);
            if (key == null || USER.equals(key.getProperty("type"))) {
                return KEY_NOT_FOUND;
            }
            if (!key.getProperty("licToken").equals(licToken)) {
                return ERR_LIC_TOKEN;
            }
            for (String cipher : ciphers) {
                RetDecResult result = new RetDecResult();
                result.cipherData = cipher;
                try {
                    result.plainData = Base64.toBase64String(decrypt(key, Base64.decode(cipher)));
                } catch (Exception e) {
                    result.plainData = "";
                    result.code = ERR_DATA;
                }
                out.add(result);
            }
            return 0;
        });
    }

    public static int JniDoeBackupUserKey(String ticket, final String label, final String[] phones,
                                          final String password) {
        return call(ticket, () -> {
            Properties key = readKey(label, USER);
            if (key == null) {
                return KEY_NOT_FOUND;
            }
            Properties backup = load(file("backup", label));
            if (backup == null) {
                backup = new Properties();
            }
            java.util.Set<String> all = new java.util.LinkedHashSet<>(java.util.Arrays.asList(backup.getProperty("phones", "").split(",")));
            if (phones != null) {
                Collections.addAll(all, phones);
            }
            all.remove("");
            backup.setProperty("phones", String.join(",", all));
            backup.setProperty("pub", key.getProperty("pub"));
            if (!all.isEmpty()) {
                // Kept by the DOE service for a restore by code: here, the backup file.
                backup.setProperty("escrow", key.getProperty("priv"));
            }
            if (password != null && !password.isEmpty()) {
                byte[] salt = random(16);
                byte[] iv = random(12);
                backup.setProperty("salt", Hex.toHexString(salt));
                backup.setProperty("iv", Hex.toHexString(iv));
                backup.setProperty("priv", Base64.toBase64String(seal(true, password, salt, iv,
                        Base64.decode(key.getProperty("priv")))));
            }
            store(backup, file("backup", label));
            return 0;
        });
    }

    public static int JniDoeGenUserKeyRestoreCode(String ticket, final String label, final String phone) {
        return call(ticket, () -> {
            Properties backup = load(file("backup", label));
            if (backup == null) {
                return KEY_NOT_FOUND;
            }
            if (phone == null || !phone.matches("\\+?[0-9]+")) {
                return ERR_PARAM;
            }
            if (!java.util.Arrays.asList(backup.getProperty("phones").split(",")).contains(phone)) {
                return ERR_PHONE;
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            Properties restore = new Properties();
            restore.setProperty("phone", phone);
            restore.setProperty("code", code);
            restore.setProperty("expires", String.valueOf(System.currentTimeMillis() + RESTORE_CODE_MILLIS));
            store(restore, file("restore", label));
            try (OutputStream sms = new FileOutputStream(file("sms", phone))) {
                sms.write(code.getBytes(StandardCharsets.US_ASCII));
            }
            return 0;
        });
    }

    public static int JniDoeGenRestoreUserKey(String ticket, final String label, final String code,
                                              final String password) {
        return call(ticket, () -> {
            Properties backup = load(file("backup", label));
            if (backup == null) {
                return KEY_NOT_FOUND;
            }
            boolean byCode = code != null && !code.isEmpty();
            File restoreFile = file("restore", label);
            Properties restore = load(restoreFile);
            if (byCode && (restore == null || !restore.getProperty("code").equals(code)
                    || System.currentTimeMillis() > Long.parseLong(restore.getProperty("expires")))) {
                return ERR_RESTORE_CODE;
            }
            byte[] priv;
            if (password != null && !password.isEmpty()) {
                if (backup.getProperty("priv") == null) {
                    return ERR_PASSWORD;
                }
                try {
                    priv = seal(false, password, Hex.decode(backup.getProperty("salt")),
                            Hex.decode(backup.getProperty("iv")), Base64.decode(backup.getProperty("priv")));
                } catch (InvalidCipherTextException e) {
                    return ERR_PASSWORD;
                }
            } else if (byCode && backup.getProperty("escrow") != null) {
                priv = Base64.decode(backup.getProperty("escrow"));
            } else {
                return ERR_PARAM;
            }
            Properties key = new Properties();
            key.setProperty("type", USER);
            key.setProperty("pub", backup.getProperty("pub"));
            key.setProperty("priv", Base64.toBase64String(priv));
            writeKey(key, label);
            restoreFile.delete();
            return 0;
        });
    }

    // ---- the work behind the calls

    private interface Op {
        int run() throws Exception;
    }

    private static synchronized int run(Op op) {
        try {
            return op.run();
        } catch (IOException e) {
            return ERR_STORAGE;
        } catch (Exception e) {
            return ERR_DATA;
        }
    }

    private static int call(String ticket, Op op) {
        return ticket == null || ticket.isEmpty() ? ERR_TICKET : run(op);
    }

    private static int signKeyReq(String ticket, final String userKeyLabel, final String type,
                                  final RetSignKeyReq out) {
        return call(ticket, () -> {
            if (readKey(userKeyLabel, USER) == null) {
                return KEY_NOT_FOUND;
            }
            Properties key = newKey(type, userKeyLabel);
            String label = Hex.toHexString(random(16));
            PublicKey pub = publicKey(key.getProperty("pub"));
            byte[] request = new JcaPKCS10CertificationRequestBuilder(new X500Name("CN=" + label), pub)
                    .addAttribute(PKCSObjectIdentifiers.pkcs_9_at_challengePassword,
                            new DERUTF8String(key.getProperty("licToken")))
                    .build(new JcaContentSignerBuilder(RSA.equals(type) ? "SHA256withRSA" : "SM3withSM2")
                            .setProvider(BC).build(privateKey(key)))
                    .getEncoded();
            writeKey(key, label);
            out.SignKeyReq = Base64.toBase64String(request);
            return 0;
        });
    }

    private static int signData(String ticket, final String keyLabel, final String type, final String[] data,
                                final String licToken, final boolean hash, final String signId,
                                final ArrayList<RetSignResult> out) {
        return call(ticket, () -> {
            Properties key = readKey(keyLabel, null);
            if (key == null || USER.equals(key.getProperty("type"))) {
                return KEY_NOT_FOUND;
            }
            if (!type.equals(key.getProperty("type"))) {
                return ERR_PARAM;
            }
            if (!key.getProperty("licToken").equals(licToken)) {
                return ERR_LIC_TOKEN;
            }
            List<RetSignResult> results = new ArrayList<>();
            for (String item : data) {
                RetSignResult result = new RetSignResult();
                result.data = item;
                result.sign = Base64.toBase64String(sign(key, Base64.decode(item), hash, signerId(signId)));
                results.add(result);
            }
            out.addAll(results);
            return 0;
        });
    }

    private static byte[] signerId(String signId) {
        return signId == null || signId.isEmpty() ? DEFAULT_ID : Base64.decode(signId);
    }

    /** A JSON array's items (objects as their JSON text), or the text as one item. */
    private static List<String> items(String text) {
        if (text == null || text.trim().isEmpty()) {
            return Collections.emptyList();
        }
        if (!text.trim().startsWith("[")) {
            return Collections.singletonList(text);
        }
        List<String> items = new ArrayList<>();
        for (Object item : JSON.parseArray(text)) {
            items.add(item instanceof String ? (String) item : JSON.toJSONString(item));
        }
        return items;
    }

    private static Properties newKey(String type, String owner) throws Exception {
        KeyPairGenerator generator;
        if (RSA.equals(type)) {
            generator = KeyPairGenerator.getInstance("RSA", BC);
            generator.initialize(2048, RANDOM);
        } else {
            generator = KeyPairGenerator.getInstance("EC", BC);
            generator.initialize(new ECGenParameterSpec("sm2p256v1"), RANDOM);
        }
        KeyPair pair = generator.generateKeyPair();
        Properties key = new Properties();
        key.setProperty("type", type);
        key.setProperty("pub", Base64.toBase64String(pair.getPublic().getEncoded()));
        key.setProperty("priv", Base64.toBase64String(pair.getPrivate().getEncoded()));
        if (owner != null) {
            key.setProperty("owner", owner);
            key.setProperty("licToken", Hex.toHexString(random(16)));
        }
        return key;
    }

    /** The key of this label, or null when there is none (or it is of another type than asked). */
    private static Properties readKey(String label, String type) throws IOException {
        Properties key = load(file("keys", label));
        return key == null || (type != null && !type.equals(key.getProperty("type"))) ? null : key;
    }

    /** Stores the key under its label (a new one when null) and returns the label. */
    private static String writeKey(Properties key, String label) throws IOException {
        String name = label != null ? label : Hex.toHexString(random(16));
        store(key, file("keys", name));
        return name;
    }

    private static PrivateKey privateKey(Properties key) throws Exception {
        return KeyFactory.getInstance(RSA.equals(key.getProperty("type")) ? "RSA" : "EC", BC)
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(key.getProperty("priv"))));
    }

    /** A base64 X.509 certificate or SubjectPublicKeyInfo. */
    private static PublicKey publicKey(String text) throws Exception {
        byte[] der = Base64.decode(text);
        try {
            return CertificateFactory.getInstance("X.509", BC)
                    .generateCertificate(new ByteArrayInputStream(der)).getPublicKey();
        } catch (Exception notCertificate) {
            boolean rsa = SubjectPublicKeyInfo.getInstance(der).getAlgorithm().getAlgorithm()
                    .equals(PKCSObjectIdentifiers.rsaEncryption);
            return KeyFactory.getInstance(rsa ? "RSA" : "EC", BC).generatePublic(new X509EncodedKeySpec(der));
        }
    }

    private static byte[] sign(Properties key, byte[] data, boolean hash, byte[] id) throws Exception {
        PrivateKey priv = privateKey(key);
        if (priv instanceof RSAKey) {
            Signature signature = Signature.getInstance(hash ? "SHA256withRSA" : "NONEwithRSA", BC);
            signature.initSign(priv, RANDOM);
            signature.update(hash ? data : digestInfo(data));
            return signature.sign();
        }
        if (hash) {
            Signature signature = Signature.getInstance("SM3withSM2", BC);
            signature.setParameter(new SM2ParameterSpec(id));
            signature.initSign(priv, RANDOM);
            signature.update(data);
            return signature.sign();
        }
        SM2Signer signer = new DigestSM2Signer(data);
        signer.init(true, new ParametersWithRandom(ECUtil.generatePrivateKeyParameter(priv), RANDOM));
        return signer.generateSignature();
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] sign, boolean hash, byte[] id) throws Exception {
        if (key instanceof RSAKey) {
            Signature signature = Signature.getInstance(hash ? "SHA256withRSA" : "NONEwithRSA", BC);
            signature.initVerify(key);
            signature.update(hash ? data : digestInfo(data));
            return signature.verify(sign);
        }
        if (hash) {
            Signature signature = Signature.getInstance("SM3withSM2", BC);
            signature.setParameter(new SM2ParameterSpec(id));
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(sign);
        }
        SM2Signer signer = new DigestSM2Signer(data);
        signer.init(false, ECUtil.generatePublicKeyParameter(key));
        return signer.verifySignature(sign);
    }

    private static byte[] digestInfo(byte[] sha256) throws IOException {
        return new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE), sha256)
                .getEncoded();
    }

    private static byte[] encrypt(PublicKey key, byte[] plain) throws Exception {
        if (key instanceof RSAKey) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", BC);
            cipher.init(Cipher.ENCRYPT_MODE, key, RANDOM);
            return cipher.doFinal(plain);
        }
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(true, new ParametersWithRandom(ECUtil.generatePublicKeyParameter(key), RANDOM));
        return engine.processBlock(plain, 0, plain.length);
    }

    private static byte[] decrypt(Properties key, byte[] cipherText) throws Exception {
        PrivateKey priv = privateKey(key);
        if (priv instanceof RSAKey) {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", BC);
            cipher.init(Cipher.DECRYPT_MODE, priv);
            return cipher.doFinal(cipherText);
        }
        SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        engine.init(false, ECUtil.generatePrivateKeyParameter(priv));
        return engine.processBlock(cipherText, 0, cipherText.length);
    }

    /** SM4-GCM with a key from the password (PBKDF2 with HMAC-SM3); a null password counts as empty. */
    private static byte[] seal(boolean encrypt, String password, byte[] salt, byte[] iv, byte[] data)
            throws InvalidCipherTextException {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SM3Digest());
        generator.init((password == null ? "" : password).getBytes(StandardCharsets.UTF_8), salt, 10000);
        KeyParameter secret = (KeyParameter) generator.generateDerivedParameters(128);
        GCMModeCipher cipher = GCMBlockCipher.newInstance(new SM4Engine());
        cipher.init(encrypt, new AEADParameters(secret, 128, iv));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int n = cipher.processBytes(data, 0, data.length, out, 0);
        n += cipher.doFinal(out, n);
        return Arrays.copyOf(out, n);
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /** A file of the DOE dir; names not made of letters, digits, '+', '-' or '_' find nothing. */
    private static File file(String folder, String name) throws IOException {
        File base = dir != null ? dir : new File(Environment.getExternalStorageDirectory(), "Download/DoeFile");
        File sub = new File(base, folder);
        if (!sub.isDirectory() && !sub.mkdirs()) {
            throw new IOException("cannot create " + sub);
        }
        return new File(sub, name != null && name.matches("[A-Za-z0-9+_-]+") ? name : "-");
    }

    private static Properties load(File file) throws IOException {
        if (!file.isFile()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        }
        return properties;
    }

    private static void store(Properties properties, File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }

    /** SM2 over a digest the caller made (no SM3 pre-processing): e is the given data. */
    private static final class DigestSM2Signer extends SM2Signer {
        private final byte[] digest;

        DigestSM2Signer(byte[] digest) {
            this.digest = digest;
        }

        @Override
        protected BigInteger calculateE(BigInteger n, byte[] message) {
            return super.calculateE(n, digest);
        }
    }
}
