// Stand-in for the SANWEI (三维) phone-shield SDK, the proprietary library (not served by any
// registry) behind sanwei.SanweiSecurityImpl; the package and this small API are the stand-in's
// own, and the real work is BouncyCastle's. One instance per directory, where all is kept:
// - per user (caUserId) and algorithm a double certificate: a signing and an encryption key pair,
//   the private keys sealed with the user's pin (PBKDF2-SHA256, AES-GCM), their X.509
//   certificates issued by a local stand-in CA per CA id and algorithm (made on first use);
// - SM2 (sm2p256v1): SM3withSM2 signatures (DER, signer id 1234567812345678), encryption C1C3C2;
//   RSA-2048: SHA256withRSA and PKCS#1 v1.5 encryption. With digest=true the data signed or
//   verified is the digest itself (SM2: SM3(Z||M); RSA: the SHA-256 value).
// - certificates and public keys are base64 DER (X.509 certificate / SubjectPublicKeyInfo).
// Calls block (run them off the main thread) and fail with a ShieldException (its message).
package com.sanwei.phoneshield;

import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.nist.NISTObjectIdentifiers;
import org.bouncycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.X500NameBuilder;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.BasicConstraints;
import org.bouncycastle.asn1.x509.DigestInfo;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.KeyUsage;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.digests.SHA256Digest;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.modes.GCMModeCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithRandom;
import org.bouncycastle.crypto.signers.SM2Signer;
import org.bouncycastle.jcajce.provider.asymmetric.util.ECUtil;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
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
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Date;
import java.util.Properties;

import javax.crypto.Cipher;

public class PhoneShield {

    public enum Algorithm {
        SM2, RSA_2048
    }

    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final Provider BC = new BouncyCastleProvider();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final File dir;

    public PhoneShield(File dir) {
        this.dir = dir;
    }

    /**
     * Makes the user's signing and encryption key pairs (sealed with the pin) and has the stand-in
     * CA of caId issue their certificates, valid validDays from now; replaces what the user had.
     */
    public synchronized ShieldCert applyCert(String caId, String userId, String pin, Algorithm algorithm,
                                             int validDays) throws ShieldException {
        require(caId, "caId");
        require(userId, "userId");
        require(pin, "pin");
        if (algorithm == null || validDays <= 0) {
            throw new ShieldException("算法或有效期无效");
        }
        try {
            Properties ca = ca(caId, algorithm);
            KeyPair sign = generate(algorithm);
            KeyPair enc = generate(algorithm);
            byte[] salt = random(16);
            Date from = new Date();
            Date to = new Date(from.getTime() + validDays * DAY);
            Properties user = new Properties();
            user.setProperty("caId", caId);
            user.setProperty("salt", Hex.toHexString(salt));
            user.setProperty("signKey", Base64.toBase64String(seal(true, pin, salt, sign.getPrivate().getEncoded())));
            user.setProperty("encKey", Base64.toBase64String(seal(true, pin, salt, enc.getPrivate().getEncoded())));
            user.setProperty("signCert", issue(ca, algorithm, userId, sign.getPublic(), true, from, to));
            user.setProperty("encCert", issue(ca, algorithm, userId, enc.getPublic(), false, from, to));
            store(user, file("user", userId, algorithm));
            return cert(user);
        } catch (IOException e) {
            throw new ShieldException("证书存储失败");
        } catch (Exception e) {
            throw new ShieldException("证书生成失败 " + e.getMessage());
        }
    }

    /** The user's certificates for this algorithm, or null when there are none. */
    public synchronized ShieldCert queryCert(String userId, Algorithm algorithm) throws ShieldException {
        require(userId, "userId");
        Properties user = load(file("user", userId, algorithm));
        return user == null ? null : cert(user);
    }

    /**
     * Has the CA issue the user's two certificates again for the same keys, valid validDays past
     * the later of now and their present end; the pin must open the keys.
     */
    public synchronized ShieldCert renewCert(String userId, Algorithm algorithm, String pin, int validDays)
            throws ShieldException {
        if (validDays <= 0) {
            throw new ShieldException("有效期无效");
        }
        Properties user = user(userId, algorithm);
        privateKey(user, "signKey", pin, algorithm);
        ShieldCert old = cert(user);
        try {
            Properties ca = ca(user.getProperty("caId"), algorithm);
            Date from = new Date();
            Date to = new Date(Math.max(from.getTime(), old.getNotAfter().getTime()) + validDays * DAY);
            user.setProperty("signCert", issue(ca, algorithm, userId, publicKey(old.getSignPublicKey()), true, from, to));
            user.setProperty("encCert", issue(ca, algorithm, userId, publicKey(old.getEncPublicKey()), false, from, to));
            store(user, file("user", userId, algorithm));
            return cert(user);
        } catch (IOException e) {
            throw new ShieldException("证书存储失败");
        } catch (Exception e) {
            throw new ShieldException("证书更新失败 " + e.getMessage());
        }
    }

    /** Signs with the user's signing key; refused once its certificate has expired. */
    public synchronized byte[] sign(String userId, Algorithm algorithm, String pin, byte[] data, boolean digest)
            throws ShieldException {
        Properties user = user(userId, algorithm);
        if (cert(user).isExpired()) {
            throw new ShieldException("签名证书已过期");
        }
        PrivateKey key = privateKey(user, "signKey", pin, algorithm);
        try {
            if (key instanceof RSAKey) {
                Signature signature = Signature.getInstance(digest ? "NONEwithRSA" : "SHA256withRSA", BC);
                signature.initSign(key, RANDOM);
                signature.update(digest ? digestInfo(data) : data);
                return signature.sign();
            }
            if (!digest) {
                Signature signature = Signature.getInstance("SM3withSM2", BC);
                signature.initSign(key, RANDOM);
                signature.update(data);
                return signature.sign();
            }
            SM2Signer signer = new DigestSM2Signer(data);
            signer.init(true, new ParametersWithRandom(ECUtil.generatePrivateKeyParameter(key), RANDOM));
            return signer.generateSignature();
        } catch (Exception e) {
            throw new ShieldException("签名失败 " + e.getMessage());
        }
    }

    /** Whether signature is a signature of data by the key of this certificate (or public key). */
    public boolean verify(String certOrPublicKey, byte[] data, byte[] signature, boolean digest)
            throws ShieldException {
        PublicKey key = publicKey(certOrPublicKey);
        try {
            if (key instanceof RSAKey) {
                Signature verifier = Signature.getInstance(digest ? "NONEwithRSA" : "SHA256withRSA", BC);
                verifier.initVerify(key);
                verifier.update(digest ? digestInfo(data) : data);
                return verifier.verify(signature);
            }
            if (!digest) {
                Signature verifier = Signature.getInstance("SM3withSM2", BC);
                verifier.initVerify(key);
                verifier.update(data);
                return verifier.verify(signature);
            }
            SM2Signer signer = new DigestSM2Signer(data);
            signer.init(false, ECUtil.generatePublicKeyParameter(key));
            return signer.verifySignature(signature);
        } catch (GeneralSecurityException | IOException | RuntimeException e) {
            return false;
        }
    }

    /** Decrypts (an envelope's key, say) with the user's encryption key. */
    public synchronized byte[] decrypt(String userId, Algorithm algorithm, String pin, byte[] cipherText)
            throws ShieldException {
        PrivateKey key = privateKey(user(userId, algorithm), "encKey", pin, algorithm);
        try {
            if (key instanceof RSAKey) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", BC);
                cipher.init(Cipher.DECRYPT_MODE, key);
                return cipher.doFinal(cipherText);
            }
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(false, ECUtil.generatePrivateKeyParameter(key));
            return engine.processBlock(cipherText, 0, cipherText.length);
        } catch (Exception e) {
            throw new ShieldException("解密失败 " + e.getMessage());
        }
    }

    /** Encrypts for the holder of this certificate (or public key). */
    public byte[] encrypt(String certOrPublicKey, byte[] plain) throws ShieldException {
        PublicKey key = publicKey(certOrPublicKey);
        try {
            if (key instanceof RSAKey) {
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", BC);
                cipher.init(Cipher.ENCRYPT_MODE, key, RANDOM);
                return cipher.doFinal(plain);
            }
            SM2Engine engine = new SM2Engine(SM2Engine.Mode.C1C3C2);
            engine.init(true, new ParametersWithRandom(ECUtil.generatePublicKeyParameter(key), RANDOM));
            return engine.processBlock(plain, 0, plain.length);
        } catch (Exception e) {
            throw new ShieldException("加密失败 " + e.getMessage());
        }
    }

    // ---- keys, certificates and files

    private static void require(String value, String name) throws ShieldException {
        if (value == null || value.isEmpty()) {
            throw new ShieldException(name + "不能为空");
        }
    }

    private Properties user(String userId, Algorithm algorithm) throws ShieldException {
        require(userId, "userId");
        Properties user = load(file("user", userId, algorithm));
        if (user == null) {
            throw new ShieldException("证书不存在");
        }
        return user;
    }

    private static ShieldCert cert(Properties user) throws ShieldException {
        X509Certificate sign = certificate(user.getProperty("signCert"));
        X509Certificate enc = certificate(user.getProperty("encCert"));
        return new ShieldCert(user.getProperty("signCert"), Base64.toBase64String(sign.getPublicKey().getEncoded()),
                user.getProperty("encCert"), Base64.toBase64String(enc.getPublicKey().getEncoded()),
                sign.getSerialNumber().toString(16), sign.getNotAfter());
    }

    private static PrivateKey privateKey(Properties user, String name, String pin, Algorithm algorithm)
            throws ShieldException {
        require(pin, "pin");
        byte[] pkcs8;
        try {
            pkcs8 = seal(false, pin, Hex.decode(user.getProperty("salt")), Base64.decode(user.getProperty(name)));
        } catch (InvalidCipherTextException e) {
            throw new ShieldException("PIN码错误");
        }
        try {
            return KeyFactory.getInstance(algorithm == Algorithm.RSA_2048 ? "RSA" : "EC", BC)
                    .generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
        } catch (GeneralSecurityException e) {
            throw new ShieldException("私钥无效");
        }
    }

    private static X509Certificate certificate(String base64) throws ShieldException {
        try {
            return (X509Certificate) CertificateFactory.getInstance("X.509", BC)
                    .generateCertificate(new ByteArrayInputStream(Base64.decode(base64)));
        } catch (Exception e) {
            throw new ShieldException("证书无效");
        }
    }

    private static PublicKey publicKey(String certOrPublicKey) throws ShieldException {
        require(certOrPublicKey, "证书或公钥");
        try {
            return certificate(certOrPublicKey).getPublicKey();
        } catch (ShieldException notCertificate) {
            try {
                byte[] der = Base64.decode(certOrPublicKey);
                boolean rsa = SubjectPublicKeyInfo.getInstance(der).getAlgorithm().getAlgorithm()
                        .equals(PKCSObjectIdentifiers.rsaEncryption);
                return KeyFactory.getInstance(rsa ? "RSA" : "EC", BC).generatePublic(new X509EncodedKeySpec(der));
            } catch (Exception e) {
                throw new ShieldException("证书或公钥无效");
            }
        }
    }

    private static KeyPair generate(Algorithm algorithm) throws GeneralSecurityException {
        KeyPairGenerator generator;
        if (algorithm == Algorithm.RSA_2048) {
            generator = KeyPairGenerator.getInstance("RSA", BC);
            generator.initialize(2048, RANDOM);
        } else {
            generator = KeyPairGenerator.getInstance("EC", BC);
            generator.initialize(new ECGenParameterSpec("sm2p256v1"), RANDOM);
        }
        return generator.generateKeyPair();
    }

    private static String signatureAlgorithm(Algorithm algorithm) {
        return algorithm == Algorithm.RSA_2048 ? "SHA256withRSA" : "SM3withSM2";
    }

    /** The stand-in CA of this CA id and algorithm: a self-signed root made on first use. */
    private Properties ca(String caId, Algorithm algorithm) throws Exception {
        File file = file("ca", caId, algorithm);
        Properties ca = load(file);
        if (ca == null) {
            KeyPair pair = generate(algorithm);
            X500Name name = new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.O, "Stand-in CA")
                    .addRDN(BCStyle.CN, caId).build();
            Date from = new Date();
            X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, serial(), from,
                    new Date(from.getTime() + 20 * 365 * DAY), name, pair.getPublic())
                    .addExtension(Extension.basicConstraints, true, new BasicConstraints(true))
                    .addExtension(Extension.keyUsage, true, new KeyUsage(KeyUsage.keyCertSign | KeyUsage.cRLSign));
            ca = new Properties();
            ca.setProperty("key", Base64.toBase64String(pair.getPrivate().getEncoded()));
            ca.setProperty("cert", Base64.toBase64String(builder.build(new JcaContentSignerBuilder(
                    signatureAlgorithm(algorithm)).setProvider(BC).build(pair.getPrivate())).getEncoded()));
            store(ca, file);
        }
        return ca;
    }

    private static String issue(Properties ca, Algorithm algorithm, String userId, PublicKey key, boolean signing,
                                Date from, Date to) throws Exception {
        PrivateKey caKey = KeyFactory.getInstance(algorithm == Algorithm.RSA_2048 ? "RSA" : "EC", BC)
                .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(ca.getProperty("key"))));
        X509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(certificate(ca.getProperty("cert")),
                serial(), from, to, new X500NameBuilder(BCStyle.INSTANCE).addRDN(BCStyle.CN, userId).build(), key)
                .addExtension(Extension.basicConstraints, true, new BasicConstraints(false))
                .addExtension(Extension.keyUsage, true, new KeyUsage(signing
                        ? KeyUsage.digitalSignature | KeyUsage.nonRepudiation
                        : KeyUsage.keyEncipherment | KeyUsage.dataEncipherment));
        return Base64.toBase64String(builder.build(new JcaContentSignerBuilder(signatureAlgorithm(algorithm))
                .setProvider(BC).build(caKey)).getEncoded());
    }

    private static BigInteger serial() {
        return new BigInteger(64, RANDOM);
    }

    private static byte[] digestInfo(byte[] sha256) throws IOException {
        return new DigestInfo(new AlgorithmIdentifier(NISTObjectIdentifiers.id_sha256, DERNull.INSTANCE), sha256)
                .getEncoded();
    }

    /** AES-GCM with a key from the pin (PBKDF2 with HMAC-SHA256); the 12-byte nonce leads the output. */
    private static byte[] seal(boolean encrypt, String pin, byte[] salt, byte[] data) throws InvalidCipherTextException {
        PKCS5S2ParametersGenerator generator = new PKCS5S2ParametersGenerator(new SHA256Digest());
        generator.init(pin.getBytes(StandardCharsets.UTF_8), salt, 10000);
        KeyParameter secret = (KeyParameter) generator.generateDerivedParameters(256);
        byte[] nonce = encrypt ? random(12) : Arrays.copyOf(data, 12);
        byte[] in = encrypt ? data : Arrays.copyOfRange(data, 12, data.length);
        GCMModeCipher cipher = GCMBlockCipher.newInstance(AESEngine.newInstance());
        cipher.init(encrypt, new AEADParameters(secret, 128, nonce));
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        int n = cipher.processBytes(in, 0, in.length, out, 0);
        n += cipher.doFinal(out, n);
        return encrypt ? Arrays.concatenate(nonce, Arrays.copyOf(out, n)) : Arrays.copyOf(out, n);
    }

    private static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private File file(String kind, String id, Algorithm algorithm) {
        return new File(dir, kind + "-" + Hex.toHexString(id.getBytes(StandardCharsets.UTF_8)) + "-" + algorithm);
    }

    private static Properties load(File file) throws ShieldException {
        if (!file.isFile()) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            throw new ShieldException("读取失败 " + file.getName());
        }
        return properties;
    }

    private void store(Properties properties, File file) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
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
