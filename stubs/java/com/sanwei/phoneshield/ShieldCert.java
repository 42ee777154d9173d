// Stand-in for the SANWEI (三维) phone-shield SDK's certificate record (see PhoneShield).
// Certificates and public keys are base64 DER (X.509 certificate, SubjectPublicKeyInfo).
package com.sanwei.phoneshield;

import java.util.Date;

public class ShieldCert {

    private final String signCert;
    private final String signPublicKey;
    private final String encCert;
    private final String encPublicKey;
    private final String serialNumber;
    private final Date notAfter;

    ShieldCert(String signCert, String signPublicKey, String encCert, String encPublicKey, String serialNumber,
               Date notAfter) {
        this.signCert = signCert;
        this.signPublicKey = signPublicKey;
        this.encCert = encCert;
        this.encPublicKey = encPublicKey;
        this.serialNumber = serialNumber;
        this.notAfter = notAfter;
    }

    public String getSignCert() {
        return signCert;
    }

    public String getSignPublicKey() {
        return signPublicKey;
    }

    public String getEncCert() {
        return encCert;
    }

    public String getEncPublicKey() {
        return encPublicKey;
    }

    /** The signing certificate's serial number, hex. */
    public String getSerialNumber() {
        return serialNumber;
    }

    public Date getNotAfter() {
        return notAfter;
    }

    public boolean isExpired() {
        return new Date().after(notAfter);
    }
}
