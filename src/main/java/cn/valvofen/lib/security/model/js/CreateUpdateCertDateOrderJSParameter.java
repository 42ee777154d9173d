/*
 * Holds the parameters for creating an order that updates a certificate's date: caId, orderId and
 * envsn. isValid returns a plain boolean and gives no reason on failure.
 */
package cn.valvofen.lib.security.model.js;

import androidx.annotation.Keep;

import cn.valvofen.lib.util.text.StringUtils;

@Keep
public class CreateUpdateCertDateOrderJSParameter {
    private String caId;
    private String orderId;
    private String envsn;

    public String getCaId() {
        return caId;
    }

    public String getEnvsn() {
        return envsn;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Each of the three strings must pass the StringUtils.isEmpty test. The first empty one
     * returns false, and the envsn check supplies the final result.
     */
    public boolean isValid() {
        if (StringUtils.isEmpty(caId)) {
            return false;
        }
        if (StringUtils.isEmpty(orderId)) {
            return false;
        }

        return !StringUtils.isEmpty(envsn);
    }


    public void setCaId(String caId) {
        this.caId = caId;
    }

    public void setEnvsn(String envsn) {
        this.envsn = envsn;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    @Override
    public String toString() {
        return "CreateUpdateCertDateOrderJSParameter{" +
                "caId='" + caId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", envsn='" + envsn + '\'' +
                '}';
    }
}
