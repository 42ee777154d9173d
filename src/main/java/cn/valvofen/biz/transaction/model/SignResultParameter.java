/*
 * Pairs a uuid with a nested SignResult holding a file digest, an encrypted file digest and an
 * error message. The four-argument constructor builds the SignResult from its last three
 * arguments, while the no-argument constructor leaves it null until setSignResult is called. The
 * outer digest getters read through to that nested object.
 */
package cn.valvofen.biz.transaction.model;

import androidx.annotation.Keep;

@Keep
public class SignResultParameter {
    private String uuid;
    private SignResult signResult;

    public SignResultParameter() {
    }

    public SignResultParameter(String uuid, String fileDigest, String encryptedFileDigest, String errorMsg) {
        this.uuid = uuid;
        this.signResult = new SignResult(fileDigest, encryptedFileDigest, errorMsg);
    }

    /**
     * Reads through signResult, so this and getFileDigest throw NullPointerException when the
     * object came from the no-argument constructor and setSignResult was never called.
     */
    public String getEncryptedFileDigest() {
        return signResult.getEncryptedFileDigest();
    }

    public String getFileDigest() {
        return signResult.getFileDigest();
    }

    public SignResult getSignResult() {
        return signResult;
    }

    public String getUuid() {
        return uuid;
    }

    public void setSignResult(SignResult signResult) {
        this.signResult = signResult;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        return "SignResultParameter{" +
                "uuid='" + uuid + '\'' +
                ", signResult=" + signResult +
                '}';
    }

    @Keep
    public static class SignResult {
        private String fileDigest;
        private String encryptedFileDigest;
        private String errorMsg;

        public SignResult() {
        }

        public SignResult(String fileDigest, String encryptedFileDigest, String errorMsg) {
            this.fileDigest = fileDigest;
            this.encryptedFileDigest = encryptedFileDigest;
            this.errorMsg = errorMsg;
        }

        public String getEncryptedFileDigest() {
            return encryptedFileDigest;
        }

        /**
         * errorMsg has no shortcut getter on the outer class and is read through getSignResult().
         */
        public String getErrorMsg() {
            return errorMsg;
        }

        public String getFileDigest() {
            return fileDigest;
        }

        public void setEncryptedFileDigest(String encryptedFileDigest) {
            this.encryptedFileDigest = encryptedFileDigest;
        }

        public void setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
        }

        public void setFileDigest(String fileDigest) {
            this.fileDigest = fileDigest;
        }

        @Override
        public String toString() {
            return new StringBuffer("SignResult{")
                    .append("fileDigest='").append(this.fileDigest).append('\'')
                    .append(", encryptedFileDigest='").append(this.encryptedFileDigest).append('\'')
                    .append(", errorMsg='").append(this.errorMsg).append('\'')
                    .append('}')
                    .toString();
        }

    }

}
