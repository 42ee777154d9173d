/*
 * Holds one certificate record as plain strings: the algorithm, a signing certificate and public
 * key, and an encryption certificate with its public and private key. The no-argument constructor
 * leaves every field null, so a record is filled in by setters. It reaches callers through the
 * result handler, singly in onQueryCertComplete and as lists in onApplyCertComplete and
 * onUpdateCertDateComplete.
 */
package cn.valvofen.lib.security.model;

import androidx.annotation.Keep;

@Keep
public class Cert  {
    /**
     * 算法类型
     */
    private EnumAlgorithm algorithm;
    /**
     * 签名证书
     */
    private String signCert;
    /**
     * 签名公钥
     */
    private String signPublicKey;
    /**
     * 加密证书
     */
    private String encCert;
    /**
     * 加密公钥
     */
    private String encPublicKey;
    /**
     * 加密私钥
     */
    private String encPrivate;

    /**
     * Only constructor; no field is set here.
     */
    public Cert() {
        super();
    }

    public EnumAlgorithm getAlgorithm() {
        return algorithm;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getEncPrivate() {
        return encPrivate;
    }

    public String getEncPublicKey() {
        return encPublicKey;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getSignPublicKey() {
        return signPublicKey;
    }

    public void setAlgorithm(EnumAlgorithm algorithm) {
        this.algorithm = algorithm;
    }

    public void setEncCert(String encCert) {
        this.encCert = encCert;
    }

    public void setEncPrivate(String encPrivate) {
        this.encPrivate = encPrivate;
    }

    public void setEncPublicKey(String encPublicKey) {
        this.encPublicKey = encPublicKey;
    }

    public void setSignCert(String signCert) {
        this.signCert = signCert;
    }

    public void setSignPublicKey(String signPublicKey) {
        this.signPublicKey = signPublicKey;
    }

    @Override
    public String toString() {
        // Prints the algorithm through the enum's own toString without quotes and the five strings
        // in single quotes; null fields appear as 'null' because StringBuffer appends that text
        // for a null String.
        return new StringBuffer("Cert{")
            .append("algorithm=").append(algorithm)
            .append(", signCert='").append(signCert).append('\'')
            .append(", signPublicKey='").append(signPublicKey).append('\'')
            .append(", encCert='").append(encCert).append('\'')
            .append(", encPublicKey='").append(encPublicKey).append('\'')
            .append(", encPrivate='").append(encPrivate).append('\'')
            .append('}').toString();
    }
}
