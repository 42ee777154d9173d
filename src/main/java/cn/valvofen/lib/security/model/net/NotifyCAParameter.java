/*
 * Forms the request that tells the server a CA binding is complete: an orderId plus a list of
 * BSCertInfo entries. Each entry holds a signing certificate, an encryption certificate with its
 * private key, the algorithm type and the key length. setCertInfos keeps the caller's list
 * reference, so later changes to that list show through in the getter and in toString.
 */
package cn.valvofen.lib.security.model.net;

import androidx.annotation.Keep;

import java.util.List;

/**
 * @Description : 通知服务端完成CA绑定入参
 */
@Keep
public class NotifyCAParameter {
    private List<BSCertInfo> certInfos;
    private String orderId;

    public List<BSCertInfo> getCertInfos() {
        return certInfos;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setCertInfos(List<BSCertInfo> certInfos) {
        this.certInfos = certInfos;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        // Output starts with the label CreateCAParameter rather than this class's name, so search
        // logs for that label. The list prints through each BSCertInfo.toString.
        return "CreateCAParameter{" +
                "orderId='" + orderId + '\'' +
                ", certInfos=" + certInfos +
                '}';
    }


    @Keep
    public static class BSCertInfo {
        /**
         * 签名证书
         */
        private String signCert;
        /**
         * 加密证书
         */
        private String encCert;
        /**
         * 加密证书私钥
         */
        private String encPrivate;
        /**
         * 密码算法类型
         */
        private EnumCertAlgorithm algorithmType;
        /**
         * 密钥算法具体长度
         */
        private Integer algorithmLength;

        /**
         * Boxed, so null means not set, and unboxing a null result throws a NullPointerException.
         */
        public Integer getAlgorithmLength() {
            return algorithmLength;
        }

        /**
         * Returns the enum's int from getValue, so setAlgorithmType must have been given a
         * non-null value first; otherwise this throws a NullPointerException.
         */
        public int getAlgorithmType() {
            return algorithmType.getValue();
        }

        public String getEncCert() {
            return encCert;
        }

        public String getEncPrivate() {
            return encPrivate;
        }

        public String getSignCert() {
            return signCert;
        }

        public void setAlgorithmLength(Integer algorithmLength) {
            this.algorithmLength = algorithmLength;
        }

        public void setAlgorithmType(EnumCertAlgorithm algorithmType) {
            this.algorithmType = algorithmType;
        }

        public void setEncCert(String encCert) {
            this.encCert = encCert;
        }

        public void setEncPrivate(String encPrivate) {
            this.encPrivate = encPrivate;
        }

        public void setSignCert(String signCert) {
            this.signCert = signCert;
        }

        @Override
        public String toString() {
            // Prints algorithmType through the enum's own toString, unlike getAlgorithmType, which
            // returns its numeric value.
            return "BSCertInfo{" +
                    "signCert='" + signCert + '\'' +
                    ", encCert='" + encCert + '\'' +
                    ", encPrivate='" + encPrivate + '\'' +
                    ", algorithmType=" + algorithmType +
                    ", algorithmLength=" + algorithmLength +
                    '}';
        }
    }
}
